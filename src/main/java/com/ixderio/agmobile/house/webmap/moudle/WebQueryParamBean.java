/*
 * Serializable holder for seven string query parameters, each with a plain getter and setter and
 * no other logic. Nothing here checks or converts values, so every field stays null until it is
 * set.
 */
package com.ixderio.agmobile.house.webmap.moudle;

import java.io.Serializable;

public class WebQueryParamBean implements Serializable {

    /**
     * Underscore field names are kept as they are, so serializers that work from field names emit
     * keys such as collection_survey_num and dcr_id unchanged.
     */
    private  String collection_survey_num;
    private String bh;
    private String dcr_id;
    private String fwlb;
    private String layerName;
    private String jsonStr;
    private String yhfwbh;

    public String getCollection_survey_num() {
        return collection_survey_num;
    }

    public void setCollection_survey_num(String collection_survey_num) {
        this.collection_survey_num = collection_survey_num;
    }

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getDcr_id() {
        return dcr_id;
    }

    public void setDcr_id(String dcr_id) {
        this.dcr_id = dcr_id;
    }

    public String getFwlb() {
        return fwlb;
    }

    public void setFwlb(String fwlb) {
        this.fwlb = fwlb;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }


    public String getYhfwbh() {
        return yhfwbh;
    }

    public void setYhfwbh(String yhfwbh) {
        this.yhfwbh = yhfwbh;
    }
}
