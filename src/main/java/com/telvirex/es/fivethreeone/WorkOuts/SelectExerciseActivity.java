/*
 * Lists the names of all additional exercises from the workout database, with a search box that
 * filters the list. The list is loaded once in onCreate. A tap returns the chosen name with result
 * code 9000 only when the "GET_EXERCISE_NAME" extra is true. A long press deletes the name after
 * confirmation. The add button opens ManageAdditionalExerciseActivityItem in add mode; when that
 * activity returns code 11, onActivityResult passes the new name on with code 9000, so callers get
 * the same result code whether the exercise was picked or newly created.
 */
package com.telvirex.es.fivethreeone.WorkOuts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;

import app.styleables.SnackbarActivity;
import app.workout.db.WorkoutDatabase;
import app.lifting.WorkoutPrefs;

public class SelectExerciseActivity extends SnackbarActivity {

    private ListView listView;
    EditText searchInput;
    WorkoutDatabase store;
    Context context;
    private boolean nameResultOnly = false;

    ArrayAdapter<String> exerciseAdapter;

    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data
    ) {
        // Only result code 11 is handled, and that code always comes with an "EXERCISE_NAME"
        // extra; any other result, including a plain back press, leaves this list open.
        if (resultCode == 11) {
            String exName = data.getExtras().getString("EXERCISE_NAME");
            Intent returnIntent = new Intent();
            returnIntent.putExtra("EXERCISE_NAME", exName);
            setResult(9000, returnIntent);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exercises_list);

        // Without this extra, taps on a row do nothing and the screen is only used to browse, add
        // and delete.
        nameResultOnly = getIntent().getBooleanExtra("GET_EXERCISE_NAME", false);

        store = WorkoutDatabase.getInstance(getApplicationContext());

        context = this;

        ArrayList<String> exercises = store.getAdditionalWorkoutNames();

        if (WorkoutPrefs.keepScreenOn)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
        setupToolbar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle(getString(R.string.select_workout));

        listView = (ListView) findViewById(R.id.list_view);
        searchInput = (EditText) findViewById(R.id.inputSearch);

        // The adapter holds the names loaded here; deletions go through the adapter, while new
        // exercises come back through onActivityResult instead of reloading the list.
        exerciseAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, exercises);

        listView.setAdapter(exerciseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position, long id) {
                if (nameResultOnly) {
                    // The position refers to the currently filtered rows, so the name is taken
                    // from the list view rather than from the original list.
                    String item = (String) listView.getItemAtPosition(position);
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("EXERCISE_NAME", item);
                    setResult(9000, returnIntent);
                    finish();
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.confirm)
                        .setMessage(R.string.delete)
                        .setIcon(R.drawable.ic_action_action_delete)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The name is read when the delete is confirmed. It is removed
                                // from the adapter and then from the database, and the current
                                // search text is applied again so the visible list stays filtered.
                                String selectedFromList = (String) (listView.getItemAtPosition(position));
                                exerciseAdapter.remove(selectedFromList);
                                store.deleteAdditionalWorkoutByName(selectedFromList);
                                exerciseAdapter.notifyDataSetChanged();
                                exerciseAdapter.getFilter().filter(searchInput.getText());
                                dialog.dismiss();
                            }

                        }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();

                return true;
            }
        });

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.addfab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ManageAdditionalExerciseActivityItem.class);
                intent.putExtra("WorkOut", "-");
                intent.putExtra("AddDuringWorkout", true);
                // Opens the form in add mode ("-") with the workout flag, so a successful save
                // returns code 11 here.
                startActivityForResult(intent, 12);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {

            // ArrayAdapter's default filter keeps names whose text, or one of whose words, starts
            // with the typed text, ignoring case.
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // When user changed the Text
                exerciseAdapter.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
