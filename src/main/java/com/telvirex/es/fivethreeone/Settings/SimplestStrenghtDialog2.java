/*
 * Same dialog as the unsuffixed lift editor, using the same layout, but reading and writing a
 * second set of keys. The numeric keys end in "2" and the name keys end in "_II". onBindDialogView
 * fills the name boxes through setupNameField with database suggestions, loads the one-rep max,
 * increment and cycle-start values from the default SharedPreferences into fields and boxes, and
 * keeps the box references. On a positive close, onDialogClosed parses the boxes back and writes
 * every key. Binding must precede closing because the box references are set only at bind time.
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

public class SimplestStrenghtDialog2 extends DialogPreference {
    /**
     * getContext() is already valid here because field initializers run after the superclass
     * constructor.
     */
    private SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences(getContext());

    /**
     * One editor is reused for all saves and committed with apply().
     */
    private SharedPreferences.Editor editor = prefs.edit();

    private EditText dlOneRmBox, bpOneRmBox, sqOneRmBox, opOneRmBox;

    private EditText dlIncBox, bpIncBox, sqIncBox, opIncBox;

    private EditText dlCycleBox, bpCycleBox, sqCycleBox, opCycleBox;

    /**
     * These initial values are overwritten at each bind by prefs reads whose literal fallbacks
     * match them.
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

    public SimplestStrenghtDialog2(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDialogLayoutResource(R.layout.bbb_lifts_simplest_strength);
    }

    /**
     * Unlike the unsuffixed dialog, there is no per-lift default name. A key that was never saved
     * yields "", so the box starts empty.
     */
    private void setupNameField(View view, int resourceId, String savedName) {

        // Setup textbox auto complete feature
        ArrayList<String> nameList = exerciseNameStore.getAdditionalWorkoutNames();

        AutoCompleteTextView nameBox = view.findViewById(resourceId);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_1, nameList);
        nameBox.setAdapter(adapter);
        String currentName = prefs.getString(savedName, "");

        nameBox.setText(currentName);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // The "_II" keys here must equal those in onDialogClosed so that saved names are read
        // back.
        setupNameField(view, R.id.bbb_simplest_strength_dl_1,
                "BBB_SIMPLE_STRENGTH_NAME_DL_II");
        setupNameField(view, R.id.bbb_simplest_strength_bp_1,
                "BBB_SIMPLE_STRENGTH_NAME_BP_II");
        setupNameField(view, R.id.bbb_simplest_strength_sq_1,
                "BBB_SIMPLE_STRENGTH_NAME_SQ_II");
        setupNameField(view, R.id.bbb_simplest_strength_op_1,
                "BBB_SIMPLE_STRENGTH_NAME_OP_II");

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

        // The "2" suffix keeps these values apart from the unsuffixed keys edited by the other
        // lift dialog.
        dlOneRm = prefs.getFloat("m_OneSSRmDl2", 0f);
        sqOneRm = prefs.getFloat("m_OneSSRmSq2", 0f);
        bpOneRm = prefs.getFloat("m_OneSSRmBp2", 0f);
        opOneRm = prefs.getFloat("m_OneSSRmOp2", 0f);

        dlIncrement = prefs.getFloat("m_OneSSRmIncDl2", 10f);
        sqIncrement = prefs.getFloat("m_OneSSRmIncSq2", 10f);
        bpIncrement = prefs.getFloat("m_OneSSRmIncBp2", 5f);
        opIncrement = prefs.getFloat("m_OneSSRmIncOp2", 5f);

        dlCycleStart = prefs.getInt("m_OneSSRmCycleStartDl2", 1);
        sqCycleStart = prefs.getInt("m_OneSSRmCycleStartSq2", 1);
        bpCycleStart = prefs.getInt("m_OneSSRmCycleStartBp2", 1);
        opCycleStart = prefs.getInt("m_OneSSRmCycleStartOp2", 1);

        // String.valueOf on a float shows a decimal part, e.g. 5f becomes "5.0".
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

        // These are the AutoCompleteTextViews set up by setupNameField, held as EditText so their
        // text can be saved on close.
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
        // A cancel returns before any parsing, so stored values are untouched and the next bind
        // reloads them.
        if (!positiveResult) {
            return;
        }

        // Parsing stops at the first bad or empty box. Fields after it keep their bound values,
        // e.g. a blank dl increment leaves the four 1RMs updated but the increments and cycle
        // starts unchanged.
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

        // All keys are written even after a parse failure, saving whichever fields did parse.
        editor.putFloat("m_OneSSRmDl2", dlOneRm);
        editor.putFloat("m_OneSSRmSq2", sqOneRm);
        editor.putFloat("m_OneSSRmBp2", bpOneRm);
        editor.putFloat("m_OneSSRmOp2", opOneRm);

        editor.putFloat("m_OneSSRmIncDl2", dlIncrement);
        editor.putFloat("m_OneSSRmIncSq2", sqIncrement);
        editor.putFloat("m_OneSSRmIncBp2", bpIncrement);
        editor.putFloat("m_OneSSRmIncOp2", opIncrement);

        editor.putInt("m_OneSSRmCycleStartDl2", dlCycleStart);
        editor.putInt("m_OneSSRmCycleStartSq2", sqCycleStart);
        editor.putInt("m_OneSSRmCycleStartBp2", bpCycleStart);
        editor.putInt("m_OneSSRmCycleStartOp2", opCycleStart);

        // Names are saved as typed, including an empty string.
        editor.putString("BBB_SIMPLE_STRENGTH_NAME_DL_II", dlNameBox.getText()
                .toString());
        editor.putString("BBB_SIMPLE_STRENGTH_NAME_BP_II", bpNameBox.getText()
                .toString());
        editor.putString("BBB_SIMPLE_STRENGTH_NAME_SQ_II", sqNameBox.getText()
                .toString());
        editor.putString("BBB_SIMPLE_STRENGTH_NAME_OP_II", opNameBox.getText()
                .toString());
        editor.apply();
    }

}
