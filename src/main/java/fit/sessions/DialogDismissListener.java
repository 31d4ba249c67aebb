/*
 * Stateless dialog click listener shared through one INSTANCE; it passes the dialog and the
 * which-button value to the activity's static forwardDismiss.
 */
package fit.sessions;

import android.content.DialogInterface;

import com.telvirex.es.fivethreeone.Fit.GoogleFitMainActivity;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
   public static final DialogDismissListener INSTANCE = new DialogDismissListener();

   private DialogDismissListener() {
   }

   public final void onClick(DialogInterface dialog, int which) {
      GoogleFitMainActivity.forwardDismiss(dialog, which);
   }
}
