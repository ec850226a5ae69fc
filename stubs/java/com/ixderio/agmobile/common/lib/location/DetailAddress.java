// Stand-in for the maker's framework class com.ixderio.agmobile.common.lib.location.DetailAddress
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.common.lib.location;

import java.io.Serializable;

/**
 * An address found for a point (x = longitude, y = latitude). The map pages send it as JSON with
 * these field names, and screens pass it on in intents.
 */
public class DetailAddress implements Serializable {

    private String detailAddress;
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String street_number;
    private double x;
    private double y;

    public String getDetailAddress() { return detailAddress; }
    public void setDetailAddress(String detailAddress) { this.detailAddress = detailAddress; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public void setStreet(String street) { this.street = street; }
    public void setStreet_number(String street_number) { this.street_number = street_number; }
    public double getX() { return x; }
    public void setX(double x) { this.x = x; }
    public double getY() { return y; }
    public void setY(double y) { this.y = y; }
}
