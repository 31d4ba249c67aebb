/*
 * Passes each selected navigation item to the static MainActivity.onNavigationItem with the stored
 * activity and returns its boolean unchanged, which NavigationView uses to decide whether to show
 * the item as selected.
 */
package app.styleables;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.telvirex.es.fivethreeone.MainActivity;

public final class NavigationItemListener implements NavigationView.OnNavigationItemSelectedListener {
  public final MainActivity activity;

  public NavigationItemListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onNavigationItemSelected(MenuItem item) {
    return MainActivity.onNavigationItem(this.activity, item);
  }
}
