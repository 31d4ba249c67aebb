/*
 * Binds a fragment and one entry index so that tapping a week label opens that entry's warm-up
 * dialog.
 */
package workout.cycle;

import android.view.View;

public final class PlateClickListener implements View.OnClickListener {
  public final CycleFragment fragment;
  public final int setIndex;

  public PlateClickListener(CycleFragment fragment, int setIndex) {
    this.fragment = fragment;
    this.setIndex = setIndex;
  }

  public final void onClick(View v) {
    CycleFragment.onPlatesClick(fragment, setIndex, v);
  }
}
