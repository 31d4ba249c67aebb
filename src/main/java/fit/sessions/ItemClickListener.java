/*
 * List item click listener holding an activity, a list and that list's adapter. Each item click is
 * forwarded, with these plus the parent, the clicked view, the position and the row id, to the
 * activity's static forwardItemClick.
 */
package fit.sessions;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.telvirex.es.fivethreeone.Fit.GoogleFitMainActivity;

import java.util.ArrayList;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
   public final GoogleFitMainActivity activity;
   public final ArrayList items;
   public final ArrayAdapter adapter;

   public ItemClickListener(GoogleFitMainActivity activity, ArrayList items, ArrayAdapter adapter) {
      this.activity = activity;
      this.items = items;
      this.adapter = adapter;
   }

   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      GoogleFitMainActivity.forwardItemClick(activity, items, adapter, parent, view, position, id);
   }
}
