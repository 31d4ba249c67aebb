/*
 * Routes each view click to SpinalTemplateActivity.handleAddExerciseClick, passing the activity
 * captured at construction and the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class SpinalTemplateThirdClickListener implements View.OnClickListener {
    public final SpinalTemplateActivity activity;
    public SpinalTemplateThirdClickListener(SpinalTemplateActivity activity) { this.activity = activity; }
    @Override public final void onClick(View view) {
        SpinalTemplateActivity.handleAddExerciseClick(activity, view);
    }
}
