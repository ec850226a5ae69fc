/*
 * Resolves the user's administrative region from a JSON copy kept per user in shared preferences.
 * When that copy is missing, it falls back to a default built from the locally stored province
 * tree and the org rank. getAddress reads the cached copy and checks it against the current user
 * id, saveAddress writes it, and getDefaultAddress takes the first child at each level, going as
 * deep as the rank allows. The remaining methods read fields from whichever address is found.
 * initAddressStr turns that address into a slash-separated label wrapped in an Observable, loading
 * one level from the repository in a single case.
 */
package com.ixderio.agmobile.house.utils;

import android.content.Context;
import android.util.Pair;

import com.ixderio.agmobile.busi.common.login.LoginManager;
import com.ixderio.agmobile.common.lib.net.model.ApiResult;
import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.CommonAreaBean;
import com.ixderio.common.common.view.area.AddressBean;
import com.ixderio.common.dict.AgDictRepository;
import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.dict.web.model.ProvinceBean;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.VillageBean;
import com.ixderio.common.dict.web.model.XzqdmBean;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行政区工具类
 */
public class DistrictUtils {
    /**
     * Returns the code of the deepest filled level together with its level number, from "5" for
     * village up to "1" for province. For example, an address with a town but no village gives
     * (town value, "4"). The result is null when no level is set.
     */
    public static Pair<String, String> getRegionCodeAndLevel(Context context) {
        Pair<String, String> pair = null;
        AddressBean address = getAddress(context);
        if (address == null) {
            address = getDefaultAddress();
        }
        if (address.getVillage() != null) {
            pair = new Pair<>(address.getVillage().getValue(), "5");
        } else if (address.getTown() != null) {
            pair = new Pair<>(address.getTown().getValue(), "4");
        } else if (address.getXzqdm() != null) {
            pair = new Pair<>(address.getXzqdm().getValue(), "3");
        } else if (address.getCity() != null) {
            pair = new Pair<>(address.getCity().getValue(), "2");
        } else if (address.getProvince() != null) {
            pair = new Pair<>(address.getProvince().getValue(), "1");
        }
        return pair;
    }

    /**
     * Each rank step past 0, 1, 2 and 3 adds one more level. For example, orgRank "2" sets only
     * the first province and its first city, and a rank above 3 also tries to set a town.
     * Integer.parseInt throws if orgRank is not numeric.
     */
    public static AddressBean getDefaultAddress() {
        AddressBean addressBean = new AddressBean();
        addressBean.setUserId(LoginManager.getInstance().getCurrentUser().getUserId());
        AgDictRepository dictRepository = new AgDictRepository();
        ProvinceBean defProvince = null;
        CityBean defCity = null;
        XzqdmBean defXzqdm = null;

        // The list is raw, so each level is cast to its bean type when it is taken.
        List provinces = dictRepository.getDicItemFromLocal(ProvinceBean.class);
        int areaType = Integer.parseInt(UserConstant.orgRank);

        if (provinces != null && !provinces.isEmpty() && areaType > 0) {
            defProvince = (ProvinceBean) provinces.get(0);
            addressBean.setProvince(defProvince);
        }

        if (defProvince != null && defProvince.getChildren() != null && !defProvince.getChildren().isEmpty() && areaType > 1) {
            defCity = (CityBean) defProvince.getChildren().get(0);
            addressBean.setCity(defCity);
        }

        if (defCity != null && defCity.getChildren() != null && !defCity.getChildren().isEmpty() && areaType > 2) {
            defXzqdm = (XzqdmBean) defCity.getChildren().get(0);
            addressBean.setXzqdm(defXzqdm);
        }

        if (defXzqdm != null && defXzqdm.getChildren() != null && !defXzqdm.getChildren().isEmpty() && areaType > 3) {
            // 取第一个与用户所属区域编码一致的镇街
            for (IDictItem townItem : defXzqdm.getChildren()) {
                // If no child matches the user area code, the town is left unset.
                if (townItem.getValue().equals(HouseUrlManager.userAreaCode)) {
                    addressBean.setTown((TownBean) townItem);
                    break;
                }
            }
        }
        return addressBean;
    }


    /**
     * 获取用户缓存的行政区划对象
     *
     * @param context
     * @return
     */
    public static AddressBean getAddress(Context context) {
        SharedPreferencesUtil spu = new SharedPreferencesUtil(context);
        String addressStr = spu.getString("USER_ADDRESS", "");
        // A missing or empty string gives null. A stored copy is returned only when its user id
        // equals the current user's, so an address saved under another account on the same device
        // is ignored.
        if (StringUtil.isNotEmpty(addressStr)) {
            Gson gson = new Gson();
            AddressBean bean = gson.fromJson(addressStr, AddressBean.class);
            if (StringUtil.isTwoStringEqual(LoginManager.getInstance().getCurrentUser().getUserId(), bean.getUserId())) {
                return bean;
            }
            return null;
        }
        return null;
    }

    /**
     * 获取用行政区
     */
    public static Map<String, String> getNotNullAddress(Context context, String gbCode) {
        // All five keys are always present; a level with no value holds an empty string, never
        // null.
        Map<String, String> map = new HashMap<>(5);
        AddressBean addressBean = getAddress(context);
        String province = "";
        String city = "";
        String xzqdm = "";
        String town = "";
        String village = "";
        if (addressBean != null) {
            if (addressBean.getProvince() != null) {
                province = addressBean.getProvince().getValue();
            }
            if (addressBean.getCity() != null) {
                city = addressBean.getCity().getValue();
            }
            if (addressBean.getXzqdm() != null) {
                xzqdm = addressBean.getXzqdm().getValue();
            }
            if (addressBean.getTown() != null) {
                town = addressBean.getTown().getValue();
            }
            if (addressBean.getVillage() != null) {
                village = addressBean.getVillage().getValue();
            }
        } else {
            // Without a cached address, the codes come from gbCode. For example, "123456" gives
            // city "123400", province "120000" and county "123456". The town is the user area code
            // only when the rank is above 3, and the village is always empty.
            boolean belowCounty = Integer.parseInt(UserConstant.orgRank) > 3;
            if (StringUtil.isNotNull(gbCode)) {
                city = gbCode.substring(0, 4) + "00";
                province = gbCode.substring(0, 2) + "0000";
                xzqdm = gbCode;
            }
            if (belowCounty) {
                town = HouseUrlManager.userAreaCode;
            }
        }
        map.put("province", province);
        map.put("city", city);
        map.put("xzqdm", xzqdm);
        map.put("town", town);
        map.put("village", village);
        return map;
    }


    /**
     * 保存行政区划到本地
     *
     * @param context
     * @param province
     * @param city
     * @param area
     * @param town
     * @param village
     */
    public static void saveAddress(Context context, ProvinceBean province, CityBean city, XzqdmBean area, TownBean town, VillageBean village) {
        // Writes the whole chain plus the current user id under the key that getAddress reads,
        // replacing any earlier value. Null levels are left out by Gson's default settings and
        // read back as null.
        AddressBean addressBean = new AddressBean();
        addressBean.setProvince(province);
        addressBean.setCity(city);
        addressBean.setXzqdm(area);
        addressBean.setTown(town);
        addressBean.setVillage(village);
        addressBean.setUserId(LoginManager.getInstance().getCurrentUser().getUserId());
        Gson gson = new Gson();
        String agrs = gson.toJson(addressBean);
        SharedPreferencesUtil spu = new SharedPreferencesUtil(context);
        spu.setString("USER_ADDRESS", agrs);
    }

    /**
     * Like getProvince and getCity below, this uses the cached address or else the default one,
     * and returns null when that address has no value at this level.
     */
    public static XzqdmBean getXzqdm(Context context) {
        AddressBean address = getAddress(context);
        if (address == null) {
            address = getDefaultAddress();
        }
        return address.getXzqdm();

    }

    public static ProvinceBean getProvince(Context context) {
        AddressBean address = getAddress(context);
        if (address == null) {
            address = getDefaultAddress();
        }
        return address.getProvince();

    }

    public static CityBean getCity(Context context) {
        AddressBean address = getAddress(context);
        if (address == null) {
            address = getDefaultAddress();
        }
        return address.getCity();

    }

    /**
     * Emits one result whose data joins the level labels with "/". A full address gives
     * "P/C/X/T/V"; an address that stops at the town keeps a trailing slash. With no province, the
     * data is "请选择".
     */
    public static Observable<ApiResult<String>> initAddressStr(Context context) {
        AddressBean addressBean = DistrictUtils.getAddress(context);
        // Records whether the cached copy was used, because the rank-"0" branch below runs only
        // for a default address.
        boolean isLocalAddress = true;
        if (addressBean == null) {
            addressBean = DistrictUtils.getDefaultAddress();
            isLocalAddress = false;
        }
        ApiResult<String> result = new ApiResult<>();
        if (addressBean.getProvince() != null) {
            StringBuilder addressText = new StringBuilder(addressBean.getProvince().getLabel());
            addressText.append("/");
            if (addressBean.getCity() != null) {
                addressText.append(addressBean.getCity().getLabel());
                addressText.append("/");
            }
            // Only for a default address at rank "0" with no county entry, this loads the city's
            // next level from the repository and appends the first returned label. If that list is
            // empty, the result's data stays unset.
            if (addressBean.getXzqdm() == null && !isLocalAddress && StringUtil.isTwoStringEqual(UserConstant.orgRank, "0")) {
                AgDictRepository agDictRepository = new AgDictRepository();
                return agDictRepository.saveNextLevelAreaDic(agDictRepository.getCityIdByValue(addressBean.getCity().getValue()))
                        .flatMap(new Function<ApiResult<List<CommonAreaBean>>, ObservableSource<? extends ApiResult<String>>>() {
                            @Override
                            public ObservableSource<? extends ApiResult<String>> apply(ApiResult<List<CommonAreaBean>> listApiResult) throws Exception {
                                if (listApiResult.getData() != null && !listApiResult.getData().isEmpty()) {
                                    addressText.append(listApiResult.getData().get(0).getLabel());
                                    result.setData(addressText.toString());
                                }
                                return Observable.just(result);
                            }
                        });
            }
            if (addressBean.getXzqdm() != null) {
                addressText.append(addressBean.getXzqdm().getLabel());
                addressText.append("/");
            }
            if (addressBean.getTown() != null) {
                addressText.append(addressBean.getTown().getLabel());
                addressText.append("/");
            }
            if (addressBean.getVillage() != null) {
                addressText.append(addressBean.getVillage().getLabel());
            }
            // The synchronous path returns here, so the final return is reached only in the "请选择"
            // case.
            result.setData(addressText.toString());
            return Observable.just(result);
        } else {
            result.setData("请选择");
        }
        return Observable.just(result);
    }
}
