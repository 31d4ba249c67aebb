/*
 * Edits a four-day lifting template whose state lives entirely in the default SharedPreferences.
 * For each day it stores a main lift code, a training max, a weekly increment, a rounding step and
 * an ordered list of assistance exercises, and for each week and day pair it stores percentage and
 * rep strings that another screen edits. onCreate seeds defaults once, wires the views, then calls
 * refreshSelectedDay, which loads whichever day checkedDayRadioId names. List edits (drag, swipe
 * remove, add, replace after the edit screen) change workoutNames through the adapter and are
 * written back at once by saveWorkouts. The three numeric fields are only written when the day
 * changes and in onDestroy.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.styleables.SnackbarActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleFloatViewManager;
import com.telvirex.es.fivethreeone.WorkOuts.ManageAdditionalExerciseActivityItem;
import com.telvirex.es.fivethreeone.WorkOuts.SelectExerciseActivity;
import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public class SpinalTemplateActivity extends SnackbarActivity implements DragSortListView.DropListener, DragSortListView.RemoveListener {
    /**
     * Default shared preferences for the application context; every read and write in this class
     * goes through this one instance.
     */
    private SharedPreferences preferences;
    private ArrayAdapter<String> exerciseAdapter;
    /**
     * Backing list of exerciseAdapter, since the adapter is built over this same list. Adapter
     * remove and insert calls therefore change it, and saveWorkouts then serialises it.
     */
    private ArrayList<String> workoutNames;
    /**
     * Day number 1 to 4, appended to the per-day preference keys. Only refreshSelectedDay assigns
     * it, mapping it from checkedDayRadioId.
     */
    private int selectedDay = 1;
    // position of the assistance exercise being edited
    private int selectedWorkoutPosition;
    private DragSortListView workoutOrderList;
    private EditText trainingMaxField;
    private EditText incPerWeekField;
    private EditText roundToField;
    /**
     * Starts at the day 1 radio so the first load shows day 1. saveWorkouts picks its key from
     * this id, not from selectedDay.
     */
    private int checkedDayRadioId = R.id.radio_day1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spinal_tap_template);
        // Restored so that an edit result arriving after the activity is recreated still replaces
        // the row that was clicked.
        if (savedInstanceState != null) {
            selectedWorkoutPosition = savedInstanceState.getInt("SELECTED_WORKOUT_POSITION");
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new SpinalTemplateFifthClickListener(this));
        FloatingActionButton righthandFab = findViewById(R.id.addfab);

        righthandFab.setOnClickListener(new SpinalTemplateThirdClickListener(this));
        setTitle("Spinal tap");

        // Runs before any field is loaded, so that on first launch refreshSelectedDay reads the
        // seeded values instead of the 0.0 fallbacks.
        seedDefaultsOnce();

        workoutOrderList = findViewById(R.id.list_workout_order);
        workoutOrderList.setDropListener(this);
        workoutOrderList.setDragEnabled(true);
        workoutOrderList.setRemoveListener(this);

        trainingMaxField = findViewById(R.id.tm);
        incPerWeekField = findViewById(R.id.inc_per_week);
        roundToField = findViewById(R.id.round_to);

        // refreshSelectedDay calls saveTrainingMaxes first. The fields are still empty here, so
        // every parse throws, the exception is swallowed and nothing stored is overwritten.
        refreshSelectedDay();
        loadMaxFields();

        RadioGroup radioGroup = findViewById(R.id.radio_group_days);
        radioGroup.setOnCheckedChangeListener(new SpinalTemplateCheckedListener(this));

        setupWorkoutList();

        findViewById(R.id.btn_perc_week1).setOnClickListener(new SpinalTemplateSecondClickListener(this));
        findViewById(R.id.btn_perc_week2).setOnClickListener(new SpinalTemplateFourthClickListener(this));
        findViewById(R.id.btn_perc_week3).setOnClickListener(new SpinalTemplateSixthClickListener(this));
        findViewById(R.id.btn_perc_week4).setOnClickListener(new SpinalTemplateClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SELECTED_WORKOUT_POSITION", selectedWorkoutPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the numeric fields under the day currently shown. A field that does not parse as a
        // float leaves its stored value unchanged.
        saveTrainingMaxes();
    }

    /**
     * Opens the percentages and reps editor with the keys for one week of the selected day. The
     * key is the prefix followed by week then day, so week 2 of day 3 gives prefix + "23", the
     * same form the seeding loop writes.
     */
    private void openPercentages(int week) {
        Intent intent = new Intent(getApplicationContext(), dynamic_percentages_reps.class);
        intent.putExtra("KEY_PERCENTAGES", WorkoutConstants.PREF_SPINAL_PERCENTAGES_WEEK_DAY_PREFIX + week + selectedDay);
        intent.putExtra("KEY_REPS", WorkoutConstants.PREF_SPINAL_REPS_WEEK_DAY_PREFIX + week + selectedDay);
        intent.putExtra("KEY_TITLE", getResources().getString(R.string.week) + " " + week + " " + LiftUtils.getTierLetter(selectedDay));
        startActivity(intent);
    }

    /**
     * Rebuilds the main lift spinner for the current day and selects the stored value. The first
     * four entries are localised built-in lift names and the rest are custom names from the
     * CUSTOM_LIFT_NAMES preference. For example, two custom names A and B give an options array of
     * length 6, with A at index 4 and B at index 5.
     */
    private void setupLiftSpinner(int spinnerId, String value) {
        Spinner spinner = findViewById(spinnerId);

        // create list of main lifts : deadlift, bench, squat, overhead press + custom lifts
        String customLifts = preferences.getString("CUSTOM_LIFT_NAMES", "");
        String[] customLiftNames = LiftUtils.splitList(customLifts);
        int size = 0;
        // When the preference is empty the split result is dropped and an empty array is used, so
        // the loop below adds nothing and options holds only the four built-in names.
        if (!customLifts.equals("")) {
            size += customLiftNames.length;
        } else {
            customLiftNames = new String[0];
        }
        final String[] options = new String[4 + size];
        options[0] = getResources().getString(R.string.deadlift);
        options[1] = getResources().getString(R.string.benchpress);
        options[2] = getResources().getString(R.string.squat);
        options[3] = getResources().getString(R.string.militarypress);

        for (int i = 4; i < customLiftNames.length + 4; i++) {
            options[i] = customLiftNames[i - 4];
        }

        //nicify if it's a main lift
        if (options[0] != WorkoutConstants.EXERCISE_DEAD_LIFT) {
            int rid = LiftUtils.getLiftNameRes(value);
            if (rid != -1) {
                value = getResources().getString(rid);
            }
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, options);
        spinner.setAdapter(arrayAdapter);
        spinner.setSelection(LiftUtils.getSpinnerPosition(spinner, value));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Built-in positions 0 to 3 store a lift code from LiftUtils.getLiftCodeAt rather
                // than the display text. A custom lift stores its name unchanged. The key uses
                // selectedDay as it is when the selection happens.
                String code = position > 3 ? options[position] : LiftUtils.getLiftCodeAt(position);
                preferences.edit().putString(WorkoutConstants.PREF_SPINAL_MAIN_EXERCISE_DAY_PREFIX + selectedDay, code).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Reads the joined assistance list for a day. The fallback is the joined form of an empty
     * array, so a day with no saved list yields whatever splitList returns for that string.
     */
    private ArrayList<String> loadWorkouts(int selectedDay) {
        String defaultJoined = LiftUtils.joinStrings(new String[0]);
        String joinedWorkouts = preferences.getString(WorkoutConstants.PREF_SPINAL_ASSISTS_EXERCISE_DAY_PREFIX + selectedDay, defaultJoined);
        return new ArrayList<>(Arrays.asList(LiftUtils.splitList(joinedWorkouts)));
    }

    /**
     * Writes the whole current list as one joined string with apply. The day key follows the
     * checked radio id, and any id other than days 2 to 4 falls back to day 1.
     */
    private void saveWorkouts() {
        String[] rows = new String[workoutNames.size()];
        rows = workoutNames.toArray(rows);

        String prefKey = WorkoutConstants.PREF_SPINAL_ASSISTS_EXERCISE_DAY_PREFIX + "1";

        if (checkedDayRadioId == R.id.radio_day2) {
            prefKey = WorkoutConstants.PREF_SPINAL_ASSISTS_EXERCISE_DAY_PREFIX + "2";
        } else if (checkedDayRadioId == R.id.radio_day3) {
            prefKey = WorkoutConstants.PREF_SPINAL_ASSISTS_EXERCISE_DAY_PREFIX + "3";
        } else if (checkedDayRadioId == R.id.radio_day4) {
            prefKey = WorkoutConstants.PREF_SPINAL_ASSISTS_EXERCISE_DAY_PREFIX + "4";
        }
        preferences.edit().putString(prefKey, LiftUtils.joinStrings(rows)).apply();
    }

    /**
     * Each field is parsed and committed on its own, so a blank or non-numeric entry skips only
     * its own key. The values go under selectedDay, which must still be the day whose values the
     * fields show.
     */
    private void saveTrainingMaxes() {
        try {
            float newTrainingMax = Float.parseFloat(trainingMaxField.getText().toString());
            preferences.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_PREFIX + selectedDay, newTrainingMax).commit();
        } catch (Exception e) {
        }
        //save inc
        try {
            float newIncPerWeek = Float.parseFloat(incPerWeekField.getText().toString());
            preferences.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_INC_DAY_PREFIX + selectedDay, newIncPerWeek).commit();
        } catch (Exception e) {
        }

        //save round
        try {
            float newRoundTo = Float.parseFloat(roundToField.getText().toString());
            preferences.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_ROUNDTO_DAY + selectedDay, newRoundTo).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Order matters here: the fields are saved before selectedDay changes. Saving afterwards would
     * file values typed for the old day under the new day's keys.
     */
    private void refreshSelectedDay() {
        saveTrainingMaxes();

        if (checkedDayRadioId == R.id.radio_day1) {
            selectedDay = 1;
        } else if (checkedDayRadioId == R.id.radio_day2) {
            selectedDay = 2;
        } else if (checkedDayRadioId == R.id.radio_day3) {
            selectedDay = 3;
        } else if (checkedDayRadioId == R.id.radio_day4) {
            selectedDay = 4;
        }
        loadMaxFields();

        //set the separate custom training main lift spinner
        String mainCode = preferences.getString(WorkoutConstants.PREF_SPINAL_MAIN_EXERCISE_DAY_PREFIX + selectedDay, WorkoutConstants.EXERCISE_MILITARY_PRESS);
        setupLiftSpinner(R.id._day1_main1, mainCode);

        workoutNames = loadWorkouts(selectedDay);
        // Treats a list that split into one empty string as no exercises, so the list view shows
        // no blank row.
        if (workoutNames.size() == 1 && "".equals(workoutNames.get(0))) {
            workoutNames.remove(0);
        }

        // A new adapter over the new list replaces the old one. drop, remove and onActivityResult
        // then act on the day just loaded.
        exerciseAdapter = new ArrayAdapter<>(this, R.layout.item_dslv, R.id.text, workoutNames);
        workoutOrderList.setAdapter(exerciseAdapter);
    }

    /**
     * Shows the stored float values of the selected day, with 0.0 when a key is missing.
     * String.valueOf prints, for example, 100.0 for 100.
     */
    private void loadMaxFields() {
        float max = preferences.getFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_PREFIX + selectedDay, 0.0f);
        trainingMaxField.setText(String.valueOf(max));

        // Flags a training max of zero or below on the field itself. It does not block saving.
        if (max <= 0) {
            trainingMaxField.setError("> 0.0");
        }

        float inc = preferences.getFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_INC_DAY_PREFIX + selectedDay, 0.0f);
        incPerWeekField.setText(String.valueOf(inc));

        float roundTo = preferences.getFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_ROUNDTO_DAY + selectedDay, 0.0f);
        roundToField.setText(String.valueOf(roundTo));
    }

    /**
     * Runs only until PREF_SPINAL_DEFAULTS_SET is true, and that flag is committed last. Starting
     * values are copied from other stored preferences where they exist. Days 1 to 4 get deadlift,
     * bench press, squat and military press, each with its own max, increment and rounding step.
     */
    private void seedDefaultsOnce() {
        if (preferences.getBoolean(WorkoutConstants.PREF_SPINAL_DEFAULTS_SET, false)) return;

        showSnackbar("Please check the maxes and configure.", R.color.message_info);

        // Rounding step used for a day when the matching PREFS_KEY_WEIGHT_ROUND_TO key is missing.
        float defRound1 = 2.5f;
        float defRound2 = 2.5f;
        float defRound3 = 2.5f;
        float defRound4 = 2.5f;

        float defMax1 = preferences.getFloat("m_dead_lift_max",0f);
        float defMax2 = preferences.getFloat("m_bench_max",0.0f);
        float defMax3 = preferences.getFloat("m_squat_max",0f);
        float defMax4 = preferences.getFloat("m_military_press_max",0f);

        // Fallback increments: 10 for the day 1 and day 3 lifts, 5 for the day 2 and day 4 lifts.
        float defInc1 = preferences.getFloat("m_inc_dl",10f);
        float defInc2 = preferences.getFloat("m_inc_bp",5.0f);
        float defInc3 = preferences.getFloat("m_inc_sq",10f);
        float defInc4 = preferences.getFloat("m_inc_mp",5f);

        String main1 = WorkoutConstants.EXERCISE_DEAD_LIFT;
        String main2 = WorkoutConstants.EXERCISE_BENCH_PRESS;
        String main3 = WorkoutConstants.EXERCISE_SQUAT;
        String main4 = WorkoutConstants.EXERCISE_MILITARY_PRESS;

        //round to
        preferences.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_ROUNDTO_DAY + "1", preferences.getFloat("PREFS_KEY_WEIGHT_ROUND_TODL", defRound1)).commit();
        preferences.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_ROUNDTO_DAY + "2", preferences.getFloat("PREFS_KEY_WEIGHT_ROUND_TOBP", defRound2)).commit();
        preferences.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_ROUNDTO_DAY + "3", preferences.getFloat("PREFS_KEY_WEIGHT_ROUND_TOSQ", defRound3)).commit();
        preferences.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_ROUNDTO_DAY + "4", preferences.getFloat("PREFS_KEY_WEIGHT_ROUND_TOMP", defRound4)).commit();

        //maxes
        preferences.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_PREFIX + "1", defMax1).commit();
        preferences.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_PREFIX + "3", defMax3).commit();
        preferences.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_PREFIX + "2", defMax2).commit();
        preferences.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_DAY_PREFIX + "4", defMax4).commit();

        //inc
        preferences.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_INC_DAY_PREFIX + "1", defInc1).commit();
        preferences.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_INC_DAY_PREFIX + "3", defInc3).commit();
        preferences.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_INC_DAY_PREFIX + "2", defInc2).commit();
        preferences.edit().putFloat(WorkoutConstants.PREF_SPINAL_DAY_MAIN_EXERCISE_TM_INC_DAY_PREFIX + "4", defInc4).commit();

        preferences.edit().putString(WorkoutConstants.PREF_SPINAL_MAIN_EXERCISE_DAY_PREFIX + "1", main1).apply();
        preferences.edit().putString(WorkoutConstants.PREF_SPINAL_MAIN_EXERCISE_DAY_PREFIX + "2", main2).apply();
        preferences.edit().putString(WorkoutConstants.PREF_SPINAL_MAIN_EXERCISE_DAY_PREFIX + "3", main3).apply();
        preferences.edit().putString(WorkoutConstants.PREF_SPINAL_MAIN_EXERCISE_DAY_PREFIX + "4", main4).apply();


        // Nine percentages paired index by index with nine rep counts. For example, the fourth
        // pair is 75 with 5 reps.
        int[] percentages = {70, 80, 90, 75, 85, 95, 65, 75, 85};
        int[] reps = {3, 3, 3, 5, 3, 1, 5, 5, 5};
        String joinedPercentages = LiftUtils.joinInts(percentages);
        String joinedReps = LiftUtils.joinInts(reps);
        // The loop writes the same two strings for all 16 week and day pairs, with i as the week
        // and d as the day, each from 1 to 4.
        for (int i = 1; i <= 4; i++) {
            for (int d = 1; d <= 4; d++) {
                preferences.edit().putString(WorkoutConstants.PREF_SPINAL_PERCENTAGES_WEEK_DAY_PREFIX + i + d, joinedPercentages).apply();
                preferences.edit().putString(WorkoutConstants.PREF_SPINAL_REPS_WEEK_DAY_PREFIX + i + d, joinedReps).apply();
            }
        }

        // Two default assistance exercises per day, stored in list order.
        String[] day1Exercises = new String[]{"Dumbbell row", "Chin-ups"};
        String[] day2Exercises = new String[]{"Incline bench press", "Dumbbell bench press"};
        String[] day3Exercises = new String[]{"Front squat", "Hack squat"};
        String[] day4Exercises = new String[]{"Dumbbell press", "Chin-ups"};

        String joinedWorkouts = LiftUtils.joinStrings(day1Exercises);
        preferences.edit().putString(WorkoutConstants.PREF_SPINAL_ASSISTS_EXERCISE_DAY_PREFIX + "1", joinedWorkouts).commit();
        joinedWorkouts = LiftUtils.joinStrings(day2Exercises);
        preferences.edit().putString(WorkoutConstants.PREF_SPINAL_ASSISTS_EXERCISE_DAY_PREFIX + "2", joinedWorkouts).commit();
        joinedWorkouts = LiftUtils.joinStrings(day3Exercises);
        preferences.edit().putString(WorkoutConstants.PREF_SPINAL_ASSISTS_EXERCISE_DAY_PREFIX + "3", joinedWorkouts).commit();
        joinedWorkouts = LiftUtils.joinStrings(day4Exercises);
        preferences.edit().putString(WorkoutConstants.PREF_SPINAL_ASSISTS_EXERCISE_DAY_PREFIX + "4", joinedWorkouts).commit();
        preferences.edit().putBoolean(WorkoutConstants.PREF_SPINAL_DEFAULTS_SET, true).commit();
    }

    /**
     * Sets up dragging on the list. The drag handle is the row's text view, and the floating row
     * is drawn on a transparent background.
     */
    private void setupWorkoutList() {
        DragSortController taskController = new DragSortController(workoutOrderList);
        taskController.setDragHandleId(R.id.text);

        SimpleFloatViewManager fvm = new SimpleFloatViewManager(workoutOrderList);
        fvm.setBackgroundColor(Color.TRANSPARENT);
        workoutOrderList.setFloatViewManager(fvm);

        // listener clicking
        workoutOrderList.setOnItemClickListener(new SpinalTemplateItemClickListener(this));
    }

    /**
     * Remembers the clicked row so onActivityResult can replace it. The edit screen receives the
     * current name and a flag that allows removal.
     */
    private void onWorkoutItemClick(AdapterView parent, View view, int position, long id) {

        selectedWorkoutPosition = position;

        Intent intent = new Intent(getApplicationContext(), ManageAdditionalExerciseActivityItem.class);
        intent.putExtra("WorkOut", workoutNames.get(position));
        intent.putExtra("INTENT_KEY_ALLOW_REMOVE", true);
        startActivityForResult(intent, WorkoutConstants.REQUEST_EDIT_EXERCISE);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Request code 9000 is the one onActivityResult matches to append the chosen exercise.
     */
    private void onAddExerciseClick(View view) {

        Intent intent = new Intent(getApplicationContext(), SelectExerciseActivity.class);
        intent.putExtra("GET_EXERCISE_NAME", true);
        startActivityForResult(intent, 9000);
    }

    private void onDayChecked(RadioGroup group, int checkedId) {
        // Stored before the refresh because refreshSelectedDay and saveWorkouts both read this
        // field.
        checkedDayRadioId = checkedId;
        refreshSelectedDay();
    }

    /**
     * Moves a row by removing it and inserting it at the target index. Because the adapter wraps
     * workoutNames, the list is already reordered when saveWorkouts runs. For example, [A, B, C]
     * dropped from 0 to 2 becomes [B, C] and then [B, C, A].
     */
    @Override
    public void drop(int from, int to) {
        String item = exerciseAdapter.getItem(from);
        exerciseAdapter.remove(item);
        exerciseAdapter.insert(item, to);

        int dayCount = exerciseAdapter.getCount();

        String[] days = new String[dayCount];
        for (int i = 0; i < dayCount; i++) {
            days[i] = exerciseAdapter.getItem(i);
        }

        saveWorkouts();
    }

    @Override
    public void remove(int i) {
        String item = exerciseAdapter.getItem(i);
        exerciseAdapter.remove(item);
        exerciseAdapter.notifyDataSetChanged();
        saveWorkouts();
    }

    private void onWeek1Click(View v) {
        openPercentages(1);
    }

    private void onWeek2Click(View v) {
        openPercentages(2);
    }

    private void onWeek3Click(View v) {
        openPercentages(3);
    }

    private void onWeek4Click(View v) {
        openPercentages(4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        Bundle b;
        if (requestCode == 9000) {
            if (intentData != null) {
                b = intentData.getExtras();
                Objects.requireNonNull(b);
                String workoutName = b.getString("EXERCISE_NAME");
                workoutNames.add(workoutName);
                exerciseAdapter.notifyDataSetChanged();
                saveWorkouts();
            }
        }

        if (requestCode == WorkoutConstants.REQUEST_EDIT_EXERCISE) {
            if (intentData != null) {
                b = intentData.getExtras();
                Objects.requireNonNull(b);
                String exerciseName = b.getString("EXERCISE_NAME");
                workoutNames.remove(selectedWorkoutPosition);
                workoutNames.add(selectedWorkoutPosition, exerciseName);
                exerciseAdapter.notifyDataSetChanged();
                saveWorkouts();
            }
        }
    }

    // Static entry points used by the listener classes.
    public static void handleRadioChanged(SpinalTemplateActivity activity, RadioGroup group, int checkedId) {
        activity.onDayChecked(group, checkedId);
    }

    /**
     * Each week handler forwards to the private click method, which opens the percentages editor
     * for that week number.
     */
    public static void handleWeek1Click(SpinalTemplateActivity activity, View v) { activity.onWeek1Click(v); }
    public static void handleWeek2Click(SpinalTemplateActivity activity, View v) { activity.onWeek2Click(v); }
    public static void handleWeek3Click(SpinalTemplateActivity activity, View v) { activity.onWeek3Click(v); }
    public static void handleWeek4Click(SpinalTemplateActivity activity, View v) { activity.onWeek4Click(v); }
    public static void handleBackClick(SpinalTemplateActivity activity, View v) { activity.onBackClick(v); }
    public static void handleAddExerciseClick(SpinalTemplateActivity activity, View v) { activity.onAddExerciseClick(v); }

    /**
     * Passes the clicked position through to onWorkoutItemClick, where it becomes
     * selectedWorkoutPosition.
     */
    public static void handleWorkoutItemClick(SpinalTemplateActivity activity, AdapterView parent, View view, int position, long id) {
        activity.onWorkoutItemClick(parent, view, position, id);
    }
}
