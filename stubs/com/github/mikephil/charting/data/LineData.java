/*
 * Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data.LineData, 2.x API),
 * which no registry here serves: the x labels and the lines drawn against them.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final List<LineDataSet> dataSets;
    private float valueTextSize = 10f;

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    /** A size of 0 draws no value beside the points. */
    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void setValueTextColor(int color) {
        for (LineDataSet set : dataSets) {
            set.setValueTextColor(color);
        }
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** Points that can be drawn: those whose x index names one of the x labels. */
    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : dataSets) {
            for (Entry e : set.getEntries()) {
                if (e.getXIndex() >= 0 && e.getXIndex() < xVals.size()) {
                    count++;
                }
            }
        }
        return count;
    }
}
