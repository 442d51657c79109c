// Stand-in for MPAndroidChart, which no registry reachable here serves: only what LogBMI uses.
// The chart keeps its own offsets, so this only hands the chart's identity to value formatters.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
