/*
 * Routes each view click to ManageAssistanceTemplatesActivity.saveTemplate, passing the activity
 * captured at construction and the clicked view unchanged.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class ManageAssistanceSecondClickListener implements View.OnClickListener {
    public final ManageAssistanceTemplatesActivity activity;
    public ManageAssistanceSecondClickListener(ManageAssistanceTemplatesActivity activity) { this.activity = activity; }
    @Override public final void onClick(View view) {
        ManageAssistanceTemplatesActivity.saveTemplate(activity, view);
    }
}
