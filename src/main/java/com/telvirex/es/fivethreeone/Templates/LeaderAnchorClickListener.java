/*
 * Routes each view click to LeaderAnchorTemplateActivity.forwardNavigateUp, passing the activity
 * captured at construction and the clicked view.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class LeaderAnchorClickListener implements View.OnClickListener {
    public final LeaderAnchorTemplateActivity activity;
    public LeaderAnchorClickListener(LeaderAnchorTemplateActivity activity) { this.activity = activity; }
    @Override public final void onClick(View view) {
        LeaderAnchorTemplateActivity.forwardNavigateUp(activity, view);
    }
}
