/*
 * Adapts one record to IDictItem so it can be listed as a selectable entry: getValue yields the
 * id, getLabel builds tab-separated display text, and getChildren yields null, so the entry has no
 * nested items.
 */
package com.ixderio.agmobile.house.danger.bean;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.common.dict.AgDictRepository;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 鉴定 record DictItem
 */
public class AppraisalDictItem implements IDictItem, Serializable {

    private String id;
    private String jddwmc;
    private String fwaqdj;
    private Long jdsj;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJddwmc() {
        return jddwmc;
    }

    public void setJddwmc(String jddwmc) {
        this.jddwmc = jddwmc;
    }

    public String getFwaqdj() {
        return fwaqdj;
    }

    public void setFwaqdj(String fwaqdj) {
        this.fwaqdj = fwaqdj;
    }

    public Long getJdsj() {
        return jdsj;
    }

    public void setJdsj(Long jdsj) {
        this.jdsj = jdsj;
    }

    @Override
    public String getLabel() {
        // When StringUtil.isNull flags fwaqdj, the fixed text 暂无等级 is used; otherwise a new
        // AgDictRepository is created on each call and resolves fwaqdj under parent type code
        // yhpc_fwaqdj.
        String dangerLevel = StringUtil.isNull(fwaqdj) ? "暂无等级" : new AgDictRepository().getLabelByParentTypeCodeAndValue("yhpc_fwaqdj", fwaqdj);
        // SimpleDateFormat formats the Long jdsj as epoch milliseconds in the default time zone,
        // and tabs join the date, jddwmc and the level in that order.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(jdsj) + "\t" + jddwmc + "\t" + dangerLevel;
    }

    @Override
    public String getValue() {
        return id;
    }

    @Override
    public List<? extends IDictItem> getChildren() {
        return null;
    }
}
