/*
 * Receives WorkoutCard set-checked callbacks and passes the value, exercise string and set index
 * unchanged to FourDayTemplateWorkoutActivity.handleSecondValueChanged for the bound activity.
 */
package com.telvirex.es.fivethreeone.Templates;

import app.workout.WorkoutCard;

public final class FourDayWorkoutSecondValueListener implements WorkoutCard.SetCheckedListener {
    public final FourDayTemplateWorkoutActivity activity;
    public FourDayWorkoutSecondValueListener(FourDayTemplateWorkoutActivity activity) { this.activity = activity; }
    @Override public final void onChanged(float value, String ex, int setind) {
        FourDayTemplateWorkoutActivity.handleSecondValueChanged(activity, value, ex, setind);
    }
}
