package com.ixderio.common.common.model;

import java.io.Serializable;

/**
 * The area a user organisation ranks over.
 */
public class RankAreaBean implements Serializable {

    private String id;
    private String value;
    private String label;
    private String orgRank;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getOrgRank() {
        return orgRank;
    }

    public void setOrgRank(String orgRank) {
        this.orgRank = orgRank;
    }

}
