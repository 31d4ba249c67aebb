/*
 * Routes each view click to AssistanceTemplatesActivity.bridgeAddTemplate with the activity given
 * at construction, and keeps no other state.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class AssistanceSecondClickListener implements View.OnClickListener {
    public final AssistanceTemplatesActivity activity;
    public AssistanceSecondClickListener(AssistanceTemplatesActivity activity) { this.activity = activity; }
    @Override public final void onClick(View view) {
        AssistanceTemplatesActivity.bridgeAddTemplate(activity, view);
    }
}
