/*
 * Dialog button listener bound to one AssistanceTemplatesActivity and one template id; each click
 * hands the activity, that id, the dialog and the pressed button to the activity's static
 * handleDialogClick.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.content.DialogInterface;

public final class AssistanceTemplateDialogListener implements DialogInterface.OnClickListener {
    public final AssistanceTemplatesActivity activity;
    public final int templateId;

    public AssistanceTemplateDialogListener(AssistanceTemplatesActivity activity, int templateId) {
        this.activity = activity;
        this.templateId = templateId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        AssistanceTemplatesActivity.handleDialogClick(this.activity, this.templateId, dialogInterface, whichButton);
    }
}
