/*
 * Forwards each click to the static MainActivity.onStringIntArrayClick with the activity, the
 * String array and the int array captured at construction, in that argument order, plus the
 * clicked view.
 */
package app.styleables;

import android.view.View;

import com.telvirex.es.fivethreeone.MainActivity;

public final class StringIntArrayClickListener implements View.OnClickListener {
  public final MainActivity activity;
  public final String[] texts;
  public final int[] values;

  public StringIntArrayClickListener(MainActivity activity, String[] texts, int[] values) {
    this.activity = activity;
    this.texts = texts;
    this.values = values;
  }

  @Override
  public final void onClick(View view) {
    MainActivity.onStringIntArrayClick(this.activity, this.texts, this.values, view);
  }
}
