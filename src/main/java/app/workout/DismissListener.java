/*
 * Handles the declining button of the delete dialog by only closing it; the stored
 * RemoveExerciseClickListener reference is kept but never read here.
 */
package app.workout;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final RemoveExerciseClickListener removeExerciseClickListener;

    DismissListener(RemoveExerciseClickListener removeExerciseClickListener) {
        super();
        this.removeExerciseClickListener = removeExerciseClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
