// Stand-in for MPAndroidChart's LineChart (the real library is not served here): keeps the data, computes axis ranges, draws plain lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends View {

    private static final int MAX_X_LABELS = 1000;

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private LineData data;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextSize(10f * getResources().getDisplayMetrics().scaledDensity);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(density);
    }

    /** The stand-in draws no description. */
    public void setDescription(Description description) {
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    /** The stand-in takes no touch. */
    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * Keeps the data and sets every axis range from it: the y axes get the smallest and largest y
     * of all entries, the x axis the smallest and largest x. Setting a min/max afterwards wins until
     * the next setData. With no entries all ranges are 0..0.
     */
    public void setData(LineData data) {
        this.data = data;
        float minX = Float.POSITIVE_INFINITY, maxX = Float.NEGATIVE_INFINITY;
        float minY = Float.POSITIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY;
        if (data != null) {
            for (ILineDataSet set : data.getDataSets()) {
                for (Entry e : set.getEntries()) {
                    minX = Math.min(minX, e.getX());
                    maxX = Math.max(maxX, e.getX());
                    minY = Math.min(minY, e.getY());
                    maxY = Math.max(maxY, e.getY());
                }
            }
        }
        if (minX > maxX) {
            minX = maxX = minY = maxY = 0f;
        }
        // This overwrites a minimum or maximum set before setData. MPAndroidChart keeps a set axis
        // bound as custom, so later data does not replace it.
        xAxis.setAxisMinimum(minX);
        xAxis.setAxisMaximum(maxX);
        axisLeft.setAxisMinimum(minY);
        axisLeft.setAxisMaximum(maxY);
        axisRight.setAxisMinimum(minY);
        axisRight.setAxisMaximum(maxY);
        invalidate();
    }

    /** No animation in the stand-in: just redraws. */
    public void animateX(int durationMillis, Easing easing) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float gap = 4f * density;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;

        // Room for the left axis labels.
        String minYLabel = null, maxYLabel = null;
        float labelWidth = 0f;
        // Only the minimum and maximum get labels here. MPAndroidChart spreads several labels
        // along the left axis according to its label count.
        if (axisLeft.isEnabled()) {
            minYLabel = axisLeft.getValueFormatter().getFormattedValue(axisLeft.getAxisMinimum(), axisLeft);
            maxYLabel = axisLeft.getValueFormatter().getFormattedValue(axisLeft.getAxisMaximum(), axisLeft);
            labelWidth = Math.max(textPaint.measureText(nonNull(minYLabel)), textPaint.measureText(nonNull(maxYLabel))) + gap;
        }

        float left = getPaddingLeft() + labelWidth;
        float right = getWidth() - getPaddingRight() - textHeight;
        float top = getPaddingTop() + textHeight / 2f;
        float bottom = getHeight() - getPaddingBottom() - (xAxis.isEnabled() ? textHeight + gap : textHeight / 2f);
        if (right <= left || bottom <= top) {
            return;
        }

        // axisRight keeps a range but is never drawn. In MPAndroidChart the right axis is enabled
        // and drawn by default.
        float xMin = xAxis.getAxisMinimum(), xMax = xAxis.getAxisMaximum();
        float yMin = axisLeft.getAxisMinimum(), yMax = axisLeft.getAxisMaximum();

        // Left axis: line, grid lines at min/max, and the min/max labels.
        if (axisLeft.isEnabled()) {
            if (axisLeft.isDrawAxisLineEnabled()) {
                canvas.drawLine(left, top, left, bottom, gridPaint);
            }
            if (axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(left, top, right, top, gridPaint);
                canvas.drawLine(left, bottom, right, bottom, gridPaint);
            }
            textPaint.setColor(axisLeft.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            float centre = -(fm.ascent + fm.descent) / 2f;
            canvas.drawText(nonNull(maxYLabel), left - gap, top + centre, textPaint);
            canvas.drawText(nonNull(minYLabel), left - gap, bottom + centre, textPaint);
        }

        // X axis: line, and one formatted label per granularity step from min to max.
        if (xAxis.isEnabled()) {
            if (xAxis.isDrawAxisLineEnabled()) {
                canvas.drawLine(left, bottom, right, bottom, gridPaint);
            }
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            // One label per granularity step, capped at MAX_X_LABELS. MPAndroidChart picks labels
            // from its label count and uses granularity only as the smallest interval.
            float step = xAxis.getGranularity() > 0f ? xAxis.getGranularity() : 1f;
            if (xMax >= xMin) {
                long first = (long) Math.ceil(xMin / step - 1e-4);
                long count = (long) Math.floor(xMax / step + 1e-4) - first + 1;
                float lastLabelRight = Float.NEGATIVE_INFINITY;
                for (long i = 0; i < Math.min(count, MAX_X_LABELS); i++) {
                    float value = (first + i) * step;
                    float px = toPx(value, xMin, xMax, left, right);
                    if (xAxis.isDrawGridLinesEnabled()) {
                        canvas.drawLine(px, top, px, bottom, gridPaint);
                    }
                    String label = nonNull(xAxis.getValueFormatter().getFormattedValue(value, xAxis));
                    float halfWidth = textPaint.measureText(label) / 2f;
                    if (px - halfWidth < lastLabelRight) {
                        continue; // would overlap the previous label
                    }
                    canvas.drawText(label, px, bottom + gap - fm.ascent, textPaint);
                    lastLabelRight = px + halfWidth + gap;
                }
            }
        }

        // Data sets as straight segments between consecutive entries.
        for (ILineDataSet set : data.getDataSets()) {
            // Only plain segments are drawn: no circles, values or legend, which MPAndroidChart
            // draws by default.
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * density);
            List<Entry> entries = set.getEntries();
            float prevX = 0f, prevY = 0f;
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                float px = toPx(e.getX(), xMin, xMax, left, right);
                float py = bottom - (toPx(e.getY(), yMin, yMax, top, bottom) - top);
                if (i > 0) {
                    canvas.drawLine(prevX, prevY, px, py, linePaint);
                } else if (entries.size() == 1) {
                    canvas.drawPoint(px, py, linePaint);
                }
                prevX = px;
                prevY = py;
            }
        }
    }

    /** Maps value in [min, max] onto [from, to]; a zero-width range maps to the middle. */
    private static float toPx(float value, float min, float max, float from, float to) {
        float fraction = max > min ? (value - min) / (max - min) : 0.5f;
        return from + fraction * (to - from);
    }

    private static String nonNull(String s) {
        return s != null ? s : "";
    }
}
