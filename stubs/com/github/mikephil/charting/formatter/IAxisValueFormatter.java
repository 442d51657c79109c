// Stand-in for MPAndroidChart, which no registry reachable here serves: only what LogBMI uses.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
