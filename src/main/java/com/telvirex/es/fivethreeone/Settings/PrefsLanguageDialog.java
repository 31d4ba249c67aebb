/*
 * A preference dialog that picks one of four interface language codes. The choice is held in a
 * field while the dialog is open. On positive close it is written to default shared preferences
 * with a locale-changed flag, and the process ends.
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

public class PrefsLanguageDialog extends DialogPreference {
	private RadioGroup languageGroup;
	/**
	 * Field initializers run after the super constructor, so getContext already returns the
	 * context passed in.
	 */
	private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
	private SharedPreferences.Editor prefsEditor = prefs.edit();
	private String language = "en";
	public PrefsLanguageDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDialogLayoutResource(R.layout.prefs_select_language);
	}
	
    @Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		languageGroup = (RadioGroup)view.findViewById(R.id.prefs_rep_scheme_rg);
		language = prefs.getString("PREFS_KEY_LANGUAGE", language);
		// A stored code other than these four leaves no button checked, and language keeps that
		// code.
		switch (language) {
			case "en":
				languageGroup.check(R.id.prefs_radio_eng);
				break;
			case "fr":
				languageGroup.check(R.id.prefs_radio_french);
				break;
			case "es":
				languageGroup.check(R.id.prefs_radio_spanish);
				break;
			case "de":
				languageGroup.check(R.id.prefs_radio_german);
				break;
		}
		// The listener only updates the field; nothing is stored until the dialog closes.
		languageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){			
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				if (checkedId == R.id.prefs_radio_eng) 
					language = "en";
				else if (checkedId == R.id.prefs_radio_french)
					language = "fr";
				else if (checkedId == R.id.prefs_radio_spanish)
					language = "es";
				else if (checkedId == R.id.prefs_radio_german)
					language = "de";
			}
		});			
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);
		if (positiveResult) {
			// commit writes synchronously, so both values reach storage before System.exit ends
			// the process.
			prefsEditor.putString("PREFS_KEY_LANGUAGE", language).commit();
			prefsEditor.putBoolean("PREFS_LOCALE_CHANGED", true).commit();
			System.exit(0);
		}
	}	
}
