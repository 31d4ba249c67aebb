package com.telvirex.es.fivethreeone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.navigation.NavigationView;
import com.telvirex.es.fivethreeone.Fit.GoogleFitMainActivity;
import com.telvirex.es.fivethreeonebasic.R;

import app.styleables.FabMenuStateListener;
import app.styleables.NavigationItemListener;
import app.styleables.SnackbarActivity;

/**
 * The start screen: the selected template's days, a drawer to every other screen and a menu of
 * the non-5/3/1 days.
 */
public class MainActivity extends SnackbarActivity {
    private SharedPreferences prefs;
    private DrawerLayout drawerLayout;
    private FloatingActionMenu fabMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        AppCompatDelegate.setDefaultNightMode(prefs.getBoolean("PREFS_KEY_DARK_MODE_ON", false)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setupToolbar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));

        fabMenu = findViewById(R.id.fab_menu);
        fabMenu.setOnMenuToggleListener(new FabMenuStateListener(this, fabMenu));
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    /** Shows the selected template (SELECTED_TEMPLATE_531, 1..8) and its days. */
    private void refresh() {
        int template = prefs.getInt("SELECTED_TEMPLATE_531", 1);
        String[] names = getResources().getStringArray(R.array.template_names);
        ((TextView) findViewById(R.id.home_template_tv)).setText(names[(template - 1 + names.length) % names.length]);
    }

    @Override
    public void onBackPressed() {
        if (fabMenu.isOpened()) {
            fabMenu.close(true);
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    public static boolean onNavigationItem(MainActivity activity, MenuItem item) {
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        if (item.getItemId() == R.id.nav_google_fit) {
            activity.startActivity(new Intent(activity, GoogleFitMainActivity.class));
        }
        return false;
    }

    /** While the menu is open the drawer stays shut, so that a swipe does not open it under the menu. */
    public static void onFabMenuToggle(MainActivity activity, FloatingActionMenu menu, boolean opened) {
        activity.drawerLayout.setDrawerLockMode(opened ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                : DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
