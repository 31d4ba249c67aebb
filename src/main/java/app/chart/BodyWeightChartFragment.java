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
import app.workout2.BodyStatEntry;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;

/**
 * Two-line chart of body weight and, where it was entered, body fat. Every stored record gets one
 * date label.
 */
public class BodyWeightChartFragment extends Fragment {
	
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
		ArrayList<String> xVals = new ArrayList<String> ();				//X Axis values
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();				//Y Axis values for Weight line
		ArrayList<Entry> yVals2 = new ArrayList<Entry>();				//Y Axis values for Fat line
		ArrayList<BodyStatEntry> allMaxRecords = WorkoutDatabase.getInstance(
				getActivity().getApplicationContext()).getBodyWeights();			//Get all records from db
		if(allMaxRecords.size() < 1)									//If no records are found there's no point in continuing
		{
			return;
		}
		for(int i=0;i<allMaxRecords.size();i++)							//Loop through graph points
		{
			// Every record adds a date, so index i always matches its label in this chart.
			xVals.add(allMaxRecords.get(i).getDate());						//Add date to X axis
			// Weight is plotted for every record, including a zero value.
			yVals1.add(new Entry(allMaxRecords.get(i).getWeight(), i)); 		//Add Weight to graph points
			// Body fat is plotted only when it is positive and keeps index i, so it stays under
			// the right date. For fat values 0, 18.5 and 0, the fat line has one point at index 1
			// while the weight line has three.
			if(allMaxRecords.get(i).getBodyFat() > 0)							//If Fat is also entered
				yVals2.add(new Entry(allMaxRecords.get(i).getBodyFat(), i)); 	//Add Fat to graph points
		}
		LineDataSet set1 = new LineDataSet(yVals1, getResources().
				getString(R.string.body_weight)); 						//First line dataSet 
		LineDataSet set2 = new LineDataSet(yVals2, getResources().getString(
				R.string.body_fat));									//Second line dataSet
		
		// Only the weight line gets an explicit width and point size; the fat line keeps the
		// dataset defaults.
		set1.setLineWidth(1.5f);										//Line thickness							
		
		set1.setCircleSize(2f);											//Point width
		int myColor = Color.rgb(244, 67, 54); 
		set1.setColor(myColor);
		set1.setCircleColor(myColor);
		int myColor2 = Color.rgb(4, 67, 54); 	
		set2.setColor(myColor2);
		set2.setCircleColor(myColor2);
		dataSets.clear();
		dataSets.add(set1);												//Add first line to graph
		dataSets.add(set2);												//Add second line to graph
		LineData data = new LineData(xVals,dataSets); 					//Set graph line data
		data.setValueTextSize(10f);		
		data.setValueTextColor(getResources().getColor(R.color.black_semi_transparent));
		chart.setDescriptionColor(getResources().getColor(R.color.black_semi_transparent));
		chart.getAxisLeft().setTextColor(getResources().getColor(R.color.black_semi_transparent));
		chart.getAxisRight().setTextColor(getResources().getColor(R.color.black_semi_transparent));
		chart.getLegend().setTextColor(getResources().getColor(R.color.black_semi_transparent));
		chart.getXAxis().setTextColor(getResources().getColor(R.color.black_semi_transparent));
		chart.setData(data);											//Set graph chart data
		chart.setNoDataText(getString(R.string.no_data_available));
		chart.invalidate();			//Refresh graph											
		
	}
	
	//Create the View Fragment
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.activity_linechart_squat, container, false);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The flag stays false unless the stored preference is true; an unset preference counts as
        // false. It must be read before the axes below copy its value.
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
