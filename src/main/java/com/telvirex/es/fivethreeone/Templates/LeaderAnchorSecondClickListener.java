/*
 * Click listener bound to one LeaderAnchorTemplateActivity; every click passes that activity and
 * the clicked view to its static forwardPercWeek3Click method.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class LeaderAnchorSecondClickListener implements View.OnClickListener {
    public final LeaderAnchorTemplateActivity activity;

    public LeaderAnchorSecondClickListener(LeaderAnchorTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LeaderAnchorTemplateActivity.forwardPercWeek3Click(this.activity, view);
    }
}
