/*
 * Replaces the dictionary codes in a house's value map by their labels, changing that map in place
 * and returning it. fomatData picks the survey forms from the type and the IS_COUNTRY_FORM flag,
 * and toLabels then walks each form's element tree. A single done set is shared across all those
 * forms, so each field key is converted once. Area keys are left as codes.
 */
package com.ixderio.agmobile.house.uploadfacility.util;

import android.content.Context;

import com.ixderio.agmobile.busi.bpm.form.model.Element;
import com.ixderio.agmobile.busi.bpm.form.model.FormInfo;
import com.ixderio.agmobile.busi.bpm.form.model.WidgetModel;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.common.common.form.AgFormConfig;
import com.ixderio.common.common.manager.HouseUrlManager;
import com.ixderio.common.dict.AgDictRepository;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Turns a house's stored codes into the texts the map page shows ("字典值转为文字"): every field
 * of the house's survey forms that picks from a dictionary gets its label instead of its code.
 * type: 0 city residential, 1 city non-residential, 2..6 the rural kinds (see the callers).
 * The area fields stay codes (the callers' putXzqh turns them into the area text).
 */
public class HouseMapChangeManage {

    private static final Set<String> AREA_KEYS = new HashSet<>(Arrays.asList("province", "city", "xzqdm", "town", "village"));

    private final Context context;
    private final int type;

    private HouseMapChangeManage(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public static HouseMapChangeManage getInstant(Context context, int type, Map<String, Object> data) {
        return new HouseMapChangeManage(context, type);
    }

    public Map<String, Object> fomatData(Map<String, Object> data) {
        // The flag switches between the QG form codes and the other form codes. The QG city set
        // has two forms, T1 and T3, while the other city set has three.
        boolean qg = HouseUrlManager.IS_COUNTRY_FORM;
        String[] forms;
        // Types 0 and 1, and any smaller value, read the city forms. Every other type reads the
        // three rural forms.
        if (type <= 1) {
            forms = qg ? new String[]{AgFormConfig.QG_FORM_CITY_HOUSE_INFO_T1, AgFormConfig.QG_FORM_CITY_HOUSE_INFO_T3}
                    : new String[]{AgFormConfig.FORM_CITY_HOUSE_INFO_T1, AgFormConfig.FORM_CITY_HOUSE_INFO_T2, AgFormConfig.FORM_CITY_HOUSE_INFO_T3};
        } else {
            forms = qg ? new String[]{AgFormConfig.QG_FORM_COUNTRY_HOUSE_INFO_NEW1, AgFormConfig.QG_FORM_COUNTRY_HOUSE_INFO_NEW2, AgFormConfig.QG_FORM_COUNTRY_HOUSE_INFO_NEW3}
                    : new String[]{AgFormConfig.FORM_COUNTRY_HOUSE_INFO_NEW1, AgFormConfig.FORM_COUNTRY_HOUSE_INFO_NEW2, AgFormConfig.FORM_COUNTRY_HOUSE_INFO_NEW3};
        }
        return toLabels(context, data, forms);
    }

    /** Replaces the codes of the forms' dictionary fields in data by their labels (multi-values joined by ","). */
    public static Map<String, Object> toLabels(Context context, Map<String, Object> data, String... formKeys) {
        // A null map gives null back and no form config is loaded.
        if (data == null) return null;
        AgFormConfig config = new AgFormConfig(context);
        AgDictRepository dicts = new AgDictRepository();
        // Keys already converted are remembered across all forms and nested levels. A key that
        // shows up on two forms is turned into labels once; a second pass would look the label up
        // as if it were a code.
        Set<String> done = new HashSet<>();
        for (String key : formKeys) {
            FormInfo info = config.getFormInfo(key);
            if (info != null) walk(info.getElements(), data, dicts, done);
        }
        return data;
    }

    private static void walk(List<Element> elements, Map<String, Object> data, AgDictRepository dicts, Set<String> done) {
        if (elements == null) return;
        for (Element element : elements) {
            // Children are handled before the element itself. This converts nested fields even
            // when a container element has no code or no widget.
            walk(element.getElements(), data, dicts, done);
            String code = element.getElementCode();
            WidgetModel widget = element.getWidget();
            if (code == null || widget == null || AREA_KEYS.contains(code) || done.contains(code)) continue;
            Object value = data.get(code);
            // Missing or empty values stay as they are.
            if (value == null || String.valueOf(value).isEmpty()) continue;
            Object items = widget.getObjectProperty("initData");
            String typeCode = widget.getStringProperty("dictTypeCode");
            // Only fields with a dictionary source are converted. The source is either an initData
            // list of items or a dictTypeCode looked up in AgDictRepository.
            if (!(items instanceof List) && (typeCode == null || typeCode.isEmpty())) continue;
            StringBuilder labels = new StringBuilder();
            // Multi-select values are split on commas. text() makes Gson's whole doubles such as
            // 2.0 into "2", so they match a dictionary value "2".
            for (String v : text(value).split(",")) {
                String label = null;
                if (items instanceof List) {
                    for (Object o : (List<?>) items) {
                        // Each part is compared after trimming. List entries that are not
                        // IDictItem are ignored.
                        if (o instanceof IDictItem && v.trim().equals(((IDictItem) o).getValue())) {
                            label = ((IDictItem) o).getLabel();
                            break;
                        }
                    }
                } else {
                    label = dicts.getLabelByParentTypeCodeAndValue(typeCode, v.trim());
                }
                if (labels.length() > 0) labels.append(",");
                // A part with no label keeps its code. For example, "1, 9" where only 1 has the
                // label "A" becomes "A, 9", because the untrimmed part is kept.
                labels.append(label == null || label.isEmpty() ? v : label);
            }
            data.put(code, labels.toString());
            done.add(code);
        }
    }

    private static String text(Object value) {
        // A whole-number value drops its fraction: 3.0 becomes "3". Other values use
        // String.valueOf: 2.5 stays "2.5".
        if (value instanceof Number && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())) {
            return String.valueOf(((Number) value).longValue());
        }
        return String.valueOf(value);
    }
}
