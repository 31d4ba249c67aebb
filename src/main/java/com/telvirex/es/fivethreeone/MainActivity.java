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
import com.telvirex.es.fivethreeone.Templates.ThreeDaySplitTemplateWorkoutActivity;
import com.telvirex.es.fivethreeone.Templates.TwoDaySplitTemplateWorkoutActivity;
import com.telvirex.es.fivethreeonebasic.R;

import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.styleables.ActivityClickListener1;
import app.styleables.ActivityClickListener15;
import app.styleables.ActivityClickListener16;
import app.styleables.ActivityClickListener2;
import app.styleables.ActivityClickListener21;
import app.styleables.ActivityClickListener22;
import app.styleables.ActivityClickListener23;
import app.styleables.ActivityClickListener24;
import app.styleables.ActivityClickListener3;
import app.styleables.ActivityClickListener4;
import app.styleables.ActivityClickListener5;
import app.styleables.ActivityClickListener6;
import app.styleables.ActivityClickListener7;
import app.styleables.ActivityClickListener8;
import app.styleables.ActivityClickListener9;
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
        // 3-day (template 2), 2-day (template 3) and ABA/BAB (template 6) days.
        findViewById(R.id.home_day_5).setOnClickListener(new ActivityClickListener5(this));
        findViewById(R.id.home_day_6).setOnClickListener(new ActivityClickListener6(this));
        findViewById(R.id.home_day_7).setOnClickListener(new ActivityClickListener7(this));
        findViewById(R.id.home_day_8).setOnClickListener(new ActivityClickListener8(this));
        findViewById(R.id.home_day_9).setOnClickListener(new ActivityClickListener9(this));
        findViewById(R.id.home_day_15).setOnClickListener(new ActivityClickListener15(this));
        findViewById(R.id.home_day_16).setOnClickListener(new ActivityClickListener16(this));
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
        int[] splitButtons = {R.id.home_day_5, R.id.home_day_6, R.id.home_day_7, R.id.home_day_8,
                R.id.home_day_9, R.id.home_day_15, R.id.home_day_16};
        int[] splitTemplates = {2, 2, 2, 3, 3, 6, 6};
        for (int i = 0; i < splitButtons.length; i++) {
            findViewById(splitButtons[i]).setVisibility(template == splitTemplates[i] ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 3-day (routine 2) and ABA/BAB (routine 6) days. The title is the screen's title; ABA/BAB
     * also reads its day's lifts from it (A or B).
     */
    private void startThreeDayWorkout(int day, int routine, String title) {
        startActivityForResult(new Intent(this, ThreeDaySplitTemplateWorkoutActivity.class).putExtra("DAY", day)
                .putExtra(WorkoutConstants.PREF_ROUTINE_ID, routine).putExtra("PREFS_INTENT_KEY_TITLE", title), 1);
    }

    /** ABA/BAB saves the day's place in the week (1..3); the next one follows the last finished. */
    private void startAbWorkout(String title) {
        startThreeDayWorkout(WorkoutDatabase.getInstance(this).getNextWorkoutPosition(6, this)[2], 6, title);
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

    public static void onActivityClick5(MainActivity activity, View view) {
        activity.startThreeDayWorkout(1, 2, ((TextView) view).getText().toString());
    }

    public static void onActivityClick6(MainActivity activity, View view) {
        activity.startThreeDayWorkout(2, 2, ((TextView) view).getText().toString());
    }

    public static void onActivityClick7(MainActivity activity, View view) {
        activity.startThreeDayWorkout(3, 2, ((TextView) view).getText().toString());
    }

    public static void onActivityClick8(MainActivity activity, View view) {
        activity.startActivityForResult(new Intent(activity, TwoDaySplitTemplateWorkoutActivity.class).putExtra("DAY", 1), 1);
    }

    public static void onActivityClick9(MainActivity activity, View view) {
        activity.startActivityForResult(new Intent(activity, TwoDaySplitTemplateWorkoutActivity.class).putExtra("DAY", 2), 1);
    }

    public static void onActivityClick15(MainActivity activity, View view) {
        activity.startAbWorkout("A");
    }

    public static void onActivityClick16(MainActivity activity, View view) {
        activity.startAbWorkout("B");
    }
}
