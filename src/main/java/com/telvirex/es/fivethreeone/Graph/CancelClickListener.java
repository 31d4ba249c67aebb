/*
 * Dialog button listener that dismisses the delete confirmation for a weight entry, leaving the
 * entry and the list unchanged.
 */
package com.telvirex.es.fivethreeone.Graph;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final WeightItemClickListener itemListener;

    CancelClickListener(WeightItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
