/*
 * Shows one chart at a time inside a fragment container and swaps it when the user taps one of
 * eight text options. selectedChart records which option is showing, from 0 for all lifts through
 * 7 for body weight. Each handler returns early when its own option is already selected, so a
 * repeated tap does not rebuild the chart. Each switch replaces the fragment, updates the title
 * and records the new code; the order of the last two steps differs between handlers with no
 * effect.
 */
package com.telvirex.es.fivethreeone.Graph;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.chart.AssistanceChartFragment;
import app.chart.BenchPressChartFragment;
import app.chart.BodyWeightChartFragment;
import app.chart.DeadliftChartFragment;
import app.chart.LiftChartFragment;
import app.chart.LiftChartFragment2;
import app.chart.MilitaryPressChartFragment;
import app.chart.SquatChartFragment;
import app.styleables.SnackbarActivity;

import com.telvirex.es.fivethreeonebasic.R;

public class MultiLineChartActivity extends SnackbarActivity {

    Toolbar toolbar;

    /**
     * Codes 0 to 7 match the handlers below in order; it starts at 0 to match the chart installed
     * in onCreate.
     */
    int selectedChart = 0;

    private void replaceFragment( Fragment someFragment) {
        // replace removes whatever fragment sits in the container and adds the new one; commit
        // schedules the change rather than applying it immediately.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentContainer, someFragment );
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_chart_activity);

        toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        // This title is replaced a few lines below by the all-lifts title once the first chart is
        // installed.
        setTitle (getString(R.string.graphs));
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes the screen directly instead of going through back handling.
                finish();
            }
        });

        // The all-lifts chart is the starting view, matching selectedChart 0.
        replaceFragment(new LiftChartFragment());
        selectedChart =0;
        setTitle (R.string.all);

        final TextView allOption = findViewById(R.id.chart_all);
        allOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping a repeated tap keeps the current fragment and its state instead of
                // building a new one.
                if(selectedChart==0)return;
                replaceFragment(new LiftChartFragment());
                selectedChart =0;
                setTitle (R.string.all);
            }
        });

        final TextView volOption = findViewById(R.id.chart_volume);
        volOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedChart==1)return;
                // Option 1 shows the second lift chart, titled as volume.
                replaceFragment(new LiftChartFragment2());
                selectedChart =1;
                setTitle (R.string.volume);
            }
        });

        final TextView deadliftOption = findViewById(R.id.chart_dl);
        deadliftOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedChart==2)return;
                replaceFragment(new DeadliftChartFragment());
                setTitle (R.string.deadlift);
                selectedChart =2;
            }
        });

        final TextView squatOption = findViewById(R.id.chart_sq);
        squatOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedChart==3)return;
                replaceFragment(new SquatChartFragment());
                setTitle (R.string.squat);
                selectedChart =3;
            }
        });

        final TextView bpOption = findViewById(R.id.chart_bp);
        bpOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedChart==4)return;
                replaceFragment(new BenchPressChartFragment());
                setTitle (R.string.benchpress);
                selectedChart =4;
            }
        });

        final TextView mpOption = findViewById(R.id.chart_op);
        mpOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedChart==5)return;
                replaceFragment(new MilitaryPressChartFragment());
                setTitle (R.string.militarypress);
                selectedChart =5;
            }
        });

        final TextView assOption = findViewById(R.id.chart_assist);
        assOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedChart==6)return;
                replaceFragment(new AssistanceChartFragment());
                setTitle(R.string.assistance);
                selectedChart =6;
            }
        });

        final TextView bwOpt = findViewById(R.id.chart_bw);
        bwOpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedChart==7)return;
                replaceFragment(new BodyWeightChartFragment());
                setTitle(R.string.body_weight_name);
                selectedChart =7;
            }
        });

    }
}
