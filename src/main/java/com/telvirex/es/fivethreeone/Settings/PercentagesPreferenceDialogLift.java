/*
 * Edits per-lift training settings: twelve set percentages (four weeks of three sets), a rep
 * scheme, a weight increment and a rounding step. Each value is kept in default shared preferences
 * under a key that ends with the lift's name. onCreate builds the lift list and wires arrows that
 * cycle through it, and each move calls refreshLift to reload the fields, rebind views and
 * listeners, and show the values. Picking a rep scheme loads a preset into the fields and stores
 * only the scheme at once. The save button copies every box back into the fields and writes them
 * all.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.styleables.SnackbarActivity;

import app.lifting.LiftUtils;

import com.telvirex.es.fivethreeonebasic.R;

public class PercentagesPreferenceDialogLift extends SnackbarActivity {
    
    private int week1Set1Percent;
    private int week1Set2Percent;
    private int week1Set3Percent;
    private int week2Set1Percent;
    private int week2Set2Percent;
    private int week2Set3Percent;
    private int week3Set1Percent;
    private int week3Set2Percent;
    private int week3Set3Percent;
    private int week4Set1Percent;
    private int week4Set2Percent;
    private int week4Set3Percent;
    /**
     * Scheme code 0 to 4, one per radio button handled in refreshLift, and stored per lift.
     */
    private int repScheme;
    private float increment;
    private float roundTo;
    private EditText week1Set1Box;
    private EditText week1Set2Box;
    private EditText week1Set3Box;
    private EditText week2Set1Box;
    private EditText week2Set2Box;
    private EditText week2Set3Box;
    private EditText week3Set1Box;
    private EditText week3Set2Box;
    private EditText week3Set3Box;
    private EditText week4Set1Box;
    private EditText week4Set2Box;
    private EditText week4Set3Box;
    private EditText roundToBox;
    private EditText incrementBox;
    private String currentLift;
    private SharedPreferences prefs;
    /**
     * Display names: four localized built-in names followed by any custom names, indexed by
     * liftIndex.
     */
    private String[] liftNames;
    /**
     * Storage-key suffixes for indices 0 to 3, so keys stay the same whatever language supplies
     * the displayed names.
     */
    private String[] defaultLiftNames = new String[] {"DL", "BP", "SQ", "MP"};
    private SharedPreferences.Editor prefsEditor;
    private int liftIndex;

    /**
     * These starting values are only fallbacks for the first lift read. They equal the
     * applyFiveThreeOne preset. Later lifts with nothing stored fall back to whatever the previous
     * lift left in the fields.
     */
    public PercentagesPreferenceDialogLift() {
        increment = 5f;
        repScheme = 0;
        roundTo = 5f;
        week1Set1Percent = 65;
        week1Set2Percent = 75;
        week1Set3Percent = 85;
        week2Set1Percent = 70;
        week2Set2Percent = 80;
        week2Set3Percent = 90;
        week3Set2Percent = 85;
        week3Set3Percent = 95;
        week3Set1Percent = 75;
        week4Set1Percent = 40;
        week4Set2Percent = 50;
        week4Set3Percent = 60;
        currentLift = "DL";
        liftIndex = 0;
    }

    private void refreshLift(){
        // Index 1 gives "BP", so its first percentage key is "m_week1_set1_valueBP". Index 5 uses
        // the custom name held in liftNames[5].
        currentLift = (liftIndex < 4) ? defaultLiftNames[liftIndex] : liftNames[liftIndex];
        if (currentLift == "")
            return;
        // Loading runs before the boxes are looked up because it only fills fields.
        // showPercentages at the end puts them on screen.
        loadPercentages();
        week1Set1Box = (EditText)findViewById(R.id.edit_box_perc_wk1_set1);
        week2Set1Box = (EditText)findViewById(R.id.edit_box_perc_wk2_set1);
        week3Set1Box = (EditText)findViewById(R.id.edit_box_perc_wk3_set1);
        week4Set1Box = (EditText)findViewById(R.id.edit_box_perc_wk4_set1);
        week1Set2Box = (EditText)findViewById(R.id.edit_box_perc_wk1_set2);
        week2Set2Box = (EditText)findViewById(R.id.edit_box_perc_wk2_set2);
        week3Set2Box = (EditText)findViewById(R.id.edit_box_perc_wk3_set2);
        week4Set2Box = (EditText)findViewById(R.id.edit_box_perc_wk4_set2);
        week1Set3Box = (EditText)findViewById(R.id.edit_box_perc_wk1_set3);
        week2Set3Box = (EditText)findViewById(R.id.edit_box_perc_wk2_set3);
        week3Set3Box = (EditText)findViewById(R.id.edit_box_perc_wk3_set3);
        week4Set3Box = (EditText)findViewById(R.id.edit_box_perc_wk4_set3);
        this.roundToBox = (EditText)this.findViewById(R.id.edit_box_round_to);
        // The fallback is the current field, so a lift with no stored rounding shows the previous
        // lift's value.
        this.roundTo = prefs.getFloat("PREFS_KEY_WEIGHT_ROUND_TO" + currentLift, this.roundTo);
        this.roundToBox.setText(String.valueOf(this.roundTo));
        Button btnUpdateWorkouts = (Button)this.findViewById(R.id.btn_update_workouts);
        // The update section is only ever made visible here, never hidden again.
        if (prefs.getBoolean("PREFS_KEY_WORKOUTS_CREATED", false)) {
            this.findViewById(R.id.updateLly).setVisibility(View.VISIBLE);
        }
        RadioGroup repSchemes = (RadioGroup)this.findViewById(R.id.prefs_rep_scheme_rg);
        // A stored code outside 0 to 4 matches no case below and leaves no button checked.
        repScheme = prefs.getInt("PREFS_KEY_REP_SCHEME" + currentLift, repScheme);
        // Clears the listener attached by an earlier refreshLift, so the check() calls below don't
        // apply a preset over the percentages just loaded.
        repSchemes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
            }
        });
        switch(repScheme) {
            case 0 :
                repSchemes.check(R.id.prefs_inc_radio_531);
                break;
            case 1:
                repSchemes.check(R.id.prefs_inc_radio_351);
                break;
            case 2:
                repSchemes.check(R.id.prefs_inc_radio_863);
                break;
            case 3:
                repSchemes.check(R.id.prefs_inc_radio_555);
                break;
            case 4:
                repSchemes.check(R.id.prefs_inc_radio_111);
                break;
        }
        // The real listener is attached only after the stored scheme has been checked, so it
        // reacts only to user selections.
        repSchemes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Each known button sets the code, loads a preset into the fields, shows it and
                // stores only the scheme. Codes 3 and 4 reuse the 5/3/1 preset. The percentages
                // themselves are written only by the save button.
                if (checkedId == R.id.prefs_inc_radio_531) {
                    repScheme = 0;
                    applyFiveThreeOne();
                }
                else if (checkedId == R.id.prefs_inc_radio_351) {
                    repScheme = 1;
                    applyThreeFiveOne();
                }
                else if (checkedId == R.id.prefs_inc_radio_863) {
                    repScheme = 2;
                    applyEightSixThree();
                }
                else if (checkedId == R.id.prefs_inc_radio_555) {
                    repScheme = 3;
                    applyFiveThreeOne();
                }
                else if (checkedId == R.id.prefs_inc_radio_111) {
                    repScheme = 4;
                    applyFiveThreeOne();
                }
                else {
                    // Unknown button: only store the current scheme
                    prefsEditor.putInt("PREFS_KEY_REP_SCHEME" + currentLift, repScheme).apply();
                    return;
                }
                showPercentages();
                prefsEditor.putInt("PREFS_KEY_REP_SCHEME" + currentLift, repScheme).apply();
            }
        });
        // Saving reads every box and also the increment and rounding boxes, then confirms with a
        // snackbar.
        btnUpdateWorkouts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePercentages();
                showSnackbar(getResources().getString(R.string.saved), R.color.message_confirm);
            }
        });
        // This key lowercases the lift name, for example "m_inc_dl" for "DL", unlike the other
        // keys, which keep its case. savePercentages uses the same form.
        increment = prefs.getFloat("m_inc_" + currentLift.toLowerCase(), increment);
        incrementBox = (EditText)findViewById(R.id.edit_box_inc);
        // Unit "1" is the kilogram choice written by PrefsUnitsDialog, and it reveals an extra
        // increment option.
        if ("1".equals(prefs.getString("PREFS_KEY_WEIGHT_UNIT", "0")))
            this.findViewById(R.id.prefs_inc_radio_1).setVisibility(View.VISIBLE);
        incrementBox.setText(String.valueOf(increment));
        Button resetbtn = (Button)findViewById(R.id.resetPercentages);
        // Reset refills the fields from the preset for the current scheme and redraws the boxes,
        // but persists nothing until the save button is pressed.
        resetbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (repScheme) {
                    case 0:
                        applyFiveThreeOne();
                        break;
                    case 1:
                        applyThreeFiveOne();
                        break;
                    case 2:
                        applyEightSixThree();
                        break;
                    case 3:
                    case 4:
                        applyFiveThreeOne();
                        break;
                }
                showPercentages();
            }
        });
        showPercentages();
    }

    /**
     * Each read falls back to the current field value, so a lift without stored percentages
     * inherits those shown for the previous lift.
     */
    private void loadPercentages() {
        this.week1Set1Percent = prefs.getInt("m_week1_set1_value" + currentLift, this.week1Set1Percent);
        this.week2Set1Percent = prefs.getInt("m_week2_set1_value" + currentLift, this.week2Set1Percent);
        this.week3Set1Percent = prefs.getInt("m_week3_set1_value" + currentLift, this.week3Set1Percent);
        this.week4Set1Percent = prefs.getInt("m_week4_set1_value" + currentLift, this.week4Set1Percent);
        this.week1Set2Percent = prefs.getInt("m_week1_set2_value" + currentLift, this.week1Set2Percent);
        this.week2Set2Percent = prefs.getInt("m_week2_set2_value" + currentLift, this.week2Set2Percent);
        this.week3Set2Percent = prefs.getInt("m_week3_set2_value" + currentLift, this.week3Set2Percent);
        this.week4Set2Percent = prefs.getInt("m_week4_set2_value" + currentLift, this.week4Set2Percent);
        this.week1Set3Percent = prefs.getInt("m_week1_set3_value" + currentLift, this.week1Set3Percent);
        this.week2Set3Percent = prefs.getInt("m_week2_set3_value" + currentLift, this.week2Set3Percent);
        this.week3Set3Percent = prefs.getInt("m_week3_set3_value" + currentLift, this.week3Set3Percent);
        this.week4Set3Percent = prefs.getInt("m_week4_set3_value" + currentLift, this.week4Set3Percent);
    }

    /**
     * Same as the 5/3/1 preset except that the week 1 and week 2 rows are swapped: 70/80/90 first,
     * then 65/75/85.
     */
    private void applyThreeFiveOne() {
        this.week1Set1Percent = 70;
        this.week1Set2Percent = 80;
        this.week1Set3Percent = 90;
        this.week2Set1Percent = 65;
        this.week2Set2Percent = 75;
        this.week2Set3Percent = 85;
        this.week3Set1Percent = 75;
        this.week3Set2Percent = 85;
        this.week3Set3Percent = 95;
        this.week4Set1Percent = 40;
        this.week4Set2Percent = 50;
        this.week4Set3Percent = 60;
    }

    /**
     * Top sets are lower than in 5/3/1, at 80, 85 and 90 instead of 85, 90 and 95.
     */
    private void applyEightSixThree() {
        this.week1Set1Percent = 65;
        this.week1Set2Percent = 75;
        this.week1Set3Percent = 80;
        this.week2Set1Percent = 70;
        this.week2Set2Percent = 80;
        this.week2Set3Percent = 85;
        this.week3Set1Percent = 75;
        this.week3Set2Percent = 85;
        this.week3Set3Percent = 90;
        this.week4Set1Percent = 40;
        this.week4Set2Percent = 50;
        this.week4Set3Percent = 60;
    }

    /**
     * All three presets share week 4 at 40/50/60.
     */
    private void applyFiveThreeOne() {
        this.week1Set1Percent = 65;
        this.week1Set2Percent = 75;
        this.week1Set3Percent = 85;
        this.week2Set1Percent = 70;
        this.week2Set2Percent = 80;
        this.week2Set3Percent = 90;
        this.week3Set1Percent = 75;
        this.week3Set2Percent = 85;
        this.week3Set3Percent = 95;
        this.week4Set1Percent = 40;
        this.week4Set2Percent = 50;
        this.week4Set3Percent = 60;
    }

    /**
     * This needs the boxes bound by refreshLift first, otherwise each setText would act on a null
     * reference.
     */
    private void showPercentages() {
        this.week1Set1Box.setText(String.valueOf(this.week1Set1Percent));
        this.week2Set1Box.setText(String.valueOf(this.week2Set1Percent));
        this.week3Set1Box.setText(String.valueOf(this.week3Set1Percent));
        this.week4Set1Box.setText(String.valueOf(this.week4Set1Percent));
        this.week1Set2Box.setText(String.valueOf(this.week1Set2Percent));
        this.week2Set2Box.setText(String.valueOf(this.week2Set2Percent));
        this.week3Set2Box.setText(String.valueOf(this.week3Set2Percent));
        this.week4Set2Box.setText(String.valueOf(this.week4Set2Percent));
        this.week1Set3Box.setText(String.valueOf(this.week1Set3Percent));
        this.week2Set3Box.setText(String.valueOf(this.week2Set3Percent));
        this.week3Set3Box.setText(String.valueOf(this.week3Set3Percent));
        this.week4Set3Box.setText(String.valueOf(this.week4Set3Percent));
    }

    /**
     * One try covers all twelve parses. If week2Set1Box holds non-numeric text, week1Set1Percent
     * takes its new value, and that field and every later one keep their previous values.
     */
    private void savePercentages() {
        try {
            this.week1Set1Percent = Integer.parseInt(this.week1Set1Box.getText().toString());
            this.week2Set1Percent = Integer.parseInt(this.week2Set1Box.getText().toString());
            this.week3Set1Percent = Integer.parseInt(this.week3Set1Box.getText().toString());
            this.week4Set1Percent = Integer.parseInt(this.week4Set1Box.getText().toString());
            this.week1Set2Percent = Integer.parseInt(this.week1Set2Box.getText().toString());
            this.week2Set2Percent = Integer.parseInt(this.week2Set2Box.getText().toString());
            this.week3Set2Percent = Integer.parseInt(this.week3Set2Box.getText().toString());
            this.week4Set2Percent = Integer.parseInt(this.week4Set2Box.getText().toString());
            this.week1Set3Percent = Integer.parseInt(this.week1Set3Box.getText().toString());
            this.week2Set3Percent = Integer.parseInt(this.week2Set3Box.getText().toString());
            this.week3Set3Percent = Integer.parseInt(this.week3Set3Box.getText().toString());
            this.week4Set3Percent = Integer.parseInt(this.week4Set3Box.getText().toString());
        }
        catch (Exception e) {}
        // All twelve values are written whatever happened above, so a partly parsed form stores a
        // mix of new and earlier numbers.
        prefsEditor.putInt("m_week1_set1_value" + currentLift, this.week1Set1Percent);
        prefsEditor.putInt("m_week2_set1_value" + currentLift, this.week2Set1Percent);
        prefsEditor.putInt("m_week3_set1_value" + currentLift, this.week3Set1Percent);
        prefsEditor.putInt("m_week4_set1_value" + currentLift, this.week4Set1Percent);
        prefsEditor.putInt("m_week1_set2_value" + currentLift, this.week1Set2Percent);
        prefsEditor.putInt("m_week2_set2_value" + currentLift, this.week2Set2Percent);
        prefsEditor.putInt("m_week3_set2_value" + currentLift, this.week3Set2Percent);
        prefsEditor.putInt("m_week4_set2_value" + currentLift, this.week4Set2Percent);
        prefsEditor.putInt("m_week1_set3_value" + currentLift, this.week1Set3Percent);
        prefsEditor.putInt("m_week2_set3_value" + currentLift, this.week2Set3Percent);
        prefsEditor.putInt("m_week3_set3_value" + currentLift, this.week3Set3Percent);
        prefsEditor.putInt("m_week4_set3_value" + currentLift, this.week4Set3Percent);
        prefsEditor.putInt("PREFS_KEY_REP_SCHEME" + currentLift, this.repScheme);
        // This is a separate try from the percentages. If the increment box fails to parse,
        // roundTo is not parsed either and keeps its field value.
        try {
            this.increment = Float.parseFloat(this.incrementBox.getText().toString());
            this.roundTo = Float.parseFloat(this.roundToBox.getText().toString());
        }
        catch (Exception e) {}
        prefsEditor.putFloat("m_inc_" + currentLift.toLowerCase(), this.increment);
        prefsEditor.putFloat("PREFS_KEY_WEIGHT_ROUND_TO" + currentLift, this.roundTo);
        // One apply queues every put above as a single asynchronous write.
        prefsEditor.apply();
    }

    /**
     * prefs and prefsEditor must be set before refreshLift, which reads from the first and writes
     * through the second.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prefs_wendler_percentages_lift);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();

        // Custom names come from one stored string that LiftUtils.splitList breaks into an array.
        String liftNameString = prefs.getString("CUSTOM_LIFT_NAMES", "");
        String[] customList = LiftUtils.splitList(liftNameString);
        final TextView liftTitle = (TextView)this.findViewById(R.id.custom_main_lifts);
        // An empty stored string always gives no custom lifts, whatever splitList returns for it.
        if (liftNameString.equals(""))
            customList = new String[] {};
        // With two custom names the array holds 6 entries, and indices 4 and 5 hold the custom
        // names.
        liftNames = new String[customList.length + 4];
        liftNames[0] = this.getResources().getString(R.string.deadlift);
        liftNames[1] = this.getResources().getString(R.string.benchpress);
        liftNames[2] = this.getResources().getString(R.string.squat);
        liftNames[3] = this.getResources().getString(R.string.militarypress);
        for (int i = 4; i < customList.length + 4; i++)
            liftNames[i] = customList[i-4];
        ImageView prevLiftButton = (ImageView)findViewById(R.id.custom_lift_prev);
        prevLiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At index 0, moving back wraps to the last lift, which is index 5 with six
                // entries.
                if (liftIndex > 0)
                    liftIndex--;
                else
                    liftIndex = liftNames.length - 1;
                liftTitle.setText(liftNames[liftIndex]);
                refreshLift();
            }
        });
        ImageView nextLiftButton = (ImageView)findViewById(R.id.custom_lift_next);
        nextLiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the last index, moving forward wraps to 0.
                if (liftIndex < liftNames.length - 1)
                    liftIndex++;
                else
                    liftIndex = 0;
                liftTitle.setText(liftNames[liftIndex]);
                refreshLift();
            }
        });
        // Shows the lift at liftIndex, which starts at 0, before any arrow is pressed.
        refreshLift();
    }
}
