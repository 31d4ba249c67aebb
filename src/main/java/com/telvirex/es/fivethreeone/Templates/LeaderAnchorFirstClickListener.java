/*
 * Click listener bound to one LeaderAnchorTemplateActivity; every click passes that activity and
 * the clicked view to its static forwardPercWeek4Click method.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;

public final class LeaderAnchorFirstClickListener implements View.OnClickListener {
    public final LeaderAnchorTemplateActivity activity;

    public LeaderAnchorFirstClickListener(LeaderAnchorTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LeaderAnchorTemplateActivity.forwardPercWeek4Click(this.activity, view);
    }
}
