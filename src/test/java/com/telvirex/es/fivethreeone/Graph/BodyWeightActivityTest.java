/*
 * Covers the body-weight screen opened from the drawer: saving an entry for a picked date, listing
 * entries, deleting after confirmation, and refusing bad input. Each test starts from
 * HistoryTestData.freshDatabase and reads the database directly after each UI action. pickDate
 * opens the date button's picker, sets a date, confirms it and runs the main looper, so the choice
 * is applied before the next step.
 */
package com.telvirex.es.fivethreeone.Graph;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvirex.es.fivethreeone.History.HistoryTestData;
import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import app.lifting.LiftUtils;
import app.workout.db.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class BodyWeightActivityTest {
    @Test
    public void savesForADateListsAndDeletesAfterConfirm() {
        WorkoutDatabase db = HistoryTestData.freshDatabase();
        // A later-dated entry is stored first, so the new earlier one must sort ahead of it.
        db.insertBodyWeight(LiftUtils.parseDate("2024-04-10"), 84, 19.5, 0f, "");
        BodyWeightActivity screen = HistoryTestData.openFromDrawer(R.id.nav_body_weight, BodyWeightActivity.class).get();

        pickDate(screen, 2024, Calendar.MARCH, 5);
        ((EditText) screen.findViewById(R.id.body_weight)).setText("80.5");
        ((EditText) screen.findViewById(R.id.body_fat)).setText("15");
        screen.findViewById(R.id.btn_body_weight_save).performClick();

        // Two entries now, with the newly saved earlier date first.
        assertEquals(2, db.getBodyWeights().size());
        assertEquals("2024-03-05", db.getBodyWeights().get(0).getDate()); // listed by date
        // A successful save sets result code 97 on the screen.
        assertEquals(97, shadowOf(screen).getResultCode());
        ListView list = screen.findViewById(R.id.previous_body_weights);
        // The adapter builds the row view directly, so no layout pass is needed; weight and fat
        // are printed as "80.5 @ 15.0%".
        TextView weight = list.getAdapter().getView(0, null, list).findViewById(R.id.weight);
        assertEquals("80.5 @ 15.0%", weight.getText().toString());

        shadowOf(list).performItemClick(0);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button must leave both entries stored.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, db.getBodyWeights().size());
        shadowOf(list).performItemClick(0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("2024-04-10", db.getBodyWeights().get(0).getDate());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void refusesAnEmptyWeightAndAFutureDate() {
        WorkoutDatabase db = HistoryTestData.freshDatabase();
        BodyWeightActivity screen = HistoryTestData.openFromDrawer(R.id.nav_body_weight, BodyWeightActivity.class).get();
        Button date = screen.findViewById(R.id.btn_body_weight_date);
        // The date button's text before any pick; a refused pick must leave it unchanged.
        String today = date.getText().toString();

        Calendar future = Calendar.getInstance();
        // Two days ahead of today, so the picker's choice must be refused.
        future.add(Calendar.DAY_OF_MONTH, 2);
        pickDate(screen, future.get(Calendar.YEAR), future.get(Calendar.MONTH), future.get(Calendar.DAY_OF_MONTH));
        assertEquals(today, date.getText().toString());

        ((EditText) screen.findViewById(R.id.body_fat)).setText("15");
        screen.findViewById(R.id.btn_body_weight_save).performClick();
        assertEquals(0, db.getBodyWeights().size());
    }

    private static void pickDate(BodyWeightActivity screen, int year, int month, int day) {
        screen.findViewById(R.id.btn_body_weight_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted work so the picked date is applied before the caller continues.
        ShadowLooper.idleMainLooper();
    }
}
