package com.ixderio.agmobile.house.danger.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * A house's change history: its type and the changed values by field key.
 */
public class DangerHisListBean {

    private final String type;
    private final Map<String, Object> map;

    public DangerHisListBean(String type, Map<String, ?> map) {
        this.type = type;
        this.map = map == null ? new HashMap<String, Object>() : new HashMap<String, Object>(map);
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getMap() {
        return map;
    }
}
