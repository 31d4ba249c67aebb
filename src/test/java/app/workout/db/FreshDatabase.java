/*
 * Uses reflection to reach the private static instance fields of WorkoutDatabase and its nested
 * DatabaseHelper. The helper, if present, is closed before both fields are set to null, so its
 * connection is released before the next getInstance builds new ones. A renamed class or field
 * makes reset throw.
 */
package app.workout.db;

import java.lang.reflect.Field;

/**
 * WorkoutDatabase and its helper are process-wide singletons, while Robolectric gives each test a
 * new application and data directory. Call reset() before a test so the singletons are rebuilt on
 * that test's application.
 */
public class FreshDatabase {
    public static void reset() throws Exception {
        Class<?> helperClass = Class.forName("app.workout.db.WorkoutDatabase$DatabaseHelper");
        Field helperInstance = helperClass.getDeclaredField("instance");
        helperInstance.setAccessible(true);
        Object helper = helperInstance.get(null);
        if (helper != null) {
            ((android.database.sqlite.SQLiteOpenHelper) helper).close();
        }
        helperInstance.set(null, null);
        Field instance = WorkoutDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
