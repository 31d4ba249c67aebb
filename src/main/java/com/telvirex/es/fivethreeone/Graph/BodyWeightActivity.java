/*
 * Records body weight and body fat for a chosen date and lists earlier entries; tapping an entry
 * offers to delete it. The date button opens a picker that refuses future dates. The save button
 * parses the two fields, inserts a row through the shared WorkoutDatabase and rebuilds the list.
 * The list adapter lives in a one-slot array that the item listener and its delete dialog can
 * swap, and the static currentActivity gives those helpers a context for their dialogs and
 * adapters.
 */
package com.telvirex.es.fivethreeone.Graph;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.adapters.HistoryAdapter;
import app.lifting.LiftUtils;
import app.lifting.WorkoutPrefs;
import app.styleables.SnackbarActivity;
import app.workout.db.WorkoutDatabase;
import app.workout2.BodyStatEntry;

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BodyWeightActivity extends SnackbarActivity implements View.OnClickListener {

    /**
     * Set in onCreate, so it holds the most recently created instance; the weight-list listeners
     * use it as context for the dialog and the adapter.
     */
    static Activity currentActivity;

    WorkoutDatabase dataStore;

    private Button dateButton;

    private Toolbar toolbar;

    // Variables to store the current date
    private int pickerDay;

    /**
     * Reset to today on every click of the date button, so the picker opens on today rather than
     * on the last chosen date.
     */
    private int pickerMonth;

    private int pickerYear;

    /**
     * Starts as the moment the screen opens and is the date used on save; only a pick that is not
     * in the future replaces it.
     */
    Date selectedDate = new Date();


    private void populateWeightList() {

        // init array
        ArrayList<BodyStatEntry> bodyWeights = dataStore.getBodyWeights();
        // A one-element array so that WeightItemClickListener and DeleteConfirmListener can put a
        // new adapter into the shared slot.
        HistoryAdapter[] adapters = new HistoryAdapter[1];
        adapters[0] = new HistoryAdapter(this, R.layout.list_item_body_weights, bodyWeights);
        ListView listView = (ListView) findViewById(R.id.previous_body_weights);
        listView.setAdapter(adapters[0]);
        // Each call builds a fresh adapter and listener from the current database rows.
        listView.setOnItemClickListener(new WeightItemClickListener(this, adapters, listView));
}

    @Override
    public void onClick(View v) {

        // Show a date picker when the date button is clicked
        if (v == dateButton) {
            Calendar c = Calendar.getInstance();
            pickerYear = c.get(Calendar.YEAR);
            pickerMonth = c.get(Calendar.MONTH);
            pickerDay = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar cal = Calendar.getInstance();
                    // Only year, month and day change, and the hour, minute and second stay those
                    // of now. Picking today therefore gives a moment just past, which is accepted,
                    // while any later day is after now and is rejected with a snackbar.
                    cal.set(year, monthOfYear, dayOfMonth);

                    Date pickedDate = cal.getTime();
                    if (pickedDate.after(new Date())) {
                        showSnackbar(getResources().getString(R.string.date_in_future), R.color.message_alert);
                        return;
                    }
                    selectedDate = pickedDate;
                    dateButton.setText(LiftUtils.formatDateLong(selectedDate));
                }
            }, pickerYear, pickerMonth, pickerDay);
            datePickerDialog.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bodyweight);

        dateButton = (Button) findViewById(R.id.btn_body_weight_date);
        dateButton.setText(LiftUtils.formatDateLong(selectedDate));
        dateButton.setOnClickListener(this);

        dataStore = WorkoutDatabase.getInstance(getApplicationContext());

        // Keep Screen On?
        if (WorkoutPrefs.keepScreenOn) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setTitle(getResources().getString(R.string.body_weight));

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        currentActivity = this;

        TextView weightUnitText = (TextView) findViewById(R.id.body_weight_unit_tv_id);
        weightUnitText.setText(WorkoutPrefs.useKg ? "kg" : "lb");
        Button btn = (Button) findViewById(R.id.btn_body_weight_save);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edit = (EditText) findViewById(R.id.body_weight);
                EditText editFat = (EditText) findViewById(R.id.body_fat);
                // A blank or non-numeric weight saves nothing; a blank or non-numeric body fat
                // is saved as 0.0.
                double weightVal = 0.0, bodyFatVal = 0.0;
                try {
                    weightVal = Double.parseDouble(edit.getText().toString());
                } catch (Exception e) {
                    String TAG = WorkoutPrefs.PROGRAM_NAME;
                    Log.e(TAG, e.getMessage());
                    return;
                }
                try {
                    bodyFatVal = Double.parseDouble(editFat.getText().toString());
                } catch (Exception e) {
                    String TAG = WorkoutPrefs.PROGRAM_NAME;
                    Log.e(TAG, e.getMessage());
                }
                try {
                    // A negative row id shows no confirmation and leaves the list unchanged.
                    long rowId = dataStore.insertBodyWeight(selectedDate, weightVal, bodyFatVal, 0.0F, "");
                    if (rowId >= 0) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // Toggles the soft keyboard, then confirms with a snackbar and sets result
                        // code 97 for the calling screen.
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        showSnackbar(getResources().getString(R.string.saved), R.color.message_confirm);
                        setResult(97);
                        populateWeightList();
                    }
                } catch (Exception e) {
                    String TAG = WorkoutPrefs.PROGRAM_NAME;
                    Log.e(TAG, e.getMessage());
                }
            }
        });
        populateWeightList();
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard from whichever view still has focus before the window goes away.
        View v = getWindow().getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.onDestroy();
    }
}
