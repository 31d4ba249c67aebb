/*
 * Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components.Legend, 2.x API),
 * which no registry here serves: a colour box and the label of each line, on one row or wrapped.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private boolean wordWrapEnabled;

    public void setWordWrapEnabled(boolean wordWrapEnabled) {
        this.wordWrapEnabled = wordWrapEnabled;
    }

    public boolean isWordWrapEnabled() {
        return wordWrapEnabled;
    }
}
