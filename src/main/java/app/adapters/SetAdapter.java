/*
 * Binds SetEntry items to rows with a weight picker, a reps picker and a checkbox labelled with
 * the set number. It keeps each entry in step with the controls and reports changes to optional
 * listeners. Listeners are attached once per inflated row and read the holder's entry and
 * position, which getView updates on every bind before writing the entry's values into the
 * controls. Callers configure behaviour through the setters: step size, hidden picker buttons via
 * enableDirtyCheck, and callbacks for weight, reps, checks, rest time and the apply-all actions.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.telvirex.es.fivethreeone.Controls.HorizontalNumberPicker;
import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;

import app.workout2.SetEntry;

public class SetAdapter extends ArrayAdapter<SetEntry> {
	
	/**
	 * Receives the set number and the weight just stored in the entry.
	 */
	public interface WeightChangeListener {
		 public void onWeightChanged(int set, float newWeight);
	}
	
	public interface RepsChangeListener {
		 public void onRepsChanged(int set, int newReps);
	}
	
	/**
	 * Receives the set number, the entry's current reps and the checked state, which is always
	 * true when this adapter makes the call.
	 */
	public interface CheckChangeListener {
		 public void onCheckChanged(int set, int newReps, boolean checked);
	}
	
	public interface ApplyAllListener {
        /**
         * position is the list index of the row whose picker raised the action.
         */
        public void onApplyAll(int input, int position);
   }

   public interface ApplyAllNextListener {
        public void onApplyAllNext(int input, int position);
   }

   public interface RestChangeListener {
        public void onRestChanged(float newRest);
   }
	
	//caching of holder views
	private static class ViewHolder {
		HorizontalNumberPicker weightPicker;
		HorizontalNumberPicker repsPicker;
		CheckBox checkBox;
		SetEntry entry;
		int position;
    }
	
	private int layoutResId;
	private Context context;
    private ArrayList<SetEntry> itemsList = null;
    private WeightChangeListener weightListener;
    private RepsChangeListener repsListener;
    private CheckChangeListener checkListener;
    private RestChangeListener restListener;
    private ApplyAllListener applyAllListener;
    private ApplyAllNextListener applyAllNextListener;
	/**
	 * Once enableDirtyCheck sets this flag, every later bind hides the weight picker's buttons;
	 * nothing in this class resets it.
	 */
	private boolean dirty = false;
	/**
	 * Step size handed to the weight picker on each bind, so a value from setStep reaches a row
	 * only when that row is next bound.
	 */
	private float step = (float) 0.5;

	public SetAdapter(Context context, int layoutResourceId, ArrayList<SetEntry> objects) {
		super(context, layoutResourceId, objects);
		this.context = context;
		this.layoutResId = layoutResourceId;
		itemsList = objects;
	}
	
	public void enableDirtyCheck() {
		dirty = true;
	}
	
	public void setStep(float newStep) {
		step = newStep;
	}

    public void setApplyAllListener(ApplyAllListener listener) {
        applyAllListener = listener;
    }

    public void setApplyAllNextListener(ApplyAllNextListener listener) {
        applyAllNextListener = listener;
    }

	public void setRepsListener(RepsChangeListener listener) {
		repsListener = listener;
	}

	public void setCheckListener(CheckChangeListener listener) {
		checkListener = listener;
	}

	public void setWeightListener(WeightChangeListener listener) {
		weightListener = listener;
	}

	@Override
	public int getCount() {
		return itemsList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		
		final SetEntry entry = itemsList.get(position);
		
		// Listeners are attached only when a row is inflated. They read the entry and
		// position from the holder, which is updated on every bind.
		if (view == null) {
			//inflate the layout on demand and memoize the holder
			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = vi.inflate(layoutResId, null);
			holder = new ViewHolder();
			
			final HorizontalNumberPicker weightPicker = (HorizontalNumberPicker)view.findViewById(R.id.weight);
			holder.weightPicker = weightPicker;
			weightPicker.setOnValueChangedListener(new HorizontalNumberPicker.ValueChangedListener() {
				@Override
				public void onValueChanged(String value) {
					// value must be a numeric string. The parsed weight is stored before the
					// listener is told, so the callback sees the new value.
					holder.entry.weight = Float.parseFloat(value);
					if (weightListener != null) {
						weightListener.onWeightChanged(holder.entry.setNumber, holder.entry.weight);
					}
				}				
			});
			
			weightPicker.setFloatEnteredListener(new HorizontalNumberPicker.FloatEnteredListener() {
				@Override
				public void onValueEntered(float value) {
					// A float entered on the weight picker is reported as a rest change and is not
					// stored in the entry.
					if (restListener != null) {
						restListener.onRestChanged(value);
					}
				}
			});
			
			// input 0 is the weight picker
			weightPicker.setOnApplyAllChangedListener(new HorizontalNumberPicker.ApplyAllListener() {
				@Override
				public void onApplyAll() {
					// applyAllListener and applyAllNextListener are called without a null check,
					// so both must be set before any picker can raise these actions.
					applyAllListener.onApplyAll(0, holder.position);
				}

			});

			weightPicker.setOnApplyAllNextChangedListener(new HorizontalNumberPicker.ApplyAllNextListener() {
				@Override
				public void onApplyAllNext() {
					applyAllNextListener.onApplyAllNext(0, holder.position);
				}
			});

			final HorizontalNumberPicker repsPicker = (HorizontalNumberPicker)view.findViewById(R.id.reps);
			holder.repsPicker = repsPicker;
			repsPicker.setOnValueChangedListener(new HorizontalNumberPicker.ValueChangedListener() {
				@Override
				public void onValueChanged(String value) {
					holder.entry.reps = Integer.parseInt(value);
					if (repsListener != null) {
						repsListener.onRepsChanged(holder.entry.setNumber, holder.entry.reps);
					}
				}
				
			});

            // input 1 is the reps picker
            repsPicker.setOnApplyAllChangedListener(new HorizontalNumberPicker.ApplyAllListener() {
                @Override
                public void onApplyAll() {
                    applyAllListener.onApplyAll(1, holder.position);
                }
            });

            repsPicker.setOnApplyAllNextChangedListener(new HorizontalNumberPicker.ApplyAllNextListener() {
                @Override
                public void onApplyAllNext() {
                    applyAllNextListener.onApplyAllNext(1, holder.position);
                }
            });

			final CheckBox setCheck = (CheckBox)view.findViewById(R.id.set);
			holder.checkBox = setCheck;
			setCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The entry always follows the box, but the listener fires only for a user
					// press that checks it. The setChecked call during binding also lands here
					// with isPressed false, so it updates the entry without a callback.
					holder.entry.checked = isChecked;
					if (buttonView.isPressed() && isChecked == true && checkListener != null) {
						checkListener.onCheckChanged(holder.entry.setNumber, holder.entry.reps, holder.entry.checked);
					}
				}				
			});
			view.setTag(holder);
		} else {
			//view already defined, retrieve the view holder
            holder = (ViewHolder) view.getTag();
        }
		
		// These must be set before the values are written into the controls below, because
		// setChecked can invoke the checkbox listener, which writes to holder.entry.
		holder.entry = entry;
		holder.position = position;
		
		//hide the picker buttons when requested
		if (dirty) {
			holder.weightPicker.hideButtons();
		}
		
		holder.weightPicker.setStepSize(step);
		//setup the data
        holder.weightPicker.setFloatValue(entry.weight);
        holder.repsPicker.setIntValue(entry.reps);
        holder.checkBox.setText(Integer.toString(entry.setNumber));
        holder.checkBox.setChecked(entry.checked);
        return view;
	}

	public void setRestListener(RestChangeListener listener) {
		restListener = listener;	
	}

	@Override
	public SetEntry getItem(int position) {	
		return itemsList.get(position);
	}

}
