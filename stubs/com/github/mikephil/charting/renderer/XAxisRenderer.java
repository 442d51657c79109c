// Stand-in for MPAndroidChart, which no registry reachable here serves: only what LogBMI uses.
package com.github.mikephil.charting.renderer;

import android.graphics.Paint;

public class XAxisRenderer {

    private final Paint paintAxisLabels = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Paint getPaintAxisLabels() {
        return paintAxisLabels;
    }
}
