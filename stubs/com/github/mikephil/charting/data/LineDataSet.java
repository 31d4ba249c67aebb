/*
 * Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting.data.LineDataSet, 2.x
 * API), which no registry here serves: one labelled line of entries and how it is drawn.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

/**
 * Stores a line's entries, label and style as given; setLineWidth keeps the width unchanged,
 * unlike the library, which clamps it to 0.2–10 and converts dp.
 */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private float lineWidth = 1f;
    private float circleSize = 4f;
    private int color = Color.DKGRAY;
    private int circleColor = Color.DKGRAY;
    private int valueTextColor = Color.BLACK;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setCircleSize(float circleSize) {
        this.circleSize = circleSize;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getCircleSize() {
        return circleSize;
    }

    public int getColor() {
        return color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
