/*
 * Closes the dialog it was built with when a view is tapped, through CycleFragment's static
 * bridge.
 */
package workout.cycle;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
  public final Dialog dialog;

  public DismissClickListener(Dialog dialog) {
    this.dialog = dialog;
  }

  public final void onClick(View v) {
    CycleFragment.onDismissClick(dialog, v);
  }
}
