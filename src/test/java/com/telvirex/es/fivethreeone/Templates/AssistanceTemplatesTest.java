/*
 * Tests the assistance template screens against a fresh database holding two exercises, Chin ups
 * then Dips, and reads the results from default preferences. The template list is stored under
 * ASSISTANCE_EXERCISES_TEMPLATES as names joined by ';'. Each template's exercise ids are stored
 * under that key plus '_' and the template name. The list screen starts the edit screen by intent,
 * and the tests take that intent and build the edit screen from it.
 */
package com.telvirex.es.fivethreeone.Templates;

import com.telvirex.es.fivethreeone.Installed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.telvirex.es.fivethreeone.MainActivity;
import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.workout.db.FreshDatabase;
import app.workout.db.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class AssistanceTemplatesTest {
    private SharedPreferences prefs;
    /**
     * Id of Dips; Chin ups was inserted just before it, and the edit test expects Chin ups' id to
     * be one less.
     */
    private long dipsId;

    @Before
    public void setUp() throws Exception {
        FreshDatabase.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        WorkoutDatabase db = WorkoutDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.insertAdditionalWorkout("Chin ups", 0, 8, 2.5f, 0, 0, 0, 0, 60, 0, 0);
        db.insertAdditionalWorkout("Dips", 0, 10, 2.5f, 0, 0, 0, 0, 60, 0, 0);
        dipsId = db.getAdditionalWorkoutId("Dips");
    }

    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the edit screen from the intent, sets the name, flips each given list position and
     * presses save. Position 0 is Chin ups and position 1 is Dips, in the order set up above.
     */
    private ManageAssistanceTemplatesActivity save(Intent intent, String name, int... picks) {
        ManageAssistanceTemplatesActivity manage = Robolectric.buildActivity(ManageAssistanceTemplatesActivity.class, intent).setup().get();
        ((EditText) manage.findViewById(R.id.template_name)).setText(name);
        ListView list = manage.findViewById(R.id.list_view);
        // Toggling rather than checking means a pick on an already checked exercise clears it.
        for (int p : picks) list.setItemChecked(p, !list.isItemChecked(p));
        manage.findViewById(R.id.save).performClick();
        return manage;
    }

    @Test
    public void createAndEditTemplateFromDrawer() {
        MainActivity main = Installed.home().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_assistance_templates, 0);
        AssistanceTemplatesActivity list = Robolectric.buildActivity(AssistanceTemplatesActivity.class, next(main)).setup().get();
        list.findViewById(R.id.addfab).performClick();
        // Saving finishes the screen and stores the name and Dips' id.
        assertTrue(save(next(list), "Push", 1).isFinishing());
        assertEquals("Push", prefs.getString("ASSISTANCE_EXERCISES_TEMPLATES", null));
        assertEquals(String.valueOf(dipsId), prefs.getString("ASSISTANCE_EXERCISES_TEMPLATES_Push", null));

        // Edit: the stored exercise comes back checked; both exercises, and a new name.
        list = Robolectric.buildActivity(AssistanceTemplatesActivity.class).setup().get();
        ListView names = list.findViewById(R.id.list_view);
        // Position 0 is the only template, Push.
        names.performItemClick(null, 0, 0);
        Intent edit = next(list);
        assertEquals("Push", edit.getStringExtra("TEMPLATE_NAME"));
        // Dips comes back checked from Push and picking 0 adds Chin ups, so Upper stores both ids
        // in list order.
        save(edit, "Upper", 0);
        assertEquals("Upper", prefs.getString("ASSISTANCE_EXERCISES_TEMPLATES", null));
        // Renaming removes the old template's id key rather than leaving it behind.
        assertFalse(prefs.contains("ASSISTANCE_EXERCISES_TEMPLATES_Push"));
        assertEquals((dipsId - 1) + ";" + dipsId, prefs.getString("ASSISTANCE_EXERCISES_TEMPLATES_Upper", null));
    }

    @Test
    public void emptyNameIsRefused() {
        // A name of only spaces counts as empty: the screen stays open and nothing is stored.
        ManageAssistanceTemplatesActivity manage = save(new Intent(), "  ", 0);
        assertFalse(manage.isFinishing());
        assertFalse(prefs.contains("ASSISTANCE_EXERCISES_TEMPLATES"));
    }

    @Test
    public void longPressDeletesAfterConfirm() {
        // Two templates with Push first; only Push has an id key.
        prefs.edit().putString("ASSISTANCE_EXERCISES_TEMPLATES", "Push;Pull")
                .putString("ASSISTANCE_EXERCISES_TEMPLATES_Push", "1").apply();
        AssistanceTemplatesActivity list = Robolectric.buildActivity(AssistanceTemplatesActivity.class).setup().get();
        ListView names = list.findViewById(R.id.list_view);
        names.getOnItemLongClickListener().onItemLongClick(names, null, 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog and leaves both templates in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("Push;Pull", prefs.getString("ASSISTANCE_EXERCISES_TEMPLATES", null));
        names.getOnItemLongClickListener().onItemLongClick(names, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's work finish before the preferences and the list
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming removes Push from the name list, drops its id key and leaves one row in the
        // list.
        assertEquals("Pull", prefs.getString("ASSISTANCE_EXERCISES_TEMPLATES", null));
        assertFalse(prefs.contains("ASSISTANCE_EXERCISES_TEMPLATES_Push"));
        assertEquals(1, names.getCount());
    }
}
