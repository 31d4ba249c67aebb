/*
 * Forwards list item clicks to FourDaySplitTemplate.bridgeItemClick for the activity captured at
 * construction. The parent, view, position and row id are passed on unchanged.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.view.View;
import android.widget.AdapterView;

public final class FourDaySplitItemClickListener implements AdapterView.OnItemClickListener {
    public final FourDaySplitTemplate activity;
    public FourDaySplitItemClickListener(FourDaySplitTemplate activity) { this.activity = activity; }
    @Override public final void onItemClick(AdapterView parent, View view, int position, long id) {
        FourDaySplitTemplate.bridgeItemClick(activity, parent, view, position, id);
    }
}
