package com.ixderio.agmobile.house.oldhouse.gather.bean;

import java.io.Serializable;

/**
 * One owner (产权人) or resident (住户) of a room.
 * holderOrResident: "1" owner, "2" resident; householderOwnershipType: "1" person, "2" unit.
 */
public class HouseholdsBean implements Serializable {
    private String residentDetId;
    private String householder;
    private String householderCertificate;
    private String householderOwnershipType;
    private String holderOrResident;
    private String residentType;
    private String otherHouse;
    /** Masked ID number shown in the form; kept on the device only. */
    private transient String encrySfz;

    public String getResidentDetId() { return residentDetId; }
    public void setResidentDetId(String residentDetId) { this.residentDetId = residentDetId; }
    public String getHouseholder() { return householder; }
    public void setHouseholder(String householder) { this.householder = householder; }
    public String getHouseholderCertificate() { return householderCertificate; }
    public void setHouseholderCertificate(String householderCertificate) { this.householderCertificate = householderCertificate; }
    public String getHouseholderOwnershipType() { return householderOwnershipType; }
    public void setHouseholderOwnershipType(String householderOwnershipType) { this.householderOwnershipType = householderOwnershipType; }
    public String getHolderOrResident() { return holderOrResident; }
    public void setHolderOrResident(String holderOrResident) { this.holderOrResident = holderOrResident; }
    public String getResidentType() { return residentType; }
    public void setResidentType(String residentType) { this.residentType = residentType; }
    public String getOtherHouse() { return otherHouse; }
    public void setOtherHouse(String otherHouse) { this.otherHouse = otherHouse; }
    public String getEncrySfz() { return encrySfz; }
    public void setEncrySfz(String encrySfz) { this.encrySfz = encrySfz; }
}
