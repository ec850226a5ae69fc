// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.record.model.FormRecord
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.record.model;

import com.ixderio.agmobile.common.lib.model.FileBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The values and files a form produced (or a draft of them). Values are the widgets' string
 * values by element code; files are the attachments by element code. Serializable, so it travels
 * in Bundles.
 */
public class FormRecord implements Serializable {

    private String id = UUID.randomUUID().toString();
    private String formCode;
    private String appId;
    private long saveTime;
    private Map<String, String> values = new HashMap<>();
    private Map<String, ArrayList<FileBean>> files = new HashMap<>();

    public FormRecord() {
    }

    public FormRecord(String formCode, Map<String, String> values, Map<String, ? extends List<? extends FileBean>> files) {
        this.formCode = formCode;
        setValues(values);
        setFiles(files);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFormCode() {
        return formCode;
    }

    public void setFormCode(String formCode) {
        this.formCode = formCode;
    }

    /** Workflow (application) id the record belongs to, if any. */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values == null ? new HashMap<>() : values;
    }

    /**
     * The attachments by element code. Callers read the lists as List&lt;FileBean&gt; or as
     * ArrayList&lt;FileBean&gt;; every list is kept as an ArrayList, so both hold.
     */
    @SuppressWarnings("unchecked")
    public <L extends List<FileBean>> Map<String, L> getFiles() {
        return (Map<String, L>) (Map<String, ?>) files;
    }

    public void setFiles(Map<String, ? extends List<? extends FileBean>> files) {
        this.files = new HashMap<>();
        if (files != null) {
            for (Map.Entry<String, ? extends List<? extends FileBean>> entry : files.entrySet()) {
                this.files.put(entry.getKey(), entry.getValue() == null ? new ArrayList<>() : new ArrayList<>(entry.getValue()));
            }
        }
    }
}
