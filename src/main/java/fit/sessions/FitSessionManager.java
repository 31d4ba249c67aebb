/*
 * Writes one strength-training session to Google Fit and then reads back the past week's sessions
 * with the same name. insertSessionAsync builds an insert request from the constructor's values
 * and sends it through the Sessions client of the last signed-in account. It then chains a
 * continuation that issues the read once the insert task completes, whether or not the insert
 * succeeded. The static on* methods are the targets of the singleton listener classes; only the
 * insert outcomes are logged. hasFitPermissions checks the signed-in account against its own list
 * of data types.
 */
package fit.sessions;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.lifting.LiftUtils;
import app.lifting.WorkoutPrefs;
import fitness.Fitness;
import fitness.FitnessOptions;
import records.DataSource;
import records.Field;
import records.Session;
import requests.SessionInsertRequest;
import requests.SessionReadRequest;
import responses.SessionReadResponse;

public class FitSessionManager {

	/**
	 * Written into the data point's INTENSITY field.
	 */
	private final int intensity;
	private final String workoutName;
	/**
	 * Used three ways: as the session end time, as the data point timestamp, and, as a decimal
	 * string, as the session identifier.
	 */
	private final long endTimeMillis;

	private final Context context;
	/**
	 * Must be positive, or no insert request is built.
	 */
	private final long startTimeMillis;
	/**
	 * Written into the session description; the session identifier comes from endTimeMillis
	 * instead.
	 */
	private final String identifier;

	public FitSessionManager(Context context, String newWorkoutName, long startTimeMillis, long endTimeMillis, String newIdentifier, int newIntensity) {
		this.context = context;
		this.workoutName = newWorkoutName;
		this.startTimeMillis = startTimeMillis;
		this.identifier = newIdentifier;
		this.endTimeMillis = endTimeMillis;
		this.intensity = newIntensity;
	}

	/**
	 * Adds TYPE_WORKOUT_EXERCISE three times (once with no second argument, then with 1 and 0) and
	 * TYPE_ACTIVITY_SEGMENT with 1 and 0. Only hasFitPermissions uses this list.
	 */
	private FitnessOptions buildReadRequest() {
		return FitnessOptions.builder()
			  .addDataType(DataType.TYPE_WORKOUT_EXERCISE)
			  .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, 1)
			  .addDataType(DataType.TYPE_WORKOUT_EXERCISE, 1)
			  .addDataType(DataType.TYPE_ACTIVITY_SEGMENT, 0)
			  .addDataType(DataType.TYPE_WORKOUT_EXERCISE, 0)
			  .build();
	}


	/**
	 * Returns null, after logging an error, when the start time is not positive. Otherwise it
	 * builds one data point inside one data set and attaches that set to one session.
	 */
	private SessionInsertRequest buildInsertSessionRequest() {
		LiftUtils.writeLog("insertFitnessSession");
		// Zero is rejected as well, so a start time left at 0 also yields null.
		if (this.startTimeMillis <= 0L) {
			Log.e(WorkoutPrefs.PROGRAM_NAME, "java.lang.IllegalStateException: Start time should be positive.");
			return null;
		} else {
			// The same source builds both the point and the set, binding them to this app's
			// package and a fixed stream name.
			DataSource dataSource = new DataSource.Builder()
					.setAppPackageName(this.context.getPackageName())
					.setStreamName("5/3/1 Workout")
					.setDataType(DataType.TYPE_WORKOUT_EXERCISE)
					.setType(0).build();

			DataPoint dataPoint = DataPoint.create(dataSource);
			// The point is stamped at the session's end time, not its start.
			dataPoint.setTimestamp(this.endTimeMillis, TimeUnit.MILLISECONDS);
			dataPoint.getValue(Field.WORKOUT_NAME).setString(this.workoutName);
			dataPoint.getValue(Field.INTENSITY).setInt(this.intensity);
			// COUNT is fixed at 1 on every insert.
			dataPoint.getValue(Field.COUNT).setInt(1);

			DataSet dataSet = DataSet.create(dataSource);
			dataSet.add(dataPoint);

			LiftUtils.writeLog("endTime: " + String.valueOf(this.endTimeMillis));
			// The identifier is the end time as a decimal string. For example, an end of
			// 123456789000 ms gives "123456789000", so two sessions ending in the same millisecond
			// share an identifier.
			Session session = new Session.Builder()
					  .setName("5/3/1 Workout")
					  .setDescription(this.identifier)
					  .setIdentifier(String.valueOf(this.endTimeMillis))
					  .setActivity("strength_training")
					  .setStartTime(this.startTimeMillis, TimeUnit.MILLISECONDS)
					  .setEndTime(this.endTimeMillis, TimeUnit.MILLISECONDS)
					  .build();

			return new SessionInsertRequest.Builder()
					  .setSession(session)
					  .addDataSet(dataSet)
					  .build();
		}
	}

	/**
	 * Both the request and the account must be non-null. If no account is signed in, or the start
	 * time was rejected, requireNonNull throws NullPointerException synchronously, before any task
	 * exists.
	 */
	private Task<Void> buildInsertTask() {
		final SessionInsertRequest request = this.buildInsertSessionRequest();
		LiftUtils.writeLog("Inserting the session in the Sessions API");

		// The listeners attach to the insert task itself, and that same task is returned, so the
		// logging and the continuation both observe the insert outcome.
		return Fitness.getSessionsClient(
				  this.context,
				  Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(this.context))
		).insertSession(Objects.requireNonNull(request))
				  .addOnSuccessListener(InsertSuccessListener.INSTANCE)
				  .addOnFailureListener(InsertFailureLogger.INSTANCE);
	}

	/**
	 * The insert task is ignored, so the read goes ahead even after a failed insert.
	 */
	private Task readSessionsAfterInsert(Task insertTask) {
		return readSessions();
	}

	/**
	 * The chained task is not returned, so callers cannot observe the read. Failures in building
	 * the request still throw here, synchronously.
	 */
	public void insertSessionAsync() {
		final Task<Void> insertionTask = this.buildInsertTask();
		// continueWithTask runs the continuation after the insert completes, successfully or not,
		// and InsertSessionContinuation leads into readSessions.
		insertionTask.continueWithTask(new InsertSessionContinuation(this));
	}

	/**
	 * Fetches the last signed-in account again when the continuation runs; if none is present by
	 * then, requireNonNull throws.
	 */
	private Task<SessionReadResponse> readSessions() {
		final SessionReadRequest request = buildSessionReadRequest();
		return Fitness.getSessionsClient(this.context, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(this.context))).readSession(request)
				  .addOnSuccessListener(ReadSuccessListener.INSTANCE)
				  .addOnFailureListener(IgnoreFailureListener.INSTANCE);
	}

	/**
	 * The window runs from now back one WEEK_OF_YEAR. If now is T, the start is seven calendar
	 * days earlier at the same local time, and Calendar handles month and year boundaries.
	 */
	private SessionReadRequest buildSessionReadRequest() {
		final Calendar cal = Calendar.getInstance();
		final Date now = new Date();
		cal.setTime(now);
		final long endTime = cal.getTimeInMillis();

		cal.add(Calendar.WEEK_OF_YEAR, -1);
		final long startTime = cal.getTimeInMillis();
		return new SessionReadRequest.Builder()
				  .setTimeInterval(startTime, endTime, TimeUnit.MILLISECONDS)
				  .read(DataType.TYPE_WORKOUT_EXERCISE)
				  .setSessionName("5/3/1 Workout")
				  .build();
	}

	private static void logReadFailure(Exception exception) {
	}

	private static void logSessionRead(SessionReadResponse response) {
	}

	/**
	 * getLocalizedMessage can be null, and string concatenation then prints it as "null".
	 */
	private static void logInsertFailure(Exception exception) {
		LiftUtils.writeLog("There was a problem inserting the session: " + exception.getLocalizedMessage());
	}

	private static void logInsertSuccess(Void result) {
		LiftUtils.writeLog("Session insert was successful!");
	}

	/**
	 * Bridge for InsertSessionContinuation; the task is passed on but never inspected.
	 */
	public static Task continueInsert(FitSessionManager receiver, Task task) {
		return receiver.readSessionsAfterInsert(task);
	}

	/**
	 * Called by InsertSuccessListener with the insert task's Void result.
	 */
	public static void onInsertSuccess(Void result) {
		logInsertSuccess(result);
	}

	public static void onInsertFailure(Exception exception) {
		logInsertFailure(exception);
	}

	public static void onReadSuccess(SessionReadResponse response) {
		logSessionRead(response);
	}

	public static void onReadFailure(Exception exception) {
		logReadFailure(exception);
	}

	/**
	 * Checks against the list built by buildReadRequest, which includes the workout-exercise type
	 * that both the insert and the read use.
	 */
	public boolean hasFitPermissions() {
		final FitnessOptions readRequest = buildReadRequest();
		return GoogleSignIn.hasPermissions(
				  GoogleSignIn.getLastSignedInAccount(this.context),
				  readRequest
		);
	}


}
