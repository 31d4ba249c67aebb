/*
 * Forwards list item clicks to AssistanceTemplatesActivity.bridgeItemClick. With each click it
 * passes the activity and the multiSelect flag fixed at construction, so instances built with
 * different flags send different values through the same handler.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;
import android.widget.AdapterView;

public final class AssistanceItemClickListener implements AdapterView.OnItemClickListener {
    public final AssistanceTemplatesActivity activity;
    public final boolean multiSelect;
    public AssistanceItemClickListener(AssistanceTemplatesActivity activity, boolean multiSelect) {
        this.activity = activity;
        this.multiSelect = multiSelect;
    }
    @Override public final void onItemClick(AdapterView parent, View view, int position, long id) {
        AssistanceTemplatesActivity.bridgeItemClick(activity, multiSelect, parent, view, position, id);
    }
}
