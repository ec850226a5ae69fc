package com.ixderio.agmobile.house.lookback.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Marks the tabs of a form that hold look-back (回头看) items: the tab at an index gets a custom
 * view with its title and a red dot. Call after the tabs exist (setupWithViewPager); an index
 * with no tab is ignored.
 */
public class TableViewHelper {

    private final Context context;
    private final TabLayout tabLayout;

    public TableViewHelper(Context context, TabLayout tabLayout) {
        this.context = context;
        this.tabLayout = tabLayout;
    }

    public void setCustomTabView(int index, String title) {
        TabLayout.Tab tab = tabLayout == null ? null : tabLayout.getTabAt(index);
        if (tab == null) return;
        SpannableString text = new SpannableString(title + " ●");
        text.setSpan(new ForegroundColorSpan(Color.RED), text.length() - 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        tab.setCustomView(view);
    }
}
