// Stand-in for MPAndroidChart, which no registry reachable here serves: only what LogBMI uses.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    protected XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
