/*
 * Fills a list with rows of strings, putting each row's first element in summary_name and its
 * second in summary_count. getView reuses the recycled view the list passes in and inflates
 * list_item_workout_summary only when there is none. Every row must hold at least two strings.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;

/**
 * Read-only list of the workout summary: one row per {name, count}.
 */
public class WorkoutSummaryAdapter extends ArrayAdapter<String[]> {

	public WorkoutSummaryAdapter(Context context, ArrayList<String[]> rows) {
		super(context, R.layout.list_item_workout_summary, rows);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			// Passing parent with attachToRoot false gives the row the list's layout params but
			// leaves attaching it to the list.
			v = LayoutInflater.from(getContext()).inflate(R.layout.list_item_workout_summary, parent, false);
		}
		String[] row = getItem(position);
		((TextView) v.findViewById(R.id.summary_name)).setText(row[0]);
		((TextView) v.findViewById(R.id.summary_count)).setText(row[1]);
		return v;
	}
}
