/*
 * Identifies a cycle by number and display name and slices its sixteen plans from the shared
 * WorkoutPrefs.entries list. Cycle n occupies indexes (n-1)*16 to (n-1)*16+15, so cycle 2 reads 16
 * to 31.
 */
package workout.cycle;

import app.workout2.WorkoutPlan;
import app.lifting.WorkoutPrefs;

public class WorkoutCycle {
    private int cycleId;
    private String name = "";

    public WorkoutCycle(int cycleId) {
        this.cycleId = cycleId;
    }

    /** The cycle's plans as WorkoutPrefs.entries holds them now, the last ones built. */
    public WorkoutPlan[] getSets() {
        WorkoutPlan[] sets = new WorkoutPlan[16];
        for (int i = 0; i < 16; i++) {
            sets[i] = WorkoutPrefs.entries.get((cycleId - 1) * 16 + i);
        }
        return sets;
    }

    public int getCycleId() {
        return cycleId;
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
