/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts.LineChart, 2.x
 * API), which no registry here serves. A view that draws its data sets as lines over the x labels:
 * the legend (a colour box and the label of each line) on top, the values on both sides, the
 * labels below and the description; with no point to draw it shows the no-data text. It always
 * draws the whole range: it has no touch, drag, zoom or highlight, so those settings change
 * nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;

/**
 * Draws all its data sets in a single pass on each draw and never answers touch, whereas
 * MPAndroidChart's LineChart can highlight, drag and zoom; each draw recomputes the plot area and
 * value range from the current data.
 */
public class LineChart extends View {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("#.#");
    private LineData data;
    private String description = "";
    private int descriptionColor = Color.BLACK;
    private String noDataText = "";
    private boolean drawGridBackground = true;
    // Plot area and value range of the last draw.
    private float left, right, top, bottom, min, max;
    private int labelCount;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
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

    /**
     * resetTracking and the five setters below have empty bodies and ignore their argument,
     * whereas in MPAndroidChart these setters turn highlight, touch, drag, scaling and pinch zoom
     * on or off.
     */
    public void resetTracking() {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * dp);
        paint.setStrokeWidth(dp);
        paint.setTextAlign(Paint.Align.LEFT);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float line = paint.getFontSpacing();
        float box = 8 * dp;
        float x = box;
        float y = line;
        for (LineDataSet set : data.getDataSets()) {
            float width = box * 3 + paint.measureText(set.getLabel());
            if (legend.isWordWrapEnabled() && x > box && x + width > getWidth()) {
                x = box;
                y += line;
            }
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - box, x + box, y, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x + box * 1.5f, y, paint);
            x += width;
        }

        min = Float.MAX_VALUE;
        max = -Float.MAX_VALUE;
        labelCount = data.getXVals().size();
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                if (shown(e)) {
                    min = Math.min(min, e.getVal());
                    max = Math.max(max, e.getVal());
                }
            }
        }
        if (axisLeft.isStartAtZero() && min > 0) {
            min = 0;
        }
        if (max - min < 0.001f) {
            max = min + 1;
        }
        float valueWidth = Math.max(paint.measureText(format.format(min)), paint.measureText(format.format(max)));
        left = valueWidth + 2 * box;
        right = getWidth() - left;
        top = y + line;
        bottom = getHeight() - 2 * line;
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }

        for (int i = 0; i <= 4; i++) {
            float value = min + (max - min) * i / 4;
            float py = yOf(value);
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(left, py, right, py, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(axisLeft.getTextColor());
            canvas.drawText(format.format(value), left - box, py + line / 3, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(axisRight.getTextColor());
            canvas.drawText(format.format(value), right + box, py + line / 3, paint);
        }

        // Labels that would overlap are skipped: every n-th one is drawn.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(xAxis.getTextColor());
        float spacing = labelCount > 1 ? (right - left) / (labelCount - 1) : right - left;
        int every = Math.max(1, (int) Math.ceil((paint.measureText("0000-00-00") + box) / spacing));
        for (int i = 0; i < labelCount; i += every) {
            canvas.drawText(data.getXVals().get(i), xOf(i), bottom + line, paint);
        }

        for (LineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * dp);
            Entry previous = null;
            for (Entry e : set.getEntries()) {
                if (shown(e)) {
                    if (previous != null) {
                        canvas.drawLine(xOf(previous.getXIndex()), yOf(previous.getVal()), xOf(e.getXIndex()), yOf(e.getVal()), paint);
                    }
                    previous = e;
                }
            }
            paint.setTextSize(data.getValueTextSize() * dp);
            for (Entry e : set.getEntries()) {
                if (shown(e)) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(xOf(e.getXIndex()), yOf(e.getVal()), set.getCircleSize() * dp, paint);
                    if (data.getValueTextSize() > 0) {
                        paint.setColor(set.getValueTextColor());
                        canvas.drawText(format.format(e.getVal()), xOf(e.getXIndex()), yOf(e.getVal()) - box, paint);
                    }
                }
            }
            paint.setTextSize(12 * dp);
        }

        if (description.length() > 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(descriptionColor);
            canvas.drawText(description, getWidth() - box, getHeight() - box, paint);
        }
    }

    /** An entry is drawn only when its x index names one of the labels. */
    private boolean shown(Entry e) {
        return e.getXIndex() >= 0 && e.getXIndex() < labelCount;
    }

    private float xOf(int index) {
        return labelCount > 1 ? left + (right - left) * index / (labelCount - 1) : (left + right) / 2;
    }

    private float yOf(float value) {
        return bottom - (bottom - top) * (value - min) / (max - min);
    }
}
