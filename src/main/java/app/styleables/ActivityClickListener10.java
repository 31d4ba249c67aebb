/*
 * Hands every click to the static MainActivity.onActivityClick10, passing along the activity given
 * at construction and the clicked view.
 */
package app.styleables;

import android.view.View;

import com.telvirex.es.fivethreeone.MainActivity;

public final class ActivityClickListener10 implements View.OnClickListener {
  public final MainActivity activity;

  public ActivityClickListener10(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    MainActivity.onActivityClick10(this.activity, view);
  }
}
