/*
 * Smoke test for an installed-state MainActivity: it has an action bar, shows the first template
 * name on its home card, and can open its navigation drawer.
 */
package com.telvirex.es.fivethreeone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsWithToolbarAndDrawer() {
        MainActivity activity = Installed.home().get();
        assertNotNull(activity.getSupportActionBar());
        // With no template chosen in preferences, the home card shows entry 0 of template_names.
        assertEquals(activity.getResources().getStringArray(R.array.template_names)[0],
                ((TextView) activity.findViewById(R.id.home_template_tv)).getText().toString());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation, and the main looper is idled, so the drawer's pending state
        // change has run before isDrawerOpen is asked.
        drawer.openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }
}
