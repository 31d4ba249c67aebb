/*
 * Relays each dialog click to the static MainActivity.onDialogClick4, passing the activity fixed
 * at construction together with the dialog and the which value.
 */
package app.styleables;

import android.content.DialogInterface;

import com.telvirex.es.fivethreeone.MainActivity;

public final class DialogClickListener4 implements DialogInterface.OnClickListener {
  public final MainActivity activity;

  public DialogClickListener4(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    MainActivity.onDialogClick4(this.activity, dialog, which);
  }
}
