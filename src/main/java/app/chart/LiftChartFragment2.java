/*
 * Builds a line chart of training volume per date for four fixed lifts plus any user-defined lifts
 * stored in preferences. onCreateView inflates the layout, configures the chart and calls
 * loadChart. loadChart first rebuilds the shared dates list of formatted workout dates, then asks
 * createDataSet for one series per lift. createDataSet takes the dates of a lift's max-record
 * history and uses sumVolume to turn each date into a point, whose x position is that date's index
 * in dates. For that reason dates must be filled before any series is built.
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

import com.telvirex.es.fivethreeonebasic.R;

import app.workout2.LiftEntry;
import app.workout2.OngoingWorkout;
import app.workout.db.WorkoutDatabase;
import app.lifting.LiftUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

public class LiftChartFragment2 extends Fragment {
    private LineChart chart;
    /**
     * Stays false unless the START_GRAPH_Y_AT_ZERO preference is true; the code only ever sets it
     * to true and never resets it.
     */
    private boolean startAtZero;
    /**
     * These series and x-axis labels are shared across calls, and loadChart clears both each time
     * so repeated loads don't pile up entries.
     */
    ArrayList<LineDataSet> dataSets = new ArrayList<>();
    ArrayList<String> dates = new ArrayList<>();

    /**
     * Returns null when the lift has no max records, so the caller can skip it. Otherwise it
     * returns a styled series, which may hold no points if every date summed to zero volume. A
     * translatedNameId of -1 means the raw lift string is used as the legend label.
     */
    private LineDataSet createDataSet(WorkoutDatabase db, String lift, int color, int translatedNameId) {
        ArrayList<LiftEntry> maxList = db.getMaxRecordsHistory(lift);
        ArrayList<Entry> volList = new ArrayList<>();

        String name;
        LineDataSet lineDataSet;

        if (maxList.size() > 0) {
            for (int i = 0; i < maxList.size(); i++) {
                // A date with zero volume, for example one with only unchecked sets, is left out
                // rather than plotted as zero.
                float vol = sumVolume(maxList.get(i).getDate(), lift);
                if (vol > 0) {
                    // The x value is this date's position in the dates labels, so the point lines
                    // up with the matching axis label.
                    volList.add(new Entry(vol, dates.indexOf(maxList.get(i).getDate())));
                }
            }

            if (translatedNameId != -1) {
                name = getString(translatedNameId);
            } else {
                name = lift;
            }

            lineDataSet = new LineDataSet(volList, name);
            lineDataSet.setLineWidth(1.5f);
            lineDataSet.setCircleSize(3f);
            lineDataSet.setColor(color);
            lineDataSet.setCircleColor(color);

        } else {
            return null;
        }

        return lineDataSet;
    }

    /**
     * Adds weight times reps only for checked sets of workouts where getIs531 equals 1 and the
     * name matches the lift exactly. For example, checked {true, false, true}, weights {100, 110,
     * 120} and reps {5, 3, 1} give 100*5 + 120*1 = 620.
     */
    private float sumVolume(String date, String lift) {
        WorkoutDatabase db = WorkoutDatabase.getInstance(getActivity().getApplicationContext());
        float volume = 0;
        ArrayList<OngoingWorkout> ongoingWorkoutList = new ArrayList<>();
        ongoingWorkoutList = db.getWorkoutsByDateAndName(date, lift);
        int count = ongoingWorkoutList.size();

        if (count > 0) {
            for (int i = 0; i < ongoingWorkoutList.size(); i++) {
                OngoingWorkout o = ongoingWorkoutList.get(i);
                if (o.getIs531() == 1) {
                    if (o.getName().equals(lift)) {
                        boolean[] completedSets = o.getChecked();
                        for (int j = 0; j < completedSets.length; j++) {
                            if (completedSets[j]) {
                                volume = volume + o.getWeights()[j] * o.getReps()[j];
                            }
                        }
                    }
                }
            }
        }

        return volume;
    }

    public void loadChart() {
        chart.resetTracking();

        WorkoutDatabase db = WorkoutDatabase.getInstance(getActivity().getApplicationContext());

        java.util.List<java.util.Date> dateList = db.getAllDates();
        // The date labels must be rebuilt before any createDataSet call, because each point's x
        // index is looked up in this list.
        dates.clear();
        dataSets.clear();
        for (java.util.Date date : dateList) {
            dates.add(LiftUtils.formatDate(date));
        }

        // The string argument is the lift name as stored in the database; the resource id only
        // supplies the legend label.
        LineDataSet OHPDataSet = createDataSet(db, "Military Press", Color.rgb(255, 0, 255), R.string.militarypress);
        if (OHPDataSet != null) {
            dataSets.add(OHPDataSet);
        }

        LineDataSet SquatDataSet = createDataSet(db, "Squat", Color.rgb(0, 153, 51), R.string.squat);
        if (SquatDataSet != null) {
            dataSets.add(SquatDataSet);
        }

        LineDataSet DeadliftDataSet = createDataSet(db, "Dead Lift", Color.rgb(0, 38, 153), R.string.deadlift);
        if (DeadliftDataSet != null) {
            dataSets.add(DeadliftDataSet);
        }

        LineDataSet BenchPressDataSet = createDataSet(db, "Bench Press", Color.rgb(255, 0, 0), R.string.benchpress);
        if (BenchPressDataSet != null) {
            dataSets.add(BenchPressDataSet);
        }

        // Custom lifts take colors from this palette by their position in the custom list.
        int[] colorArray = {
                Color.rgb(255, 102, 193), //Flamingo
                Color.rgb(205, 140, 149), // Pink
                Color.rgb(139, 95, 101),  // Rose
                Color.rgb(145, 44, 238), // Purple
                Color.rgb(0, 244, 255),  // Turquoise
                Color.rgb(238, 230, 133), // Khaki
                Color.rgb(139, 54, 38), // Rust
                Color.rgb(238, 99, 99), // Clay
                Color.rgb(255, 128, 0), // Safety Orange
                Color.rgb(255, 165, 0)  // Amber
        };

        String customListString = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("CUSTOM_LIFT_NAMES", "");
        String[] customList = LiftUtils.splitList(customListString);
        // An empty preference value yields no custom lifts, whatever splitList returns for an
        // empty string.
        if (customListString.equals("")) {
            customList = new String[0];
        }


        for (int i = 0; i < customList.length; i++) {
            // Lifts past the tenth all share this single fallback color. For example, i = 9 gets
            // the last palette entry and i = 10 gets the fallback.
            int color = Color.rgb(255,185,0);
            if (i < 10) {
                color = colorArray[i];
            }
            LineDataSet customLiftDataSet = createDataSet(db, customList[i], color, -1);
            if (customLiftDataSet != null) {
                dataSets.add(customLiftDataSet);
            }
        }

        // Every series uses the same dates labels for its x-axis.
        LineData liftData = new LineData(dates, dataSets);

        liftData.setValueTextSize(10);
        liftData.setValueTextColor(getResources().getColor(R.color.black_semi_transparent));
        chart.setDescriptionColor(getResources().getColor(R.color.black_semi_transparent));
        chart.getAxisLeft().setTextColor(getResources().getColor(R.color.black_semi_transparent));
        chart.getAxisRight().setTextColor(getResources().getColor(R.color.black_semi_transparent));
        chart.getXAxis().setTextColor(getResources().getColor(R.color.black_semi_transparent));
        chart.getLegend().setTextColor(getResources().getColor(R.color.black_semi_transparent));

        chart.getLegend().setWordWrapEnabled(true);

        chart.setData(liftData);
        chart.setDescription("");
        chart.setNoDataText(getString(R.string.no_data_available));
        chart.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.activity_linechart_squat, container, false);

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Defaults to true, so both y axes start at zero unless the user turned the setting off.
        boolean preference = settings.getBoolean("START_GRAPH_Y_AT_ZERO", true);

        if (preference) {
            startAtZero = true;
        }
        chart = (LineChart) v.findViewById(R.id.chart1);
        chart.setDrawGridBackground(false);
        chart.getAxisLeft().setStartAtZero(startAtZero);
        chart.getAxisRight().setStartAtZero(startAtZero);
        chart.setHighlightEnabled(true);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDescription("");
        chart.setPinchZoom(false);


        // loadChart uses chart right away, so this call must stay after chart is assigned and
        // configured above.
        loadChart();

        return v;

    }
}
