/*
 * Routes each view click to SpinalTemplateActivity.handleWeek4Click, passing the activity captured
 * at construction and the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class SpinalTemplateClickListener implements View.OnClickListener {
    public final SpinalTemplateActivity activity;
    public SpinalTemplateClickListener(SpinalTemplateActivity activity) { this.activity = activity; }
    @Override public final void onClick(View view) {
        SpinalTemplateActivity.handleWeek4Click(activity, view);
    }
}
