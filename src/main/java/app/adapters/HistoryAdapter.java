/*
 * Shows a read-only list of BodyStatEntry records, with each row holding a date and a weight line.
 * getView inflates a row only when no recycled view is given. It keeps the row's two text views in
 * a ViewHolder stored as the view tag and fills them from the entry at that position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;

import app.workout2.BodyStatEntry;

public class HistoryAdapter extends ArrayAdapter<BodyStatEntry> {
	
	/**
	 * Holds the date and weight views of one row.
	 */
	static class ViewHolder {
		TextView weightView;
        TextView dateView;
	}
	
	private int layoutResId;
	private Context context;
	private ArrayList<BodyStatEntry> items = null;

	
	public HistoryAdapter(Context context,
			int layoutResourceId,
			ArrayList<BodyStatEntry> objects) {
		super(context, layoutResourceId, objects);
		
		this.context = context;
		this.layoutResId = layoutResourceId;
		this.items = objects;
	}
	
	@Override
	public BodyStatEntry getItem(int position) {
		return this.items.get(position);
	}
	
	@Override
	public int getCount() {
		return this.items.size();
	}

    @Override
	public long getItemId(int position){
		// Ids are list positions, so they are not stable when entries are added or removed.
		return position;  		
    }

    /** Reuse the view objects and just update the row displays. **/
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View v = convertView;
    	ViewHolder holder;
    	BodyStatEntry bse = items.get(position);
    	
    	if (v == null) {
            // Inflate the layout and add the views to the view holder.
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(layoutResId, null);
            
            holder = new ViewHolder();
            holder.weightView = (TextView) v.findViewById(R.id.weight);
            holder.dateView = (TextView) v.findViewById(R.id.date);
         
            //stash the holder for later
            v.setTag(holder);
    	}
    	else {
    		holder = (ViewHolder) v.getTag();
    	}
    	
    	//inflation is expensive, let's reuse
    	holder.dateView = (TextView)v.findViewById(R.id.date);
    	holder.weightView = (TextView)v.findViewById(R.id.weight);

        holder.dateView.setText(bse.getDate());
        
        // Body fat is appended only when it is positive. A weight of 80.5 with body fat 0 shows
        // "80.5", while a positive body fat adds " @ ", the value and a percent sign.
        String weightText = String.valueOf(bse.getWeight());
        if (bse.getBodyFat() > 0) {
            weightText +=" @ " + bse.getBodyFat() + "%";
        }
        holder.weightView.setText(weightText);

        return v;
    }

}
