/*
 * Reads a weight and a rep count from two text fields and shows the one-rep max that
 * LiftUtils.estimateOneRepMax computes from them. onCreate wires the toolbar back arrow and the
 * calculate button. Each press re-reads both fields, so nothing is kept between presses.
 */
package com.telvirex.es.fivethreeone;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telvirex.es.fivethreeonebasic.R;

import app.lifting.LiftUtils;
import app.styleables.SnackbarActivity;

/**
 * Estimates a one-rep max from a weight and the reps done with it.
 */
public class OneRmCalculator extends SnackbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_rm_calculator);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        setTitle(R.string.one_rm_calculator);
        findViewById(R.id.one_rm_calculate_btn).setOnClickListener(v -> calculate());
    }

    private void calculate() {
        // Both parses share one try. If either field is empty or not a number, the previous result
        // text stays and an alert snackbar appears. Reps go through Integer.parseInt, so "5.0" in
        // the reps field fails just as "abc" would.
        try {
            double weight = Double.parseDouble(((EditText) findViewById(R.id.one_rm_weight_et)).getText().toString());
            int reps = Integer.parseInt(((EditText) findViewById(R.id.one_rm_reps_et)).getText().toString());
            ((TextView) findViewById(R.id.one_rm_result_tv)).setText(getString(R.string.estimated_one_rm, LiftUtils.estimateOneRepMax(weight, reps)));
        } catch (NumberFormatException e) {
            showSnackbar(getString(R.string.setting_error_check_irm), R.color.message_alert);
        }
    }
}
