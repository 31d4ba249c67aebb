/*
 * Receives WorkoutCard set-checked callbacks and passes the value, exercise string and set number
 * unchanged to FourDayTemplateWorkoutActivity.handleThirdValueChanged for the bound activity.
 */
package com.telvirex.es.fivethreeone.Templates;

import app.workout.WorkoutCard;

public final class FourDayWorkoutThirdValueListener implements WorkoutCard.SetCheckedListener {
    public final FourDayTemplateWorkoutActivity activity;
    public FourDayWorkoutThirdValueListener(FourDayTemplateWorkoutActivity activity) { this.activity = activity; }
    @Override public final void onChanged(float value, String ex, int setn) {
        FourDayTemplateWorkoutActivity.handleThirdValueChanged(activity, value, ex, setn);
    }
}
