/*
 * Responds to a tap on a body weight entry with a confirmation dialog whose yes button deletes
 * that entry and whose no button only closes it.
 */
package com.telvirex.es.fivethreeone.Graph;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapters.HistoryAdapter;

import com.telvirex.es.fivethreeonebasic.R;

class WeightItemClickListener implements AdapterView.OnItemClickListener {
    final BodyWeightActivity activity;

    /**
     * The shared one-slot array from BodyWeightActivity; DeleteConfirmListener replaces its
     * element after each delete.
     */
    final HistoryAdapter[] adapters;

    final ListView listView;

    WeightItemClickListener(BodyWeightActivity activity, HistoryAdapter[] adapters, ListView listView) {
        this.activity = activity;
        this.adapters = adapters;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The dialog uses the static currentActivity as its context rather than the activity
        // field.
        new AlertDialog.Builder(BodyWeightActivity.currentActivity)
                .setTitle(R.string.confirm)
                .setMessage(R.string.delete)
                .setIcon(R.drawable.ic_action_action_delete)
                .setPositiveButton(android.R.string.yes, new DeleteConfirmListener(this, position))
                .setNegativeButton(android.R.string.no, new CancelClickListener(this))
                .show();
    }
}
