/*
 * Builds the home screen and routes every day button, drawer item, menu entry and dialog choice to
 * its screen, then reacts to the results those screens return. onCreate gives each view a listener
 * object that holds this activity. The static on... methods take the activity explicitly and call
 * its private helpers. SharedPreferences decide which template shows and whether set-up has run.
 * WorkoutDatabase supplies the lift order and any unfinished workout. refresh runs on every
 * onResume, so button visibility and labels always follow the current preferences.
 */
package com.telvirex.es.fivethreeone;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.navigation.NavigationView;
import com.telvirex.es.fivethreeone.Cycle.CycleOverViewActivity;
import com.telvirex.es.fivethreeone.Fit.GoogleFitMainActivity;
import com.telvirex.es.fivethreeone.Graph.BodyWeightActivity;
import com.telvirex.es.fivethreeone.Graph.MultiLineChartActivity;
import com.telvirex.es.fivethreeone.History.HistoryActivity;
import com.telvirex.es.fivethreeone.History.WorkoutSummaryActivity;
import com.telvirex.es.fivethreeone.InitialSettings.AdjustRMActivity;
import com.telvirex.es.fivethreeone.InitialSettings.AdjustTMActivity;
import com.telvirex.es.fivethreeone.InitialSettings.InitialSettingsImportActivity;
import com.telvirex.es.fivethreeone.Settings.SettingsActivity;
import com.telvirex.es.fivethreeone.Templates.AssistanceTemplatesActivity;
import com.telvirex.es.fivethreeone.Templates.ForEverStrengthAndConditioningActivity;
import com.telvirex.es.fivethreeone.Templates.FourDayTemplateWorkoutActivity;
import com.telvirex.es.fivethreeone.Templates.MonolithTemplateWorkoutActivity;
import com.telvirex.es.fivethreeone.Templates.Non531DayActivity;
import com.telvirex.es.fivethreeone.Templates.SelectTemplate;
import com.telvirex.es.fivethreeone.Templates.SpinalTapWorkoutActivity;
import com.telvirex.es.fivethreeone.Templates.ThreeDaySplitTemplateWorkoutActivity;
import com.telvirex.es.fivethreeone.Templates.TwoDaySplitTemplateWorkoutActivity;
import com.telvirex.es.fivethreeonebasic.R;

import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;
import app.styleables.ActivityClickListener10;
import app.styleables.ActivityClickListener11;
import app.styleables.ActivityClickListener12;
import app.styleables.ActivityClickListener13;
import app.styleables.ActivityClickListener14;
import app.styleables.ActivityClickListener15;
import app.styleables.ActivityClickListener16;
import app.styleables.ActivityClickListener17;
import app.styleables.ActivityClickListener18;
import app.styleables.ActivityClickListener19;
import app.styleables.ActivityClickListener1;
import app.styleables.ActivityClickListener20;
import app.styleables.ActivityClickListener21;
import app.styleables.ActivityClickListener22;
import app.styleables.ActivityClickListener23;
import app.styleables.ActivityClickListener24;
import app.styleables.ActivityClickListener2;
import app.styleables.ActivityClickListener3;
import app.styleables.ActivityClickListener4;
import app.styleables.ActivityClickListener5;
import app.styleables.ActivityClickListener6;
import app.styleables.ActivityClickListener7;
import app.styleables.ActivityClickListener8;
import app.styleables.ActivityClickListener9;
import app.styleables.DialogClickListener2;
import app.styleables.DialogClickListener3;
import app.styleables.DialogClickListener4;
import app.styleables.DialogClickListener;
import app.styleables.FabMenuClickListener2;
import app.styleables.FabMenuClickListener3;
import app.styleables.FabMenuClickListener4;
import app.styleables.FabMenuClickListener5;
import app.styleables.FabMenuClickListener;
import app.styleables.FabMenuStateListener;
import app.styleables.IntArrayClickListener;
import app.styleables.IntStringTextViewClickListener2;
import app.styleables.IntStringTextViewClickListener;
import app.styleables.NavigationItemListener;
import app.styleables.SnackbarActivity;
import app.styleables.StringIntArrayClickListener;
import app.workout.db.WorkoutDatabase;

/**
 * The start screen: the selected template's days, a drawer to every other screen and a menu of
 * the non-5/3/1 days.
 */
public class MainActivity extends SnackbarActivity {
    /**
     * Default SharedPreferences, read in onCreate before super.onCreate and shared by refresh,
     * onActivityResult and the rating handlers.
     */
    private SharedPreferences prefs;
    private DrawerLayout drawerLayout;
    private FloatingActionMenu fabMenu;
    /** The lift selector's choice, an index into the main lift names, kept between asks. */
    private final int[] liftIndex = {0};
    /**
     * The Non531DayActivity mode that askLift was last called with. The start handler reads it
     * later, when the dialog's start button is pressed.
     */
    private int liftMode;
    /**
     * The open lift selector, kept so the start and cancel handlers can dismiss it. Each askLift
     * replaces it.
     */
    private AlertDialog liftDialog;
    /**
     * Day and template workouts are started with request code 1; these two codes mark set-up and
     * settings, whose results onActivityResult handles separately.
     */
    private static final int REQUEST_SET_UP = 100;
    private static final int REQUEST_SETTINGS = 200;
    /** The day buttons home_day_1..24 and the template (SELECTED_TEMPLATE_531) each belongs to. */
    private static final int[] DAY_BUTTONS = {R.id.home_day_1, R.id.home_day_2, R.id.home_day_3, R.id.home_day_4,
            R.id.home_day_5, R.id.home_day_6, R.id.home_day_7, R.id.home_day_8, R.id.home_day_9, R.id.home_day_10,
            R.id.home_day_11, R.id.home_day_12, R.id.home_day_13, R.id.home_day_14, R.id.home_day_15, R.id.home_day_16,
            R.id.home_day_17, R.id.home_day_18, R.id.home_day_19, R.id.home_day_20, R.id.home_day_21, R.id.home_day_22,
            R.id.home_day_23, R.id.home_day_24};
    /**
     * Parallel to DAY_BUTTONS, giving the template of each button: template 1 owns days 1–4, 2
     * owns 5–7, 3 owns 8–9, 4 owns 10–12, 5 owns 13–14, 6 owns 15–16, 7 owns 17–20 and 8 owns
     * 21–24. Both arrays must stay 24 long and in the same order.
     */
    private static final int[] DAY_TEMPLATES = {1, 1, 1, 1, 2, 2, 2, 3, 3, 4, 4, 4, 5, 5, 6, 6, 7, 7, 7, 7, 8, 8, 8, 8};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The night mode is chosen before super.onCreate, so the activity is created in that mode.
        AppCompatDelegate.setDefaultNightMode(prefs.getBoolean("PREFS_KEY_DARK_MODE_ON", false)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        super.onCreate(savedInstanceState);
        // Preferences are loaded before any view is built, because refresh and the workout
        // starters read them.
        WorkoutPrefs.loadPreferences(this);
        LiftUtils.setLogDir(getFilesDir());
        setContentView(R.layout.home_activity);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setupToolbar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.open_drawer, R.string.close_drawer);
        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));

        fabMenu = findViewById(R.id.fab_menu);
        // Each menu entry gets its own listener object holding this activity and the menu. The
        // static onFabMenuClick methods below close the menu and pick the Non531DayActivity mode.
        fabMenu.setOnMenuToggleListener(new FabMenuStateListener(this, fabMenu));
        findViewById(R.id.fab_free_day).setOnClickListener(new FabMenuClickListener(this, fabMenu));
        findViewById(R.id.fab_deload7).setOnClickListener(new FabMenuClickListener2(this, fabMenu));
        findViewById(R.id.fab_pr_test).setOnClickListener(new FabMenuClickListener3(this, fabMenu));
        findViewById(R.id.fab_tm_test).setOnClickListener(new FabMenuClickListener4(this, fabMenu));
        findViewById(R.id.fab_deload).setOnClickListener(new FabMenuClickListener5(this, fabMenu));

        // 4-day (template 1) and Leader/Anchor (template 8) days: one lift each.
        findViewById(R.id.home_day_1).setOnClickListener(new ActivityClickListener1(this));
        // Every day button has its own listener object. The static onActivityClick methods below
        // take this activity explicitly and decide which screen and extras to use.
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
        // 3-day (template 2), 2-day (template 3) and ABA/BAB (template 6) days.
        findViewById(R.id.home_day_5).setOnClickListener(new ActivityClickListener5(this));
        findViewById(R.id.home_day_6).setOnClickListener(new ActivityClickListener6(this));
        findViewById(R.id.home_day_7).setOnClickListener(new ActivityClickListener7(this));
        findViewById(R.id.home_day_8).setOnClickListener(new ActivityClickListener8(this));
        findViewById(R.id.home_day_9).setOnClickListener(new ActivityClickListener9(this));
        findViewById(R.id.home_day_15).setOnClickListener(new ActivityClickListener15(this));
        findViewById(R.id.home_day_16).setOnClickListener(new ActivityClickListener16(this));
        // First run: the set-up (or a restore) comes before everything else.
        if (!prefs.getBoolean("PREFS_KEY_WORKOUTS_CREATED", false)) {
            // Request code REQUEST_SET_UP lets onActivityResult close the app when set-up returns
            // without marking the workouts as created.
            startActivityForResult(new Intent(this, InitialSettingsImportActivity.class), REQUEST_SET_UP);
        } else if (savedInstanceState == null) {
            // Only on a fresh start: after a recreation savedInstanceState is non-null, so the
            // interrupted-workout question is not asked a second time.
            offerInterruptedWorkout();
        }
    }

    /**
     * A workout left unfinished keeps its ongoing rows. Only the 4-day screen (templates 1 and 8)
     * finds it again from what it stored; Monolith and Forever also need their day, which only
     * their saved state held.
     */
    private void offerInterruptedWorkout() {
        int template = prefs.getInt("SELECTED_TEMPLATE_531", 1);
        // An unfinished workout is detected by the presence of ongoing rows in WorkoutDatabase. A
        // missing template preference counts as template 1.
        if ((template == 1 || template == 8) && !WorkoutDatabase.getInstance(this).getOngoingWorkouts().isEmpty()) {
            new AlertDialog.Builder(this).setTitle(R.string.interrupted_workout).setMessage(R.string.interrupted_workout_message)
                    .setPositiveButton(R.string.resume_workout, new DialogClickListener(this))
                    .setNegativeButton(R.string.discard_workout, new DialogClickListener2(this)).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99: a backup was restored; WorkoutPrefs.versionCode: the fresh set-up is done.
        if (resultCode == 99 || resultCode == WorkoutPrefs.versionCode) {
            // Prefs are reloaded before refresh, because a restore or set-up has just rewritten
            // them.
            WorkoutPrefs.loadPreferences(this);
            refresh();
        } else if (requestCode == REQUEST_SET_UP && !prefs.getBoolean("PREFS_KEY_WORKOUTS_CREATED", false)) {
            finish();
        } else if (resultCode == 2 && data != null && data.getIntExtra(WorkoutConstants.PREF_RATE, 0) == 1
                && !prefs.getBoolean(WorkoutConstants.PREF_RATE, false)) {
            // A saved workout returns 2 with RATE 1 after a cycle's week 3: ask for a rating until answered.
            new AlertDialog.Builder(this).setTitle(R.string.rate_app).setMessage(R.string.rate_app_message)
                    .setPositiveButton(R.string.rate_now, new DialogClickListener3(this))
                    .setNegativeButton(R.string.no_thanks, new DialogClickListener4(this)).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so preferences reloaded there are already shown
        // here.
        refresh();
    }

    /** Shows the selected template (SELECTED_TEMPLATE_531, 1..8) and its days. */
    private void refresh() {
        int template = prefs.getInt("SELECTED_TEMPLATE_531", 1);
        String[] names = getResources().getStringArray(R.array.template_names);
        ((TextView) findViewById(R.id.home_template_tv)).setText(names[(template - 1 + names.length) % names.length]);
        for (int i = 0; i < DAY_BUTTONS.length; i++) {
            // A button is visible only when its DAY_TEMPLATES entry equals the selected template.
            // All others are GONE, so they take no space.
            findViewById(DAY_BUTTONS[i]).setVisibility(template == DAY_TEMPLATES[i] ? View.VISIBLE : View.GONE);
        }
        // 4-day and Leader/Anchor days show their lift; Monolith, Forever and Spinal tap days a letter.
        for (int day = 1; day <= 4; day++) {
            // The 4-day button for day n (home_day_n) and the Leader/Anchor button home_day_(n+20)
            // get the same lift name. For day 4, DAY_BUTTONS[23] is home_day_24.
            String lift = getString(LiftUtils.getProgramNameRes(fourDayLift(day)));
            ((TextView) findViewById(DAY_BUTTONS[day - 1])).setText(lift);
            ((TextView) findViewById(DAY_BUTTONS[day + 19])).setText(lift);
        }
        // Buttons 5–9, 15 and 16 are not relabelled here: they keep their layout text, which the
        // 3-day handlers pass on as the screen title.
        int[] letterDays = {10, 11, 12, 13, 14, 17, 18, 19, 20};
        // Parallel to letterDays: the Monolith days get 1–3, Forever gets 1–2 and Spinal tap gets
        // 1–4. Each number is passed to LiftUtils.getTierLetter.
        int[] letters = {1, 2, 3, 1, 2, 1, 2, 3, 4};
        for (int i = 0; i < letterDays.length; i++) {
            ((TextView) findViewById(DAY_BUTTONS[letterDays[i] - 1])).setText(getString(R.string.home_day, LiftUtils.getTierLetter(letters[i])));
        }
    }

    /**
     * 3-day (routine 2) and ABA/BAB (routine 6) days. The title is the screen's title; ABA/BAB
     * also reads its day's lifts from it (A or B).
     */
    private void startThreeDayWorkout(int day, int routine, String title) {
        // Request code 1 is shared by all workout screens; their results go through
        // onActivityResult like any other.
        startActivityForResult(new Intent(this, ThreeDaySplitTemplateWorkoutActivity.class).putExtra("DAY", day)
                .putExtra(WorkoutConstants.PREF_ROUTINE_ID, routine).putExtra("PREFS_INTENT_KEY_TITLE", title), 1);
    }

    /** ABA/BAB saves the day's place in the week (1..3); the next one follows the last finished. */
    private void startAbWorkout(String title) {
        // Element [2] of the returned array is used as the day number; routine 6 is ABA/BAB.
        startThreeDayWorkout(WorkoutDatabase.getInstance(this).getNextWorkoutPosition(6, this)[2], 6, title);
    }

    /** The lift of 4-day day n (1..4): the n-th lift of the workout-order preferences. */
    private String fourDayLift(int day) {
        // The walk starts from null, so the first call gives the first lift of the order, and each
        // later call gives the lift after the previous one. Day 3 takes three calls; a day of 0 or
        // less returns null.
        String lift = null;
        for (int i = 0; i < day; i++) {
            lift = WorkoutDatabase.getInstance(this).getNextLiftName(this, lift);
        }
        return lift;
    }

    /** The workout returns 2 (with RATE) when saved or 96 when dropped; onResume then refreshes. */
    private void startFourDayWorkout(int day) {
        Intent intent = new Intent(this, FourDayTemplateWorkoutActivity.class);
        // The lift name is the only extra, so the 4-day screen has to derive the rest of the
        // workout from it.
        intent.putExtra(WorkoutConstants.PREF_EXERCISE_NAME, fourDayLift(day));
        startActivityForResult(intent, 1);
    }

    @Override
    public void onBackPressed() {
        // One layer closes per press: first the floating menu, then the drawer, and only then the
        // activity itself.
        if (fabMenu.isOpened()) {
            fabMenu.close(true);
        } else if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    public static boolean onNavigationItem(MainActivity activity, MenuItem item) {
        // The drawer closes for every item, including an id that matches nothing below.
        activity.drawerLayout.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        if (id == R.id.nav_templates) {
            activity.startActivity(new Intent(activity, SelectTemplate.class));
        } else if (id == R.id.nav_cycle_overview) {
            activity.startActivity(new Intent(activity, CycleOverViewActivity.class)
                    .putExtra("NR_OF_CYCLES", WorkoutPrefs.getNumberOfCycles(activity)));
        } else if (id == R.id.nav_history) {
            activity.startActivity(new Intent(activity, HistoryActivity.class));
        } else if (id == R.id.nav_body_weight) {
            activity.startActivity(new Intent(activity, BodyWeightActivity.class));
        } else if (id == R.id.nav_graphs) {
            activity.startActivity(new Intent(activity, MultiLineChartActivity.class));
        } else if (id == R.id.nav_workout_summary) {
            activity.startActivity(new Intent(activity, WorkoutSummaryActivity.class));
        } else if (id == R.id.nav_assistance_templates) {
            activity.startActivity(new Intent(activity, AssistanceTemplatesActivity.class));
        } else if (id == R.id.nav_google_fit) {
            activity.startActivity(new Intent(activity, GoogleFitMainActivity.class));
        } else if (id == R.id.nav_settings) {
            // Settings starts for a result, so a 99 or versionCode result returned from there
            // reloads prefs and refreshes the screen.
            activity.startActivityForResult(new Intent(activity, SettingsActivity.class), REQUEST_SETTINGS);
        } else if (id == R.id.nav_adjust_tm) {
            activity.startActivity(new Intent(activity, AdjustTMActivity.class));
        } else if (id == R.id.nav_adjust_rm) {
            activity.startActivity(new Intent(activity, AdjustRMActivity.class));
        } else if (id == R.id.nav_1rm) {
            activity.startActivity(new Intent(activity, OneRmCalculator.class));
        }
        // Returning false tells NavigationView not to mark the item as selected, so no drawer
        // entry stays highlighted.
        return false;
    }

    /** While the menu is open the drawer stays shut, so that a swipe does not open it under the menu. */
    public static void onFabMenuToggle(MainActivity activity, FloatingActionMenu menu, boolean opened) {
        activity.drawerLayout.setDrawerLockMode(opened ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /** Non531DayActivity's modes: 0 free day, 9 7th-week deload, 10 PR test, 11 TM test, 12 deload. */
    private void openNon531Day(int mode, String liftName) {
        Intent intent = new Intent(this, Non531DayActivity.class);
        // The mode travels under the SELECTED_TEMPLATE_531 key, even though it is not a template
        // number.
        intent.putExtra("SELECTED_TEMPLATE_531", mode);
        // The free day passes null and therefore gets no EXERCISE_NAME extra at all.
        if (liftName != null) {
            intent.putExtra("EXERCISE_NAME", liftName);
        }
        startActivity(intent);
    }

    /** The lift selector: arrows step through the main lift names, start opens the mode for it. */
    private void askLift(int mode, int titleRes) {
        liftMode = mode;
        String[] names = LiftUtils.getAllLiftNames(this, false);
        // The kept index is reset if the list of names has become shorter than the last choice.
        if (liftIndex[0] >= names.length) {
            liftIndex[0] = 0;
        }
        View view = getLayoutInflater().inflate(R.layout.lift_selector, null);
        TextView nameView = view.findViewById(R.id.lift_selector_name);
        nameView.setText(names[liftIndex[0]]);
        // All four handlers share the one-element liftIndex array, so a change made by the arrow
        // buttons is seen by start and cancel without any field writes.
        view.findViewById(R.id.lift_selector_prev).setOnClickListener(new IntStringTextViewClickListener(liftIndex, names, nameView));
        view.findViewById(R.id.lift_selector_next).setOnClickListener(new IntStringTextViewClickListener2(liftIndex, names, nameView));
        view.findViewById(R.id.lift_selector_start).setOnClickListener(new StringIntArrayClickListener(this, names, liftIndex));
        view.findViewById(R.id.lift_selector_cancel).setOnClickListener(new IntArrayClickListener(this, liftIndex));
        liftDialog = new AlertDialog.Builder(this).setTitle(titleRes).setView(view).show();
    }

    public static void onFabMenuClick(MainActivity activity, FloatingActionMenu menu, View view) {
        // The menu closes first, so the dialog or the new screen does not open underneath it.
        menu.close(true);
        activity.openNon531Day(0, null);
    }

    public static void onFabMenuClick2(MainActivity activity, FloatingActionMenu menu, View view) {
        menu.close(true);
        activity.askLift(9, R.string.deload7);
    }

    public static void onFabMenuClick3(MainActivity activity, FloatingActionMenu menu, View view) {
        menu.close(true);
        activity.askLift(10, R.string.pr_test);
    }

    public static void onFabMenuClick4(MainActivity activity, FloatingActionMenu menu, View view) {
        menu.close(true);
        activity.askLift(11, R.string.tm_test);
    }

    public static void onFabMenuClick5(MainActivity activity, FloatingActionMenu menu, View view) {
        menu.close(true);
        activity.askLift(12, R.string.deload);
    }

    /** Previous lift, wrapping from the first to the last. */
    public static void onIntStringTextViewClick(int[] values, String[] texts, TextView textView, View view) {
        // Adding texts.length keeps the dividend non-negative. With 4 lifts, index 0 goes to (0 +
        // 4 − 1) % 4 = 3.
        values[0] = (values[0] + texts.length - 1) % texts.length;
        textView.setText(texts[values[0]]);
    }

    /** Next lift, wrapping from the last to the first. */
    public static void onIntStringTextViewClick2(int[] values, String[] texts, TextView textView, View view) {
        // With 4 lifts, index 3 goes to (3 + 1) % 4 = 0.
        values[0] = (values[0] + 1) % texts.length;
        textView.setText(texts[values[0]]);
    }

    /** Start: opens the asked mode for the chosen lift. */
    public static void onStringIntArrayClick(MainActivity activity, String[] texts, int[] values, View view) {
        // The index is not reset here, so the next ask starts on the same lift. liftMode is still
        // the mode of the askLift that opened this dialog.
        activity.liftDialog.dismiss();
        activity.openNon531Day(activity.liftMode, texts[values[0]]);
    }

    /** Cancel: drops the choice, so the next ask starts at the first lift again. */
    public static void onIntArrayClick(MainActivity activity, int[] values, View view) {
        values[0] = 0;
        activity.liftDialog.dismiss();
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
        // Leader/Anchor days open the same 4-day screen with the same lift order as days 1–4.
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

    public static void onActivityClick5(MainActivity activity, View view) {
        // The button's current text becomes the screen's title; refresh never changes these
        // labels.
        activity.startThreeDayWorkout(1, 2, ((TextView) view).getText().toString());
    }

    public static void onActivityClick6(MainActivity activity, View view) {
        activity.startThreeDayWorkout(2, 2, ((TextView) view).getText().toString());
    }

    public static void onActivityClick7(MainActivity activity, View view) {
        activity.startThreeDayWorkout(3, 2, ((TextView) view).getText().toString());
    }

    public static void onActivityClick8(MainActivity activity, View view) {
        // The 2-day screen gets only its day number, under DAY, and no routine or title.
        activity.startActivityForResult(new Intent(activity, TwoDaySplitTemplateWorkoutActivity.class).putExtra("DAY", 1), 1);
    }

    public static void onActivityClick9(MainActivity activity, View view) {
        activity.startActivityForResult(new Intent(activity, TwoDaySplitTemplateWorkoutActivity.class).putExtra("DAY", 2), 1);
    }

    public static void onActivityClick15(MainActivity activity, View view) {
        // The letter serves both as the title and as the key that tells ABA/BAB which of its days'
        // lifts to use.
        activity.startAbWorkout("A");
    }

    public static void onActivityClick16(MainActivity activity, View view) {
        activity.startAbWorkout("B");
    }

    /** Resume: the 4-day screen rebuilds the workout from its ongoing rows and prefs. */
    public static void onDialogClick(MainActivity activity, DialogInterface dialog, int which) {
        // Only the 4-day screen is resumed this way, matching the templates for which
        // offerInterruptedWorkout asks.
        activity.startActivityForResult(new Intent(activity, FourDayTemplateWorkoutActivity.class)
                .putExtra(WorkoutConstants.PREF_RESTORING_AFTER_CRASH, true), 1);
    }

    /** Discard: drops the ongoing rows and state, as the workout screens' own back paths do. */
    public static void onDialogClick2(MainActivity activity, DialogInterface dialog, int which) {
        // Both the ongoing preferences file and the database rows are cleared. The rows are what
        // offerInterruptedWorkout checks, so deleting them stops the question on the next start.
        activity.getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().clear().apply();
        WorkoutDatabase.getInstance(activity).deleteOngoingWorkouts();
    }

    /** Rate: opens the app's store page; the prompt is answered. */
    public static void onDialogClick3(MainActivity activity, DialogInterface dialog, int which) {
        // The flag is written before the store page opens, so the prompt never returns once this
        // button is pressed.
        activity.prefs.edit().putBoolean(WorkoutConstants.PREF_RATE, true).apply();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /** No thanks: the prompt is answered and does not come back. */
    public static void onDialogClick4(MainActivity activity, DialogInterface dialog, int which) {
        activity.prefs.edit().putBoolean(WorkoutConstants.PREF_RATE, true).apply();
    }
}
