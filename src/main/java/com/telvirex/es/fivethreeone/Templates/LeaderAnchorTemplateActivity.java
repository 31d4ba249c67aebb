/*
 * Edits a four-day lifting template that lives entirely in default SharedPreferences under one key
 * prefix. onCreate seeds every key once, draws the selected day, and then attaches listener
 * objects that call back into the static forward* methods. Those methods change selectedDay, write
 * the day's main lift, open the per-week set editor, or open an assistance exercise for editing.
 * The assistance list, its adapter and editedPosition are shared between the item click that
 * starts the editor and onActivityResult, which writes the edited name back and saves the whole
 * list for the current day.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.styleables.SnackbarActivity;

import com.telvirex.es.fivethreeone.WorkOuts.ManageAdditionalExerciseActivityItem;
import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Editor for the Leader/Anchor template. Each of the four days has a main lift, an assistance list
 * and, per week, a list of sets (percentage, reps, rest time, AMRAP) edited in
 * perc_rep_sets_timer_configurations. Keys end in the day, or in week then day.
 */
public class LeaderAnchorTemplateActivity extends SnackbarActivity {
    private static final String PREFIX = "PREFS_KEY_TEMPLATE_LEADER_ANCHOR_";
    private SharedPreferences prefs;
    /**
     * Day number 1 to 4, used as the last digit of every per-day key; the radio group's child
     * index is shifted by one to reach this range.
     */
    private int selectedDay = 1;
    private ArrayList<String> assistance;
    private ArrayAdapter<String> adapter;
    /**
     * Row of the assistance item being edited; it is set before the editor starts and read when
     * the editor's result comes back.
     */
    private int editedPosition;

    // Static entry points used by the listener classes.
    public static void forwardLiftChanged(LeaderAnchorTemplateActivity activity, RadioGroup group, int checkedId) {
        // The checked button's position in the group, not its id, picks the lift, so the buttons
        // must stay in the same order as LiftUtils.getLiftCodeAt.
        String lift = LiftUtils.getLiftCodeAt(group.indexOfChild(group.findViewById(checkedId)));
        activity.prefs.edit().putString(PREFIX + "MAIN_EXERCISE_DAY_" + activity.selectedDay, lift).apply();
    }

    public static void forwardDayChanged(LeaderAnchorTemplateActivity activity, RadioGroup group, int checkedId) {
        // selectedDay must change before showDay, because showDay reads all of its keys from it.
        activity.selectedDay = group.indexOfChild(group.findViewById(checkedId)) + 1;
        activity.showDay();
    }

    public static void forwardNavigateUp(LeaderAnchorTemplateActivity activity, View view) {
        activity.onBackPressed();
    }

    public static void forwardPercWeek1Click(LeaderAnchorTemplateActivity activity, View view) { activity.openWeek(1); }
    public static void forwardPercWeek2Click(LeaderAnchorTemplateActivity activity, View view) { activity.openWeek(2); }
    public static void forwardPercWeek3Click(LeaderAnchorTemplateActivity activity, View view) { activity.openWeek(3); }
    public static void forwardPercWeek4Click(LeaderAnchorTemplateActivity activity, View view) { activity.openWeek(4); }

    public static void forwardEditAssistItem(LeaderAnchorTemplateActivity activity, AdapterView parent, View view, int position, long id) {
        activity.editedPosition = position;
        Intent intent = new Intent(activity.getApplicationContext(), ManageAdditionalExerciseActivityItem.class);
        intent.putExtra("WorkOut", activity.assistance.get(position));
        intent.putExtra("INTENT_KEY_ALLOW_REMOVE", true);
        activity.startActivityForResult(intent, WorkoutConstants.REQUEST_EDIT_EXERCISE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_anchor_template);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new LeaderAnchorClickListener(this));
        setTitle(getString(R.string.leader_anchor_template));

        // Seeding runs before showDay, and both run before the listeners are attached, so the
        // first RadioGroup.check calls in showDay reach no change listener.
        seedDefaultsOnce();
        showDay();
        ((RadioGroup) findViewById(R.id.radio_group_days)).setOnCheckedChangeListener(new LeaderAnchorSecondCheckedListener(this));
        ((RadioGroup) findViewById(R.id.radio_group_lifts)).setOnCheckedChangeListener(new LeaderAnchorCheckedListener(this));
        findViewById(R.id.btn_perc_week1).setOnClickListener(new LeaderAnchorSecondClickListener2(this));
        findViewById(R.id.btn_perc_week2).setOnClickListener(new LeaderAnchorFirstClickListener2(this));
        findViewById(R.id.btn_perc_week3).setOnClickListener(new LeaderAnchorSecondClickListener(this));
        findViewById(R.id.btn_perc_week4).setOnClickListener(new LeaderAnchorFirstClickListener(this));
        ((ListView) findViewById(R.id.list_workout_order)).setOnItemClickListener(new LeaderAnchorItemClickListener(this));
    }

    /**
     * Writes every key once: day d does lift d of LiftUtils.getLiftCodeAt, and each week has its
     * 5/3/1 sets with the last one AMRAP (none in the deload week 4).
     */
    private void seedDefaultsOnce() {
        // The flag is a key of its own, outside the per-day pattern; once it is true, the defaults
        // never overwrite user edits.
        if (prefs.getBoolean("PREFS_KEY_TEMPLATE_LEADER_ANCHOR_DEFAULTS_SET", false)) return;
        String[] percentages = {"65;75;85", "70;80;90", "75;85;95", "40;50;60"};
        String[] reps = {"5;5;5", "3;3;3", "5;3;1", "5;5;5"};
        String[] assists = {"Dumbbell row;Chin-ups", "Incline bench press;Dumbbell bench press", "Front squat;Hack squat", "Dumbbell press;Chin-ups"};
        SharedPreferences.Editor editor = prefs.edit();
        for (int d = 1; d <= 4; d++) {
            editor.putString(PREFIX + "MAIN_EXERCISE_DAY_" + d, LiftUtils.getLiftCodeAt(d - 1));
            editor.putString(PREFIX + "ASSISTS_EXERCISE_DAY_" + d, assists[d - 1]);
            for (int w = 1; w <= 4; w++) {
                // The left operand is already a String, so w and d are appended as digits, not
                // added: week 3 of day 2 gets the suffix 32, with 75;85;95 at 5;3;1 reps and AMRAP
                // only on the third set.
                editor.putString(PREFIX + "PERCENTAGES_WEEK_DAY_" + w + d, percentages[w - 1]);
                editor.putString(PREFIX + "REPS_WEEK_DAY_" + w + d, reps[w - 1]);
                editor.putString(PREFIX + "REST_WEEK_DAY_" + w + d, "90;90;90");
                editor.putString(PREFIX + "AMRAP_WEEK_DAY_" + w + d, w < 4 ? "false;false;true" : "false;false;false");
            }
        }
        // commit writes synchronously and only after every key is queued, so the flag is stored
        // together with the values it guards.
        editor.putBoolean("PREFS_KEY_TEMPLATE_LEADER_ANCHOR_DEFAULTS_SET", true).commit();
    }

    private void showDay() {
        // A missing key falls back to the dead lift; if the stored code matches none of the four
        // positions, the loop checks nothing and the group stays as it was.
        String lift = prefs.getString(PREFIX + "MAIN_EXERCISE_DAY_" + selectedDay, WorkoutConstants.EXERCISE_DEAD_LIFT);
        RadioGroup lifts = findViewById(R.id.radio_group_lifts);
        for (int i = 0; i < 4; i++)
            if (LiftUtils.getLiftCodeAt(i).equals(lift))
                lifts.check(lifts.getChildAt(i).getId());
        // A new list and adapter replace the previous day's, so edits always land in the list of
        // the day on screen.
        assistance = new ArrayList<>(Arrays.asList(LiftUtils.splitList(prefs.getString(PREFIX + "ASSISTS_EXERCISE_DAY_" + selectedDay, ""))));
        adapter = new ArrayAdapter<>(this, R.layout.item_dslv, R.id.text, assistance);
        ((ListView) findViewById(R.id.list_workout_order)).setAdapter(adapter);
    }

    private void openWeek(int week) {
        Intent intent = new Intent(getApplicationContext(), perc_rep_sets_timer_configurations.class);
        // Only key names are passed, so the configuration screen reads and writes these four
        // preferences itself and this screen keeps no copy of the sets.
        intent.putExtra("KEY_PERCENTAGES", PREFIX + "PERCENTAGES_WEEK_DAY_" + week + selectedDay);
        intent.putExtra("KEY_REPS", PREFIX + "REPS_WEEK_DAY_" + week + selectedDay);
        intent.putExtra("KEY_REST_TIME", PREFIX + "REST_WEEK_DAY_" + week + selectedDay);
        intent.putExtra("KEY_AMRAP", PREFIX + "AMRAP_WEEK_DAY_" + week + selectedDay);
        intent.putExtra("KEY_TITLE", getString(R.string.week) + " " + week + " " + LiftUtils.getTierLetter(selectedDay));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and non-null data are checked, not resultCode; the returned name
        // replaces the row at editedPosition.
        if (requestCode == WorkoutConstants.REQUEST_EDIT_EXERCISE && data != null) {
            assistance.set(editedPosition, data.getExtras().getString("EXERCISE_NAME"));
            adapter.notifyDataSetChanged();
            // The whole list is joined and rewritten, so the stored string always follows the
            // adapter's order.
            prefs.edit().putString(PREFIX + "ASSISTS_EXERCISE_DAY_" + selectedDay, LiftUtils.joinStrings(assistance.toArray(new String[0]))).apply();
        }
    }
}
