/*
 * Routes each view click to ManageAssistanceTemplatesActivity.forwardBackClick, passing the
 * activity captured at construction and the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class ManageAssistanceClickListener implements View.OnClickListener {
    public final ManageAssistanceTemplatesActivity activity;
    public ManageAssistanceClickListener(ManageAssistanceTemplatesActivity activity) { this.activity = activity; }
    @Override public final void onClick(View view) {
        ManageAssistanceTemplatesActivity.forwardBackClick(activity, view);
    }
}
