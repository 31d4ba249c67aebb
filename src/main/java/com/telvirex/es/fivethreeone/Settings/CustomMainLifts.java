/*
 * Edits the custom main lifts. The names list is loaded once and backs the ListView adapter. The
 * save button adds a lift or updates one, and a row tap asks before deleting. Both changes go
 * through store, which rewrites the whole names string together with the lift's own key and
 * refreshes the list. This keeps the names list, the stored CUSTOM_LIFT_NAMES string and the
 * screen in step.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.lifting.LiftUtils;
import app.styleables.SnackbarActivity;

/**
 * Keeps the custom main lifts: their names in CUSTOM_LIFT_NAMES (";"-joined) and each training
 * max in CUSTOM_LIFT_TM_ plus the name. Saving a listed name updates its training max; a tap on
 * a listed lift offers to delete it.
 */
public class CustomMainLifts extends SnackbarActivity {
    private SharedPreferences prefs;
    /**
     * The adapter shows this list directly, so changes to it appear once notifyDataSetChanged runs
     * in store.
     */
    private ArrayList<String> names;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_main_lifts);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        setTitle(R.string.custom_main_lifts);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        names = new ArrayList<>(Arrays.asList(LiftUtils.getCustomLiftNames(this)));
        adapter = new ArrayAdapter<>(this, R.layout.reset_pr_list_view, names);
        ListView list = findViewById(R.id.custom_lifts_lv);
        list.setAdapter(adapter);
        // The name is read again by position when the delete button is confirmed, not when the row
        // is tapped.
        list.setOnItemClickListener((parent, view, position, id) -> new AlertDialog.Builder(this)
                .setTitle(R.string.delete).setMessage(names.get(position))
                .setPositiveButton(R.string.delete, (dialog, which) -> deleteLift(names.get(position)))
                .setNegativeButton(R.string.cancel, null).show());
        findViewById(R.id.custom_lift_save_btn).setOnClickListener(v -> saveLift());
    }

    private void saveLift() {
        String name = ((EditText) findViewById(R.id.custom_lift_name_et)).getText().toString().trim();
        if (name.isEmpty()) {
            showSnackbar(getString(R.string.custom_lift_empty_name), R.color.message_alert);
            return;
        }
        // A blank or non-numeric training max saves 0: for example, "abc" stores
        // CUSTOM_LIFT_TM_<name> = 0. An empty name stops earlier, before anything is written.
        float trainingMax = 0;
        try {
            trainingMax = Float.parseFloat(((EditText) findViewById(R.id.custom_lift_tm_et)).getText().toString());
        } catch (NumberFormatException e) {
            // A lift without a training max starts at 0.
        }
        // A listed name keeps its place and only its training max is overwritten, so a name never
        // appears twice. The comparison is on the trimmed text and is case-sensitive, so "Front
        // Squat" and "front squat" are two lifts.
        if (!names.contains(name)) {
            names.add(name);
        }
        store(prefs.edit().putFloat("CUSTOM_LIFT_TM_" + name, trainingMax));
        showSnackbar(getString(R.string.saved), R.color.message_confirm);
    }

    private void deleteLift(String name) {
        names.remove(name);
        store(prefs.edit().remove("CUSTOM_LIFT_TM_" + name));
    }

    /**
     * The caller's pending change to the training max key and the rewritten names string go out in
     * one apply, so both keys change together. The names list must already be updated before this
     * call.
     */
    private void store(SharedPreferences.Editor editor) {
        editor.putString("CUSTOM_LIFT_NAMES", LiftUtils.joinStrings(names.toArray(new String[0]))).apply();
        adapter.notifyDataSetChanged();
    }
}
