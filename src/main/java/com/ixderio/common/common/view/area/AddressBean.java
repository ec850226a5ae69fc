/*
 * Serializable holder for one area selection: a bean per level from province to village, plus the
 * id of the user who made it. Each field has a plain getter and setter, with no checks between
 * levels. Being Serializable, it can be put into Intent extras or bundles.
 */
package com.ixderio.common.common.view.area;

import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.dict.web.model.ProvinceBean;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.VillageBean;
import com.ixderio.common.dict.web.model.XzqdmBean;
import java.io.Serializable;

/**
 * An area picked down the levels (province, city, county, town, village; lower levels may be null), and whose choice it is.
 */
public class AddressBean implements Serializable {

    /**
     * The user the selection belongs to; it is set independently of the area beans.
     */
    private String userId;
    private ProvinceBean province;
    private CityBean city;
    /**
     * County level, held as an XzqdmBean.
     */
    private XzqdmBean xzqdm;
    private TownBean town;
    private VillageBean village;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ProvinceBean getProvince() {
        return province;
    }

    public void setProvince(ProvinceBean province) {
        this.province = province;
    }

    public CityBean getCity() {
        return city;
    }

    public void setCity(CityBean city) {
        this.city = city;
    }

    public XzqdmBean getXzqdm() {
        return xzqdm;
    }

    public void setXzqdm(XzqdmBean xzqdm) {
        this.xzqdm = xzqdm;
    }

    public TownBean getTown() {
        return town;
    }

    public void setTown(TownBean town) {
        this.town = town;
    }

    public VillageBean getVillage() {
        return village;
    }

    public void setVillage(VillageBean village) {
        this.village = village;
    }

}
