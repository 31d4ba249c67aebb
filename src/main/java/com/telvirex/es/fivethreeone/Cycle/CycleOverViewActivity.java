/*
 * Builds a list of cycle rows, one CycleItemView per cycle number from 1 up to the NR_OF_CYCLES
 * extra (12 if absent), or a no-data notice when that count is below 1. Each row gets the database
 * and the highest stored cycle number for deadlift, bench, military press and squat. Tapping a
 * row, or the menu's future action, regenerates the shared WorkoutPrefs.entries and opens
 * CyclePageActivity at the chosen cycle id.
 */
package com.telvirex.es.fivethreeone.Cycle;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.telvirex.es.fivethreeonebasic.R;

import app.styleables.SnackbarActivity;
import app.workout.CycleItemView;
import app.workout.db.WorkoutDatabase;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;
import app.strength.WorkoutGenerator;

public class CycleOverViewActivity extends SnackbarActivity {

    /**
     * WorkoutPrefs.entries is a static field, reassigned before each launch; the extra key must
     * match the one CyclePageActivity reads to choose the pager page whose cycle id equals
     * cycleNr.
     */
    private void openCyclePage(int cycleNr){
        Intent intent = new Intent(this.getApplicationContext(), CyclePageActivity.class);
        WorkoutPrefs.entries = WorkoutGenerator.buildWorkouts(this);
        intent.putExtra("com.telvirex.es.fivethreeone.cycle_id", cycleNr);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycle_over_view);

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(
                getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.setTitle(this.getResources().getString(R.string.overview));

        WorkoutDatabase db = WorkoutDatabase.getInstance(getApplicationContext());

        LinearLayout mainLayout = (LinearLayout)findViewById(R.id.cycles_container_layout);
        int nrOfCycles = getIntent().getIntExtra("NR_OF_CYCLES", 12);
        // A count of 0 or less shows the no-data view, and the loop below then adds no rows.
        if (nrOfCycles < 1){
            mainLayout.findViewById(R.id.cycle_no_data_available).setVisibility(View.VISIBLE);
        }

        // Queried once outside the loop, so every row is built from the same four values.
        int deadLiftMaxCycle = db.getMaxCycleNrByName(WorkoutConstants.EXERCISE_DEAD_LIFT);
        int benchMaxCycle = db.getMaxCycleNrByName(WorkoutConstants.EXERCISE_BENCH_PRESS);
        int militaryMaxCycle = db.getMaxCycleNrByName(WorkoutConstants.EXERCISE_MILITARY_PRESS);
        int squatMaxCycle = db.getMaxCycleNrByName(WorkoutConstants.EXERCISE_SQUAT);

        for (int i=1; i <= nrOfCycles; ++i){
            // Copied into a final local because each row's click listener must capture its own
            // fixed number, not the changing loop counter.
            final int cycleNr = i;
            LinearLayout cycleItemView = new CycleItemView(db, this,i,
                    deadLiftMaxCycle,
                    benchMaxCycle,
                    militaryMaxCycle,
                    squatMaxCycle);

            cycleItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCyclePage(cycleNr);
                }
            });
            mainLayout.addView(cycleItemView);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cycle_overview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Same launch as openCyclePage but always at cycle 1.
        if (id == R.id.action_future) {
            Intent intent = new Intent(this.getApplicationContext(), CyclePageActivity.class);
            WorkoutPrefs.entries = WorkoutGenerator.buildWorkouts(this);
            intent.putExtra("com.telvirex.es.fivethreeone.cycle_id", 1);
            startActivity(intent);
        }

        if (id == R.id.info_cycle){
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("Info");
            dialog.setMessage("Weights are based on the 3rd main set of week 3");
            dialog.setIcon(R.drawable.ic_action_action_info_outline);
            dialog.show();
        }

        // Both checks above run independently, and the super result is returned for every item.
        return super.onOptionsItemSelected(item);
    }

}
