// Stand-in for MPAndroidChart, which no registry reachable here serves: only what LogBMI uses.
// It keeps what it is given and draws each entry as a bar scaled between the left axis's minimum
// and maximum, with its value and x label from the given formatters; no scrolling, touch,
// animation or legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final XAxisRenderer rendererXAxis = new XAxisRenderer();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint barPaint = new Paint();
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private Description description;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * MPAndroidChart recalculates axis ranges when data is set, but this stub only stores the data
     * and does not redraw.
     */
    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxisRenderer getRendererXAxis() {
        return rendererXAxis;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    /**
     * This only redraws, whereas MPAndroidChart recomputes its ranges from the data here.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    // Scrolling, touch and animation are not part of this stand-in.
    public void setScaleEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setVisibleXRange(float minXRange, float maxXRange) {
    }

    public void moveViewToX(float xValue) {
    }

    /**
     * This redraws at once, while MPAndroidChart animates the bars over durationMillis.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float width = getWidth() - offsetLeft - offsetRight;
        float bottom = getHeight() - offsetBottom;
        float height = bottom - offsetTop;
        // The bounds come only from setAxisMinimum and setAxisMaximum, and stay 0 when unset.
        // MPAndroidChart would derive them from the data.
        float min = axisLeft.getAxisMinimum();
        float range = axisLeft.getAxisMaximum() - min;
        Paint labelPaint = rendererXAxis.getPaintAxisLabels();
        labelPaint.setColor(xAxis.getTextColor());
        labelPaint.setTextSize(xAxis.getTextSize());
        for (int s = 0; s < data.getDataSets().size(); s++) {
            BarDataSet set = data.getDataSets().get(s);
            barPaint.setColor(set.getColor());
            valuePaint.setColor(set.getValueTextColor());
            valuePaint.setTextSize(set.getValueTextSize());
            float slot = width / set.getEntryCount();
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = offsetLeft + i * slot;
                float top = bottom - height * (entry.getY() - min) / range;
                canvas.drawRect(left + slot / 10, top, left + slot * 9 / 10, bottom, barPaint);
                canvas.drawText(set.getValueFormatter().getFormattedValue(entry.getY(), entry, s, viewPortHandler),
                        left + slot / 2, top - valuePaint.getTextSize() / 2, valuePaint);
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis),
                        left + slot / 2, bottom + labelPaint.getTextSize() * 3 / 2, labelPaint);
            }
        }
    }
}
