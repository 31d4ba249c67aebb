/*
 * Forwards long presses on list items to AssistanceTemplatesActivity.bridgeItemLongClick and
 * returns that method's boolean, which tells the AdapterView whether the long press was consumed.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;
import android.widget.AdapterView;

public final class AssistanceItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final AssistanceTemplatesActivity activity;
    public AssistanceItemLongClickListener(AssistanceTemplatesActivity activity) { this.activity = activity; }
    @Override public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return AssistanceTemplatesActivity.bridgeItemLongClick(activity, parent, view, position, id);
    }
}
