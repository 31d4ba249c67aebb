/*
 * Handles the confirming button of the delete dialog. It removes the stored workout from the
 * database only when the card was marked persisted, then notifies the card's removal listener if
 * one is set, and closes the dialog.
 */
package app.workout;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final RemoveExerciseClickListener removeExerciseClickListener;

    ConfirmDeleteListener(RemoveExerciseClickListener removeExerciseClickListener) {
        super();
        this.removeExerciseClickListener = removeExerciseClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (removeExerciseClickListener.persisted) {
            removeExerciseClickListener.workoutCard.setWorkoutStore.deleteWorkout(removeExerciseClickListener.workoutCard.workoutId);
        }
        if (removeExerciseClickListener.workoutCard.exerciseRemovedListener!=null) {
            removeExerciseClickListener.workoutCard.exerciseRemovedListener.onRemoved();
        }
        dialog.dismiss();
    }
}
