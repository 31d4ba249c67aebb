/*
 * Forwards each view click, with the activity captured at construction, to the static
 * AssistanceTemplatesActivity.bridgeBack, and keeps no other state.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class AssistanceClickListener implements View.OnClickListener {
    public final AssistanceTemplatesActivity activity;
    public AssistanceClickListener(AssistanceTemplatesActivity activity) { this.activity = activity; }
    @Override public final void onClick(View view) {
        AssistanceTemplatesActivity.bridgeBack(activity, view);
    }
}
