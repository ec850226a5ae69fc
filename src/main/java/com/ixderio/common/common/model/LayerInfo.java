/*
 * Describes one map layer and can only be created through the nested Builder, because the
 * constructor is private. The Builder writes into a working LayerInfo field by field, and build
 * returns a separate copy, so one Builder can turn out several layers that differ only in calls
 * made between builds. Only id, name, url, type, group, opacity and the base-map and filter flags
 * have getters here.
 */
package com.ixderio.common.common.model;

import java.io.Serializable;

/**
 * One map layer: id, name, service url and type, plus how it is shown (group, opacity, base map,
 * whether it is listed in the layer list, whether filters apply to it) and, for base maps, the
 * initial view (resolution and centre). Built with {@link Builder}.
 */
public class LayerInfo implements Serializable {

    private String id;
    private String name;
    private String url;
    private LayerType type;
    private String group;
    /**
     * Fully opaque unless the builder sets another value.
     */
    private float opacity = 1f;
    private boolean baseMap;
    /**
     * Listed in the layer list by default; ifShowInLayerList(false) hides it.
     */
    private boolean ifShowInLayerList = true;
    private boolean isFiltrate;
    private String dirTypeName;
    /**
     * initResolution, centerX and centerY stay 0 unless the builder sets them.
     */
    private double initResolution;
    private double centerX;
    private double centerY;

    private LayerInfo() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public LayerType getType() {
        return type;
    }

    public String getGroup() {
        return group;
    }

    public float getOpacity() {
        return opacity;
    }

    public boolean isBaseMap() {
        return baseMap;
    }

    public boolean isFiltrate() {
        return isFiltrate;
    }

    public static class Builder {
        /**
         * Working instance that the setters write into; it is never returned itself.
         */
        private final LayerInfo info = new LayerInfo();

        /**
         * id and name are the only values the builder requires; every other field keeps its
         * default.
         */
        public Builder(String id, String name) {
            info.id = id;
            info.name = name;
        }

        /**
         * Each setter returns this builder so calls chain, e.g. new Builder(id,
         * name).url(u).type(LayerType.TileLayer).build().
         */
        public Builder url(String url) {
            info.url = url;
            return this;
        }

        public Builder type(LayerType type) {
            info.type = type;
            return this;
        }

        public Builder group(String group) {
            info.group = group;
            return this;
        }

        public Builder opacity(float opacity) {
            info.opacity = opacity;
            return this;
        }

        public Builder baseMap(boolean baseMap) {
            info.baseMap = baseMap;
            return this;
        }

        public Builder ifShowInLayerList(boolean show) {
            info.ifShowInLayerList = show;
            return this;
        }

        public Builder isFiltrate(boolean filtrate) {
            info.isFiltrate = filtrate;
            return this;
        }

        public Builder dirTypeName(String dirTypeName) {
            info.dirTypeName = dirTypeName;
            return this;
        }

        public Builder initResolution(double resolution) {
            info.initResolution = resolution;
            return this;
        }

        public Builder centerX(double x) {
            info.centerX = x;
            return this;
        }

        public Builder centerY(double y) {
            info.centerY = y;
            return this;
        }

        public LayerInfo build() {
            // Copies every field into a fresh instance, so setter calls after build leave the
            // returned layer unchanged.
            LayerInfo copy = new LayerInfo();
            copy.id = info.id;
            copy.name = info.name;
            copy.url = info.url;
            copy.type = info.type;
            copy.group = info.group;
            copy.opacity = info.opacity;
            copy.baseMap = info.baseMap;
            copy.ifShowInLayerList = info.ifShowInLayerList;
            copy.isFiltrate = info.isFiltrate;
            copy.dirTypeName = info.dirTypeName;
            copy.initResolution = info.initResolution;
            copy.centerX = info.centerX;
            copy.centerY = info.centerY;
            return copy;
        }
    }
}
