// Stand-in for MPAndroidChart, which no registry reachable here serves: only what LogBMI uses.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

public class BarDataSet {

    private final List<BarEntry> entries;
    private int color = Color.BLUE;
    private float valueTextSize = 17f;
    private int valueTextColor = Color.BLACK;
    private IValueFormatter valueFormatter;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public BarEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /**
     * This returns null until a formatter is set, unlike MPAndroidChart, which supplies a default
     * one.
     */
    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}
