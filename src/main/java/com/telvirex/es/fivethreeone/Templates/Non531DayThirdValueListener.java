/*
 * Receives WorkoutCard set-checked callbacks and passes the value, exercise string and set number
 * unchanged to Non531DayActivity.handleThirdValueChanged for the bound activity.
 */
package com.telvirex.es.fivethreeone.Templates;

import app.workout.WorkoutCard;

public final class Non531DayThirdValueListener implements WorkoutCard.SetCheckedListener {
    public final Non531DayActivity activity;
    public Non531DayThirdValueListener(Non531DayActivity activity) { this.activity = activity; }
    @Override public final void onChanged(float value, String ex, int setn) {
        Non531DayActivity.handleThirdValueChanged(activity, value, ex, setn);
    }
}
