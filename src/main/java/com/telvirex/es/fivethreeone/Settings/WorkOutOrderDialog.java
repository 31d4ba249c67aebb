/*
 * Lets the user reorder the four main lifts by dragging and stores the order as four integer
 * preferences. workoutOrder maps each list position to a lift index: 0 deadlift, 1 bench press, 2
 * squat, 3 military press. On bind it is read and turned into display names. Each drop rebuilds it
 * from the reordered names and saves it at once, regardless of the dialog's OK or Cancel.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.SimpleFloatViewManager;
import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;

public class WorkOutOrderDialog extends DialogPreference implements DragSortListView.DropListener, DragSortListView.RemoveListener {
    /**
     * Default order is deadlift, bench press, squat, military press.
     */
    final int[] workoutOrder={0,1,2,3};
    private SharedPreferences preferences   = PreferenceManager.getDefaultSharedPreferences(getContext());
    private SharedPreferences.Editor preferencesEditor = preferences.edit();
    private DragSortListView orderList;
    /**
     * Four placeholders let onBindDialogView set entries by position.
     */
    private ArrayList<String> orderNames = new ArrayList<String>(4);
    private ArrayAdapter<String> orderAdapter;


    public WorkOutOrderDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.prefs_workout_order);
        orderNames.add(" ");
        orderNames.add(" ");
        orderNames.add(" ");
        orderNames.add(" ");

    }
    private void configureDragList(){
        // Uses the item's text view as the drag handle and a transparent floating row while
        // dragging.
        new DragSortController(orderList).setDragHandleId(R.id.text);
        new SimpleFloatViewManager(orderList).setBackgroundColor(Color.TRANSPARENT);

    }
    /**
     * Reverse of the name lookup in onBindDialogView; an unknown name maps to 0, deadlift.
     */
    private int liftIndex(String name){
        if(getContext().getString(R.string.deadlift).equals(name))  return 0;
        if(getContext().getString(R.string.benchpress).equals(name))  return 1;
        if(getContext().getString(R.string.squat).equals(name))  return 2;
        if(getContext().getString(R.string.militarypress).equals(name))  return 3;
        return 0;

    }
    /**
     * Returns the first index holding value, or 0 when it is absent.
     */
    public int positionOf(int[] arr, int value){
        for (int i=0;i<arr.length;i++){
            if(arr[i]==value)
                return i;
        }
        return 0;
    }
    @Override
    public void drop(int from, int to) {
        // Example: [Deadlift, Bench, Squat, Military] with drop(0, 2) becomes [Bench, Squat,
        // Deadlift, Military], giving workoutOrder {1, 2, 0, 3}.
        String s = orderAdapter.getItem(from);
        orderAdapter.remove(s);
        orderAdapter.insert(s, to);
        for(int i=0;i<workoutOrder.length;i++){
            workoutOrder[i] = liftIndex(orderAdapter.getItem(i));
        }
        preferencesEditor.putInt("m_workout_order_1", workoutOrder[0]);
        preferencesEditor.putInt("m_workout_order_2", workoutOrder[1]);
        preferencesEditor.putInt("m_workout_order_3", workoutOrder[2]);
        preferencesEditor.putInt("m_workout_order_4", workoutOrder[3]);
        preferencesEditor.apply();
    }

    /**
     * Required by RemoveListener; removal changes nothing here.
     */
    @Override
    public void remove(int which) {
    }
    @Override
    protected void onBindDialogView(View view)
    {
        super.onBindDialogView(view);
        orderList=(DragSortListView)view.findViewById(R.id.list_workout_order);
        orderList.setDropListener(this);
        orderList.setDragEnabled(true);
        orderList.setRemoveListener(this);
        this.configureDragList();
        //Now get workout order
        workoutOrder[0] = preferences.getInt("m_workout_order_1", workoutOrder[0]);
        workoutOrder[1] = preferences.getInt("m_workout_order_2", workoutOrder[1]);
        workoutOrder[2] = preferences.getInt("m_workout_order_3", workoutOrder[2]);
        workoutOrder[3] = preferences.getInt("m_workout_order_4", workoutOrder[3]);
        // Each lift's name goes to the position holding its index, so stored order {2, 0, 1, 3}
        // shows Squat, Deadlift, Bench, Military. If an index repeats, only its first position is
        // set and another position keeps its earlier text.
        orderNames.set(positionOf(workoutOrder,0),getContext().getString(R.string.deadlift));
        orderNames.set(positionOf(workoutOrder,1), getContext().getString(R.string.benchpress));
        orderNames.set(positionOf(workoutOrder,2), getContext().getString(R.string.squat));
        orderNames.set(positionOf(workoutOrder,3), getContext().getString(R.string.militarypress));
        orderAdapter = new ArrayAdapter<String>(getContext(), R.layout.item_dslv_no_delete, R.id.text, orderNames);
        orderList.setAdapter(orderAdapter);

    }


}
