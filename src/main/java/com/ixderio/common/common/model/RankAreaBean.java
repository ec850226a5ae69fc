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

}
