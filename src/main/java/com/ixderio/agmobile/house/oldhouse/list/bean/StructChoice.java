/*
 * Pairs one struct value with an array of structSub values in a Serializable bean; the setter
 * stores the caller's array and the getter returns that same array, so changes to it are shared.
 */
package com.ixderio.agmobile.house.oldhouse.list.bean;

import java.io.Serializable;

public class StructChoice implements Serializable {

    private String struct;
    private String[] structSub;

    public String[] getStructSub() {
        return structSub;
    }

    public String getStruct() {
        return struct;
    }

    public void setStruct(String struct) {
        this.struct = struct;
    }

    public void setStructSub(String[] structSub) {
        this.structSub = structSub;
    }
}
