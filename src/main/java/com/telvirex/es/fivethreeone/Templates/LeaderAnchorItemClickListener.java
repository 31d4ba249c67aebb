/*
 * Forwards list item clicks to LeaderAnchorTemplateActivity.forwardEditAssistItem for the activity
 * captured at construction. The parent, view, position and row id are passed on unchanged.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;
import android.widget.AdapterView;

public final class LeaderAnchorItemClickListener implements AdapterView.OnItemClickListener {
    public final LeaderAnchorTemplateActivity activity;
    public LeaderAnchorItemClickListener(LeaderAnchorTemplateActivity activity) { this.activity = activity; }
    @Override public final void onItemClick(AdapterView parent, View view, int position, long id) {
        LeaderAnchorTemplateActivity.forwardEditAssistItem(activity, parent, view, position, id);
    }
}
