/*
 * Binds editable exercise entries (name, weight, increment) to list rows and writes edits straight
 * back into each ExerciseEntry. The weight and increment watchers are attached when a row is
 * inflated, and the name watcher on that row's first bind. All of them write through the holder's
 * entry field, which getView repoints at the current item before pushing that item's values into
 * the fields.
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

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;

import workout.ExerciseEntry;

public class ExerciseEditAdapter extends ArrayAdapter<ExerciseEntry> {

	private Context context;
	private int layoutResId;
	private ArrayList<ExerciseEntry> items;

	public ExerciseEditAdapter(Context context, int layoutResId, ArrayList<ExerciseEntry> items) {
		super(context, layoutResId, items);
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;
	}

	@Override
	public ExerciseEntry getItem(int position) {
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

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// Watchers write into the entry held by the row's view holder, which is set on every
		// bind.
		final ExerciseEntry ee = items.get(position);
		if (view == null) {
			// Inflate the layout and add the views to the view holder
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(layoutResId, null);

			holder = new ViewHolder();
			final EditText weightField = (EditText)view.findViewById(R.id.weight);
			holder.weightField = weightField;
			holder.weightField.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any text Float.parseFloat accepts is stored. Empty or partial input throws
                    // and is ignored, so the entry keeps its last value; the increment watcher
                    // below follows the same rule.
                    try {
                        holder.entry.weight = Float.parseFloat(s.toString());
                    } catch (Exception e) {}
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

			final EditText inc = (EditText) view.findViewById(R.id.inc);
			holder.incrementField = inc;
			holder.incrementField.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try {
						holder.entry.increment = Float.parseFloat(s.toString());
					} catch (Exception e) {}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		
		// This is assigned before any setText call below. Otherwise the text written into a
		// recycled view would be stored into the entry that view showed previously.
		holder.entry = ee;
		final EditText nf = (EditText)view.findViewById(R.id.name);
		// nameField is null only on a holder created in this same call, so the name watcher is
		// added once per inflated row and never stacked on a recycled one.
		if (holder.nameField == null) {
			holder.nameField = nf;
			holder.nameField.addTextChangedListener(new TextWatcher() {
				/**
				 * Called when the text in the edittext changes. Updates the name field with the latest text
				 */
				@Override
				public void afterTextChanged(Editable s){
					// Unlike the numeric fields, the name is stored unparsed on every change.
					// Clearing the field therefore stores an empty string, which keeps the name
					// non-null for the check further down.
					holder.entry.name = s.toString();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {	
				}
			});
		}
		
		// setText fires the watchers, which write the parsed value back into the row's current entry.
		// Zero or negative values clear the field.
		if (ee.weight > 0) {
			holder.weightField.setText(String.valueOf(ee.weight));
		} else {
			holder.weightField.setText("");
		}

		// An increment of 2.5 shows "2.5", and the watcher stores 2.5 again. An increment of 0
		// shows an empty field whose parse fails, so increment stays 0.
		if (ee.increment > 0) {
			holder.incrementField.setText(String.valueOf(ee.increment));
		} else {
			holder.incrementField.setText("");
		}

		// Name must be non-null. An empty name clears the field.
		if (!ee.name.equals("")) {
			holder.nameField.setText(ee.name);
		} else {
			holder.nameField.setText("");
		}
		
		return view;
	}
	
	/**
	 * Per-row view cache; entry is the ExerciseEntry the row currently shows.
	 */
	static class ViewHolder {
		EditText weightField;
		EditText incrementField;
        EditText nameField;
        ExerciseEntry entry;
    }	

}
