/*
 * Reports each open or close of a menu it is registered on to the static
 * MainActivity.onFabMenuToggle, with the stored activity, the stored menu and the new opened
 * state.
 */
package app.styleables;

import com.github.clans.fab.FloatingActionMenu;
import com.telvirex.es.fivethreeone.MainActivity;

public final class FabMenuStateListener implements FloatingActionMenu.OnMenuToggleListener {
  public final MainActivity activity;
  public final FloatingActionMenu menu;

  public FabMenuStateListener(MainActivity activity, FloatingActionMenu menu) {
    this.activity = activity;
    this.menu = menu;
  }

  @Override
  public final void onMenuToggle(boolean opened) {
    MainActivity.onFabMenuToggle(this.activity, this.menu, opened);
  }
}
