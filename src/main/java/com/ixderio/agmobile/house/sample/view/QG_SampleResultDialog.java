package com.ixderio.agmobile.house.sample.view;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixderio.agmobile.house.sample.model.SampleTaskObjectBean;
import com.ixderio.agmobile.house.sample.model.SampleVerificationBean;
import com.ixderio.common.dict.LocalDictConfig;

/**
 * The check-result dialog of the national (QG) forms: as SampleResultDialog, plus the item
 * conclusion the server summed up, whether earlier checks exist, and whether the check was made
 * online (passed as the remark "online"/"offline").
 */
public class QG_SampleResultDialog extends SampleResultDialog {

    private boolean hasHisCheck;
    private boolean online;
    private CheckBox onlineView;

    public QG_SampleResultDialog() {
    }

    public QG_SampleResultDialog(Context context) {
    }

    public QG_SampleResultDialog setIsWatFac(boolean isWatFac) {
        if (isWatFac) {
            resultTypes = LocalDictConfig.getWatResultType();
        }
        return this;
    }

    /** clear: a fresh check (e.g. the object awaits re-check), so the recorded result is not shown. */
    public void setSampleTaskObjectBean(SampleTaskObjectBean bean, boolean clear) {
        if (clear && bean != null) {
            SampleTaskObjectBean fresh = new SampleTaskObjectBean();
            fresh.setSampleVerificationBean(bean.getSampleVerificationBean());
            bean = fresh;
        }
        setSampleTaskObjectBean(bean);
    }

    public void setHasHisCheck(boolean hasHisCheck) {
        this.hasHisCheck = hasHisCheck;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    @Override
    protected void addExtraViews(LinearLayout content) {
        SampleVerificationBean conclusion = objectBean == null ? null : objectBean.getSampleVerificationBean();
        if (conclusion != null) {
            content.addView(label("核查项" + conclusion.getCheckedNum() + "个，错误" + conclusion.getWrongNum() + "个，结论："
                    + ("1".equals(conclusion.getConclusion()) ? "通过" : "不通过")));
        }
        if (hasHisCheck) {
            content.addView(label("该对象已有核查记录，本次提交为复核"));
            noNeedPic = true;
        }
        onlineView = new CheckBox(getActivity());
        onlineView.setText("线上核查");
        onlineView.setChecked(online);
        onlineView.setEnabled(enable);
        content.addView(onlineView);
    }

    @Override
    protected String remark() {
        return onlineView != null && onlineView.isChecked() ? "online" : "offline";
    }
}
