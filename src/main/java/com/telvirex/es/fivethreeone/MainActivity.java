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
import com.telvirex.es.fivethreeone.Cycle.CycleOverViewActivity;
import com.telvirex.es.fivethreeone.Templates.ForEverStrengthAndConditioningActivity;
import com.telvirex.es.fivethreeone.Templates.FourDayTemplateWorkoutActivity;
import com.telvirex.es.fivethreeone.Templates.MonolithTemplateWorkoutActivity;
import com.telvirex.es.fivethreeone.Templates.SpinalTapWorkoutActivity;
import com.telvirex.es.fivethreeonebasic.R;

import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;
import app.styleables.ActivityClickListener1;
import app.styleables.ActivityClickListener10;
import app.styleables.ActivityClickListener11;
import app.styleables.ActivityClickListener12;
import app.styleables.ActivityClickListener13;
import app.styleables.ActivityClickListener14;
import app.styleables.ActivityClickListener17;
import app.styleables.ActivityClickListener18;
import app.styleables.ActivityClickListener19;
import app.styleables.ActivityClickListener20;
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

        // 4-day (template 1) and Leader/Anchor (template 8) days: one lift each.
        findViewById(R.id.home_day_1).setOnClickListener(new ActivityClickListener1(this));
        findViewById(R.id.home_day_2).setOnClickListener(new ActivityClickListener2(this));
        findViewById(R.id.home_day_3).setOnClickListener(new ActivityClickListener3(this));
        findViewById(R.id.home_day_4).setOnClickListener(new ActivityClickListener4(this));
        findViewById(R.id.home_day_21).setOnClickListener(new ActivityClickListener21(this));
        findViewById(R.id.home_day_22).setOnClickListener(new ActivityClickListener22(this));
        findViewById(R.id.home_day_23).setOnClickListener(new ActivityClickListener23(this));
        findViewById(R.id.home_day_24).setOnClickListener(new ActivityClickListener24(this));
        // Monolith (template 4), Forever (5) and Spinal tap (7) days, lettered A to D.
        findViewById(R.id.home_day_10).setOnClickListener(new ActivityClickListener10(this));
        findViewById(R.id.home_day_11).setOnClickListener(new ActivityClickListener11(this));
        findViewById(R.id.home_day_12).setOnClickListener(new ActivityClickListener12(this));
        findViewById(R.id.home_day_13).setOnClickListener(new ActivityClickListener13(this));
        findViewById(R.id.home_day_14).setOnClickListener(new ActivityClickListener14(this));
        findViewById(R.id.home_day_17).setOnClickListener(new ActivityClickListener17(this));
        findViewById(R.id.home_day_18).setOnClickListener(new ActivityClickListener18(this));
        findViewById(R.id.home_day_19).setOnClickListener(new ActivityClickListener19(this));
        findViewById(R.id.home_day_20).setOnClickListener(new ActivityClickListener20(this));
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
        int[] letterDayButtons = {R.id.home_day_10, R.id.home_day_11, R.id.home_day_12, R.id.home_day_13,
                R.id.home_day_14, R.id.home_day_17, R.id.home_day_18, R.id.home_day_19, R.id.home_day_20};
        int[] letterDayTemplates = {4, 4, 4, 5, 5, 7, 7, 7, 7};
        int[] letterDayNumbers = {1, 2, 3, 1, 2, 1, 2, 3, 4};
        for (int i = 0; i < letterDayButtons.length; i++) {
            TextView day = findViewById(letterDayButtons[i]);
            day.setVisibility(template == letterDayTemplates[i] ? View.VISIBLE : View.GONE);
            day.setText(getString(R.string.home_day, LiftUtils.getTierLetter(letterDayNumbers[i])));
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
        if (item.getItemId() == R.id.nav_cycle_overview) {
            activity.startActivity(new Intent(activity, CycleOverViewActivity.class)
                    .putExtra("NR_OF_CYCLES", WorkoutPrefs.getNumberOfCycles(activity)));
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

    /** Monolith and Forever read the day from DAY, Spinal tap from KEY_DAY; results as for 4-day days. */
    private void startDayWorkout(Class<?> screen, String dayKey, int day) {
        startActivityForResult(new Intent(this, screen).putExtra(dayKey, day), 1);
    }

    public static void onActivityClick10(MainActivity activity, View view) {
        activity.startDayWorkout(MonolithTemplateWorkoutActivity.class, "DAY", 1);
    }

    public static void onActivityClick11(MainActivity activity, View view) {
        activity.startDayWorkout(MonolithTemplateWorkoutActivity.class, "DAY", 2);
    }

    public static void onActivityClick12(MainActivity activity, View view) {
        activity.startDayWorkout(MonolithTemplateWorkoutActivity.class, "DAY", 3);
    }

    public static void onActivityClick13(MainActivity activity, View view) {
        activity.startDayWorkout(ForEverStrengthAndConditioningActivity.class, "DAY", 1);
    }

    public static void onActivityClick14(MainActivity activity, View view) {
        activity.startDayWorkout(ForEverStrengthAndConditioningActivity.class, "DAY", 2);
    }

    public static void onActivityClick17(MainActivity activity, View view) {
        activity.startDayWorkout(SpinalTapWorkoutActivity.class, "KEY_DAY", 1);
    }

    public static void onActivityClick18(MainActivity activity, View view) {
        activity.startDayWorkout(SpinalTapWorkoutActivity.class, "KEY_DAY", 2);
    }

    public static void onActivityClick19(MainActivity activity, View view) {
        activity.startDayWorkout(SpinalTapWorkoutActivity.class, "KEY_DAY", 3);
    }

    public static void onActivityClick20(MainActivity activity, View view) {
        activity.startDayWorkout(SpinalTapWorkoutActivity.class, "KEY_DAY", 4);
    }
}
