/*
 * Card view that shows a current figure with its unit, its change from a previous figure, and that
 * change as a percentage with an up or down icon. Call setDark before setData, because setData
 * reads isDark when it chooses tints and text colors. The int and float overloads of setData
 * compute the same values; the float one formats the numbers through
 * DataTransformUtil.getFloatScale with scale 2.
 */
package com.ixderio.agmobile.house.dataoverview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;
import com.ixderio.agmobile.house.surveystatistic.util.DataTransformUtil;

public class HouseDataView extends LinearLayout {

    private ImageView bannerView;
    private TextView titleView;
    private TextView valueView;
    private TextView unitView;
    private TextView subTitleView;
    private TextView percentageView;
    private TextView deltaView;
    /**
     * 是否黑色模式 默认false，传true改模式
     */
    private boolean isDark;

    public HouseDataView(Context context) {
        this(context, null);
    }

    public HouseDataView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HouseDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.data_overview_house_card, this);
        initView();
    }

    private void initView() {
        bannerView = findViewById(R.id.iv_banner);
        titleView = findViewById(R.id.tv_title);
        valueView = findViewById(R.id.tv_value);
        unitView = findViewById(R.id.tv_unit);
        deltaView = findViewById(R.id.tv_delta);
        subTitleView = findViewById(R.id.tv_sub_title);
        percentageView = findViewById(R.id.tv_percentage);
    }

    public void setDark(boolean dark) {
        isDark = dark;
        // Only the true case changes colors to dark greys; passing false leaves the current colors
        // alone.
        if (isDark) {
            titleView.setTextColor(Color.parseColor("#FF333333"));
            valueView.setTextColor(Color.parseColor("#FF333333"));
            unitView.setTextColor(Color.parseColor("#FF333333"));
            subTitleView.setTextColor(Color.parseColor("#FF666666"));
        }
    }

    /**
     * Each constant carries its display unit text in name, and setData writes that text into the
     * unit label.
     */
    public enum DATA_UNIT {
        AREA("平方米"),
        NUMBER("栋");

        private final String name;

        DATA_UNIT(String s) {
            name = s;
        }
    }

    public void setTitle(String title) {
        // Appends a full-width colon after the title.
        titleView.setText(String.format("%s：", title));
    }


    public void setImageResource(int resId) {
        bannerView.setImageResource(resId);
    }

    /**
     * Percent is the change relative to lastData: this 120 and last 100 give delta 20 and 20.0,
     * shown as "+20" and 20 through getFloatScale. When lastData is 0, percent is forced to 0 and
     * the percentage label is hidden.
     */
    public void setData(int thisData, int lastData, DATA_UNIT unit) {
        int delta = thisData - lastData;
        float percent;
        if (lastData == 0) {
            percent = 0;
        } else {
            percent = (delta * 100f) / lastData;
        }

        valueView.setText(String.valueOf(thisData));
        unitView.setText(unit.name);
        if (delta > 0) {
            deltaView.setText(String.format("+%s", delta));
        } else if (delta < 0) {
            // A negative number already prints its own minus sign, so no prefix is added.
            deltaView.setText(String.format("%s", delta));
        } else {
            // A delta of zero shows a dash instead of "0".
            deltaView.setText("-");
        }
        // The absolute value is shown because the icon, not the sign, gives the direction.
        percentageView.setText(String.format("%s%%", DataTransformUtil.getFloatScale(Math.abs(percent), 2)));
        percentageView.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
        // The icon follows the sign of percent, while the dark-mode colors below follow delta.
        // With lastData 0 and a fall, this gives the raise icon tinted green.
        Drawable drawable = getContext().getResources().getDrawable(percent >= 0 ? R.drawable.icon_red_raise : R.drawable.icon_green_down);
        // Mutating gives this view its own drawable state, so the tint below does not spread to
        // other users of the same resource.
        drawable.mutate();
        if (isDark) {
            drawable.setTint(Color.parseColor(delta >= 0 ? "#FFFD4D4F" : "#FF51C51A"));
            deltaView.setTextColor(Color.parseColor(delta >= 0 ? "#FFFD4D4F" : "#FF51C51A"));
            percentageView.setTextColor(Color.parseColor(percent >= 0 ? "#FFFD4D4F" : "#FF51C51A"));
        } else {
            // In the light mode the icon is tinted white and the text colors are not changed.
            drawable.setTint(Color.WHITE);
        }

        percentageView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }


    /**
     * Same rules as the int overload. The value and delta are also formatted through
     * getFloatScale, and the returned mutated drawable is the one that gets tinted.
     */
    public void setData(float thisData, float lastData, DATA_UNIT unit) {
        float delta = thisData - lastData;
        float percent;
        if (lastData == 0) {
            percent = 0;
        } else {
            percent = (delta * 100f) / lastData;
        }

        valueView.setText(String.valueOf(DataTransformUtil.getFloatScale(thisData, 2)));
        unitView.setText(unit.name);
        if (delta > 0) {
            deltaView.setText(String.format("+%s", DataTransformUtil.getFloatScale(delta, 2)));
        } else if (delta < 0) {
            deltaView.setText(String.format("%s", DataTransformUtil.getFloatScale(delta, 2)));
        } else {
            deltaView.setText("-");
        }
        percentageView.setText(String.format("%s%%", DataTransformUtil.getFloatScale(Math.abs(percent), 2)));
        percentageView.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);

        Drawable drawable = getContext().getResources().getDrawable(percent >= 0 ? R.drawable.icon_red_raise : R.drawable.icon_green_down);
        drawable = drawable.mutate();
        if (isDark) {
            drawable.setTint(Color.parseColor(delta >= 0 ? "#FFFD4D4F" : "#FF51C51A"));
            deltaView.setTextColor(Color.parseColor(delta >= 0 ? "#FFFD4D4F" : "#FF51C51A"));
            percentageView.setTextColor(Color.parseColor(percent >= 0 ? "#FFFD4D4F" : "#FF51C51A"));
        } else {
            drawable.setTint(Color.WHITE);
        }
        percentageView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
}
