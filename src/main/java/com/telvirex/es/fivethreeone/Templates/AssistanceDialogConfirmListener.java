/*
 * Holds no fields, and its private constructor leaves INSTANCE as the only instance. Each dialog
 * button press, with its dialog and which index, goes to
 * AssistanceTemplatesActivity.bridgeDismiss.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.content.DialogInterface;

public final class AssistanceDialogConfirmListener implements DialogInterface.OnClickListener {
    public static final AssistanceDialogConfirmListener INSTANCE = new AssistanceDialogConfirmListener();
    private AssistanceDialogConfirmListener() {}
    @Override public final void onClick(DialogInterface dialog, int which) {
        AssistanceTemplatesActivity.bridgeDismiss(dialog, which);
    }
}
