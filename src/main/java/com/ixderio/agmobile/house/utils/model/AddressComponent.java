/*
 * Gson fills this holder by field name, so the snake_case street_number must match the reply's key
 * exactly. There are no setters, so values come only from parsing.
 */
package com.ixderio.agmobile.house.utils.model;

/**
 * The parts of a reverse-geocoded address (the "address_component" of TDTGeocodeResult).
 */
public class AddressComponent {
    private String nation;
    private String province;
    private String city;
    private String district;
    private String street;
    private String street_number;

    public String getNation() {
        return nation;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreet_number() {
        return street_number;
    }
}
