/*
 * Relays each click to the static MainActivity.onFabMenuClick4, passing the activity and the
 * FloatingActionMenu captured at construction plus the clicked view, so the handler receives that
 * menu.
 */
package app.styleables;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;
import com.telvirex.es.fivethreeone.MainActivity;

public final class FabMenuClickListener4 implements View.OnClickListener {
  public final MainActivity activity;
  public final FloatingActionMenu menu;

  public FabMenuClickListener4(MainActivity activity, FloatingActionMenu menu) {
    this.activity = activity;
    this.menu = menu;
  }

  @Override
  public final void onClick(View view) {
    MainActivity.onFabMenuClick4(this.activity, this.menu, view);
  }
}
