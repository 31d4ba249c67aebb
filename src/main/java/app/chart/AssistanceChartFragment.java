/*
 * Plots the logged history of one exercise on a line chart, either as weight and reps per set or
 * as volume per workout. onCreateView fills the spinner with the names returned by
 * getNon531WorkoutNames and sets up the chart. It then wires the spinner and the radio group so
 * that a change in either one redraws through showWeightAndReps or showVolume, reading the other
 * control's current state. Both draw methods clear and refill the shared dataSets list before
 * passing it to the chart, so a redraw replaces the previous series rather than adding to them.
 */
package app.chart;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.telvirex.es.fivethreeonebasic.R;

import app.lifting.LiftUtils;
import app.workout.db.WorkoutDatabase;
import app.workout2.OngoingWorkout;

import java.util.ArrayList;

public class AssistanceChartFragment extends Fragment {

    /**
     * Created and styled once in onCreateView; each draw method resets its touch tracking and
     * gives it new LineData.
     */
    private LineChart chart;
    /**
     * Set in onCreateView and used only to fill the spinner; the draw methods fetch the database
     * again through getInstance.
     */
    private WorkoutDatabase repository;
    private Spinner exerciseSpinner;
    private RadioButton weightRepsButton;
    private RadioGroup graphTypeGroup;
    /**
     * Taken from the START_GRAPH_Y_AT_ZERO preference in onCreateView and applied to both Y axes;
     * it stays false when the preference is absent.
     */
    private boolean startAtZero;

    /**
     * Shared by both draw methods, which each clear it first so that switching graph type does not
     * stack old series under new ones.
     */
    ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();

    /**
     * Redraws the chart for the current spinner item whenever the graph-type radio selection
     * changes.
     */
    private void setupGraphTypeListener() {
        graphTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The spinner can be null before setupExerciseSpinner runs, and its selected item
                // is null when the exercise list is empty, so both cases are ignored.
                if (exerciseSpinner == null)
                    return;

                if (exerciseSpinner.getSelectedItem() == null)
                    return;

                // A checked id other than the two graph buttons leaves the chart unchanged.
                if (checkedId == R.id.graph_type_weight_reps) {
                    showWeightAndReps(exerciseSpinner.getSelectedItem().toString());
                } else if (checkedId == R.id.graph_type_volume) {
                    showVolume(exerciseSpinner.getSelectedItem().toString());
                }
            }
        });
    }

    /**
     * Must run after weightRepsButton is assigned, because the selection listener set here reads
     * that button.
     */
    private void setupExerciseSpinner(View view) {
        ArrayList<String> exercises = repository.getNon531WorkoutNames();
        exerciseSpinner = (Spinner) view.findViewById(R.id.SelectedExercise);
        exerciseSpinner.setSelection(-1);
        ArrayAdapter<String> adapter = new ArrayAdapter<String> (getContext(),
                android.R.layout.simple_list_item_1, exercises);
        exerciseSpinner.setAdapter(adapter);
        exerciseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The weight/reps button decides the view; in any other state the volume view is
                // drawn.
                if (weightRepsButton.isChecked()) {
                    showWeightAndReps(exerciseSpinner.getSelectedItem().toString());
                } else {
                    showVolume(exerciseSpinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Gives every set its own x slot labelled with its workout's date, but plots only checked
     * sets. Unchecked sets therefore leave gaps. Example: workout A has 3 sets with the second
     * unchecked, and workout B has 2 sets. That gives labels at x 0 to 4, with weight and rep
     * points at x 0, 2, 3 and 4.
     */
    public void showWeightAndReps(String exercise) {
        // Clears highlight and touch state that belonged to the previous data.
        chart.resetTracking();
        dataSets.clear();
        ArrayList<String> xLabels = new ArrayList<String>();
        ArrayList<Entry> weightEntries = new ArrayList<Entry>();
        ArrayList<Entry> repEntries = new ArrayList<Entry>();
        WorkoutDatabase repository = WorkoutDatabase.getInstance(getContext().getApplicationContext());
        ArrayList<OngoingWorkout> exercises = repository.getWorkoutsByName(exercise);

        // With no workouts it returns before setData, so the chart receives no new data.
        if (exercises.size() < 1) {
            return;
        }

        int x = 0;

        for (int i = 0; i < exercises.size(); i++) {
            OngoingWorkout ongoingWorkout = exercises.get(i);

            // The loop length comes from the weights array, so the reps and checked arrays must be
            // at least as long.
            for (int j = 0; j < ongoingWorkout.getWeights().length; j++) {
                xLabels.add(LiftUtils.formatDate(ongoingWorkout.getDate()));
                float weight = ongoingWorkout.getWeights()[j];
                int reps = ongoingWorkout.getReps()[j];

                if (ongoingWorkout.getChecked()[j]) {
                    weightEntries.add(new Entry(weight, x));
                    repEntries.add(new Entry(reps, x));
                }

                // x advances for unchecked sets too, which keeps each point aligned with the label
                // added for its set.
                x++;
            }
        }

        LineDataSet weightSeries = new LineDataSet(weightEntries,"Weight");
        LineDataSet repSeries = new LineDataSet(repEntries,"Reps");

        weightSeries.setLineWidth(1.5f);
        weightSeries.setCircleSize(2f);

        // Weight is drawn in red and reps in blue, so the two series can be told apart on the same
        // chart.
        int color = Color.rgb(244,67,54);
        int repColor = Color.rgb(0,0,255);
        weightSeries.setColor(color);
        weightSeries.setCircleColor(color);
        repSeries.setColor(repColor);
        repSeries.setCircleColor(repColor);
        dataSets.add(weightSeries);
        dataSets.add(repSeries);

        LineData data = new LineData(xLabels, dataSets);
        data.setValueTextSize(0f);
        // Point-value, description, axis, legend and X-axis text all use the same semi-transparent
        // black.
        data.setValueTextColor(getResources().getColor(R.color.black_semi_transparent));
        chart.setDescriptionColor(getResources().getColor(R.color.black_semi_transparent));
        chart.getAxisLeft().setTextColor(getResources().getColor(R.color.black_semi_transparent));
        chart.getAxisRight().setTextColor(getResources().getColor(R.color.black_semi_transparent));
        chart.getLegend().setTextColor(getResources().getColor(R.color.black_semi_transparent));
        chart.getXAxis().setTextColor(getResources().getColor(R.color.black_semi_transparent));
        chart.setData(data);
        chart.setNoDataText(getString(R.string.no_data_available));
        chart.invalidate();
    }

    /**
     * Sums weight times reps over every set of each workout, checked or not, and plots one point
     * per workout at x equal to its list index. Example: sets of 100×5 and 110×3 give a volume of
     * 500 + 330 = 830.
     */
    public void showVolume(String exercise) {

        chart.resetTracking();
        dataSets.clear();
        ArrayList<String> xLabels = new ArrayList<String>();
        ArrayList<Entry> yVals = new ArrayList<Entry>();
        WorkoutDatabase repository = WorkoutDatabase.getInstance(getContext().getApplicationContext());
        ArrayList<OngoingWorkout> exercises = repository.getWorkoutsByName(exercise);

        if (exercises.size() < 1) {
            return;
        }

        for (int i = 0; i < exercises.size(); i++) {
            OngoingWorkout ongoingWorkout = exercises.get(i);
            // Reset for each workout so that volumes do not carry over between workouts.
            float volume = 0;

            for (int j = 0; j < ongoingWorkout.getWeights().length; j++) {
                volume += (ongoingWorkout.getWeights()[j] * ongoingWorkout.getReps()[j]);
            }

            // The entry and its label are added in the same iteration, so point i sits under label
            // i.
            yVals.add(new Entry(volume, i));
            xLabels.add(LiftUtils.formatDate(ongoingWorkout.getDate()));
        }

        LineDataSet volumeSeries = new LineDataSet(yVals, getString(R.string.volume_reps_x_weight));

        volumeSeries.setLineWidth(1.5f);
        volumeSeries.setCircleSize(2f);

        int color = Color.rgb(244,67,54);
        volumeSeries.setColor(color);
        volumeSeries.setCircleColor(color);
        dataSets.add(volumeSeries);

        LineData data = new LineData(xLabels, dataSets);
        data.setValueTextSize(0f);

        chart.setData(data);
        chart.setDescription("");
        chart.setNoDataText(getString(R.string.no_data_available));
        chart.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = WorkoutDatabase.getInstance(getContext().getApplicationContext());
        View view = inflater.inflate(R.layout.assistance_graph, container, false);
        final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean startGraphAtZero = sharedPref.getBoolean("START_GRAPH_Y_AT_ZERO", false);
        if (startGraphAtZero) {
            startAtZero = true;
        }
        chart = (LineChart) view.findViewById(R.id.chart1);
        chart.setDrawGridBackground(false);
        YAxis leftAxis = chart.getAxisLeft();
        // The Y-axis baseline is set only here, not in the draw methods, so a changed preference
        // takes effect when the view is created again.
        leftAxis.setStartAtZero(startAtZero);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setStartAtZero(startAtZero);
        chart.setHighlightEnabled(true);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDescription("");
        chart.setNoDataText(getString(R.string.no_data_available));
        chart.setPinchZoom(false);
        // Looked up before the spinner is wired, since the spinner's listener reads
        // weightRepsButton.
        graphTypeGroup = (RadioGroup)view.findViewById(R.id.graph_type);
        weightRepsButton = (RadioButton)view.findViewById(R.id.graph_type_weight_reps);
        setupExerciseSpinner(view);
        setupGraphTypeListener();
        // Draws the first exercise straight away in weight/reps form when the list is not empty.
        if (exerciseSpinner.getSelectedItem() != null) {
            showWeightAndReps(exerciseSpinner.getSelectedItem().toString());
        }

        return view;
    }
}
