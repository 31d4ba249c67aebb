/*
 * Edits the supinated-grip options: whether they are shown, and whether the grip alternates by day
 * or by set. On bind the stored flags are loaded into a check box and a radio group. On confirm
 * the radio choice becomes a pair of exclusive flags, and for alternating days the two per-side
 * flags are also reset.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.telvirex.es.fivethreeonebasic.R;

public class SupinationPreferenceDialog extends DialogPreference {

    private SharedPreferences preferences   = PreferenceManager.getDefaultSharedPreferences(getContext());
    private SharedPreferences.Editor preferencesEditor = preferences.edit();
    private RadioGroup supinationRadioGroup;
    private boolean alternateDays=false,alternateSets=false,showSupination=false;

    public SupinationPreferenceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.prefs_dead_lift_supinated);
    }


    @Override
    protected void onBindDialogView(View view)
    {
        super.onBindDialogView(view);
        showSupination= preferences.getBoolean("m_show_supination",showSupination);
        alternateDays = preferences.getBoolean("m_alternate_days",alternateDays);
        alternateSets = preferences.getBoolean("m_alternate_sets",alternateSets);
        supinationRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group_supination);
        // Only alternateDays is consulted, so stored values with both flags false show the by-sets
        // option.
        supinationRadioGroup.check(alternateDays ? R.id.radio_supination_alternate_days : R.id.radio_supination_alternate_sets);
        CheckBox check =(CheckBox) view.findViewById(R.id.show_supination);
        check.setChecked(showSupination);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Kept in the field and saved only on confirm.
                showSupination=isChecked;

            }
        });
    }
    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        if(positiveResult){

                // Choosing alternating days also stores Right_supinated true and Left_supinated
                // false each time it is confirmed; the by-sets branch leaves those two keys
                // untouched.
                if(supinationRadioGroup.getCheckedRadioButtonId()== R.id.radio_supination_alternate_days){
                    preferencesEditor.putBoolean("m_alternate_days",true).apply();
                    preferencesEditor.putBoolean("Right_supinated", true).apply();
                    preferencesEditor.putBoolean("Left_supinated",false).apply();
                    preferencesEditor.putBoolean("m_alternate_sets",false).apply();
                }
                else{
                    preferencesEditor.putBoolean("m_alternate_days",false).apply();
                    preferencesEditor.putBoolean("m_alternate_sets",true).apply();
                }
                // Each earlier put was already applied right after it; this final apply writes the
                // show flag.
                preferencesEditor.putBoolean("m_show_supination", showSupination);
                preferencesEditor.apply();
            }
        }
    }
