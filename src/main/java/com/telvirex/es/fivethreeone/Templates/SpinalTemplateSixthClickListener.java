/*
 * Routes each view click to SpinalTemplateActivity.handleWeek3Click, passing the activity captured
 * at construction and the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class SpinalTemplateSixthClickListener implements View.OnClickListener {
    public final SpinalTemplateActivity activity;
    public SpinalTemplateSixthClickListener(SpinalTemplateActivity activity) { this.activity = activity; }
    @Override public final void onClick(View view) {
        SpinalTemplateActivity.handleWeek3Click(activity, view);
    }
}
