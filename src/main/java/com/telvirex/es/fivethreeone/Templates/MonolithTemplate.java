/*
 * Edits a three-day template stored in the default SharedPreferences: a radio group picks the day,
 * two spinners choose that day's main lifts, and a drag-sort list holds that day's assistance
 * exercises. All three days reuse the same two spinners and one list, and selectedDay decides
 * which preference keys refreshDayView reads and which keys saveSpinnerSelection and
 * saveAssistanceList write. The list adapter wraps exerciseNames itself, so drags, removals and
 * results from the add and edit screens all change that one list, which is then saved as a single
 * joined string per day. refreshDayView needs prefs and listView set first, since it reads the one
 * and gives the other its adapter.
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

/**
 * Implementing both listener interfaces lets the DragSortListView call drop and remove on this
 * activity directly.
 */
public class MonolithTemplate extends SnackbarActivity implements DragSortListView.DropListener, DragSortListView.RemoveListener  {
    private DragSortListView listView;
    private ArrayAdapter<String> adapter;
    private SharedPreferences prefs;
    /**
     * Assistance names for the day on screen; the same list object backs the adapter, so it
     * changes whenever the adapter does.
     */
    private ArrayList<String> exerciseNames;
    /**
     * Row tapped for editing, kept because the edited name only comes back later in
     * onActivityResult.
     */
    private int clickedPosition;
    /**
     * Holds a radio button id, not a day number; it starts on day 1 to match the first
     * refreshDayView call.
     */
    private int selectedDay = R.id.radio_three_day_temp_day1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monolith_template);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        FloatingActionButton addButton = (FloatingActionButton) findViewById(R.id.addfab);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 9000 is matched in onActivityResult, which appends the returned
                // name to the list.
                Intent newActivity = new Intent(getApplicationContext(), SelectExerciseActivity.class);
                newActivity.putExtra("GET_EXERCISE_NAME", true);
                startActivityForResult(newActivity, 9000);
            }
        });

        setTitle("Building the monolith");

        listView = (DragSortListView) findViewById(R.id.list_workout_order);
        listView.setDropListener(this);
        listView.setDragEnabled(true);
        listView.setRemoveListener(this);

        // Must follow the listView lookup above, because refreshDayView sets the list's adapter.
        refreshDayView();

        RadioGroup radioGroupRotation = (RadioGroup) findViewById(R.id.radio_group_three_day_temp);
        radioGroupRotation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching day rebuilds both spinners and the list from that day's stored keys.
                selectedDay = checkedId;
                refreshDayView();
            }
        });

        setupListView();
    }

    private void setupSpinner(int spinnerId, final String storedLift){
        final Spinner spinner = (Spinner) findViewById(spinnerId);
        final String list = prefs.getString("CUSTOM_LIFT_NAMES","");
        String[] customArray= LiftUtils.splitList(list);
        // With no custom lifts stored, the split result is replaced so that only the four built-in
        // entries are offered.
        if(list.equals("")){
            customArray = new String[0];
        }
        // Built-in lifts take fixed slots 0 to 3 and custom names follow; with two custom names
        // the array has 6 entries and custom names sit at 4 and 5.
        final String[] choices = new String[customArray.length+4];
        choices[0] = getResources().getString(R.string.deadlift);
        choices[1] = getResources().getString(R.string.benchpress);
        choices[2] = getResources().getString(R.string.squat);
        choices[3] = getResources().getString(R.string.militarypress);

        for(int i=4; i<customArray.length+4;i++){
            choices[i]= customArray[i-4];
        }

        // The stored value is usually a lift code, so it is turned into its display string so that
        // getSpinnerPosition can match it against the shown choices; a lookup result of -1 keeps
        // the raw value, as a custom name is stored as itself.
        String value=storedLift;
        if(!storedLift.equals("-") && choices[0]!= WorkoutConstants.EXERCISE_DEAD_LIFT){
            int resId=LiftUtils.getLiftNameRes(storedLift);
            if(resId != -1){
                value= getResources().getString(resId);
            }
        }

        ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, choices);
        spinner.setAdapter(modeAdapter);

        int spinnerPosition= LiftUtils.getSpinnerPosition(spinner, value);
        spinner.setSelection(spinnerPosition);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String liftCode;
                // Custom entries are saved by name; built-in positions 0 to 3 are saved as lift
                // codes, the same form the preference defaults use.
                if(position>3) {
                    liftCode=choices[position];
                }
                else{
                    liftCode= LiftUtils.getLiftCodeAt(position);
                }
                // The spinner id plus the current selectedDay pick the key this choice is written
                // to.
                saveSpinnerSelection(spinner, liftCode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private ArrayList<String> loadAssistanceList(int day){
        // Days 1 and 2 have their own keys; every other value, not only 3, reads the day 3 key and
        // defaults.
        if(day==1){
            String defaultAssistance = LiftUtils.joinStrings(new String[]{WorkoutConstants.EXERCISE_CHIN_UPS, WorkoutConstants.EXERCISE_BARBELL_ROW, WorkoutConstants.EXERCISE_DIPS});
            String assistanceStr = prefs.getString("MONOLITH_ASS_DAY_1", defaultAssistance);
            // Copying out of Arrays.asList gives a growable list, which the add, insert and remove
            // calls below need.
            return  new ArrayList<String>(Arrays.asList(LiftUtils.splitList(assistanceStr)));
        }
        else if(day==2){
            String defaultAssistance = LiftUtils.joinStrings(new String[]{WorkoutConstants.EXERCISE_DUMBBELL_ROW, WorkoutConstants.EXERCISE_BICEPS_BARBELL_CURL});
            String assistanceStr = prefs.getString("MONOLITH_ASS_DAY_2", defaultAssistance);
            return  new ArrayList<String>(Arrays.asList(LiftUtils.splitList(assistanceStr)));
        }

        String defaultAssistance = LiftUtils.joinStrings(new String[]{WorkoutConstants.EXERCISE_CHIN_UPS, WorkoutConstants.EXERCISE_BARBELL_ROW, WorkoutConstants.EXERCISE_SHRUGS});
        String assistanceStr = prefs.getString("MONOLITH_ASS_DAY_3", defaultAssistance);
        return  new ArrayList<String>(Arrays.asList(LiftUtils.splitList(assistanceStr)));
    }

    private void saveAssistanceList(){
        String[] currentList = new String[exerciseNames.size()];
        currentList = exerciseNames.toArray(currentList);

        // If selectedDay matches none of the three ids, nothing is written.
        if(selectedDay == R.id.radio_three_day_temp_day1){
            prefs.edit().putString("MONOLITH_ASS_DAY_1", LiftUtils.joinStrings(currentList)).apply();
        }
        else if(selectedDay == R.id.radio_three_day_temp_day2){
            prefs.edit().putString("MONOLITH_ASS_DAY_2", LiftUtils.joinStrings(currentList)).apply();
        }
        else if(selectedDay == R.id.radio_three_day_temp_day3){
            prefs.edit().putString("MONOLITH_ASS_DAY_3", LiftUtils.joinStrings(currentList)).apply();
        }
    }

    private void refreshDayView(){
        if(selectedDay == R.id.radio_three_day_temp_day1){
            String main1 =prefs.getString(WorkoutConstants.PREF_MONOLITH_DAY1_MAIN_EXERCISE1, WorkoutConstants.EXERCISE_SQUAT);
            String main2 =prefs.getString(WorkoutConstants.PREF_MONOLITH_DAY1_MAIN_EXERCISE2, WorkoutConstants.EXERCISE_MILITARY_PRESS);

            setupSpinner(R.id.three_day_temp_day1_main1, main1);
            setupSpinner(R.id.three_day_temp_day1_main2, main2);
            exerciseNames= loadAssistanceList(1);
        }
        else if(selectedDay == R.id.radio_three_day_temp_day2){
            String main1 =prefs.getString(WorkoutConstants.PREF_MONOLITH_DAY2_MAIN_EXERCISE1, WorkoutConstants.EXERCISE_DEAD_LIFT);
            String main2 =prefs.getString(WorkoutConstants.PREF_MONOLITH_DAY2_MAIN_EXERCISE2, WorkoutConstants.EXERCISE_BENCH_PRESS);

            // Day 2 reuses the day 1 spinner ids; only the keys and defaults differ, and
            // saveSpinnerSelection tells the days apart through selectedDay.
            setupSpinner(R.id.three_day_temp_day1_main1, main1);
            setupSpinner(R.id.three_day_temp_day1_main2, main2);
            exerciseNames= loadAssistanceList(2);
        }
        else if(selectedDay == R.id.radio_three_day_temp_day3){
            String main1 =prefs.getString(WorkoutConstants.PREF_MONOLITH_DAY3_MAIN_EXERCISE1, WorkoutConstants.EXERCISE_SQUAT);
            String main2 =prefs.getString(WorkoutConstants.PREF_MONOLITH_DAY3_MAIN_EXERCISE2, WorkoutConstants.EXERCISE_MILITARY_PRESS);

            setupSpinner(R.id.three_day_temp_day1_main1, main1);
            setupSpinner(R.id.three_day_temp_day1_main2, main2);
            exerciseNames= loadAssistanceList(3);
        }
        // A stored list that splits into a single blank entry is treated as empty, so an emptied
        // day shows no blank row.
        if(exerciseNames.size()==1 && "".equals(exerciseNames.get(0))){
            exerciseNames.remove(0);
        }
        // The adapter is built over exerciseNames itself, not a copy, so adapter edits in drop and
        // remove show up in what saveAssistanceList writes.
        adapter = new ArrayAdapter<>(this, R.layout.item_dslv, R.id.text, exerciseNames);
        listView.setAdapter(adapter);
    }

    /**
     * Nine cases in total: three days times two spinners, each with its own preference key.
     */
    private void saveSpinnerSelection(Spinner spinner, String selectedText){
        if(selectedDay == R.id.radio_three_day_temp_day1){
            if(spinner.getId() == R.id.three_day_temp_day1_main1){
                prefs.edit().putString(WorkoutConstants.PREF_MONOLITH_DAY1_MAIN_EXERCISE1, selectedText).apply();
            }
            else if(spinner.getId() == R.id.three_day_temp_day1_main2){
                prefs.edit().putString(WorkoutConstants.PREF_MONOLITH_DAY1_MAIN_EXERCISE2, selectedText).apply();
            }
        }
        else if(selectedDay == R.id.radio_three_day_temp_day2){
            if(spinner.getId() == R.id.three_day_temp_day1_main1){
                prefs.edit().putString(WorkoutConstants.PREF_MONOLITH_DAY2_MAIN_EXERCISE1, selectedText).apply();
            }
            else if(spinner.getId() == R.id.three_day_temp_day1_main2){
                prefs.edit().putString(WorkoutConstants.PREF_MONOLITH_DAY2_MAIN_EXERCISE2, selectedText).apply();
            }
        }
        else if(selectedDay == R.id.radio_three_day_temp_day3){
            if(spinner.getId() == R.id.three_day_temp_day1_main1){
                prefs.edit().putString(WorkoutConstants.PREF_MONOLITH_DAY3_MAIN_EXERCISE1, selectedText).apply();
            }
            else if(spinner.getId() == R.id.three_day_temp_day1_main2){
                prefs.edit().putString(WorkoutConstants.PREF_MONOLITH_DAY3_MAIN_EXERCISE2, selectedText).apply();
            }
        }
    }

    private void setupListView(){
        DragSortController controller = new DragSortController(listView);
        controller.setDragHandleId(R.id.text);
        SimpleFloatViewManager floatViewManager = new SimpleFloatViewManager(listView);
        // A transparent background keeps the dragged row from being drawn over a solid block.
        floatViewManager.setBackgroundColor(Color.TRANSPARENT);
        listView.setFloatViewManager(floatViewManager);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is saved so that the returned name can replace the entry at
                // that same index.
                clickedPosition = position;
                Intent newActivity = new Intent(getApplicationContext(), ManageAdditionalExerciseActivityItem.class);
                newActivity.putExtra("WorkOut", exerciseNames.get(position));
                // Tells the edit screen it may offer removing the exercise.
                newActivity.putExtra("INTENT_KEY_ALLOW_REMOVE", true);
                startActivityForResult(newActivity, WorkoutConstants.MODIFY_EXERCISE_TYPE);

            }
        });
    }

    @Override
    public void drop(int from, int to) {
        // Moves one item by removing it and inserting it at the target; for example [A, B, C] with
        // from 0 and to 2 becomes [B, C] and then [B, C, A]. remove deletes the first equal entry,
        // so with duplicate names the first copy is the one moved.
        String temp = adapter.getItem(from);
        adapter.remove(temp);
        adapter.insert(temp, to);

        // Populate new string[]
        int count = adapter.getCount();
        String[] stringArray = new String[count];
        for (int i = 0; i < count; i++) {
            stringArray[i] = adapter.getItem(i);
        }
        // Because the adapter backs exerciseNames, the new order is already in that list when it
        // is saved.
        saveAssistanceList();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, such as when the picker closes without a result, changes nothing.
        if(requestCode==9000 && data!=null){
            Bundle extras = data.getExtras();
            String result = extras.getString("EXERCISE_NAME");
            exerciseNames.add(result);
            adapter.notifyDataSetChanged();
            saveAssistanceList();
        }

        if(requestCode==WorkoutConstants.MODIFY_EXERCISE_TYPE && data!=null){
            Bundle extras = data.getExtras();
            String result = extras.getString("EXERCISE_NAME");

            // Removing then inserting at clickedPosition replaces the edited entry in place,
            // keeping the others in their order.
            exerciseNames.remove(clickedPosition);
            exerciseNames.add(clickedPosition, result);
            adapter.notifyDataSetChanged();
            saveAssistanceList();
        }
    }

    @Override
    public void remove(int which) {
        // Called by the DragSortListView when a row is removed; the adapter edit also shrinks
        // exerciseNames, and the shorter list is then saved for the current day.
        String temp = adapter.getItem(which);
        adapter.remove(temp);
        adapter.notifyDataSetChanged();
        saveAssistanceList();
    }
}
