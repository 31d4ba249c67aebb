/*
 * Stand-in for MPAndroidChart's ComponentBase (com.github.mikephil.charting.components, 2.x API),
 * which no registry here serves: the text colour that an axis or the legend is drawn with.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    private int textColor = Color.BLACK;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
