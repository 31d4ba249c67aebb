/*
 * Binds SetEntry items to rows with editable weight and reps fields and a set number label, and
 * writes edits back into the entries. Text watchers are attached once when a row is inflated and
 * write into the holder's entry. getView repoints that entry at the current item on every bind
 * before refreshing the fields.
 */
package app.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;

import app.workout2.SetEntry;

public class WeightRepsAdapter extends ArrayAdapter<SetEntry> {
	
	/**
	 * entry is the SetEntry the row shows now and the target of both watchers.
	 */
	static class ViewHolder {
		EditText weightField;
        EditText repsField;
        TextView setView;
        SetEntry entry;
	}
	
	private int layoutResId;
	private Context context;
	private ArrayList<SetEntry> items = null;

	public WeightRepsAdapter(Context context, int layoutResId, ArrayList<SetEntry> items) {
		super(context, layoutResId, items);
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;
	}
	
	@Override
	public SetEntry getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

    @Override
	public long getItemId(int position) {
		// Ids are list positions, so they are not stable when entries are added or removed.
		return position;
    }

    /** Reuse views and just update displays. **/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = convertView;
    	ViewHolder holder;
    	// The watchers below write to the entry held by the row's view holder, which is updated
    	// each time the row is bound.
    	final SetEntry entry = items.get(position);
    	
    	if (view == null) {
            // inflate the layout and add the views to the view holder
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(layoutResId, null);
            final ViewHolder newHolder = new ViewHolder();
            holder = newHolder;
            
            final EditText weight = (EditText)view.findViewById(R.id.weight);
            holder.weightField = weight;
            holder.weightField.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,int after) {
                }		
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Text that does not parse, such as an empty field or ".", throws and is
                        // ignored, so weight keeps its last parsed value.
                        newHolder.entry.weight = Float.parseFloat(s.toString());
                    } catch (Exception e) {}
                }
            });
            
            final EditText reps = (EditText)view.findViewById(R.id.reps);
            holder.repsField = reps;
            holder.repsField.addTextChangedListener(new TextWatcher() {
            	@Override
                public void afterTextChanged(Editable s) {}
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,int after) {}		
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Reps accept whole numbers only: "8" stores 8, while "8.5" or an empty
                        // field leaves reps unchanged.
                        newHolder.entry.reps = Integer.parseInt(s.toString());
                    } catch (Exception e) {}
                }
            });
            view.setTag(holder);
    	}
    	else {
    		holder = (ViewHolder) view.getTag();
    	}
    	
    	// This is assigned before the setText calls below, because those calls fire the watchers.
    	// Without it, a recycled view would write the new row's text into the entry it showed
    	// before.
    	holder.entry = entry;
    	holder.setView = (TextView)view.findViewById(R.id.set);

        //update the data in place
        if (entry.weight > 0) {
            // setText fires the watcher, so a weight of 100 shows "100.0" and parses back to 100.
            // A weight of 0 or less clears the field, and the failed parse keeps the stored value.
            holder.weightField.setText(String.valueOf(entry.weight));
        } else {
            holder.weightField.setText("");
        }
        if (entry.reps > 0) {
            holder.repsField.setText(String.valueOf(entry.reps));
        } else {
            holder.repsField.setText("");
        }
        holder.setView.setText(Integer.toString(entry.setNumber));

        return view;
    }

}
