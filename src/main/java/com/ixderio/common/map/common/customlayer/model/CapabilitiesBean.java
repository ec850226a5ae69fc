package com.ixderio.common.map.common.customlayer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A WMTS service's capabilities as cached locally (JSON): its layers and tile matrix sets.
 */
public class CapabilitiesBean implements Serializable {

    private String serviceUrl;
    private List<AGWMTSLayerInfo> layers = new ArrayList<>();

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public List<AGWMTSLayerInfo> getLayers() {
        return layers;
    }
}
