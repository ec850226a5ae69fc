// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (MPAndroidChart is not on
// Maven Central); written from this app's callers. Text drawn at the bottom right of the chart.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "";

    public String getText() {
        return text;
    }
}
