/*
 * Hands every click to the static MainActivity.onActivityClick24, passing along the activity given
 * at construction and the clicked view.
 */
package app.styleables;

import android.view.View;

import com.telvirex.es.fivethreeone.MainActivity;

public final class ActivityClickListener24 implements View.OnClickListener {
  public final MainActivity activity;

  public ActivityClickListener24(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    MainActivity.onActivityClick24(this.activity, view);
  }
}
