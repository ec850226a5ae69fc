/*
 * Holds one old-house record, with field names matching the record's snake_case keys, and exposes
 * each through a plain getter and setter. It implements Serializable, so a whole record can be put
 * into a Bundle or Intent extra. Fields whose type is fixed use String, int or double; the rest
 * are Object and hold whatever value was assigned, so callers must check the runtime type before
 * using them. No getter or setter validates or copies anything.
 */
package com.ixderio.agmobile.house.oldhouse.map.bean;

import com.ixderio.agmobile.house.oldhouse.gather.bean.OldHouseFileBean;

import java.io.Serializable;
import java.util.List;

public class QueryOldHouseBean implements Serializable {

    /**
     * id :
     * risk_id :
     * invest_houseno :
     * collection_survey_num :
     * province :
     * city :
     * county :
     * town :
     * village :
     * add_group : null
     * add_str : null
     * add_num : null
     * add_build : null
     * community_name : null
     * house_quantity : null
     * build_name : null
     * house_area_type : null
     * house_live_type : null
     * up_floors : null
     * second_audit_judg : null
     * second_audit_time : null
     * second_status : 0
     * + down_floors : null
     * + build_measure : 0.0
     * + build_auto_measure : null
     * + build_height : null
     * + build_year : null
     * + struct : null
     * + struct_sub : null
     * + struct_els : null
     * + protect : null
     * + protect_type : null
     * + is_damage : null
     * + is_seismic : null
     * + seismic_revamp_year : null
     * + is_realty_manage : null
     * status : 0
     * audit_judg : null
     * data_source : 0
     * investigation_req : 0
     * surveyor_id : null
     * surveyor : null
     * surveyor_phone : null
     * surveyor_org_name : null
     * survey_time : null
     * auditor_id : null
     * auditor : null
     * audit_time : null
     * create_time : null
     * modify_time : null
     * confirm_field : null
     * fileList : null
     */
    private int second_status;
    /**
     * A primitive double, so an absent value reads as 0.0 and cannot be told apart from a real
     * measured area of zero; build_auto_measure below is an Object and can be null instead.
     */
    private double build_measure;
    /**
     * The int fields here default to 0 when no value was set, so a missing status and a status of
     * 0 look the same.
     */
    private int status;
    private int data_source;
    private int investigation_req;
    /**
     * The identifying fields are Strings and stay null until set.
     */
    private String id;
    private String risk_id;
    private String invest_houseno;
    private String collection_survey_num;
    /**
     * The region names are plain Strings and may be null when a record lacks them.
     */
    private String province;
    private String city;
    private String county;
    private String town;
    private String village;
    /**
     * From here the fields are typed Object; if filled by Gson, a JSON number becomes a Double (3
     * becomes 3.0), a string stays a String, and a JSON object becomes a map.
     */
    private Object add_group;
    private Object add_num;
    private Object add_str;
    private Object add_build;
    private Object community_name;
    private Object house_quantity;
    private Object build_name;
    private Object house_area_type;
    private Object house_live_type;
    private Object up_floors;
    private Object second_audit_judg;
    private Object second_audit_time;
    private Object down_floors;
    /**
     * Declared Object although the manual measurement is a double, so it can be null, a number or
     * text depending on how it was filled.
     */
    private Object build_auto_measure;
    private Object build_height;
    private Object build_year;
    private Object struct;
    private Object struct_sub;
    private Object struct_els;
    private Object protect;
    private Object protect_type;
    private Object is_damage;
    private Object is_seismic;
    private Object seismic_revamp_year;
    private Object is_realty_manage;
    private Object audit_judg;
    private Object surveyor_id;
    private Object surveyor;
    private Object surveyor_phone;
    private Object surveyor_org_name;
    /**
     * The survey and audit times are Objects while create_time and modify_time below are Strings,
     * so only the latter can be read as text without a type check.
     */
    private Object survey_time;
    private Object auditor_id;
    private Object auditor;
    private Object audit_time;
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding or
     * removing fields makes older serialized copies unreadable.
     */
    private String create_time;
    private String modify_time;
    /**
     * Serializing the record throws NotSerializableException if any Object field holds a value
     * whose class is not Serializable.
     */
    private Object confirm_field;
    /**
     * May be null when the record carries no files.
     */
    private List<OldHouseFileBean> fileList;

    /**
     * Every accessor below reads or writes its field directly, with no defaults, conversion or
     * checks.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRisk_id() {
        return risk_id;
    }

    public void setRisk_id(String risk_id) {
        this.risk_id = risk_id;
    }

    public String getInvest_houseno() {
        return invest_houseno;
    }

    public void setInvest_houseno(String invest_houseno) {
        this.invest_houseno = invest_houseno;
    }

    public String getCollection_survey_num() {
        return collection_survey_num;
    }

    public void setCollection_survey_num(String collection_survey_num) {
        this.collection_survey_num = collection_survey_num;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getVillage() {
        return village;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public Object getAdd_group() {
        return add_group;
    }

    public void setAdd_group(Object add_group) {
        this.add_group = add_group;
    }

    public Object getAdd_str() {
        return add_str;
    }

    public void setAdd_str(Object add_str) {
        this.add_str = add_str;
    }

    public Object getAdd_num() {
        return add_num;
    }

    public void setAdd_num(Object add_num) {
        this.add_num = add_num;
    }

    public Object getAdd_build() {
        return add_build;
    }

    public void setAdd_build(Object add_build) {
        this.add_build = add_build;
    }

    public Object getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(Object community_name) {
        this.community_name = community_name;
    }

    public Object getHouse_quantity() {
        return house_quantity;
    }

    public void setHouse_quantity(Object house_quantity) {
        this.house_quantity = house_quantity;
    }

    public Object getBuild_name() {
        return build_name;
    }

    public void setBuild_name(Object build_name) {
        this.build_name = build_name;
    }

    public Object getHouse_area_type() {
        return house_area_type;
    }

    public void setHouse_area_type(Object house_area_type) {
        this.house_area_type = house_area_type;
    }

    public Object getHouse_live_type() {
        return house_live_type;
    }

    public void setHouse_live_type(Object house_live_type) {
        this.house_live_type = house_live_type;
    }

    public Object getUp_floors() {
        return up_floors;
    }

    public void setUp_floors(Object up_floors) {
        this.up_floors = up_floors;
    }

    public Object getSecond_audit_judg() {
        return second_audit_judg;
    }

    public void setSecond_audit_judg(Object second_audit_judg) {
        this.second_audit_judg = second_audit_judg;
    }

    public Object getSecond_audit_time() {
        return second_audit_time;
    }

    public void setSecond_audit_time(Object second_audit_time) {
        this.second_audit_time = second_audit_time;
    }

    /**
     * Returns 0 both when the second status is 0 and when it was never set.
     */
    public int getSecond_status() {
        return second_status;
    }

    public void setSecond_status(int second_status) {
        this.second_status = second_status;
    }

    public Object getDown_floors() {
        return down_floors;
    }

    public void setDown_floors(Object down_floors) {
        this.down_floors = down_floors;
    }

    /**
     * Returns 0.0 when the area was never set, as noted on the field.
     */
    public double getBuild_measure() {
        return build_measure;
    }

    public void setBuild_measure(double build_measure) {
        this.build_measure = build_measure;
    }

    /**
     * May return null, a number or text; callers must check the type before treating it as an
     * area.
     */
    public Object getBuild_auto_measure() {
        return build_auto_measure;
    }

    public void setBuild_auto_measure(Object build_auto_measure) {
        this.build_auto_measure = build_auto_measure;
    }

    public Object getBuild_height() {
        return build_height;
    }

    public void setBuild_height(Object build_height) {
        this.build_height = build_height;
    }

    public Object getBuild_year() {
        return build_year;
    }

    public void setBuild_year(Object build_year) {
        this.build_year = build_year;
    }

    public Object getStruct() {
        return struct;
    }

    public void setStruct(Object struct) {
        this.struct = struct;
    }

    public Object getStruct_sub() {
        return struct_sub;
    }

    public void setStruct_sub(Object struct_sub) {
        this.struct_sub = struct_sub;
    }

    public Object getStruct_els() {
        return struct_els;
    }

    public void setStruct_els(Object struct_els) {
        this.struct_els = struct_els;
    }

    public Object getProtect() {
        return protect;
    }

    public void setProtect(Object protect) {
        this.protect = protect;
    }

    public Object getProtect_type() {
        return protect_type;
    }

    public void setProtect_type(Object protect_type) {
        this.protect_type = protect_type;
    }

    public Object getIs_damage() {
        return is_damage;
    }

    public void setIs_damage(Object is_damage) {
        this.is_damage = is_damage;
    }

    public Object getIs_seismic() {
        return is_seismic;
    }

    public void setIs_seismic(Object is_seismic) {
        this.is_seismic = is_seismic;
    }

    /**
     * Returns whatever object was stored, so a year may come back as a Double such as 2008.0
     * rather than an integer.
     */
    public Object getSeismic_revamp_year() {
        return seismic_revamp_year;
    }

    public void setSeismic_revamp_year(Object seismic_revamp_year) {
        this.seismic_revamp_year = seismic_revamp_year;
    }

    public Object getIs_realty_manage() {
        return is_realty_manage;
    }

    public void setIs_realty_manage(Object is_realty_manage) {
        this.is_realty_manage = is_realty_manage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getAudit_judg() {
        return audit_judg;
    }

    public void setAudit_judg(Object audit_judg) {
        this.audit_judg = audit_judg;
    }

    public int getData_source() {
        return data_source;
    }

    public void setData_source(int data_source) {
        this.data_source = data_source;
    }

    public int getInvestigation_req() {
        return investigation_req;
    }

    public void setInvestigation_req(int investigation_req) {
        this.investigation_req = investigation_req;
    }

    public Object getSurveyor_id() {
        return surveyor_id;
    }

    public void setSurveyor_id(Object surveyor_id) {
        this.surveyor_id = surveyor_id;
    }

    public Object getSurveyor() {
        return surveyor;
    }

    public void setSurveyor(Object surveyor) {
        this.surveyor = surveyor;
    }

    public Object getSurveyor_phone() {
        return surveyor_phone;
    }

    public void setSurveyor_phone(Object surveyor_phone) {
        this.surveyor_phone = surveyor_phone;
    }

    public Object getSurveyor_org_name() {
        return surveyor_org_name;
    }

    public void setSurveyor_org_name(Object surveyor_org_name) {
        this.surveyor_org_name = surveyor_org_name;
    }

    public Object getSurvey_time() {
        return survey_time;
    }

    public void setSurvey_time(Object survey_time) {
        this.survey_time = survey_time;
    }

    public Object getAuditor_id() {
        return auditor_id;
    }

    public void setAuditor_id(Object auditor_id) {
        this.auditor_id = auditor_id;
    }

    public Object getAuditor() {
        return auditor;
    }

    public void setAuditor(Object auditor) {
        this.auditor = auditor;
    }

    public Object getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(Object audit_time) {
        this.audit_time = audit_time;
    }

    /**
     * Returns the stored text unchanged; no date parsing is done here.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getModify_time() {
        return modify_time;
    }

    public void setModify_time(String modify_time) {
        this.modify_time = modify_time;
    }

    public Object getConfirm_field() {
        return confirm_field;
    }

    public void setConfirm_field(Object confirm_field) {
        this.confirm_field = confirm_field;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this record.
     */
    public List<OldHouseFileBean> getFileList() {
        return fileList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list also show
     * up here.
     */
    public void setFileList(List<OldHouseFileBean> fileList) {
        this.fileList = fileList;
    }


}
