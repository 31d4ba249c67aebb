/*
 * Receives WorkoutCard Set3Changed callbacks and passes the set number, value and stepup flag
 * unchanged to FourDayTemplateWorkoutActivity.handleStepChanged for the bound activity.
 */
package com.telvirex.es.fivethreeone.Templates;

import app.workout.WorkoutCard;

public final class FourDayWorkoutStepListener implements WorkoutCard.Set3ChangedListener {
    public final FourDayTemplateWorkoutActivity activity;
    public FourDayWorkoutStepListener(FourDayTemplateWorkoutActivity activity) { this.activity = activity; }
    @Override public final void onChanged(int setn, int value, boolean stepup) {
        FourDayTemplateWorkoutActivity.handleStepChanged(activity, setn, value, stepup);
    }
}
