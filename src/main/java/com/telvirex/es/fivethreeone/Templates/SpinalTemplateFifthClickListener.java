/*
 * Routes each view click to SpinalTemplateActivity.handleBackClick, passing the activity captured
 * at construction and the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class SpinalTemplateFifthClickListener implements View.OnClickListener {
    public final SpinalTemplateActivity activity;
    public SpinalTemplateFifthClickListener(SpinalTemplateActivity activity) { this.activity = activity; }
    @Override public final void onClick(View view) {
        SpinalTemplateActivity.handleBackClick(activity, view);
    }
}
