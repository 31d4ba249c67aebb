/*
 * Edits the main lifts and assistance exercises of a two-day template, either the two-day split or
 * the A/B/A B/A/B variant, as chosen by an intent flag. It reuses the three-day split layout,
 * hiding the day-3 button and the BBB row, and drives two main-lift spinners plus a drag-sort
 * exercise list for each day. initKeys fixes which preference keys and default lifts the whole
 * screen uses, and selectedDayId picks day 1 or day 2 among them. Spinner picks are saved
 * immediately. List edits from dragging, removal or the two child screens change exercises and
 * then call saveDayExercises.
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
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.mobeta.android.dslv.DragSortController;
import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.styleables.SnackbarActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleFloatViewManager;
import com.telvirex.es.fivethreeone.WorkOuts.ManageAdditionalExerciseActivityItem;
import com.telvirex.es.fivethreeone.WorkOuts.SelectExerciseActivity;
import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Arrays;

public class TwoDaySplitTemplate extends SnackbarActivity implements DragSortListView.DropListener, DragSortListView.RemoveListener {

    /**
     * Built-in assistance lists for the two days; loadDayExercises swaps them between the days
     * when isTwoDay is false.
     */
    private String[] defaultDay1Exercises = {"Dumbbell row", "Chin-ups"};
    private String[] defaultDay2Exercises = {"Incline bench press", "Dumbbell bench press"};
    /**
     * Preference keys and default lifts for the variant in use; initKeys sets all of them before
     * showDay first reads them.
     */
    private String keyDay1Main1;
    private String keyDay1Main2;
    private String keyDay2Main1;
    private String keyDay2Main2;
    private String keyDay1;
    private String keyDay2;
    private String defaultDay1Main1;
    private String defaultDay1Main2;
    private String defaultDay2Main1;
    private String defaultDay2Main2;
    private SharedPreferences prefs;
    /**
     * False when the intent carries no extras. When extras exist but lack the flag, the default of
     * getBooleanExtra makes it true.
     */
    private boolean isTwoDay;
    private ArrayList<String> exercises;
    private DragSortListView listView;
    private ArrayAdapter<String> adapter;


    /**
     * Reads one day's joined exercise string from keyDay1, or from keyDay2 for any day other than
     * 1. In A/B mode the defaults are swapped, so day 1 starts with the incline and dumbbell bench
     * press pair.
     */
    private ArrayList<String> loadDayExercises(int currentDay) {
        ArrayList<String> names;
        String joinedNames;
        if (currentDay == 1) {
            joinedNames = LiftUtils.joinStrings(defaultDay1Exercises);
            if (!isTwoDay)
                joinedNames = LiftUtils.joinStrings(defaultDay2Exercises);
            joinedNames = prefs.getString(keyDay1, joinedNames);
            // Copied out of the fixed-size Arrays.asList view so the list can later grow and
            // shrink.
            names = new ArrayList<>(Arrays.asList(LiftUtils.splitList(joinedNames)));
            return names;
        }
        joinedNames = LiftUtils.joinStrings(defaultDay2Exercises);
        if (!isTwoDay)
            joinedNames = LiftUtils.joinStrings(defaultDay1Exercises);
        joinedNames = prefs.getString(keyDay2, joinedNames);
        names = new ArrayList<>(Arrays.asList(LiftUtils.splitList(joinedNames)));
        return names;
    }



    /**
     * Unlike the three-day version there is no dash entry: with two custom names, choices has 2 +
     * 4 = 6 slots, 0–3 the localized main lifts and 4–5 the custom names.
     */
    private void setupSpinner(final int spinnerId, String currentLiftForDay) {

        final Spinner spinner = (Spinner) findViewById(spinnerId);

        String allCustomNames = prefs.getString("CUSTOM_LIFT_NAMES", "");
        String[] customNames = LiftUtils.splitList(allCustomNames);
        // Empty storage means zero custom names, whatever splitList returns for it.
        if (allCustomNames.equals(""))
            customNames = new String[]{};

        final String[] choices = new String[customNames.length + 4];
        choices[0] = getResources().getString(R.string.deadlift);
        choices[1] = getResources().getString(R.string.benchpress);
        choices[2] = getResources().getString(R.string.squat);
        choices[3] = getResources().getString(R.string.militarypress);
        for (int i = 4; i < customNames.length + 4; i++)
            choices[i] = customNames[i - 4];
        // Stored names known to liftNameResId are replaced with their localized text so they can
        // match the spinner entries.
        if (!currentLiftForDay.equals("-")) {
            // Localize default lift names
            int res = liftNameResId(currentLiftForDay);
            if (res != -1)
                currentLiftForDay = getResources().getString(res);
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, choices);
        spinner.setAdapter(adapter);
        // indexOfItem falls back to 0 when nothing matches, so a name missing from the entries,
        // such as a dash, preselects the first main lift.
        int i = indexOfItem(spinner, currentLiftForDay);
        spinner.setSelection(i);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String liftName;
                // Positions 0–3 save the code from defaultLiftName, which does not depend on the
                // display language; later positions save the custom name as shown.
                if (position > 3)
                    liftName = choices[position];
                else
                    liftName = defaultLiftName(position);

                saveSpinnerChoice(spinner, liftName);
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Reuses the radio ids of the three-day layout; with the day-3 button hidden, only day 1 and
     * day 2 are expected.
     */
    private int selectedDayId = R.id.radio_three_day_temp_day1;

    /**
     * Rebinds the two main-lift spinners to the selected day's keys and defaults, reloads that
     * day's exercises and gives the list a new adapter.
     */
    private void showDay() {
        if (selectedDayId == R.id.radio_three_day_temp_day1) {
            setupSpinner(R.id.three_day_temp_day1_main1, prefs.getString(keyDay1Main1, defaultDay1Main1));
            setupSpinner(R.id.three_day_temp_day1_main2, prefs.getString(keyDay1Main2, defaultDay1Main2));
            exercises = loadDayExercises(1);
        } else if (selectedDayId == R.id.radio_three_day_temp_day2) {
            setupSpinner(R.id.three_day_temp_day1_main1, prefs.getString(keyDay2Main1, defaultDay2Main1));
            setupSpinner(R.id.three_day_temp_day1_main2, prefs.getString(keyDay2Main2, defaultDay2Main2));
            exercises = loadDayExercises(2);
        }

        // One empty string after splitting means there are no exercises.
        if (exercises.size() == 1 && "".equals(exercises.get(0)))
            exercises.remove(0);
        // The adapter wraps exercises directly, so remove and drop change the list that
        // saveDayExercises writes.
        adapter = new ArrayAdapter<>(this, R.layout.item_dslv, R.id.text, exercises);
        listView.setAdapter(adapter);
    }

    /**
     * Day 1 writes only for the exact main1 or main2 ids, while day 2 treats any spinner other
     * than main1 as main2.
     */
    private void saveSpinnerChoice(Spinner spinner, String liftName) {
        if (selectedDayId == R.id.radio_three_day_temp_day1) {
            if (spinner.getId() == R.id.three_day_temp_day1_main1)
                prefs.edit().putString(keyDay1Main1, liftName).apply();
            else if (spinner.getId() == R.id.three_day_temp_day1_main2)
                prefs.edit().putString(keyDay1Main2, liftName).apply();
        } else if (selectedDayId == R.id.radio_three_day_temp_day2) {
            if (spinner.getId() == R.id.three_day_temp_day1_main1)
                prefs.edit().putString(keyDay2Main1, liftName).apply();
            else
                prefs.edit().putString(keyDay2Main2, liftName).apply();
        }
    }

    /**
     * initKeys needs isTwoDay, and showDay needs prefs, the keys from initKeys and listView, so
     * these steps must stay in this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_day_split_template);


        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (getIntent().getExtras() != null)
            isTwoDay = getIntent().getBooleanExtra("INTENT_KEY_TEMPLATE_2_DAY", true);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        FloatingActionButton fab = findViewById(R.id.addfab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), SelectExerciseActivity.class);
                i.putExtra("GET_EXERCISE_NAME", true);
                startActivityForResult(i, 9000);
            }
        });

        initKeys();
        // This two-day editor has no use for the day-3 button and BBB row of the shared layout, so
        // both are hidden.
        findViewById(R.id.radio_three_day_temp_day3).setVisibility(View.GONE);
        findViewById(R.id.bbb_lly).setVisibility(View.GONE);

        listView = findViewById(R.id.list_workout_order);

        listView.setDropListener(this);
        listView.setDragEnabled(true);
        listView.setRemoveListener(this);


        showDay();

        RadioGroup radioGroup = findViewById(R.id.radio_group_three_day_temp);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                selectedDayId = checkedId;
                showDay();
            }
        });
        setupListView();
    }

    /**
     * Maps spinner positions 0–3 to lift codes in the same order as choices[0..3]; any other
     * position yields a dash.
     */
    private String defaultLiftName(int pos) {
        switch (pos) {
            case 0:
                return WorkoutConstants.EXERCISE_DEAD_LIFT;
            case 1:
                return WorkoutConstants.EXERCISE_BENCH_PRESS;
            case 2:
                return WorkoutConstants.EXERCISE_SQUAT;
            case 3:
                return WorkoutConstants.EXERCISE_MILITARY_PRESS;
            default:
                return "-";
        }
    }

    /**
     * Maps the four literal lift names to their string resources. Any other name gives -1, and
     * setupSpinner then keeps the name as it is.
     */
    private int liftNameResId(String key) {
        switch (key) {
            case "Squat":
                return R.string.squat;
            case "Dead Lift":
                return R.string.deadlift;
            case "Bench Press":
                return R.string.benchpress;
            case "Military Press":
                return R.string.militarypress;
            default:
                return -1;
        }
    }

    /**
     * Chooses the key set and default lifts for either the two-day variant or the A/B/A B/A/B
     * variant; only the A/B variant sets a title here.
     */
    private void initKeys() {
        if (isTwoDay) {
            keyDay1Main1 = WorkoutConstants.TEMPLATE_TWO_DAY_DAY1_MAIN1;
            keyDay1Main2 = WorkoutConstants.TEMPLATE_TWO_DAY_DAY1_MAIN2;
            keyDay2Main1 = WorkoutConstants.TEMPLATE_TWO_DAY_DAY2_MAIN1;
            keyDay2Main2 = WorkoutConstants.TEMPLATE_TWO_DAY_DAY2_MAIN2;
            keyDay1 = "TWO_DAY_SPIT_TEMP_ASS_DAY_1";
            keyDay2 = "TWO_DAY_SPIT_TEMP_ASS_DAY_2";

            // Default lifts for 2-Day
            defaultDay1Main1 = WorkoutConstants.EXERCISE_MILITARY_PRESS;
            defaultDay1Main2 = WorkoutConstants.EXERCISE_DEAD_LIFT;
            defaultDay2Main1 = WorkoutConstants.EXERCISE_SQUAT;
            defaultDay2Main2 = WorkoutConstants.EXERCISE_BENCH_PRESS;
        } else {
            keyDay1Main1 = WorkoutConstants.TEMPLATE_ABABAB_DAY1_MAIN1;
            keyDay1Main2 = WorkoutConstants.TEMPLATE_ABABAB_DAY1_MAIN2;
            keyDay2Main1 = WorkoutConstants.TEMPLATE_ABABAB_DAY2_MAIN1;
            keyDay2Main2 = WorkoutConstants.TEMPLATE_ABABAB_DAY2_MAIN2;
            keyDay1 = "A_B_A_B_A_B_ASS_DAY_1";
            keyDay2 = "A_B_A_B_A_B_ASS_DAY_2";

            // Default lifts for A/B/A/B/A/B
            defaultDay1Main1 = WorkoutConstants.EXERCISE_SQUAT;
            defaultDay1Main2 = WorkoutConstants.EXERCISE_BENCH_PRESS;
            defaultDay2Main1 = WorkoutConstants.EXERCISE_DEAD_LIFT;
            defaultDay2Main2 = WorkoutConstants.EXERCISE_MILITARY_PRESS;

            setTitle("A/B/A B/A/B");
        }
    }


    /**
     * Stores the joined exercises under keyDay1 or keyDay2 according to the selected radio id; any
     * other id stores nothing.
     */
    private void saveDayExercises() {
        String[] stringValues = new String[exercises.size()];
        stringValues = exercises.toArray(stringValues);
        if (selectedDayId == R.id.radio_three_day_temp_day1)
            prefs.edit().putString(keyDay1, LiftUtils.joinStrings(stringValues)).apply();
        else if (selectedDayId == R.id.radio_three_day_temp_day2)
            prefs.edit().putString(keyDay2, LiftUtils.joinStrings(stringValues)).apply();
    }
    /**
     * Index of the row opened for editing; onActivityResult uses it to replace that entry.
     */
    private int clickedPosition;

    /**
     * Gives dragged rows a transparent float view. A tapped row opens
     * ManageAdditionalExerciseActivityItem with its name and with removal allowed.
     */
    private void setupListView() {
        DragSortController controller = new DragSortController(listView);
        controller.setDragHandleId(R.id.text);
        SimpleFloatViewManager floatViewManager = new SimpleFloatViewManager(listView);
        floatViewManager.setBackgroundColor(Color.TRANSPARENT);
        listView.setFloatViewManager(floatViewManager);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                clickedPosition = position;
                Intent i = new Intent(getApplicationContext(), ManageAdditionalExerciseActivityItem.class);
                i.putExtra("WorkOut", exercises.get(position));
                i.putExtra("INTENT_KEY_ALLOW_REMOVE", true);
                startActivityForResult(i, WorkoutConstants.REQUEST_EDIT_EXERCISE);
            }
        });
    }

    /**
     * Removes the row by value, so with duplicate names the first equal entry is dropped; the
     * result is then saved for the current day.
     */
    @Override
    public void remove(int i) {
        String item = adapter.getItem(i);
        adapter.remove(item);
        adapter.notifyDataSetChanged();
        saveDayExercises();
    }
    /**
     * Linear, case-insensitive search of the spinner's entries; returns the first match, or 0 when
     * nothing matches or the spinner is empty.
     */
    private int indexOfItem(Spinner spinner, String lift) {
        int index = 0;

        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(lift)) {
                index = i;
                break; // terminate loop
            }
        }
        return index;
    }
    /**
     * Moves the dragged item and saves: [A, B, C] with drop(2, 0) becomes [A, B] and then [C, A,
     * B].
     */
    @Override
    public void drop(int from, int to) {
        String item = adapter.getItem(from);
        adapter.remove(item);
        adapter.insert(item, to);
        String[] workoutArray = new String[adapter.getCount()];
        for (int i = 0; i < workoutArray.length; ++i) {
            workoutArray[i] = adapter.getItem(i);
        }
        saveDayExercises();
    }
    /**
     * Request 9000 appends a picked exercise name, and REQUEST_EDIT_EXERCISE swaps the entry at
     * clickedPosition. Both run only when data is non-null, and both save the day's list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9000 && data != null) {
            String exerciseName = data.getExtras().getString("EXERCISE_NAME");
            exercises.add(exerciseName);
            adapter.notifyDataSetChanged();
            saveDayExercises();
        }
        if (requestCode == WorkoutConstants.REQUEST_EDIT_EXERCISE && data != null) {
            String exerciseName = data.getExtras().getString("EXERCISE_NAME");
            // Removing and then inserting at one index is an in-place replace: [A, B, C] with
            // clickedPosition 2 and name X gives [A, B, X].
            exercises.remove(clickedPosition);
            exercises.add(clickedPosition, exerciseName);
            adapter.notifyDataSetChanged();
            saveDayExercises();
        }
    }
}
