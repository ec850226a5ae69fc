/*
 * Turns a form element into a widget based on its widget code. Each recognised code gets its own
 * view wrapped in BaseFormWidget. The "textarea" code gets a NewAGEditField in NewFormWidget, and
 * FORM_GROUP gets a FormWidgetKit built from the element alone. Any other code goes to the base
 * WidgetFactory. The isReview flag only reaches the text box, two of the checkbox views and the
 * base factory; for those two checkbox codes, getFilterMode can override it from the element's
 * "filtermode" property.
 */
package com.ixderio.common.common.form;

import android.content.Context;
import android.text.TextUtils;

import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.busi.bpm.form.model.Property;
import com.ixderio.common.common.view.AGCustomTimeInterval;
import com.ixderio.common.common.view.AGMaxCurrentTimeInterval;
import com.ixderio.common.common.view.AGReuseMultiCheck;
import com.ixderio.common.common.view.AGUnDefTimeInterval;
import com.ixderio.common.common.view.AGYearTimeInterval;
import com.ixderio.common.common.view.AgRadioGroup;
import com.ixderio.common.common.view.CanNotDisableAGMultiCheck;
import com.ixderio.common.common.view.CanReSetTimeInterval;
import com.ixderio.common.common.view.DoubleFormButton;
import com.ixderio.common.common.view.GatherSafetyLayout;
import com.ixderio.common.common.view.GetAreaIdCheck;
import com.ixderio.common.common.view.ImageAndPdfFilePicker;
import com.ixderio.common.common.view.ListTagLayout;
import com.ixderio.common.common.view.NewAGFilterMultiCheck;
import com.ixderio.common.common.view.NewAGHelpInfoTextInterval;
import com.ixderio.common.common.view.NewAGImagePicker;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.NewAGMultiRadioGroup;
import com.ixderio.common.common.view.NewAGSpinner;
import com.ixderio.common.common.view.NewImageAndPdfFilePicker;
import com.ixderio.common.common.view.NewWEUICell;
import com.ixderio.common.common.view.NoMarkNewAGImagePicker;
import com.ixderio.common.common.view.OldHouseCheckView;
import com.ixderio.common.common.view.OldHouseYearTimePicker;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.TextFormMapView;
import com.ixderio.common.common.view.TipDivider;
import com.ixderio.common.common.view.TitleEditText;
import com.ixderio.common.common.view.TitleTipDivider;
import com.ixderio.common.common.view.UnEnableAGMultiCheck;
import com.ixderio.common.common.view.WrapCheckView;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.view.area.AreaPickView;
import com.ixderio.common.common.view.bottom_open_check.BottomOpenCheckView;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckView;
import com.ixderio.common.common.view.selecttag.SelectTagView;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.common.widget.FormWidgetKit;
import com.ixderio.common.common.widget.WidgetFactory;

import java.util.List;

public class AwWidgetFactory extends WidgetFactory {



    /**
     * 扩展单元类型
     */
    public static final String DIY_FORM_MAP = "DIY_FORM_MAP";//表单图层地图控件
    /**
     * Each constant's value is its own name, and create matches it with case-sensitive equals
     * against the element's widget code, so form definitions must use these exact strings. A
     * constant with no branch in create, such as CAN_ADDEXTRY_ARCGIS_MAP, is handled by the base
     * factory.
     */
    public static final String NEW_CHECK_BOX = "NEW_CHECK_BOX";//新的check_box容器控件
    public static final String WRAP_CHECK_BOX = "WRAP_CHECK_BOX";//能自动换行的check_box 控件
    public static final String NEW_FILTER_MULITI_CHECK = "NEW_FILTER_MULITI_CHECK";//过滤的multicheck
    public static final String UNENABLE_CHECK_BOX = "UNENABLE_CHECK_BOX";//不能禁用原选项的check
    public static final String CUSTOM_TIME_INTERVAL = "CUSTOM_TIME_INTERVAL";//自定义格式的日期控件
    public static final String UNDEF_TIME_INTERVAL = "UNDEF_TIME_INTERVAL";//非自定义格式的日期控件
    public static final String MAXCURRENT_TIME_INTERVAL = "MAXCURRENT_TIME_INTERVAL";//最大时间为当前时间的控件
    public static final String TITLE_EDITTEXT = "TITLE_EDITTEXT";//单一的EditText控件
    public static final String TAG_EDIT_TEXT = "TAG_EDIT_TEXT";//能设置标签的EditText控件
    public static final String CANRESET_TIME_INTERVAL = "CANRESET_TIME_INTERVAL";//能恢复到以前填报的日期控件
    public static final String ABLED_CHECKBOX_EXPAND = "ABLED_CHECKBOX_EXPAND";//能设置是否展开的AGMultiCheck控件
    public static final String HELPINFO_TEXTINTERVAL = "HELPINFO_TEXTINTERVAL";//可以显示帮助说明字段的EditText
    public static final String DOUBLIE_FORM_BUTTON = "DOUBLIE_FORM_BUTTON";//双按钮控件
    public static final String LIST_TAG_LAYOUT = "LIST_TAG_LAYOUT";//标签列表布局
    public static final String GATHER_SAFETY_LAYOUT = "GATHER_SAFETY_LAYOUT";//常规选择集合
    public static final String CAN_ADDEXTRY_ARCGIS_MAP = "CAN_ADDEXTRY_ARCGIS_MAP";//能添加直接访问地图链接的地图
    public static final String IMAGE_PDF_FILEPICKER = "IMAGE_PDF_FILEPICKER";//能同时选择图片和pdf文件的FilePicker
    public static final String IMAGE_PDF_FILEPICKER_NEW = "IMAGE_PDF_FILEPICKER_NEW";//新的能够添加图片和pdf的组件
    public static final String NEW_AREA_PICK = "NEW_AREA_PICK";//区域选择控件
    public static final String REUSE_CHECK_BOX = "REUSE_CHECK_BOX";//能够根据postion重组对应显示或隐藏的checkbox
    public static final String NOMARK_IMAGEPICKER = "NOMARK_IMAGEPICKER";//不带水印的imagepicker
    public static final String NEW_SPINNER = "NEW_SPINNER";//扩展的下拉选择控件
    public static final String YEAR_TIME_INTERVAL = "YEAR_TIME_INTERVAL";//年的输入扩展字段
    public static final String DIVIDER_TIP_GROUP = "DIVIDER_TIP_GROUP";//分隔文字
    public static final String SELECT_TAG = "SELECT_TAG";//选择标签
    public static final String FORM_GROUP = "FORM_GROUP";//表单组件集合控件
    public static final String NEW_RADIO_CHECKBOX = "NEW_RADIO_CHECKBOX";//扩展的单选组控件
    public static final String DIVIDER_TITLE_TIP_GROUP = "DIVIDER_TITLE_TIP_GROUP";//带标题的分隔文字
    public static final String SINGLE_FORM_BUTTON = "SINGLE_FORM_BUTTON";//单个按钮控件
    public static final String NEW_RADIO = "NEW_RADIO";//扩展的Radio,使其radio_button显示在右侧
    public static final String SINGLE_LINE_RADIO = "SINGLE_LINE_RADIO";//扩展的RadioGroup,使其radio_button单排显示
    public static final String CLASSIFICATION_CHECK_BOX = "CLASSIFICATION_CHECK_BOX";//分类checkBox
    public static final String BOTTOM_OPEN_CHECK_BOX = "BOTTOM_OPEN_CHECK_BOX";//可以检索查询的checkBox
    public static final String OLDHOUSE_CHECK_BOX = "OLDHOUSE_CHECK_BOX";//老旧小区区域选择控件
    public static final String OLDHOUSE_YEAR_TIME_PICKER = "OLDHOUSE_YEAR_TIME_PICKER";//老旧小区竣工日期控件
    public static final String YEAR_TIME_PICKER = "YEAR_TIME_PICKER";//加载年份的那个控件,点击展开一个有年份的弹框
    public static final String GET_AREAID_CHECK_BOX="GET_AREAID_CHECK_BOX";//获取选中的地区id


    /**
     * Entry point without a review flag; it forwards to the three-argument create with isReview
     * false, so all code mappings live in one place.
     */
    @Override
    public BaseFormWidget create(Context context, Element element){
        return create(context,element,false);
    }

    @Override
    public BaseFormWidget create(Context context, Element element, boolean isReview) {

        // A null widget or widget code throws here, since equals is called on the code. The codes
        // are distinct, so at most one branch matches and branch order has no effect.
        String widgetCode = element.getWidget().getWidgetCode();
        if (widgetCode.equals(AwWidgetFactory.CUSTOM_TIME_INTERVAL)){
            return new BaseFormWidget(context,element,new AGCustomTimeInterval(context));
        } else if (widgetCode.equals(AwWidgetFactory.TITLE_EDITTEXT)){
            return new BaseFormWidget(context,element,new TitleEditText(context));
        }
        else if (widgetCode.equals(AwWidgetFactory.UNDEF_TIME_INTERVAL)){
            return new BaseFormWidget(context,element,new AGUnDefTimeInterval(context));
        } else if (widgetCode.equals(AwWidgetFactory.MAXCURRENT_TIME_INTERVAL)){
            return new BaseFormWidget(context,element,new AGMaxCurrentTimeInterval(context));
        } else if (widgetCode.equals(AwWidgetFactory.CANRESET_TIME_INTERVAL)){
            return new BaseFormWidget(context,element,new CanReSetTimeInterval(context));
        } else if (widgetCode.equals(AwWidgetFactory.ABLED_CHECKBOX_EXPAND)){
            // getFilterMode runs for every ABLED_CHECKBOX_EXPAND element, so a non-numeric
            // filtermode throws here.
            int mode = getFilterMode(element);
            // -1 (no filtermode) keeps the caller's isReview; otherwise filtermode alone decides:
            // 1 gives review, and any other number gives false even when the caller passed true.
            // For example, isReview true with filtermode "0" yields
            // CanNotDisableAGMultiCheck(context, false, false).
            if (mode != -1){
                isReview = mode == 1;
            }
            return new BaseFormWidget(context,element,new CanNotDisableAGMultiCheck(context,false,isReview));
        } else if (widgetCode.equals(AwWidgetFactory.NEW_CHECK_BOX)){
            // This and the other checkbox views below get a constant true second argument and
            // ignore isReview.
            return new BaseFormWidget(context,element,new NewAGMultiCheck(context,true));
        } else if (widgetCode.equals(AwWidgetFactory.WRAP_CHECK_BOX)){
            return new BaseFormWidget(context,element,new WrapCheckView(context,true));
        } else if (widgetCode.equals(AwWidgetFactory.NEW_FILTER_MULITI_CHECK)){
            // A caller's true is kept and filtermode is not read; only when isReview is false does
            // filtermode "1" switch to review. The second argument is the inverse: false with
            // filtermode "1" gives NewAGFilterMultiCheck(context, false, true), and false with no
            // filtermode gives (context, true, false).
            if (!isReview)
                isReview = getFilterMode(element) == 1;
            return new BaseFormWidget(context,element,new NewAGFilterMultiCheck(context,!isReview,isReview));
        } else if (widgetCode.equals(AwWidgetFactory.CLASSIFICATION_CHECK_BOX)){
            return new BaseFormWidget(context,element,new ClassificationCheckView(context,true));
        }else if (widgetCode.equals(AwWidgetFactory.BOTTOM_OPEN_CHECK_BOX)){
            return new BaseFormWidget(context,element,new BottomOpenCheckView(context,true));
        } else if (widgetCode.equals(AwWidgetFactory.GET_AREAID_CHECK_BOX)){
            return new BaseFormWidget(context,element,new GetAreaIdCheck(context,true));
        } else if (widgetCode.equals(AwWidgetFactory.TAG_EDIT_TEXT) || widgetCode.equals("textbox")){
            // The built-in "textbox" code is also caught here, so plain text boxes become
            // TagAGEditText and never reach the base factory; this is the only non-checkbox view
            // here that receives isReview.
            return new BaseFormWidget(context,element,new TagAGEditText(context,isReview));
        } else if (widgetCode.equals(AwWidgetFactory.UNENABLE_CHECK_BOX)){
            return new BaseFormWidget(context,element,new UnEnableAGMultiCheck(context,true));
        } else if (widgetCode.equals(AwWidgetFactory.DIY_FORM_MAP)){
            return new BaseFormWidget(context,element,new TextFormMapView(context));
        } else if (widgetCode.equals(AwWidgetFactory.YEAR_TIME_PICKER)){
            return new BaseFormWidget(context,element,new YearTimePicker(context));
        }else if (widgetCode.equals(AwWidgetFactory.OLDHOUSE_YEAR_TIME_PICKER)){
            return new BaseFormWidget(context,element,new OldHouseYearTimePicker(context));
        } else if (widgetCode.equals("textarea")){
            // The plain "textarea" code is taken over too, and unlike the other branches it uses
            // the NewFormWidget wrapper.
            return new NewFormWidget(context,element,new NewAGEditField(context));
        }  else if (widgetCode.equals(AwWidgetFactory.HELPINFO_TEXTINTERVAL)){
            return new BaseFormWidget(context,element,new NewAGHelpInfoTextInterval(context,false));
        } else if (widgetCode.equals("imagepicker")){
            // The lowercase "imagepicker" code is also intercepted and mapped to NewAGImagePicker.
            return new BaseFormWidget(context,element,new NewAGImagePicker(context));
        } else if (widgetCode.equals(AwWidgetFactory.NOMARK_IMAGEPICKER)){
            return new BaseFormWidget(context,element,new NoMarkNewAGImagePicker(context));
        } else if (widgetCode.equals(AwWidgetFactory.DOUBLIE_FORM_BUTTON)){
            return new BaseFormWidget(context,element,new DoubleFormButton(context));
        } else if (widgetCode.equals(AwWidgetFactory.LIST_TAG_LAYOUT)){
            return new BaseFormWidget(context,element,new ListTagLayout(context));
        } else if (widgetCode.equals(AwWidgetFactory.GATHER_SAFETY_LAYOUT)){
            return new BaseFormWidget(context,element,new GatherSafetyLayout(context));
        } else if (widgetCode.equals(AwWidgetFactory.DIVIDER_TIP_GROUP)){
            return new BaseFormWidget(context,element,new TipDivider(context));
        } else if (widgetCode.equals(AwWidgetFactory.IMAGE_PDF_FILEPICKER)){
            return new BaseFormWidget(context,element,new ImageAndPdfFilePicker(context));
        } else if (widgetCode.equals(AwWidgetFactory.IMAGE_PDF_FILEPICKER_NEW)){
            return new BaseFormWidget(context,element,new NewImageAndPdfFilePicker(context));
        } else if (widgetCode.equals(AwWidgetFactory.REUSE_CHECK_BOX)){
            return new BaseFormWidget(context,element,new AGReuseMultiCheck(context,true));
        } else if (widgetCode.equals(AwWidgetFactory.NEW_SPINNER)){
            return new BaseFormWidget(context,element,new NewAGSpinner(context));
        } else if (widgetCode.equals(AwWidgetFactory.YEAR_TIME_INTERVAL)){
            return new BaseFormWidget(context,element,new AGYearTimeInterval(context));
        } else if (widgetCode.equals(AwWidgetFactory.NEW_AREA_PICK)){
            return new BaseFormWidget(context,element,new AreaPickView(context));
        } else if (widgetCode.equals(AwWidgetFactory.SELECT_TAG)){
            return new BaseFormWidget(context,element,new SelectTagView(context));
        } else if (widgetCode.equals(AwWidgetFactory.FORM_GROUP)){
            // The group widget is built from the element alone, with no inner view passed in.
            return new FormWidgetKit(context,element);
        } else if (widgetCode.equals(AwWidgetFactory.NEW_RADIO_CHECKBOX)){
            return new BaseFormWidget(context,element,new NewAGMultiRadioGroup(context));
        } else if (widgetCode.equals(AwWidgetFactory.DIVIDER_TITLE_TIP_GROUP)){
            return new BaseFormWidget(context,element,new TitleTipDivider(context));
        } else if (widgetCode.equals(AwWidgetFactory.SINGLE_FORM_BUTTON)){
            // Uses AgFormSingleButton, whose text, enable and click calls go to its inner Button.
            return new BaseFormWidget(context,element,new AgFormSingleButton(context));
        } else if (widgetCode.equals(AwWidgetFactory.NEW_RADIO)){
            return new BaseFormWidget(context,element,new NewWEUICell(context));
        } else if (widgetCode.equals(AwWidgetFactory.SINGLE_LINE_RADIO)){
            return new BaseFormWidget(context,element,new AgRadioGroup(context));
        } else if (widgetCode.equals(AwWidgetFactory.OLDHOUSE_CHECK_BOX)){
            return new BaseFormWidget(context,element,new OldHouseCheckView(context,true));
        }
        // Every code not matched above ends here, including built-in codes that are not
        // intercepted; isReview reaches the base factory unchanged, because only branches that
        // return modify it.
        return super.create(context,element,isReview);
    }

    /**
     * Scans the widget's properties in order and parses the first one whose key is "filtermode". A
     * null or empty list, or no such key, gives -1; properties [filtermode=1] give 1. A null or
     * non-numeric value makes Integer.parseInt throw NumberFormatException, which is not caught
     * here.
     */
    public int getFilterMode(Element element) {
        List<Property> properties = element.getWidget().getProperties();
        if (properties != null && properties.size() > 0) {
            for (Property property : properties) {
                // TextUtils.equals tolerates a null key, so properties without a key are skipped
                // instead of throwing.
                if (TextUtils.equals(property.getKey(), "filtermode")) {
                    return Integer.parseInt(property.getValue());
                }
            }
        } else {
            return -1;
        }
        return -1;
    }
}
