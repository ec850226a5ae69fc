package com.ixderio.agmobile.house.danger.bean;

import java.io.Serializable;

/**
 * A row of the check-user tree: type 1 is an organisation (name), type 2 a user (userName) under parentId.
 */
public class DangerSampleUserBean implements Serializable {

    private String id;
    private String parentId;
    private String name;
    private String userName;
    private int type;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public int getType() {
        return type;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
