/*
 * Two-option yes/no control inflated from a layout, holding its state in mResult as -1 for none, 1
 * for yes and 0 for no. Taps on either row go to checkYes or checkNo, which first ask the listener
 * and change the icons, colours and result only when it returns true or none is set. checkDef
 * resets without asking and then notifies. Both setValue overloads map their input onto these
 * three calls, and setEnable gates only the taps.
 */
package com.ixderio.common.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderio.common.R;
import com.ixderio.common.common.BaseApplication;

/**
 * 二元选择控件
 */
public class SampleYesOrNoCheckBox extends RelativeLayout {
    private ImageView iv_yes;
    private TextView tv_yes;
    private ImageView iv_no;
    private TextView tv_no;
    private LinearLayout ll_yes;
    private LinearLayout ll_no;

    /**
     * Interface definition for a callback to be invoked when item check changed.
     */
    public interface ISampleCheckChangeListent {
        /**
         * Called when item check changed
         *
         * @param value 改变的值，-1为重置，1为选中，0位取消
         * @param label 改变的label
         */
        boolean clickChange(int value, String label);
    }


    /**
     * Can veto a yes or no change by returning false; for a reset its return value is ignored.
     */
    private ISampleCheckChangeListent mListent;

    // 选择结果
    private int mResult = -1;

    /**
     * This constructor inflates nothing, so the child view fields stay null; the methods that
     * touch them need the attribute constructor.
     */
    public SampleYesOrNoCheckBox(Context context) {
        super(context);
    }


    public SampleYesOrNoCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_sample_yes_or_no_checkbox, this);
        iv_yes = (ImageView) findViewById(R.id.iv_yes);
        tv_yes = (TextView) findViewById(R.id.tv_yes);

        iv_no = (ImageView) findViewById(R.id.iv_no);
        tv_no = (TextView) findViewById(R.id.tv_no);

        ll_yes = (LinearLayout) findViewById(R.id.ll_yes);
        ll_no = (LinearLayout)findViewById(R.id.ll_no);

        // Taps are ignored while disabled, but checkYes, checkNo and setValue still work when
        // called directly.
        ll_yes.setOnClickListener(v -> {
            if(isEnable){
                checkYes();
            }
        });

        ll_no.setOnClickListener(v -> {
            if(isEnable){
                checkNo();
            }
        });
    }


    public void setISampleCheckChangeListent(ISampleCheckChangeListent listent) {
        mListent = listent;
    }

    public void setYesText(String txt){
        tv_yes.setText(txt);
    }

    public void setNoText(String txt){
        tv_no.setText(txt);
    }

    /**
     * 选中
     */
    public void checkYes() {
        // The listener gets 1 and the yes label first; if it returns false the result and the look
        // stay as they were.
        if (mListent == null || mListent.clickChange(1, tv_yes.getText().toString())) {
            mResult = 1;
            iv_yes.setImageResource(R.drawable.ic_check_yes);
            iv_no.setImageResource(R.drawable.ic_check_defal);

            tv_yes.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.smap_text_yes));
            tv_no.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_black_666));

        }

    }

    /**
     * 取消选中
     */
    public void checkNo() {
        // Same veto rule as checkYes, with 0 and the no label.
        if (mListent == null || mListent.clickChange(0, tv_no.getText().toString())) {
            mResult = 0;
            iv_yes.setImageResource(R.drawable.ic_check_defal);
            iv_no.setImageResource(R.drawable.ic_check_no);

            tv_yes.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_black_666));
            tv_no.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_red_f44));

        }
    }

    /**
     * 恢复默认
     */
    public void checkDef() {
        // A reset is applied before the listener is told, and it always reports -1 with an empty
        // label.
        mResult = -1;
        iv_yes.setImageResource(R.drawable.ic_check_defal);
        iv_no.setImageResource(R.drawable.ic_check_defal);
        tv_yes.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_black_666));
        tv_no.setTextColor(BaseApplication.getHouseApplicationContext().getResources().getColor(R.color.yh_black_666));
        if (null != mListent) {
            mListent.clickChange(mResult, "");
        }

    }


    /**
     * 获取选择结果
     *
     * @return 选择结果
     */
    public int getValue() {
        return mResult;
    }

    /**
     * 设置选中
     *
     * @param result 0为不选中，1为选中,其他则恢复默认
     */
    public void setValue(String result) {
        int value;
        try {
            // A null or non-numeric string throws NumberFormatException and falls back to -1, so
            // "1" selects yes while "abc" or "2" resets.
            value = Integer.parseInt(result);
        } catch (NumberFormatException e) {
            value = -1;
        }
        this.setValue(value);
    }

    /**
     * 设置选中
     *
     * @param result 0为不选中，1为选中,其他则恢复默认
     */
    public void setValue(int result) {
        switch (result) {
            case 0:
                checkNo();
                break;
            case 1:
                checkYes();
                break;
            default:
                checkDef();
                break;
        }
    }

    /**
     * Starts enabled and controls only the row clicks.
     */
    private boolean isEnable = true;

    public void setEnable(boolean isEnable){
        this.isEnable = isEnable;
    }
}
