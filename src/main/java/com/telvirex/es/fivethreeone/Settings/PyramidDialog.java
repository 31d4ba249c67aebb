/*
 * Shows a settings dialog for a three-by-two grid of pyramid percentages and reps, plus a checkbox
 * flag, all stored in the default SharedPreferences under "m_pyramid_*" and "m_show_pyramid" keys.
 * When the dialog view is bound, stored values (or the field defaults) are loaded and written into
 * the edit boxes. When OK closes the dialog, the boxes are parsed back into the fields and every
 * key is written out. Cancel leaves the stored values untouched.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.telvirex.es.fivethreeonebasic.R;

public class PyramidDialog extends DialogPreference {
	
	/**
	 * Bound afresh in each onBindDialogView call, and read in onDialogClosed, so the dialog must
	 * be bound before it closes.
	 */
	private EditText editPercentage11;
	private EditText editPercentage12;
	private EditText editPercentage21;
	private EditText editPercentage22;
	private EditText editPercentage31;
	private EditText editPercentage32;

	private EditText editReps11;
	private EditText editReps12;
	private EditText editReps21;
	private EditText editReps22;
	private EditText editReps31;
	private EditText editReps32;
	private CheckBox showPyramidBox;
	/**
	 * Field initializers run after the super constructor, so getContext() already returns the
	 * context passed to the constructor.
	 */
	private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
	/**
	 * One editor is shared by every OK press; each press puts all thirteen values and then applies
	 * them.
	 */
	private SharedPreferences.Editor editor = prefs.edit();
	/**
	 * Defaults for when a key is missing, for example 75 in box 1_1 on first open. Since each load
	 * passes the current field as its default, a value read or parsed earlier carries over to
	 * later binds.
	 */
	private int percentage11 = 75; 
	private int percentage12 = 65; 
	private int percentage21 = 80; 
	private int percentage22 = 70; 
	private int percentage31 = 85; 
	private int percentage32 = 75; 
	private int reps11 = 5;
	private int reps12 = 5; 
	private int reps21 = 3; 
	private int reps22 = 3; 
	private int reps31 = 3; 
	private int reps32 = 5;
	private boolean showPyramid = false;
	
	@Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
		// Reads the stored flag before the listener is attached, so the listener's first call
		// carries the stored value.
		showPyramid = prefs.getBoolean("m_show_pyramid", showPyramid);
		showPyramidBox= (CheckBox) v.findViewById(R.id.show_pyramid);
		showPyramidBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showPyramid = isChecked;
				}
			
			});
		// setChecked after attaching the listener fires it if the state changes, so showPyramid
		// and the box stay equal.
		showPyramidBox.setChecked(showPyramid);		
			
		// Keys here must match the keys written in onDialogClosed, or saved values would not load.
		percentage11 = prefs.getInt("m_pyramid_percentage_1_1", percentage11);
		percentage12 = prefs.getInt("m_pyramid_percentage_1_2", percentage12);
		percentage21 = prefs.getInt("m_pyramid_percentage_2_1", percentage21);
		percentage22 = prefs.getInt("m_pyramid_percentage_2_2", percentage22);
		percentage31 = prefs.getInt("m_pyramid_percentage_3_1", percentage31);
		percentage32 = prefs.getInt("m_pyramid_percentage_3_2", percentage32);
		reps11 = prefs.getInt("m_pyramid_reps_1_1", reps11);
		reps12 = prefs.getInt("m_pyramid_reps_1_2", reps12);
		reps21 = prefs.getInt("m_pyramid_reps_2_1", reps21);
		reps22 = prefs.getInt("m_pyramid_reps_2_2", reps22);
		reps31 = prefs.getInt("m_pyramid_reps_3_1", reps31);
		reps32 = prefs.getInt("m_pyramid_reps_3_2", reps32);
		editPercentage11 = (EditText) v.findViewById(R.id.edit_box_percentage_1_1);
		editPercentage12 = (EditText) v.findViewById(R.id.edit_box_percentage_1_2);
		editPercentage21 = (EditText) v.findViewById(R.id.edit_box_percentage_2_1);
		editPercentage22 = (EditText) v.findViewById(R.id.edit_box_percentage_2_2);
		editPercentage31 = (EditText) v.findViewById(R.id.edit_box_percentage_3_1);
		editPercentage32 = (EditText) v.findViewById(R.id.edit_box_percentage_3_2);
		editReps11 = (EditText) v.findViewById(R.id.edit_box_reps_1_1);
		editReps12 = (EditText) v.findViewById(R.id.edit_box_reps_1_2);
		editReps21 = (EditText) v.findViewById(R.id.edit_box_reps_2_1);
		editReps22 = (EditText) v.findViewById(R.id.edit_box_reps_2_2);
		editReps31 = (EditText) v.findViewById(R.id.edit_box_reps_3_1);
		editReps32 = (EditText) v.findViewById(R.id.edit_box_reps_3_2);		

		// Stored ints are shown as decimal text; onDialogClosed parses that text back.
		editPercentage11.setText(String.valueOf(percentage11));
		editPercentage12.setText(String.valueOf(percentage12));
		editPercentage21.setText(String.valueOf(percentage21));
		editPercentage22.setText(String.valueOf(percentage22));
		editPercentage31.setText(String.valueOf(percentage31));
		editPercentage32.setText(String.valueOf(percentage32));
		editReps11.setText(String.valueOf(reps11));
		editReps12.setText(String.valueOf(reps12));
		editReps21.setText(String.valueOf(reps21));
		editReps22.setText(String.valueOf(reps22));
		editReps31.setText(String.valueOf(reps31));
		editReps32.setText(String.valueOf(reps32));		

        }
	
	 /**
	  * Links the dialog to its layout, which must contain every view id looked up in
	  * onBindDialogView.
	  */
	 public PyramidDialog(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        setDialogLayoutResource(R.layout.pyramid_percentages);	
	    }
	 
	 @Override
	    protected void onDialogClosed(boolean positiveResult) {             //save values on Ok click
	        super.onDialogClosed(positiveResult);
	        if (positiveResult) { // only save on press of "OK"
	        	// Values are parsed in order; if one box holds non-integer or empty text, parsing
	        	// stops there. Fields parsed before it keep their new values, later fields keep
	        	// their loaded values, and all of them are still saved below.
	        	try{
	        	percentage11 = Integer.parseInt(editPercentage11.getText().toString());
	        	percentage12 = Integer.parseInt(editPercentage12.getText().toString());
	        	percentage21 = Integer.parseInt(editPercentage21.getText().toString());
	        	percentage22 = Integer.parseInt(editPercentage22.getText().toString());
	        	percentage31 = Integer.parseInt(editPercentage31.getText().toString());
	        	percentage32 = Integer.parseInt(editPercentage32.getText().toString());
	        	
	        	reps11 = Integer.parseInt(editReps11.getText().toString());
	        	reps12 = Integer.parseInt(editReps12.getText().toString());
	        	reps21 = Integer.parseInt(editReps21.getText().toString());
	        	reps22 = Integer.parseInt(editReps22.getText().toString());
	        	reps31 = Integer.parseInt(editReps31.getText().toString());
	        	reps32 = Integer.parseInt(editReps32.getText().toString());
	        	}
	        	
	        	catch(Exception e){
	        		
	        	}
	        	
	        	 
	    		editor.putInt("m_pyramid_percentage_1_1", percentage11);
	    		editor.putInt("m_pyramid_percentage_1_2", percentage12);
	    		editor.putInt("m_pyramid_percentage_2_1", percentage21);
	    		editor.putInt("m_pyramid_percentage_2_2", percentage22);
	    		editor.putInt("m_pyramid_percentage_3_1", percentage31);
	    		editor.putInt("m_pyramid_percentage_3_2", percentage32);
	    		editor.putInt("m_pyramid_reps_1_1", reps11);
	    		editor.putInt("m_pyramid_reps_1_2", reps12);
	    		editor.putInt("m_pyramid_reps_2_1", reps21);
	    		editor.putInt("m_pyramid_reps_2_2", reps22);
	    		editor.putInt("m_pyramid_reps_3_1", reps31);
	    		editor.putInt("m_pyramid_reps_3_2", reps32);
	    		// Saves whatever the checkbox last reported, even if no number changed.
	    		editor.putBoolean("m_show_pyramid", showPyramid);
	    		editor.apply();
	        }
	    }

}
