// Stand-in for MPAndroidChart, which no registry reachable here serves: only what LogBMI uses.
// The chart keeps its own offsets; this is only handed to value formatters and holds nothing.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
