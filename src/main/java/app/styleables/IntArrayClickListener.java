/*
 * Forwards each click to the static MainActivity.onIntArrayClick with the activity and the int
 * array captured at construction; the constructor stores the array reference itself, not a copy.
 */
package app.styleables;

import android.view.View;

import com.telvirex.es.fivethreeone.MainActivity;

public final class IntArrayClickListener implements View.OnClickListener {
  public final MainActivity activity;
  public final int[] values;

  public IntArrayClickListener(MainActivity activity, int[] values) {
    this.activity = activity;
    this.values = values;
  }

  @Override
  public final void onClick(View view) {
    MainActivity.onIntArrayClick(this.activity, this.values, view);
  }
}
