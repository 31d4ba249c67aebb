package app.chart;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.workout.db.WorkoutDatabase;
import app.workout2.LiftEntry;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;

/**
 * Line chart of the stored deadlift maximums, one point per record with a positive weight.
 */
public class DeadliftChartFragment extends Fragment {
	
	private LineChart chart;
	private boolean startAtZero;
	ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
	
	
	/**
	 * Call only after onCreateView has assigned chart. With no records it returns before setData,
	 * leaving the chart empty so the no-data text set in onCreateView is shown.
	 */
	public void loadChart()
	{
		chart.resetTracking();
		dataSets.clear();
		ArrayList<String> xVals = new ArrayList<String> ();						//X axis data
		ArrayList<Entry> yVals = new ArrayList<Entry> ();						//Y axis data
		ArrayList<LiftEntry> allMaxRecords = WorkoutDatabase.getInstance(
				getActivity().getApplicationContext()).getMaxRecordsHistory("Dead Lift");	//Get all records
		if(allMaxRecords.size() < 1)											//If no record is found there's no point continuing
		{
			return;
		}
		float weight;
		for(int i=0;i<allMaxRecords.size();i++)									//Loop through graph points
		{
			weight = allMaxRecords.get(i).getWeight();									//Get max weight value
			// Records with zero or negative weight get neither a point nor a date label.
			if (weight > 0)
			{
				xVals.add(allMaxRecords.get(i).getDate());							//Add date to the X axis
				// The x index is the position of the record's date label, so skipped records are
				// not counted.
				yVals.add(new Entry(weight, xVals.size() - 1));				//Add Weight to the Y axis
			}
		}
		LineDataSet set1 = new LineDataSet(yVals, getString(R.string.deadlift)); 		//DataSet name
		set1.setLineWidth(1.5f);												//DataSet stroke width
		set1.setCircleSize(2f);													//Graph point width
		int myColor = Color.rgb(244, 67, 54); 
		set1.setColor(myColor);
		set1.setCircleColor(myColor);
		dataSets.add(set1);														//add the set to graph data
		LineData data = new LineData(xVals, dataSets);							//Set the line data
		data.setValueTextSize(10f);												//Value text size
		// The value labels, description, axes and legend all share one semi-transparent text
		// color.
		data.setValueTextColor(getResources().getColor(R.color.black_semi_transparent));
		chart.setDescriptionColor(getResources().getColor(R.color.black_semi_transparent));
		chart.getAxisLeft().setTextColor(getResources().getColor(R.color.black_semi_transparent));
		chart.getAxisRight().setTextColor(getResources().getColor(R.color.black_semi_transparent));
		chart.getLegend().setTextColor(getResources().getColor(R.color.black_semi_transparent));
		chart.getXAxis().setTextColor(getResources().getColor(R.color.black_semi_transparent));
		chart.setData(data);
		chart.setNoDataText(getString(R.string.no_data_available));
		chart.invalidate();														//Refresh the graph		
	}
	
	//Create the View Fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.activity_linechart_squat, container, false);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The flag stays false unless the stored preference is true; an unset preference counts as
        // false here. It must be read before the axes below copy its value.
        if(sharedPref.getBoolean("START_GRAPH_Y_AT_ZERO", false))
        	startAtZero = true;
		chart = (LineChart) rootView.findViewById(R.id.chart1);
		chart.setDrawGridBackground(false);
		chart.getAxisLeft().setStartAtZero(startAtZero);
		chart.getAxisRight().setStartAtZero(startAtZero);
		chart.setHighlightEnabled(true);		
		chart.setTouchEnabled(true);			//Enables touch gestures
		chart.setDragEnabled(true);				//Enables dragging on the chart
		chart.setScaleEnabled(true);			//Enables scaling on the chart
		chart.setDescription("");
		chart.setNoDataText(getString(R.string.no_data_available));
        chart.setPinchZoom(false);				//To not allow pinch scaling, scale the chart for x and y axis independently
		this.loadChart();						//Call the load chart method
		return rootView;
	}
}
