/*
 * Forwards list item clicks to SpinalTemplateActivity.handleWorkoutItemClick for the activity
 * captured at construction. The parent, view, position and row id are passed on unchanged.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;
import android.widget.AdapterView;

public final class SpinalTemplateItemClickListener implements AdapterView.OnItemClickListener {
    public final SpinalTemplateActivity activity;
    public SpinalTemplateItemClickListener(SpinalTemplateActivity activity) { this.activity = activity; }
    @Override public final void onItemClick(AdapterView parent, View view, int position, long id) {
        SpinalTemplateActivity.handleWorkoutItemClick(activity, parent, view, position, id);
    }
}
