/*
 * Robolectric test that stores a weight unit and a plate count, reloads WorkoutPrefs from them,
 * then checks the text that formatPlates builds.
 */
package app.lifting;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlateBreakdownTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void breaksWeightIntoAvailablePlatesAndRefusesLessThanTheBar() {
        // two 45 lb plates in all: one per side
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("PREFS_KEY_WEIGHT_UNIT", "0").putInt("m_weight_plate_1_plates", 2).commit();
        WorkoutPrefs.loadPreferences(context);

        // 225 minus 45 leaves 180, which is 90 a side: the single 45 pair, then 25, then two 10s
        // make 45 + 25 + 20.
        assertEquals("1 x 45.0\n1 x 25.0\n2 x 10.0\n", PlateBreakdown.formatPlates(225, context, 45f, 5, false));
        assertEquals("Less than the empty bar", PlateBreakdown.formatPlates(40, context, 45f, 5, false));
    }
}
