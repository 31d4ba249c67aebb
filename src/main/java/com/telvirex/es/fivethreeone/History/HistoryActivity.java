/*
 * Shows a calendar of the days that have recorded workouts, each marked with an icon chosen from
 * the workout name stored for that date. onCreate reads every workout date from the database once,
 * builds matching highlight and event lists, and limits the calendar to the span from the earliest
 * to the latest date. Tapping a day that is not in the future opens CompletedWorkoutsActivity for
 * that date with request code 906. When that screen returns result 907, onActivityResult recreates
 * the activity so onCreate reloads everything from the database.
 */
package com.telvirex.es.fivethreeone.History;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.telvirex.es.fivethreeonebasic.R;

import app.styleables.SnackbarActivity;
import app.workout.db.WorkoutDatabase;
import app.lifting.LiftUtils;
import app.lifting.WorkoutPrefs;
import listeners.BackClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SortedSet;

public class HistoryActivity extends SnackbarActivity
{

	private WorkoutDatabase database;
	private Object[] dates;
	private SortedSet<Date> completedDates;

	/**
	 * Lets code that holds only a reference to the activity trigger the same back navigation as
	 * the system back action.
	 */
	public static void onBackClicked(HistoryActivity activity, View view)
	{
		activity.goBack(view);
	}

	private void goBack(View v)
	{
		onBackPressed();
	}

	/**
	 * recreate reruns onCreate, which rereads the dates, so a deleted or edited workout shows up
	 * on the calendar at once.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Reload the calendar when the completed workouts screen reports changes
		if ((requestCode == 906) && (resultCode == 907)) recreate();
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_view);

		// The flag is only read here, so changing keepScreenOn while the screen is open has no
		// effect until the activity is created again.
		if (WorkoutPrefs.keepScreenOn)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		//noinspection deprecation
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
		String value = getResources().getString(R.string.view_or_edit_completed);
		this.setTitle(value);
		this.setSupportActionBar(toolbar);

		toolbar.setNavigationOnClickListener(new BackClickListener(this));

		database = WorkoutDatabase.getInstance(this.getApplicationContext());

		// The set is sorted, so the array below follows the same ascending order, and first() and
		// last() give the calendar bounds.
		completedDates = database.getAllWorkoutDates(); 
		dates = completedDates.toArray();

		CalendarView calendarView = findViewById(R.id.calendarView);

		calendarView.setOnDayClickListener(new OnDayClickListener() {
			@Override
			public void onDayClick(EventDay eventDay) {
				Calendar clickedDayCalendar = eventDay.getCalendar();
				Date clickedDate = clickedDayCalendar.getTime();

				// Days after the current moment are ignored. Today still passes, because its
				// calendar time is earlier than now.
				if (clickedDate.after(new Date())) {
					return;
				}

				String date = LiftUtils.formatDate(clickedDayCalendar.getTime());
				String dateLong = LiftUtils.formatDateLong(clickedDayCalendar.getTime());

				// The same day is passed in two formats, one from formatDateLong and one from
				// formatDate.
				Intent intent = new Intent(getApplicationContext(), CompletedWorkoutsActivity.class);
				intent.putExtra("DATE", dateLong);
				intent.putExtra("DATE_STR", date);

				// The request code must stay 906 to match the check in onActivityResult.
				startActivityForResult(intent, 906);
			}
		});

		List<EventDay> events = new ArrayList<EventDay>();

		List<Calendar> calendars = new ArrayList<Calendar>();


		for (int i = 0; i < dates.length; i++)
		{

			String selectedDate = LiftUtils.formatDate((Date) dates[i]);
			// This runs one name lookup per date. A result of -1 means no icon matched, and the
			// generic fitness icon is used instead.
			int iconRes = LiftUtils.getLiftActionIconRes(database.getWorkoutNameByDate(selectedDate));

			Calendar cal = Calendar.getInstance();
			cal.setTime((Date) dates[i]);

			calendars.add(cal);
			if (iconRes == -1)
				iconRes = R.drawable.ic_action_fitness_center;

			events.add(new EventDay(cal, iconRes));
		}

		// The guard is needed because first() and last() throw on an empty set. With no workouts,
		// the calendar keeps its defaults and shows no bounds, highlights or events.
		if (dates.length > 0) {


			Calendar boundaryMax = Calendar.getInstance();
			boundaryMax.setTime(completedDates.last());
			calendarView.setMaximumDate(boundaryMax);

			Calendar boundaryMin = Calendar.getInstance();
			boundaryMin.setTime(completedDates.first());
			calendarView.setMinimumDate(boundaryMin);

			calendarView.setHighlightedDays(calendars);

			calendarView.setEvents(events);
		}
	}

	/**
	 * Returns true without adding any items, so the toolbar shows no menu entries.
	 */
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

}
