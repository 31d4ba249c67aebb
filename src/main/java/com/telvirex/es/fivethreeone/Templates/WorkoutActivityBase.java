/*
 * Runs a lifting-workout screen that subclasses build on, and subclasses must supply shareWorkout.
 * onCreate loads the default preferences and the database, then builds the toolbar timers, the
 * notes and rating card and the date row; loadOngoingWorkouts reads the database, so it has to run
 * after onCreate. That method turns each stored ongoing workout into a card in mainRows. Checking
 * a set starts a rest countdown that updates a notification each second and alerts at the end with
 * either a sound or a second notification. The in-progress state is written to the ongoing-workout
 * preferences file on save, read back on restore, and cleared with the database rows when the user
 * leaves.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;

import app.styleables.SnackbarActivity;
import com.telvirex.es.fivethreeone.Graph.BodyWeightActivity;
import com.telvirex.es.fivethreeone.History.HistoryActivity;
import com.telvirex.es.fivethreeone.OneRmCalculator;
import com.telvirex.es.fivethreeone.Settings.SettingsActivityWorkout;
import com.telvirex.es.fivethreeonebasic.R;
import app.workout.db.WorkoutDatabase;
import fit.sessions.FitSessionManager;
import app.workout2.OngoingWorkout;
import app.workout2.WorkoutPlan;
import app.strength.ElapsedTimeUpdater;
import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;
import app.workout.WorkoutCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements View.OnClickListener so that setupDateViews can register this activity as the date
 * button's listener; onClick handles only that button.
 */
public abstract class WorkoutActivityBase extends SnackbarActivity implements View.OnClickListener {
    /**
     * One player shared by every instance, so a sound started by one screen can be stopped by
     * another; it is reset, never released, so it can be given a new data source for the next
     * rest.
     */
    private static final MediaPlayer timerPlayer = new MediaPlayer();
    /**
     * Read in setupTimerViews; it is used both as the MediaPlayer data source and as the sound of
     * the finished-rest notification.
     */
    private static Uri timerSoundUri;
    /**
     * Static and assigned in onCreate, so it is null until the first instance is created.
     */
    protected static SharedPreferences prefs;
    /**
     * Holds the most recently created instance; its class is the target of the notification
     * intents, and it is the context of the overlay dialog.
     */
    protected static Context activity;
    /**
     * Only their summaries and checked reps are read here, in uploadToGoogleFit.
     */
    protected final ArrayList<WorkoutCard> assistanceRows = new ArrayList<>();
    /**
     * Cards in database order; index i here matches index i of the boolean arrays that
     * onSaveInstanceState writes and loadOngoingWorkouts parses.
     */
    protected final ArrayList<WorkoutCard> mainRows = new ArrayList<>();
    protected LinearLayout workoutsContainer;
    private ImageView dateButton;
    private TextView dateText;
    /**
     * At most one countdown runs, because startRestTimer calls stopTimers, which cancels this one,
     * before it creates a new one.
     */
    private CountDownTimer restCountDown;
    private TextView sessionTimerText;
    protected NotificationManager notificationManager;
    protected Context appContext;
    protected WorkoutDatabase database;
    protected ElapsedTimeUpdater sessionTimer;
    protected String notesText;
    protected EditText notesEdit;
    protected RatingBar ratingBar;
    /**
     * Set by getSupinationLabel in alternate-days mode and stored by saveSupinationPrefs.
     */
    private boolean rightHandFirst;
    protected List<String> savedNames;
    protected ScrollView scrollView;
    /**
     * Parsed from PREF_COLLAPSED_STATE_MAIN, which onSaveInstanceState fills with each main card's
     * header-checked state.
     */
    protected boolean[] rightHandFirstSets;
    /**
     * Read from PREF_ALLOW_OVERRIDE with a default of true, and passed to setCardChecked on every
     * card that is built.
     */
    protected boolean showSupinationPrefs;
    protected Date workoutDate = new Date();
    protected TextView timerText;
    /**
     * Becomes true when a set is checked or when state is restored; while it is true,
     * onBackPressed asks for confirmation before it discards the workout.
     */
    protected boolean workoutChanged;
    protected WorkoutPlan exerciseAdapter;
    protected boolean[] leftSetChecked;
    /**
     * Zero means there is no default rest: showTimerPicker then opens the picker, and
     * onLiftSetChecked starts no timer when lift-specific timers are off.
     */
    private float defaultTimerMinutes = 0.0f;
    private boolean rightHandFirstOnSets;
    /**
     * Built on the first countdown tick and reused afterwards, so later ticks only change its
     * text.
     */
    private NotificationCompat.Builder timerNotification = null;
    protected boolean openedFromNotification;
    protected boolean workoutSaved = false;
    /**
     * Stays -1 until getSupinationLabel sees the deadlift with supination shown; 1 means alternate
     * days, 2 means alternate sets. saveSupinationPrefs writes nothing while it is -1.
     */
    private int supinationMode = -1;
    /**
     * Becomes "kg" only when PREF_WEIGHT_UNIT is "1"; any other value, including the default "0",
     * keeps pounds.
     */
    protected String weightUnit = "lb";
    /**
     * Kept current by the rating bar's listener and restored in onRestoreInstanceState before
     * setupNotesCard applies it to the bar.
     */
    protected float ratingValue = 0;
    /**
     * onSaveInstanceState saves the cards and their states only while this is false.
     */
    private boolean savingSkipped = false;

    protected WorkoutActivityBase() {
    }

    /**
     * Performed when this activity starts
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before any findViewById call below, because those lookups need the
        // inflated views.
        super.onCreate(savedInstanceState);

        // getExtras returns null when the intent carries no extras, so the flag is read only when
        // extras are present.
        if (getIntent().getExtras() != null) {
            openedFromNotification = getIntent().getExtras().getBoolean(WorkoutConstants.PREF_RESTORING_AFTER_CRASH, false);
        }

        appContext = getApplicationContext();

        setContentView(R.layout.main_activity);

        // Get shared preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Must be assigned before loadOngoingWorkouts and before any back press, because both use
        // it.
        database = WorkoutDatabase.getInstance(getApplicationContext());
        workoutsContainer = (LinearLayout) findViewById(R.id.workouts_llv);

        showSupinationPrefs = prefs.getBoolean(WorkoutConstants.PREF_ALLOW_OVERRIDE, true);

        // A value of "1" selects kilograms.
        if (prefs.getString(WorkoutConstants.PREF_WEIGHT_UNIT, "0").equals("1")) {
            weightUnit = "kg";
        }

        // Setup to keepscreen on
        if (WorkoutPrefs.keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        scrollView = (ScrollView) findViewById(R.id.tab1_scroll);

        // Published statically so the notification and overlay code can reach this instance.
        activity = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow goes through onBackPressed, so it gets the same
                // confirm-and-clear behaviour as the system back button.
                onBackPressed();
            }
        });

        // The timer text views sit inside the toolbar, so they are looked up through it.
        setupTimerViews(toolbar);

        // On a fresh start notesText and ratingValue still hold their initial values;
        // onRestoreInstanceState rebuilds the card once it has read the saved ones.
        setupNotesCard();

        setupDateViews();
    }

    /**
     * Wires the notes card. The header checkbox collapses the content, the save icon copies the
     * typed text into notesText, the share icon calls shareWorkout, and the rating bar mirrors its
     * value into ratingValue.
     */
    private void setupNotesCard() {
        final CardView notesCard = (CardView) findViewById(R.id.notes_card_view);
        final ImageView saveNotes = (ImageView) notesCard.findViewById(R.id.save_notes);

        notesEdit = (EditText) notesCard.findViewById(R.id.notes);
        notesEdit.setText(notesText);

        // The content starts hidden, matching the header checkbox, which is set to checked just
        // below.
        notesCard.findViewById(R.id.notesContent).setVisibility(View.GONE);

        ImageView shareButton = (ImageView) notesCard.findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWorkout();
            }
        });

        final CheckBox headerCheckBox = (CheckBox) notesCard.findViewById(R.id.header_card_name);
        headerCheckBox.setTextColor(getResources().getColor(R.color.primaryColor));
        headerCheckBox.setChecked(true);

        notesCard.findViewById(R.id.notesContent).setVisibility(View.GONE);

        // A checked header means the card is collapsed, and an unchecked header means it is
        // expanded.
        headerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    notesCard.findViewById(R.id.notesContent).setVisibility(View.GONE);
                } else {
                    notesCard.findViewById(R.id.notesContent).setVisibility(View.VISIBLE);
                }
            }
        });

        saveNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty text leaves notesText as it was and keeps the content open.
                if (notesEdit.getText().length() <= 0)
                    return;

                // notesText changes only here; onSaveInstanceState reads the EditText itself, so
                // unsaved typing is still persisted.
                notesText = notesEdit.getText().toString();
                notesCard.findViewById(R.id.notesContent).setVisibility(View.GONE);

            }
        });


        ratingBar = (RatingBar) notesCard.findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                ratingValue = rating;
            }
        });

        // Set the rating bar to the appropriate value
        ratingBar.setRating(ratingValue);
    }

    /**
     * Shows workoutDate in long format and makes the change-date icon open the picker through
     * onClick.
     */
    protected void setupDateViews() {
        dateButton = (ImageView) findViewById(R.id.tab1_workOut_change_date_iv);
        dateButton.setOnClickListener(this);

        dateText = (TextView) findViewById(R.id.tab1_workOut_date_tv);
        dateText.setText(LiftUtils.formatDateLong(workoutDate));
    }

    /**
     * Adds a card for every ongoing workout stored in the database and restores
     * the saved card states when a saved instance state is given.
     */
    protected void loadOngoingWorkouts(Bundle savedInstanceState) {

        // Ongoing workout rows stored in the database
        ArrayList<OngoingWorkout> exercises = database.getOngoingWorkouts();
        // An empty result sends the user back without a prompt, because workoutChanged is cleared
        // before onBackPressed; the loop below then adds no cards.
        LiftUtils.writeLog("Fetched ongoing workouts count: " + exercises.size());

        if (exercises.size() == 0) {
            workoutChanged = false;
            onBackPressed();
        }

        // A parse failure is ignored, and the arrays keep whatever they held before.
        try {

            if (savedInstanceState != null) {

                // Both strings are read from the ongoing-workout preferences file, where
                // onSaveInstanceState wrote them with joinBooleans.
                rightHandFirstSets = LiftUtils.parseBooleans(getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, Context.MODE_PRIVATE).getString(WorkoutConstants.PREF_COLLAPSED_STATE_MAIN, ""));

                leftSetChecked = LiftUtils.parseBooleans(getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, Context.MODE_PRIVATE).getString(WorkoutConstants.PREF_COLLAPSED_STATE_CARDS_SAVE_INDICATOR, ""));
            }

        } catch (Exception ignored) {

        }

        for (int i = 0; i < exercises.size(); i++) {

            OngoingWorkout ow = exercises.get(i);

            final WorkoutCard workout = new WorkoutCard(getApplicationContext(), database, this);

            // The card rounds its weights to the increment stored for this exercise name.
            workout.setRoundingStep(WorkoutPrefs.getIncrement(ow.getName(), appContext));
            workout.bindWorkout(ow);

            workout.setCardChecked(showSupinationPrefs);

            // Only the rest minutes are used; the reps achieved and the rep max passed in are
            // ignored here.
            workout.setOnSetCheckedListener(new WorkoutCard.SetCheckedListener() {
                @Override
                public void onChanged(float restMinutes, String repAchieved, int repMax) {
                    onLiftSetChecked(restMinutes);
                }
            });
            // Removing the card from mainRows as well keeps later saves, logs and the Fit summary
            // from including it.
            workout.setOnExerciseRemovedListener(new WorkoutCard.ExerciseRemovedListener() {
                @Override
                public void onRemoved() {
                    workoutsContainer.removeView(workout);
                    mainRows.remove(workout);
                }
            });

            mainRows.add(workout);

            workoutsContainer.addView(workout);
        }
    }

    /**
     * Writes complementary pairs so the next session alternates. For example, with rightHandFirst
     * true this stores Right_supinated true and Left_supinated false; the next getSupinationLabel
     * in day mode then finds Left_supinated false and Right_supinated true, shows the left-hand
     * label and sets rightHandFirst to false.
     */
    protected void saveSupinationPrefs() {
        if (supinationMode != -1) {
            prefs.edit().putBoolean("Right_supinated", rightHandFirst).apply();
            prefs.edit().putBoolean("Left_supinated", !rightHandFirst).apply();
            prefs.edit().putBoolean("Right_supinated_set", rightHandFirstOnSets).apply();
            prefs.edit().putBoolean("Left_supinated_set", !rightHandFirstOnSets).apply();
        }
    }

    /**
     * Drops a removed card's exercise from the day's assistance list (dayList, as that day reads
     * it) and stores the rest under listKey, the list's preference.
     */
    protected void removeFromAssistanceList(String listKey, List<String> dayList, String exerciseName) {
        // List.remove drops only the first match and does nothing when the name is absent; the
        // list is written back either way.
        dayList.remove(exerciseName);
        prefs.edit().putString(listKey, LiftUtils.joinStrings(dayList.toArray(new String[0]))).apply();
    }

    /**
     * Cancels both timer notifications (50000 for the finished alert, 50001 for the running
     * countdown), the countdown itself and any playing sound, then clears the timer label. Each
     * risky step is guarded, so a failure in one does not skip the others.
     */
    protected void stopTimers() {

        try {
            notificationManager.cancel(50000);
            notificationManager.cancel(50001);
        } catch (Exception ignored) {
        }

        if (restCountDown != null) {
            restCountDown.cancel();
        }

        try {
            // The player is reset only while it is playing; one that has finished has already been
            // reset by its completion listener.
            if (timerPlayer.isPlaying()) {
                timerPlayer.reset();
            }
        } catch (Exception ignored) {
        }

        if (timerText != null) {
            timerText.setText("");
            timerText.clearAnimation();
        }
    }

    /**
     * Rounds to the nearest multiple of step. For example, a value of 102.3 with a step of 2.5
     * gives 40.92, which rounds to 41 and returns 102.5.
     */
    protected static float roundToStep(double value, double step) {
        double v = Math.round(value / step);
        return (float) (v * step);
    }

    private void setupTimerViews(Toolbar bar) {

        // Fetched before the stopTimers call below, because that call cancels notifications
        // through this manager.
        notificationManager = (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);


        sessionTimerText = (TextView) bar.findViewById(R.id.session_timer_text);
        sessionTimer = new ElapsedTimeUpdater(sessionTimerText);

        timerText = (TextView) bar.findViewById(R.id.timer_text);

        // A long press on the rest time stops the countdown, its notifications and the sound.
        timerText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                stopTimers();

                return true;
            }
        });

        // Clears any countdown, sound or notification left over from an earlier instance, since
        // the player and the notification ids are shared.
        stopTimers();
        //prepare timer sound

        try {
            // The default is the system notification sound's content URI.
            timerSoundUri = Uri.parse(prefs.getString("PREFS_KEY_TIMER_SOUND_URI", "content://settings/system/notification_sound"));

            String defaultTimerValueString = prefs.getString("DefaultTimerValue", "0.0");

            // An empty setting counts as 0.0; if parsing throws, the error is logged and
            // defaultTimerMinutes stays 0.
            defaultTimerMinutes = Float.parseFloat(defaultTimerValueString.equals("") ? "0.0" : defaultTimerValueString);

        } catch (Exception ex) {
            Log.e(WorkoutPrefs.PROGRAM_NAME, "Timer sound exception" + ex.toString());
        }
    }

    /**
     * Shows the remaining rest time in the notification bar
     */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private void showTimerNotification(final String timeText) {
        // The notification reopens the same activity type, and SINGLE_TOP reuses the instance that
        // is already on top instead of stacking a new one.
        Class<?> c = activity.getClass();

        Intent notificationIntent = new Intent(this, c);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Android 8.0 and later need a channel; creating one whose id already exists does not
        // change that channel's importance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String CHANNEL_ID = "Timer on notification bar";
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID,
                    "Update timer",
                    NotificationManager.IMPORTANCE_LOW);
            chan.setDescription("Show timer on notification area");
            chan.enableLights(true);
            chan.setLightColor(Color.RED);


            notificationManager.createNotificationChannel(chan);
        }


        // Built once, with onlyAlertOnce set, so the per-second updates replace the text silently.
        if (timerNotification == null) {
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            // Using the current time as the request code gives each PendingIntent a different
            // code.
            PendingIntent intent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            timerNotification = new NotificationCompat.Builder(appContext, "Timer on notification bar");
            timerNotification.setAutoCancel(true);
            timerNotification.setOngoing(true);
            timerNotification.setOnlyAlertOnce(true);

            timerNotification.setWhen(0);

            // Apply a default icon
            timerNotification.setSmallIcon(R.drawable.ic_action_av_av_timer);
            timerNotification.setOngoing(true);

            timerNotification.setContentTitle(appContext.getString(R.string.app_name));

            timerNotification.setContentIntent(intent);
        }

        timerNotification.setContentText(timeText);


        // Reusing id 50001 replaces the previous tick's notification instead of adding a new one.
        notificationManager.notify(50001, timerNotification.build());
    }

    /**
     * Durations under 100 ms are ignored, so zero rest minutes start nothing. For example, 1.5
     * minutes arrives as 90000 ms and counts down in 1000 ms ticks.
     */
    protected void startRestTimer(long millisecondsTime) {

        if (millisecondsTime < 100)
            return;

        stopTimers();
        // The session clock is hidden while resting and shown again in onFinish.
        sessionTimerText.setVisibility(View.GONE);
        restCountDown = new CountDownTimer(millisecondsTime, 1000) {
            @Override
            public void onFinish() {

                sessionTimerText.setVisibility(View.VISIBLE);

                timerText.setText("");

                // With notifications turned off, the end of the rest plays the sound through the
                // shared player; otherwise notification 50000 carries the sound and vibration.
                boolean userWantNotification = prefs.getBoolean("ANDROID_NOTIFICATION", true);
                boolean userWantVibration = prefs.getBoolean("PREFS_VIBRATE", true);

                //Timer has elapsed, time to alert or notify
                if (!userWantNotification) {
                    try {
                        // The stream type is set while the player is idle, before setDataSource
                        // and prepare.
                        timerPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                        // Resetting after playback returns the player to the idle state, so the
                        // next rest can call setDataSource again.
                        timerPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.reset();
                            }

                        });

                        timerPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

                            @Override
                            public void onSeekComplete(MediaPlayer mp) {
                                if (mp.isPlaying())
                                    mp.reset();
                            }
                        });

                        timerPlayer.setDataSource(appContext, timerSoundUri);

                        timerPlayer.prepare();
                        timerPlayer.start();
                        showTimerOverlay();

                    } catch (Exception excep) {

                        // Any failure also resets the player, so a half-prepared player does not
                        // block the next rest.
                        if (timerPlayer.isPlaying()) {
                            timerPlayer.reset();
                        }
                        timerPlayer.reset();
                    }

                } else {
                    try {
                        // The countdown notification is removed before the finished one is posted.
                        notificationManager.cancel(50001);
                        showTimerOverlay();


                        Intent notificationIntent = new Intent(appContext, activity.getClass());
                        notificationIntent.setAction(Intent.ACTION_MAIN);
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                        PendingIntent intent = PendingIntent.getActivity(appContext, (int) System.currentTimeMillis(),
                                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            String CHANNEL_ID = "Rest Timer";
                            NotificationChannel chan = new NotificationChannel(CHANNEL_ID,
                                    "Rest Timer",
                                    NotificationManager.IMPORTANCE_HIGH);
                            chan.setDescription("Notify when rest timer is elapsed");
                            chan.enableLights(true);
                            chan.setLightColor(Color.RED);
                            // The pattern alternates 1000 ms pauses and 1000 ms vibrations.
                            chan.setVibrationPattern(new long[]{1000, 1000, 1000, 1000, 1000});
                            chan.enableVibration(userWantVibration);

                            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .build();
                            // Sound played by notifications posted to this channel
                            chan.setSound(timerSoundUri, audioAttributes);

                            notificationManager.createNotificationChannel(chan);
                        }

                        NotificationCompat.Builder finishedNotification = new NotificationCompat.Builder(appContext, "Rest Timer");
                        // Set the icon, title, sound, lights, text and target activity of the notification
                        finishedNotification.setSmallIcon(R.drawable.ic_action_av_av_timer);
                        finishedNotification.setContentTitle(appContext.getString(R.string.app_name));
                        finishedNotification.setSound(timerSoundUri);
                        finishedNotification.setLights(android.R.color.white, 1000, 1000);
                        finishedNotification.setAutoCancel(true);

                        finishedNotification.setContentText(appContext.getString(R.string.timer_elapsed));
                        finishedNotification.setContentIntent(intent);

                        notificationManager = (NotificationManager) appContext.getSystemService(NOTIFICATION_SERVICE);

                        // Implement vibrating rest timer
                        if (userWantVibration) {
                            finishedNotification.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
                        }

                        Notification notif = finishedNotification.build();
                        notif.flags = Notification.FLAG_ONLY_ALERT_ONCE;

                        notif.flags = Notification.FLAG_AUTO_CANCEL;

                        // Uses id 50000, separate from the countdown's 50001, so stopTimers can
                        // cancel each one.
                        notificationManager.notify(50000, notif);

                    } catch (Exception e) {
                        LiftUtils.writeLog("Timer on finished, notification: " + e.getMessage());
                    }
                }

            }

            @Override
            public void onTick(long millisUntilFinished) {
                try {

                    //format time to 00:00
                    long seconds = millisUntilFinished / 1000;
                    long sec = (seconds % 60);
                    long min = ((seconds / 60) % 60);

                    // Clear any running animation
                    timerText.clearAnimation();

                    String timeText = String.format("%02d:%02d", min, sec);
                    timerText.setText(timeText);

                    // Each tick also pushes the same text to the ongoing notification.
                    showTimerNotification(timeText);

                } catch (Exception ignored) {
                    // Any failure during a tick stops the timer and clears its notifications.
                    stopTimers();
                }
            }

        }.start();
    }

    /**
     * Runs only when VISUAL_INDICATION is on. It shows a dialog whose text blinks, and a
     * single-thread scheduler dismisses it 10 seconds later.
     */
    private void showTimerOverlay() {
        boolean VISUAL_INDICATION = prefs.getBoolean("VISUAL_INDICATION", false);
        if (!VISUAL_INDICATION)
            return;

        ScheduledExecutorService worker =
                Executors.newSingleThreadScheduledExecutor();

        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogLayout = inflater.inflate(R.layout.timerdialog, null);

        TextView textView = (TextView) dialogLayout.findViewById(R.id.text);
        // Fades from 0 to 1 over 100 ms after a 50 ms offset, then reverses and repeats without
        // end, which makes the text blink.
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f); //to change visibility from invisible to visible
        animation.setDuration(100);
        animation.setStartOffset(50);
        animation.setRepeatMode(Animation.REVERSE); //fade back out on each repeat
        animation.setRepeatCount(Animation.INFINITE);
        textView.startAnimation(animation);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogLayout);

        final AlertDialog dialog = builder.create();

        dialog.show();

        worker.schedule(new Runnable() {
            @Override
            public void run() {
                //runs after some seconds delay
                dialog.dismiss();
            }
        }, 10, TimeUnit.SECONDS);

    }

    /**
     * With a default rest set, starts it at once; otherwise it shows a full-screen picker whose
     * radio choice starts the timer and closes the dialog.
     */
    protected void showTimerPicker() {

        if (defaultTimerMinutes > 0.0f) {
            startRestTimer((long) (60000 * defaultTimerMinutes));

        } else {
            final Dialog dialog = new Dialog(WorkoutActivityBase.this);

            // Get rid of title and increase screen size
            Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            dialog.setContentView(R.layout.timer);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            RadioGroup group = (RadioGroup) dialog.findViewById(R.id.timer_radio_group_id);
            final CheckBox useDefault = (CheckBox) dialog.findViewById(R.id.use_default_timer_check_box);

            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    long timerMillis = 0;
                    // Each choice sets the duration in milliseconds. With the checkbox ticked it
                    // also stores the minutes as a string that setupTimerViews parses later; for
                    // example, 90 s stores "1.5", and 1.5 × 60000 gives the same 90000 ms.
                    switch (checkedId) {
                        case R.id.timer_30s:
                            timerMillis = 30 * 1000;
                            if (useDefault.isChecked()) {
                                prefs.edit().putString("DefaultTimerValue", "0.5").apply();
                                defaultTimerMinutes = 0.5f;
                            }
                            break;
                        case R.id.timer_60s:
                            timerMillis = 60 * 1000;
                            if (useDefault.isChecked()) {
                                prefs.edit().putString("DefaultTimerValue", "1").apply();
                                defaultTimerMinutes = 1f;
                            }
                            break;
                        case R.id.timer_90s:
                            timerMillis = 90 * 1000;
                            if (useDefault.isChecked()) {
                                prefs.edit().putString("DefaultTimerValue", "1.5").apply();
                                defaultTimerMinutes = 1.5f;
                            }
                            break;
                        case R.id.timer_2m:
                            timerMillis = 2 * 60 * 1000;
                            if (useDefault.isChecked()) {
                                prefs.edit().putString("DefaultTimerValue", "2").apply();
                                defaultTimerMinutes = 2f;
                            }
                            break;
                        case R.id.timer_3m:
                            timerMillis = 3 * 60 * 1000;
                            if (useDefault.isChecked()) {
                                prefs.edit().putString("DefaultTimerValue", "3").apply();
                                defaultTimerMinutes = 3f;
                            }
                            break;
                        case R.id.timer_5m:
                            timerMillis = 5 * 60 * 1000;
                            if (useDefault.isChecked()) {
                                prefs.edit().putString("DefaultTimerValue", "5").apply();
                                defaultTimerMinutes = 5f;
                            }
                            break;
                        default:
                            // An unknown id leaves the dialog open and starts nothing.
                            return;
                    }

                    startRestTimer(timerMillis);

                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops both the rest timer and the session clock before the activity is torn down.
        stopTimers();
        sessionTimer.stop();
        super.onDestroy();
    }

    /**
     * Called when the notes card's share icon is tapped.
     */
    protected abstract void shareWorkout();

    /**
     * Marks the workout as changed, then picks a duration. For example, with lift-specific timers
     * on (the default), a rest of 2 minutes starts a 120000 ms timer; with them off, the default
     * rest is used, and nothing starts when that default is 0.
     */
    protected void onLiftSetChecked(float restMinutes) {

        workoutChanged = true;

        //If use lift specific timers, start regardless
        if (prefs.getBoolean("PREFS_KEY_USE_LIFT_SPECIFIC_TIMERS", true)) {

            startRestTimer((long) (60000 * restMinutes));

        } else {

            if (defaultTimerMinutes > 0.0f) {
                startRestTimer((long) (60000 * defaultTimerMinutes));
            }

        }

    }

    /**
     * Exercises other than "Dead Lift" get a single space; the deadlift gets an empty string
     * unless a supination mode applies. Alternate days takes precedence over alternate sets when
     * both are on.
     */
    protected String getSupinationLabel(String exerciseName) {
        String supinationtext = " ";

        if (exerciseName.equals("Dead Lift")) {
            supinationtext = "";

            if (prefs.getBoolean("m_show_supination", false)) {

                if (prefs.getBoolean("m_alternate_days", false)) {
                    supinationMode = 1;
                } else if (prefs.getBoolean("m_alternate_sets", false)) {
                    supinationMode = 2;
                }
            }

            if (supinationMode == 1) {

                // In day mode the hand flips from the stored pair, and with nothing stored the
                // right hand comes first.
                if (prefs.getBoolean("Left_supinated", false)) {
                    rightHandFirst = true;
                    supinationtext = getString(R.string.right_hand_supinated);
                } else if (prefs.getBoolean("Right_supinated", false)) {
                    rightHandFirst = false;
                    supinationtext = getString(R.string.left_hand_supinated);

                } else {
                    rightHandFirst = true;
                    supinationtext = getString(R.string.right_hand_supinated);
                }

            } else if (supinationMode == 2) {

                // In set mode the order flips the same way, and R-L-R is used when nothing is
                // stored.
                if (prefs.getBoolean("Left_supinated_set", false)) {
                    rightHandFirstOnSets = true;
                    supinationtext = "Supination: R-L-R";

                } else if (prefs.getBoolean("Right_supinated_set", false)) {
                    rightHandFirstOnSets = false;
                    supinationtext = "Supination: L-R-L";

                } else {
                    rightHandFirstOnSets = true;
                    supinationtext = "Supination: R-L-R";
                }

            }
        }
        return supinationtext;
    }

    /**
     * Builds one Fit session from start to now. It totals the checked reps of every card and joins
     * the non-empty summaries, and it stops without uploading when no card gave a summary or Fit
     * permission is missing.
     */
    protected void uploadToGoogleFit() {

        LiftUtils.writeLog("Start UploadToGoogleFit");
        int reps = 0;
        int exerciseCount = 0;
        StringBuilder exerciseSummary = new StringBuilder("");
        LiftUtils.writeLog("Build main lifts");
        // Each list has its own try, so a failure in the main cards still lets the assistance
        // cards add their part, and the partial totals are kept.
        try {

            for (int i = 0; i < mainRows.size(); i++) {

                String note = mainRows.get(i).buildSummary();

                reps += mainRows.get(i).sumChecked();

                if (!Objects.equals(note, "")) {

                    // If we've gathered a summary from this exercise, add it to the summary for the entire activity
                    exerciseCount++;
                    exerciseSummary.append(note);
                }
            }

        } catch (Exception e) {
            LiftUtils.writeLog("Build main lifts failed: " + e.getMessage());
        }
        LiftUtils.writeLog("Build assistance lifts");
        try {

            for (int i = 0; i < assistanceRows.size(); i++) {

                String note = assistanceRows.get(i).buildSummary();
                reps += assistanceRows.get(i).sumChecked();

                if (!Objects.equals(note, "")) {

                    // If we've gathered a summary from this exercise, add it to the summary for the entire activity
                    exerciseCount++;
                    exerciseSummary.append(note);
                }
            }
        } catch (Exception e) {
            LiftUtils.writeLog("Build assistance lifts failed: " + e.getMessage());
        }

        if (exerciseCount == 0) {
            LiftUtils.writeLog("No exercises performed , UploadToGoogleFit => Fail ");
            return;
        }

        FitSessionManager fitSessionManager = new FitSessionManager(this, exerciseSummary.toString(), sessionTimer.getStartTime(), sessionTimer.now(), "5/3/1 Workout",
                reps);
        if (fitSessionManager.hasFitPermissions()) {
            fitSessionManager.insertSessionAsync();
        } else {
            LiftUtils.writeLog("No authPermission , UploadToGoogleFit => Fail ");
            return;
        }
    }

    /**
     * Writes one line per main card to the log; the flag is passed to each card unchanged.
     */
    protected void logSetStates(boolean isloading) {
        StringBuilder lifts = new StringBuilder("");
        for (int i = 0; i < mainRows.size(); i++) {
            lifts.append(mainRows.get(i).buildSummaryLine(isloading));
        }
        LiftUtils.writeLog(lifts.toString());
    }

    /**
     * Either way of leaving clears the ongoing-workout preferences, deletes the ongoing rows and
     * stops the session clock, so the workout will not be restored. With changes present the user
     * is asked first, and answering no keeps everything.
     */
    @Override
    public void onBackPressed() {
        if (workoutChanged) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.CloseandExit)
                    .setMessage(R.string.close_todays_workout)
                    .setIcon(R.drawable.ic_action_close)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().clear().apply();
                            database.deleteOngoingWorkouts();
                            sessionTimer.stop();
                            openedFromNotification = false;
                            WorkoutActivityBase.super.onBackPressed();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        } else {
            getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().clear().apply();
            database.deleteOngoingWorkouts();
            sessionTimer.stop();
            openedFromNotification = false;
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        if (v == dateButton) {
            // Process to get the current date
            final Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // Show the date picker dialog
            DatePickerDialog dateDialog = new DatePickerDialog(WorkoutActivityBase.this,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view,
                                              int year, int monthOfYear,
                                              int dayOfMonth) {

                            Calendar selectedDate = Calendar.getInstance();
                            // set keeps the current time of day, so choosing today gives a moment
                            // just before the Date created below; only later days are rejected.
                            selectedDate.set(year, monthOfYear, dayOfMonth);
                            workoutDate = selectedDate.getTime();

                            // A future date is replaced with now, and the label keeps its previous
                            // text.
                            if (workoutDate.after(new Date())) {
                                showSnackbar(getResources().getString(R.string.date_in_future),
                                        R.color.message_alert);

                                workoutDate = new Date();
                            } else {
                                // Display the new date
                                dateText.setText(LiftUtils.formatDateLong(workoutDate));
                            }
                        }
                    }, year, month, day);

            dateDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.workout_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int id = item.getItemId();
        // Each id is checked separately; request codes 98 and 201 identify the body-weight and
        // settings results.
        if (id == R.id.action_timer) {
            showTimerPicker();
        }

        if (id == R.id.action_body_weight) {
            startActivityForResult(new Intent(getApplicationContext(), BodyWeightActivity.class), 98);
        }
        if (id == R.id.action_history) {
            startActivity(new Intent(getApplicationContext(), HistoryActivity.class));
        }

        if (id == R.id.action_workout_settings) {
            startActivityForResult(new Intent(getApplicationContext(),
                    SettingsActivityWorkout.class), 201);
        }

        if (id == R.id.nav_1rm) {
            startActivity(new Intent(getApplicationContext(), OneRmCalculator.class));
        }

        // The superclass still handles every item, including those matched above.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // State is read from the ongoing-workout preferences file rather than the bundle, and
        // workoutChanged is set so that leaving asks for confirmation.
        if (savedInstanceState != null) {
            workoutChanged = true;

            notesText = getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).getString(WorkoutConstants.PREF_NOTES, "");

            ratingValue = getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).getFloat(WorkoutConstants.PREF_RATING, 0f);

            // Missing values fall back to 0 for the start time and to today's formatted date for
            // the workout date.
            sessionTimer.setStartTime(getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).getLong(WorkoutConstants.PREF_START_TIME, 0));

            workoutDate = LiftUtils.parseDate(getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE)
                    .getString(WorkoutConstants.PREF_DATE, LiftUtils.formatDate(new Date())));

            String savedNamesString = getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).getString(WorkoutConstants.PREF_ASSISTANCE_EXERCISE_NAMES,
                    "");

            // The list is filled only when it is still null, so an existing list is kept.
            if (savedNames == null)
                savedNames = new ArrayList<>(Arrays.asList(LiftUtils.splitList(savedNamesString)));

            // The notes card and date row were built in onCreate with default values; they are
            // rebuilt so the restored notes, rating and date appear.
            setupNotesCard();

            setupDateViews();
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {


        // Everything is written to the ongoing-workout preferences file, which
        // onRestoreInstanceState and loadOngoingWorkouts read back, instead of to outState.
        getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().putString(WorkoutConstants.PREF_NOTES, notesEdit.getText().toString()).apply();

        getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().putFloat(WorkoutConstants.PREF_RATING, ratingBar.getRating()).apply();

        getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().putLong(WorkoutConstants.PREF_START_TIME, sessionTimer.getStartTime()).apply();

        getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().putString(WorkoutConstants.PREF_DATE, LiftUtils.formatDate(workoutDate)).apply();


        if (savedNames != null) {
            getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().putString(WorkoutConstants.PREF_ASSISTANCE_EXERCISE_NAMES, LiftUtils.joinStrings(savedNames.toArray(new String[0]))).apply();
        }

        // Index i holds main card i, in the order loadOngoingWorkouts expects when it parses these
        // strings.
        boolean[] mainRowsState = new boolean[mainRows.size()];
        boolean[] mainRowsSavedState = new boolean[mainRows.size()];


        if (savingSkipped == false) {

            for (int i = 0; i < mainRows.size(); i++) {
                mainRowsState[i] = mainRows.get(i).isHeaderChecked();
                mainRowsSavedState[i] = mainRows.get(i).isSaveIndicatorVisible();

                // A card kept off the screen (an unearned joker card) is not saved.
                if (mainRows.get(i).getParent() != null) {
                    // Only cards that are attached to a parent view are saved to the database.
                    mainRows.get(i).saveWorkout(0);
                }

            }

            getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().putString(WorkoutConstants.PREF_COLLAPSED_STATE_MAIN, LiftUtils.joinBooleans(mainRowsState)).apply();

            getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().putString(WorkoutConstants.PREF_COLLAPSED_STATE_CARDS_SAVE_INDICATOR, LiftUtils.joinBooleans(mainRowsSavedState)).apply();

            // The number of main cards is stored alongside the two state strings.
            getSharedPreferences(WorkoutConstants.PREF_ONGOING_WORKOUT, MODE_PRIVATE).edit().putInt(WorkoutConstants.PREF_ONGOING_WORKOUT_COUNT, mainRows.size()).apply();

            logSetStates(false);
        }
        super.onSaveInstanceState(outState);
    }
}
