/*
 * Routes each view click to FourDaySplitTemplate.bridgeAddExercise, passing the activity captured
 * at construction and the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class FourDaySplitClickListener implements View.OnClickListener {
    public final FourDaySplitTemplate activity;
    public FourDaySplitClickListener(FourDaySplitTemplate activity) { this.activity = activity; }
    @Override public final void onClick(View view) {
        FourDaySplitTemplate.bridgeAddExercise(activity, view);
    }
}
