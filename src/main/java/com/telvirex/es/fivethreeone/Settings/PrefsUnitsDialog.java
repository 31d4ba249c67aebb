/*
 * A preference dialog for the weight unit, stored as the string "0" for pounds or "1" for
 * kilograms. The selection is held in a field and saved only when the dialog closes positively.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.telvirex.es.fivethreeonebasic.R;

public class PrefsUnitsDialog extends DialogPreference {
	private RadioGroup unitGroup;
	private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
	private SharedPreferences.Editor prefsEditor = prefs.edit();
	private String unit = "0";
	
	public PrefsUnitsDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.prefs_unit);
	}
	
    @Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		// When nothing is stored the value is "0", which checks pounds. Any other stored string
		// checks neither button.
		unit = prefs.getString("PREFS_KEY_WEIGHT_UNIT", unit);
		unitGroup = (RadioGroup)view.findViewById(R.id.prefs_inc_unit_radio);
		if (unit.equals("0"))
			unitGroup.check(R.id.prefs_inc_unit_lb_radio);
		else if (unit.equals("1"))
			unitGroup.check(R.id.prefs_inc_unit_kg_radio);
		unitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){			
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				if (checkedId == R.id.prefs_inc_unit_lb_radio) 
					unit = "0";
				else if (checkedId == R.id.prefs_inc_unit_kg_radio)
					unit = "1";
			}
		});			
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);
		// Cancelling leaves the stored unit untouched, even if the selection changed.
		if (positiveResult)
			prefsEditor.putString("PREFS_KEY_WEIGHT_UNIT", unit).apply();
	}
}
