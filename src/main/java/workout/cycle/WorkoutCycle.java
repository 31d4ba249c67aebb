package workout.cycle;

import app.workout2.WorkoutPlan;
import app.lifting.WorkoutPrefs;

public class WorkoutCycle {
    private int cycleId;
    private WorkoutPlan[] sets;
    private String name = "";

    public WorkoutCycle(int cycleId) {
        this.cycleId = cycleId;
        sets = new WorkoutPlan[16];
        // Each cycle takes 16 consecutive entries, so cycle 2 uses entries 16 to 31. entries must
        // hold at least cycleId * 16 items.
        for (int i = 0; i < 16; i++) {
            sets[i] = WorkoutPrefs.entries.get((cycleId - 1) * 16 + i);
        }
    }

    public WorkoutPlan[] getSets() {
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
