/*
 * Edits a three-day split template: a radio group picks the day, three spinners choose that day's
 * two main lifts and BBB lift, and a drag-sort list holds its assistance exercises. All values
 * live in default shared preferences under per-day keys, and selectedDayId chooses which keys are
 * used. Spinner picks are saved at once. List edits from dragging, removal or the two child
 * screens change exercises first and then call saveDayExercises. showDay rebuilds the spinners and
 * the adapter each time the day changes.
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

public class ThreeDaySplitTemplate extends SnackbarActivity implements DragSortListView.DropListener, DragSortListView.RemoveListener {
    /**
     * Assigned in onCreate before the first showDay; every lift choice and exercise list on this
     * screen is read from and written to it.
     */
    private SharedPreferences prefs;
    /**
     * The adapter is built over this same list, so adapter.remove and insert in remove and drop
     * change it before saveDayExercises writes it out.
     */
    private ArrayList<String> exercises;
    private DragSortListView listView;
    private ArrayAdapter<String> adapter;


    /**
     * Reads one day's list, stored as a single joined string, and falls back to two built-in names
     * when the key is absent. Days 1 and 2 are matched exactly; any other value reads day 3.
     */
    private ArrayList<String> loadDayExercises(int currentDay) {
        ArrayList<String> names;
        String joinedNames;
        if (currentDay == 1) {
            joinedNames = LiftUtils.joinStrings(new String[]{"Dumbbell row", "Chin-ups"});
            joinedNames = prefs.getString("THREE_DAY_SPIT_TEMP_ASS_DAY_1", joinedNames);
            // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList; otherwise
            // the later add and remove calls on exercises would throw
            // UnsupportedOperationException.
            names = new ArrayList<>(Arrays.asList(LiftUtils.splitList(joinedNames)));
            return names;
        }
        if (currentDay == 2) {
            joinedNames = LiftUtils.joinStrings(new String[]{"Incline bench press", "Dumbbell bench press"});
            joinedNames = prefs.getString("THREE_DAY_SPIT_TEMP_ASS_DAY_2", joinedNames);
            names = new ArrayList<>(Arrays.asList(LiftUtils.splitList(joinedNames)));
            return names;

        }
        joinedNames = LiftUtils.joinStrings(new String[]{"Front squat", "Hack squat"});
        joinedNames = prefs.getString("THREE_DAY_SPIT_TEMP_ASS_DAY_3", joinedNames);
        names = new ArrayList<>(Arrays.asList(LiftUtils.splitList(joinedNames)));
        return names;
    }

    /**
     * Joins the whole exercises list and stores it under the key for selectedDayId. If the id
     * matches none of the three radio ids, nothing is stored.
     */
    private void saveDayExercises() {
        String[] stringValues = new String[exercises.size()];
        stringValues = exercises.toArray(stringValues);
        if (selectedDayId == R.id.radio_three_day_temp_day1)
            prefs.edit().putString("THREE_DAY_SPIT_TEMP_ASS_DAY_1", LiftUtils.joinStrings(stringValues)).apply();
        else if (selectedDayId == R.id.radio_three_day_temp_day2)
            prefs.edit().putString("THREE_DAY_SPIT_TEMP_ASS_DAY_2", LiftUtils.joinStrings(stringValues)).apply();
        else if (selectedDayId == R.id.radio_three_day_temp_day3)
            prefs.edit().putString("THREE_DAY_SPIT_TEMP_ASS_DAY_3", LiftUtils.joinStrings(stringValues)).apply();
    }


    /**
     * Fills a spinner with the four localized main lifts, then the custom lift names, then a
     * trailing dash, and preselects the stored lift. With two custom names, choices has 2 + 5 = 7
     * slots: 0–3 main lifts, 4–5 custom names, 6 the dash.
     */
    private void setupSpinner(final int spinnerId, String currentLiftForDay) {

        final Spinner spinner = (Spinner) findViewById(spinnerId);

        String allCustomNames = prefs.getString("CUSTOM_LIFT_NAMES", "");
        String[] customNames = LiftUtils.splitList(allCustomNames);
        // Empty storage is forced to zero custom names, whatever splitList returns for it, so no
        // blank entry appears.
        if (allCustomNames.equals(""))
            customNames = new String[]{};

        final String[] choices = new String[customNames.length + 5];
        choices[0] = getResources().getString(R.string.deadlift);
        choices[1] = getResources().getString(R.string.benchpress);
        choices[2] = getResources().getString(R.string.squat);
        choices[3] = getResources().getString(R.string.militarypress);
        for (int i = 4; i < customNames.length + 4; i++)
            choices[i] = customNames[i - 4];
        choices[choices.length - 1] = "-";
        if (!currentLiftForDay.equals("-") && choices[0] != WorkoutConstants.EXERCISE_DEAD_LIFT) {
            // Localize default lift names
            int res = LiftUtils.getLiftNameRes(currentLiftForDay);
            // A stored code that getLiftNameRes maps to a string resource (anything but -1) is
            // swapped for its localized text, so the search below can match the localized spinner
            // entries.
            if (res != -1)
                currentLiftForDay = getResources().getString(res);
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, choices);
        spinner.setAdapter(adapter);
        int i = LiftUtils.getSpinnerPosition(spinner, currentLiftForDay);
        spinner.setSelection(i);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String liftName;
                // Positions 0–3 save the lift codes from getLiftCodeAt, so the stored value does
                // not depend on the display language; later positions save the shown text.
                // Example: with two custom names, position 5 saves the second custom name and
                // position 6 saves the dash.
                if (position > 3)
                    liftName = choices[position];
                else
                    liftName = LiftUtils.getLiftCodeAt(position);

                saveSpinnerChoice(spinner, liftName);
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Radio id of the day on screen, starting at day 1; it picks the preference keys in showDay,
     * saveSpinnerChoice and saveDayExercises, and only the radio group listener changes it.
     */
    private int selectedDayId = R.id.radio_three_day_temp_day1;

    /**
     * Rebinds the same three spinner views to the selected day's keys, each with its own default
     * when nothing is stored, then reloads that day's exercises and gives the list a new adapter.
     */
    private void showDay() {
        if (selectedDayId == R.id.radio_three_day_temp_day1) {
            setupSpinner(R.id.three_day_temp_day1_main1, prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY1_MAIN1, WorkoutConstants.EXERCISE_MILITARY_PRESS));
            setupSpinner(R.id.three_day_temp_day1_main2, prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY1_MAIN2, WorkoutConstants.EXERCISE_DEAD_LIFT));
            setupSpinner(R.id.three_day_temp_day1_bbb, prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY1_BBB, WorkoutConstants.EXERCISE_MILITARY_PRESS));
            exercises = loadDayExercises(1);
            // Only the day-1 branch touches the second main-lift row, making it visible; the other
            // days leave its visibility as it was.
            findViewById(R.id.three_day_temp_day1_main2_lly).setVisibility(View.VISIBLE);
        } else if (selectedDayId == R.id.radio_three_day_temp_day2) {
            setupSpinner(R.id.three_day_temp_day1_main1, prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY2_MAIN1, WorkoutConstants.EXERCISE_BENCH_PRESS));
            setupSpinner(R.id.three_day_temp_day1_main2, prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY2_MAIN2, "-"));
            setupSpinner(R.id.three_day_temp_day1_bbb, prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY2_BBB, WorkoutConstants.EXERCISE_SQUAT));
            exercises = loadDayExercises(2);
        } else if (selectedDayId == R.id.radio_three_day_temp_day3) {
            setupSpinner(R.id.three_day_temp_day1_main1, prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY3_MAIN1, WorkoutConstants.EXERCISE_SQUAT));
            setupSpinner(R.id.three_day_temp_day1_main2, prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY3_MAIN2, "-"));
            setupSpinner(R.id.three_day_temp_day1_bbb, prefs.getString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY3_BBB, WorkoutConstants.EXERCISE_BENCH_PRESS));
            exercises = loadDayExercises(3);
        }

        // A stored list that splits into a single empty string is shown as no exercises rather
        // than as one blank row.
        if (exercises.size() == 1 && "".equals(exercises.get(0)))
            exercises.remove(0);
        adapter = new ArrayAdapter<>(this, R.layout.item_dslv, R.id.text, exercises);
        listView.setAdapter(adapter);
    }

    /**
     * The key depends on both the selected day and the spinner id; in each day, any spinner other
     * than main1 and main2 is taken as the BBB spinner.
     */
    private void saveSpinnerChoice(Spinner spinner, String liftName) {
        if (selectedDayId == R.id.radio_three_day_temp_day1) {
            if (spinner.getId() == R.id.three_day_temp_day1_main1)
                prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY1_MAIN1, liftName).apply();
            else if (spinner.getId() == R.id.three_day_temp_day1_main2)
                prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY1_MAIN2, liftName).apply();
            else
                prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY1_BBB, liftName).apply();
        } else if (selectedDayId == R.id.radio_three_day_temp_day2) {
            if (spinner.getId() == R.id.three_day_temp_day1_main1)
                prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY2_MAIN1, liftName).apply();
            else if (spinner.getId() == R.id.three_day_temp_day1_main2)
                prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY2_MAIN2, liftName).apply();
            else
                prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY2_BBB, liftName).apply();
        } else if (selectedDayId == R.id.radio_three_day_temp_day3) {
            if (spinner.getId() == R.id.three_day_temp_day1_main1)
                prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY3_MAIN1, liftName).apply();
            else if (spinner.getId() == R.id.three_day_temp_day1_main2)
                prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY3_MAIN2, liftName).apply();
            else
                prefs.edit().putString(WorkoutConstants.TEMPLATE_THREE_DAY_DAY3_BBB, liftName).apply();
        }
    }

    /**
     * Order matters: prefs and listView must be set before the first showDay, which reads
     * preferences and sets the list's adapter. The radio listener is attached after that call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_day_split_template);


        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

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


        setTitle(getString(R.string._3_day_split));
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
     * List position sent to the edit screen; onActivityResult replaces the entry at this index
     * when that screen returns.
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
     * adapter.remove drops the first entry equal to the row's text, so with duplicate names the
     * first match goes; the shortened list is then saved for the current day.
     */
    @Override
    public void remove(int i) {
        String item = adapter.getItem(i);
        adapter.remove(item);
        adapter.notifyDataSetChanged();
        saveDayExercises();
    }

    /**
     * Moves the dragged item and saves the new order. Example: [A, B, C] with drop(0, 2) removes A
     * to give [B, C], then inserts it at index 2, giving [B, C, A].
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
     * Request 9000 appends the picked exercise name, and REQUEST_EDIT_EXERCISE replaces the entry
     * at clickedPosition. Each branch runs whenever data is non-null and saves the list for the
     * current day.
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
            // Removing and then inserting at the same index replaces the entry in place: [A, B, C]
            // with clickedPosition 1 and name X becomes [A, X, C].
            exercises.remove(clickedPosition);
            exercises.add(clickedPosition, exerciseName);
            adapter.notifyDataSetChanged();
            saveDayExercises();
        }
    }
}
