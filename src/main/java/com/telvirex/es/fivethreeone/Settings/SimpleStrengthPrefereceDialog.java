/*
 * Lets the user edit twelve integer percentages, four weeks by three sets, and keeps them in the
 * default SharedPreferences under keys of the form m_bbb_ss_weekN_setM_value. Each time the dialog
 * is shown, onBindDialogView loads the stored values into the int fields, finds the twelve edit
 * boxes in the inflated layout and fills them through fillEditBoxes. When the dialog is confirmed,
 * onDialogClosed calls saveValues, which parses the boxes back into the same fields and writes all
 * twelve keys. The int fields carry values between binding and saving, and saveValues relies on
 * the box references that only onBindDialogView assigns.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.telvirex.es.fivethreeonebasic.R;

/**
 * The SimpleStrengthPrefereceDialog handles editing the Simple Strength
 * percentages for BBB.
 */
public class SimpleStrengthPrefereceDialog extends DialogPreference {

    /**
     * Field initializers run after the superclass constructor has returned, so getContext()
     * already has the context passed to the constructor here.
     */
    private SharedPreferences prefs = PreferenceManager
            .getDefaultSharedPreferences(getContext());

    /**
     * One editor is created per instance and reused on every save; each save ends with apply().
     */
    private SharedPreferences.Editor editor = prefs.edit();

    /**
     * The percentage values for each week and set.
     */
    private int percentWeek1Set1 = 50, percentWeek1Set2 = 60, percentWeek1Set3 = 70;
    /**
     * These initial values are the defaults. onBindDialogView passes the current field value as
     * the getInt fallback, so a key that was never saved shows these numbers, e.g. week 3 set 3
     * shows 85 and week 4 set 1 shows 40.
     */
    private int percentWeek2Set1 = 60, percentWeek2Set2 = 70, percentWeek2Set3 = 80;
    private int percentWeek3Set1 = 65, percentWeek3Set2 = 75, percentWeek3Set3 = 85;
    private int percentWeek4Set1 = 40, percentWeek4Set2 = 50, percentWeek4Set3 = 60;

    /**
     * References to the views part of the dialog.
     */
    private EditText percentBoxWeek1Set1, percentBoxWeek1Set2, percentBoxWeek1Set3;
    /**
     * All twelve references stay null until onBindDialogView assigns them from the dialog view.
     */
    private EditText percentBoxWeek2Set1, percentBoxWeek2Set2, percentBoxWeek2Set3;
    private EditText percentBoxWeek3Set1, percentBoxWeek3Set2, percentBoxWeek3Set3;
    private EditText percentBoxWeek4Set1, percentBoxWeek4Set2, percentBoxWeek4Set3;

    public SimpleStrengthPrefereceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout must contain every edit_box_perc_wk*_set* id that onBindDialogView looks up.
        // If one is missing, findViewById returns null and fillEditBoxes throws.
        setDialogLayoutResource(R.layout.prefs_simple_strength_percentages);
    }

    /**
     * Initializes the edit boxes after creation of dialog.
     */
    private void fillEditBoxes() {
        // Each int is turned into its decimal text, e.g. 50 becomes "50", so it can be edited and
        // parsed back by saveValues.
        percentBoxWeek1Set1.setText(String.valueOf(percentWeek1Set1));
        percentBoxWeek2Set1.setText(String.valueOf(percentWeek2Set1));
        percentBoxWeek3Set1.setText(String.valueOf(percentWeek3Set1));
        percentBoxWeek4Set1.setText(String.valueOf(percentWeek4Set1));

        percentBoxWeek1Set2.setText(String.valueOf(percentWeek1Set2));
        percentBoxWeek2Set2.setText(String.valueOf(percentWeek2Set2));
        percentBoxWeek3Set2.setText(String.valueOf(percentWeek3Set2));
        percentBoxWeek4Set2.setText(String.valueOf(percentWeek4Set2));

        percentBoxWeek1Set3.setText(String.valueOf(percentWeek1Set3));
        percentBoxWeek2Set3.setText(String.valueOf(percentWeek2Set3));
        percentBoxWeek3Set3.setText(String.valueOf(percentWeek3Set3));
        percentBoxWeek4Set3.setText(String.valueOf(percentWeek4Set3));
    }

    /**
     * Reads the percentages from the edit boxes and saves them in preferences.
     */
    private void saveValues() {

        // The parses run in order inside one try block, so the first bad box stops the rest. For
        // example, if the week 2 set 1 box holds "abc" or is empty, week 1 set 1 takes its new
        // value and every later field keeps the value loaded at bind time. No range check is made,
        // so 0, negative numbers or values above 100 are stored as typed.
        try {
            percentWeek1Set1 = Integer.parseInt(percentBoxWeek1Set1.getText().toString());
            percentWeek2Set1 = Integer.parseInt(percentBoxWeek2Set1.getText().toString());
            percentWeek3Set1 = Integer.parseInt(percentBoxWeek3Set1.getText().toString());
            percentWeek4Set1 = Integer.parseInt(percentBoxWeek4Set1.getText().toString());

            percentWeek1Set2 = Integer.parseInt(percentBoxWeek1Set2.getText().toString());
            percentWeek2Set2 = Integer.parseInt(percentBoxWeek2Set2.getText().toString());
            percentWeek3Set2 = Integer.parseInt(percentBoxWeek3Set2.getText().toString());
            percentWeek4Set2 = Integer.parseInt(percentBoxWeek4Set2.getText().toString());

            percentWeek1Set3 = Integer.parseInt(percentBoxWeek1Set3.getText().toString());
            percentWeek2Set3 = Integer.parseInt(percentBoxWeek2Set3.getText().toString());
            percentWeek3Set3 = Integer.parseInt(percentBoxWeek3Set3.getText().toString());
            percentWeek4Set3 = Integer.parseInt(percentBoxWeek4Set3.getText().toString());
        } catch (Exception e) {
            // If exception occurred, that means some percentage value was not
            // valid. Keep existing value.
        }

        // All twelve keys are written even when parsing failed partway, so any fields that did
        // parse are still saved.
        editor.putInt("m_bbb_ss_week1_set1_value", percentWeek1Set1);
        editor.putInt("m_bbb_ss_week2_set1_value", percentWeek2Set1);
        editor.putInt("m_bbb_ss_week3_set1_value", percentWeek3Set1);
        editor.putInt("m_bbb_ss_week4_set1_value", percentWeek4Set1);

        editor.putInt("m_bbb_ss_week1_set2_value", percentWeek1Set2);
        editor.putInt("m_bbb_ss_week2_set2_value", percentWeek2Set2);
        editor.putInt("m_bbb_ss_week3_set2_value", percentWeek3Set2);
        editor.putInt("m_bbb_ss_week4_set2_value", percentWeek4Set2);

        editor.putInt("m_bbb_ss_week1_set3_value", percentWeek1Set3);
        editor.putInt("m_bbb_ss_week2_set3_value", percentWeek2Set3);
        editor.putInt("m_bbb_ss_week3_set3_value", percentWeek3Set3);
        editor.putInt("m_bbb_ss_week4_set3_value", percentWeek4Set3);

        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    @Override
    protected void onBindDialogView(View view) {
        // The superclass binding runs first, and the fields and boxes are then refreshed from
        // storage on every show, so edits from a cancelled dialog are not kept.
        super.onBindDialogView(view);

        // The fallback is the field's current value, which on the first show is its initializer
        // default.
        percentWeek1Set1 = prefs.getInt("m_bbb_ss_week1_set1_value", percentWeek1Set1);
        percentWeek2Set1 = prefs.getInt("m_bbb_ss_week2_set1_value", percentWeek2Set1);
        percentWeek3Set1 = prefs.getInt("m_bbb_ss_week3_set1_value", percentWeek3Set1);
        percentWeek4Set1 = prefs.getInt("m_bbb_ss_week4_set1_value", percentWeek4Set1);

        percentWeek1Set2 = prefs.getInt("m_bbb_ss_week1_set2_value", percentWeek1Set2);
        percentWeek2Set2 = prefs.getInt("m_bbb_ss_week2_set2_value", percentWeek2Set2);
        percentWeek3Set2 = prefs.getInt("m_bbb_ss_week3_set2_value", percentWeek3Set2);
        percentWeek4Set2 = prefs.getInt("m_bbb_ss_week4_set2_value", percentWeek4Set2);

        percentWeek1Set3 = prefs.getInt("m_bbb_ss_week1_set3_value", percentWeek1Set3);
        percentWeek2Set3 = prefs.getInt("m_bbb_ss_week2_set3_value", percentWeek2Set3);
        percentWeek3Set3 = prefs.getInt("m_bbb_ss_week3_set3_value", percentWeek3Set3);
        percentWeek4Set3 = prefs.getInt("m_bbb_ss_week4_set3_value", percentWeek4Set3);

        percentBoxWeek1Set1 = view.findViewById(R.id.edit_box_perc_wk1_set1);
        percentBoxWeek2Set1 = view.findViewById(R.id.edit_box_perc_wk2_set1);
        percentBoxWeek3Set1 = view.findViewById(R.id.edit_box_perc_wk3_set1);
        percentBoxWeek4Set1 = view.findViewById(R.id.edit_box_perc_wk4_set1);

        percentBoxWeek1Set2 = view.findViewById(R.id.edit_box_perc_wk1_set2);
        percentBoxWeek2Set2 = view.findViewById(R.id.edit_box_perc_wk2_set2);
        percentBoxWeek3Set2 = view.findViewById(R.id.edit_box_perc_wk3_set2);
        percentBoxWeek4Set2 = view.findViewById(R.id.edit_box_perc_wk4_set2);

        percentBoxWeek1Set3 = view.findViewById(R.id.edit_box_perc_wk1_set3);
        percentBoxWeek2Set3 = view.findViewById(R.id.edit_box_perc_wk2_set3);
        percentBoxWeek3Set3 = view.findViewById(R.id.edit_box_perc_wk3_set3);
        percentBoxWeek4Set3 = view.findViewById(R.id.edit_box_perc_wk4_set3);

        // This must come after the lookups above, because fillEditBoxes writes to the box
        // references they assign.
        fillEditBoxes();
    }

    @Override
    protected View onCreateDialogView() {
        // The superclass inflates the layout set in the constructor.
        return super.onCreateDialogView();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // A negative close skips saving, so the stored keys stay unchanged.
        if (positiveResult)
            saveValues();
    }
}
