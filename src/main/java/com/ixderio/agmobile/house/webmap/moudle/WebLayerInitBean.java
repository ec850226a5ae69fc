package com.ixderio.agmobile.house.webmap.moudle;

import java.io.Serializable;
import java.util.List;

/**
 * The layer part of the data a map page gets in initData (written from its callers; the first
 * commit lacks it): which feature types may be added, the layers to show, base map type, task
 * area, read-only flag and the layer filters.
 */
public class WebLayerInitBean implements Serializable {

    private List<Integer> types;
    private List<?> layers;
    private int maptype;
    private String taskcoor;
    private int readonly;
    private int taskStatus;
    private List<String> dislodge;
    private List<String> filtrate;

    public void setTypes(List<Integer> types) {
        this.types = types;
    }

    /** The layers: {@link LayerBean}s from WebLayerRepository, or the look-back repositories' LayerInfos. */
    public void setLayers(List<?> layers) {
        this.layers = layers;
    }

    public void setMaptype(int maptype) {
        this.maptype = maptype;
    }

    public String getTaskcoor() {
        return taskcoor;
    }

    public void setTaskcoor(String taskcoor) {
        this.taskcoor = taskcoor;
    }

    public void setReadonly(int readonly) {
        this.readonly = readonly;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setDislodge(List<String> dislodge) {
        this.dislodge = dislodge;
    }

    public List<String> getFiltrate() {
        return filtrate;
    }

    public void setFiltrate(List<String> filtrate) {
        this.filtrate = filtrate;
    }

    /** One layer of the page's map, as WebLayerRepository lists them. */
    public static class LayerBean implements Serializable {
        private String id;
        private String name;
        private String url;
        private String type;
        private String group;
        private float opacity = 1f;
        private boolean baseMap;
        private boolean isFiltrate;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public void setOpacity(float opacity) {
            this.opacity = opacity;
        }

        public void setBaseMap(boolean baseMap) {
            this.baseMap = baseMap;
        }

        public void setFiltrate(boolean filtrate) {
            isFiltrate = filtrate;
        }
    }
}
