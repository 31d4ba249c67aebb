/*
 * Hands every click to the static MainActivity.onActivityClick11, passing along the activity given
 * at construction and the clicked view.
 */
package app.styleables;

import android.view.View;

import com.telvirex.es.fivethreeone.MainActivity;

public final class ActivityClickListener11 implements View.OnClickListener {
  public final MainActivity activity;

  public ActivityClickListener11(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    MainActivity.onActivityClick11(this.activity, view);
  }
}
