/*
 * Opens a yes/no confirmation dialog when the remove-exercise button is tapped, wiring
 * ConfirmDeleteListener to yes and DismissListener to no. Both listeners read the card and the
 * persisted flag from this object, and that flag decides whether confirming also deletes the
 * database row.
 */
package app.workout;

import android.app.AlertDialog;
import android.view.View;

import com.telvirex.es.fivethreeonebasic.R;

class RemoveExerciseClickListener implements View.OnClickListener {
    final WorkoutCard workoutCard;
    final boolean persisted;

    RemoveExerciseClickListener(WorkoutCard workoutCard, boolean persisted) {
        super();
        this.workoutCard = workoutCard;
        this.persisted = persisted;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(workoutCard.activity)
                .setTitle(R.string.confirm)
                .setMessage(R.string.delete)
                .setIcon(R.drawable.ic_action_action_delete)
                .setPositiveButton(android.R.string.yes, new ConfirmDeleteListener(this))
                .setNegativeButton(android.R.string.no, new DismissListener(this)).show();
    }
}
