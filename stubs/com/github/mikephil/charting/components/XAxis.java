/*
 * Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components.XAxis, 2.x API),
 * which no registry here serves: the date labels under the chart.
 */
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
}
