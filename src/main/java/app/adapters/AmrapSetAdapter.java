/*
 * Binds a list of SetRow objects to rows that have editable weight, reps and rest fields, a set
 * number label and an AMRAP checkbox, and writes edits straight back into the rows. getView
 * inflates a row only when no recycled view is given and attaches text watchers that write into
 * whatever entry its ViewHolder holds. On every bind it points the holder at the current row and
 * then pushes that row's values into the views. Checkbox changes go through AmrapCheckListener to
 * the static onAmrapChecked, which sets the row's amrap flag.
 */
package app.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;

import app.workout2.SetRow;

public class AmrapSetAdapter extends ArrayAdapter<SetRow> {
	private int layoutResId;
	private Context context;
	private ArrayList<SetRow> items;

	public AmrapSetAdapter(Context context, int layoutResId, ArrayList<SetRow> items) {
		super(context, layoutResId, items);
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;
	}
	
	@Override
    public SetRow getItem(int position) {
        return items.get(position);
    }
    
    @Override
    public int getCount() {
        return items.size();
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are list positions, so an id names a slot rather than a particular SetRow, and it
        // shifts when rows are inserted or removed.
        return position;
    }
    
    /** Reuse views and just update displays. **/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = convertView;
        ViewHolder holder;
        
        // Watchers read the row currently bound to the holder, and the checkbox listener is
        // replaced on each bind, so a recycled view updates the row it shows.
        final SetRow entry = items.get(position);
    	
    	if (view == null) {
            // inflate the layout and add the views to the view holder
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(layoutResId, null);
            final ViewHolder newHolder = new ViewHolder();
            holder = newHolder;
            
            final EditText weight = (EditText)view.findViewById(R.id.weight);
            holder.weightField = weight;
            holder.weightField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) { }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,int after) { }	
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Text that does not parse, such as an empty field or a lone ".", throws and
                    // is ignored, so the entry keeps its last parsed weight.
                    try {
                    	newHolder.entry.weight = Float.parseFloat(s.toString());
                    } catch (Exception e) { }
                }
            });
            
            final EditText reps = (EditText)view.findViewById(R.id.reps);
            holder.repsField = reps;
            holder.repsField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) { }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,int after) { }		
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reps accept whole numbers only: "5" stores 5, while "5.5" or an empty field
                    // leaves reps unchanged.
                    try {
                    	newHolder.entry.reps = Integer.parseInt(s.toString());
                    } catch (Exception e) { }
                }
            });
            
            final EditText restTime = (EditText)view.findViewById(R.id.rest_time);
            holder.restTimeField = restTime;
            holder.restTimeField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) { }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,int after) { }		
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Rest time follows the same whole-number rule as reps.
                    try {
                    	newHolder.entry.restTime = Integer.parseInt(s.toString());
                    } catch (Exception e) { }
                }
            });
            
            CheckBox amrap = (CheckBox)view.findViewById(R.id.amrap);
            holder.amrapBox = amrap;
            view.setTag(holder);
    	} else {
    		holder = (ViewHolder) view.getTag();
    	}
    	
    	holder.setView = (TextView)view.findViewById(R.id.set);
    	// This must be set before the setText calls below, because those calls fire the watchers.
    	// Without it, a recycled view would store the new row's text into the row it showed
    	// before.
    	holder.entry = entry;
    	
    	// The box shows entry.amrap while no listener is attached, so showing it writes nothing.
    	holder.amrapBox.setOnCheckedChangeListener(null);
    	holder.amrapBox.setChecked(entry.amrap);
    	holder.amrapBox.setOnCheckedChangeListener(new AmrapCheckListener(entry));
    	
    	//update the data in place
        if (entry.weight > 0) {
        	// setText fires the weight watcher, which parses the text back. A weight of 62.5 shows
        	// "62.5" and stores 62.5 again. A weight of 0 or less shows an empty field, the parse
        	// fails, and the stored value is kept.
        	holder.weightField.setText(String.valueOf(entry.weight));
        } else {
        	holder.weightField.setText("");
        }
        if (entry.reps > 0) {
        	holder.repsField.setText(String.valueOf(entry.reps));
        } else {
        	holder.repsField.setText("");
        }
        if (entry.restTime > 0) {
        	holder.restTimeField.setText(String.valueOf(entry.restTime));
        } else {
        	holder.restTimeField.setText("");
        }
        holder.setView.setText(Integer.toString(entry.setNumber));
        
        return view;
    }
    
    /**
     * Static entry point for AmrapCheckListener. The button is passed along, but applyAmrap only
     * records the new state in set.amrap.
     */
    public static void onAmrapChecked(SetRow set, CompoundButton b, boolean value) {
    	applyAmrap(set, b, value);
    }
    
    private static void applyAmrap(SetRow set, CompoundButton b, boolean value) {
    	set.amrap = value;
    }
    
    /**
     * Caches the views of one row. entry is the SetRow the row shows now and the target of every
     * watcher, so it changes on each bind.
     */
    static class ViewHolder {
        EditText repsField;
        TextView setView;
        EditText weightField;
        CheckBox amrapBox;
        EditText restTimeField;
        SetRow entry;
    }
    
}
