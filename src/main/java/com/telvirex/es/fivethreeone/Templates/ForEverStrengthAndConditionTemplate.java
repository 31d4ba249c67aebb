/*
 * Specialises AssistanceListEditor for the Forever template. The day radio group switches the
 * listKey field between the day A and day B keys and reloads the list. The add button and row taps
 * use the base class's pickExercise and editExercise, so each result is saved under whichever day
 * is checked.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import app.lifting.WorkoutConstants;

import com.mobeta.android.dslv.DragSortListView;
import com.telvirex.es.fivethreeonebasic.R;

/**
 * Editor for the Forever strength and conditioning template. Its workout fixes the main lifts, so
 * only the ordered assistance lists of day A and day B are edited, under the keys
 * ForEverStrengthAndConditioningActivity reads.
 */
public class ForEverStrengthAndConditionTemplate extends AssistanceListEditor {
    /**
     * Starts at day A, so day A's list shows before any day button changes. listKey() returns this
     * field, which makes it the key for both loading and saving.
     */
    private String listKey = WorkoutConstants.PREF_FOREVER_ASSISTS_A;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forever_template);
        // Set before setupList at the end of onCreate, which reads prefs through showList.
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
                pickExercise();
            }
        });
        ((RadioGroup) findViewById(R.id.radio_group_days)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than radio_day1 selects day B. showList then reloads, so
                // later drags, edits and additions save under the new key.
                listKey = checkedId == R.id.radio_day1 ? WorkoutConstants.PREF_FOREVER_ASSISTS_A : WorkoutConstants.PREF_FOREVER_ASSISTS_B;
                showList();
            }
        });

        ((DragSortListView) findViewById(R.id.list_workout_order)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editExercise(position);
            }
        });
        // Runs last, after setContentView, because it looks up the list view in the layout and
        // loads it with prefs and listKey already set.
        setupList();
    }

    @Override
    protected String listKey() {
        return listKey;
    }
}
