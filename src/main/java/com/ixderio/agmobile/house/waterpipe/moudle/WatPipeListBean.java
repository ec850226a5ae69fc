// Stand-in for this app's missing class WatPipeListBean; written from its callers in this repo.
package com.ixderio.agmobile.house.waterpipe.moudle;

import java.io.Serializable;

/** A water pipe as the look-back and upload lists show it. */
public class WatPipeListBean implements Serializable {
    private String bh;
    private String gxbh;
    private String gxlx;
    private String xzqdm;
    private String htklx;
    private String canSubmit;
    private int usfl;
    private String dcsj;
    private String dcrId;
    private String filePath;

    public String getBh() {
        return bh;
    }

    public void setBh(String bh) {
        this.bh = bh;
    }

    public String getGxbh() {
        return gxbh;
    }

    public void setGxbh(String gxbh) {
        this.gxbh = gxbh;
    }

    public String getGxlx() {
        return gxlx;
    }

    public void setGxlx(String gxlx) {
        this.gxlx = gxlx;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }

    public String getHtklx() {
        return htklx;
    }

    public void setHtklx(String htklx) {
        this.htklx = htklx;
    }

    public String getCanSubmit() {
        return canSubmit;
    }

    public void setCanSubmit(String canSubmit) {
        this.canSubmit = canSubmit;
    }

    public int getUsfl() {
        return usfl;
    }

    public void setUsfl(int usfl) {
        this.usfl = usfl;
    }

    public String getDcsj() {
        return dcsj;
    }

    public void setDcsj(String dcsj) {
        this.dcsj = dcsj;
    }

    public String getDcrId() {
        return dcrId;
    }

    public void setDcrId(String dcrId) {
        this.dcrId = dcrId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
