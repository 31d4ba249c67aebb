/*
 * Shows how many times each workout was done, read from the workout database, as rows in a list,
 * with the sum of all counts in the subtitle. The toolbar's back arrow leaves the screen.
 */
package com.telvirex.es.fivethreeone.History;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telvirex.es.fivethreeonebasic.R;

import adapters.WorkoutSummaryAdapter;
import app.styleables.SnackbarActivity;
import app.workout.db.WorkoutDatabase;

import java.util.ArrayList;

public class WorkoutSummaryActivity extends SnackbarActivity {

    private WorkoutDatabase historyStore = null;
    private ListView listView;

    private void goBack(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_summary);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        this.setTitle(getResources().getString(R.string.workout_summary));
        this.setSupportActionBar(toolbar);
        // Tapping the toolbar arrow calls onBackPressed, so it acts like the system back key.
        toolbar.setNavigationOnClickListener(v -> goBack(v));
        historyStore = WorkoutDatabase.getInstance(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_summary_subtitle);
        listView = (ListView) findViewById(R.id.lv_workout_summary);
        int totalWorkouts = 0;
        ArrayList<String[]> list = new ArrayList<>();
        // Each entry has the form "name:count"
        for (String workout : historyStore.getWorkoutSummary()) {
            // Each entry needs a colon with an integer after it. Otherwise, indexing summary[1] or
            // parseInt throws while the screen is being created.
            String[] summary = workout.split(":");
            list.add(new String[]{summary[0], summary[1].trim()});
            // For example, entries "Squat: 3" and "Bench:2" add 3 and 2, so the total is 5.
            totalWorkouts += Integer.parseInt(summary[1].trim());
        }
        // If the summary is empty, the total stays 0.
        tvTitle.setText(getString(R.string.total_workout_days, totalWorkouts));
        WorkoutSummaryAdapter adapter = new WorkoutSummaryAdapter(this, list);
        listView.setAdapter(adapter);
    }
}
