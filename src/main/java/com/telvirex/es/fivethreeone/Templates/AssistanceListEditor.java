/*
 * Base for screens that edit a list of assistance exercise names stored under a key the subclass
 * picks. The subclass sets its layout and prefs and then calls setupList, which hooks the
 * drag-drop and remove callbacks and loads the list. showList is called again whenever listKey()
 * may have changed. Every change (drag, remove, pick, edit) ends in saveList, which writes the
 * whole list back.
 */
package com.telvirex.es.fivethreeone.Templates;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;

import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.styleables.SnackbarActivity;

import com.mobeta.android.dslv.DragSortListView;
import com.telvirex.es.fivethreeone.WorkOuts.ManageAdditionalExerciseActivityItem;
import com.telvirex.es.fivethreeone.WorkOuts.SelectExerciseActivity;
import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The ordered assistance list of the 4-day and Forever set-up screens: stored ";"-joined under
 * listKey(), reordered and removed by dragging, added from SelectExerciseActivity and replaced
 * through ManageAdditionalExerciseActivityItem.
 */
abstract class AssistanceListEditor extends SnackbarActivity implements DragSortListView.DropListener, DragSortListView.RemoveListener {
    /**
     * Must be assigned by the subclass before setupList, because showList reads it.
     */
    protected SharedPreferences prefs;
    protected ArrayList<String> exercises;
    private ArrayAdapter<String> adapter;
    private DragSortListView listView;
    /**
     * Row index remembered by editExercise, so the edit screen's result replaces that same row.
     */
    private int clickedPosition;

    protected abstract String listKey();

    /** The list shown while none is stored. */
    protected String defaultList() {
        return "";
    }

    protected void setupList() {
        listView = findViewById(R.id.list_workout_order);
        listView.setDropListener(this);
        listView.setRemoveListener(this);
        showList();
    }

    protected void showList() {
        // A new list and a new adapter are built on each call, so exercises and adapter always
        // belong to the key that was current at load time.
        exercises = new ArrayList<>(Arrays.asList(LiftUtils.splitList(prefs.getString(listKey(), defaultList()))));
        // An empty list splits into one empty name, which is not shown.
        if (exercises.size() == 1 && "".equals(exercises.get(0)))
            exercises.remove(0);
        adapter = new ArrayAdapter<>(this, R.layout.item_dslv, R.id.text, exercises);
        listView.setAdapter(adapter);
    }

    private void saveList() {
        // Uses listKey() as it is at call time, which must be the key showList last loaded from.
        // Otherwise this list would overwrite another key.
        prefs.edit().putString(listKey(), LiftUtils.joinStrings(exercises.toArray(new String[0]))).apply();
    }

    protected void pickExercise() {
        Intent i = new Intent(getApplicationContext(), SelectExerciseActivity.class);
        i.putExtra("GET_EXERCISE_NAME", true);
        startActivityForResult(i, 9000);
    }

    protected void editExercise(int position) {
        clickedPosition = position;
        Intent i = new Intent(getApplicationContext(), ManageAdditionalExerciseActivityItem.class);
        i.putExtra("WorkOut", exercises.get(position));
        i.putExtra("INTENT_KEY_ALLOW_REMOVE", true);
        startActivityForResult(i, WorkoutConstants.REQUEST_EDIT_EXERCISE);
    }

    @Override
    public void drop(int from, int to) {
        // The adapter wraps exercises, so these calls edit that list in place. For example,
        // dropping row 0 at 2 in [A, B, C] removes A to give [B, C], then inserts it at 2 to give
        // [B, C, A].
        String item = adapter.getItem(from);
        adapter.remove(item);
        adapter.insert(item, to);
        saveList();
    }

    @Override
    public void remove(int which) {
        adapter.remove(adapter.getItem(which));
        saveList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        // Both request codes deliver the name under EXERCISE_NAME. 9000 is pickExercise's code and
        // appends the name. REQUEST_EDIT_EXERCISE replaces the row at clickedPosition. Any other
        // code returns without saving.
        String exerciseName = data.getExtras().getString("EXERCISE_NAME");
        if (requestCode == 9000) {
            exercises.add(exerciseName);
        } else if (requestCode == WorkoutConstants.REQUEST_EDIT_EXERCISE) {
            exercises.set(clickedPosition, exerciseName);
        } else {
            return;
        }
        adapter.notifyDataSetChanged();
        saveList();
    }
}
