/*
 * Forwards each click to the static MainActivity.onIntStringTextViewClick with the int array,
 * String array and TextView captured at construction plus the clicked view; no activity is held.
 */
package app.styleables;

import android.view.View;
import android.widget.TextView;

import com.telvirex.es.fivethreeone.MainActivity;

public final class IntStringTextViewClickListener implements View.OnClickListener {
  public final int[] values;
  public final String[] texts;
  public final TextView textView;

  public IntStringTextViewClickListener(int[] values, String[] texts, TextView textView) {
    this.values = values;
    this.texts = texts;
    this.textView = textView;
  }

  @Override
  public final void onClick(View view) {
    MainActivity.onIntStringTextViewClick(this.values, this.texts, this.textView, view);
  }
}
