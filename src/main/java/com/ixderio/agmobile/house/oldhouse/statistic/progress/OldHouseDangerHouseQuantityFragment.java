/*
 * Shows one area's summary as vertical text rows inside a scroll view: a heading row with the
 * area's total count and area, then six rows of dilapidated-house counts and areas. Data may
 * arrive before or after the view exists. setStatisticData keeps the first bean in current, and
 * showData draws it only once content has been built, so either order ends in the same screen.
 * Each redraw clears the old rows first.
 */
package com.ixderio.agmobile.house.oldhouse.statistic.progress;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixderio.agmobile.house.oldhouse.model.OldHouseProgressStatisticBean;

import java.util.List;

/**
 * "危房情况" page: the dilapidated-house counts and areas of the picked area (row 0).
 */
public class OldHouseDangerHouseQuantityFragment extends OldHouseBaseStatisticFragment {
    /**
     * The row container. It stays null until onCreateView runs, and showData uses that null to
     * tell that there is no view yet.
     */
    private LinearLayout content;
    /**
     * The first bean of the last non-empty list received. A later null or empty list leaves it
     * unchanged.
     */
    private OldHouseProgressStatisticBean current;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getContext());
        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 density-independent pixels to raw pixels, e.g. 32 on a screen of density 2.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        scrollView.addView(content);
        // Draws whatever setStatisticData stored before the view existed, or the "暂无数据" row when
        // nothing has come yet.
        showData();
        return scrollView;
    }

    @Override
    void setStatisticData(List<OldHouseProgressStatisticBean> data) {
        // Only row 0 is shown. A null or empty list keeps the previous bean on screen instead of
        // clearing it.
        if (data != null && data.size() > 0) current = data.get(0);
        showData();
    }

    private void showData() {
        if (content == null) return;
        // Without clearing, each new data set would append another seven rows below the old ones.
        content.removeAllViews();
        if (current == null) {
            addRow("暂无数据", null, null);
            return;
        }
        // A bean without a region name is labelled as the total.
        addRow(current.getRegionName() == null ? "合计" : current.getRegionName(), current.getSl(), current.getMj());
        addRow("危房", current.getDilapidatedSl(), current.getDilapidatedMj());
        addRow("已鉴定危房", current.getDilapidatedAppraisal1Sl(), current.getDilapidatedAppraisal1Mj());
        addRow("C级危房", current.getDilapidatedEnsemble23App3Sl(), current.getDilapidatedEnsemble23App3Mj());
        addRow("D级危房", current.getDilapidatedEnsemble23App4Sl(), current.getDilapidatedEnsemble23App4Mj());
        addRow("住宅危房", current.getDilapidatedResidentSl(), current.getDilapidatedResidentMj());
        addRow("住宅C、D级危房", current.getDilapidatedResidentApp34Sl(), current.getDilapidatedResidentApp34Mj());
    }

    private void addRow(String label, Integer count, Double area) {
        TextView tv = new TextView(getContext());
        // setTextSize(float) takes scaled pixels, so this size follows the user's font setting.
        tv.setTextSize(15);
        // These 12 are raw pixels, not scaled by density like the container padding.
        tv.setPadding(0, 12, 0, 12);
        StringBuilder sb = new StringBuilder(label);
        // If both values are null, only the bare label is shown, as for "暂无数据". If just one is
        // null, that side prints 0, so count 12 with a null area reads "危房: 12栋, 0万㎡".
        if (count != null || area != null) {
            sb.append(": ").append(count == null ? 0 : count).append("栋, ")
                    .append(area == null ? 0 : area).append("万㎡");
        }
        tv.setText(sb.toString());
        content.addView(tv);
    }
}
