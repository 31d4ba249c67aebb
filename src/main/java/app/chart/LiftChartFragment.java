/*
 * Charts max-record history for four fixed lifts and for custom lifts named in preferences, and
 * optionally body weight, all as series on one line chart. The series share a date axis. loadChart
 * fills xLabels from every date in the database first. Each series builder then places its points
 * by looking up the entry's date in xLabels, so the labels must exist before any series is built.
 * onCreateView reads the start-at-zero preference, and onViewCreated applies it to the chart and
 * calls loadChart. loadChart clears both shared lists first, so it can run again.
 */
package app.chart;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.telvirex.es.fivethreeonebasic.R;

import app.lifting.LiftUtils;
import app.workout.db.WorkoutDatabase;
import app.workout2.BodyStatEntry;
import app.workout2.LiftEntry;

import java.util.ArrayList;
import java.util.Date;

public class LiftChartFragment extends Fragment {

    private LineChart chart;
    /**
     * Built up by loadChart from the series the builders return; a builder's null result is simply
     * left out.
     */
    ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
    /**
     * The x position of a point is its date's index in this list; indexOf returns -1 for a date
     * that is not present.
     */
    ArrayList<String> xLabels = new ArrayList<String>();
    /**
     * Set from START_GRAPH_Y_AT_ZERO in onCreateView, then read in onViewCreated.
     */
    private boolean startAtZero = false;

    /**
     * Returns null when no body weights are stored, so the caller adds no series. Unlike lift
     * series, every stored weight is plotted, including zero.
     */
    private LineDataSet createBodyWeightDataSet(WorkoutDatabase workoutDatabase) {
        ArrayList<Entry> yVals = new ArrayList<Entry>();

        ArrayList<BodyStatEntry> bws = workoutDatabase.getBodyWeights();

        if (bws.size() < 1) {
            return null;
        }

        for (int i = 0; i < bws.size(); i++) {
            yVals.add(new Entry(bws.get(i).getWeight(), xLabels.indexOf(bws.get(i).getDate())));
        }

        LineDataSet bodyWeightSet = new LineDataSet(yVals,getResources().getString(R.string.enter_body_weight));

        bodyWeightSet.setLineWidth(1.5f);
        bodyWeightSet.setCircleSize(2f);
        int color = Color.rgb(141,110,99);
        bodyWeightSet.setColor(color);
        bodyWeightSet.setCircleColor(color);
        return bodyWeightSet;
    }

    /**
     * liftName is a string resource id for the legend label, or -1 to use the lift string itself.
     * The method returns null only when the lift has no records; if every weight is zero or less,
     * it returns an empty series instead.
     */
    private LineDataSet createLiftDataSet(WorkoutDatabase workoutDatabase, String lift, int color, int liftName) {
        ArrayList<LiftEntry> entries = workoutDatabase.getMaxRecordsHistory(lift);

        ArrayList<Entry> yVals = new ArrayList<Entry>();

        if (entries.size() > 0) {
            for (int i = 0; i < entries.size(); i++) {
                float weight = entries.get(i).getWeight();
                // Records with a weight of zero or less are left off the chart.
                if (weight > 0)
                yVals.add(new Entry(weight, xLabels.indexOf(entries.get(i).getDate())));
            }
        } else {
            return null;
        }
        String name;

        if (liftName != -1) {
            name = getString(liftName);
        } else {
            name = lift;
        }
        LineDataSet liftSet = new LineDataSet(yVals, name);
        liftSet.setLineWidth(1.5f);
        liftSet.setCircleSize(3f);
        liftSet.setColor(color);
        liftSet.setCircleColor(color);
        return liftSet;
    }

    public void loadChart() {

        chart.resetTracking();
        // Both lists are cleared before the rebuild so that repeated calls do not duplicate labels
        // or series.
        xLabels.clear();
        dataSets.clear();

        WorkoutDatabase workoutDatabase = WorkoutDatabase.getInstance(getContext().getApplicationContext());

        // The shared date axis covers every date in the database, not just dates that have a lift
        // record.
        ArrayList<Date> dates = workoutDatabase.getAllDates();

        for (Date date: dates) {
            xLabels.add(LiftUtils.formatDate(date));
        }

        // Each fixed lift gets its own colour and a localized legend name; the string passed in is
        // the key used to query records.
        LineDataSet series = createLiftDataSet(workoutDatabase,"Military Press", Color.rgb(255, 0, 255), R.string.militarypress);

        if (series != null) {
            dataSets.add(series);
        }

        series = createLiftDataSet(workoutDatabase, "Squat", Color.rgb(0, 153, 51), R.string.squat);

        if (series != null) {
            dataSets.add(series);
        }

        series = createLiftDataSet(workoutDatabase,"Dead Lift", Color.rgb(0, 38, 153), R.string.deadlift);

        if (series != null) {
            dataSets.add(series);
        }

        series = createLiftDataSet(workoutDatabase,"Bench Press", Color.rgb(255, 0, 0), R.string.benchpress);

        if (series != null) {
            dataSets.add(series);
        }

        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Body weight is shown unless the preference is explicitly false.
        boolean showBodyweightInAllGraph = sharedPref.getBoolean("SHOW_BODYWEIGHT_IN_ALL_GRAPH", true);

        if (showBodyweightInAllGraph) {
            series = createBodyWeightDataSet(workoutDatabase);
            if (series != null) {
                dataSets.add(series);
            }
        }

        // Colours for the first ten custom lifts, taken in the order they appear in the
        // preference.
        int[] colors = new int[10];

        colors[0] = Color.rgb(255,102,193); //hot pink
        colors[1] = Color.rgb(205,140,149); //pink
        colors[2] = Color.rgb(139, 95, 101);
        colors[3] = Color.rgb(145,44,238); //purple
        colors[4] = Color.rgb(0,244,255); //cyan
        colors[5] = Color.rgb(238, 230,133); //pale goldenrod
        colors[6] = Color.rgb(139,54,38); //firebrick
        colors[7] = Color.rgb(238, 99, 99); //tomato
        colors[8] = Color.rgb(255,128,0); //dark orange
        colors[9] = Color.rgb(255,165,0); //orange

        final String customLiftNames = sharedPref.getString("CUSTOM_LIFT_NAMES","");
        String[] liftNames = LiftUtils.splitList(customLiftNames);

        // An empty preference is treated as no custom lifts, so no series is built for a blank
        // name.
        if (customLiftNames.equals("")) {
            liftNames = new String[0];
        }

        for (int i = 0; i < liftNames.length; i++) {
            int color = Color.rgb(255,185,0); // Default to yellowish

            // Custom lifts past the tenth share the fallback colour. Example: with 12 names,
            // indices 10 and 11 both get the yellowish colour.
            if (i < 10) {
                color = colors[i];
            }

            series = createLiftDataSet(workoutDatabase, liftNames[i], color, -1);

            if (series != null) {
                dataSets.add(series);
            }
        }

        LineData data = new LineData(xLabels, dataSets);
        // Point values are drawn at size 10 on this chart, unlike the assistance chart.
        data.setValueTextSize(10f);
        data.setValueTextColor(getResources().getColor(R.color.black_semi_transparent));
        data.setValueTextColor(getResources().getColor(R.color.black_semi_transparent));

        chart.setDescriptionColor(getResources().getColor(R.color.black_semi_transparent));
        chart.getAxisLeft().setTextColor(getResources().getColor(R.color.black_semi_transparent));
        chart.getAxisRight().setTextColor(getResources().getColor(R.color.black_semi_transparent));
        chart.getLegend().setTextColor(getResources().getColor(R.color.black_semi_transparent));
        chart.getXAxis().setTextColor(getResources().getColor(R.color.black_semi_transparent));
        // Word wrap keeps a long legend, with several custom lifts, from running off the chart.
        chart.getLegend().setWordWrapEnabled(true);
        chart.setData(data);
        chart.setNoDataText(getString(R.string.no_data_available));
        chart.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.activity_linechart_squat, null);

        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean startGraphAtZero = sharedPref.getBoolean("START_GRAPH_Y_AT_ZERO", false);

        if (startGraphAtZero) {
            startAtZero = true;
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The chart is looked up here, after inflation, because loadChart needs it along with
        // startAtZero from onCreateView.
        chart = (LineChart) view.findViewById(R.id.chart1);

        chart.setDrawGridBackground(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setStartAtZero(startAtZero);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setStartAtZero(startAtZero);

        chart.setHighlightEnabled(true);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDescription("");
        chart.setPinchZoom(false);

        loadChart();
    }
}
