/*
 * Serializable set of start-up values for the house-survey web map. Field initializers copy the
 * current global state from HouseUrlManager, UserConstant, LoginManager and the offline submit
 * manager at the moment the bean is created. The constructor then works out the region code,
 * restores the user's last saved map position for the task, and builds region suffixes that begin
 * with an underscore. The caller sets task-specific flags through the setters afterwards. Later
 * reassignment of those globals does not reach a bean that already exists.
 */
package com.ixderio.agmobile.house.webmap.moudle;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.house.task.util.MyTaskManager;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.form.OfflineSubmitManager;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.offline.model.MapLocationBean;
import com.ixderio.common.offline.model.MapLocationDao;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：用于房屋调查相关调查使用的数据
 */
public class WebBaseInitBean implements Serializable {


    /**
     * Starts as true, but the constructor overwrites it with HouseUrlManager.SERVER_TYPE;
     * mapServerUrl below has already branched on the same flag.
     */
    protected boolean mapServerType = true;
    protected boolean isSample;//是否是抽样调查
    protected boolean isExamine;//是否是市创建市内审核任务
    protected boolean isExamine_Country;//是否是市创建县内审核任务
    protected boolean isHis;//是否是编辑历史任务
    protected int operatingType;//操作类型
    protected Map<String, String> filterParams = new HashMap<>();
    protected String agserverHost =  "http://203.0.113.10:9090/";
    /**
     * When SERVER_TYPE is true, a port suffix is added, so SERVER_URL "X" becomes "X:81/";
     * otherwise SERVER_URL is used as it is.
     */
    protected String mapServerUrl = HouseUrlManager.SERVER_TYPE ? HouseUrlManager.SERVER_URL + ":81/" : HouseUrlManager.SERVER_URL;
    protected String isNameSapace;//是否是命名空间
    protected String zoneInfo;//城市地区编码
    protected String xzqdm;//行政区划
    protected String id;//功能模块编码
    protected String taskId;//任务id
    protected boolean isQC = UserConstant.isQC;//是否是质检
    /**
     * Needs a logged-in user. A null current user makes this initializer throw before the
     * constructor body runs.
     */
    protected String dcrId = LoginManager.getInstance().getCurrentUser().getUserId();//调查人id  当前用户id
    protected String token = HouseUrlManager.arcgisToken;
    protected String city;
    protected String cityNode;
    protected String province;
    protected String provinceNode;
    protected String nameNS;
    protected String agReferer;
    protected boolean showDeleteLayer= HouseUrlManager.showDeleteLayer;//true：显示删除图层
    /**
     * Offline when either the global offline flag or offline-submit mode is on.
     */
    protected boolean isOffline = HouseUrlManager.OFFLINE || OfflineSubmitManager.getInstance().isOfflineSubmit();//是否离线
    /**
     * True only when province is not empty and contains "110000". The isEmpty check comes first,
     * and && skips contains when that check is true.
     */
    protected boolean needReviewStatus = !StringUtil.isEmpty(HouseUrlManager.province) && HouseUrlManager.province.contains("110000");
    /**
     * Last saved map centre and zoom for this user and task. They stay 0 when no record exists,
     * and this class has no accessors for them.
     */
    private double lastLat;
    private double lastLng;
    private int lastZoom;
    protected boolean isCountryForm = HouseUrlManager.IS_COUNTRY_FORM_ACCOUNT;//是否是县级账号

    public WebBaseInitBean() {
        // Runs only for org ranks other than "1" and "2". The task manager's xzqdm is used if
        // present, otherwise the first six characters of unitGbSysCode, which must then be at
        // least six characters long. Ranks 1 and 2 leave xzqdm null here.
        if (!StringUtil.isTwoStringEqual("1", UserConstant.orgRank) && !StringUtil.isTwoStringEqual("2", UserConstant.orgRank)) {
            xzqdm =  MyTaskManager.getInstance().getXzqdm()==null?UserConstant.unitGbSysCode.substring(0, 6):MyTaskManager.getInstance().getXzqdm();
        }
        String userId = LoginManager.getInstance().getCurrentUser().getUserId();
        // This local id hides the field id. It serves only as the key for the location lookup, and
        // the field is not set here. Without a task id, ranks 1 and 2 fall back to the task
        // manager's xzqdm and other ranks to unitGbSysCode.
        String id = MyTaskManager.getInstance().getMyTaskId();
        if (StringUtil.isNull(id)) {
            if (StringUtil.isTwoStringEqual(UserConstant.orgRank,"1")||StringUtil.isTwoStringEqual(UserConstant.orgRank,"2")){
                id = MyTaskManager.getInstance().getXzqdm();
            }else{
                id = UserConstant.unitGbSysCode;
            }

        }
        // A null result keeps the zero defaults for lastLat, lastLng and lastZoom.
        MapLocationBean mapLocationBean = new MapLocationDao().queryByUserIdAndTaskId(userId, id);
        if (mapLocationBean != null) {
            lastLat = mapLocationBean.getLat();
            lastLng = mapLocationBean.getLng();
            lastZoom = mapLocationBean.getZoom();
        }
        // The assignments run in order. If a global is null and a call on it throws, the earlier
        // fields keep their values, the later ones stay null, and construction still completes.
        try {
            cityNode = HouseUrlManager.city;
            provinceNode = HouseUrlManager.province;
            nameNS = HouseUrlManager.nameNS;//命名空间
            mapServerType = HouseUrlManager.SERVER_TYPE;
            agReferer = HouseUrlManager.agReferer;
            zoneInfo = "_" + HouseUrlManager.zoneInfo;
            // Both branches give a suffix that starts with an underscore: "ab_12" keeps "_12" from
            // the first underscore onward, and "12" becomes "_12". The city value below is handled
            // the same way.
            if (HouseUrlManager.province.contains("_")) {
                province = HouseUrlManager.province.substring(HouseUrlManager.province.indexOf("_"));
            } else {
                province = "_" + HouseUrlManager.province;
            }
            if (HouseUrlManager.city.contains("_")) {
                city = HouseUrlManager.city.substring(HouseUrlManager.city.indexOf("_"));
            } else {
                city = "_" + HouseUrlManager.city;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public boolean isMapServerType() {
        return mapServerType;
    }

    public void setMapServerType(boolean mapServerType) {
        this.mapServerType = mapServerType;
    }

    public String getMapServerUrl() {
        return mapServerUrl;
    }

    public void setMapServerUrl(String mapServerUrl) {
        this.mapServerUrl = mapServerUrl;
    }

    public void setXzqdm(String xzqdm) {
        this.xzqdm = xzqdm;
    }


    public boolean isSample() {
        return isSample;
    }

    public void setSample(boolean sample) {
        isSample = sample;
    }

    public boolean isExamine() {
        return isExamine;
    }

    public void setExamine(boolean examine) {
        isExamine = examine;
    }

    public boolean isExamine_Country() {
        return isExamine_Country;
    }

    public void setExamine_Country(boolean examine_Country) {
        isExamine_Country = examine_Country;
    }

    public int getOperatingType() {
        return operatingType;
    }

    public void setOperatingType(int operatingType) {
        this.operatingType = operatingType;
    }

    public boolean isHis() {
        return isHis;
    }

    public void setHis(boolean his) {
        isHis = his;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isShowDeleteLayer() {
        return showDeleteLayer;
    }

    public void setShowDeleteLayer(boolean showDeleteLayer) {
        this.showDeleteLayer = showDeleteLayer;
    }

    public boolean isQC() {
        return isQC;
    }

    public void setQC(boolean qc) {
        isQC = qc;
    }

    public String getDcrId() {
        return dcrId;
    }

    public void setDcrId(String dcrId) {
        this.dcrId = dcrId;
    }

    public boolean isNeedReviewStatus() {
        return needReviewStatus;
    }

    public void setNeedReviewStatus(boolean needReviewStatus) {
        this.needReviewStatus = needReviewStatus;
    }

    public boolean isCountryForm() {
        return isCountryForm;
    }

    public void setCountryForm(boolean countryForm) {
        isCountryForm = countryForm;
    }

    public Map<String, String> getFilterParams() {
        return filterParams;
    }

    public void setFilterParams(Map<String, String> filterParams) {
        this.filterParams = filterParams;
    }

    /**
     * isZlgl and isXhzz are private with accessors, while isPropertyReuse has no accessor in this
     * class.
     */
    private boolean isZlgl;
    private boolean isXhzz;
    protected boolean isPropertyReuse;//是否是房屋复用

    public boolean isZlgl() {
        return isZlgl;
    }

    public void setZlgl(boolean zlgl) {
        isZlgl = zlgl;
    }

    public boolean isXhzz() {
        return isXhzz;
    }

    public void setXhzz(boolean xhzz) {
        isXhzz = xhzz;
    }
}
