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
 * Editor for the Forever strength and conditioning template. Its workout fixes the main lifts, so
 * only the ordered assistance lists of day A and day B are edited, under the keys
 * ForEverStrengthAndConditioningActivity reads.
 */
public class ForEverStrengthAndConditionTemplate extends SnackbarActivity implements DragSortListView.DropListener, DragSortListView.RemoveListener {
    private SharedPreferences prefs;
    private ArrayList<String> exercises;
    private ArrayAdapter<String> adapter;
    private DragSortListView listView;
    private String listKey = WorkoutConstants.PREF_FOREVER_ASSISTS_A;
    private int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forever_template);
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
        setTitle(getString(R.string.forever_template));

        findViewById(R.id.addfab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), SelectExerciseActivity.class);
                i.putExtra("GET_EXERCISE_NAME", true);
                startActivityForResult(i, 9000);
            }
        });
        ((RadioGroup) findViewById(R.id.radio_group_days)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                listKey = checkedId == R.id.radio_day1 ? WorkoutConstants.PREF_FOREVER_ASSISTS_A : WorkoutConstants.PREF_FOREVER_ASSISTS_B;
                showList();
            }
        });

        listView = findViewById(R.id.list_workout_order);
        listView.setDropListener(this);
        listView.setRemoveListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickedPosition = position;
                Intent i = new Intent(getApplicationContext(), ManageAdditionalExerciseActivityItem.class);
                i.putExtra("WorkOut", exercises.get(position));
                i.putExtra("INTENT_KEY_ALLOW_REMOVE", true);
                startActivityForResult(i, WorkoutConstants.DELAY_MILLIS);
            }
        });
        showList();
    }

    private void showList() {
        exercises = new ArrayList<>(Arrays.asList(LiftUtils.splitList(prefs.getString(listKey, ""))));
        // An empty list splits into one empty name, which is not shown.
        if (exercises.size() == 1 && "".equals(exercises.get(0)))
            exercises.remove(0);
        adapter = new ArrayAdapter<>(this, R.layout.item_dslv, R.id.text, exercises);
        listView.setAdapter(adapter);
    }

    private void saveList() {
        prefs.edit().putString(listKey, LiftUtils.joinStrings(exercises.toArray(new String[0]))).apply();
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
