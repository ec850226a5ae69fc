// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.LegendEntry (MPAndroidChart is not on
// Maven Central); written from this app's callers.
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public Legend.LegendForm form = Legend.LegendForm.DEFAULT;
    public float formSize = Float.NaN;
    public int formColor = 0xFF8CEAFF;

    public LegendEntry() {
    }
}
