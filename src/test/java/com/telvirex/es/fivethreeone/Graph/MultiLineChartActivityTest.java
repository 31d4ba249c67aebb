/*
 * Checks that every chart tab of the graphs screen draws text from its data, by drawing the chart
 * view onto a Canvas and reading the texts that Robolectric's ShadowCanvas records. TABS lists the
 * tab buttons in the same order as the expected label arrays. The first test seeds main-lift
 * sessions on two dates, one assistance exercise and one body weight; the second opens every tab
 * on an empty database and only checks that a chart view is present.
 */
package com.telvirex.es.fivethreeone.Graph;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.View;

import com.telvirex.es.fivethreeone.History.HistoryTestData;
import com.telvirex.es.fivethreeonebasic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.lifting.LiftUtils;
import app.workout.db.WorkoutDatabase;

@RunWith(RobolectricTestRunner.class)
public class MultiLineChartActivityTest {
    private static final int[] TABS = {R.id.chart_volume, R.id.chart_dl, R.id.chart_sq, R.id.chart_bp,
            R.id.chart_op, R.id.chart_assist, R.id.chart_bw, R.id.chart_all};

    @Test
    public void eachTabDrawsItsData() {
        WorkoutDatabase db = HistoryTestData.freshDatabase();
        String[] lifts = {"Dead Lift", "Squat", "Bench Press", "Military Press"};
        for (int i = 0; i < lifts.length; i++) {
            // Every main lift gets sessions on two dates, so each lift's line has two points.
            HistoryTestData.save(lifts[i], "Main", 1, "2024-03-04", i + 1, 100, 5);
            HistoryTestData.save(lifts[i], "Main", 1, "2024-03-11", i + 5, 105, 5);
        }
        HistoryTestData.save("Dips", "", 0, "2024-03-04", 1, 10, 8);
        db.insertBodyWeight(LiftUtils.parseDate("2024-03-04"), 80, 15, 0f, "");
        MultiLineChartActivity screen = HistoryTestData.openFromDrawer(R.id.nav_graphs, MultiLineChartActivity.class).get();
        String dl = screen.getString(R.string.deadlift), sq = screen.getString(R.string.squat),
                bp = screen.getString(R.string.benchpress), mp = screen.getString(R.string.militarypress);

        // The screen opens on a chart that labels all four lifts and prompts for body weight.
        assertDrawn(screen, mp, sq, dl, bp, screen.getString(R.string.enter_body_weight));
        // Each entry lines up with TABS: the volume and all-lifts tabs show four lifts, each lift
        // tab its own name, assistance weight and reps, and body weight weight and fat.
        String[][] expected = {{mp, sq, dl, bp}, {dl}, {sq}, {bp}, {mp}, {"Weight", "Reps"},
                {screen.getString(R.string.body_weight), screen.getString(R.string.body_fat)}, {mp, sq, dl, bp}};
        for (int i = 0; i < TABS.length; i++) {
            screen.findViewById(TABS[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertDrawn(screen, expected[i]);
        }
        // Back on the assistance tab, switching the graph type to volume must draw the volume
        // label.
        screen.findViewById(R.id.chart_assist).performClick();
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.graph_type_volume).performClick();
        assertDrawn(screen, screen.getString(R.string.volume_reps_x_weight));
    }

    /** Each tab's chart is built from an empty database, a path of its own in every fragment. */
    @Test
    public void eachTabOpensItsChartWhenEmpty() {
        HistoryTestData.freshDatabase();
        MultiLineChartActivity screen = HistoryTestData.openFromDrawer(R.id.nav_graphs, MultiLineChartActivity.class).get();
        for (int tab : TABS) {
            screen.findViewById(tab).performClick();
            ShadowLooper.idleMainLooper();
            assertNotNull(screen.findViewById(R.id.chart1));
        }
    }

    private static void assertDrawn(MultiLineChartActivity screen, String... labels) {
        List<String> texts = drawnTexts(screen);
        // Drawing the no-data text means the tab found nothing, so it fails the check before any
        // label is looked up.
        assertFalse(texts.contains(screen.getString(R.string.no_data_available)));
        for (String label : labels) {
            assertTrue(label + " in " + texts, texts.contains(label));
        }
    }

    private static List<String> drawnTexts(MultiLineChartActivity screen) {
        View chart = screen.findViewById(R.id.chart1);
        // A bare Canvas is enough, because ShadowCanvas records every drawText call in order.
        Canvas canvas = new Canvas();
        chart.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            texts.add(shadow.getDrawnTextEvent(i).text);
        }
        return texts;
    }
}
