/*
 * Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components.YAxis, 2.x API),
 * which no registry here serves: the value labels beside the chart, from zero or from the lowest
 * value.
 */
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    private boolean startAtZero = true;

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    public boolean isStartAtZero() {
        return startAtZero;
    }
}
