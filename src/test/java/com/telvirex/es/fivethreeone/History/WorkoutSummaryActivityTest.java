/*
 * Checks the workout summary screen. Five cards are saved straight into a fresh database, and the
 * screen reads them back as one row per lift name with a count, plus a subtitle giving the number
 * of training days.
 */
package com.telvirex.es.fivethreeone.History;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorkoutSummaryActivityTest {
    @Test
    public void listsEachWorkoutNameWithItsCount() {
        HistoryTestData.freshDatabase();
        HistoryTestData.save("Squat", "Main", 1, "2024-03-04", 1, 100, 5);
        HistoryTestData.save("Squat", "Warm up", 1, "2024-03-04", 1, 60, 5);
        HistoryTestData.save("Squat", "Main", 1, "2024-03-11", 2, 105, 5);
        HistoryTestData.save("Bench Press", "Main", 1, "2024-03-06", 3, 80, 5);
        // Dips is saved with is531 0 and, as the asserts show, gets no row.
        HistoryTestData.save("Dips", "", 0, "2024-03-06", 3, 0, 10);

        WorkoutSummaryActivity screen = HistoryTestData.openFromDrawer(R.id.nav_workout_summary, WorkoutSummaryActivity.class).get();

        ListView list = screen.findViewById(R.id.lv_workout_summary);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bench Press 1", row(list, 0));
        // Three Squat cards over two sessions (ids 1 and 2) count 2, not 3.
        assertEquals("Squat 2", row(list, 1));
        // The total of 3 matches the three dates and the three session ids 1, 2 and 3.
        assertEquals(screen.getString(R.string.total_workout_days, 3),
                ((TextView) screen.findViewById(R.id.tv_summary_subtitle)).getText().toString());
    }

    private static String row(ListView list, int position) {
        // A null convertView makes the adapter inflate a fresh row, so its text can be read
        // without laying out the list.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.summary_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.summary_count)).getText();
    }
}
