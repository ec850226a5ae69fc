/*
 * Static helpers for a house-hazard survey form. They toggle and query the reuse switch on three
 * custom form views, route a value to a main widget or its reuse twin, and mark widgets whose keys
 * need a hazard icon. The largest helper, investigationMultiplexing, reads a survey point's field
 * map, picks a house category from fwlb, houseType and fwlx, and builds a new map of hazard-survey
 * fields. Multi-valued codes in that map are recoded through the ...ChangeYHPC converters. Other
 * helpers filter dictionary items and test a year against build-time range labels. The class has
 * no fields, so nothing is shared between calls beyond HouseUrlManager.OFFLINE and the
 * dictionaries read on each call.
 */
package com.ixderio.agmobile.house.danger.utils;

import com.ixderio.agmobile.busi.bpm.dict.model.DictItem;
import com.ixderio.agmobile.common.lib.model.FileBean;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.agmobile.common.view.filepicker.utils.FileTypeUtils;
import com.ixderio.agmobile.house.HouseApplication;
import com.ixderio.agmobile.house.uploadfacility.moudle.FileListBean;
import com.ixderio.agmobile.house.uploadfacility.util.HouseEnum;
import com.ixderio.common.common.form.AgInjection;
import com.ixderio.common.common.form.IFormContract;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.common.model.DangerConstant;
import com.ixderio.common.common.util.CommonSwitchListener;
import com.ixderio.common.common.util.GlideTokenImageLoader;
import com.ixderio.common.common.view.NewAGMultiCheck;
import com.ixderio.common.common.view.TagAGEditText;
import com.ixderio.common.common.view.YearTimePicker;
import com.ixderio.common.common.widget.BaseFormWidget;
import com.ixderio.common.dict.AgDictRepository;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static and reads its inputs, the DangerSingleExample instance, dictionaries or
 * HouseUrlManager fresh on each call.
 */
public class DangerUtils {
    /**
     * 判断复用图标是否显示
     */
    public static boolean isMultipexing(String key, HouseEnum houseEnum, String fwlx, boolean isJldc) {
        // True when key is in the list DangerSingleExample returns for this category, house type
        // and isJldc flag. showMultiplexingIcon reads the same list, so for equal arguments the
        // two agree on which keys get an icon.
        return DangerSingleExample.getInstant().getShowIconKey(houseEnum, fwlx, isJldc).contains(key);
    }

    //处理附件
    public static ArrayList<FileBean> changeFileBeans(List<FileListBean> attachmentBeans, boolean isMultip) {
        // A null or empty input gives an empty list, never null.
        ArrayList<FileBean> fileBeans = new ArrayList<>();
        if (attachmentBeans != null && attachmentBeans.size() > 0) {
            for (FileListBean item : attachmentBeans) {
                FileBean fileBean = new FileBean();
                fileBean.setId(item.getFileId());
                fileBean.setName(item.getFileName());
                fileBean.setMimeType(item.getExtension());
                fileBean.setId(item.getId());
                fileBean.setIcon(FileTypeUtils.getFileTypeBySuffix(item.getExtension()).getIcon());

                // Offline beans are marked uploaded. The local file is used while it still exists
                // on disk; otherwise only the thumbnail path is set and the path stays unset.
                if (HouseUrlManager.OFFLINE) {
                    String filePath = item.getFilePath();
                    fileBean.setUploaded(true);
                    if (filePath != null && new File(filePath).exists()) {
                        fileBean.setPath(item.getFilePath());
                    } else {
                        fileBean.setThumbPath(item.getThumbFilePath());
                    }
                } else {
                    // Online, the stored path is turned into a loadable URL by
                    // GlideTokenImageLoader instead of being used as a local path.
                    fileBean.setPath((GlideTokenImageLoader.getImgUrl(item.getFilePath())));
                }


                fileBeans.add(fileBean);

                // With isMultip set, the loop returns after the first item, so the result holds at
                // most one bean.
                if (isMultip) {
                    return fileBeans;
                }
            }
        }
        return fileBeans;
    }

    /**
     * 设置复用控件的可用性,设置多选项是否可用
     */
    public static void setWidgetReuseEnabled(BaseFormWidget widget, boolean enable) {
        // Each of the three view types is checked in turn. A null widget, or a view of any other
        // type, is left untouched.
        if (widget == null) {
            return;
        }
        if ((widget).getView() instanceof NewAGMultiCheck) {
            ((NewAGMultiCheck) (widget).getView()).setReuseEnable(enable);
        }
        if ((widget).getView() instanceof TagAGEditText) {
            ((TagAGEditText) (widget).getView()).setSwitchEnable(enable);
        }
        if ((widget).getView() instanceof YearTimePicker) {
            ((YearTimePicker) (widget).getView()).setReuseEnable(enable);
        }
    }

    /**
     * Shows or hides the reuse switch on the widget's view. isReuseWidgetVisible reads the same
     * flag back, and setReuseWidgetValue uses it to decide where a value goes.
     */
    public static void setReuseWidgetVisible(BaseFormWidget widget, boolean visible) {
        if (widget == null) {
            return;
        }
        if ((widget).getView() instanceof NewAGMultiCheck) {
            ((NewAGMultiCheck) (widget).getView()).showSwitch(visible);
        }
        if ((widget).getView() instanceof TagAGEditText) {
            ((TagAGEditText) (widget).getView()).showSwitch(visible);
        }
        if ((widget).getView() instanceof YearTimePicker) {
            ((YearTimePicker) (widget).getView()).showSwitch(visible);
        }
    }

    /**
     * Reports whether the reuse switch is shown. Gives false for a null widget or for a view that
     * is none of the three types.
     */
    public static boolean isReuseWidgetVisible(BaseFormWidget widget) {
        if (widget == null) {
            return false;
        }
        if ((widget).getView() instanceof NewAGMultiCheck) {
            return ((NewAGMultiCheck) (widget).getView()).isShowSwitch();
        }
        if ((widget).getView() instanceof TagAGEditText) {
            return ((TagAGEditText) (widget).getView()).isShowSwitch();
        }
        if ((widget).getView() instanceof YearTimePicker) {
            return ((YearTimePicker) (widget).getView()).isShowSwitch();
        }
        return false;
    }


    /**
     * Returns true for any widget passed, including null.
     */
    public static boolean isWidgetReuseChecked(BaseFormWidget widget) {
        return true;
    }

    /**
     * 设置复用控件的选中状态
     */
    public static void setWidgetReuseCheck(BaseFormWidget widget, boolean check) {
        // Null widgets and other view types are ignored, matching the other reuse setters.
        if (widget == null) {
            return;
        }
        if ((widget).getView() instanceof NewAGMultiCheck) {
            ((NewAGMultiCheck) (widget).getView()).setReuseCheck(check);
        }
        if ((widget).getView() instanceof TagAGEditText) {
            ((TagAGEditText) (widget).getView()).setReuseCheck(check);
        }
        if ((widget).getView() instanceof YearTimePicker) {
            ((YearTimePicker) (widget).getView()).setReuseCheck(check);
        }
    }

    /**
     * 获取适当的自定义控件的回调事件监听器
     *
     * @param eventWidget  事件控件，可见时才切换目标控件
     * @param targetWidget 被切换可见性的控件
     */
    public static CommonSwitchListener getCommonListener(BaseFormWidget eventWidget, BaseFormWidget targetWidget) {
        // The returned listener captures both widgets. On each switch change, the target is hidden
        // when the switch is checked and shown when unchecked, but only while eventWidget is
        // visible. Example: isChecked true with a visible event widget hides the target.
        return isChecked -> syncWidgetVisibility(targetWidget, eventWidget, isChecked);
    }

    private static void syncWidgetVisibility(BaseFormWidget targetWidget, BaseFormWidget eventWidget, boolean visible) {
        if (targetWidget == null) {
            return;
        }
        // A hidden event widget leaves the target as it is, so toggling has no effect until the
        // event widget is shown again.
        if (eventWidget.isVisible()) {
            targetWidget.setVisible(!visible);
        }
    }


    /**
     * 添加自定义控件的switch点击事件
     */
    public static void addReuseWidgetListener(BaseFormWidget formWidget, CommonSwitchListener listener) {
        // A listener is added for each matching view type, and a view of another type gets none.
        // Pair this with getCommonListener to wire one widget's switch to another widget's
        // visibility.
        if (formWidget.getView() instanceof NewAGMultiCheck) {
            ((NewAGMultiCheck) formWidget.getView()).addSwitchCliclListener(listener);
        }
        if (formWidget.getView() instanceof TagAGEditText) {
            ((TagAGEditText) formWidget.getView()).addSwitchCliclListener(listener);
        }
        if (formWidget.getView() instanceof YearTimePicker) {
            ((YearTimePicker) formWidget.getView()).addSwitchCliclListener(listener);
        }
    }

    /**
     * 复用赋值，根据是否选中复用
     */
    public static void setReuseWidgetValue(IFormContract.Presenter presenter, String key, String value) {
        // Looks up the main widget by key; if it is absent, the value is dropped.
        BaseFormWidget mainWidget = presenter.getWidget(key);
        if (mainWidget == null) {
            return;
        }
        // Without a visible reuse switch there is no twin to consider, so the value goes straight
        // to the main widget.
        if (!isReuseWidgetVisible(mainWidget)) {
            mainWidget.setValue(value);
            return;
        }
        // The twin is registered under REUSE_TAG prefixed to key. If it is not registered, the
        // value is dropped rather than written to the main widget.
        BaseFormWidget reuseWidget = presenter.getWidget(DangerConstant.REUSE_TAG + key);
        if (mainWidget == null || reuseWidget == null) {
            return;
        }
        // isWidgetReuseChecked returns true for every widget, so this swap is not taken and the
        // value lands on the main widget.
        if (!isWidgetReuseChecked(mainWidget)) {
            mainWidget = reuseWidget;
        }
        mainWidget.setValue(value);
    }

    /**
     * 显示隐患相关的icon
     */
    public static void showMultiplexingIcon(IFormContract.View parent, HouseEnum houseEnum, String fwlx, boolean isJldc) {
        // Only marks widgets whose map key is in the list, and never calls showDangerInfo(false).
        // Calling this therefore never hides an icon already shown.
        List<String> showIconKeys = DangerSingleExample.getInstant().getShowIconKey(houseEnum, fwlx, isJldc);
        for (Map.Entry<String, BaseFormWidget> items : parent.getWidgetMap().entrySet()) {
            BaseFormWidget formWidget = items.getValue();
            if (showIconKeys.contains(items.getKey())) {
                formWidget.showDangerInfo(true);
            }
        }
    }


    /**
     * 房屋安全普查点径抽取对应普查点中的字段
     *
     * @param isAll true时不提取points和dcmj
     */
    public static Map<String, Object> investigationMultiplexing(boolean isAll, Map<String, Object> params) {
        // Returns an empty map for null params. An uncollected point returns the caller's map with
        // most values nulled; a collected point returns a new map with fields renamed and recoded
        // for the hazard survey. isAll only drops points and dcmj from the new map.
        Map<String, Object> resultMap = new HashMap<>();
        if (params == null) {
            return resultMap;
        }
        // String.valueOf turns a missing or null entry into the text "null", so the checks below
        // see that text and not a Java null.
        String fwlb = String.valueOf(params.get("fwlb"));
        String sfcj = String.valueOf(params.get("status"));
        String fwlx = String.valueOf(params.get("fwlx"));
        String czfwlx = String.valueOf(params.get("houseType"));

        // A point counts as not yet collected when any of these holds: fwlb is empty; status is
        // "0"; or fwlb is "0130" and houseType is empty; or fwlb is "0130", houseType is "1" and
        // fwlx is empty.
        if (StringUtil.isNull(fwlb)
                || StringUtil.isTwoStringEqual("0", sfcj)
                || (StringUtil.isTwoStringEqual("0130", fwlb) && StringUtil.isNull(czfwlx))
                || (StringUtil.isTwoStringEqual("0130", fwlb) && StringUtil.isTwoStringEqual("1", czfwlx) && StringUtil.isNull(fwlx))) {
            //未采集，只保留fwbh、bh、fwlb、province、city、xzqdm数据，其余置空
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // The six listed keys keep their values, and every other key is set to null.
                if ((StringUtil.isTwoStringEqual("bh", entry.getKey())) ||
                        (StringUtil.isTwoStringEqual("fwbh", entry.getKey())) ||
                        (StringUtil.isTwoStringEqual("fwlb", entry.getKey())) ||
                        (StringUtil.isTwoStringEqual("province", entry.getKey())) ||
                        (StringUtil.isTwoStringEqual("city", entry.getKey())) ||
                        (StringUtil.isTwoStringEqual("xzqdm", entry.getKey()))) {
                    continue;
                }
                // Only values of existing keys are replaced, so the entry set is not resized while
                // the loop walks it.
                params.put(entry.getKey(), null);
            }
            // Here the caller's own map, changed in place, is returned instead of resultMap, and
            // isAll has no effect.
            return params;
        } else {
            //已采集,去公式算出对应的字段
            HouseEnum houseEnum = HouseEnum.UNKNOWN;
            //0110城市住宅 0120城市非住宅 0130乡村房屋
            if (StringUtil.isTwoStringEqual("0110", fwlb)) {
                // fwlb picks the two city categories first. Anything else falls to the village
                // chain, where houseType "2" wins over fwlx. Example: fwlb "0130", houseType "1",
                // fwlx "2" gives COUNTRY_JHZZ; with fwlx "3" it gives COUNTRY_FZYF.
                houseEnum = HouseEnum.CITY_ZZ;
            } else if (StringUtil.isTwoStringEqual("0120", fwlb)) {
                houseEnum = HouseEnum.CITY_FZZ;
            } else if (StringUtil.isTwoStringEqual("2", czfwlx)) {
                houseEnum = HouseEnum.COUNTRY_FZZ;
            } else if (StringUtil.isTwoStringEqual("1", fwlx)) {
                houseEnum = HouseEnum.COUNTRY_DLZZ;
            } else if (StringUtil.isTwoStringEqual("2", fwlx)) {
                houseEnum = HouseEnum.COUNTRY_JHZZ;
            } else {
                houseEnum = HouseEnum.COUNTRY_FZYF;
            }

            // Only fwlb "0130" uses the per-floor tables in the converters. Other fwlb values use
            // the fixed tables of the non-floor branch.
            boolean isTotalFloor = StringUtil.isTwoStringEqual("0130", fwlb);

            // These identity and location keys are copied for both form kinds. points is left out
            // when isAll is true.
            resultMap.put("fwbh", params.get("fwbh"));
            if (!isAll) {
                resultMap.put("points", params.get("points"));
            }
            resultMap.put("bh", params.get("bh"));
            resultMap.put("fwlb", params.get("fwlb"));
            resultMap.put("province", params.get("province"));
            resultMap.put("city", params.get("city"));
            resultMap.put("xzqdm", params.get("xzqdm"));
            resultMap.put("town", params.get("town"));
            resultMap.put("village", params.get("village"));

            // The form kind comes from xzqdm through HouseUrlManager. A true result selects the
            // 乡表单 mapping; anything else selects the 市表单 mapping.
            if (StringUtil.isNotNull(String.valueOf(params.get("xzqdm"))) && HouseUrlManager.checkIsCountryFormByXZQDM(String.valueOf(params.get("xzqdm")))) {
                //乡表单
                String jglx = String.valueOf(StringUtil.isTwoStringEqual("0130", fwlb) ? params.get("jglxQg") : params.get("czfwjglx"));
                // jglx is read from jglxQg for fwlb "0130" and from czfwjglx otherwise. Both the
                // floor and non-floor paths recode it with jglxQgChanggeYHPC.
                if (isTotalFloor) {
                    //楼根
                    if (houseEnum == HouseEnum.COUNTRY_FZYF) {
                        //非住宅-非住宅 不需要转换
                        return resultMap;
                    } else {
                        // COUNTRY_FZYF has already returned with only the shared keys. COUNTRY_FZZ
                        // also gets its function code recoded by jzgnChangeYHPC.
                        if (houseEnum == HouseEnum.COUNTRY_FZZ) {
                            //非独立住宅（非住宅-住宅）
                            resultMap.put("jzgn", jzgnChangeYHPC(String.valueOf(params.get("jzytQg"))));
                            resultMap.put("qtjzgn", params.get("qtjzytQg"));
                        }

                        // Owner, builder and design-method fields apply to COUNTRY_DLZZ and
                        // COUNTRY_FZZ only; COUNTRY_JHZZ skips this block.
                        if (houseEnum == HouseEnum.COUNTRY_DLZZ || houseEnum == HouseEnum.COUNTRY_FZZ) {
                            //非独立（非住宅-住宅）、独立住宅
                            resultMap.put("cqr", params.get("hzxm"));
                            resultMap.put("sgdw", params.get("jzfsQg"));
                            resultMap.put("qtsgdw", params.get("qtjzfsQg"));
                            resultMap.put("sjfs", sjfsChangeYHPC(String.valueOf(params.get("fwsjfs"))));
                        }
                    }

                    resultMap.put("zuQg", params.get("zuQg"));
                    resultMap.put("luQg", params.get("luQg"));
                    if (!isAll) {
                        resultMap.put("dcmj", params.get("dcmj"));
                    }
                    resultMap.put("haoQg", params.get("haoQg"));

                    // isTotalFloor is true on this path, so the floor table applies. For example,
                    // jglxQg "1,5" becomes "1,3".
                    resultMap.put("jglx", jglxQgChanggeYHPC(isTotalFloor, jglx, fwlb));
                    resultMap.put("subJglx", params.get("lwgQg"));
                    resultMap.put("qtjglx", params.get("qtjglxQg"));

                    resultMap.put("cs", params.get("cs"));
                    resultMap.put("jznd", params.get("jzndQg"));
                } else {
                    //坡内
                    resultMap.put("luQg", params.get("luQg"));
                    resultMap.put("haoQg", params.get("haoQg"));
                    if (!isAll) {
                        resultMap.put("dcmj", params.get("dcmj"));
                    }
                    resultMap.put("dongQg", params.get("dongQg"));
                    resultMap.put("cqr", params.get("cqdw"));
                    resultMap.put("cs", params.get("dscs"));
                    resultMap.put("buildTime", params.get("buildTime"));
                    resultMap.put("sjfs", sjfsChangeYHPC(String.valueOf(params.get("sfzysjjz"))));

                    resultMap.put("jglx", jglxQgChanggeYHPC(isTotalFloor, jglx, fwlb));
                    resultMap.put("qtjglx", params.get("qtjglx"));
                    resultMap.put("sfgkj", params.get("sfszcg"));
                }

            } else {
                //市表单
                if (!isAll) {
                    // For the city form, the structure type is recoded by jglxSdChanggeYHPC using
                    // the category, and dcmj is again omitted when isAll is true.
                    resultMap.put("dcmj", params.get("dcmj"));
                }
                resultMap.put("jglx", jglxSdChanggeYHPC(isTotalFloor, String.valueOf(StringUtil.isTwoStringEqual("0130", fwlb) ? params.get("jglx") : params.get("czfwjglx")), houseEnum));
                if (isTotalFloor) {
                    // Each category check below adds its own field set, and one category can match
                    // several blocks. For example, COUNTRY_DLZZ receives cs, sfgkj, cqr, sfzh,
                    // sjfs, buildTime and subJglx.
                    if (houseEnum == HouseEnum.COUNTRY_DLZZ) {
                        //独立住宅 楼层实测
                        if (StringUtil.isNotNull(String.valueOf(params.get("cs")))) {
                            resultMap.put("cs", params.get("cs"));
                        }
                        resultMap.put("sfgkj", params.get("sfzxgkj"));
                    }

                    if (houseEnum == HouseEnum.COUNTRY_DLZZ || houseEnum == HouseEnum.COUNTRY_FZYF) {
                        //独立住宅 非住宅
                        resultMap.put("cqr", params.get("hzxm"));
                        resultMap.put("sfzh", params.get("sfz"));
                    }

                    if (houseEnum == HouseEnum.COUNTRY_DLZZ || houseEnum == HouseEnum.COUNTRY_FZZ) {
                        //独立住宅 非住宅（非住宅-住宅）
                        resultMap.put("sjfs", sjfsChangeYHPC(String.valueOf(params.get("fwsjfs"))));
                    }

                    if (houseEnum == HouseEnum.COUNTRY_JHZZ
                            || houseEnum == HouseEnum.COUNTRY_FZZ) {
                        // dscs is preferred for cs. When dscs is empty, the cs field is used
                        // instead, stored as a string.
                        String dscs = String.valueOf(params.get("dscs"));
                        if (StringUtil.isNotNull(dscs)) {
                            resultMap.put("cs", dscs);
                        } else {
                            resultMap.put("cs", String.valueOf(params.get("cs")));
                        }
                        resultMap.put("sfgkj", params.get("sfszcg"));
                    }

                    //附属公式 独完居非（非住宅-住宅）
                    if (houseEnum == HouseEnum.COUNTRY_DLZZ || houseEnum == HouseEnum.COUNTRY_JHZZ || houseEnum == HouseEnum.COUNTRY_FZZ) {
                        resultMap.put("buildTime", params.get("buildTime"));

                        resultMap.put("subJglx", lwgSdChangeYHPC(String.valueOf(params.get("subJglx"))));
                    }
                    // qtjglx is set for every floor-path category. This includes COUNTRY_FZYF,
                    // whose only other category fields are cqr and sfzh.
                    resultMap.put("qtjglx", params.get("subQtjglx"));
                } else {
                    //坡内
                    resultMap.put("cqr", params.get("cqdw"));
                    // cs is written only when dscs is present, so the key may be missing from the
                    // result.
                    if (StringUtil.isNotNull(String.valueOf(params.get("dscs")))) {
                        resultMap.put("cs", params.get("dscs"));
                    }
                    resultMap.put("buildTime", params.get("buildTime"));
                    resultMap.put("sjfs", sjfsChangeYHPC(String.valueOf(params.get("sfzysjjz"))));

                    resultMap.put("qtjglx", String.valueOf(params.get("qtjglx")));
                    resultMap.put("sfgkj", params.get("sfszcg"));
                }
            }
            // A collected point returns the new map, and params is not modified on this path.
            return resultMap;
        }

    }

    /**
     * 房屋结构类型转换
     */
    public static String jglxQgChanggeYHPC(boolean isFloor, String values, String fwlb) {
        // Splits the comma list, maps each code and rejoins the mapped codes with commas. Codes
        // without a mapping are dropped, and an empty input gives "". Example, floor: "1,5,99,7"
        // becomes "1,3,99". Example, non-floor with fwlb "0110": "1,4,99999" becomes "1,3,99".
        if (StringUtil.isNotNull(values)) {
            String[] split = values.split(",");
            StringBuilder result = new StringBuilder();
            if (split != null && split.length > 0) {
                for (String str : split) {
                    String value = "";
                    if (isFloor) {
                        if (StringUtil.isTwoStringEqual("1", str)) {
                            value = "1";
                        } else if (StringUtil.isTwoStringEqual("5", str)) {
                            value = "3";
                        } else if (StringUtil.isTwoStringEqual("6", str)) {
                            value = "4";
                        } else if (StringUtil.isTwoStringEqual("4", str)) {
                            value = "6";
                        } else if (StringUtil.isTwoStringEqual("2", str)) {
                            value = "8";
                        } else if (StringUtil.isTwoStringEqual("3", str)) {
                            value = "7";
                        } else if (StringUtil.isTwoStringEqual("99", str)) {
                            value = "99";
                        }
                    } else {
                        // Any fwlb other than "0110" takes the 1001/2003 table here.
                        if (StringUtil.isTwoStringEqual(fwlb, "0110")) {
                            //城市
                            if (StringUtil.isTwoStringEqual("1", str)) {
                                value = "1";
                            } else if (StringUtil.isTwoStringEqual("4", str)) {
                                value = "3";
                            } else if (StringUtil.isTwoStringEqual("5", str)) {
                                value = "4";
                            } else if (StringUtil.isTwoStringEqual("6", str)) {
                                value = "5";
                            }

                        } else {
                            //乡村
                            if (StringUtil.isTwoStringEqual("1001", str)) {
                                value = "1";
                            } else if (StringUtil.isTwoStringEqual("2003", str)) {
                                value = "3";
                            } else if (StringUtil.isTwoStringEqual("4", str)) {
                                value = "4";
                            } else if (StringUtil.isTwoStringEqual("5", str)) {
                                value = "5";
                            }
                        }
                        // Checked after either table, so 99999 becomes 99 whichever fwlb branch
                        // ran.
                        if (StringUtil.isTwoStringEqual("99999", str)) {
                            value = "99";
                        }
                    }
                    // A comma goes only before the second and later mapped values, so dropped
                    // codes leave no empty slots.
                    if (StringUtil.isNotNull(value)) {
                        if (result.length() > 0) {
                            result.append(",");
                        }
                        result.append(value);
                    }
                }
            }
            return result.toString();
        }
        return "";
    }

    /**
     * 结构类型市转省
     *
     * @param isFloor 是否楼根转换
     * @param values  结构类型
     */
    public static String jglxSdChanggeYHPC(boolean isFloor, String values, HouseEnum houseEnum) {
        // Works like jglxQgChanggeYHPC, except that the floor table depends on houseEnum. Example:
        // COUNTRY_DLZZ with "10,99999" gives "2,99", while the same input for COUNTRY_FZZ gives
        // "7" because 99999 has no mapping there.
        if (StringUtil.isNotNull(values)) {
            String[] split = values.split(",");
            StringBuilder result = new StringBuilder();
            if (split != null && split.length > 0) {
                for (String str : split) {
                    String value = "";
                    if (isFloor) {
                        //楼根
                        switch (houseEnum) {
                            case COUNTRY_FZZ: //非独立住宅
                                if (StringUtil.isTwoStringEqual("1", str)) {
                                    value = "1";
                                } else if (StringUtil.isTwoStringEqual("12", str)) {
                                    value = "2";
                                } else if (StringUtil.isTwoStringEqual("3", str)) {
                                    value = "3";
                                } else if (StringUtil.isTwoStringEqual("4", str)) {
                                    value = "4";
                                } else if (StringUtil.isTwoStringEqual("9", str)) {
                                    value = "6";
                                } else if (StringUtil.isTwoStringEqual("8", str)) {
                                    value = "5";
                                } else if (StringUtil.isTwoStringEqual("6", str)) {
                                    value = "8";
                                } else if (StringUtil.isTwoStringEqual("10", str)) {
                                    value = "7";
                                } else if (StringUtil.isTwoStringEqual("11", str)) {
                                    value = "99";
                                }
                                break;
                            case COUNTRY_DLZZ: //独立住宅
                                if (StringUtil.isTwoStringEqual("1", str)) {
                                    value = "1";
                                } else if (StringUtil.isTwoStringEqual("10", str)) {
                                    value = "2";
                                } else if (StringUtil.isTwoStringEqual("8", str)) {
                                    value = "3";
                                } else if (StringUtil.isTwoStringEqual("9", str)) {
                                    value = "4";
                                } else if (StringUtil.isTwoStringEqual("6", str)) {
                                    value = "6";
                                } else if (StringUtil.isTwoStringEqual("5", str)) {
                                    value = "5";
                                } else if (StringUtil.isTwoStringEqual("3", str)) {
                                    value = "8";
                                } else if (StringUtil.isTwoStringEqual("7", str)) {
                                    value = "7";
                                } else if (StringUtil.isTwoStringEqual("99999", str)) {
                                    value = "99";
                                }
                                break;
                            case COUNTRY_JHZZ: //集合住宅
                                if (StringUtil.isTwoStringEqual("1", str)) {
                                    value = "1";
                                } else if (StringUtil.isTwoStringEqual("2", str)) {
                                    value = "2";
                                } else if (StringUtil.isTwoStringEqual("3", str)) {
                                    value = "3";
                                } else if (StringUtil.isTwoStringEqual("4", str)) {
                                    value = "4";
                                } else if (StringUtil.isTwoStringEqual("5", str)) {
                                    value = "5";
                                } else if (StringUtil.isTwoStringEqual("6", str)) {
                                    value = "99";
                                }
                                break;
                        }
                    } else {
                        //坡内
                        if (houseEnum == HouseEnum.CITY_ZZ) {
                            //城市
                            if (StringUtil.isTwoStringEqual("1", str)) {
                                value = "1";
                            } else if (StringUtil.isTwoStringEqual("4", str)) {
                                value = "3";
                            } else if (StringUtil.isTwoStringEqual("5", str)) {
                                value = "4";
                            } else if (StringUtil.isTwoStringEqual("6", str)) {
                                value = "5";
                            }
                        } else {
                            //乡村
                            if (StringUtil.isTwoStringEqual("1001", str)) {
                                value = "1";
                            } else if (StringUtil.isTwoStringEqual("2003", str)) {
                                value = "3";
                            } else if (StringUtil.isTwoStringEqual("4", str)) {
                                value = "4";
                            } else if (StringUtil.isTwoStringEqual("5", str)) {
                                value = "5";
                            }
                        }
                        // On the non-floor path, CITY_ZZ uses the city table and every other
                        // category uses the 1001/2003 table. 99999 maps to 99 after either table.
                        if (StringUtil.isTwoStringEqual("99999", str)) {
                            value = "99";
                        }
                    }
                    if (StringUtil.isNotNull(value)) {
                        if (result.length() > 0) {
                            result.append(",");
                        }
                        result.append(value);
                    }
                }
            }
            return result.toString();
        }
        return "";
    }

    /**
     * 结构类别楼根字段转换
     */
    public static String jzgnChangeYHPC(String values) {
        // Maps each comma-separated function code through a fixed table. Both "1" and "4" give
        // "10", and duplicates are kept, so "1,4,7" becomes "10,10,1". Unknown codes are dropped.
        if (StringUtil.isNotNull(values)) {
            String[] split = values.split(",");
            StringBuilder result = new StringBuilder();
            if (split != null && split.length > 0) {
                for (String str : split) {
                    String value = "";
                    if (StringUtil.isTwoStringEqual("7", str)) {
                        value = "1";
                    } else if (StringUtil.isTwoStringEqual("8", str)) {
                        value = "2";
                    } else if (StringUtil.isTwoStringEqual("6", str)) {
                        value = "3";
                    } else if (StringUtil.isTwoStringEqual("9", str)) {
                        value = "9";
                    } else if (StringUtil.isTwoStringEqual("1", str) ||
                            StringUtil.isTwoStringEqual("4", str)) {
                        value = "10";
                    } else if (StringUtil.isTwoStringEqual("2", str)) {
                        value = "4";
                    } else if (StringUtil.isTwoStringEqual("5", str)) {
                        value = "5";
                    } else if (StringUtil.isTwoStringEqual("12", str)) {
                        value = "6";
                    } else if (StringUtil.isTwoStringEqual("13", str)) {
                        value = "7";
                    } else if (StringUtil.isTwoStringEqual("3", str)) {
                        value = "11";
                    } else if (StringUtil.isTwoStringEqual("11", str)) {
                        value = "12";
                    } else if (StringUtil.isTwoStringEqual("10", str)) {
                        value = "13";
                    } else if (StringUtil.isTwoStringEqual("99", str)) {
                        value = "99";
                    }
                    if (StringUtil.isNotNull(value)) {
                        if (result.length() > 0) {
                            result.append(",");
                        }
                        result.append(value);
                    }
                }
            }
            return result.toString();
        }
        return "";
    }

    /**
     * 结构类别坡内字段转换
     */
    public static String lwgSdChangeYHPC(String values) {
        // Codes 3 and 4 share output 3, and each output is kept only once. Example: "1,3,4,2"
        // gives "1,3,2".
        if (StringUtil.isNotNull(values)) {
            String[] split = values.split(",");
            StringBuilder result = new StringBuilder();
            if (split != null && split.length > 0) {
                for (String str : split) {
                    String value = "";
                    if (StringUtil.isTwoStringEqual("1", str)) {
                        value = "1";
                    } else if (StringUtil.isTwoStringEqual("2", str)) {
                        value = "2";
                    } else if (StringUtil.isTwoStringEqual("3", str) ||
                            StringUtil.isTwoStringEqual("4", str)) {
                        value = "3";
                    }
                    // A substring test works as a membership test here because every output is a
                    // single distinct digit.
                    if (StringUtil.isNotNull(value) && !result.toString().contains(value)) {
                        if (result.length() > 0) {
                            result.append(",");
                        }
                        result.append(value);
                    }
                }
            }
            return result.toString();
        }
        return "";
    }

    /**
     * Recodes a yes/no flag: "1" gives "1", "0" gives "2", and anything else, including empty,
     * gives "".
     */
    public static String sjfsChangeYHPC(String status) {
        if (StringUtil.isNotNull(status) && StringUtil.isNotNull(status)) {
            String value = "";
            if (StringUtil.isTwoStringEqual("1", status)) {
                value = "1";
            } else if (StringUtil.isTwoStringEqual("0", status)) {
                value = "2";
            }
            return value;
        }
        return "";
    }

    /**
     * A non-empty status is returned unchanged. Otherwise status1 decides: "1" gives "5", "0"
     * gives "6", anything else gives "". Example: ("", "0") gives "6".
     */
    public static String fwaqdjChangeYHPC(String status, String status1) {
        String value = status;
        if (!StringUtil.isNotNull(status)) {
            if (StringUtil.isNotNull(status1)) {
                if (StringUtil.isTwoStringEqual("1", status1)) {
                    value = "5";
                } else if (StringUtil.isTwoStringEqual("0", status1)) {
                    value = "6";
                } else {
                    value = "";
                }
            } else {
                value = "";
            }
        }
        return value;
    }


    /**
     * Loads the yhpc_fwaqdj dictionary and filters it by label. An empty or unrecognised type
     * returns the full list unfiltered.
     */
    public static List<? extends IDictItem> getFwaqdjDict(String type) {
        List<DictItem> list = new AgDictRepository().getDictItemByParentTypeCode("yhpc_fwaqdj");
        if (StringUtil.isNull(type)) {
            return list;
        }
        List<DictItem> newList = new ArrayList<>();
        ArrayList<String> stringArrayList = new ArrayList<>();
        //如果是房屋安全定级
        if (StringUtil.isTwoStringEqual("fwaqdj", type)) {
            stringArrayList.add("A级");
            stringArrayList.add("B级");
            stringArrayList.add("C级");
            stringArrayList.add("D级");
        } else if (StringUtil.isTwoStringEqual("jdsfaq", type)) {
            stringArrayList.add("安全");
            stringArrayList.add("不安全");
        } else {
            return list;
        }

        // The result keeps the dictionary's order, not the order of the label list, and labels
        // must match exactly.
        for (DictItem item :
                list) {
            for (String label :
                    stringArrayList) {
                if (StringUtil.isTwoStringEqual(label, item.getLabel())) {
                    newList.add(item);
                    break;
                }
            }
        }
        return newList;
    }

    /**
     * Returns true when value equals the value of any item in the shidianquxian dictionary. An
     * empty value, or a null dictionary list, gives false.
     */
    public static boolean isShidian(String value) {
        if (StringUtil.isNull(value)) {
            return false;
        }
        List<DictItem> shidians = AgInjection.provideDictRepository(HouseApplication.getHouseApplicationContext())
                .getDictItemByParentTypeCode("shidianquxian");
        if (shidians != null) {
            for (DictItem item :
                    shidians) {
                if (item != null) {
                    if (StringUtil.isTwoStringEqual(item.getValue(), value)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the first item whose label range contains the year in date, or null when none does.
     * A label with "-" gives min and max from its two parts. With 及以后, the four characters before
     * 年 are min; with 及以前, they are max. Example: "1990年及以后" gives min 1990.
     */
    public static DictItem isInBuildTimeRange(List<DictItem> list, String date) {
        for (DictItem dictItem : list) {
            String label = dictItem.getLabel();
            // Defaults used for whichever bound the label does not give: max is the current
            // calendar year and min is 0.
            String max = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            String min = "0";
            if (label.contains("-")) {
                String[] strings = label.split("-");
                min = strings[0];
                max = strings[1];
            } else if (label.contains("及以后")) {
                int yearEnd = label.indexOf("年");
                min = label.substring(yearEnd - 4, yearEnd);
            } else if (label.contains("及以前")) {
                int yearEnd = label.indexOf("年");
                max = label.substring(yearEnd - 4, yearEnd);
            }
            try {
                // Each year parses to the start of that year, so a date in the max year still
                // counts as inside the range. DateFormat.parse ignores text after the year. A
                // parse failure is rethrown unchecked and stops the whole scan.
                long millis = new SimpleDateFormat("yyyy", Locale.getDefault()).parse(date).getTime();
                long maxMillis = new SimpleDateFormat("yyyy", Locale.getDefault()).parse(max).getTime();
                long minMillis = new SimpleDateFormat("yyyy", Locale.getDefault()).parse(min).getTime();
                if (millis >= minMillis && millis <= maxMillis) {
                    return dictItem;
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        return null;
    }


    /**
     * Reads the label the same way as isInBuildTimeRange and returns true only when the year of
     * date is earlier than min. Example: label "1981-1990" with date "1975" gives true.
     */
    public static boolean isBeforeBuildTimeRange(String label, String date) {
        String max = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String min = "0";
        if (label.contains("-")) {
            String[] strings = label.split("-");
            min = strings[0];
            max = strings[1];
        } else if (label.contains("及以后")) {
            int yearEnd = label.indexOf("年");
            min = label.substring(yearEnd - 4, yearEnd);
        } else if (label.contains("及以前")) {
            int yearEnd = label.indexOf("年");
            max = label.substring(yearEnd - 4, yearEnd);
        }
        try {
            long millis = new SimpleDateFormat("yyyy", Locale.getDefault()).parse(date).getTime();
            long maxMillis = new SimpleDateFormat("yyyy", Locale.getDefault()).parse(max).getTime();
            long minMillis = new SimpleDateFormat("yyyy", Locale.getDefault()).parse(min).getTime();
            // A date in the min year equals minMillis, so it is not counted as before the range.
            if (millis < minMillis) {
                return true;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return false;
    }

    /**
     * Returns true only when the year is later than max, which defaults to the current year. So an
     * open-ended 及以后 label is exceeded only by a future year. Example: label "1981-1990" with date
     * "1991" gives true.
     */
    public static boolean isAfterBuildTimeRange(String label, String date) {
        String max = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String min = "0";
        if (label.contains("-")) {
            String[] strings = label.split("-");
            min = strings[0];
            max = strings[1];
        } else if (label.contains("及以后")) {
            int yearEnd = label.indexOf("年");
            min = label.substring(yearEnd - 4, yearEnd);
        } else if (label.contains("及以前")) {
            int yearEnd = label.indexOf("年");
            max = label.substring(yearEnd - 4, yearEnd);
        }
        try {
            long millis = new SimpleDateFormat("yyyy", Locale.getDefault()).parse(date).getTime();
            long maxMillis = new SimpleDateFormat("yyyy", Locale.getDefault()).parse(max).getTime();
            long minMillis = new SimpleDateFormat("yyyy", Locale.getDefault()).parse(min).getTime();
            // max parses to the start of its year, so any date within that same year is not after
            // it.
            if (millis > maxMillis) {
                return true;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return false;
    }
}
