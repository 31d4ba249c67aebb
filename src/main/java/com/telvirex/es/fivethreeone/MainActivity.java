package com.telvirex.es.fivethreeone;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.navigation.NavigationView;
import com.telvirex.es.fivethreeone.Templates.FourDayTemplateWorkoutActivity;
import com.telvirex.es.fivethreeonebasic.R;

import com.telvirex.es.fivethreeone.InitialSettings.AdjustRMActivity;
import com.telvirex.es.fivethreeone.InitialSettings.AdjustTMActivity;
import com.telvirex.es.fivethreeone.InitialSettings.InitialSettingsImportActivity;
import com.telvirex.es.fivethreeone.Settings.AboutActivity;
import com.telvirex.es.fivethreeone.Settings.SettingsActivity;

import app.lifting.LiftUtils;
import app.lifting.WorkoutPrefs;
import app.lifting.WorkoutConstants;
import app.styleables.ActivityClickListener1;
import app.styleables.ActivityClickListener2;
import app.styleables.ActivityClickListener21;
import app.styleables.ActivityClickListener22;
import app.styleables.ActivityClickListener23;
import app.styleables.ActivityClickListener24;
import app.styleables.ActivityClickListener3;
import app.styleables.ActivityClickListener4;
import app.styleables.FabMenuStateListener;
import app.styleables.NavigationItemListener;
import app.styleables.SnackbarActivity;
import app.workout.db.WorkoutDatabase;

/**
 * The start screen: the selected template's days, a drawer to every other screen and a menu of
 * the non-5/3/1 days.
 */
public class MainActivity extends SnackbarActivity {
    private SharedPreferences prefs;
    private DrawerLayout drawerLayout;
    private FloatingActionMenu fabMenu;
    private static final int REQUEST_SET_UP = 100;
    private static final int REQUEST_SETTINGS = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        AppCompatDelegate.setDefaultNightMode(prefs.getBoolean("PREFS_KEY_DARK_MODE_ON", false)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        WorkoutPrefs.loadPreferences(this);
        LiftUtils.setLogDir(getFilesDir());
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

        // 4-day (template 1) and Leader/Anchor (template 8) days: one lift each.
        findViewById(R.id.home_day_1).setOnClickListener(new ActivityClickListener1(this));
        findViewById(R.id.home_day_2).setOnClickListener(new ActivityClickListener2(this));
        findViewById(R.id.home_day_3).setOnClickListener(new ActivityClickListener3(this));
        findViewById(R.id.home_day_4).setOnClickListener(new ActivityClickListener4(this));
        findViewById(R.id.home_day_21).setOnClickListener(new ActivityClickListener21(this));
        findViewById(R.id.home_day_22).setOnClickListener(new ActivityClickListener22(this));
        findViewById(R.id.home_day_23).setOnClickListener(new ActivityClickListener23(this));
        findViewById(R.id.home_day_24).setOnClickListener(new ActivityClickListener24(this));

        // First run: the set-up (or a restore) comes before everything else.
        if (!prefs.getBoolean("PREFS_KEY_WORKOUTS_CREATED", false)) {
            startActivityForResult(new Intent(this, InitialSettingsImportActivity.class), REQUEST_SET_UP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99: a backup was restored; WorkoutPrefs.versionCode: the fresh set-up is done.
        if (resultCode == 99 || resultCode == WorkoutPrefs.versionCode) {
            WorkoutPrefs.loadPreferences(this);
            refresh();
        } else if (requestCode == REQUEST_SET_UP && !prefs.getBoolean("PREFS_KEY_WORKOUTS_CREATED", false)) {
            finish();
        }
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
        int[] fourDayButtons = {R.id.home_day_1, R.id.home_day_2, R.id.home_day_3, R.id.home_day_4,
                R.id.home_day_21, R.id.home_day_22, R.id.home_day_23, R.id.home_day_24};
        for (int i = 0; i < fourDayButtons.length; i++) {
            TextView day = findViewById(fourDayButtons[i]);
            day.setVisibility(template == (i < 4 ? 1 : 8) ? View.VISIBLE : View.GONE);
            day.setText(getString(LiftUtils.getProgramNameRes(fourDayLift(i % 4 + 1))));
        }
    }

    /** The lift of 4-day day n (1..4): the n-th lift of the workout-order preferences. */
    private String fourDayLift(int day) {
        String lift = null;
        for (int i = 0; i < day; i++) {
            lift = WorkoutDatabase.getInstance(this).getNextLiftName(this, lift);
        }
        return lift;
    }

    /** The workout returns 2 (with RATE) when saved or 96 when dropped; onResume then refreshes. */
    private void startFourDayWorkout(int day) {
        Intent intent = new Intent(this, FourDayTemplateWorkoutActivity.class);
        intent.putExtra(WorkoutConstants.PREF_EXERCISE_NAME, fourDayLift(day));
        startActivityForResult(intent, 1);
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
        int id = item.getItemId();
        if (id == R.id.nav_settings) {
            activity.startActivityForResult(new Intent(activity, SettingsActivity.class), REQUEST_SETTINGS);
        } else if (id == R.id.nav_adjust_tm) {
            activity.startActivity(new Intent(activity, AdjustTMActivity.class));
        } else if (id == R.id.nav_adjust_rm) {
            activity.startActivity(new Intent(activity, AdjustRMActivity.class));
        } else if (id == R.id.nav_1rm) {
            activity.startActivity(new Intent(activity, OneRmCalculator.class));
        } else if (id == R.id.nav_about) {
            activity.startActivity(new Intent(activity, AboutActivity.class));
        }
        return false;
    }

    /** While the menu is open the drawer stays shut, so that a swipe does not open it under the menu. */
    public static void onFabMenuToggle(MainActivity activity, FloatingActionMenu menu, boolean opened) {
        activity.drawerLayout.setDrawerLockMode(opened ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public static void onActivityClick1(MainActivity activity, View view) {
        activity.startFourDayWorkout(1);
    }

    public static void onActivityClick2(MainActivity activity, View view) {
        activity.startFourDayWorkout(2);
    }

    public static void onActivityClick3(MainActivity activity, View view) {
        activity.startFourDayWorkout(3);
    }

    public static void onActivityClick4(MainActivity activity, View view) {
        activity.startFourDayWorkout(4);
    }

    public static void onActivityClick21(MainActivity activity, View view) {
        activity.startFourDayWorkout(1);
    }

    public static void onActivityClick22(MainActivity activity, View view) {
        activity.startFourDayWorkout(2);
    }

    public static void onActivityClick23(MainActivity activity, View view) {
        activity.startFourDayWorkout(3);
    }

    public static void onActivityClick24(MainActivity activity, View view) {
        activity.startFourDayWorkout(4);
    }
}
