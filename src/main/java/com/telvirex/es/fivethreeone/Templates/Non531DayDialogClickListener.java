/*
 * Forwards dialog button presses to Non531DayActivity.handleDialogClick. With each press it passes
 * the activity captured at construction, the dialog and the which index.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.content.DialogInterface;

public final class Non531DayDialogClickListener implements DialogInterface.OnClickListener {
    public final Non531DayActivity activity;
    public Non531DayDialogClickListener(Non531DayActivity activity) { this.activity = activity; }
    @Override public final void onClick(DialogInterface dialog, int which) {
        Non531DayActivity.handleDialogClick(activity, dialog, which);
    }
}
