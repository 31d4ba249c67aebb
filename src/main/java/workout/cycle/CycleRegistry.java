package workout.cycle;

import android.content.Context;

import java.util.ArrayList;

import app.lifting.WorkoutPrefs;

/**
 * Process-wide holder of the cycles, as many as the preference asks: getInstance makes them anew
 * when the count has changed. Each cycle reads its plans from WorkoutPrefs.entries.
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
        if (instance == null || instance.cycles.size() != WorkoutPrefs.getNumberOfCycles(context)) {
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
