package com.ixderio.agmobile.house.road.view;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixderio.agmobile.busi.bpm.record.model.FormRecord;
import com.ixderio.agmobile.house.road.util.RoadFacilityManager;
import com.ixderio.agmobile.house.utils.BundleLike;
import com.ixderio.common.common.model.AGSelectParam;
import com.ixderio.common.common.util.AgTimeUtils;
import com.ixderio.common.common.widget.BaseFormWidget;

import java.util.Map;

/**
 * The road form for accounts outside the country form set (HouseUrlManager.IS_COUNTRY_FORM false):
 * the same road form fragment, opened on the plain form codes (FROM_ROADBASEINFO_INFO, ...),
 * whose widgets AgFormConfig builds for that case.
 */
public class RoadFormFragment extends QG_RoadFormFragment {

    private AGSelectParam start, end;

    public static RoadFormFragment newInstance(String formCode, BundleLike bundleLike, int formState) {
        RoadFormFragment fragment = new RoadFormFragment();
        if (bundleLike == null) bundleLike = new BundleLike();
        bundleLike.putExtra("code", formCode);
        bundleLike.putExtra(EXTRA_FORM_STATE, formState);
        fragment.start = (AGSelectParam) bundleLike.getSerializableExtra("startDetailAddress");
        fragment.end = (AGSelectParam) bundleLike.getSerializableExtra("endDetailAddress");
        fragment.setBundleLike(bundleLike);
        return fragment;
    }

    /** The base page's 道路起点/终点 (startAddress/endAddress here) show the ends' addresses, as QG's startAddress_qdmc/endAddress_zdmc do. */
    @Override
    protected void onFormLoaded() {
        super.onFormLoaded();
        if ("FROM_ROADBASEINFO_INFO".equals(mFormCode)) {
            if (start != null && start.getDetailAddress() != null) mFormPresenter.setWidgetValue("startAddress", start.getDetailAddress().getDetailAddress());
            if (end != null && end.getDetailAddress() != null) mFormPresenter.setWidgetValue("endAddress", end.getDetailAddress().getDetailAddress());
        }
    }

    /** The base page's 调查时间 (dcsj) comes as a timestamp and shows as a date, as on QG's. */
    @Override
    public void setData2(Map<String, Object> values) {
        if ("FROM_ROADBASEINFO_INFO".equals(mFormCode) && values.get("dcsj") != null) {
            values.put("dcsj", AgTimeUtils.formatYMDS(String.valueOf(values.get("dcsj"))));
        }
        super.setData2(values);
    }

    /** The base page sends what QG's sends for its road: its bh, the ends' points (qdzb/zdzb) and names (qdmc/zdmc, from startAddress/endAddress); as QG's, not its 调查时间 (dcsj). */
    @Override
    public FormRecord generateFormRecord() {
        FormRecord formRecord = super.generateFormRecord();
        if ("FROM_ROADBASEINFO_INFO".equals(mFormCode)) {
            Map<String, String> values = formRecord.getValues();
            String bh = RoadFacilityManager.getInstance().getBh();
            if (!TextUtils.isEmpty(bh)) values.put("bh", bh);
            if (start != null) values.put("qdzb", start.getX() + "," + start.getY());
            if (end != null) values.put("zdzb", end.getX() + "," + end.getY());
            values.put("qdmc", values.remove("startAddress"));
            values.put("zdmc", values.remove("endAddress"));
            values.remove("dcsj");
        }
        return formRecord;
    }

    /** 道路等级 on the pilot section forms, which lack the 主辅路 question (bhfzdlbs) that QG's step shows or clears: 其他 shows its text, as in QG's step. */
    @Override
    public void onValueChange(BaseFormWidget widget, Object value, @Nullable Object extra, boolean fromUserInput) {
        if (!"dldj".equals(widget.getElement().getElementCode())) {
            super.onValueChange(widget, value, extra, fromUserInput);
            return;
        }
        mFormPresenter.setWidgetVisible("qtdldj", "其他".equals(value.toString()));
        if (!"其他".equals(value.toString())) mFormPresenter.setWidgetValue("qtdldj", "");
    }
}
