/*
 * Binds one configured form element to an ICombineView control. The constructor reads the
 * element's widget properties and pushes them onto the view through initCombineView, then applies
 * the configured enabled and visible states. validate runs a fixed chain of checks (empty, min,
 * max, regex, custom function, the view's own check); they share mErrorText and the visibility
 * flag, and the result shows or hides the error on the view. setWidgetListener attaches
 * type-specific listeners so edits, selections and location changes reach
 * WidgetListener.onValueChange with this widget as the source. Several features reach private view
 * fields and @EnableFormPlugin view methods by reflection, and only print stack traces when these
 * are missing. For ICheckView controls, initData must load options before defaults and text-input
 * settings apply.
 */
package com.ixderio.common.common.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderio.agmobile.busi.bpm.common.model.JumpItem;
import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.busi.bpm.form.model.Property;
import com.ixderio.agmobile.common.lib.common.Function;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.AGEditField;
import com.ixderio.agmobile.common.view.combineview.AGEditText;
import com.ixderio.agmobile.common.view.combineview.AGFormButton;
import com.ixderio.agmobile.common.view.combineview.AGImagePicker;
import com.ixderio.agmobile.common.view.combineview.AGMultiCheckWithSpinner;
import com.ixderio.agmobile.common.view.combineview.AGTextInterval;
import com.ixderio.agmobile.common.view.combineview.AgFilePicker;
import com.ixderio.agmobile.common.view.combineview.ICheckView;
import com.ixderio.agmobile.common.view.combineview.ICombineView;
import com.ixderio.agmobile.common.view.combineview.IFormatView;
import com.ixderio.agmobile.common.view.combineview.IIntentView;
import com.ixderio.agmobile.common.view.floatingsearchview.util.Util;
import com.ixderio.common.R;
import com.ixderio.common.common.BaseApplication;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.model.SampleItemInfoPopUpBean;
import com.ixderio.common.common.view.AGYearTimeInterval;
import com.ixderio.common.common.view.NewAGHelpInfoTextInterval;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.SampleItemInfoPopUp;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.TipDivider;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.view.plugin.EnableFormPlugin;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * T is the value type the combine view returns from getValue and accepts in setValue. P is the
 * data type handed to initData, which passes it straight to ICheckView.initData.
 */
public class BaseFormWidget<T, P> {
    /**
     * 保存时才为必填的元素
     */
    public static final String PROPERTY_REQUIRED_WHEN_SAVE = "PROPERTY_REQUIRED_WHEN_SAVE";
    /**
     * 不论保存状态，始终进行必填校验的元素
     */
    public static final String PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE = "PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE";
    /**
     * Widget property key whose object value, when it is a Function, checkFunction applies to the
     * string value during validation.
     */
    public static final String PROPERTY_VERIFY_METHOD = "PROPERTY_VERIFY_METHOD";
    /**
     * Popup kept across calls so initSampleItemInfoPopUp can reuse it. It is replaced when the
     * requested edit mode differs, or when showSampleInfo asks for a separate popup.
     */
    private SampleItemInfoPopUp sampleInfoPopUp;
    //子要素控制：key:子元素名称  value:子元素enable
    public static final String PROPERTY_SUB_ELEMENT_VALUE_MAP = "PROPERTY_SUB_ELEMENT_ENABLE_MAP";

    /* 上下文 */
    protected Context mContext;
    /* 控件组合等 */
    protected ICombineView<T> mICombineView;
    /* 是否必填 */
    protected boolean mRequired;
    /* 配置数据 */
    protected Element mElement;
    /* 表单状态 */
    protected int mFormState = 1;
    /* 是否只读 */
    protected boolean mReadOnly = false;
    /* 是否可用 */
    protected boolean mEnable = true;
    /* 是否可见 */
    protected boolean mVisible = true;
    //当输入控件有错误时显示的文字内容
    protected String mErrorText;
    //校验最大值
    protected int mMaxLimit;
    //校验最小值
    protected int mMinLimit;
    /* 保留字段 */
    protected String mReserveString;
    /* 接口回调 */
    protected WidgetListener mWidgetListener;
    /**
     * 保存时才为必填的元素
     */
    protected boolean mRequiredWhenSave;
    /**
     * 不论保存状态，始终进行必填校验的元素
     */
    protected boolean mValidateNoNeedRequiredWhenSave;
    /**
     * Plain stored counter. Nothing in this class reads it apart from getBadge.
     */
    protected int badge = 0;

    /**
     * Read from the requiredWhenInvisible property in showRequireTag. When the widget is hidden,
     * checkEmpty still tests for a value only if this flag is set, whatever mRequired holds.
     */
    protected boolean mRequiredWhenInvisible;
    /**
     * Sample info shown by the sample popup. Null means nothing has been entered, which
     * changeIvSampleInfoResource shows with the hollow-circle icon.
     */
    private SampleItemInfoPopUpBean mSampleItemInfoPopUpBean;

    public String getReserveString() {
        return mReserveString;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public void setReserveString(String reserveString) {
        mReserveString = reserveString;
    }

    /**
     * The element must carry a widget, because every property read below goes through
     * element.getWidget(). The save-time flags are read first, then the view is configured, and
     * the isEnable and isVisible properties are applied last.
     */
    public BaseFormWidget(@NonNull Context context, @NonNull Element element, ICombineView<T> iCombineView) {
        mContext = context;
        mElement = element;
        mICombineView = iCombineView;
        //是否保存时才为必填元素
        mRequiredWhenSave = element.getWidget().getBooleanProperty(PROPERTY_REQUIRED_WHEN_SAVE, false);
        // Both flags are stored even when the combine view is null. checkEmpty reads them at
        // validation time to decide whether a required value is tested.
        mValidateNoNeedRequiredWhenSave = element.getWidget().getBooleanProperty(PROPERTY_VALIDATE_NO_NEED_REQUIRED_WHEN_SAVE, false);
        // Must come after the two flags above, because setRequiredTagColorOnSave reads
        // mRequiredWhenSave to decide whether to recolour the required marker.
        initCombineView();
        // setEnable returns early when the combine view is null, so in that case mEnable keeps its
        // default of true.
        setEnable(element.getWidget().getBooleanProperty("isEnable", true));
        // setVisible stores the flag even with no view. A widget configured as invisible is
        // therefore skipped by the visibility-gated checks in validate.
        setVisible(element.getWidget().getBooleanProperty("isVisible", true));
    }

    //初始化控件中的配置
    public void initCombineView() {
        // Without a combine view no configuration is applied, and the limits and required flags
        // keep their field defaults.
        if (mICombineView == null) return;

        initFormButtonTag();
        setTitle();
        setRequiredTagColorOnSave();
        // The min and max limits read here are stored in fields that checkMinLimit and
        // checkMaxLimit use later. Values <= 0 disable those checks.
        setMinLimit();
        setMaxLimit();
        setHint();
        // Sets mRequired and mRequiredWhenInvisible from configuration. Validation reads both
        // flags.
        showRequireTag();
        // Hands validate to the view as a callback, so the view can run the full check chain
        // itself.
        helpValidate();
        setIsReturnCode();
        setShowDictChildren();
        setAllowCancelCheck();
        setFormat();
        setTextInputType();
        // Runs after setFormat and setTextInputType, so the default value goes into a view whose
        // formats and input type are already set. ICheckView defaults are skipped here and applied
        // in initData.
        setDefaultValue();
        setShowCleanBtn();
        setMode();
        setButton();
        setExtraTitles();
        setLayout();
        setJumpMapAction();
        setJumpToActivity();
        setVideoParameters();
        showTemplateBtn();
        setCommonTemplate();
        // Text sizes and colours come last. Title size defaults to 16; hint size defaults to 12
        // for file and image pickers and 16 for everything else.
        setTitleTextSize();
        setTitleTextColor();
        setHintTextSize();
        setHintTextColor();
    }

    /**
     * An empty or missing title leaves the view's existing title unchanged.
     */
    protected void setTitle() {
        if (mICombineView == null) return;
        String title = mElement.getWidget().getStringProperty("title");
        if (!StringUtil.isEmpty(title)) mICombineView.setTextViewName(title);
    }

    //若为保存时才显示必填，将必填的*修改颜色
    private void setRequiredTagColorOnSave() {
        // Searches the view's whole class hierarchy for a field named tv_requiredTag and recolours
        // it with the primary colour resource. An exception on one field is printed and the loop
        // moves on to the next field.
        if (this.mRequiredWhenSave) {
            //必填的*修改颜色
            try {
                Field[] fields = getAllFields(mICombineView);
                for (Field fie : fields) {
                    try {
                        fie.setAccessible(true);
                        if (StringUtil.isTwoStringEqual(fie.getName(), "tv_requiredTag")) {
                            // The field is assumed to hold a TextView. Any other type throws
                            // ClassCastException, which the inner catch prints.
                            TextView tv = (TextView) fie.get(mICombineView);
                            tv.setTextColor(mContext.getResources().getColor(R.color.agmobile_primary));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the save-time variant, colorRes goes straight into TextView.setTextColor. It must
     * therefore be a resolved colour value, not a resource id. The colour is applied whether or
     * not the field is required.
     */
    public void setRequiredTagColor(int colorRes) {
        //必填的*修改颜色
        try {
            Field[] fields = getAllFields(mICombineView);
            for (Field fie : fields) {
                try {
                    fie.setAccessible(true);
                    if (StringUtil.isTwoStringEqual(fie.getName(), "tv_requiredTag")) {
                        TextView tv = (TextView) fie.get(mICombineView);
                        tv.setTextColor(colorRes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers the declared fields, private ones included, of the object's class and every
     * superclass up to Object. The same name can appear once per declaring class, so the
     * name-matching loops may act more than once. A null object throws NullPointerException from
     * getClass.
     */
    public static Field[] getAllFields(Object object) {
        Class<?> clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        while (clazz != null) {
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }

    /**
     * Same empty check as the configured variant: an empty title leaves the current one in place.
     */
    public void setTitle(String title) {
        if (mICombineView == null) return;
        if (!StringUtil.isEmpty(title)) mICombineView.setTextViewName(title);
    }

    protected void setTitleTextSize() {
        if (mICombineView == null) return;
        // The default is 16 when titleTextSize is absent. The value goes to the view unchanged.
        int titleSize = mElement.getWidget().getIntProperty("titleTextSize", 16);
        mICombineView.setTitleTextSize(titleSize);
    }

    protected void setTitleTextColor() {
        if (mICombineView == null) return;
        // The integer property is treated as a colour resource id and defaults to
        // R.color.widget_text_key.
        int titleColorResId = mElement.getWidget().getIntProperty("titleTextColor", R.color.widget_text_key);
        mICombineView.setTitleTextColor(titleColorResId);
    }

    /**
     * 获取该表单中添加关注按钮的字段
     */
    private void initFormButtonTag() {
        // Only AGFormButton views take a tag field. For other views the property_tag property is
        // ignored.
        if (mICombineView != null && mICombineView instanceof AGFormButton) {
            String tagFiled = mElement.getWidget().getStringProperty("property_tag");
            if (!StringUtil.isEmpty(tagFiled))
                mICombineView.setTagField(tagFiled);
        }
    }

    //显示必填的*
    protected void showRequireTag() {
        if (mICombineView == null) return;
        // mRequired is re-read from configuration on every call. A value set through
        // setRequiredVisiable is therefore replaced whenever setFormState runs. In view state 3
        // the marker is hidden, but mRequired stays true, so validation still checks the field.
        mRequired = mElement.getWidget().getBooleanProperty("required", false);
        mRequiredWhenInvisible = mElement.getWidget().getBooleanProperty("requiredWhenInvisible", false);
        //查看状态下不显示必填标记
        mICombineView.showRequireTag(mFormState == 3 ? false : mRequired);
    }

    /**
     * Changes both the validation requirement and the visible marker at once. Unlike
     * showRequireTag, the marker follows the argument even in view state 3.
     */
    public void setRequiredVisiable(boolean requiredTag) {
        if (mICombineView == null) return;
        this.mRequired = requiredTag;
        mICombineView.showRequireTag(requiredTag);
    }

    public boolean isRequired() {
        return mRequired;
    }

    //设置hint
    protected void setHint() {
        if (mICombineView == null) return;
        // A missing tips property sets the hint to empty text instead of keeping the view's own
        // hint.
        String hint = mElement.getWidget().getStringProperty("tips", "");
        mICombineView.setHint(hint);
    }

    public void setHint(String hint) {
        if (mICombineView == null) return;
        mICombineView.setHint(hint);
    }

    protected void setHintTextSize() {
        if (mICombineView == null) return;
        int tipsSize;
        // File and image pickers default to size 12; all other views default to 16.
        if (mICombineView instanceof AgFilePicker || mICombineView instanceof AGImagePicker) {
            tipsSize = mElement.getWidget().getIntProperty("tipsTextSize", 12);
        } else {
            tipsSize = mElement.getWidget().getIntProperty("tipsTextSize", 16);
        }
        mICombineView.setHintTextSize(tipsSize);
    }

    protected void setHintTextColor() {
        if (mICombineView == null) return;
        // Treated as a colour resource id, with R.color.agmobile_text_caption as the default.
        int tipsColorResId = mElement.getWidget().getIntProperty("tipsTextColor", R.color.agmobile_text_caption);
        mICombineView.setHintTextColor(tipsColorResId);
    }

    /**
     * 显示提示信息
     */
    protected void showHint() {
        if (mICombineView == null) return;
        // The hint is hidden only in view state 3 and shown in every other state.
        mICombineView.showHint(mFormState == 3 ? false : true);
    }

    //设置校验最大值
    protected void setMaxLimit() {
        if (mICombineView == null) return;
        // The default of -1, or any value <= 0, leaves the view's own limit untouched and makes
        // checkMaxLimit pass.
        mMaxLimit = mElement.getWidget().getIntProperty("maxLimit", -1);
        if (mMaxLimit > 0) mICombineView.setMaxLimit(mMaxLimit);
    }

    /**
     * Stores the limit even when it is <= 0. Such a value turns off the max check in validate
     * without resetting the view's limit.
     */
    public void setMaxLimit(int maxLmit) {
        if (mICombineView == null) return;
        mMaxLimit = maxLmit;
        if (mMaxLimit > 0) mICombineView.setMaxLimit(mMaxLimit);
    }

    /**
     * 设置校验最小值
     */
    protected void setMinLimit() {
        if (mICombineView == null) return;
        // A value of -1 or any value <= 0 leaves the view untouched and makes checkMinLimit pass.
        mMinLimit = mElement.getWidget().getIntProperty("minLimit", -1);
        if (mMinLimit > 0) mICombineView.setMinLimit(mMinLimit);
    }

    /**
     * The field is updated even for values <= 0, which turns the min check off.
     */
    public void setMinLimit(int minLimit) {
        if (mICombineView == null) return;
        mMinLimit = minLimit;
        if (mMinLimit > 0) mICombineView.setMinLimit(mMinLimit);
    }

    /**
     * 设置校验帮助
     */
    protected void helpValidate() {
        if (mICombineView == null) return;
        // A method reference to validate, so any subclass override of validate or of the
        // individual checks is what the view triggers.
        mICombineView.helpValidate(this::validate);
    }

    //返回字典编码，还是名称
    protected void setIsReturnCode() {
        if (mICombineView != null && mICombineView instanceof ICheckView) {
            // Defaults to true, so check views return dictionary codes unless returnDictCode is
            // configured as false.
            boolean isReturnCode = mElement.getWidget().getBooleanProperty("returnDictCode", true);
            ((ICheckView) mICombineView).setIsReturnCode(isReturnCode);
        }
    }

    //是否需要父部门的子部门，在配置了查询key之后
    protected void setShowDictChildren() {
        if (mICombineView != null && mICombineView instanceof ICheckView) {
            // Defaults to false and applies only to ICheckView controls.
            boolean isDictChildren = mElement.getWidget().getBooleanProperty("showDictChildren", false);
            ((ICheckView) mICombineView).setShowDictChildren(isDictChildren);
        }
    }

    /**
     * 允许文本录入
     */
    protected void setAllowTextInput() {
        // Called from initData after the options are loaded. textInputCodes takes precedence over
        // textInputLabels. Hints are applied only when one of the two is set, and in that case
        // text input is forced on. For example, textInputCodes "a,b" sets the codes [a, b] and
        // enables text input regardless of the allowTextInput property.
        if (mICombineView != null && mICombineView instanceof ICheckView) {
            //添加代码录入选项 要优于 添加字串录入
            String textInputCodesStr = mElement.getWidget().getStringProperty("textInputCodes", "");
            String textInputLabelsStr = mElement.getWidget().getStringProperty("textInputLabels", "");
            boolean isSet = false;
            if (!textInputCodesStr.isEmpty()) {
                ((ICheckView) mICombineView).setTextInputCodes(textInputCodesStr.split(","));
                isSet = true;
            } else if (!textInputLabelsStr.isEmpty()) {
                ((ICheckView) mICombineView).setTextInputLabels(textInputLabelsStr.split(","));
                isSet = true;
            }
            if (isSet) {//只有在添加名称或代码录入项时，才也设置录入小字提示
                String textInputHintsStr = mElement.getWidget().getStringProperty("textInputHints", "");
                ((ICheckView) mICombineView).setAllowTextInput(true);
                ((ICheckView) mICombineView).setTextInputHints(textInputHintsStr.split(","));
            } else {
                // Reached only when neither codes nor labels are configured. The plain
                // allowTextInput flag, default false, then decides.
                boolean allowTextInput = mElement.getWidget().getBooleanProperty("allowTextInput", false);
                ((ICheckView) mICombineView).setAllowTextInput(allowTextInput);
            }
        }
    }

    //是否允许取消选中
    protected void setAllowCancelCheck() {
        if (mICombineView != null && mICombineView instanceof ICheckView) {
            // Defaults to true, so a selected item can be unchecked unless allowCancelCheck is
            // configured as false.
            boolean allowCancelCheck = mElement.getWidget().getBooleanProperty("allowCancelCheck", true);
            ((ICheckView) mICombineView).setAllowCancelCheck(allowCancelCheck);
        }
    }

    protected void setFormat() {
        if (mICombineView != null && mICombineView instanceof IFormatView) {
            // A null format leaves the view's own format in place. An empty string is still passed
            // on.
            String displayFormat = mElement.getWidget().getStringProperty("formatDisplay"); //输出数据格式化
            String valueFormat = mElement.getWidget().getStringProperty("formatValue");  //输入数据格式化
            if (displayFormat != null) ((IFormatView) mICombineView).setDisplayFormat(displayFormat);
            if (valueFormat != null) ((IFormatView) mICombineView).setValueFormat(valueFormat);
        }
    }

    protected void setDefaultValue() {
        // ICheckView controls get their default in initData instead, once their options are set.
        if (mICombineView == null || mICombineView instanceof ICheckView) {
            return;
        }
        // The cast to T is unchecked and erased, so the view receives the String as it is.
        // Exceptions thrown by setValue are printed and the widget keeps its prior value.
        Object defaultValue = mElement.getWidget().getStringProperty("defaultValue");
        if (defaultValue == null) return;
        try {
            setValue((T) defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //是否显示清除所有选项按钮
    protected void setShowCleanBtn() {
        if (mICombineView == null) return;
        // Defaults to false when showcleanbtn is absent.
        boolean showcleanbtn = mElement.getWidget().getBooleanProperty("showcleanbtn", false);
        mICombineView.setShowCleanBtn(showcleanbtn);
    }

    protected void setTextInputType() {
        if (mICombineView == null) return;
        // Defaults to text. textDigits is passed to setDigits only when it is non-empty.
        String inputType = mElement.getWidget().getStringProperty("textInputType", "text");
        mICombineView.setInputType(inputType);
        String digits = mElement.getWidget().getStringProperty("textDigits", "");
        if (!TextUtils.isEmpty(digits))
            mICombineView.setDigits(digits);
    }

    protected void setMode() {
        if (mICombineView == null) return;
        // The mode is applied only when configured; otherwise the view keeps its own mode.
        String mode = mElement.getWidget().getStringProperty("mode");
        if (mode != null) mICombineView.setMode(mode);
    }

    protected void setButton() {
        if (mICombineView == null) return;
        // Defaults to false, so the button is hidden unless showButton is configured.
        boolean showBtn = mElement.getWidget().getBooleanProperty("showButton", false);
        mICombineView.showButton(showBtn);
    }

    protected void setExtraTitles() {
        if (mICombineView == null) return;
        // The value is split on commas, so "a,b" gives two extra titles, a and b.
        String titles = mElement.getWidget().getStringProperty("extraTitle");
        if (titles != null)
            mICombineView.setExtraTitles(titles.split(","));
    }

    protected void setLayout() {
        if (mICombineView == null) return;
        // -100 marks an absent property, so height, minHeight or columnCount configured as exactly
        // -100 is never applied.
        int height = mElement.getWidget().getIntProperty("height", -100);
        if (height != -100)
            mICombineView.setHeight(height);
        int minHeight = mElement.getWidget().getIntProperty("minHeight", -100);
        if (minHeight != -100)
            mICombineView.setMinHeight(minHeight);
        int columnCount = mElement.getWidget().getIntProperty("columnCount", -100);
        if (columnCount != -100)
            mICombineView.setColumnCount(columnCount);
    }


    protected void setJumpMapAction() {
        if (mICombineView == null) return;
        // An empty or missing mapJumpActivity leaves the view without a map action.
        String mapAction = mElement.getWidget().getStringProperty("mapJumpActivity", "");
        if (!StringUtil.isEmpty(mapAction))
            mICombineView.setJumpMapAction(mapAction);
    }

    protected void setJumpToActivity() {
        if (mICombineView == null) return;
        // The object is cast to JumpItem with no type check. Any other type throws
        // ClassCastException.
        Object object = mElement.getWidget().getObjectProperty("jumpToActivity");
        if (object != null) {
            mICombineView.setJumpToActivity((JumpItem) object);
        }
    }

    protected void setVideoParameters() {
        // Applies only to AGImagePicker views.
        if (mICombineView == null || !(mICombineView instanceof AGImagePicker))
            return;
        // The defaults are quality 1 and duration -1. The duration is read as a double and
        // truncated, so 15.9 becomes 15.
        double videoQualityLevel = mElement.getWidget().getDoubleProperty("videoQuality", 1);
        int videoDuration = (int) mElement.getWidget().getDoubleProperty("videoDuration", -1);
        mICombineView.setVideoParameters(videoQualityLevel, videoDuration);
    }
    
    protected void showTemplateBtn() {
        // Applies only to AGEditField views; defaults to hidden.
        if (mICombineView == null || !(mICombineView instanceof AGEditField))
            return;
        boolean isShow = mElement.getWidget().getBooleanProperty("showTemplateBtn", false);
        mICombineView.showTemplateBtn(isShow);
    }

    //常用模板
    protected void setCommonTemplate() {
        if (mICombineView == null || !(mICombineView instanceof AGEditField))
            return;
        // When templatesCommon is absent, null is passed to the view.
        Object templates = mElement.getWidget().getObjectProperty("templatesCommon");
        mICombineView.setTemplateList(templates);
    }

    public View getView() {
        if (mICombineView == null) return null;
        return mICombineView.getView();
    }

    /**
     * 获取显示关注信息的字段
     */
    public String getTagFiled() {
        if (mICombineView != null && mICombineView instanceof AGFormButton) {
            return mICombineView.getTagField();
        }
        return null;
    }

    public View getButton() {
        if (mICombineView == null) return null;
        return mICombineView.getButton();
    }

    public View getSpinner() {
        // Returns null for anything that is not an AGMultiCheckWithSpinner.
        if (mICombineView == null || !(mICombineView instanceof AGMultiCheckWithSpinner))
            return null;
        return mICombineView.getSpinner();
    }

    /**
     * 初始化一些数据例如下拉框，单选框数据
     */
    public void initData(P data) {
        // Does nothing for non-ICheckView controls. For a check view it loads options, then
        // applies text-input settings, then a default. defaultSelection takes precedence: with
        // defaultSelection 2, setSelection(2) is called and defaultValue is never read.
        if (mICombineView == null) return;
        //下拉框数据
        if (mICombineView instanceof ICheckView) {
            ((ICheckView) mICombineView).initData(data);
            setAllowTextInput();
            int defaultSelectionPosition = mElement.getWidget().getIntProperty("defaultSelection", -1);
            if (defaultSelectionPosition != -1) {
                ((ICheckView) mICombineView).setSelection(defaultSelectionPosition);
            } else {
                Object defaultValueName = mElement.getWidget().getStringProperty("defaultValue");
                if (defaultValueName == null) return;
                try {
                    // Failures while applying the default value are swallowed without logging.
                    setValue((T) defaultValueName);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * 执行这个组合控件的具体校验规则
     */
    public boolean validate() {
        // The checks use non-short-circuit &=, so every check runs even after one fails. The error
        // shown is whichever failing check wrote mErrorText last. checkCombineView never writes
        // mErrorText, so its failure shows whatever text is already stored.
        if (mICombineView == null)
            return true;
        // A null name or unit becomes an empty string, so the limit messages still build without
        // them.
        String validateName = StringUtil.getNotNullString(mICombineView.getValidateName(), "");
        String validateUnit = StringUtil.getNotNullString(mICombineView.getValidateUnit(), "");
        boolean isVerify = true;
        isVerify &= checkEmpty(validateName);
        isVerify &= checkMinLimit(validateName, validateUnit);
        isVerify &= checkMaxLimit(validateName, validateUnit);
        isVerify &= checkRegex();
        isVerify &= checkFunction();
        isVerify &= checkCombineView();
        //显示错误信息
        if (!isVerify) {
            mICombineView.setErrorText(mErrorText);
            mICombineView.showErrorText(true);
        } else mICombineView.showErrorText(false);
        return isVerify;
    }

    /**
     * 检验正则表达式
     *
     * @return ：true->校验成功     false->校验失败
     */
    @SuppressWarnings("unchecked")
    protected boolean checkRegex() {
        // Hidden widgets and non-String values pass. Pattern.matches requires the whole value to
        // match, so the regex \d+ rejects "12a".
        if (!isVisible()) return true;
        if (!(getValue() instanceof String)) return true;
        String regex = mElement.getWidget().getStringProperty("regex");
        // The default remark is resolved through getView()'s context even when no regex is
        // configured.
        String regexRemark = mElement.getWidget().getStringProperty("regexRemark", this.getView().getContext().getString(R.string.validate_regex_failed));
        if (StringUtil.isEmpty(regex)) return true;
        if (!Pattern.matches(regex, (String) getValue())) {
            mErrorText = regexRemark;
            return false;
        }
        return true;
    }

    /**
     * 检验最大限制
     */
    protected boolean checkMaxLimit(String validateName, String validateUnit) {
        if (!isVisible()) return true;
        // The check is off unless a positive limit was set in configuration or through
        // setMaxLimit.
        if (mMaxLimit <= 0) return true;

        // A check view's value is a comma-separated code string, so "a,b,c" counts as 3 against
        // the limit.
        if (mICombineView instanceof ICheckView) {//若是可以下拉选择的项，校验时会传code进来，而不是想要的内容
            //按以逗号分隔的code个数判断
            String value = (String) getValue();
            String[] codes = value.split(",");
            return checkMaxLimitByLength(validateName, validateUnit, codes.length);
        } else if (getValue() instanceof String) {//其他文本类的，得判断获取到的字符的字节长度，而不是字符数量
            String value = (String) getValue();
            //按GB2312字节数的一半计算长度
            int valueLength = 0;
            if (value != null) {
                try {
                    // GB2312 stores ASCII in one byte and Chinese characters in two. Halving
                    // counts a Chinese character as 1 and ASCII as one half, with integer
                    // division: "中文" gives 4/2=2, and "abc" gives 3/2=1. A null value counts as 0.
                    valueLength = value.getBytes("GB2312").length / 2;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return checkMaxLimitByLength(validateName, validateUnit, valueLength);
        } else if (getValue() instanceof List) {
            List value = (List) getValue();
            int size = value.size();
            return checkMaxLimitByLength(validateName, validateUnit, size);
        }
        return true;
    }

    /**
     * Builds the message from the name, a localized phrase, the limit and the unit. With limit 100
     * and unit "m", the text ends in "100m".
     */
    protected boolean checkMaxLimitByLength(String validateName, String validateUnit, int length) {
        if (length > mMaxLimit) {
            mErrorText = new StringBuffer(validateName).append(mContext.getString(R.string.validate_check_max_limit))
                    .append(mMaxLimit).append(validateUnit).toString();
            return false;
        }
        return true;
    }

    /**
     * 检验最小限制
     */
    protected boolean checkMinLimit(String validateName, String validateUnit) {
        if (!isVisible()) return true;
        // The check is off unless a positive minimum was set.
        if (mMinLimit <= 0) return true;

        if (mICombineView instanceof ICheckView) {//若是可以下拉选择的项，校验时会传code进来，而不是想要的内容
            //按以逗号分隔的code个数判断
            String value = (String) getValue();
            String[] codes = value.split(",");
            return checkMinLimitByLength(validateName, validateUnit, codes.length);
        } else if (getValue() instanceof String) {//其他文本类的，按字符数量判断
            // Unlike the max check, plain text is counted in characters, so "abc" counts as 3 here
            // but as 1 against the maximum.
            return checkMinLimitByLength(validateName, validateUnit, ((String) getValue()).length());
        } else if (getValue() instanceof List) {
            List value = (List) getValue();
            int size = value.size();
            return checkMinLimitByLength(validateName, validateUnit, size);
        }
        return true;
    }

    /**
     * Same message shape as the max variant, using the min phrase and mMinLimit.
     */
    private boolean checkMinLimitByLength(String validateName, String validateUnit, int length) {
        if (length < mMinLimit) {
            mErrorText = new StringBuffer(validateName).append(mContext.getString(R.string.validate_check_min_limit))
                    .append(mMinLimit).append(validateUnit).toString();
            return false;
        }
        return true;
    }

    /**
     * The index is not forwarded. The listener receives checkedId as the changed value.
     */
    private void notifyItemSelected(String checkedId, Object behindPerformValue, int index, boolean checked) {
        mWidgetListener.onValueChange(BaseFormWidget.this, checkedId, behindPerformValue, checked);
    }

    /**
     * Sends the whole AGSelectParam as the value, with no extra value and checked set to true.
     */
    private void notifyLocationChange(AGSelectParam param) {
        mWidgetListener.onValueChange(BaseFormWidget.this, param, null, true);
    }

    /**
     * Forwards the index as the value instead of checkedId.
     */
    private void notifyItemClick(String checkedId, Object behindPerformValue, int index, boolean checked) {
        mWidgetListener.onValueChange(BaseFormWidget.this, index, behindPerformValue, checked);
    }

    /**
     * 检验不为空
     */
    protected boolean checkEmpty(String validateName) {
        // A visible required field is tested when it is save-only, or when neither the danger nor
        // the country form flag is set, or when it is always validated. Otherwise it passes. A
        // hidden field is tested only through mRequiredWhenInvisible.
        if (isVisible()) {
            //若是需要保存时才校验的必填项，判断是否由当前操作点出
            if (mRequired && (this.mRequiredWhenSave || (!HouseUrlManager.IS_DANGER_FORM && !HouseUrlManager.IS_COUNTRY_FORM) || this.mValidateNoNeedRequiredWhenSave))
                return checkEmptyByType();
        } else {
            if (mRequiredWhenInvisible) return checkEmptyByType();
        }
        return true;
    }

    /**
     * 根据传入控件类型检验不为空
     */
    protected boolean checkEmptyByType() {
        // Null fails for every type. Strings fail when StringUtil.isEmpty is true, lists fail when
        // empty, and AGSelectParam fails when its address is empty. Any other non-null type
        // passes.
        T t = getValue();
        if (t == null) {
            mErrorText = mContext.getString(R.string.validate_check_empty);
            return false;
        }
        boolean isSuccess = true;
        if (t instanceof String) {
            isSuccess = !StringUtil.isEmpty((String) t);
        } else if (t instanceof List) {
            isSuccess = ((List) t).size() != 0;
        } else if (t instanceof AGSelectParam) {
            if (TextUtils.isEmpty(((AGSelectParam) t).getAddr())) isSuccess = false;
        }
        if (!isSuccess) mErrorText = mContext.getString(R.string.validate_check_empty);
        return isSuccess;
    }

    /**
     * 检测控件组合的校验
     *
     * @return ：true->校验通过        false->校验未通过
     */
    protected boolean checkCombineView() {
        // Delegates to the view's own check, skipped for a missing view or a hidden widget.
        if (mICombineView == null) return true;
        if (!isVisible()) return true;
        return mICombineView.checkCombineView();
    }

    public T getValue() {
        if (mICombineView == null) return null;
        return mICombineView.getValue();
    }

    /**
     * 获取组合View值得类型，不是一定返回对应的结果
     */
    public Type getValueType() {
        // Returns whatever the view reports, or null when there is no view.
        if (mICombineView == null) return null;
        return mICombineView.getValueType();
    }

    /**
     * Passes the value straight to the view. Without a view the call does nothing.
     */
    public void setValue(T value) {
        if (mICombineView == null) return;
        if (value instanceof String && value == null) {
            value = (T) "";
        }
        mICombineView.setValue(value);
    }

    public boolean isEnable() {
        return mEnable;
    }

    /**
     * Overrides must call super. The field and the view are updated only when a combine view
     * exists.
     */
    @CallSuper
    public void setEnable(boolean enable) {
        if (mICombineView == null) return;
        mEnable = enable;
        mICombineView.setEnable(mEnable);
    }

    /**
     * Overrides must call super. Without a view, mReadOnly keeps its previous value.
     */
    @CallSuper
    public void setReadOnly(boolean readOnly) {
        if (mICombineView == null) return;
        mReadOnly = readOnly;
        mICombineView.setReadOnly(mReadOnly);
    }

    /**
     * 是否可见
     */
    public boolean isVisible() {
        return mVisible;
    }

    /**
     * GONE removes the view from layout entirely. mVisible is stored even without a view, and the
     * visibility-gated checks in validate read it.
     */
    @CallSuper
    public void setVisible(boolean visible) {
        mVisible = visible;
        if (getView() != null) {
            if (mVisible) {
                getView().setVisibility(View.VISIBLE);
            } else {
                getView().setVisibility(View.GONE);
            }
        }
    }

    public Element getElement() {
        return mElement;
    }

    public int getFormState() {
        return mFormState;
    }

    /**
     * States 1 and 2 re-enable and clear read-only only when isEnable is configured true, so a
     * widget configured as disabled stays disabled. State 3 disables the view and makes it
     * read-only. Any other value changes nothing here but still refreshes the required marker and
     * the hint.
     */
    public void setFormState(int formState) {
        mFormState = formState;
        switch (mFormState) {
            case 1:   //添加表单
            case 2: //编辑表单
                //恢复表单配置中的初始状态
                if (mElement.getWidget().getBooleanProperty("isEnable", true)) {
                    setEnable(true);
                    setReadOnly(false);
                }
                break;
            case 3:  //查看表单
                setEnable(false);
                setReadOnly(true);
                break;
            default:
                break;
        }
        // Both calls read mFormState, so they must follow the assignment above.
        showRequireTag();
        showHint();
    }

    public WidgetListener getWidgetListener() {
        return mWidgetListener;
    }

    /**
     * The listener is stored even when null, but views are wired only for a non-null listener.
     * Each type check is a separate if, so a view matching several types gets each matching
     * listener.
     */
    public void setWidgetListener(WidgetListener widgetListener) {
        mWidgetListener = widgetListener;
        if (mICombineView == null || mWidgetListener == null) return;

        // Selections forward the checked id and the extra value through notifyItemSelected.
        if (mICombineView instanceof ICheckView) { //下拉类
            ((ICheckView) mICombineView).setOnItemSelectedListener((checkedId, behindPerformValue, index, checked) -> {
                notifyItemSelected(checkedId, behindPerformValue, index, checked);
            });
        }
        if (mICombineView instanceof IMapCombineView) { //地图类
            ((IMapCombineView) mICombineView).helpNotifyLocationChange(param -> {
                notifyLocationChange(param);
            });
        }
        if (mICombineView instanceof AGFormButton) { //是否关注类
            ((AGFormButton) mICombineView).setOnItemClickListener((checkedId, behindPerformValue, index, checked) -> {
                notifyItemClick(checkedId, behindPerformValue, index, checked);
            });
        }

        // Editable tag fields report their value only when they lose focus, not on each keystroke.
        if (mICombineView instanceof TagAGEditText) { //可赋值文本类
            //失去焦点时通知值变化
            ((TagAGEditText) mICombineView).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus)
                        mWidgetListener.onValueChange(BaseFormWidget.this, getValue(), null, true);
                }
            });
        }
        // Reports the current value after each text change in the picker.
        if (mICombineView instanceof YearTimePicker) {
            ((YearTimePicker) mICombineView).addTextValueChangeListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mWidgetListener.onValueChange(BaseFormWidget.this, getValue(), null, true);
                }
            });
        }
        if (mICombineView instanceof AGYearTimeInterval) {
            ((AGYearTimeInterval) mICombineView).addTextValueChangeListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mWidgetListener.onValueChange(BaseFormWidget.this, getValue(), null, true);
                }
            });
        }
        // Tests the root view returned by getView(), not the combine view itself. It fires after
        // every text change.
        if (mICombineView.getView() instanceof AGEditText) { //文本输入类型框
            ((AGEditText) mICombineView.getView()).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mWidgetListener.onValueChange(BaseFormWidget.this, getValue(), null, true);
                }
            });
        }
        // Registers two watchers, one per input box, and each reports the combined value from
        // getValue.
        if (mICombineView instanceof AGTextInterval) { //起始终止双输入框
            ((AGTextInterval) mICombineView).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mWidgetListener.onValueChange(BaseFormWidget.this, getValue(), null, true);
                }
            }, new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    mWidgetListener.onValueChange(BaseFormWidget.this, getValue(), null, true);
                }
            });
        }

    }

    /**
     * String.valueOf turns a null value into the text "null".
     */
    public String getStringValue() {
        T val = getValue();
        return String.valueOf(val);
    }

    /**
     * Splits the relativeElement property on commas, so "a,b" gives [a, b].
     */
    public String[] getRelativeElementCodes() {
        String s = mElement.getWidget().getStringProperty("relativeElement", "");
        return s.split(",");
    }

    /**
     * 设置调用Activity的请求码
     */
    public void setRequestCode(int requestCode) {
        // Ignored by views that are not IIntentView.
        if (mICombineView == null) return;
        if (mICombineView instanceof IIntentView) {
            ((IIntentView) mICombineView).setRequestCode(requestCode);
        }
    }

    /**
     * 获取调用Activity的请求码
     */
    public int getRequestCode() {
        // -1 means there is no view or the view does not start activities.
        if (mICombineView == null) return -1;
        if (mICombineView instanceof IIntentView) {
            return ((IIntentView) mICombineView).getRequestCode();
        }
        return -1;
    }

    /**
     * 设置是否保存时才为必填项
     */
    public void setRequiredWhenSave(boolean requiredWhenSave) {
        // Changes only the validation rule. The marker colour set at construction is not updated.
        this.mRequiredWhenSave = requiredWhenSave;
    }

    /**
     * Forwarded only to IIntentView controls, which match requestCode themselves.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mICombineView == null) return;
        if (mICombineView instanceof IIntentView)
            ((IIntentView) mICombineView).onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        if (mICombineView == null) return;
        if (mICombineView instanceof IIntentView)
            ((IIntentView) mICombineView).onDestroy();

        // YearTimePicker also receives onDestroy, separately from the IIntentView branch.
        if (mICombineView instanceof YearTimePicker)
            ((YearTimePicker) mICombineView).onDestroy();
    }

    public void onResume() {
        if (mICombineView == null) return;
        if (mICombineView instanceof IIntentView)
            ((IIntentView) mICombineView).onResume();
    }

    public void onPause() {
        if (mICombineView == null) return;
        if (mICombineView instanceof IIntentView)
            ((IIntentView) mICombineView).onPause();
    }

    /**
     * Reuses the popup unless its edit mode differs. A changed description or value alone does not
     * recreate it.
     */
    public SampleItemInfoPopUp initSampleItemInfoPopUp(boolean allEditStatus, String description) {
        if (sampleInfoPopUp == null) {
            sampleInfoPopUp = new SampleItemInfoPopUp(mContext, allEditStatus, description, getValue());
        } else {//存在，但是绑定的功能不一致
            if (sampleInfoPopUp.isCanEdit() != allEditStatus) {
                sampleInfoPopUp = new SampleItemInfoPopUp(mContext, allEditStatus, description, getValue());
            }
        }
        return sampleInfoPopUp;
    }

    /**
     * Finds a field named ll_bg by reflection and colours it only when isHighRisk is true. A false
     * argument never resets the colour. The colour comes from the application context's resources.
     */
    public void showDangerInfo(boolean isHighRisk) {
        View ll_bg = null;
        try {
            Field[] fields = getAllFields(mICombineView);
            for (Field fie : fields) {
                try {
                    fie.setAccessible(true);
                    if (StringUtil.isTwoStringEqual(fie.getName(), "ll_bg")) {
                        ll_bg = (View) fie.get(mICombineView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ll_bg != null && isHighRisk) {
            ll_bg.setBackgroundColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.danger_multiplexing));
        }
    }

    public void showSampleTarget(int sampleResource) {
        showSampleTarget(sampleResource, false);
    }

    /**
     * The title view is taken from six known view types; any other type gets nothing. Resource 0
     * clears all compound drawables. Otherwise a 12dp icon goes on the left with 2dp padding, or a
     * 5dp icon on the right with 5dp padding.
     */
    public void showSampleTarget(int sampleResource, boolean baseLeft) {
        TextView tv_sample = null;
        try {
            if (mICombineView instanceof NewAGMultiCheck) {
                tv_sample = ((NewAGMultiCheck) mICombineView).getTitleTv();
            } else if (mICombineView instanceof TagAGEditText) {
                tv_sample = ((TagAGEditText) mICombineView).getTitleTv();
            } else if (mICombineView instanceof YearTimePicker) {
                tv_sample = ((YearTimePicker) mICombineView).getTitleTv();
            } else if (mICombineView instanceof TipDivider) {
                tv_sample = ((TipDivider) mICombineView).getTitleTv();
            } else if (mICombineView instanceof NewAGImagePicker) {
                tv_sample = ((NewAGImagePicker) mICombineView).getTitleTv();
            } else if (mICombineView instanceof NewAGHelpInfoTextInterval) {
                tv_sample = ((NewAGHelpInfoTextInterval) mICombineView).getTitleTv();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tv_sample != null) {
            if (sampleResource == 0) {
                tv_sample.setCompoundDrawables(null, null, null, null);
            } else {
                Drawable drawable = mContext.getDrawable(sampleResource);
                if (baseLeft) {
                    // setCompoundDrawables uses the drawable's own bounds, so the bounds must be
                    // set first.
                    drawable.setBounds(0, 0, Util.dpToPx(12), Util.dpToPx(12));
                    tv_sample.setCompoundDrawables(drawable, null, null, null);
                    tv_sample.setCompoundDrawablePadding(Util.dpToPx(2));
                } else {
                    drawable.setBounds(0, 0, Util.dpToPx(5), Util.dpToPx(5));
                    tv_sample.setCompoundDrawables(null, null, drawable, null);
                    tv_sample.setCompoundDrawablePadding(Util.dpToPx(5));
                }
            }
        }
    }

    /**
     * 显示抽样信息弹窗框
     *
     * @param isHighRisk        是否显示抽样点
     * @param allEditStatus     是否可编辑，false为只读
     * @param sampleItemInfo    已有的抽样信息
     * @param clickProcessOther 点确定后，别的界面额外进行别的操作
     */
    public void showSampleInfo(boolean isHighRisk, boolean allEditStatus, SampleItemInfoPopUpBean sampleItemInfo, SampleItemInfoPopUp.ISampleItemInfoPopUpClick clickProcessOther) {
        showSampleInfo(isHighRisk, allEditStatus, sampleItemInfo, clickProcessOther, false);
    }

    /**
     * 显示抽样信息弹窗框
     *
     * @param isHighRisk       是否显示抽样点
     * @param allEditStatus    是否可编辑，false为只读
     * @param sampleItemInfo   已有的抽样信息
     * @param clickListener    点确定后，别的界面额外进行别的操作
     * @param isSeparatePopUps 是否新建/单独使用弹窗
     */
    public void showSampleInfo(boolean isHighRisk, boolean allEditStatus, SampleItemInfoPopUpBean sampleItemInfo, SampleItemInfoPopUp.ISampleItemInfoPopUpClick clickListener, boolean isSeparatePopUps) {
        // Single-element arrays let the anonymous click listener below read views found by the
        // reflection loop.
        final View[] rl_sample_info = {null};
        final ImageView[] iv_sample_info = {null};
        try {
            Field[] fields = getAllFields(mICombineView);
            for (Field fie : fields) {
                try {
                    fie.setAccessible(true);
                    if (StringUtil.isTwoStringEqual(fie.getName(), "iv_sample_info")) {
                        iv_sample_info[0] = (ImageView) fie.get(mICombineView);
                    } else if (StringUtil.isTwoStringEqual(fie.getName(), "rl_sample_info")) {
                        rl_sample_info[0] = (View) fie.get(mICombineView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing happens unless the view declares both iv_sample_info and rl_sample_info.
        if (iv_sample_info[0] != null && rl_sample_info[0] != null) {
            if (isHighRisk) {
                // A missing title property yields an empty title.
                String itemTitle = "";
                if (mElement.getWidget().getProperty("title") == null) {
                    itemTitle = "";
                } else {
                    itemTitle = mElement.getWidget().getProperty("title").getValue();
                }
                // An existing bean is re-keyed with this element's code and title. Its column name
                // is filled only when it is absent.
                if (sampleItemInfo != null) {
                    sampleItemInfo.setKey(mElement.getElementCode());
                    sampleItemInfo.setValue(itemTitle);
                    if (StringUtil.isNull(sampleItemInfo.getColumnKeyCh()))
                        sampleItemInfo.setColumnKeyCh(itemTitle);
                    this.mSampleItemInfoPopUpBean = sampleItemInfo;
                } else {
                    // Without existing info, a default bean is built from the current value, cast
                    // to String.
                    this.mSampleItemInfoPopUpBean = SampleItemInfoPopUpBean.getDefInstans(mElement.getElementCode(), itemTitle, (String) getValue());
                }
                // A separate popup is built fresh and replaces the shared one. Otherwise the
                // shared popup is reused or rebuilt according to edit mode.
                if (isSeparatePopUps) {//是否新建/单独使用弹窗  避免弹窗重用，会影响其余的
                    sampleInfoPopUp = new SampleItemInfoPopUp(mContext, allEditStatus, isSeparatePopUps, mElement.getElementCode(), getValue());
                } else {
                    initSampleItemInfoPopUp(allEditStatus, mElement.getElementCode());
                }
                // Loads the bean into the popup before any click can show it.
                sampleInfoPopUp.setData(this.mSampleItemInfoPopUpBean);
                // The bean is read when clicked, so a later confirm changes what the next click
                // shows.
                rl_sample_info[0].setOnClickListener(view -> showSampleInfoPopUp(view));
                // On confirm, the stored bean is replaced and the icon refreshed before the
                // caller's listener, if any, is told.
                sampleInfoPopUp.setCliskListent(new SampleItemInfoPopUp.ISampleItemInfoPopUpClick() {
                    @Override
                    public void clickSure(SampleItemInfoPopUpBean codeAndNameBean) {
                        mSampleItemInfoPopUpBean = codeAndNameBean;
                        changeIvSampleInfoResource(iv_sample_info[0]);
                        if (clickListener != null)
                            clickListener.clickSure(codeAndNameBean);
                    }
                });
            }
            // Runs even when isHighRisk is false: the icon is refreshed and the container is
            // hidden.
            changeIvSampleInfoResource(iv_sample_info[0]);
            rl_sample_info[0].setVisibility(isHighRisk ? View.VISIBLE : View.GONE);
        }
    }

    private void showSampleInfoPopUp(View view) {
        sampleInfoPopUp.show(view, mSampleItemInfoPopUpBean);
    }

    /**
     * A result of "0" shows the fail icon. A bean with a change message or time, whose sample time
     * is before the change time, shows the change icon. Everything else shows the normal icon.
     */
    public void changeIvSampleInfoResource(ImageView ivSampleInfo) {
        if (mSampleItemInfoPopUpBean == null) {//没填过抽样信息  显示为空心圆
            ivSampleInfo.setImageResource(R.drawable.ic_samp_yew);
            return;
        }
        boolean changed = false;
        boolean oldExist = false;
        boolean sampleResultBad = StringUtil.isTwoStringEqual("0", mSampleItemInfoPopUpBean.getResult());
        //判断有没有被改动(备注/改变信息)
        if ((StringUtil.isNotEmpty(mSampleItemInfoPopUpBean.getChangeMsg())) ||
                (StringUtil.isNotEmpty(mSampleItemInfoPopUpBean.getChangeTime()))) {//更新过
            changed = true;
        }
        //判断抽样时间是否早于修改时间
        try {
            // A null or unparseable change time throws, which sets oldExist to false and leads to
            // the normal icon.
            Date changeDate = parseServerTime(mSampleItemInfoPopUpBean.getChangeTime(), "");
            long changeAllDate = changeDate.getTime();
            // A missing sample time counts as 0, so any change time after the epoch makes oldExist
            // true.
            long sampleAllDate = mSampleItemInfoPopUpBean.getSampleTime() == null ? 0 : mSampleItemInfoPopUpBean.getSampleTime();
            oldExist = sampleAllDate < changeAllDate;
        } catch (Exception e) {
            oldExist = false;
            e.printStackTrace();
        }
        if (sampleResultBad) {//不合格
            ivSampleInfo.setImageResource(R.drawable.ic_samp_no);
        } else if (!changed || !oldExist) {//合格  显示正常圆点
            ivSampleInfo.setImageResource(R.drawable.ic_samp_yew);
        } else {//有改动  显示改过的向下箭头
            ivSampleInfo.setImageResource(R.drawable.ic_samp_change);
        }
    }

    /**
     * A null or empty format falls back to yyyy-MM-dd HH:mm:ss. Parsing uses a fixed GMT+8 zone,
     * so the result does not depend on the device time zone. A null time throws
     * NullPointerException.
     */
    public static Date parseServerTime(String time, String format) throws ParseException {
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINESE);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return sdf.parse(time);
    }


    /**
     * Set only by a successful setWidgetPluginEnable. While false, isFormChecked returns true and
     * setFormChecked does nothing.
     */
    public boolean isFormPluginEnable = false;

    /** 查找这个view中是否有实现了定义的小组件方法 */

    public void setWidgetPluginEnable() {
        // getMethods lists public methods, inherited ones included, in no specified order. The
        // first method annotated ENABLE is invoked and the loop stops. The flag is set only when
        // that invocation succeeds.
        if (mICombineView == null) return;
        Method[] methods = mICombineView.getView().getClass().getMethods();
        for (Method method : methods) { //遍历检测
            EnableFormPlugin enableFormPlugin = method.getAnnotation(EnableFormPlugin.class);
            if (enableFormPlugin != null && enableFormPlugin.value() == EnableFormPlugin.FormPluginType.ENABLE) {
                method.setAccessible(true);
                try {
                    // new Object[]{null} passes one null argument, so the annotated method must
                    // take exactly one parameter.
                    method.invoke(mICombineView.getView(), new Object[]{null});
                    isFormPluginEnable = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


    /**
     * Returns the boolean from the first CHECKED method. It returns true when plugins are off,
     * when no such method exists, or when the invocation or its unboxing fails.
     */
    public boolean isFormChecked() {
        if (mICombineView == null || !isFormPluginEnable) return true;
        Method[] methods = mICombineView.getView().getClass().getMethods();
        for (Method method : methods) { //遍历检测
            EnableFormPlugin enableFormPlugin = method.getAnnotation(EnableFormPlugin.class);
            if (enableFormPlugin != null && enableFormPlugin.value() == EnableFormPlugin.FormPluginType.CHECKED) {
                method.setAccessible(true);
                try {
                    Object b = method.invoke(mICombineView.getView(), new Object[]{null});
                    return (boolean) b;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return true;
    }

    /** check点击时调用小控件设置背景颜色 */
    public void setFormChecked(boolean checked) {
        // Invokes the first method annotated SET with the checked flag. Failures are printed and
        // ignored.
        if (mICombineView == null || !isFormPluginEnable) return;
        Method[] methods = mICombineView.getView().getClass().getMethods();
        for (Method method : methods) { //遍历检测
            EnableFormPlugin enableFormPlugin = method.getAnnotation(EnableFormPlugin.class);
            if (enableFormPlugin != null && enableFormPlugin.value() == EnableFormPlugin.FormPluginType.SET) {
                method.setAccessible(true);
                try {
                    method.invoke(mICombineView.getView(), checked);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


    /**
     * For a ViewGroup with children, the first child is coloured, because some controls wrap their
     * content in a layout. Otherwise the group or view itself is coloured. colorRes is passed to
     * setBackgroundColor, so it must be a colour value.
     */
    public void setBackgroundColor(int colorRes) {
        if (getView() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) getView();
            if (viewGroup.getChildCount() > 0) {
                View view = ((ViewGroup) getView()).getChildAt(0);
                //部分控件是布局形式
                view.setBackgroundColor(colorRes);
            } else {
                viewGroup.setBackgroundColor(colorRes);
            }
        } else {
            getView().setBackgroundColor(colorRes);
        }
    }

    /**
     * Only updates an existing regexRemark property; nothing is added when it is absent.
     * checkRegex reads the new text on the next validation.
     */
    public void setRegexRemark(String regex) {
        Property property = mElement.getWidget().getProperty("regexRemark");
        if(property != null){
            property.setValue(regex);
        }
    }

    /**
     * Returns null unless the property holds a Map. Entries are not type-checked, so a wrong key
     * or value type shows up only when it is read.
     */
    public Map<String, String> getSubElementWithEnableValue() {
        Object    value     = mElement.getWidget().getObjectProperty(PROPERTY_SUB_ELEMENT_VALUE_MAP);
        Map<String, String> map = null;
        if (value != null && value instanceof Map) {
            try {
                map = (Map<String, String>) (value);
            } catch (Exception e) {
            }
        }
        return map;
    }

    /**
     * Overrides the configured title colour applied during initCombineView.
     */
    public void setTitleTextColor(int color) {
        if (mICombineView == null) return;
        mICombineView.setTitleTextColor(color);
    }

    public void setTitleTextSize(int size) {
        if (mICombineView == null) return;
        mICombineView.setTitleTextSize(size);
    }

    /**
     * 检验方法
     */
    @SuppressWarnings("unchecked")
    protected boolean checkFunction() {
        // A non-empty String result becomes the error message. A Boolean result is returned
        // directly, and false leaves mErrorText unchanged. Any other result passes. An exception
        // fails the check with a fixed Chinese message.
        if (!isVisible()) return true;
        if (!(getValue() instanceof String)) return true;
        Function function = null;
        Object object = mElement.getWidget().getObjectProperty(PROPERTY_VERIFY_METHOD);
        if(object instanceof Function) {
            function = (Function) mElement.getWidget().getObjectProperty(PROPERTY_VERIFY_METHOD);
        }
        if (function != null) {
            try {
                Object result = function.apply(getValue().toString());
                if (result instanceof String) {
                    if (!TextUtils.isEmpty(result.toString())) {
                        mErrorText = result.toString();
                        return false;
                    }
                } else if (result instanceof Boolean) {
                    return (Boolean) result;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mErrorText = "校验规则无效";
                return false;
            }
        }
        return true;
    }

    /**
     * Temporarily sets mVisible to true so every check runs as for a visible widget, without
     * touching the view's on-screen visibility. checkEmpty then uses its visible branch, so
     * mRequiredWhenInvisible is not consulted.
     */
    public boolean validateWhenNotVisible(){
        if (mICombineView == null) return true;
        boolean visible = mVisible;
        mVisible = true;
        String validateName = StringUtil.getNotNullString(mICombineView.getValidateName(), "");
        String validateUnit = StringUtil.getNotNullString(mICombineView.getValidateUnit(), "");
        boolean isVerify = true;
        isVerify &= checkEmpty(validateName);
        isVerify &= checkMinLimit(validateName, validateUnit);
        isVerify &= checkMaxLimit(validateName, validateUnit);
        isVerify &= checkRegex();
        isVerify &= checkFunction();
        isVerify &= checkCombineView();
        //显示错误信息
        if (!isVerify) {
            mICombineView.setErrorText(mErrorText);
            mICombineView.showErrorText(true);
        } else mICombineView.showErrorText(false);
        // Restores the caller's visibility flag before returning, so later validate calls see the
        // original state.
        mVisible = visible;
        return isVerify;
    }
}
