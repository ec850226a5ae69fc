package com.ixderio.agmobile.house.danger.utils;

import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.ixderio.agmobile.common.view.combineview.IDictItem;
import com.ixderio.common.common.view.classificationcheck.ClassificationCheckView;
import com.ixderio.common.common.view.classificationcheck.UnSelectItem;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * For a record that may not be changed freely (indicator switch off): the options already chosen
 * on a dictionary check box cannot be taken back; new ones may be added.
 */
public class DangerItemSelectConfig {

    public static void setUnCancelSelectItems(BaseFormWidget widget, String key, Object obj, Map<String, Object> valueMap) {
        if (widget == null || obj == null || !(widget.getView() instanceof ClassificationCheckView)) {
            return;
        }
        String value = String.valueOf(obj);
        if (!StringUtil.isNotNull(value)) {
            return;
        }
        List<String> chosen = Arrays.asList(value.split(","));
        ClassificationCheckView checkView = (ClassificationCheckView) widget.getView();
        List<UnSelectItem> items = new ArrayList<>();
        for (IDictItem item : checkView.getDicData()) {
            if (chosen.contains(item.getValue())) {
                items.add(new UnSelectItem(item.getLabel(), "该指标值不能取消"));
            }
        }
        if (!items.isEmpty()) {
            checkView.setCanNotCancelSelectItem(items);
        }
    }
}
