package com.telvirex.es.fivethreeone.Templates;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.styleables.SnackbarActivity;

import com.mobeta.android.dslv.DragSortListView;
import com.telvirex.es.fivethreeone.WorkOuts.ManageAdditionalExerciseActivityItem;
import com.telvirex.es.fivethreeone.WorkOuts.SelectExerciseActivity;
import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Editor for the four-day template: the assistance template the workout uses ("PRES_KEY_TEMPLATE")
 * and, per main lift, the ordered assistance list that FourDayTemplateWorkoutActivity reads under
 * "ASSISTANCE_EXERCISES_FOR_CUSTOM_MAIN_LIFT_" + lift + template, with the same defaults.
 */
public class FourDaySplitTemplate extends SnackbarActivity implements DragSortListView.DropListener, DragSortListView.RemoveListener {
    private SharedPreferences prefs;
    private ArrayList<String> exercises;
    private ArrayAdapter<String> adapter;
    private DragSortListView listView;
    private String selectedLift = WorkoutConstants.EXERCISE_DEAD_LIFT;
    private int clickedPosition;

    // Static entry points used by the listener classes.
    public static void bridgeRadioChange(FourDaySplitTemplate activity, RadioGroup group, int checkedId) {
        activity.onLiftChecked(group, checkedId);
    }

    public static void bridgeAddExercise(FourDaySplitTemplate activity, View view) {
        Intent i = new Intent(activity.getApplicationContext(), SelectExerciseActivity.class);
        i.putExtra("GET_EXERCISE_NAME", true);
        activity.startActivityForResult(i, 9000);
    }

    public static void bridgeItemClick(FourDaySplitTemplate activity, AdapterView parent, View view, int position, long id) {
        activity.clickedPosition = position;
        Intent i = new Intent(activity.getApplicationContext(), ManageAdditionalExerciseActivityItem.class);
        i.putExtra("WorkOut", activity.exercises.get(position));
        i.putExtra("INTENT_KEY_ALLOW_REMOVE", true);
        activity.startActivityForResult(i, WorkoutConstants.DELAY_MILLIS);
    }

    /** The template buttons: the clicked one becomes the template, and its lists are shown. */
    public static void saveSelection(FourDaySplitTemplate activity, View view) {
        String template = view.getId() == R.id.radio_template_triumvirate ? "Triumvirate" : "None";
        activity.prefs.edit().putString("PRES_KEY_TEMPLATE", template).apply();
        activity.showList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_day_split_template);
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
        setTitle(getString(R.string.four_day_template));

        findViewById(R.id.addfab).setOnClickListener(new FourDaySplitClickListener(this));
        if (prefs.getString("PRES_KEY_TEMPLATE", "None").equals("Triumvirate"))
            ((RadioGroup) findViewById(R.id.radio_group_templates)).check(R.id.radio_template_triumvirate);
        findViewById(R.id.radio_template_none).setOnClickListener(new FourDaySplitSecondClickListener(this));
        findViewById(R.id.radio_template_triumvirate).setOnClickListener(new FourDaySplitSecondClickListener(this));
        ((RadioGroup) findViewById(R.id.radio_group_lifts)).setOnCheckedChangeListener(new FourDaySplitCheckedListener(this));

        listView = findViewById(R.id.list_workout_order);
        listView.setDropListener(this);
        listView.setRemoveListener(this);
        listView.setOnItemClickListener(new FourDaySplitItemClickListener(this));
        showList();
    }

    /** The lift buttons stand in the order of LiftUtils.getLiftCodeAt. */
    private void onLiftChecked(RadioGroup group, int checkedId) {
        selectedLift = LiftUtils.getLiftCodeAt(group.indexOfChild(group.findViewById(checkedId)));
        showList();
    }

    private String listKey() {
        return "ASSISTANCE_EXERCISES_FOR_CUSTOM_MAIN_LIFT_" + selectedLift + prefs.getString("PRES_KEY_TEMPLATE", "None");
    }

    private void showList() {
        String template = prefs.getString("PRES_KEY_TEMPLATE", "None");
        String defaults = LiftUtils.joinStrings(FourDayTemplateWorkoutActivity.getAssistanceNames(selectedLift, template));
        exercises = new ArrayList<>(Arrays.asList(LiftUtils.splitList(prefs.getString(listKey(), defaults))));
        // An empty saved list splits into one empty name, which is not shown.
        if (exercises.size() == 1 && "".equals(exercises.get(0)))
            exercises.remove(0);
        adapter = new ArrayAdapter<>(this, R.layout.item_dslv, R.id.text, exercises);
        listView.setAdapter(adapter);
    }

    private void saveList() {
        prefs.edit().putString(listKey(), LiftUtils.joinStrings(exercises.toArray(new String[0]))).apply();
    }

    @Override
    public void drop(int from, int to) {
        String item = adapter.getItem(from);
        adapter.remove(item);
        adapter.insert(item, to);
        saveList();
    }

    @Override
    public void remove(int which) {
        adapter.remove(adapter.getItem(which));
        saveList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        String exerciseName = data.getExtras().getString("EXERCISE_NAME");
        if (requestCode == 9000) {
            exercises.add(exerciseName);
        } else if (requestCode == WorkoutConstants.DELAY_MILLIS) {
            exercises.set(clickedPosition, exerciseName);
        } else {
            return;
        }
        adapter.notifyDataSetChanged();
        saveList();
    }
}
