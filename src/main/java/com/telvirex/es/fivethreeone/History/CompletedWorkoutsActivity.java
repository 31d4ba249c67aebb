/*
 * Shows the workouts recorded for one day, found by the DATE and DATE_STR extras, as a scrolling
 * column of workout cards with optional totals, notes and a date editor, and lets the user move,
 * delete or extend that day's record. onCreate reads the day's sessions and uses the first one's
 * routine id to pick one of two loaders. Both loaders clear the column, rebuild it from the
 * database, add up totalWeight and workoutSummary, and copy the session's cycle, week, id,
 * timestamp and rest values into fields. An exercise picked in SelectExerciseActivity later reuses
 * those fields, so its card joins the last loaded session. Changing the date, deleting a session
 * or clearing the day writes to the database, sets result 907 and closes the screen.
 */
package com.telvirex.es.fivethreeone.History;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;

import app.workout.WorkoutCard;
import app.workout.db.WorkoutDatabase;
import app.workout2.AdditionalExercise;
import app.workout2.AssistantInfo;
import app.workout2.OngoingWorkout;

import com.telvirex.es.fivethreeone.Templates.WorkoutActivityBase;
import com.telvirex.es.fivethreeone.WorkOuts.SelectExerciseActivity;
import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Gets toolbar setup, timers, snackbars and the set-checked handler given to every card from
 * WorkoutActivityBase.
 */
public class CompletedWorkoutsActivity extends WorkoutActivityBase {

	/**
	 * Holds the result of the latest session query in loadAllSets; after the loop, its size alone
	 * decides whether the totals row is added.
	 */
	ArrayList<OngoingWorkout> assistanceSets = new ArrayList<OngoingWorkout>();

	LinearLayout workoutsLayout;
	/**
	 * Reset by each loader, then raised by every loaded card's computeTotalWeight, truncated to
	 * int per card.
	 */
	int totalWeight = 0;

	/**
	 * Human-readable date used for the title and the date editor label; dateString below is the
	 * key for every database query.
	 */
	String displayDate;

	String		dateString;
	private WorkoutDatabase workoutDb;
	private int pickerYear;
	private int pickerMonth;
	private int pickerDay;
	private Activity hostActivity = null;
	private ScrollView scrollView2;
	/**
	 * Filled only by loadWorkoutSets; removeExerciseView drops cards from it so it matches the
	 * layout.
	 */
	private ArrayList<WorkoutCard> exerciseViews = new ArrayList<WorkoutCard>();
	/**
	 * Date written by saveWorkout and printed by shareWorkout; onCreate parses it from dateString,
	 * and a valid picked date replaces it.
	 */
	private Date workoutDate2 = new Date();
	String weightUnit2;
	SharedPreferences prefs2;
	/**
	 * Appended to by every loaded card and never cleared, so the shared text lists cards in load
	 * order.
	 */
	private String workoutSummary = "";
	/**
	 * These session fields are overwritten by each loaded session, so they hold the last one; if
	 * the day has none, they keep these defaults, and a new card added in onActivityResult gets
	 * sessionId -1.
	 */
	private int setState = 1;
	private int setType = 0;
	/**
	 * Taken from the day's first session in onCreate; the default -1 keeps the totals row out of
	 * the layout.
	 */
	private long durationSeconds = -1;
	private int cycleNr = -1;
	private int weekNr = -1;
	private int sessionId = -1;
	private long sessionTimestamp = -1;
	/**
	 * Parsed from preferences in onCreate with 90 as fallback; only the older training-max header
	 * text uses it.
	 */
	private int trainingMaxPercent = 90;
	/**
	 * A checked box hides the notes body and an unchecked one shows it; buttonView is never read,
	 * which is why addNotesCard can pass null for its first call.
	 */
	private static void setNotesContentVisible(View v, CompoundButton buttonView, boolean isChecked) {
		View notesContent = v.findViewById(R.id.notesContent);
		int vis = View.GONE;
		if(!isChecked){
			vis = View.VISIBLE;
		}
		notesContent.setVisibility(vis);
	}

	/**
	 * The dialog always opens on today's date, not the workout's date; v is the change-date view
	 * whose label onDatePicked updates.
	 */
	private void showDatePicker(final View v) {
		// Get Current Date
		final Calendar c = Calendar.getInstance();
		pickerYear = c.get(Calendar.YEAR);
		pickerMonth = c.get(Calendar.MONTH);
		pickerDay = c.get(Calendar.DAY_OF_MONTH);
		android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(this,
				(picker, year, month, day) -> onDatePicked(v, picker, year, month, day), pickerYear, pickerMonth, pickerDay);
		datePickerDialog.show();
	}
	/**
	 * Builds the header shown above a 5/3/1 session: lift image, cycle and week labels, and a
	 * training-max line whose format depends on the stored setup version.
	 */
	private View buildSessionHeader(OngoingWorkout savedWorkout) {

		int imgId = LiftUtils.getLiftImageRes(savedWorkout.getName());

		View headerView = null;
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = mInflater.inflate(R.layout.header_view, null);

		ImageView lifterImage = (ImageView) headerView.findViewById(R.id.work_out_image_id);
			// The image is shown only on API 22 and up and only when the lift name maps to a
			// drawable; otherwise the layout's default visibility stays.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
					&& imgId != -1) {
				lifterImage.setVisibility(View.VISIBLE);
				lifterImage.setImageResource(imgId);
			}

			// Replace placeholder with text content
			String cycleText = String.format(getResources().getString(R.string.label_cycle_nr),
					savedWorkout.getCycleNr());
			String weekText = String.format(getResources().getString(R.string.week_nr_work_out_fragment),
					savedWorkout.getWeekNr());
			LinearLayout trainingMaxLayout = (LinearLayout) headerView.findViewById(R.id.Layout_id2);
			TextView trainingMaxCircle = (TextView) trainingMaxLayout.findViewById(R.id.cycle_head_id);
			trainingMaxCircle.setText(cycleText);

			TextView weekCircle = (TextView) trainingMaxLayout.findViewById(R.id.week_head_id);
			weekCircle.setText(weekText);

			int localTrainingMax = (int) savedWorkout.getTrainingMax();
			float roundedtrainingMax = savedWorkout.getRoundedTrainingMax();

			String trainingMaxText = String.format(getResources().getString(R.string.training_max),
					localTrainingMax);
			TextView trainingMaxTv = (TextView) trainingMaxLayout.findViewById(R.id.week_training_max_id);
			// A missing setup version reads as 11.0, so such installs take the older branch with
			// both labels.
			float versionName = prefs2.getFloat(
					WorkoutConstants.PREF_SETUP_VERSION, 11.0f);
			if (versionName > 11.2)
			{
				trainingMaxText = "TM " + Math.round(roundedtrainingMax);
			} else {
				// Integer math truncates the percentage: a training max of 205 at 90 percent gives
				// 18450 / 100 = 184.
				trainingMaxText += "         TM " + (localTrainingMax * trainingMaxPercent / 100);
			}

			trainingMaxTv.setText(trainingMaxText);

		return headerView;
	}

	/**
	 * Adds the row that shows the date and offers change, save and delete; a timestamp of zero or
	 * less means there is nothing to re-date, so no row is added.
	 */
	private void addDateEditor(long oSessionId, long oWorkoutTimeStamp) {

		if(oWorkoutTimeStamp<=0)
			return;

		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View changeDateView = mInflater.inflate(R.layout.change_date, null);
		TextView workoutDateTv = (TextView) changeDateView.findViewById(R.id.tab1_workOut_date_tv);
		ImageView changeDateIv = (ImageView) changeDateView.findViewById(R.id.tab1_workOut_change_date_iv);
		ImageView saveIv = (ImageView) changeDateView.findViewById(R.id.applyDataChange);
		ImageView deleteSessionIv = (ImageView) changeDateView.findViewById(R.id.delete_session);

		workoutDateTv.setText(displayDate);

		changeDateIv.setOnClickListener(v -> onChangeDateClicked(changeDateView, v));

		// The timestamp is captured here, so save updates that session even if later loads change
		// sessionTimestamp.
		saveIv.setOnClickListener(v -> saveWorkout(oWorkoutTimeStamp, v));

		// Deletion is keyed by the session id passed in, which confirmDeleteWorkout hands to
		// deleteWorkoutsByMainId.
		deleteSessionIv.setOnClickListener(v -> confirmDeleteClick(oSessionId, v));

		workoutsLayout.addView(changeDateView);
	}

	/**
	 * Adds a collapsible notes card for the session, with a save button for the text and a rating
	 * bar that saves on every change.
	 */
	private void addNotesCard(OngoingWorkout savedWorkout){
		String notes = savedWorkout.getNotes();
		float rating = savedWorkout.getRating();
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View notesView = mInflater.inflate(R.layout.notes, null);

		ImageView saveNotes = (ImageView) notesView.findViewById(R.id.save_notes);

		EditText editText = (EditText) notesView.findViewById(R.id.notes);
		editText.setText(notes);
		CheckBox notesLabel = (CheckBox) notesView.findViewById(R.id.header_card_name);
		// Starts checked, and the explicit call applies that state, so the notes body begins
		// hidden before the listener exists.
		notesLabel.setChecked(true);
		setNotesContentVisible(notesView,null,true);
		notesLabel.setOnCheckedChangeListener((buttonView, isChecked) ->
				setNotesContentVisible(notesView, buttonView, isChecked));

		saveNotes.setOnClickListener(v -> saveNotes(editText, savedWorkout, v));

		// RatingBar
		RatingBar ratingBar = (RatingBar) notesView.findViewById(R.id.ratingBar);
		// The stored rating is set before the listener is attached, so filling it in does not
		// write back to the database.
		ratingBar.setRating(rating);
		ratingBar.setOnRatingBarChangeListener((bar, newRating, fromUser) ->
				saveRating(savedWorkout, bar, newRating, fromUser));



		workoutsLayout.addView(notesView);
	}
	/**
	 * Loader used when the day's first session has a routine id above 1: it shows every workout
	 * for the date as a flat list, followed by one date editor for savedWorkout and the totals
	 * row.
	 */
	private void loadWorkoutSets(OngoingWorkout savedWorkout) {
		totalWeight = 0;
		workoutsLayout.removeAllViews();
		boolean hideOldWorkouts = prefs2.getBoolean("ALLOW_OVERRIDE", true);
		ArrayList<OngoingWorkout> mainLifts = workoutDb.getWorkoutsByDate(dateString);
		for(int i=0; i < mainLifts.size();i++)
		{
			OngoingWorkout workout = mainLifts.get(i);
			// Session fields come from savedWorkout, not from the current row, so every iteration
			// stores the same values.
			sessionId = (int) savedWorkout.getSessionId();
			sessionTimestamp = savedWorkout.getMainId();
			setType = savedWorkout.getRoutineId();
			setState = savedWorkout.getExerciseId();

			WorkoutCard exerciseCard = new WorkoutCard(getBaseContext(), workoutDb, this);
			int catId = workout
					.getIs531();
			String exName = workout.getName();
			float w[] = workout.getWeights();
			int r[] = workout.getReps();
			long mWorkoutId = workout.getRowId();
			String notes = workout.getNotes();
			boolean keepWeightList[] = workout.getChecked();
			// Rows flagged as 5/3/1 (getIs531 == 1) get their one-rep max and a lift icon; other
			// rows get 0 and -1, and only they are given a remove listener.
			if (catId == 1) {
				exerciseCard.loadWorkout(exName, w, r,
						mWorkoutId,
						notes, keepWeightList, true,
						workout.getMaxOneRm(), workout.getWeightUnit(), workout.getBarWeight(), workout.getCycleNr(),
						workout.getWeekNr(), workout.getIs531(), workout.getCategory(), workout.getSessionId(),
						exerciseIconRes(workout.getName()), workout.getDate(),workout.getMultiplier(),-1);
			}else {
				exerciseCard.loadWorkout(exName, w, r,
						mWorkoutId,
						notes, keepWeightList, true,
						0, workout.getWeightUnit(), workout.getBarWeight(), workout.getCycleNr(),
						workout.getWeekNr(), workout.getIs531(), workout.getCategory(), workout.getSessionId(),-1,workout.getDate(),workout.getMultiplier(),-1);
				exerciseCard.setOnExerciseRemovedListener(() -> removeExerciseView(exerciseCard));
			}
			exerciseCard.setStartTime(sessionTimestamp);

			exerciseCard.setTarget(setType);
			exerciseCard.setRestSeconds( setState);
			exerciseCard.setLevel(2);

			workoutSummary += workout.getSummary();
			totalWeight += (int) exerciseCard.computeTotalWeight();
			// With ALLOW_OVERRIDE unset or true, cards are shown expanded.
			exerciseCard.setCollapsed(!hideOldWorkouts);


			exerciseCard.setOnSetCheckedListener((restSeconds, exerciseName, setIndex) -> onLiftSetChecked(restSeconds));
			exerciseViews.add(exerciseCard);
			workoutsLayout.addView(exerciseCard);	
		}
		addDateEditor(savedWorkout.getSessionId(),savedWorkout.getMainId());

		// The totals row is requested only when at least one card was loaded; addTotalsRow may
		// still skip it.
		if (mainLifts.size() > 0) {
			addTotalsRow(false);
		}
	}
	/**
	 * Adds total weight and duration; main531 means a header sits at index 0, so a totals-first
	 * insert goes to index 1 below it.
	 */
	private void addTotalsRow(boolean main531){
		LayoutInflater mInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View totalWeightView = mInflater.inflate(R.layout.totalweight, null);
		TextView totalWeightTextView = (TextView) totalWeightView
				.findViewById(R.id.total_weight);
		totalWeightTextView.setText(String.valueOf(totalWeight));
		TextView weightUnitTextView = (TextView) totalWeightView
				.findViewById(R.id.total_weights_unit);
		weightUnitTextView.setText(weightUnit2);
		TextView totalTimeTextView = (TextView) totalWeightView
				.findViewById(R.id.total_time);
		// Duration split into hours, minutes and seconds: 3725 seconds gives 3725 % 60 = 5, 62 %
		// 60 = 2, 1 hour, shown as 1:02:05; hours wrap at 60.
		long seconds = durationSeconds;
		long sec =  seconds % 60;
		long min = (seconds / 60) % 60;
		long hour = ((seconds / 60) / 60) %60;
		String timeDurationString = String.format("%01d:%02d:%02d",hour,min,sec);
		totalTimeTextView.setText(timeDurationString);
		// The whole row, weight included, is added only when a positive duration was recorded;
		// otherwise it is inflated and dropped.
		if(durationSeconds>0) {
			View v = totalWeightView.findViewById(R.id.total_time_lly);
			v.setVisibility(View.VISIBLE);
			boolean showTotalsFirst = prefs2.getBoolean(
					"SHOW_TOTALS_FIRST", false);
			if (showTotalsFirst) {
				workoutsLayout.addView(totalWeightView,(main531)?1:0);// top
			} else {
				workoutsLayout.addView(totalWeightView);
			}
		}

	}
	/**
	 * Loader used when the first session's routine id is 1 or less: for each session of the day it
	 * adds an optional header, the session's sets, the exercises tied to it, a notes card and a
	 * date editor, then the loose exercises and the totals row.
	 */
	private void loadAllSets() {
		totalWeight = 0;
		workoutsLayout.removeAllViews();
		ArrayList<OngoingWorkout> mainLifts = workoutDb
				.getWorkoutsForDate(dateString);// workouts
		// for a specific date
		// Assistance data must be appended after the main workout data....
		boolean main531 = true;
		boolean cont = true;
		// cont turns false after a routine-4 session, so later sessions of the day are not shown.
		for (int i = 0; i < mainLifts.size() && cont; i++) {
			OngoingWorkout savedWorkout = mainLifts.get(i);
			cycleNr = savedWorkout.getCycleNr();
			weekNr = savedWorkout.getWeekNr();
			sessionId = (int) savedWorkout.getSessionId();
			sessionTimestamp =savedWorkout.getMainId();
			setType = savedWorkout.getRoutineId();
			setState = savedWorkout.getExerciseId();

			// Routine 1 queries by main id including the main lift, and clears main531 so no
			// header is built.
			if (savedWorkout.getRoutineId() == 1) {
				long sessionId = savedWorkout.getMainId();
				boolean includeMainLift = true;
				assistanceSets = workoutDb.getWorkouts531ByDate(dateString,
						sessionId, includeMainLift);
				main531 = false;
			} else if (savedWorkout.getRoutineId() != 4) {
				long sessionId = savedWorkout.getSessionId();
				boolean includeMainLift = false;
				assistanceSets = workoutDb.getWorkouts531ByDate(dateString,
						sessionId, includeMainLift);
			} else {
				long sessionId = savedWorkout.getMainId();
				boolean includeMainLift = true;
				cont = false;
				assistanceSets = workoutDb.getWorkouts531ByDate(dateString,
						sessionId, includeMainLift);
				main531 = false;
			}

			// A session whose query returns nothing gets no cards, notes card or date editor.
			if (assistanceSets.size() > 0) {
				// The header is built from the first row flagged as 5/3/1; if no row has the flag,
				// no header is added.
				if (main531) {
					for (int j = 0; j < assistanceSets.size(); j++) {
						OngoingWorkout currentWorkout = assistanceSets.get(j);
						if (currentWorkout.getIs531() == 1) {
							View mainLiftHeader = buildSessionHeader(currentWorkout);
							workoutsLayout.addView(mainLiftHeader);
							break;
						}
					}
				}
				for (int j = 0; j < assistanceSets.size(); j++) {
					OngoingWorkout currentWorkout = assistanceSets.get(j);

					WorkoutCard exerciseCard = new WorkoutCard(
							getApplicationContext(), workoutDb, this);

					exerciseCard.loadWorkout(currentWorkout.getName(),
							currentWorkout.getWeights(),
							currentWorkout.getReps(),
							currentWorkout.getRowId(),
							currentWorkout.getNotes(),
							currentWorkout.getChecked(), true,
							currentWorkout.getTrainingMax(), currentWorkout.getWeightUnit(), currentWorkout.getBarWeight(), currentWorkout.getCycleNr(),
							currentWorkout.getWeekNr(), currentWorkout.getIs531(), currentWorkout.getCategory(), currentWorkout.getSessionId(),
							exerciseIconRes(currentWorkout.getName()),currentWorkout.getDate(),currentWorkout.getMultiplier(),currentWorkout.getChallengeWeekIndex());

					exerciseCard.setStartTime(sessionTimestamp);
					exerciseCard.setTarget(setType);
					exerciseCard.setRestSeconds( setState);
					exerciseCard.setLevel(2);
					exerciseCard.setOnSetCheckedListener((restSeconds, exerciseName, setIndex) -> onLiftSetChecked(restSeconds));
					exerciseCard.setOnExerciseRemovedListener(() -> workoutsLayout.removeView(exerciseCard));

					workoutsLayout.addView(exerciseCard);
					totalWeight += (int) exerciseCard.computeTotalWeight();
					workoutSummary += currentWorkout.getSummary();
				}
				// Exercises stored with this session's id as their main id are listed after the
				// session's own sets.
				ArrayList<OngoingWorkout> sessionAdditions = workoutDb.getWorkoutsByDateAndMainId(dateString, savedWorkout.getSessionId());
				if (!cont) {
					sessionAdditions = workoutDb.getWorkoutsByDateAndMainId(dateString, savedWorkout.getSessionId());
				}
				for (int j = 0; j < sessionAdditions.size(); j++) {
					OngoingWorkout currentWorkout = sessionAdditions.get(j);

					WorkoutCard exerciseCard = new WorkoutCard(
							getApplicationContext(), workoutDb, this);

					exerciseCard.loadWorkout(currentWorkout.getName(),
							currentWorkout.getWeights(),
							currentWorkout.getReps(),
							currentWorkout.getRowId(),
							currentWorkout.getNotes(),
							currentWorkout.getChecked(), true,
							currentWorkout.getTrainingMax(), currentWorkout.getWeightUnit(), currentWorkout.getBarWeight(), currentWorkout.getCycleNr(),
							currentWorkout.getWeekNr(), currentWorkout.getIs531(), currentWorkout.getCategory(), currentWorkout.getSessionId(),
							exerciseIconRes(currentWorkout.getName()),currentWorkout.getDate(),currentWorkout.getMultiplier(),currentWorkout.getChallengeWeekIndex());

					exerciseCard.setOnSetCheckedListener((restSeconds, exerciseName, setIndex) -> onLiftSetChecked(restSeconds));
					exerciseCard.setStartTime(sessionTimestamp);
					exerciseCard.setTarget(setType);
					exerciseCard.setRestDuration(setState);
					exerciseCard.setLevel(2);
					exerciseCard.setOnExerciseRemovedListener(() -> workoutsLayout.removeView(exerciseCard));

					workoutsLayout.addView(exerciseCard);
					totalWeight += (int) exerciseCard.computeTotalWeight();
					workoutSummary += currentWorkout.getSummary();
				}
				// Notes, rating and the date editor belong to the session row from
				// getWorkoutsForDate, not to its sets.
				addNotesCard(savedWorkout);
				addDateEditor(savedWorkout.getSessionId(),savedWorkout.getMainId());
			}
		}

		// Exercises with main id -1 belong to no session; they are appended after all sessions and
		// still get the last session's timing fields.
		ArrayList<OngoingWorkout> additions = workoutDb.getWorkoutsByDateAndMainId(this.dateString, -1);
		for(int i =0; i<additions.size();i++){
			OngoingWorkout currentWorkout = additions.get(i);

			WorkoutCard exerciseCard = new WorkoutCard(getApplicationContext(), workoutDb, this);

			exerciseCard.loadWorkout(currentWorkout.getName(),
					currentWorkout.getWeights(),
					currentWorkout.getReps(),
					currentWorkout.getRowId(),
					currentWorkout.getNotes(),
					currentWorkout.getChecked(), true,
					currentWorkout.getTrainingMax(), currentWorkout.getWeightUnit(), currentWorkout.getBarWeight(), currentWorkout.getCycleNr(),
					currentWorkout.getWeekNr(), currentWorkout.getIs531(), currentWorkout.getCategory(), currentWorkout.getSessionId(),
					exerciseIconRes(currentWorkout.getName()), currentWorkout.getDate(),currentWorkout.getMultiplier(),currentWorkout.getChallengeWeekIndex());
			exerciseCard.setOnSetCheckedListener((restSeconds, exerciseName, setIndex) -> onLiftSetChecked(restSeconds));
			exerciseCard.setStartTime(sessionTimestamp);
			exerciseCard.setTarget(setType);
			exerciseCard.setRestDuration(setState);
			exerciseCard.setLevel(2);
			exerciseCard.setOnExerciseRemovedListener(() -> workoutsLayout.removeView(exerciseCard));

			workoutsLayout.addView(exerciseCard);
			totalWeight += (int) exerciseCard.computeTotalWeight();
			workoutSummary += currentWorkout.getSummary();

		}
		// Depends only on the last session's query, so the totals can be skipped even if earlier
		// sessions or loose exercises added weight.
		if (assistanceSets.size() > 0) {
			addTotalsRow(main531);
		}
	}


	/**
	 * Maps the four main lift names, matched exactly and case-sensitively, to icons; any other
	 * name gives -1, the same value passed for cards without an icon.
	 */
	private int exerciseIconRes(String exerciseName) {
		int exerciseImgId=-1;
		switch(exerciseName){
			case("Bench Press"):
				exerciseImgId = R.drawable.ic_action_bp_red;
				break;
			case("Dead Lift"):
				exerciseImgId = R.drawable.ic_action_dl_red;
				break;
			case("Military Press"):
				exerciseImgId = R.drawable.ic_action_op_red;
				break;
			case("Squat"):
				exerciseImgId = R.drawable.ic_action_sq_red;
				break;
		}
		return exerciseImgId;
	}


	/**
	 * After confirmation, removes the session's rows for this date and closes the screen; cancel
	 * does nothing.
	 */
	private void confirmDeleteWorkout(final long workoutId) {

		new AlertDialog.Builder(this)
				.setTitle(R.string.confirm)
				.setMessage(R.string.confirm)
				.setIcon(R.drawable.ic_action_action_delete)
				.setPositiveButton(android.R.string.yes,
						(dialog, which) -> {
							// Result 907 makes the calendar rebuild.
							workoutDb.deleteWorkoutsByMainId(workoutId, dateString);
							setResult(907);
							finish();
						})

				.setNegativeButton(android.R.string.no, null).show();

	}

	/**
	 * After confirmation, deletes every workout on this date, then reports 907 and closes.
	 */
	private void confirmClearExercises() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.confirm)
				.setMessage(
						R.string.clear_exercises_confirmation)
				.setIcon(R.drawable.ic_action_action_delete)
				.setPositiveButton(android.R.string.yes,
						(dialog, which) -> {
							workoutDb.deleteWorkoutsByDate(dateString);
							setResult(907);
							finish();
						})
				.setNegativeButton(android.R.string.no, null).show();

	}

	/**
	 * Accepts a date from the picker unless it lies after now; an accepted date only updates
	 * workoutDate2 and the label until save is pressed.
	 */
	private void onDatePicked(final View pickerParent, DatePicker view,
								int year, int month, int day) {
		Calendar newCal = Calendar.getInstance();
		// Calendar.set leaves the current time of day in place, so picking today is not after now
		// and is accepted.
		newCal.set(year, month, day);
		Date pickedDate = newCal.getTime();
		Date now = new Date();
		if (pickedDate.after(now)) {
			String msg = getResources().getString(R.string.date_in_future);
			showSnackbar(msg, R.color.message_alert);
		} else {
			workoutDate2 = pickedDate;
			TextView workoutDateTv = (TextView) pickerParent
					.findViewById(R.id.tab1_workOut_date_tv);
			workoutDateTv.setText(LiftUtils.formatDateLong(workoutDate2));
		}

	}

	private void onChangeDateClicked(final View changeDateView,
			View changeDateIv) {
		showDatePicker(changeDateView);

	}

	/**
	 * Writes workoutDate2 to the session; on a false result from the database, the screen stays
	 * open without a message.
	 */
	private void saveWorkout(long oWorkoutTimeStamp, final View changeDate) {
		if(oWorkoutTimeStamp >0 && workoutDb.updateWorkoutDate(oWorkoutTimeStamp,
				workoutDate2)){
			String msg = getString(R.string.workout_saved);
			showSnackbar(msg, R.color.message_confirm);
			setResult(907);
			finish();
		}
	}

	private void confirmDeleteClick(long sessionId, View v) {
		confirmDeleteWorkout(sessionId);

	}

	/**
	 * Saves on every rating change, whether or not the user made it, since fromUser is not
	 * checked.
	 */
	private void saveRating(OngoingWorkout savedWorkout, RatingBar ratingBar, float newRating, boolean fromUser) {
		savedWorkout.setRating(newRating);
		workoutDb.updateWorkoutRating(savedWorkout);
	}

	/**
	 * Empty text is ignored: nothing is written and no message is shown.
	 */
	private void saveNotes(EditText editText, OngoingWorkout savedWorkout, View view) {
		if (editText.getText().length() > 0) {
			String newNotes = editText.getText().toString();
			savedWorkout.setNotes(newNotes);
			workoutDb.updateWorkoutNotes(savedWorkout);
			String msg = getString(R.string.saved);
			showSnackbar(msg, R.color.message_confirm);
		}
	}

	/**
	 * Keeps exerciseViews in step with the layout; cards never added to the list are simply not
	 * found there.
	 */
	private void removeExerciseView(WorkoutCard exerciseView) {
		workoutsLayout.removeView(exerciseView);
		exerciseViews.remove(exerciseView);
	}

	/**
	 * Finishes without setting a result, so the caller does not get the 907 rebuild code.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Reads the date keys, unit and training-max settings, then picks a loader from the day's
	 * first session.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.completed_workouts);
		workoutDb = WorkoutDatabase.getInstance(getApplicationContext());
		Toolbar mToolbar = (Toolbar) findViewById(R.id.tool_bar);

		mToolbar.setNavigationIcon(getResources().getDrawable(
				R.drawable.ic_action_hardware_keyboard_backspace));
		timerText = (TextView) mToolbar.findViewById(R.id.timer_text);
		setupToolbar(mToolbar);



		mToolbar.setNavigationOnClickListener(v -> onBackPressed());

		// On recreation, the dates come from the bundle saved in onSaveInstanceState, not from the
		// intent.
		if (savedInstanceState == null) {
			displayDate = getIntent().getStringExtra("DATE");
			dateString = getIntent().getStringExtra("DATE_STR");
		} else {
			displayDate = savedInstanceState.getString("DATE");
			dateString = savedInstanceState.getString("DATE_STR");
		}

		LiftUtils.writeLog("View history => " + displayDate);

		// The unit label is kg only when the preference is exactly "1"; any other value gives lb.
		weightUnit2 = "lb";
		prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
		String weightUnitString = prefs2.getString(
				"PREFS_KEY_WEIGHT_UNIT",
				"0");
		if (weightUnitString.equals("1"))
			weightUnit2 = "kg";


		// A non-numeric preference value falls back to 90 percent.
		try {
			trainingMaxPercent = Integer.parseInt(prefs2.getString("KEY_PREFS_TRAINING_MAX_PRECENTAGE","90"));

		} catch (Exception e) {
			trainingMaxPercent = 90;
		}

		notificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		stopTimers();
		workoutDate2 = LiftUtils.parseDate(dateString);
		hostActivity = this;
		scrollView2 = (ScrollView) findViewById(R.id.tab1_scroll);
		workoutsLayout = (LinearLayout) findViewById(R.id.completed_workouts_llot);

		setTitle(displayDate);

		ArrayList<OngoingWorkout> mainLifts = workoutDb
				.getWorkoutsForDate(dateString);// workouts for a specific date

		OngoingWorkout parentSession = null;
		boolean useSessionSets = false;

		// With no sessions for the date, useSessionSets stays false, so loadAllSets runs and shows
		// only loose exercises.
		if (mainLifts != null && mainLifts.size() > 0) {
			parentSession =  mainLifts.get(0);

			durationSeconds = parentSession.getDurationSeconds();
			if(parentSession.getRoutineId()>1)
				useSessionSets = true;
		}

		if (useSessionSets) {
			loadWorkoutSets(parentSession);
		} else
			loadAllSets();

	}

	/**
	 * Shares plain text built from workoutDate2 and the loaded cards' summaries; cards added later
	 * through onActivityResult are not included.
	 */
	@Override
	protected void shareWorkout() {
		String message = "5/3/1 workout \n";
		message += "-------------------------------\n\n";
		String workoutDateString = LiftUtils.formatDate(workoutDate2);
		message += workoutDateString + "\n";
		message += workoutSummary;
		message += "-------------------------------\n";
		message += "531 Five3One app by Example Studio\n";

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, message);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	/**
	 * Handles the exercise picked after the new-assistance menu item (request 9000) and appends an
	 * unsaved card for it to the current session.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==9000 && data!=null)
		{

			AdditionalExercise additionalExercise;
			String exerciseName = data.getExtras().getString("EXERCISE_NAME");
			additionalExercise= workoutDb.getAdditionalWorkoutInfo(exerciseName);
			// Starts with one set from the stored exercise info, and replaces it with the last
			// saved sets when the per-exercise preference is on (default) and a record exists.
			float[] weights = new float[]{additionalExercise.getWeight()};
			int[] reps = new int[]{additionalExercise.getReps()};

			boolean usePreviousWorkoutInfo = WorkoutActivityBase.prefs.getBoolean("USE_PREVIOUS_ASSISTANT_INFO" + exerciseName, true);
			if(usePreviousWorkoutInfo){
				AssistantInfo ai = workoutDb.getExercise(exerciseName);
				if(ai!=null)
				{
					weights = LiftUtils.toFloatArray(ai.getWeights());
					reps = ai.getReps();
				}

			}
			// One flag per rep entry, all false, so every set starts unchecked.
			boolean keep[] = new boolean[reps.length];
			for(int k=0; k<reps.length; k++)
				keep[k] = false;

			WorkoutCard exerciseCard = new WorkoutCard(
					getApplicationContext(), workoutDb, this);


			float roundingStep = additionalExercise.getStepSize();
			// A step of zero or less falls back to 0.5.
			exerciseCard.setRoundingStep((roundingStep<=0)?0.5f:roundingStep);


			float barWeight = additionalExercise.getBarWeight();
			// -1 means no bar weight stored for the exercise, so the value comes from
			// WorkoutPrefs.
			if (barWeight == -1.0f)
				barWeight = WorkoutPrefs
						.getBarWeight(CompletedWorkoutsActivity.this,
								additionalExercise.getName());


			// Row id -1 and the fields from the last loaded session attach the card to that
			// session; its weight is not added to totalWeight or the summary.
			exerciseCard.loadWorkout(
					additionalExercise.getName(),
					weights,
					reps,
					-1,
					"", keep,
					true,
					0, weightUnit2, barWeight, cycleNr, weekNr, 0, "", sessionId,-1,LiftUtils.parseDate(dateString),additionalExercise.getRestTime(),-1);

			exerciseCard.setStartTime(sessionTimestamp);
			exerciseCard.setTarget(setType);
			exerciseCard.setRestDuration(setState);
			exerciseCard.setLevel(2);
			exerciseCard.setOnSetCheckedListener((restSeconds, name, setIndex) -> onLiftSetChecked(restSeconds));
			exerciseCard.setOnExerciseRemovedListener(() -> removeExerciseView(exerciseCard));
			exerciseCard.setCardChecked(false);
			workoutsLayout.addView(exerciseCard);
			// Posted so the scroll runs after the new card is laid out and the scroll range
			// includes it.
			scrollView2.post(() -> scrollView2.fullScroll(View.FOCUS_DOWN));

		}
	}

	@Override
	protected void onResume() {
		super.onResume();


	}

	/**
	 * Saves the two date keys that onCreate reads back when savedInstanceState is not null.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("DATE", displayDate);
		outState.putString("DATE_STR", dateString);
	}

	/**
	 * Leaves out the super call, so the framework does not restore saved view states; the dates
	 * come back through onCreate instead.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.history_menu, menu);
		return true;
	}

	/**
	 * Each handled item still falls through to super, so the base class also sees every selection.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if(id == R.id.delete_all_workouts_in_date){
			confirmClearExercises();
		}
		if(id == R.id.new_assistance_workout)
		{
			Intent intent = new Intent(hostActivity
					.getApplicationContext(),
					SelectExerciseActivity.class);
			intent.putExtra("GET_EXERCISE_NAME",
					true);
			startActivityForResult(
					intent,
					9000);
		}
		if (id == R.id.share_completed_workout) {
			shareWorkout();
		}
		return super.onOptionsItemSelected(item);
	}

}
