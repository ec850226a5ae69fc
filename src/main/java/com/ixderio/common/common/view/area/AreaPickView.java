/*
 * Shows a five-level area picker (province, city, xzqdm, town, village) whose value is one
 * AddressBean, with each row showing that level's label or a hint. Tapping a row opens
 * AreaPickDialog, seeded with a new AddressBean that carries only the levels above the tapped row.
 * The dialog's callback builds a fresh AddressBean from the five picked values, stores it,
 * refreshes the texts and runs validate(). setRequiredLevel decides which rows are shown and how
 * many leading levels must be filled, and validate() checks the stored value against that. Rows
 * are locked at construction from the user's organisation rank.
 */
package com.ixderio.common.common.view.area;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.agmobile.common.view.skin.SkinManager;
import com.ixderio.common.R;
import com.ixderio.common.common.constant.UserConstant;
import com.ixderio.common.dict.web.model.CityBean;
import com.ixderio.common.dict.web.model.ProvinceBean;
import com.ixderio.common.dict.web.model.TownBean;
import com.ixderio.common.dict.web.model.VillageBean;
import com.ixderio.common.dict.web.model.XzqdmBean;

/**
 * 封装的省-市-县-镇-村 选择控件,该控件组件化了
 */
public class AreaPickView extends LinearLayout implements ICombineView<AddressBean> {

    protected TextView tv_name;
    protected LinearLayout ll_content;
    protected LinearLayout ll_province;
    protected LinearLayout ll_city;
    protected LinearLayout ll_xzqdm;
    protected LinearLayout ll_town;
    protected LinearLayout ll_village;
    protected TextView tv_province_title;
    protected TextView tv_province_requiredTag;
    protected TextView tv_province_content;
    protected TextView tv_city_title;
    protected TextView tv_city_requiredTag;
    protected TextView tv_city_content;
    protected TextView tv_xzqdm_title;
    protected TextView tv_xzqdm_requiredTag;
    protected TextView tv_xzqdm_content;
    protected TextView tv_town_title;
    protected TextView tv_town_requiredTag;
    protected TextView tv_town_content;
    protected TextView tv_village_title;
    protected TextView tv_village_requiredTag;
    protected TextView tv_village_content;
    /**
     * Checked first by every row's click listener; when false, taps do nothing, but the rows stay
     * visible and keep their texts.
     */
    protected boolean isEnable = true;
    /**
     * Shown in any row whose bean is null. setHint only changes this field, so a new hint appears
     * at the next setValue or dialog pick.
     */
    protected String mHint = "请选择";

    /**
     * The current value, null until setValue or a dialog pick. This class replaces it as a whole
     * rather than editing the held object.
     */
    protected AddressBean addressBean;
    /**
     * Number of rows shown, counting down from province (1 to 5 per setRequiredLevel). Row
     * visibility is applied only inside setRequiredLevel.
     */
    protected int showLevel;
    /**
     * Number of leading levels that must be filled, read by validate(). It stays 0 until
     * setRequiredLevel is called, and at 0 any non-null value passes.
     */
    protected int limitLevel;
    protected TextView tv_village_error;
    protected TextView tv_town_error;
    protected TextView tv_xzqdm_error;
    protected TextView tv_city_error;
    protected TextView tv_province_error;

    public AreaPickView(Context context) {
        this(context, null);
    }

    public AreaPickView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaPickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor ends here, so initView runs once per instance with the layout
     * returned by getViewLayout.
     */
    public AreaPickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, getViewLayout());
    }

    /**
     * Subclasses may supply another layout, but it must define every id bound in initView, because
     * the methods below use those fields without null checks.
     */
    @LayoutRes
    protected int getViewLayout() {
        return R.layout.view_area_pick;
    }

    protected void initView(Context context, @LayoutRes int viewLayoutId) {
        // Inflates into this view through SkinManager, so the returned view is the one searched
        // for each id.
        View view = SkinManager.getInstance().inflate(context,viewLayoutId,this);
        tv_name = view.findViewById(R.id.tv_name);
        ll_content = view.findViewById(R.id.ll_content);
        ll_province = view.findViewById(R.id.ll_province);
        ll_city = view.findViewById(R.id.ll_city);
        ll_xzqdm = view.findViewById(R.id.ll_xzqdm);
        ll_town = view.findViewById(R.id.ll_town);
        ll_village = view.findViewById(R.id.ll_village);
        tv_province_title = view.findViewById(R.id.tv_province_title);
        tv_province_requiredTag = view.findViewById(R.id.tv_province_requiredTag);
        tv_province_content = view.findViewById(R.id.tv_province_content);
        tv_city_title = view.findViewById(R.id.tv_city_title);
        tv_city_requiredTag = view.findViewById(R.id.tv_city_requiredTag);
        tv_city_content = view.findViewById(R.id.tv_city_content);
        tv_xzqdm_title = view.findViewById(R.id.tv_xzqdm_title);
        tv_xzqdm_requiredTag = view.findViewById(R.id.tv_xzqdm_requiredTag);
        tv_xzqdm_content = view.findViewById(R.id.tv_xzqdm_content);
        tv_town_title = view.findViewById(R.id.tv_town_title);
        tv_town_requiredTag = view.findViewById(R.id.tv_town_requiredTag);
        tv_town_content = view.findViewById(R.id.tv_town_content);
        tv_village_title = view.findViewById(R.id.tv_village_title);
        tv_village_requiredTag = view.findViewById(R.id.tv_village_requiredTag);
        tv_village_content = view.findViewById(R.id.tv_village_content);
        tv_village_error = view.findViewById(R.id.tv_village_error);
        tv_town_error = view.findViewById(R.id.tv_town_error);
        tv_xzqdm_error = view.findViewById(R.id.tv_xzqdm_error);
        tv_city_error = view.findViewById(R.id.tv_city_error);
        tv_province_error = view.findViewById(R.id.tv_province_error);

        // Parsed once per construction; a non-numeric orgRank throws NumberFormatException here
        // and construction fails.
        int orgLevel = Integer.parseInt(UserConstant.orgRank);

        // The province seed carries no levels, so a pick starts from the top. When there is no
        // current value yet, the seed passed to the dialog is null.
        ll_province.setOnClickListener(v -> {
            if (!isEnable) return;
            AddressBean addressBean = null;
            if (this.addressBean != null) {
                addressBean = new AddressBean();
            }
            jumpToDialog(context, addressBean);
        });
        // Each lower row copies the levels already chosen above it into a new seed. For example,
        // tapping town passes province, city and xzqdm but not town or village. The stored value
        // stays untouched until the dialog reports a pick.
        ll_city.setOnClickListener(v -> {
            if (!isEnable) return;
            AddressBean addressBean = null;
            if (this.addressBean != null) {
                addressBean = new AddressBean();
                addressBean.setProvince(this.addressBean.getProvince());
            }
            jumpToDialog(context, addressBean);
        });
        ll_xzqdm.setOnClickListener(v -> {
            if (!isEnable) return;
            AddressBean addressBean = null;
            if (this.addressBean != null) {
                addressBean = new AddressBean();
                addressBean.setProvince(this.addressBean.getProvince());
                addressBean.setCity(this.addressBean.getCity());
            }
            jumpToDialog(context, addressBean);
        });
        ll_town.setOnClickListener(v -> {
            if (!isEnable) return;
            AddressBean addressBean = null;
            if (this.addressBean != null) {
                addressBean = new AddressBean();
                addressBean.setProvince(this.addressBean.getProvince());
                addressBean.setCity(this.addressBean.getCity());
                addressBean.setXzqdm(this.addressBean.getXzqdm());
            }
            jumpToDialog(context, addressBean);
        });
        ll_village.setOnClickListener(v -> {
            if (!isEnable) return;
            AddressBean addressBean = null;
            if (this.addressBean != null) {
                addressBean = new AddressBean();
                addressBean.setProvince(this.addressBean.getProvince());
                addressBean.setCity(this.addressBean.getCity());
                addressBean.setXzqdm(this.addressBean.getXzqdm());
                addressBean.setTown(this.addressBean.getTown());
            }
            jumpToDialog(context, addressBean);
        });

        // Levels at or above the user's organisation rank are fixed
        if (orgLevel > 0) {
            // These calls must come after the setOnClickListener calls above, because setting a
            // listener makes a view clickable again. Example: orgRank 2 locks the province and
            // city rows and leaves xzqdm, town and village tappable.
            ll_province.setClickable(false);
        }
        if (orgLevel > 1) {
            ll_city.setClickable(false);
        }
        if (orgLevel > 2) {
            ll_xzqdm.setClickable(false);
        }
        if (orgLevel > 3) {
            ll_town.setClickable(false);
        }
        if (orgLevel > 4) {
            ll_village.setClickable(false);
        }
    }

    /**
     * Opens a new dialog on each tap. The callback's five values arrive untyped and are cast to
     * the bean classes, so each must be of that class or null. The result replaces addressBean
     * outright, then is redrawn and validated at once, so error labels update right after a pick.
     */
    private void jumpToDialog(Context context, AddressBean addressBean) {
        new AreaPickDialog(context, addressBean, (province, city, xzqdm, town, village) -> {
            AddressBean address = new AddressBean();
            address.setProvince((ProvinceBean) province);
            address.setCity((CityBean) city);
            address.setXzqdm((XzqdmBean) xzqdm);
            address.setTown((TownBean) town);
            address.setVillage((VillageBean) village);
            this.addressBean = address;
            setValueText(this.addressBean);
            validate();
        }).show();
    }

    @Override
    public void setTextViewName(String label) {
        tv_name.setText(label);
    }

    @Override
    public void setHint(String label) {
        mHint = label;
    }

    @Override
    public void setEnable(boolean enable) {
        // Only gates taps in the listeners; it changes neither the clickable state nor the look of
        // the rows.
        isEnable = enable;
    }

    @Override
    public AddressBean getValue() {
        return addressBean;
    }

    @Override
    public void setValue(AddressBean data) {
        // Stores the caller's object as is and redraws from it. setValueText reads each level from
        // data, so data must be non-null here.
        addressBean = data;
        setValueText(addressBean);
    }

    /**
     * All five rows are written, hidden ones included: each gets its bean's label, or the current
     * mHint when that level is null.
     */
    private void setValueText(AddressBean addressBean) {
        ProvinceBean provinceBean = addressBean.getProvince();
        CityBean cityBean = addressBean.getCity();
        XzqdmBean xzqdmBean = addressBean.getXzqdm();
        TownBean townBean = addressBean.getTown();
        VillageBean villageBean = addressBean.getVillage();

        if (provinceBean != null) {
            tv_province_content.setText(provinceBean.getLabel());
        } else {
            tv_province_content.setText(mHint);
        }
        if (cityBean != null) {
            tv_city_content.setText(cityBean.getLabel());
        } else {
            tv_city_content.setText(mHint);
        }
        if (xzqdmBean != null) {
            tv_xzqdm_content.setText(xzqdmBean.getLabel());
        } else {
            tv_xzqdm_content.setText(mHint);
        }
        if (townBean != null) {
            tv_town_content.setText(townBean.getLabel());
        } else {
            tv_town_content.setText(mHint);
        }
        if (villageBean != null) {
            tv_village_content.setText(villageBean.getLabel());
        } else {
            tv_village_content.setText(mHint);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public void setProvinceTitle(String label) {
        tv_province_title.setText(label);
    }

    public void setCityTitle(String label) {
        tv_city_title.setText(label);
    }

    public void setXzqdmTitle(String label) {
        tv_xzqdm_title.setText(label);
    }

    public void setTownTitle(String label) {
        tv_town_title.setText(label);
    }

    public void setVillageTitle(String label) {
        tv_village_title.setText(label);
    }

    public boolean validate() {
        // A null value returns false before the old error labels are cleared, so any labels from
        // an earlier check stay as they were.
        if (addressBean == null) return false;
        // All five labels are hidden first, then levels are checked top-down, so at most one error
        // shows: the highest missing required level.
        tv_province_error.setVisibility(GONE);
        tv_city_error.setVisibility(GONE);
        tv_xzqdm_error.setVisibility(GONE);
        tv_town_error.setVisibility(GONE);
        tv_village_error.setVisibility(GONE);
        // Example: limitLevel 3 with province and city set but xzqdm null shows the xzqdm error
        // and returns false without checking town or village.
        if (limitLevel >= 1 && addressBean.getProvince() == null) {
            tv_province_error.setVisibility(VISIBLE);
            return false;
        }
        if (limitLevel >= 2 && addressBean.getCity() == null) {
            tv_city_error.setVisibility(VISIBLE);
            return false;
        }
        if (limitLevel >= 3 && addressBean.getXzqdm() == null) {
            tv_xzqdm_error.setVisibility(VISIBLE);
            return false;
        }
        if (limitLevel >= 4 && addressBean.getTown() == null) {
            tv_town_error.setVisibility(VISIBLE);
            return false;
        }
        // The village is checked only when limitLevel is exactly 5, whereas the levels above use
        // at-least comparisons.
        if (limitLevel == 5 && addressBean.getVillage() == null) {
            tv_village_error.setVisibility(VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    public String getValidateName() {
        return null;
    }

    @Override
    public void helpValidate(IHelpValidate iHelpValidate) {

    }

    @Override
    public void setErrorText(String content) {

    }

    @Override
    public void showErrorText(boolean show) {

    }

    @Override
    public void showRequireTag(boolean show) {

    }

    @Override
    public String getValidateUnit() {
        return null;
    }

    /**
     * @param showLevel  显示级别 1 = 显示省一级,2 = 显示省市两级,3 = 显示省市县三级,4 = 显示省市县镇四级,5 = 显示省市县镇村五级
     * @param limitLevel 必填级别 1 = 限制省一级,2 = 限制省市两级,3 = 限制省市县三级,4 = 限制省市县镇四级,5 = 限制省市县镇村五级
     */
    public void setRequiredLevel(int showLevel, int limitLevel) {
        // Rows are shown as a prefix from province downward. showLevel 3 shows province, city and
        // xzqdm and hides town and village; 0 or less hides all five.
        this.limitLevel = limitLevel;
        this.showLevel = showLevel;

        if (this.showLevel >= 1) {
            ll_province.setVisibility(VISIBLE);
        } else {
            ll_province.setVisibility(GONE);
        }
        if (this.showLevel >= 2) {
            ll_city.setVisibility(VISIBLE);
        } else {
            ll_city.setVisibility(GONE);
        }
        if (this.showLevel >= 3) {
            ll_xzqdm.setVisibility(VISIBLE);
        } else {
            ll_xzqdm.setVisibility(GONE);
        }
        if (this.showLevel >= 4) {
            ll_town.setVisibility(VISIBLE);
        } else {
            ll_town.setVisibility(GONE);
        }
        if (this.showLevel >= 5) {
            ll_village.setVisibility(VISIBLE);
        } else {
            ll_village.setVisibility(GONE);
        }

        // Required tags are only set visible here, so any other starting state comes from the
        // layout. limitLevel 2 marks province and city. The tags ignore showLevel, so validate()
        // can demand a level whose row is hidden when limitLevel exceeds showLevel.
        if (limitLevel > 0) {
            tv_province_requiredTag.setVisibility(VISIBLE);
        }
        if (limitLevel > 1) {
            tv_city_requiredTag.setVisibility(VISIBLE);
        }
        if (limitLevel > 2) {
            tv_xzqdm_requiredTag.setVisibility(VISIBLE);
        }
        if (limitLevel > 3) {
            tv_town_requiredTag.setVisibility(VISIBLE);
        }
        if (limitLevel > 4) {
            tv_village_requiredTag.setVisibility(VISIBLE);
        }
    }
}
