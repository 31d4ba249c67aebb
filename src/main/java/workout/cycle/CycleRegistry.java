package workout.cycle;

import android.content.Context;

import java.util.ArrayList;

import app.lifting.WorkoutPrefs;

/**
 * Process-wide holder of the cycles. The cycle count is read once, on the first getInstance call.
 * Later count changes and later contexts are ignored.
 */
public class CycleRegistry {
    private ArrayList<WorkoutCycle> cycles;
    private static CycleRegistry instance;

    private CycleRegistry(Context context) {
        cycles = new ArrayList<WorkoutCycle>();
        int numberOfCycles = WorkoutPrefs.getNumberOfCycles(context);
        for (int i = 1; i <= numberOfCycles; i++) {
            WorkoutCycle workoutCycle = new WorkoutCycle(i);
            workoutCycle.setName(Integer.toString(i));

            cycles.add(workoutCycle);
        }
    }

    public static CycleRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new CycleRegistry(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Linear search by id. Returns null when no cycle matches, including for id 0.
     */
    public WorkoutCycle getCycle(int cycleId) {
        for (WorkoutCycle workoutCycle : cycles) {
            if (workoutCycle.getCycleId() == cycleId) {
                return workoutCycle;
            }
        }
        return null;
    }

    public ArrayList<WorkoutCycle> getCycles() {
        return cycles;
    }
}
