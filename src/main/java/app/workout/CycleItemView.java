/*
 * Builds one list row that summarises a training cycle: a title with the cycle number, a start and
 * completion date line, and four lift rows. Each lift row shows a target max and, once recorded,
 * the achieved week-3 one-rep max. The constructor reads the lift order, the training-max
 * percentage and the setup version from default shared preferences. It then calls setRow for each
 * slot and setDates, and both query the WorkoutDatabase it was given. Each order preference picks
 * an index into parallel arrays of exercise names, progress values and icons, so the four rows
 * follow the user's chosen order.
 */
package app.workout;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvirex.es.fivethreeonebasic.R;

import app.workout.db.WorkoutDatabase;
import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;

public class CycleItemView extends LinearLayout {
	WorkoutDatabase database;
	/**
	 * Set only when the stored setup version is above 11.2; setRow then divides the stored
	 * training max by maxPercent/100 to show the full max.
	 */
	private boolean highVersion;
	/**
	 * Percentage of the full max that the training max represents; stays 90 unless the preference
	 * parses to another integer.
	 */
	private int maxPercent = 90;

	public CycleItemView(WorkoutDatabase database, Context context,
			int cycleId, int of_DL, int of_BP, int of_MP, int of_SQ) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.list_item_cycle, this);

		this.database = database;
		// Identity order by default; every stored value must lie in 0..3 because it indexes
		// four-element arrays, otherwise the lookups below throw.
		int[] liftOrder = { 0, 1, 2, 3 };

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);

		liftOrder[0] = sp.getInt("m_workout_order_1", liftOrder[0]);
		liftOrder[1] = sp.getInt("m_workout_order_2", liftOrder[1]);
		liftOrder[2] = sp.getInt("m_workout_order_3", liftOrder[2]);
		liftOrder[3] = sp.getInt("m_workout_order_4", liftOrder[3]);

		try {
			// The preference is stored as text, so a non-numeric value falls back to 90.
			maxPercent = Integer.parseInt(sp.getString("KEY_PREFS_TRAINING_MAX_PRECENTAGE", "90"));
		} catch(Exception ignored){
			maxPercent = 90;
		}

		// A missing key reads as 11, which leaves highVersion false.
		if (sp.getFloat(WorkoutConstants.PREF_SETUP_VERSION, 11) > 11.2) {
			highVersion = true;
		}
		ImageView img0 = (ImageView) v.findViewById(R.id.cycle_img_0);
		ImageView img1 = (ImageView) v.findViewById(R.id.cycle_img_1);
		ImageView img2 = (ImageView) v.findViewById(R.id.cycle_img_2);
		ImageView img3 = (ImageView) v.findViewById(R.id.cycle_img_3);

		TextView rmVal0 = (TextView) v.findViewById(R.id.cycle_list_target_0);
		TextView rmVal1 = (TextView) v.findViewById(R.id.cycle_list_target_1);
		TextView rmVal2 = (TextView) v.findViewById(R.id.cycle_list_target_2);
		TextView rmVal3 = (TextView) v.findViewById(R.id.cycle_list_target_3);

		TextView rmValCompleted0 = (TextView) v
				.findViewById(R.id.cycle_list_actual_0);
		TextView rmValCompleted1 = (TextView) v
				.findViewById(R.id.cycle_list_actual_1);
		TextView rmValCompleted2 = (TextView) v
				.findViewById(R.id.cycle_list_actual_2);
		TextView rmValCompleted3 = (TextView) v
				.findViewById(R.id.cycle_list_actual_3);

		TextView cycleIDTextView = (TextView) v
				.findViewById(R.id.cycle_list_item_titleTextView);
		cycleIDTextView.setText(getResources().getString(R.string.cycle_nr)
				+ " " + cycleId);




		String[] exerciseName = new String[] {
				WorkoutConstants.EXERCISE_DEAD_LIFT,
				WorkoutConstants.EXERCISE_BENCH_PRESS,
				WorkoutConstants.EXERCISE_SQUAT,
				WorkoutConstants.EXERCISE_MILITARY_PRESS };

		// Reordered from the constructor's DL, BP, MP, SQ parameters so that index 2 is squat and
		// 3 is military press, lining up with exerciseName and mImgRed.
		int[] dlbpmpsqIndec = { of_DL, of_BP, of_SQ, of_MP };

		// For example, liftOrder[0] = 2 puts squat with of_SQ in the first row.
		setRow(rmVal0, rmValCompleted0, cycleId,
				exerciseName[liftOrder[0]], dlbpmpsqIndec[liftOrder[0]]);
		setRow(rmVal1, rmValCompleted1, cycleId,
				exerciseName[liftOrder[1]], dlbpmpsqIndec[liftOrder[1]]);
		setRow(rmVal2, rmValCompleted2, cycleId,
				exerciseName[liftOrder[2]], dlbpmpsqIndec[liftOrder[2]]);
		setRow(rmVal3, rmValCompleted3, cycleId,
				exerciseName[liftOrder[3]], dlbpmpsqIndec[liftOrder[3]]);

		setDates(cycleId);

		int[] mImgRed = { R.drawable.ic_action_dl_red,
				R.drawable.ic_action_bp_red, R.drawable.ic_action_sq_red,
				R.drawable.ic_action_op_red };

		img0.setImageDrawable(getResources().getDrawable(
				mImgRed[liftOrder[0]]));
		img1.setImageDrawable(getResources().getDrawable(
				mImgRed[liftOrder[1]]));
		img2.setImageDrawable(getResources().getDrawable(
				mImgRed[liftOrder[2]]));
		img3.setImageDrawable(getResources().getDrawable(
				mImgRed[liftOrder[3]]));
	}

	/**
	 * Null dates from the database become "-", so a single marker drives every branch below.
	 */
	private void setDates(int cycleId) {

		TextView cycleDateStartTextView = (TextView) findViewById(R.id.cycle_list_item_dateTextView);
		String notStared = getResources().getString(R.string.Not_Started);
		String dateStartedOn = getResources().getString(R.string.Started_on);
		String dateCompletedOn = getResources().getString(R.string.Completed_on);
		
		String firstTrainingDate = database.getFirstDateOfCycle(cycleId);
		String lastTrainingDate = database.getLastDateOfCycle(cycleId);

		if (firstTrainingDate == null) {
			firstTrainingDate = "-";
		}

		if (firstTrainingDate.equals("-")) {
			cycleDateStartTextView.setText(notStared);
		} else {
			cycleDateStartTextView.setText(dateStartedOn
					+ " " + LiftUtils.formatDateLong(LiftUtils.parseDate(firstTrainingDate)));
		}

		TextView cycleDateCompletedTextView = (TextView) findViewById(R.id.cycle_list_item_dateEndTextView);

		if (lastTrainingDate == null) {
			lastTrainingDate = "-";
		}

		String completedText;
		// Completion text needs both dates; for example, a first date with no last date gives
		// "Started on ..." and an empty completion line.
		if (lastTrainingDate.equals("-") || firstTrainingDate.equals("-")) {
			completedText = "";
		} else {
			completedText = dateCompletedOn
					+ " " + LiftUtils.formatDateLong(LiftUtils.parseDate(lastTrainingDate));
		}

		if (!firstTrainingDate.equals("-") && lastTrainingDate.equals("-")) {
			// started do nothing
		} else if (firstTrainingDate == "-" && lastTrainingDate == "-") {
			cycleDateStartTextView.setVisibility(View.GONE);
			cycleDateCompletedTextView.setVisibility(View.GONE);
		}

		// Always set, so a cycle that is not completed shows an empty string rather than stale
		// text.
		cycleDateCompletedTextView.setText(completedText);
	}

	/**
	 * -1 marks "no achieved value": the week-3 one-rep max is only queried once the lift's
	 * progress value has reached this cycle.
	 */
	private void setRow(TextView rmValWanted, TextView rmValCompleted,
			int cycleID, String exersizeName, int of_dlbpmpsq) {
		double oneRmCompleted = -1;
		if (of_dlbpmpsq >= cycleID)
			oneRmCompleted = database.getOneRMOfWeek3(exersizeName, cycleID);

		double oneRmCompletedFloored = Math.floor(oneRmCompleted);

		float tmWanted = database.getTrainingMaxOfWeek3(exersizeName, cycleID);
		// With maxPercent 90, a stored 90 becomes floor(90 / 0.9) = 100.
		if (highVersion)
			tmWanted = (float) Math.floor(tmWanted / (maxPercent/100F));

		// without a recorded training max, fall back to the stored max of the cycle
		double tmWantedFloored = Math.floor(tmWanted <= 0
				? WorkoutPrefs.getMaxForCycle(getContext(), exersizeName, cycleID)
				: tmWanted);

		// The target falls back to WorkoutPrefs.getMaxForCycle when the stored value is zero or
		// negative.
		rmValWanted.setText(String.valueOf(Math.round(tmWantedFloored)));

		// The unfloored achieved value is compared with the floored target; with a target of 100,
		// 100.4 shows 100 in green and 99.5 shows 99 in the accent colour.
		if (oneRmCompletedFloored != -1
				&& oneRmCompleted >= tmWantedFloored) {
			rmValCompleted.setText(String.valueOf(Math
					.round(oneRmCompletedFloored)));
			rmValCompleted.setTextColor(getResources().getColor(R.color.lightgreen));
		}

		// When no achieved value was fetched, neither branch runs and the achieved view keeps its
		// layout text.
		if (oneRmCompletedFloored != -1
				&& oneRmCompleted < tmWantedFloored) {
			rmValCompleted.setText(String.valueOf(Math
					.round(oneRmCompletedFloored)));
			rmValCompleted.setTextColor(getResources().getColor(R.color.colorAccent));
		}

	}
}
