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
 * Line chart of the stored squat maximums, one point per record with a positive weight.
 */
public class SquatChartFragment extends Fragment {
	
	private LineChart chart;
	private boolean startAtZero;
	ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
	
	
	/**
	 * Call only after onCreateView has assigned chart. With no records it returns before setData,
	 * so the no-data text set in onCreateView stays visible.
	 */
	public void loadChart()
	{
		chart.resetTracking();
		dataSets.clear();
		ArrayList<String> xVals = new ArrayList<String> ();		//X Axis
		ArrayList<Entry> yVals = new ArrayList<Entry> ();		//Y Axis
		ArrayList<LiftEntry> allMaxRecords = WorkoutDatabase.getInstance(
				getActivity().getApplicationContext()).getMaxRecordsHistory("Squat");	//Get all records
		if(allMaxRecords.size() < 1)
		{
			return;
		}
		float weight;
		for(int i=0;i<allMaxRecords.size();i++)						//Loop through graph points and add coordinates
		{
			weight = allMaxRecords.get(i).getWeight();
			// Records with zero or negative weight get neither a point nor a date label.
			if (weight > 0)
			{
				xVals.add(allMaxRecords.get(i).getDate());		//Add date to X axis
				// The x index is the position of this record's date label, so skipped records
				// are not counted.
				yVals.add(new Entry(weight, xVals.size() - 1));			//Add point to graph for the date
			}
		}
		LineDataSet set1 = new LineDataSet(yVals, getString(R.string.squat)); //DataSet name
		set1.setLineWidth(1.5f);		//Line Width	
		set1.setCircleSize(2f);			//Circle Width
		int myColor = Color.rgb(244, 67, 54); 
		set1.setColor(myColor);
		set1.setCircleColor(myColor);
		dataSets.add(set1);				//Add the points to the graph
		LineData data = new LineData(xVals, dataSets); 	//upload the dataSets to graph
		data.setValueTextSize(10f);
		data.setValueTextColor(getResources().getColor(R.color.black_semi_transparent));
		chart.setDescriptionColor(getResources().getColor(R.color.black_semi_transparent));
		chart.getAxisLeft().setTextColor(getResources().getColor(R.color.black_semi_transparent));
		chart.getAxisRight().setTextColor(getResources().getColor(R.color.black_semi_transparent));
		chart.getLegend().setTextColor(getResources().getColor(R.color.black_semi_transparent));
		chart.getXAxis().setTextColor(getResources().getColor(R.color.black_semi_transparent));
		chart.setData(data);			//Set the data to the chart
		chart.setNoDataText(getString(R.string.no_data_available));
		chart.invalidate();				//Refresh the chart


	}
	
	//Create the View Fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.activity_linechart_squat, container, false);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Here an unset preference counts as true, so the axes start at zero unless the preference
        // is stored as false. It must be read before the axes below copy its value.
        if(sharedPref.getBoolean("START_GRAPH_Y_AT_ZERO", true))
        	startAtZero = true;
		chart = (LineChart) rootView.findViewById(R.id.chart1);			
		chart.setDrawGridBackground(false);
		chart.getAxisLeft().setStartAtZero(startAtZero);
		chart.getAxisRight().setStartAtZero(startAtZero);
		chart.setHighlightEnabled(true);		
		chart.setTouchEnabled(true);			
		chart.setDragEnabled(true);				
		chart.setScaleEnabled(true);		
		chart.setDescription("");
		chart.setNoDataText(getString(R.string.no_data_available));
        chart.setPinchZoom(false);					
		this.loadChart();					//Call the load chart method
		return rootView;
	}
}
