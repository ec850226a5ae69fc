/*
 * Carries the summary fields of one water pipe for the look-back and upload lists, as a
 * serializable bean with getters only.
 */
package com.ixderio.agmobile.house.waterpipe.moudle;

import java.io.Serializable;

/** A water pipe as the look-back and upload lists show it. */
public class WatPipeListBean implements Serializable {
    private String bh;
    private String gxbh;
    private String gxlx;
    private String xzqdm;
    private String htklx;
    /**
     * Kept as text, not a boolean, so callers compare its string value.
     */
    private String canSubmit;
    /**
     * Plain int, so a missing value reads as 0.
     */
    private int usfl;
    private String dcsj;
    private String dcrId;
    private String filePath;

    public String getBh() {
        return bh;
    }

    public String getGxbh() {
        return gxbh;
    }

    public String getGxlx() {
        return gxlx;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public String getHtklx() {
        return htklx;
    }

    public String getCanSubmit() {
        return canSubmit;
    }

    public int getUsfl() {
        return usfl;
    }

    public String getDcsj() {
        return dcsj;
    }

    public String getDcrId() {
        return dcrId;
    }

    public String getFilePath() {
        return filePath;
    }
}
