/*
 * Routes each view click to SpinalTemplateActivity.handleWeek2Click, passing the activity captured
 * at construction and the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class SpinalTemplateFourthClickListener implements View.OnClickListener {
    public final SpinalTemplateActivity activity;
    public SpinalTemplateFourthClickListener(SpinalTemplateActivity activity) { this.activity = activity; }
    @Override public final void onClick(View view) {
        SpinalTemplateActivity.handleWeek2Click(activity, view);
    }
}
