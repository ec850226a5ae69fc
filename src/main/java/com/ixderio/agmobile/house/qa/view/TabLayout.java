package com.ixderio.agmobile.house.qa.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ixderio.agmobile.house.R;

import java.util.List;

/**
 * The design TabLayout with its own tab text: a size and style for the selected tab and one for
 * the others, and an indicator narrower than the tab by the given padding on each side.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    private int textSize;
    private int selectedTextSize;
    private int selectedStyle = Typeface.NORMAL;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int primary = getResources().getColor(R.color.agmobile_primary);
        setSelectedTabIndicatorColor(primary);
        setTabTextColors(getResources().getColor(R.color.yh_gray_999), primary);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                styleTabs();
            }

            @Override
            public void onTabUnselected(Tab tab) {
                styleTabs();
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /** Every tab shows a TextView (id text1), so the text size and style can be set per state. */
    @NonNull
    @Override
    public Tab newTab() {
        Tab tab = super.newTab();
        TextView text = new TextView(getContext());
        text.setId(android.R.id.text1);
        text.setGravity(Gravity.CENTER);
        text.setMaxLines(1);
        text.setTextColor(getTabTextColors());
        tab.setCustomView(text);
        return tab;
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        styleTabs();
    }

    public void setIndicatorPadding(int padding) {
        setSelectedTabIndicator(new InsetDrawable(new ColorDrawable(getResources().getColor(R.color.agmobile_primary)), padding, 0, padding, 0));
    }

    public void setTabTextSize(int px) {
        textSize = px;
        styleTabs();
    }

    public void setTabTextSelectedSize(int px) {
        selectedTextSize = px;
        styleTabs();
    }

    public void setTabTextSelectedStyle(int style) {
        selectedStyle = style;
        styleTabs();
    }

    /** Puts the titles on the tabs in order, adding tabs when there are fewer. */
    public void setTabTitleList(List<String> titles) {
        for (int i = 0; i < titles.size(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                addTab(newTab().setText(titles.get(i)));
            } else {
                tab.setText(titles.get(i));
            }
        }
    }

    private void styleTabs() {
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab == null || !(tab.getCustomView() instanceof TextView)) {
                continue;
            }
            TextView text = (TextView) tab.getCustomView();
            boolean selected = tab.isSelected();
            int size = selected && selectedTextSize > 0 ? selectedTextSize : textSize;
            if (size > 0) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
            text.setTypeface(Typeface.DEFAULT, selected ? selectedStyle : Typeface.NORMAL);
        }
    }
}
