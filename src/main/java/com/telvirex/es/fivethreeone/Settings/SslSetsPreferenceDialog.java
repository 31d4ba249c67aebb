/*
 * Edits the supplemental-set options: which lift's extra sets follow each main lift, whether those
 * sets are shown, and their reps, sets and AMRAP mode. onBindDialogView loads the stored values
 * into the layout and wires two spinners. Choosing a main lift restores its paired lift in the
 * second spinner, and a user-driven change there is written at once under a per-lift key. The
 * other values stay in fields and are saved only when the dialog is confirmed.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.telvirex.es.fivethreeonebasic.R;

import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;

public class SslSetsPreferenceDialog extends DialogPreference
{
    /**
     * Field initializers run after the DialogPreference constructor, so getContext() already
     * returns the context here; onDialogClosed reuses this editor.
     */
    private SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
    private SharedPreferences.Editor preferencesEditor = preferences.edit();

    /**
     * Main lift whose pairing the second spinner edits; it is the key suffix for SSL_LIFT_FOR_
     * entries and is replaced on every main-spinner selection.
     */
    private String selectedLift = WorkoutConstants.EXERCISE_DEAD_LIFT;

    private EditText fslRepsEditText, fslSetsEditText;

    private int fslReps=8;
    private int fslSets=5;
    private boolean amrap=true;
    private RadioGroup fslRadioGroup;

    private boolean showSets=false;
    private Spinner mainSpinner,downSetSpinner;
    /**
     * Set by a touch on either spinner and cleared after each main-spinner selection, so the
     * second spinner's selection made by code does not overwrite the stored pairing; only a later
     * user touch lets its listener write.
     */
    private boolean touched;

    /**
     * Fills the spinner with lift names from LiftUtils and attaches the touch flag and the
     * selection handler; isDownSet chooses which name list LiftUtils returns.
     */
    private void setupSpinner(final Spinner spinner, final boolean isDownSet){
        final String[] liftNames = LiftUtils.getAllLiftNames(getContext(), isDownSet);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_dropdown_item,
                liftNames);
        spinner.setAdapter(adapter);
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touched=true;
                return false;
            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String lift;
                // The first four positions become lift codes through LiftUtils.getLiftCodeAt;
                // later positions use the shown name itself as the lift key.
                if(position>3){
                    lift= liftNames[position];
                }
                else{
                   lift= LiftUtils.getLiftCodeAt(position);
                }
                if(spinner.getId() == R.id.spinner_main){
                    selectedLift =lift;
                    // With no stored pairing a lift is paired with itself, so a main lift with no
                    // SSL_LIFT_FOR_ entry selects that same lift below.
                    String liftForMain = preferences.getString("SSL_LIFT_FOR_" + lift, lift);
                    touched=false;
                    // "-" is matched literally; other values are turned into their display name so
                    // they can match spinner items, and if that lookup throws, the stored string
                    // is matched unchanged.
                    if(!liftForMain.equals("-")) {
                        try {
                            liftForMain = getContext().getResources().getString(LiftUtils.getLiftNameRes(liftForMain));
                        }
                        catch(Exception e){

                        }
                    }
                    // Lands on position 0 when no item matches.
                    downSetSpinner.setSelection(findItemPosition(downSetSpinner, liftForMain),true);
                }
                else if(spinner.getId() == R.id.spinner_down_set){
                    // commit writes synchronously, whether or not the dialog is later confirmed.
                    if(touched)
                        preferences.edit().putString("SSL_LIFT_FOR_"+selectedLift,lift).commit();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {           }
        });
    }
    /**
     * Case-insensitive linear search over the spinner's items that returns the first match, or 0
     * when none matches, so an unknown name selects the first item.
     */
    private int findItemPosition (Spinner spinner, String s) {
        int idx=0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(s)) {
                idx = i;
                break;
            }
        }
        return idx;
    }
    public SslSetsPreferenceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.prefs_fsl_sets);
    }

    @Override
    protected void onBindDialogView(View view)
    {
        super.onBindDialogView(view);
        mainSpinner = (Spinner) view.findViewById(R.id.spinner_main);
        downSetSpinner = (Spinner) view.findViewById(R.id.spinner_down_set);
        // The second spinner gets its adapter first because the main spinner's handler selects
        // items in it.
        setupSpinner(downSetSpinner,true);
        setupSpinner(mainSpinner,false);
        showSets=preferences.getBoolean("m_show_ssl_sets",showSets);
        fslReps= preferences.getInt("m_ssl_reps",fslReps);
        fslSets = preferences.getInt("m_ssl_sets",fslSets);
        amrap = preferences.getBoolean("m_is_ssl_AMRAP",true);
        fslRepsEditText= (EditText)view.findViewById(R.id.edit_box_fsl_reps);
        fslSetsEditText= (EditText)view.findViewById(R.id.edit_box_fsl_sets);
        fslRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group_fsl);
        fslRepsEditText.setText(String.valueOf(fslReps));
        fslSetsEditText.setText(String.valueOf(fslSets));


        // Restores AMRAP versus fixed reps-and-sets mode; the stored flag defaults to true.
        if(amrap) fslRadioGroup.check(R.id.radio_fsl_amrap);
        else fslRadioGroup.check(R.id.radio_fsl_reps_sets);
        CheckBox check =(CheckBox) view.findViewById(R.id.show_fsl);
        check.setText(getContext().getResources().getString(R.string.show_ssl));
        check.setChecked(showSets);
        check.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Held only in the field; it reaches the preferences in onDialogClosed on confirm.
                showSets=isChecked;
            }
        });
        TextView textView =(TextView) view.findViewById(R.id.second_spinner_label);
        textView.setText(getContext().getResources().getString(R.string.ssl_sets));
    }
    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        if(positiveResult){
            // When a box is not a number, parsing stops there and that field keeps the value
            // loaded at bind time; reps "10" with sets "" saves 10 reps and the earlier sets
            // value.
            try{
                fslReps = Integer.parseInt(fslRepsEditText.getText().toString());
                fslSets = Integer.parseInt(fslSetsEditText.getText().toString());
            }
            catch(Exception e){
            }

            // Values under 1 get fallbacks: reps 0 becomes 5 and sets -2 becomes 3.
            if(fslReps<1)  fslReps=5;
            if(fslSets<1)  fslSets=3;

            // The radio group is read at close instead of being tracked by a listener.
            amrap = fslRadioGroup.getCheckedRadioButtonId()== R.id.radio_fsl_amrap;
            preferencesEditor.putBoolean("m_is_ssl_AMRAP", amrap);
            preferencesEditor.putBoolean("m_show_ssl_sets", showSets);
            preferencesEditor.putInt("m_ssl_reps", fslReps);
            preferencesEditor.putInt("m_ssl_sets", fslSets);
            preferencesEditor.apply();
        }
    }
}
