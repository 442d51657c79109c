// Stand-in for MPAndroidChart, which no registry reachable here serves: only what LogBMI uses.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
