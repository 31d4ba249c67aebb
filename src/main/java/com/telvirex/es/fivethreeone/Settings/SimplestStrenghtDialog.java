/*
 * Edits settings for four lifts, labelled dl, bp, sq and op: an exercise name with autocomplete
 * suggestions, a float one-rep max, a float increment and an int cycle start. onBindDialogView
 * fills each name box through setupNameField, whose suggestions come from WorkoutDatabase and
 * whose fallback name is chosen per key. It then loads the numbers from the default
 * SharedPreferences into the fields and the boxes. On a positive close, onDialogClosed parses the
 * boxes back into the fields and writes all twelve numbers and four names under unsuffixed keys.
 * The fields and box references are shared state set at bind time, so binding must happen before
 * closing.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;

import app.workout.db.WorkoutDatabase;

public class SimplestStrenghtDialog extends DialogPreference {
    /**
     * Field initializers run after the superclass constructor, so getContext() is already set
     * here.
     */
    private SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences(getContext());

    /**
     * A single editor is reused for every save and committed with apply().
     */
    private SharedPreferences.Editor editor = prefs.edit();

    private EditText dlOneRmBox, bpOneRmBox, sqOneRmBox, opOneRmBox;

    private EditText dlIncBox, bpIncBox, sqIncBox, opIncBox;

    private EditText dlCycleBox, bpCycleBox, sqCycleBox, opCycleBox;

    /**
     * The initial values of these fields are replaced at each bind by prefs.getFloat and
     * prefs.getInt, which use their own literal fallbacks. Those literals match these values, so
     * changing a default means editing both places.
     */
    private float bpOneRm = 0f;

    private int bpCycleStart = 1;
    private int dlCycleStart = 1;
    private int opCycleStart = 1;
    private int sqCycleStart = 1;

    private float dlOneRm = 0f;

    private float bpIncrement = 5f;
    /**
     * Defaults are 10 for dl and sq and 5 for bp and op.
     */
    private float dlIncrement = 10f;
    private float opIncrement = 5f;
    private float sqIncrement = 10f;

    private float opOneRm = 0f;

    private float sqOneRm = 0f;

    private EditText dlNameBox, sqNameBox, bpNameBox, opNameBox;

    // Database handler
    private WorkoutDatabase exerciseNameStore = WorkoutDatabase
            .getInstance(getContext());

    public SimplestStrenghtDialog(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout must provide the name, 1RM, increment and cycle ids looked up in
        // onBindDialogView.
        setDialogLayoutResource(R.layout.bbb_lifts_simplest_strength);
    }

    private void setupNameField(View view, int resourceId, String savedName) {

        // Setup textbox auto complete feature
        ArrayList<String> nameList = exerciseNameStore.getAdditionalWorkoutNames();

        AutoCompleteTextView nameBox = view.findViewById(resourceId);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, nameList);
        nameBox.setAdapter(adapter);
        // "NULL" is used as a marker for a key that was never saved. A name the user stored as the
        // literal text "NULL" is also treated as unset and replaced below.
        String currentName = prefs.getString(savedName, "NULL");

        // The fallback is chosen by key as coded here, e.g. the DL key shows "Front squat" and the
        // SQ key shows "Straight leg deadlift". A key outside these four keeps the text "NULL".
        if (currentName.equals("NULL")) {

            if (savedName.equals("BBB_SIMPLE_STRENGTH_NAME_BP_1")) {
                currentName = "Incline bench press";
            } else if (savedName.equals("BBB_SIMPLE_STRENGTH_NAME_DL_1")) {

                currentName = "Front squat";
            } else if (savedName.equals("BBB_SIMPLE_STRENGTH_NAME_SQ_1")) {
                currentName = "Straight leg deadlift";
            } else if (savedName.equals("BBB_SIMPLE_STRENGTH_NAME_OP_1")) {
                currentName = "Close grip bench press";
            }
        }

        nameBox.setText(currentName);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // These key strings must match the literals in setupNameField's fallback chain and the
        // putString keys in onDialogClosed, or names will not round-trip or get their defaults.
        setupNameField(view, R.id.bbb_simplest_strength_dl_1,
                "BBB_SIMPLE_STRENGTH_NAME_DL_1");
        setupNameField(view, R.id.bbb_simplest_strength_bp_1,
                "BBB_SIMPLE_STRENGTH_NAME_BP_1");
        setupNameField(view, R.id.bbb_simplest_strength_sq_1,
                "BBB_SIMPLE_STRENGTH_NAME_SQ_1");
        setupNameField(view, R.id.bbb_simplest_strength_op_1,
                "BBB_SIMPLE_STRENGTH_NAME_OP_1");

        dlOneRmBox = view.findViewById(R.id.bbb_simplest_strength_dl_1RM);
        bpOneRmBox = view.findViewById(R.id.bbb_simplest_strength_bp_1RM);
        sqOneRmBox = view.findViewById(R.id.bbb_simplest_strength_sq_1RM);
        opOneRmBox = view.findViewById(R.id.bbb_simplest_strength_op_1RM);

        dlIncBox = view.findViewById(R.id.bbb_simplest_strength_dl_1RM_inc);
        sqIncBox = view.findViewById(R.id.bbb_simplest_strength_sq_1RM_inc);
        bpIncBox = view.findViewById(R.id.bbb_simplest_strength_bp_1RM_inc);
        opIncBox = view.findViewById(R.id.bbb_simplest_strength_op_1RM_inc);

        dlCycleBox = view.findViewById(R.id.bbb_simplest_strength_dl_1RM_cycle);
        sqCycleBox = view.findViewById(R.id.bbb_simplest_strength_sq_1RM_cycle);
        bpCycleBox = view.findViewById(R.id.bbb_simplest_strength_bp_1RM_cycle);
        opCycleBox = view.findViewById(R.id.bbb_simplest_strength_op_1RM_cycle);

        // Floats are read with getFloat, so each key must always be written as a float, as
        // onDialogClosed does.
        dlOneRm = prefs.getFloat("m_OneSSRmDl", 0f);
        sqOneRm = prefs.getFloat("m_OneSSRmSq", 0f);
        bpOneRm = prefs.getFloat("m_OneSSRmBp", 0f);
        opOneRm = prefs.getFloat("m_OneSSRmOp", 0f);

        dlIncrement = prefs.getFloat("m_OneSSRmIncDl", 10f);
        sqIncrement = prefs.getFloat("m_OneSSRmIncSq", 10f);
        bpIncrement = prefs.getFloat("m_OneSSRmIncBp", 5f);
        opIncrement = prefs.getFloat("m_OneSSRmIncOp", 5f);

        dlCycleStart = prefs.getInt("m_OneSSRmCycleStartDl", 1);
        sqCycleStart = prefs.getInt("m_OneSSRmCycleStartSq", 1);
        bpCycleStart = prefs.getInt("m_OneSSRmCycleStartBp", 1);
        opCycleStart = prefs.getInt("m_OneSSRmCycleStartOp", 1);

        // String.valueOf on a float always shows a decimal part, e.g. 0f becomes "0.0" and 10f
        // becomes "10.0", while the cycle ints show as "1".
        dlOneRmBox.setText(String.valueOf(dlOneRm));
        bpOneRmBox.setText(String.valueOf(bpOneRm));
        sqOneRmBox.setText(String.valueOf(sqOneRm));
        opOneRmBox.setText(String.valueOf(opOneRm));

        dlIncBox.setText(String.valueOf(dlIncrement));
        sqIncBox.setText(String.valueOf(sqIncrement));
        bpIncBox.setText(String.valueOf(bpIncrement));
        opIncBox.setText(String.valueOf(opIncrement));

        dlCycleBox.setText(String.valueOf(dlCycleStart));
        sqCycleBox.setText(String.valueOf(sqCycleStart));
        bpCycleBox.setText(String.valueOf(bpCycleStart));
        opCycleBox.setText(String.valueOf(opCycleStart));

        // These are the same views that setupNameField set up, since AutoCompleteTextView is an
        // EditText. They are kept so onDialogClosed can read what was typed.
        dlNameBox = view.findViewById(R.id.bbb_simplest_strength_dl_1);
        sqNameBox = view.findViewById(R.id.bbb_simplest_strength_sq_1);
        bpNameBox = view.findViewById(R.id.bbb_simplest_strength_bp_1);
        opNameBox = view.findViewById(R.id.bbb_simplest_strength_op_1);
    }

    @Override
    protected View onCreateDialogView() {
        return super.onCreateDialogView();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (!positiveResult) {
            return;
        }

        // The parses run in order in one try block. A bad or empty box stops the rest: e.g. an
        // empty bp 1RM box leaves the dl 1RM parsed, while bp, sq and op and all increments and
        // cycle starts keep their bound values. No range check is applied.
        try {
            dlOneRm = Float.parseFloat(dlOneRmBox.getText().toString());
            bpOneRm = Float.parseFloat(bpOneRmBox.getText().toString());
            sqOneRm = Float.parseFloat(sqOneRmBox.getText().toString());
            opOneRm = Float.parseFloat(opOneRmBox.getText().toString());

            dlIncrement = Float.parseFloat(dlIncBox.getText().toString());
            sqIncrement = Float.parseFloat(sqIncBox.getText().toString());
            bpIncrement = Float.parseFloat(bpIncBox.getText().toString());
            opIncrement = Float.parseFloat(opIncBox.getText().toString());

            dlCycleStart = Integer.parseInt(dlCycleBox.getText().toString());
            sqCycleStart = Integer.parseInt(sqCycleBox.getText().toString());
            bpCycleStart = Integer.parseInt(bpCycleBox.getText().toString());
            opCycleStart = Integer.parseInt(opCycleBox.getText().toString());
        } catch (Exception e) {

        }

        // Everything is written whether or not parsing failed, so the fields that did parse are
        // saved.
        editor.putFloat("m_OneSSRmDl", dlOneRm);
        editor.putFloat("m_OneSSRmSq", sqOneRm);
        editor.putFloat("m_OneSSRmBp", bpOneRm);
        editor.putFloat("m_OneSSRmOp", opOneRm);

        editor.putFloat("m_OneSSRmIncDl", dlIncrement);
        editor.putFloat("m_OneSSRmIncSq", sqIncrement);
        editor.putFloat("m_OneSSRmIncBp", bpIncrement);
        editor.putFloat("m_OneSSRmIncOp", opIncrement);

        editor.putInt("m_OneSSRmCycleStartDl", dlCycleStart);
        editor.putInt("m_OneSSRmCycleStartSq", sqCycleStart);
        editor.putInt("m_OneSSRmCycleStartBp", bpCycleStart);
        editor.putInt("m_OneSSRmCycleStartOp", opCycleStart);

        // Names are saved exactly as typed. An empty name is stored as "", which is not the "NULL"
        // marker, so the next bind shows an empty box instead of the default.
        editor.putString("BBB_SIMPLE_STRENGTH_NAME_DL_1", dlNameBox.getText()
                .toString());
        editor.putString("BBB_SIMPLE_STRENGTH_NAME_BP_1", bpNameBox.getText()
                .toString());
        editor.putString("BBB_SIMPLE_STRENGTH_NAME_SQ_1", sqNameBox.getText()
                .toString());
        editor.putString("BBB_SIMPLE_STRENGTH_NAME_OP_1", opNameBox.getText()
                .toString());

        // apply() updates memory immediately and writes to disk in the background.
        editor.apply();
    }

}
