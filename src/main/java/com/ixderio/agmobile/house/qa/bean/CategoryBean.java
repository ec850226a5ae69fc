package com.ixderio.agmobile.house.qa.bean;

/**
 * A fixed question category: its label and the code sent to and matched from the server.
 */
public class CategoryBean {
    private final String name;
    private final String code;

    public CategoryBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
