/*
 * Serializable holder for one list card: text for the upper and lower lines on each side, a mark
 * text, an image, selection and add flags, ids, and a slot for the full detail object handed on to
 * the edit or detail screens. It holds no logic; every method is a plain getter or setter, so
 * values are stored exactly as given with no checks.
 */
package com.ixderio.common.common.model;

import java.io.Serializable;

/**
 * @ClassName:   ListShowBean
 * @Description:  带两行文本和左右图标的bean
 */

public class ListShowBean implements Serializable {
    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
     * removing or retyping a field changes it, and copies serialized before the change then fail
     * to deserialize.
     */
    private String htklx;
    /**
     * Stored as given; the 0/1 meaning in the trailing comment is not enforced, and an unset value
     * reads as 0.
     */
    private int type;//是否编辑 0是编辑，1是不可编辑
    private String img;
    private int dataLevel;//数据级别
    /**
     * The accessors are isAdd()/setAdd and isSelected()/setSelected, so bean introspection sees
     * these properties as add and selected.
     */
    private boolean isAdd;//是添加还是已经添加
    private boolean isSelected;
    private String leftUpTv;
    private String leftDownTv;
    private String rightUpTv;
    private String rightDownTv;
    private String markTv;
    private String id;
    private int type_more;
    private String strtype;//牟平区添加点位用  标识是别哪一类型
    private String userid;
    private String taskid;
    private String sfsc;
    private String isSubmit;
    /**
     * Starts as "init" rather than null, so code testing whether a group id was set must compare
     * with that text, not with null.
     */
    private String photoGroupId ="init";
    /**
     * Serialized along with the bean, so every object reachable from it must be Serializable too,
     * or writing the bean throws NotSerializableException.
     */
    private Serializable serializableBean;//需要将该专题的详情存入此参数，该参数会传入到编辑或者详情中去
    private String xzqdm;
    private String canSubmit;//牟平区扫码后携带的信息
    private String fwlb;//牟平区危房查询的房屋类别 用于卡片左侧文本图标

    public String getHtklx() {
        return htklx;
    }

    public void setHtklx(String htklx) {
        this.htklx = htklx;
    }

    /**
     * Defaults to false; its accessors isShowNew()/setShowNew make the bean property name showNew.
     */
    private boolean isShowNew =false;//是否要显示“新”标识


    public boolean isShowNew() {
        return isShowNew;
    }

    public void setShowNew(boolean showNew) {
        isShowNew = showNew;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public Serializable getSerializableBean() {
        return serializableBean;
    }

    public void setSerializableBean(Serializable serializableBean) {
        this.serializableBean = serializableBean;
    }


    public String getTaskid() {
        return taskid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserid() {
        return userid;
    }


    public String getStrtype() {
        return strtype;
    }

    public void setStrtype(String strtype) {
        this.strtype = strtype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLeftUpTv() {
        return leftUpTv;
    }

    public int getType_more() {
        return type_more;
    }

    public void setType_more(int type_more) {
        this.type_more = type_more;
    }

    public void setLeftUpTv(String leftUpTv) {
        this.leftUpTv = leftUpTv;
    }

    public String getLeftDownTv() {
        return leftDownTv;
    }

    public void setLeftDownTv(String leftDownTv) {
        this.leftDownTv = leftDownTv;
    }

    public String getRightUpTv() {
        return rightUpTv;
    }

    public void setRightUpTv(String rightUpTv) {
        this.rightUpTv = rightUpTv;
    }

    public String getRightDownTv() {
        return rightDownTv;
    }

    public void setRightDownTv(String rightDownTv) {
        this.rightDownTv = rightDownTv;
    }

    public String getMarkTv() {
        return markTv;
    }

    public void setMarkTv(String markTv) {
        this.markTv = markTv;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSfsc() {
        return sfsc;
    }

    public void setSfsc(String sfsc) {
        this.sfsc = sfsc;
    }

    public String getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getPhotoGroupId() {
        return photoGroupId;
    }

    public void setPhotoGroupId(String photoGroupId) {
        this.photoGroupId = photoGroupId;
    }

    public String getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }

    public int getDataLevel() {
        return dataLevel;
    }

    public void setDataLevel(int dataLevel) {
        this.dataLevel = dataLevel;
    }

    public String getFwlb() {
        return fwlb;
    }

    public void setFwlb(String fwlb) {
        this.fwlb = fwlb;
    }

    public String getCanSubmit() {
        return canSubmit;
    }

    public void setCanSubmit(String canSubmit) {
        this.canSubmit = canSubmit;
    }
}
