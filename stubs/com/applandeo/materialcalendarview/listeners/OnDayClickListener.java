/*
 * Stand-in for the applandeo material calendar's OnDayClickListener
 * (com.applandeo.materialcalendarview.listeners.OnDayClickListener), which no registry here
 * serves: told of the day tapped in the calendar.
 */
package com.applandeo.materialcalendarview.listeners;

import com.applandeo.materialcalendarview.EventDay;

public interface OnDayClickListener {
    void onDayClick(EventDay eventDay);
}
