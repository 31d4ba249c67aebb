/*
 * Specialises AssistanceListEditor so that the list key joins the selected lift and the stored
 * template, meaning two choices decide which list is edited. Listener classes call back through
 * the static bridge methods. A lift change goes to onLiftChecked, and a template button goes to
 * saveSelection. Each updates its part of the key and reloads. defaultList supplies the workout's
 * own default names for a key with nothing saved.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;

import com.mobeta.android.dslv.DragSortListView;
import com.telvirex.es.fivethreeonebasic.R;


/**
 * Editor for the four-day template: the assistance template the workout uses ("PRES_KEY_TEMPLATE")
 * and, per main lift, the ordered assistance list that FourDayTemplateWorkoutActivity reads under
 * "ASSISTANCE_EXERCISES_FOR_CUSTOM_MAIN_LIFT_" + lift + template, with the same defaults.
 */
public class FourDaySplitTemplate extends AssistanceListEditor {
    /**
     * The first list shown is this lift's, before any lift button is checked.
     */
    private String selectedLift = WorkoutConstants.EXERCISE_DEAD_LIFT;

    // Static entry points used by the listener classes.
    public static void bridgeRadioChange(FourDaySplitTemplate activity, RadioGroup group, int checkedId) {
        activity.onLiftChecked(group, checkedId);
    }

    public static void bridgeAddExercise(FourDaySplitTemplate activity, View view) {
        activity.pickExercise();
    }

    public static void bridgeItemClick(FourDaySplitTemplate activity, AdapterView parent, View view, int position, long id) {
        activity.editExercise(position);
    }

    /** The template buttons: the clicked one becomes the template, and its lists are shown. */
    public static void saveSelection(FourDaySplitTemplate activity, View view) {
        // Any view other than the Triumvirate button stores "None". For example, tapping
        // Triumvirate switches the key to the selected lift followed by "Triumvirate", and
        // showList loads that list.
        String template = view.getId() == R.id.radio_template_triumvirate ? "Triumvirate" : "None";
        activity.prefs.edit().putString("PRES_KEY_TEMPLATE", template).apply();
        activity.showList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_day_split_template);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle(getString(R.string.four_day_template));

        findViewById(R.id.addfab).setOnClickListener(new FourDaySplitClickListener(this));
        // check() does not fire the buttons' click listeners, so this only restores the shown
        // choice and writes nothing. For "None" the group keeps the layout's own initial check.
        if (prefs.getString("PRES_KEY_TEMPLATE", "None").equals("Triumvirate"))
            ((RadioGroup) findViewById(R.id.radio_group_templates)).check(R.id.radio_template_triumvirate);
        findViewById(R.id.radio_template_none).setOnClickListener(new FourDaySplitSecondClickListener(this));
        findViewById(R.id.radio_template_triumvirate).setOnClickListener(new FourDaySplitSecondClickListener(this));
        ((RadioGroup) findViewById(R.id.radio_group_lifts)).setOnCheckedChangeListener(new FourDaySplitCheckedListener(this));

        ((DragSortListView) findViewById(R.id.list_workout_order)).setOnItemClickListener(new FourDaySplitItemClickListener(this));
        setupList();
    }

    /** The lift buttons stand in the order of LiftUtils.getLiftCodeAt. */
    private void onLiftChecked(RadioGroup group, int checkedId) {
        // indexOfChild gives the button's position among the group's children, so the third child
        // maps to getLiftCodeAt(2). Any other view placed inside the group would shift this index.
        selectedLift = LiftUtils.getLiftCodeAt(group.indexOfChild(group.findViewById(checkedId)));
        showList();
    }

    @Override
    protected String listKey() {
        // Example: with lift code L and no template stored, the key is
        // "ASSISTANCE_EXERCISES_FOR_CUSTOM_MAIN_LIFT_" + L + "None".
        return "ASSISTANCE_EXERCISES_FOR_CUSTOM_MAIN_LIFT_" + selectedLift + prefs.getString("PRES_KEY_TEMPLATE", "None");
    }

    @Override
    protected String defaultList() {
        // Reads the same template value as listKey, so the default matches the key being shown.
        // The default applies only while the key is absent. Once every row is removed, saveList
        // stores the joined empty list, and that is what later loads.
        return LiftUtils.joinStrings(FourDayTemplateWorkoutActivity.getAssistanceNames(selectedLift, prefs.getString("PRES_KEY_TEMPLATE", "None")));
    }
}
