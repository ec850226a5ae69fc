/*
 * Static helpers for the old-house forms. The helpers convert uploaded file records into FileBean
 * entries for display and narrow the appraisal-conclusion dictionary by danger grade. They also
 * enable, read and set the per-widget check plugin across five widget types, and check whether a
 * house room record is complete. The widget helpers all key off BaseFormWidget.isFormPluginEnable,
 * which setWidgetPluginEnable turns on and the other two read.
 */
package com.ixderio.agmobile.house.oldhouse.utils;

import android.view.View;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.common.view.filepicker.utils.FileTypeUtils;
import com.ixderio.agmobile.house.oldhouse.gather.bean.HouseRoomBean;
import com.ixderio.agmobile.house.oldhouse.gather.bean.OldHouseFileBean;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.view.AgRadioGroup;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.NewAGSpinner;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OldHouseUtils {

    /**
     * A static, mutable list of form field keys, built with an anonymous ArrayList subclass
     * initializer.
     */
    public static List<String> fpList = new ArrayList<String>() {{
        add("town");
        add("village");
        add("addStr");
        add("addNum");
        add("addBuild");
        add("upFloors");
        add("downFloors");
        add("buildMeasure");
        add("communityName");
        add("buildName");
        add("houseQuantity");
        add("buildHeight");
        add("buildYear");
        add("struct");
        add("structSub");
        add("protect");
        add("isDamage");
        add("isSeismic");
        add("seismicRevampYear");
        add("isRealtyManage");
        add("protectType");
    }};

    /**
     * Shorthand for converting every file in the list.
     */
    public static ArrayList<FileBean> changeFileBeans(List<OldHouseFileBean> list) {
        return changeFileBeans(list, false);
    }

    public static ArrayList<FileBean> changeFileBeans(List<OldHouseFileBean> list, boolean onlyOnePicture) {
        // A null or empty input gives a new empty list, never null.
        ArrayList<FileBean> arrayList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (OldHouseFileBean fileBean : list) {
                FileBean bean = new FileBean();
                bean.setId(fileBean.getId());
                bean.setName(fileBean.getFileName());
                bean.setMimeType(fileBean.getFileSuffix());
                bean.setId(fileBean.getId());
                // The icon is looked up from the file suffix, and the display path comes from
                // GlideTokenImageLoader.getImgUrl applied to the stored path.
                int icon = FileTypeUtils.getFileTypeBySuffix(fileBean.getFileSuffix()).getIcon();
                bean.setIcon(icon);
                bean.setPath(GlideTokenImageLoader.getImgUrl(fileBean.getFilePath()));
                arrayList.add(bean);
                // When onlyOnePicture is set, the loop stops after the first file is added, so the
                // result has at most one entry.
                if (onlyOnePicture) {
                    break;
                }
            }
        }
        return arrayList;
    }

    /**
     * 根据危险等级获取房屋安全等级
     */

    public static List<? extends IDictItem> getFwaqdjDict(String wxdj) {
        // The full list of conclusions under "dilapidated_appraisal_conclusion" is loaded first.
        // It is returned unchanged when wxdj is null per StringUtil.isNull, or is neither "AB" nor
        // "CD".
        AgDictRepository repository = new AgDictRepository();
        List<DictItem> dictItemByParentTypeCode = repository.getDictItemByParentTypeCode("dilapidated_appraisal_conclusion");
        if (StringUtil.isNull(wxdj)) {
            return dictItemByParentTypeCode;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        // For example, wxdj "AB" keeps only the items labelled "A级" and "B级", and "CD" keeps only
        // "C级" and "D级".
        if (StringUtil.isTwoStringEqual("AB", wxdj)) {
            arrayList.add("A级");
            arrayList.add("B级");
        } else if (StringUtil.isTwoStringEqual("CD", wxdj)) {
            arrayList.add("C级");
            arrayList.add("D级");
        } else {
            return dictItemByParentTypeCode;
        }
        ArrayList<DictItem> sourceItems = new ArrayList<>();
        // The items keep the dictionary's own order. Each item is added at most once because the
        // inner loop breaks on its first label match.
        for (DictItem item : dictItemByParentTypeCode) {
            for (String label : arrayList) {
                if (StringUtil.isTwoStringEqual(label, item.getLabel())) {
                    sourceItems.add(item);
                    break;
                }
            }
        }
        return sourceItems;
    }

    public static void setWidgetPluginEnable(BaseFormWidget widget) {
        if (widget == null) {
            return;
        }
        // The flag is set before the view type is checked, so a view of an unlisted type still
        // counts as enabled for the other helpers, even though no view plugin is switched on.
        widget.isFormPluginEnable = true;
        View view = widget.getView();
        if (view instanceof TagAGEditText) {
            ((TagAGEditText) view).enableSelectedPlugin();
        } else if (view instanceof NewAGMultiCheck) {
            ((NewAGMultiCheck) view).enableSelectedPlugin();
        } else if (view instanceof YearTimePicker) {
            ((YearTimePicker) view).enableSelectedPlugin();
        } else if (view instanceof NewAGSpinner) {
            ((NewAGSpinner) view).enableSelectedPlugin();
        } else if (view instanceof AgRadioGroup) {
            ((AgRadioGroup) view).enableSelectedPlugin();
        }
    }

    /**
     * Only an enabled widget whose view is one of the five known types can report unchecked. A
     * null widget, a disabled plugin or an unknown view type all return true.
     */
    public static boolean isFormChecked(BaseFormWidget widget) {
        if (widget == null || !widget.isFormPluginEnable) {
            return true;
        }
        View view = widget.getView();
        if (view instanceof TagAGEditText) {
            return ((TagAGEditText) view).isFormItemCheckd();
        } else if (view instanceof NewAGMultiCheck) {
            return ((NewAGMultiCheck) view).isFormItemCheckd();
        } else if (view instanceof YearTimePicker) {
            return ((YearTimePicker) view).isFormItemCheckd();
        } else if (view instanceof NewAGSpinner) {
            return ((NewAGSpinner) view).isFormItemCheckd();
        } else if (view instanceof AgRadioGroup) {
            return ((AgRadioGroup) view).isFormItemCheckd();
        }
        return true;
    }

    /**
     * This is a no-op under the same conditions in which isFormChecked returns true without asking
     * the view.
     */
    public static void setFormChecked(BaseFormWidget widget, boolean check) {
        if (widget == null || !widget.isFormPluginEnable) {
            return;
        }
        View view = widget.getView();
        if (view instanceof TagAGEditText) {
            ((TagAGEditText) view).setFormItemCheckd(check);
        } else if (view instanceof NewAGMultiCheck) {
            ((NewAGMultiCheck) view).setFormItemCheckd(check);
        } else if (view instanceof YearTimePicker) {
            ((YearTimePicker) view).setFormItemCheckd(check);
        } else if (view instanceof NewAGSpinner) {
            ((NewAGSpinner) view).setFormItemCheckd(check);
        } else if (view instanceof AgRadioGroup) {
            ((AgRadioGroup) view).setFormItemCheckd(check);
        }
    }

    /**
     * Returns an empty string when the room is complete. Otherwise it returns a message naming the
     * room, where the room number itself may be the missing field. The bean must not be null.
     */
    public static String checkHouseRoomComplete(HouseRoomBean bean) {
        // All five fields are required: unit number, room number, owner type, owner and
        // certificate.
        boolean isInCompleteInfo = (StringUtil.isEmpty(bean.getUnitNum())
                || StringUtil.isEmpty(bean.getRoomNum())
                || StringUtil.isEmpty(bean.getHouseholderOwnershipType())
                || StringUtil.isEmpty(bean.getHouseholder())
                || StringUtil.isEmpty(bean.getHouseholderCertificate()));
        if (isInCompleteInfo) {
            return "房间 " + bean.getRoomNum() + " 信息填写不完整,请补全信息后再提交";
        }
        return "";
    }
}
