/*
 * Handles the yes button of the weight-entry delete dialog: it deletes the database row behind the
 * tapped position, then rebuilds the list from the database.
 */
package com.telvirex.es.fivethreeone.Graph;

import android.content.DialogInterface;

import app.adapters.HistoryAdapter;
import app.workout2.BodyStatEntry;

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final WeightItemClickListener itemListener;

    final int position;

    DeleteConfirmListener(WeightItemClickListener itemListener, int position) {
        this.itemListener = itemListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id comes from the adapter now in the shared slot, so position must still refer to
        // that adapter's rows.
        itemListener.activity.dataStore.deleteBodyWeight(itemListener.adapters[0].getItem(position).getId());
        ArrayList<BodyStatEntry> bodyWeights = itemListener.activity.dataStore.getBodyWeights();
        // A new adapter replaces the old one in the shared slot, so later taps read from the
        // refreshed rows.
        itemListener.adapters[0] = new HistoryAdapter(BodyWeightActivity.currentActivity, R.layout.list_item_body_weights, bodyWeights);
        itemListener.adapters[0].notifyDataSetChanged();
        itemListener.listView.setAdapter(itemListener.adapters[0]);
        dialog.dismiss();
    }
}
