/*
 * Android preference dialog that edits the supplementary-set settings for each lift and stores
 * them in the default SharedPreferences. onBindDialogView fills the bbb_prefs layout from stored
 * values: edit boxes, the per-set list in setEntries, checkboxes, a radio group and two spinners.
 * Picking another main lift saves the boxes under the old lift's key suffix and reloads them for
 * the new lift. Closing with a positive result saves the current lift again, together with the
 * 13-week and challenge-start values. The show-sets checkbox, the challenge checkbox and a
 * user-chosen down-set lift are written as soon as they change, and outside listener classes reach
 * the private handlers through the static methods at the end.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import com.telvirex.es.fivethreeonebasic.R;

import app.adapters.WeightRepsAdapter;

import app.workout2.SetEntry;

import listeners.AddSetClickListener;
import listeners.ChallengeCheckListener;
import listeners.PercentModeListener;
import listeners.RemoveSetClickListener;
import listeners.ShowSetsCheckListener;
import listeners.SpinnerTouchListener;

import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;

public class BoringButBigPercentageDialog extends DialogPreference {
	
	/**
	 * Per-set rows for the current main lift, shared by reference with the WeightRepsAdapter built
	 * in loadSetEntries; addSet and removeSet change this list in place and then notify the
	 * adapter, and saveLiftSettings reads it back.
	 */
	ArrayList<SetEntry> setEntries = new ArrayList<SetEntry>();
 
	/**
	 * Suffix appended to every per-lift preference key; starts as the dead lift constant and is
	 * replaced on each main spinner selection.
	 */
	private String mainLift;
	private Spinner mainSpinner;
	private Spinner downSetSpinner;
	
	/**
	 * Where the challenge starts; challengeWeek is only read from preferences and written back,
	 * and saveChallengeStart stores 1 in place of any value above 4.
	 */
	private int challengeCycle = 1;
	private int challengeWeek = 1;
	
	/**
	 * Defaults for the 13-week layout, replaced by stored values in loadThirteenWeekSettings; each
	 * field ending in n pairs with thirteenWeekRepsn, its box, and the keys ending in _n.
	 */
	private int thirteenWeekPercent1 = 50;
	private int thirteenWeekPercent10 = 90;
	private int thirteenWeekPercent11 = 90;
	private int thirteenWeekPercent12 = 100;
	private int thirteenWeekPercent13 = 100;
	private int thirteenWeekPercent2 = 50;
	private int thirteenWeekPercent3 = 60;
	private int thirteenWeekPercent4 = 60;
	private int thirteenWeekPercent5 = 70;
	private int thirteenWeekPercent6 = 70;
	private int thirteenWeekPercent8 = 80;
	private int thirteenWeekPercent9 = 80;
		
	private int thirteenWeekReps1 = 10;
	private int thirteenWeekReps10 = 3;
	private int thirteenWeekReps11 = 3;
	private int thirteenWeekReps12 = 1;
	private int thirteenWeekReps13 = 1;
	private int thirteenWeekReps2 = 10;
	private int thirteenWeekReps3 = 10;
	private int thirteenWeekReps4 = 10;
	private int thirteenWeekReps5 = 10;
	private int thirteenWeekReps6 = 10;
	private int thirteenWeekReps8 = 5;
	private int thirteenWeekReps9 = 5;
	
	/**
	 * Per-week values for the current lift; when a lift has no stored key these fall back to 50
	 * percent and defaultReps.
	 */
	private int percentWeek1 = 50;
	private int percentWeek2 = 50;
	private int percentWeek3 = 50;
	private int percentWeek4 = 50;
	
	private int repsWeek1 = 10;
	private int repsWeek2 = 10;
	private int repsWeek3 = 10;
	private int repsWeek4 = 10;
	
	/**
	 * The 13-week set count is parsed as an int, while the deload count is kept as the raw box
	 * text because it is stored with putString.
	 */
	private int numberOfSets13Week = 5;
	private String numberOfSetsDeload = "5";
	
	private int defaultReps = 10;
	
	/**
	 * True only between a user touch on a spinner and the next programmatic reset, so the down-set
	 * handler can tell user picks from setSelection calls.
	 */
	private boolean spinnerTouched;

	private CheckBox showBbbCheckBox;
	
	/**
	 * Field initializers run after the super constructor returns, so getContext() already has a
	 * value here.
	 */
	private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
	/**
	 * One editor shared by all save methods; puts pile up on it until any apply or commit, which
	 * writes everything pending, not just that method's values.
	 */
	private SharedPreferences.Editor prefsEditor = prefs.edit();
	
	private EditText numberOfSets13WeekBox;
	private EditText numberOfSetsDeloadBox;
	
	private EditText startCycleBox;
	private CheckBox show13WeekCheckBox;
	
	private EditText liftPercent1Box;
	private EditText liftPercent2Box;
	private EditText liftPercent3Box;
	private EditText liftPercent4Box;
	
	private EditText liftReps1Box;
	private EditText liftReps2Box;
	private EditText liftReps3Box;
	private EditText liftReps4Box;
	
	private RadioGroup percentModeGroup;
	
	/**
	 * Set from preferences on bind and by applyPercentMode, but only written back to preferences
	 * inside saveLiftSettings.
	 */
	private boolean usePerSetPercentages;
	
	private EditText thirteenWeekPercent1Box;
	private EditText thirteenWeekPercent10Box;
	private EditText thirteenWeekPercent11Box;
	private EditText thirteenWeekPercent12Box;
	private EditText thirteenWeekPercent13Box;
	private EditText thirteenWeekPercent2Box;
	private EditText thirteenWeekPercent3Box;
	private EditText thirteenWeekPercent4Box;
	private EditText thirteenWeekPercent5Box;
	private EditText thirteenWeekPercent6Box;
	private EditText thirteenWeekPercent8Box;
	private EditText thirteenWeekPercent9Box;
	private EditText thirteenWeekReps10Box;
	private EditText thirteenWeekReps11Box;
	private EditText thirteenWeekReps12Box;
	private EditText thirteenWeekReps13Box;
	private EditText thirteenWeekReps1Box;
	private EditText thirteenWeekReps2Box;
	private EditText thirteenWeekReps3Box;
	private EditText thirteenWeekReps4Box;
	private EditText thirteenWeekReps5Box;
	private EditText thirteenWeekReps6Box;
	private EditText thirteenWeekReps8Box;
	private EditText thirteenWeekReps9Box;

	
	
	private void saveShowSets(CompoundButton buttonView, boolean isChecked) {
		// Committed at once, so this choice stays even if the dialog is later cancelled.
		prefs.edit().putBoolean("PREFS_KEY_SHOW_BBB_SETS", isChecked)
		.commit();
	}
	
	/**
	 * Handles the radio group change: per-week mode shows the per-week boxes and the set-count
	 * row, per-set mode shows the per-set list and hides that row.
	 */
	private void applyPercentMode(View view, RadioGroup group, int id) {
		if (id == R.id.use_bbb_percentages_per_week) {
			view.findViewById(R.id.lly_per_set).setVisibility(View.GONE);
			view.findViewById(R.id.lly_per_week).setVisibility(View.VISIBLE);
			view.findViewById(R.id.nr_of_sets).setVisibility(View.VISIBLE);
			
		} else if (id == R.id.use_bbb_percentages_per_set) {
			view.findViewById(R.id.lly_per_set).setVisibility(View.VISIBLE);
			view.findViewById(R.id.lly_per_week).setVisibility(View.GONE);
			view.findViewById(R.id.nr_of_sets).setVisibility(View.GONE);
		}
		
		// Any id other than the per-set button, including the per-week one, leaves per-week mode
		// selected.
		usePerSetPercentages = id == R.id.use_bbb_percentages_per_set;
		
	}
	
	/**
	 * Swaps the regular and 13-week layouts; showing the 13-week layout also shows the set-count
	 * row, and hiding it hides that row regardless of the percent mode.
	 */
	private void applyChallengeToggle(View view, CompoundButton buttonView, boolean isChecked) {
		View regular = view.findViewById(R.id.regular_bbb_lly);
		if (isChecked) {
			regular.setVisibility(View.GONE);
			view.findViewById(R.id.regular_13_bbb_lly).setVisibility(View.VISIBLE);
			view.findViewById(R.id.nr_of_sets).setVisibility(View.VISIBLE);
		} else {
			regular.setVisibility(View.VISIBLE);
			view.findViewById(R.id.regular_13_bbb_lly).setVisibility(View.GONE);
			view.findViewById(R.id.nr_of_sets).setVisibility(View.GONE);
		}
		

		// Written immediately through the shared editor, so apply() also flushes any other values
		// already put on it.
		prefsEditor.putBoolean("PREFS_13_WEEK_CHALLENGE", isChecked).apply();
	}
	
	private void loadSetEntries(View view, String lift) {
		// Older per-set keys, one per set with a default of 50, only serve to build the default
		// string when the joined key is absent.
		int[] percentages = new int[5];
		percentages[0] = prefs.getInt("m_BBB_sets_perc_1" + lift, 50);
		percentages[1] = prefs.getInt("m_BBB_sets_perc_2" + lift, 50);
		percentages[2] = prefs.getInt("m_BBB_sets_perc_3" + lift, 50);
		percentages[3] = prefs.getInt("m_BBB_sets_perc_4" + lift, 50);
		percentages[4] = prefs.getInt("m_BBB_sets_perc_5" + lift, 50);
		

		 setEntries.clear();

		// Example: with no stored keys this yields "50;50;50;50;50", so the list starts with five
		// sets of 50 percent and 10 reps.
		String defaultPieces = "" + percentages[0] + ";" + percentages[1] + ";"
				+ percentages[2] + ";" + percentages[3] + ";" + percentages[4];
		String percentagesPiecesString = prefs.getString(
				"BBB_SET_PERCENTAGES" + lift, defaultPieces);
		String repsPiecesString = prefs.getString(
				"BBB_SET_PERCENTAGES_REPS" + lift,
				"10;10;10;10;10");

		
		int[] percentagesPieces = LiftUtils.parseIntArray(percentagesPiecesString);
		int[] repsPieces = LiftUtils.parseIntArray(repsPiecesString);

		setEntries.clear();

		// The number of rows follows the percentage string; set numbers are 1-based, so piece i
		// becomes set i + 1.
		for (int i = 0; i < percentagesPieces.length; i++) {
			setEntries.add(i, new SetEntry(percentagesPieces[i], repsPieces[i],
					i + 1));
		}
		
		WeightRepsAdapter adapter = new WeightRepsAdapter(getContext(),
				R.layout.list_item_weight_reps_edit_boxes, setEntries);
		
		ListView list = (ListView) view.findViewById(R.id.list_weight_reps);
		list.setAdapter(adapter);
		// Resizes the list to its rows, presumably so it can sit inside the dialog's scrolling
		// layout without scrolling itself.
		LiftUtils.fitListViewToContent(list);
		
		
		// Both buttons get new listeners bound to this adapter and list on every reload, so they
		// always act on the current lift's rows.
		TextView rem = (TextView) view.findViewById(R.id.remove_set);
		if (rem != null) {
			rem.setOnClickListener(new RemoveSetClickListener(this, adapter,list));
		}
		
		TextView add = (TextView) view.findViewById(R.id.add_set);
		if (add != null) {
			add.setOnClickListener(new AddSetClickListener(this, adapter,list));
		}
	}
	
	private void setupSpinner(final Spinner spinner, boolean isSubsidiaryLift, final View view){
		
		// isSubsidiaryLift selects which name list fills the spinner: true for the down-set
		// spinner, false for the main one.
		final String[] liftNames = LiftUtils.getAllLiftNames(getContext(), isSubsidiaryLift);
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				getContext(), android.R.layout.simple_spinner_dropdown_item, liftNames);
		spinner.setAdapter(spinnerArrayAdapter);

		
		// A touch marks the next selection as made by the user
		spinner.setOnTouchListener(new SpinnerTouchListener(this));
		
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View itemView, int position,
					long id) {

				String lift = "";
				String preferenceConstant = "";
				
				// Positions 0 to 3 map to fixed lift codes through getLiftCodeAt; any later entry
				// uses its display name itself as the lift key.
				if (position > 3) {
					lift = liftNames[position];
				} else {
					lift = LiftUtils.getLiftCodeAt(position);
				}
				
				// The old lift's boxes are saved before mainLift changes, because loadLiftSettings
				// overwrites those same boxes with the new lift's values.
				if (spinner.getId() == R.id.spinner_main) {
					preferenceConstant = "BBB_LIFT_FOR_";
					saveLiftSettings(mainLift);
			    	mainLift = lift;
			    	loadLiftSettings(view, mainLift);

					// With no stored down-set lift, the down-set spinner defaults to the main lift
					// itself.
					String defaultDownLift = lift;
					String spinnerLift = prefs.getString(preferenceConstant + lift, defaultDownLift);
					// Cleared before the setSelection below, so the down-set handler it triggers
					// does not write the value it was just given back to preferences.
					spinnerTouched = false;

					// Translate the stored lift code to its display name
					if (!spinnerLift.equals("-")) {
						try {
							spinnerLift = getContext().getResources().getString(
								LiftUtils.getLiftNameRes(spinnerLift));

						} catch (Exception ex) {
						}
					}
					// findSpinnerPosition compares display names ignoring case; a value that
					// matches nothing, such as "-" or an untranslated code, selects position 0.
					downSetSpinner.setSelection(findSpinnerPosition(downSetSpinner, spinnerLift),true);

				} else if (spinner.getId() == R.id.spinner_down_set){
					preferenceConstant = "BBB_LIFT_FOR_";
					// Only a selection after a user touch is stored, under the current main lift's
					// key, and it is committed at once whatever the dialog's result.
					if (spinnerTouched) {
						prefs.edit()
								.putString(preferenceConstant + mainLift, lift)
								.commit();
					}
				} 
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }
		});
		
	}
	
	/**
	 * Copies the per-week boxes and the per-set rows for the given lift into the shared editor,
	 * then saves the 13-week and challenge values; all boxes must already have been found by
	 * loadLiftSettings.
	 */
	private void saveLiftSettings(String lift){
		try {
			
			// If any box text does not parse, the rest of this block is skipped and the message is
			// logged, but the 13-week and challenge values below are still saved.
			percentWeek1 = Integer.parseInt(liftPercent1Box.getText().toString());
			percentWeek2 = Integer.parseInt(liftPercent2Box.getText().toString());
			percentWeek3 = Integer.parseInt(liftPercent3Box.getText().toString());
			percentWeek4 = Integer.parseInt(liftPercent4Box.getText().toString());
			
			repsWeek1 = Integer.parseInt(liftReps1Box.getText().toString());
			repsWeek2 = Integer.parseInt(liftReps2Box.getText().toString());
			repsWeek3 = Integer.parseInt(liftReps3Box.getText().toString());
			repsWeek4 = Integer.parseInt(liftReps4Box.getText().toString());
			
			prefsEditor.putInt("m_BBB_PercentageWeek_1" + lift,percentWeek1);
			prefsEditor.putInt("m_BBB_PercentageWeek_2" + lift,percentWeek2);
			prefsEditor.putInt("m_BBB_PercentageWeek_3" + lift,percentWeek3);
			prefsEditor.putInt("m_BBB_PercentageWeek_4" + lift,percentWeek4);

			prefsEditor.putInt("m_BBB_RepsWeek_1" + lift,repsWeek1);
			prefsEditor.putInt("m_BBB_RepsWeek_2" + lift,repsWeek2);
			prefsEditor.putInt("m_BBB_RepsWeek_3" + lift,repsWeek3);
			prefsEditor.putInt("m_BBB_RepsWeek_4" + lift,repsWeek4);
		
			int[] listPercentages = new int[setEntries.size()];
			int[] listReps = new int[setEntries.size()];
			
			for (int i = 0; i < setEntries.size(); i++){
				// Each weight is narrowed to int before joining into the semicolon form that
				// loadSetEntries parses.
				listPercentages[i] = (int) setEntries.get(i).weight;
				listReps[i] = setEntries.get(i).reps;
			}
			
			String percentagesPieces = LiftUtils.joinInts(listPercentages);
			String repsPieces = LiftUtils.joinInts(listReps);

			
			// This commit also writes the per-week ints put above, since they sit on the same
			// editor.
			prefsEditor.putString("BBB_SET_PERCENTAGES" + lift, percentagesPieces).commit();
			prefsEditor.putString("BBB_SET_PERCENTAGES_REPS" + lift, repsPieces).commit();
			
			// Only put here; it reaches storage through the apply at the end of this method.
			prefsEditor.putBoolean("m_use_bbb_sets_percentages", usePerSetPercentages);
			
		} catch (Exception ex) {
			Log.e(WorkoutPrefs.PROGRAM_NAME, ex.getMessage());
		}
		
		
		// These run after the try block, so they save even when the per-lift boxes failed to
		// parse.
		saveThirteenWeekSettings();
		saveChallengeStart();
		prefsEditor.apply();
	}
	
	
/**
 * Parses the 13-week boxes into the fields and stores them; a box that fails to parse stops the
 * parsing there, leaving that field and all later ones at their loaded or default values, which
 * are then stored anyway.
 */
private void saveThirteenWeekSettings() {
		
		try {

			thirteenWeekPercent1 = Integer.parseInt(thirteenWeekPercent1Box.getText().toString());
			thirteenWeekPercent2 = Integer.parseInt(thirteenWeekPercent2Box.getText().toString());
			thirteenWeekPercent3 = Integer.parseInt(thirteenWeekPercent3Box.getText().toString());
			thirteenWeekPercent4 =  Integer.parseInt(thirteenWeekPercent4Box.getText().toString());
			thirteenWeekPercent5 = Integer.parseInt(thirteenWeekPercent5Box.getText().toString());
			thirteenWeekPercent6 = Integer.parseInt(thirteenWeekPercent6Box.getText().toString());
			thirteenWeekPercent8 = Integer.parseInt(thirteenWeekPercent8Box.getText().toString());
			thirteenWeekPercent9 = Integer.parseInt(thirteenWeekPercent9Box.getText().toString());
			thirteenWeekPercent10 = Integer.parseInt(thirteenWeekPercent10Box.getText().toString());
			thirteenWeekPercent11 = Integer.parseInt(thirteenWeekPercent11Box.getText().toString());
			thirteenWeekPercent12 = Integer.parseInt(thirteenWeekPercent12Box.getText().toString());
			thirteenWeekPercent13 = Integer.parseInt(thirteenWeekPercent13Box.getText().toString());
			
			thirteenWeekReps1 = Integer.parseInt(thirteenWeekReps1Box.getText().toString());
			thirteenWeekReps2 = Integer.parseInt(thirteenWeekReps2Box.getText().toString());
			thirteenWeekReps3 =  Integer.parseInt(thirteenWeekReps3Box.getText().toString());
			thirteenWeekReps4 = Integer.parseInt(thirteenWeekReps4Box.getText().toString());
			thirteenWeekReps5 = Integer.parseInt(thirteenWeekReps5Box.getText().toString());
			thirteenWeekReps6 = Integer.parseInt(thirteenWeekReps6Box.getText().toString());
			thirteenWeekReps8 = Integer.parseInt(thirteenWeekReps8Box.getText().toString());
			thirteenWeekReps9 = Integer.parseInt(thirteenWeekReps9Box.getText().toString());
			thirteenWeekReps10 = Integer.parseInt(thirteenWeekReps10Box.getText().toString());
			thirteenWeekReps11 = Integer.parseInt(thirteenWeekReps11Box.getText().toString());
			thirteenWeekReps12 = Integer.parseInt(thirteenWeekReps12Box.getText().toString());
			thirteenWeekReps13 = Integer.parseInt(thirteenWeekReps13Box.getText().toString());
			
			numberOfSets13Week = Integer.parseInt(numberOfSets13WeekBox.getText().toString());
			// Stored as typed, without any check that it is a number.
			numberOfSetsDeload = numberOfSetsDeloadBox.getText().toString();
			
	
		} catch (Exception ex) {

		}

		// Keys carry no lift suffix, so the 13-week table is shared by all lifts.
		prefsEditor.putInt("m_BBB_13_PercentageWeek_1",
				thirteenWeekPercent1);
		prefsEditor.putInt("m_BBB_13_PercentageWeek_2",
				thirteenWeekPercent2);
		prefsEditor.putInt("m_BBB_13_PercentageWeek_3",
				thirteenWeekPercent3);
		prefsEditor.putInt("m_BBB_13_PercentageWeek_4",
				thirteenWeekPercent4);
		prefsEditor.putInt("m_BBB_13_PercentageWeek_5",
				thirteenWeekPercent5);
		prefsEditor.putInt("m_BBB_13_PercentageWeek_6",
				thirteenWeekPercent6);
		prefsEditor.putInt("m_BBB_13_PercentageWeek_8",
				thirteenWeekPercent8);
		prefsEditor.putInt("m_BBB_13_PercentageWeek_9",
				thirteenWeekPercent9);
		prefsEditor.putInt("m_BBB_13_PercentageWeek_10",
				thirteenWeekPercent10);
		prefsEditor.putInt("m_BBB_13_PercentageWeek_11",
				thirteenWeekPercent11);
		prefsEditor.putInt("m_BBB_13_PercentageWeek_12",
				thirteenWeekPercent12);
		prefsEditor.putInt("m_BBB_13_PercentageWeek_13",
				thirteenWeekPercent13);
		
		prefsEditor.putInt("m_BBB_13_reps_1",
				thirteenWeekReps1);
		prefsEditor.putInt("m_BBB_13_reps_2",
				thirteenWeekReps2);
		prefsEditor.putInt("m_BBB_13_reps_3",
				thirteenWeekReps3);
		prefsEditor.putInt("m_BBB_13_reps_4",
				thirteenWeekReps4);
		prefsEditor.putInt("m_BBB_13_reps_5",
				thirteenWeekReps5);
		prefsEditor.putInt("m_BBB_13_reps_6",
				thirteenWeekReps6);
		prefsEditor.putInt("m_BBB_13_reps_8",
				thirteenWeekReps8);
		prefsEditor.putInt("m_BBB_13_reps_9",
				thirteenWeekReps9);
		prefsEditor.putInt("m_BBB_13_reps_10",
				thirteenWeekReps10);
		prefsEditor.putInt("m_BBB_13_reps_11",
				thirteenWeekReps11);
		prefsEditor.putInt("m_BBB_13_reps_12",
				thirteenWeekReps12);
		prefsEditor.putInt("m_BBB_13_reps_13",
				thirteenWeekReps13);
		
		prefsEditor.putInt("BBB_13_week_nr_of_sets", numberOfSets13Week);
		
		prefsEditor.putString("PREFS_BBB_NUMBER_OF_SETS", numberOfSetsDeload);
		
		prefsEditor.apply();
	}
	
	/**
	 * Parses the start cycle box; unparsable text keeps the cycle value read from preferences on
	 * bind.
	 */
	private void saveChallengeStart() {
			
		try {
			challengeCycle = Integer.parseInt(startCycleBox.getText().toString());
		} catch (Exception ex) {
		}

		
		// Example: a stored week of 5 is saved as 1, while 1 to 4 pass through unchanged.
		if (challengeWeek > 4) {
			challengeWeek = 1;
		}
		
		prefsEditor.putInt("ChallengeWeekStartedOnCycle",
				challengeCycle);
		prefsEditor.putInt("ChallengeWeekStartedOnWeek",
				challengeWeek);
		prefsEditor.apply();
	}
	
	
	/**
	 * Reads stored values with the current fields as defaults, finds the boxes and fills them;
	 * numberOfSets13WeekBox and numberOfSetsDeloadBox must be found before this call, as
	 * onBindDialogView does first.
	 */
	private void loadThirteenWeekSettings(View view) {

		thirteenWeekPercent1 = prefs.getInt("m_BBB_13_PercentageWeek_1",
				thirteenWeekPercent1);
		thirteenWeekPercent2 = prefs.getInt("m_BBB_13_PercentageWeek_2",
				thirteenWeekPercent2);
		thirteenWeekPercent3 = prefs.getInt("m_BBB_13_PercentageWeek_3",
				thirteenWeekPercent3);
		thirteenWeekPercent4 = prefs.getInt("m_BBB_13_PercentageWeek_4",
				thirteenWeekPercent4);
		thirteenWeekPercent5 = prefs.getInt("m_BBB_13_PercentageWeek_5",
				thirteenWeekPercent5);
		thirteenWeekPercent6 = prefs.getInt("m_BBB_13_PercentageWeek_6",
				thirteenWeekPercent6);
		thirteenWeekPercent8 = prefs.getInt("m_BBB_13_PercentageWeek_8",
				thirteenWeekPercent8);
		thirteenWeekPercent9 = prefs.getInt("m_BBB_13_PercentageWeek_9",
				thirteenWeekPercent9);
		thirteenWeekPercent10 = prefs.getInt("m_BBB_13_PercentageWeek_10",
				thirteenWeekPercent10);
		thirteenWeekPercent11 = prefs.getInt("m_BBB_13_PercentageWeek_11",
				thirteenWeekPercent11);
		thirteenWeekPercent12 = prefs.getInt("m_BBB_13_PercentageWeek_12",
				thirteenWeekPercent12);
		thirteenWeekPercent13 = prefs.getInt("m_BBB_13_PercentageWeek_13",
				thirteenWeekPercent13);

		thirteenWeekReps1 = prefs.getInt("m_BBB_13_reps_1", thirteenWeekReps1);
		thirteenWeekReps2 = prefs.getInt("m_BBB_13_reps_2", thirteenWeekReps2);
		thirteenWeekReps3 = prefs.getInt("m_BBB_13_reps_3", thirteenWeekReps3);
		thirteenWeekReps4 = prefs.getInt("m_BBB_13_reps_4", thirteenWeekReps4);
		thirteenWeekReps5 = prefs.getInt("m_BBB_13_reps_5", thirteenWeekReps5);
		thirteenWeekReps6 = prefs.getInt("m_BBB_13_reps_6", thirteenWeekReps6);
		thirteenWeekReps8 = prefs.getInt("m_BBB_13_reps_8", thirteenWeekReps8);
		thirteenWeekReps9 = prefs.getInt("m_BBB_13_reps_9", thirteenWeekReps9);
		thirteenWeekReps10 = prefs.getInt("m_BBB_13_reps_10",
				thirteenWeekReps10);
		thirteenWeekReps11 = prefs.getInt("m_BBB_13_reps_11",
				thirteenWeekReps11);
		thirteenWeekReps12 = prefs.getInt("m_BBB_13_reps_12",
				thirteenWeekReps12);
		thirteenWeekReps13 = prefs.getInt("m_BBB_13_reps_13",
				thirteenWeekReps13);

		thirteenWeekPercent1Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_percentage_1);

		thirteenWeekPercent2Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_percentage_2);
		thirteenWeekPercent3Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_percentage_3);
		thirteenWeekPercent4Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_percentage_4);
		thirteenWeekPercent5Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_percentage_5);
		thirteenWeekPercent6Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_percentage_6);
		thirteenWeekPercent8Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_percentage_8);
		thirteenWeekPercent9Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_percentage_9);
		thirteenWeekPercent10Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_percentage_10);
		thirteenWeekPercent11Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_percentage_11);
		thirteenWeekPercent12Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_percentage_12);
		thirteenWeekPercent13Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_percentage_13);

		thirteenWeekReps1Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_reps_1);
		thirteenWeekReps2Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_reps_2);
		thirteenWeekReps3Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_reps_3);
		thirteenWeekReps4Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_reps_4);
		thirteenWeekReps5Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_reps_5);
		thirteenWeekReps6Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_reps_6);
		thirteenWeekReps8Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_reps_8);
		thirteenWeekReps9Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_reps_9);
		thirteenWeekReps10Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_reps_10);
		thirteenWeekReps11Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_reps_11);
		thirteenWeekReps12Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_reps_12);
		thirteenWeekReps13Box = (EditText) view
				.findViewById(R.id.edit_box_BBB_13_reps_13);

		thirteenWeekPercent1Box.setText(String.valueOf(thirteenWeekPercent1));
		thirteenWeekPercent2Box.setText(String.valueOf(thirteenWeekPercent2));
		thirteenWeekPercent3Box.setText(String.valueOf(thirteenWeekPercent3));
		thirteenWeekPercent4Box.setText(String.valueOf(thirteenWeekPercent4));
		thirteenWeekPercent5Box.setText(String.valueOf(thirteenWeekPercent5));
		thirteenWeekPercent6Box.setText(String.valueOf(thirteenWeekPercent6));
		thirteenWeekPercent8Box.setText(String.valueOf(thirteenWeekPercent8));
		thirteenWeekPercent9Box.setText(String.valueOf(thirteenWeekPercent9));
		thirteenWeekPercent10Box
				.setText(String.valueOf(thirteenWeekPercent10));
		thirteenWeekPercent11Box
				.setText(String.valueOf(thirteenWeekPercent11));
		thirteenWeekPercent12Box
				.setText(String.valueOf(thirteenWeekPercent12));
		thirteenWeekPercent13Box
				.setText(String.valueOf(thirteenWeekPercent13));

		thirteenWeekReps1Box.setText(String.valueOf(thirteenWeekReps1));
		thirteenWeekReps2Box.setText(String.valueOf(thirteenWeekReps2));
		thirteenWeekReps3Box.setText(String.valueOf(thirteenWeekReps3));
		thirteenWeekReps4Box.setText(String.valueOf(thirteenWeekReps4));
		thirteenWeekReps5Box.setText(String.valueOf(thirteenWeekReps5));
		thirteenWeekReps6Box.setText(String.valueOf(thirteenWeekReps6));
		thirteenWeekReps8Box.setText(String.valueOf(thirteenWeekReps8));
		thirteenWeekReps9Box.setText(String.valueOf(thirteenWeekReps9));
		thirteenWeekReps10Box.setText(String.valueOf(thirteenWeekReps10));
		thirteenWeekReps11Box.setText(String.valueOf(thirteenWeekReps11));
		thirteenWeekReps12Box.setText(String.valueOf(thirteenWeekReps12));
		thirteenWeekReps13Box.setText(String.valueOf(thirteenWeekReps13));
		
		// Default of 5 from the field initializer applies only when the key is absent.
		numberOfSets13Week = prefs.getInt("BBB_13_week_nr_of_sets", numberOfSets13Week);
		numberOfSets13WeekBox.setText(String.valueOf(numberOfSets13Week));
		
		// The deload count defaults to the text "5" and is shown as stored, with no parsing.
		numberOfSetsDeload = prefs.getString("PREFS_BBB_NUMBER_OF_SETS", "5");
		numberOfSetsDeloadBox.setText(numberOfSetsDeload);
	}
	
	
	/**
	 * Reads the per-week and per-set values for one lift into the fields and boxes; per-week
	 * percents default to 50 and reps to defaultReps, e.g. a new lift shows 50 and 10 in all four
	 * weeks.
	 */
	private void loadLiftSettings(View view, String lift){
		
		percentWeek1 = prefs.getInt("m_BBB_PercentageWeek_1" + lift, 50);
		percentWeek2 = prefs.getInt("m_BBB_PercentageWeek_2" + lift, 50);
		percentWeek3 = prefs.getInt("m_BBB_PercentageWeek_3" + lift, 50);
		percentWeek4 = prefs.getInt("m_BBB_PercentageWeek_4" + lift, 50);
		
		liftPercent1Box = (EditText) view.findViewById(R.id.edit_box_BBB_percentage_1);
		liftPercent2Box = (EditText) view.findViewById(R.id.edit_box_BBB_percentage_2);
		liftPercent3Box = (EditText) view.findViewById(R.id.edit_box_BBB_percentage_3);
		liftPercent4Box = (EditText) view.findViewById(R.id.edit_box_BBB_percentage_4);
		
		liftPercent1Box.setText(String.valueOf(percentWeek1));
		liftPercent2Box.setText(String.valueOf(percentWeek2));
		liftPercent3Box.setText(String.valueOf(percentWeek3));
		liftPercent4Box.setText(String.valueOf(percentWeek4));

		repsWeek1 = prefs.getInt("m_BBB_RepsWeek_1" + lift, defaultReps);
		repsWeek2 = prefs.getInt("m_BBB_RepsWeek_2" + lift, defaultReps);
		repsWeek3 = prefs.getInt("m_BBB_RepsWeek_3" + lift, defaultReps);
		repsWeek4 = prefs.getInt("m_BBB_RepsWeek_4" + lift, defaultReps);
		
		
		liftReps1Box = (EditText) view.findViewById(R.id.edit_box_BBB_reps_1);
		liftReps2Box = (EditText) view.findViewById(R.id.edit_box_BBB_reps_2);
		liftReps3Box = (EditText) view.findViewById(R.id.edit_box_BBB_reps_3);
		liftReps4Box = (EditText) view.findViewById(R.id.edit_box_BBB_reps_4);
		
		liftReps1Box.setText(String.valueOf(repsWeek1));
		liftReps2Box.setText(String.valueOf(repsWeek2));
		liftReps3Box.setText(String.valueOf(repsWeek3));
		liftReps4Box.setText(String.valueOf(repsWeek4));											
		
		// Reread here so a save for the previous lift does not carry a mode the user changed but
		// that was never stored for this lift.
		usePerSetPercentages = prefs.getBoolean("m_use_bbb_sets_percentages", false);
		
		// Runs last because it replaces setEntries, which saveLiftSettings for the previous lift
		// has already read.
		loadSetEntries(view, lift);
		
	}
	
	/**
	 * Linear scan over the spinner's items; returns the first case-insensitive match, or 0 when
	 * none matches.
	 */
	private int findSpinnerPosition(Spinner spinner, String lift) {
		int position = 0;
		
		for (int i = 0; i < spinner.getCount(); i++){
			String itemAtPosition = spinner.getItemAtPosition(i).toString();
		    if(itemAtPosition.equalsIgnoreCase(lift)){
		        position = i;
		        break;
		    }
		}
		return position;
	}
	
	
	/**
	 * Drops the last row but never the only one, e.g. a size of 1 returns with nothing changed.
	 */
	private void removeSet(final WeightRepsAdapter adapter, ListView list, View v) {
		if (setEntries.size() < 2) {
			return;
		}
		
		setEntries.remove(setEntries.size() - 1);
		adapter.notifyDataSetChanged();
		LiftUtils.fitListViewToContent(list);

	}
	
	/**
	 * Appends a copy of the last row's weight and reps numbered size + 1, e.g. with five rows the
	 * new one is set 6; it needs at least one row, which removeSet keeps.
	 */
	private void addSet(final WeightRepsAdapter adapter, ListView list, View v) {
		setEntries.add(setEntries.size(), new SetEntry(
				setEntries.get(setEntries.size() - 1).weight,
				setEntries.get(setEntries.size() - 1).reps, setEntries.size() + 1));
		adapter.notifyDataSetChanged();
		LiftUtils.fitListViewToContent(list);
	}
	
	
	/**
	 * Returning false leaves the touch unconsumed, so the spinner still opens its dropdown after
	 * the flag is set.
	 */
	private boolean markSpinnerTouched(View v, MotionEvent event) {
		spinnerTouched = true;
		return false;
	}
	

	/**
	 * Sets the dialog layout and starts on the dead lift, which onBindDialogView loads first.
	 */
	public BoringButBigPercentageDialog(Context context, AttributeSet attrs) {
		 super(context, attrs);
		 setDialogLayoutResource(R.layout.bbb_prefs);
		 mainLift = WorkoutConstants.EXERCISE_DEAD_LIFT;

	}
	
	@Override
	protected void onBindDialogView(final View view) {
	    super.onBindDialogView(view);
	    showBbbCheckBox = (CheckBox) view.findViewById(R.id.show_bbb_cb);
	 	numberOfSets13WeekBox = (EditText) view.findViewById(R.id.number_of_sets_13_week_bbb);
	 	numberOfSetsDeloadBox = (EditText) view.findViewById(R.id.number_of_sets_13_week_bbb_deload);
	 	

	    	// Show-sets defaults to checked when the key has never been stored.
	    	if (prefs.getBoolean("PREFS_KEY_SHOW_BBB_SETS", true)) {
				showBbbCheckBox.setChecked(true);
			} else {
				showBbbCheckBox.setChecked(false);
			}
		showBbbCheckBox.setOnCheckedChangeListener(new ShowSetsCheckListener(this));
		
		usePerSetPercentages = prefs.getBoolean("m_use_bbb_sets_percentages", false);
		
		show13WeekCheckBox = (CheckBox) view
				.findViewById(R.id.prefs_show_13_week_challenge);
		
		 percentModeGroup = (RadioGroup) view.findViewById(R.id.prefs_bbb_rg);
		 // Listeners are attached before the stored states are applied, so check() and
		 // setChecked() below can run the same handlers and set the layout visibility.
		 percentModeGroup.setOnCheckedChangeListener(new PercentModeListener(this, view));
		show13WeekCheckBox.setOnCheckedChangeListener(new ChallengeCheckListener(this, view));
	
		// Order matters: the challenge state applied after this can make the set-count row visible
		// again, and the last visibility change wins.
		if (usePerSetPercentages) {
			percentModeGroup.check(R.id.use_bbb_percentages_per_set);
			
		} else {
			percentModeGroup.check(R.id.use_bbb_percentages_per_week);
			view.findViewById(R.id.nr_of_sets).setVisibility(View.VISIBLE);
		}

		// Restoring a stored true runs applyChallengeToggle, which writes the same value back
		// through the shared editor.
		show13WeekCheckBox.setChecked(prefs.getBoolean(
				"PREFS_13_WEEK_CHALLENGE", false));

		challengeCycle = prefs.getInt(
				"ChallengeWeekStartedOnCycle", challengeCycle);
		challengeWeek = prefs.getInt(
				"ChallengeWeekStartedOnWeek", challengeWeek);

		startCycleBox = (EditText) view.findViewById(R.id.edit_box_13_BBB_start_from_cycle);
		startCycleBox.setText(String.valueOf(challengeCycle));
	

		    	mainSpinner = (Spinner) view.findViewById(R.id.spinner_main);
		    	 downSetSpinner = (Spinner) view.findViewById(R.id.spinner_down_set);
		    	 
		    	 // Boxes are loaded before the spinners get listeners, because a main spinner
		    	 // selection saves from these boxes before reloading them.
		    	 loadLiftSettings(view, mainLift);
		    	 loadThirteenWeekSettings(view);
		    	 
		    // The down-set spinner gets its adapter first, since the main spinner's handler
		    // searches its items and sets its selection.
		    setupSpinner(downSetSpinner, true, view);
		    setupSpinner(mainSpinner, false, view);
		 	
	}
	
	   @Override
	    protected void onDialogClosed(boolean result) {
	       super.onDialogClosed(result);

	           // Only a positive close saves; values already written on toggles, down-set picks or
	           // main lift switches stay stored even when the dialog is cancelled.
	           if (result) {
	        	  saveLiftSettings(mainLift);
	          }
		   }
	

	   // Entry points used by the listener classes
	   public static boolean onSpinnerTouch(BoringButBigPercentageDialog bbbPrefs,
				View v, MotionEvent event) {
			return bbbPrefs.markSpinnerTouched(v, event);
			
		}

	/**
	 * Bridges to the private removeSet; the view argument is passed along without being used.
	 */
	public static void removeSetFromListener(BoringButBigPercentageDialog bbbPrefs,
			WeightRepsAdapter weightRepsAdapter, ListView list, View v) {
		bbbPrefs.removeSet(weightRepsAdapter,list, v);		
	}
	
	public static void addSetFromListener(BoringButBigPercentageDialog bbbPrefs,
			WeightRepsAdapter weightRepsAdapter, ListView list, View v) {
		bbbPrefs.addSet(weightRepsAdapter,list, v);		
	}

	/**
	 * Bridges to applyPercentMode, so a radio change only updates visibility and
	 * usePerSetPercentages, and nothing is stored until a save.
	 */
	public static void onPercentModeChanged(BoringButBigPercentageDialog bbbPercentageDialog, View view, RadioGroup group,
			int checkedId) {
		bbbPercentageDialog.applyPercentMode(view, group, checkedId);	
		
	}

	public static void onShowSetsChanged (BoringButBigPercentageDialog bbbPercentageDialog, CompoundButton buttonView,
			boolean isChecked) {
		bbbPercentageDialog.saveShowSets(buttonView,isChecked);
		
	}

	public static void onChallengeToggled(BoringButBigPercentageDialog bbbPercentageDialog, View view, CompoundButton buttonView,
			boolean isChecked) {
		bbbPercentageDialog.applyChallengeToggle(view,buttonView, isChecked);
		
	}

}
