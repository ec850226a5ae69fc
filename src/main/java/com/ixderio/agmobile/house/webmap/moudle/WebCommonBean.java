package com.ixderio.agmobile.house.webmap.moudle;

import java.io.Serializable;
import java.util.Map;

/**
 * One answer to the map page for a queried feature: success/message, the detail object, extra
 * content for the page, whether the feature comes from the history layer, and the kind of query.
 */
public class WebCommonBean<T> implements Serializable {

    private boolean success;
    private String message;
    private T object;
    private Map content;
    private boolean isHis;
    private boolean isPc;
    private int queryType;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public Map getContent() {
        return content;
    }

    public void setContent(Map content) {
        this.content = content;
    }

    public boolean isHis() {
        return isHis;
    }

    public void setHis(boolean his) {
        isHis = his;
    }

    public boolean isPc() {
        return isPc;
    }

    public void setPc(boolean pc) {
        isPc = pc;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }
}
