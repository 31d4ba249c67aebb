/*
 * Hands every click to the static MainActivity.onActivityClick4, passing along the activity given
 * at construction and the clicked view.
 */
package app.styleables;

import android.view.View;

import com.telvirex.es.fivethreeone.MainActivity;

public final class ActivityClickListener4 implements View.OnClickListener {
  public final MainActivity activity;

  public ActivityClickListener4(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    MainActivity.onActivityClick4(this.activity, view);
  }
}
