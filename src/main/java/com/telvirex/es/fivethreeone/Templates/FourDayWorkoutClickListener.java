/*
 * Routes each view click to FourDayTemplateWorkoutActivity.handleWorkoutClick, passing the
 * activity captured at construction and the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class FourDayWorkoutClickListener implements View.OnClickListener {
    public final FourDayTemplateWorkoutActivity activity;
    public FourDayWorkoutClickListener(FourDayTemplateWorkoutActivity activity) { this.activity = activity; }
    @Override public final void onClick(View view) {
        FourDayTemplateWorkoutActivity.handleWorkoutClick(activity, view);
    }
}
