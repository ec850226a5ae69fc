package com.ixderio.agmobile.house.uploadfacility.moudle;

import com.ixderio.common.common.model.ObjectType;

/** EventBus event asking maps and lists to reload; type says which kind of object changed (null: all). */
public class RefreshListEven {


    public ObjectType type;
    
    public RefreshListEven() {
    }
    
    public RefreshListEven(ObjectType type) {
        this.type = type;
    }}
