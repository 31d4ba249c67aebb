/*
 * Stand-in for the applandeo material calendar's EventDay
 * (com.applandeo.materialcalendarview.EventDay), which no registry here serves: a day and the
 * drawable that marks it in the calendar (0 for none).
 */
package com.applandeo.materialcalendarview;

import java.util.Calendar;

public class EventDay {
    private final Calendar calendar;
    private final int drawableRes;

    public EventDay(Calendar calendar, int drawableRes) {
        this.calendar = calendar;
        this.drawableRes = drawableRes;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    int getDrawableRes() {
        return drawableRes;
    }
}
