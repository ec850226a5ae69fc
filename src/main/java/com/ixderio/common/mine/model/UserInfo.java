/*
 * Serializable user record serving both profile data and password changes. It carries identity and
 * contact fields, the old and new login passwords, and password-expiry state. Every member is a
 * plain value with direct accessors. userId carries the ORM PrimaryKey annotation, and two
 * authentication fields can only be read.
 */
package com.ixderio.common.mine.model;

import com.ixderio.common.orm.db.annotation.PrimaryKey;
import com.ixderio.common.orm.db.enums.AssignType;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * The ORM PrimaryKey annotation with AssignType.BY_MYSELF sits on this field, so its name and
     * type are part of the persistence mapping.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    private String userId;
    private String userName;
    private String nickName;
    private String unitGbSysCode;
    private String orgRank;
    /**
     * Both password fields are plain Strings that stay null until set; nothing in this class
     * checks or transforms them.
     */
    private String oldLoginPwd;
    private String newLoginPwd;
    private String idCardNo;
    private String mobile;
    private String userDescribe;
    private String modifier;
    private String authenticated;
    private boolean authenticatedEnable;
    /**
     * The field is named isExpired, but its accessors are isExpired()/setExpired(). Bean-style
     * tools therefore see a property called expired, while field-based tools see isExpired.
     */
    private boolean isExpired;
    /**
     * Starts as true, the only boolean here with a non-false default, so a new UserInfo reads as
     * illeagal until setIlleagal(false) is called.
     */
    private boolean isIlleagal=true;
    /**
     * Remaining time is held as text, the same type as CheckPassword.expiredSeconds.
     */
    private String expiredSeconds;
    private boolean passwordForceChange;
    private String passwordChangeStatus;

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setOldLoginPwd(String oldLoginPwd) {
        this.oldLoginPwd = oldLoginPwd;
    }
    public String getOldLoginPwd() {
        return oldLoginPwd;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getUserName() {
        return userName;
    }

    public String getOrgRank() {
        return orgRank;
    }

    public void setOrgRank(String orgRank) {
        this.orgRank = orgRank;
    }

    public String getUnitGbSysCode() {
        return unitGbSysCode;
    }

    public void setUnitGbSysCode(String unitGbSysCode) {
        this.unitGbSysCode = unitGbSysCode;
    }
    public void setNewLoginPwd(String newLoginPwd) {
        this.newLoginPwd = newLoginPwd;
    }
    public String getNewLoginPwd() {
        return newLoginPwd;
    }
    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }
    public String getIdCardNo() {
        return idCardNo;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getNickName() {
        return nickName;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getMobile() {
        return mobile;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public String getUserDescribe() {
        return userDescribe;
    }

    public void setUserDescribe(String userDescribe) {
        this.userDescribe = userDescribe;
    }

    public boolean isPasswordForceChange() {
        return passwordForceChange;
    }

    public void setPasswordForceChange(boolean passwordForceChange) {
        this.passwordForceChange = passwordForceChange;
    }

    public String getPasswordChangeStatus() {
        return passwordChangeStatus;
    }

    public void setPasswordChangeStatus(String passwordChangeStatus) {
        this.passwordChangeStatus = passwordChangeStatus;
    }

    public String getExpiredSeconds() {
        return expiredSeconds;
    }

    public void setExpiredSeconds(String expiredSeconds) {
        this.expiredSeconds = expiredSeconds;
    }

    public boolean isIlleagal() {
        return isIlleagal;
    }

    public void setIlleagal(boolean illeagal) {
        isIlleagal = illeagal;
    }

    /**
     * authenticated and authenticatedEnable have getters but no setters in this class, so these
     * accessors can never change them from null and false.
     */
    public String getAuthenticated() {
        return authenticated;
    }

    public boolean isAuthenticatedEnable() {
        return authenticatedEnable;
    }
}
