/*
 * Dialog click listener capturing an activity, a list position, a list and its adapter. It
 * forwards each click, with the dialog and the which-button value, to the activity's static
 * forwardDeleteConfirm.
 */
package fit.sessions;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

import com.telvirex.es.fivethreeone.Fit.GoogleFitMainActivity;

import java.util.ArrayList;

public final class ArrayDialogClickListener implements DialogInterface.OnClickListener {
   public final GoogleFitMainActivity activity;
   /**
    * Fixed at creation and passed unchanged on every click.
    */
   public final int position;
   public final ArrayList items;
   public final ArrayAdapter adapter;

   public ArrayDialogClickListener(GoogleFitMainActivity activity, int position, ArrayList items, ArrayAdapter adapter) {
      this.activity = activity;
      this.position = position;
      this.items = items;
      this.adapter = adapter;
   }

   public final void onClick(DialogInterface dialog, int which) {
      GoogleFitMainActivity.forwardDeleteConfirm(activity, position, items, adapter, dialog, which);
   }
}
