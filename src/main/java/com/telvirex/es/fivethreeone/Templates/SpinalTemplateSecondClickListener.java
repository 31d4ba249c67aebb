/*
 * Routes each view click to SpinalTemplateActivity.handleWeek1Click, passing the activity captured
 * at construction and the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class SpinalTemplateSecondClickListener implements View.OnClickListener {
    public final SpinalTemplateActivity activity;
    public SpinalTemplateSecondClickListener(SpinalTemplateActivity activity) { this.activity = activity; }
    @Override public final void onClick(View view) {
        SpinalTemplateActivity.handleWeek1Click(activity, view);
    }
}
