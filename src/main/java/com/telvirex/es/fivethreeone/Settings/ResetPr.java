/*
 * Lists each lift with its current PR and lets the user reset one after confirming. A confirmed
 * reset records the newest workout id under "RESET_PR_RECORD_LIFT_<code>", sets the lift's PR
 * float to 0, and rebuilds the list so the new PR shows. The list row position is used as the
 * index into both LiftUtils' lift names and its lift codes.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.styleables.SnackbarActivity;

import app.lifting.LiftUtils;

import app.workout.db.WorkoutDatabase;

public class ResetPr extends SnackbarActivity  {
	
	/**
	 * Assigned in onCreate before populateList, which the click handlers rely on.
	 */
	private SharedPreferences prefs;

	private void populateList(){
    	
    	ArrayList<String> ListViewItems;
    	ArrayAdapter<String> ListViewItemsAdapter;
    	ListView listView;
    	
    	
    	// Each label reads "name , PR", built by buildItemLabels.
    	String[] liftNames = buildItemLabels();	
	    ListViewItems = new ArrayList<String>(Arrays.asList(liftNames));		
	    ListViewItemsAdapter = new ArrayAdapter<String>(this, R.layout.reset_pr_list_view, ListViewItems);
	    
	    listView = (ListView)findViewById(R.id.reset_pr_list_view);
	    listView.setAdapter(ListViewItemsAdapter);
	    
	    // Final copies let the anonymous listeners below use the adapter and list view.
	    final ArrayAdapter<String> adapter = ListViewItemsAdapter;
	    final ListView listViewFinal = listView;
	    
	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
			new AlertDialog.Builder(ResetPr.this)
				.setTitle(R.string.confirm)
				.setMessage(R.string.reset_pr)
				.setIcon(R.drawable.ic_action_action_settings_backup_restore)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int whichButton) {
				    	// The row position picks the lift code; this assumes the code order
				    	// matches the name order used to build the labels.
				    	String liftCode = LiftUtils.getLiftCodeAt(position);
						if(liftCode.equals("-"))//the keyword for "other"
							liftCode = LiftUtils.getAllLiftNames(ResetPr.this, false)[position];//"Other" will be saved to shared preferences and then can be retrieved later
				    	// Stores the id returned by getWorkoutIdFromEnd, marking where this lift's
				    	// PR was last reset.
				    	int mostRecentRecord = WorkoutDatabase.getInstance(getApplicationContext()).getWorkoutIdFromEnd();
				    	prefs.edit().putInt("RESET_PR_RECORD_LIFT_"+liftCode, mostRecentRecord).apply(); //set which lift reset first based on workoutid in db
				    	// Whitespace is removed from the code to form the PR key, so a name "My
				    	// Lift" used as the code gives the key "MyLiftPR".
				    	final String LIFT_PR = liftCode.replaceAll("\\s+","")+"PR";
				    	prefs.edit().putFloat(LIFT_PR, 0).apply(); 
				    	showSnackbar(getResources().getString(R.string.done), R.color.message_confirm);
				    	// A new adapter is built from fresh labels so the row shows the PR value
				    	// after the reset.
				    	String[] liftNames = buildItemLabels();	
					    ArrayList<String> refreshedItems = new ArrayList<String>(Arrays.asList(liftNames));		
					    ArrayAdapter<String> ListViewItemsAdapter = new ArrayAdapter<String>(ResetPr.this, R.layout.reset_pr_list_view, refreshedItems);
					    ListViewItemsAdapter.notifyDataSetChanged();
					    listViewFinal.setAdapter(ListViewItemsAdapter);
				    }
				}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int whichButton) {
				    dialog.dismiss();
				    }
				}).show();

			// show() does not wait for the user, so this runs right after the dialog appears,
			// before any button is pressed.
			adapter.notifyDataSetChanged(); 
			}
	      });   
	}

	/**
	 * Returns the lift names with their PRs appended, in the same order as
	 * LiftUtils.getAllLiftNames.
	 */
	private String[] buildItemLabels(){
		String[] liftNames = LiftUtils.getAllLiftNames(this, false);
    	for(int i=0;i<liftNames.length; i++){
    		String liftCode = LiftUtils.getLiftCodeAt(i);
			// A code of "-" is replaced by the lift's own name, matching the key used when
			// resetting it.
			if(liftCode.equals("-"))
				liftCode = liftNames[i];//Substitute "Other", which is set to "-" for lift code, with user input lift name
    		liftNames[i] = liftNames[i] + " , " + LiftUtils.getLiftPr(liftCode, this);
    	}
    	return liftNames;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_reset_pr);
	
	// Uses the same default preferences file that LiftUtils is given through this context.
	prefs = PreferenceManager.getDefaultSharedPreferences(this);

	Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar); 
	toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_action_hardware_keyboard_backspace));
	setSupportActionBar(toolbar);
	
	toolbar.setNavigationOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
	         onBackPressed();
	    }
	});
	this.setTitle(R.string.reset_pr);

	// Runs after setContentView so that reset_pr_list_view can be found.
	populateList();


}
}
