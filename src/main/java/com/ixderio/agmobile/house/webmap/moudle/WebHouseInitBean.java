/*
 * Extends the base web-map bean with house-survey data. It holds a query bean for the feature to
 * look up, layer content, the original house ids as one string, the attached house ids as a list,
 * the surveyor type, the household batch number and a list of tag labels. Only the constructor has
 * logic: it fills tags from two tag dictionaries. Every other member is a plain accessor that the
 * caller fills.
 */
package com.ixderio.agmobile.house.webmap.moudle;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.house.offline.utils.TaskUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：用于房屋调查 网页地图 中使用的数据
 */

public class WebHouseInitBean extends WebBaseInitBean {


    private HouseQueryBean queryJson ;//地图要请求查询的条件
    private WebLayerInitBean houseContent ;
    private String originHouseArr ;//原调查房屋id集合
    protected List<String> attachedHouseIdArr;//除去起初已在任务中的其他房屋 id集合

    private String userType;//调查人类型
    private String yhpcid;//户批次编号
    private List<String> tags = new ArrayList<>();//标签名称

    public WebHouseInitBean() {
        // Runs after the base constructor and after tags has been initialized. Labels from
        // dictionary 0 come first, then those from dictionary 1, and duplicates are kept. addAll
        // appends to the list that getTagBeanDic(0) returned.
        List<DictItem> dictItems = TaskUtil.getTagBeanDic(0);
        dictItems.addAll(TaskUtil.getTagBeanDic(1));
        for  ( DictItem bean : dictItems){
            tags.add(bean.getLabel());
        }
    }


    public HouseQueryBean getQueryJson() {
        return queryJson;
    }

    public void setQueryJson(HouseQueryBean queryJson) {
        this.queryJson = queryJson;
    }

    public WebLayerInitBean getHouseContent() {
        return houseContent;
    }

    public String getOriginHouseArr() {
        return originHouseArr;
    }


    public List<String> getAttachedHouseIdArr() {
        return attachedHouseIdArr;
    }

    public void setAttachedHouseIdArr(List<String> attachedHouseIdArr) {
        this.attachedHouseIdArr = attachedHouseIdArr;
    }

    public void setOriginHouseArr(String originHouseArr) {
        this.originHouseArr = originHouseArr;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setHouseContent(WebLayerInitBean houseContent) {
        this.houseContent = houseContent;
    }

    public String getYhpcid() {
        return yhpcid;
    }

    public void setYhpcid(String yhpcid) {
        this.yhpcid = yhpcid;
    }

    private int sampleOperate = 1;//默认是1

    public int getSampleOperate() {
        return sampleOperate;
    }

    public void setSampleOperate(int sampleOperate) {
        this.sampleOperate = sampleOperate;
    }

    public class HouseQueryBean {
        @SerializedName("st_area(shape)")
        private double stAreaShape;
        @SerializedName("st_length(shape)")
        private double stLengthShape;
        private String fwbh;
        private String fwlb;
        private double fwmj;
        private String bh;
        private int usfl;
        private int status;
        private String objectid;
        private String xzqdm;

        public String getObjectid() {
            return objectid;
        }

        public void setObjectid(String objectid) {
            this.objectid = objectid;
        }

        public String getXzqdm() {
            return xzqdm;
        }

        public void setXzqdm(String xzqdm) {
            this.xzqdm = xzqdm;
        }

        public String getFwbh() {
            return fwbh;
        }

        public void setFwbh(String fwbh) {
            this.fwbh = fwbh;
        }

        public String getFwlb() {
            return fwlb;
        }

        public void setFwlb(String fwlb) {
            this.fwlb = fwlb;
        }

        public double getFwmj() {
            return fwmj;
        }

        public void setFwmj(double fwmj) {
            this.fwmj = fwmj;
        }

        public String getBh() {
            return bh;
        }

        public void setBh(String bh) {
            this.bh = bh;
        }

        public int getUsfl() {
            return usfl;
        }

        public void setUsfl(int usfl) {
            this.usfl = usfl;
        }

        public double getStAreaShape() {
            return stAreaShape;
        }

        public void setStAreaShape(double stAreaShape) {
            this.stAreaShape = stAreaShape;
        }

        public double getStLengthShape() {
            return stLengthShape;
        }

        public void setStLengthShape(double stLengthShape) {
            this.stLengthShape = stLengthShape;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }


    }

}
