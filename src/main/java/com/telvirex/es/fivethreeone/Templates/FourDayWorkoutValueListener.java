/*
 * Receives WorkoutCard set-checked callbacks and passes the value, exercise string and set index
 * unchanged to FourDayTemplateWorkoutActivity.handleValueChanged for the bound activity.
 */
package com.telvirex.es.fivethreeone.Templates;

import app.workout.WorkoutCard;

public final class FourDayWorkoutValueListener implements WorkoutCard.SetCheckedListener {
    public final FourDayTemplateWorkoutActivity activity;
    public FourDayWorkoutValueListener(FourDayTemplateWorkoutActivity activity) { this.activity = activity; }
    @Override public final void onChanged(float value, String ex, int setind) {
        FourDayTemplateWorkoutActivity.handleValueChanged(activity, value, ex, setind);
    }
}
