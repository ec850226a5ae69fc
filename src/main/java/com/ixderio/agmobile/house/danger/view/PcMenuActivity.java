/*
 * Adjusts the remediation menu inherited from RemediationMenuActivity after the base class has
 * applied its own state. It sets RegulateUtils.isFormPCMenu and then shows or hides the measures
 * and completion sections depending on what the overview record contains.
 */
package com.ixderio.agmobile.house.danger.view;

import android.view.View;

import com.ixderio.agmobile.house.danger.bean.RemediationContentBean;
import com.ixderio.agmobile.house.danger.bean.RenovationFinishBean;
import com.ixderio.agmobile.house.danger.bean.RenovationOverviewBean;
import com.ixderio.agmobile.house.danger.utils.RegulateUtils;

import java.util.List;

public class PcMenuActivity extends RemediationMenuActivity {

    @Override
    protected void setMenuState(RenovationOverviewBean overviewBean) {
        super.setMenuState(overviewBean);
        // The base call runs even for null; the flag and the visibility changes below apply only
        // when a record exists.
        if (overviewBean == null) {
            return;
        }
        RegulateUtils.isFormPCMenu = true;
        List<RemediationContentBean> measures = RegulateUtils.filterByDataType(overviewBean.getMeasuresList(), "measures");
        //根据该填报记录是否上传了整治措施，设置“整治信息”按钮的功能文字
        if (measures == null || measures.isEmpty()) {
            // With no measures, the section stays visible only when
            // RegulateUtils.regulateJurisdiction is 4; otherwise both its container and its list
            // are hidden.
            if (RegulateUtils.regulateJurisdiction == 4) {
                ll_zxzz.setVisibility(View.VISIBLE);
            } else {
                ll_zxzz.setVisibility(View.GONE);
                rv_zxzz.setVisibility(View.GONE);
            }
        } else {
            // Once measures exist, the upload entry is hidden and the button switches to 详情 for
            // viewing.
            rl_zzxx_doc.setVisibility(View.GONE);
            btn_remediation.setVisibility(View.VISIBLE);
            btn_remediation.setText("详情");

            ll_zxzz.setVisibility(View.VISIBLE);
            rv_zxzz.setVisibility(View.VISIBLE);
        }

        RenovationFinishBean renovationFinish = overviewBean.getRenovationFinish();

        // Hidden by default and shown again only in the branch where completion data exists.
        ll_zzhfwxx.setVisibility(View.GONE);

        //根据该填报记录是否上传了整治完成信息，设置“整治完成”按钮的功能文字
        if (renovationFinish == null) {
            ll_zzwc.setVisibility(View.GONE);
            rl_zzwc.setVisibility(View.GONE);
        } else {
            rl_zzwc_doc.setVisibility(View.GONE);
            rl_zzhfwxx_doc.setVisibility(View.GONE);

            ll_zzwc.setVisibility(View.VISIBLE);
            btn_remediation_finish.setVisibility(View.VISIBLE);
            btn_remediation_finish.setText("详情");

            rl_zzwc.setVisibility(View.VISIBLE);
            ll_zzhfwxx.setVisibility(View.VISIBLE);
            ll_zzhfwxx.setVisibility(View.VISIBLE);
            btn_info_update.setVisibility(View.VISIBLE);
        }
    }

}
