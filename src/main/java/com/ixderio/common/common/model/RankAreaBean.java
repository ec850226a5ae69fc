package com.ixderio.common.common.model;

/**
 * The area a user organisation ranks over.
 */
public class RankAreaBean implements java.io.Serializable {

    private String id;
    private String value;
    private String label;
    private String orgRank;

}
