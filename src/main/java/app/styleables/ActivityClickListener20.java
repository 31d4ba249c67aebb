/*
 * Hands every click to the static MainActivity.onActivityClick20, passing along the activity given
 * at construction and the clicked view.
 */
package app.styleables;

import android.view.View;

import com.telvirex.es.fivethreeone.MainActivity;

public final class ActivityClickListener20 implements View.OnClickListener {
  public final MainActivity activity;

  public ActivityClickListener20(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    MainActivity.onActivityClick20(this.activity, view);
  }
}
