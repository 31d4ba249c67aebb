/*
 * Edits the warm-up sets as a variable-length list of percentage and reps pairs, plus check boxes
 * for an empty-bar minimum and for showing warm-ups. On bind the list is read from two
 * semicolon-joined strings, falling back to three older per-set integer keys. It is shown in an
 * editable ListView with add and remove buttons. On confirm the list is joined back into the two
 * strings and saved along with both check-box states.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.telvirex.es.fivethreeonebasic.R;

import java.util.ArrayList;

import app.adapters.WeightRepsAdapter;
import app.lifting.LiftUtils;
import app.lifting.WorkoutPrefs;
import app.workout2.SetEntry;

public class WarmupPercentageDialog extends DialogPreference {
    private SharedPreferences preferences   = PreferenceManager.getDefaultSharedPreferences(getContext());
    private SharedPreferences.Editor preferencesEditor = preferences.edit();
    private boolean useMinimumWeight=false;
    /**
     * These three pairs (40/5, 50/5, 60/3) only seed the default strings built in setupWarmupSets,
     * after the older per-set keys may have replaced them.
     */
    private int firstWarmupPercentage=40;
    private int secondWarmupPercentage=50;
    private int thirdWarmupPercentage=60;

    private int firstWarmupReps=5;
    private int secondWarmupReps=5;
    private int thirdWarmupReps=3;

    private CheckBox showWarmUpSetsBox;
    private boolean showWarmUpSets=true;
    CheckBox useEmptyBar;

    /**
     * Passed to the adapter and changed by the add and remove handlers; onDialogClosed reads it
     * back.
     */
    ArrayList<SetEntry> warmupSets = new ArrayList<SetEntry>();

    public WarmupPercentageDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.dynamic_sets_percentage_warmup);
    }

    private void setupWarmupSets(final View view){
        warmupSets.clear();
        // Defaults built from the fields, which are "40;50;60" and "5;5;3" with the initial
        // values.
        String defPercents= firstWarmupPercentage +";"+secondWarmupPercentage+";"+thirdWarmupPercentage;
        String defReps= firstWarmupReps+";"+secondWarmupReps+";"+thirdWarmupReps;
        String dynamicPercents=preferences.getString("DYNAMIC_WARMUP_PERCENTAGES",defPercents);
        String dynamicReps=preferences.getString("DYNAMIC_WARMUP_REPS",defReps);
        int[] percents=LiftUtils.parseIntArray(dynamicPercents);
        int[] reps=LiftUtils.parseIntArray(dynamicReps);
        warmupSets.clear();
        // The percentages set the count, so the reps string needs at least as many entries; each
        // SetEntry gets the percent as weight, the reps, and a 1-based set number.
        for(int i=0;i<percents.length;i++){
            warmupSets.add(i,new SetEntry(percents[i],reps[i],i+1));
        }

        final WeightRepsAdapter adapter = new WeightRepsAdapter(getContext(), R.layout.list_item_weight_reps_edit_boxes, warmupSets);
        final ListView list = (ListView) view.findViewById(R.id.list_weight_reps);
        list.setAdapter(adapter);
        // Sizes the list to its rows; this is repeated after every add or remove.
        LiftUtils.fitListViewToContent(list);

        TextView removeSet =(TextView)view.findViewById(R.id.remove_set);
        if(removeSet!=null){
            removeSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps at least one set, which the add handler relies on when it copies the
                    // last entry.
                    if(warmupSets.size()<2)
                        return;
                    warmupSets.remove(warmupSets.size()-1);
                    adapter.notifyDataSetChanged();
                    LiftUtils.fitListViewToContent(list);
                }
            });
        }
        TextView addSet =(TextView)view.findViewById(R.id.add_set);
        if(addSet!=null){
            addSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new set copies the last set's percent and reps and takes the number
                    // after the current size, so with 3 sets it becomes set 4.
                    warmupSets.add(warmupSets.size(),new SetEntry(warmupSets.get(warmupSets.size()-1).weight,warmupSets.get(warmupSets.size()-1).reps,warmupSets.size()+1));
                    adapter.notifyDataSetChanged();
                    LiftUtils.fitListViewToContent(list);
                }
            });
        }
}

    @Override
    protected void onBindDialogView(View view)
    {
        super.onBindDialogView(view);
        useEmptyBar= (CheckBox)view.findViewById(R.id.useEmptyBar);
        // When the list keys exist, setupWarmupSets reads them itself; otherwise the older per-set
        // keys replace the three defaults.
        if(preferences.contains("DYNAMIC_WARMUP_PERCENTAGES")){
            String percents=preferences.getString("DYNAMIC_WARMUP_PERCENTAGES","40;50;60");
            String reps=preferences.getString("DYNAMIC_WARMUP_REPS","5;5;3");
        }
        else {
            firstWarmupPercentage = preferences.getInt("m_warmup_Percentage1", firstWarmupPercentage);
            secondWarmupPercentage = preferences.getInt("m_warmup_Percentage2", secondWarmupPercentage);
            thirdWarmupPercentage = preferences.getInt("m_warmup_Percentage3", thirdWarmupPercentage);
            firstWarmupReps = preferences.getInt("m_warmup_Reps1", firstWarmupReps);
            secondWarmupReps = preferences.getInt("m_warmup_Reps2", secondWarmupReps);
            thirdWarmupReps = preferences.getInt("m_warmup_Reps3", thirdWarmupReps);
        }
        useMinimumWeight= preferences.getBoolean("PREFS_USE_MINIMUM_WEIGHT",useMinimumWeight);
        useEmptyBar.setChecked(useMinimumWeight);
        showWarmUpSets=preferences.getBoolean("PREFS_KEY_SHOW_WARMUP_SETS", true);
        showWarmUpSetsBox=(CheckBox) view.findViewById(R.id.show_warm_up_sets);
        showWarmUpSetsBox.setChecked(showWarmUpSets);
        setupWarmupSets(view);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        if (positiveResult)
        {
            try{
                // Percentages are cast to int, dropping any fraction, and both arrays are joined
                // by LiftUtils.joinInts into the stored strings.
                int[] percentages = new int[warmupSets.size()];
                int[] reps = new int[warmupSets.size()];
                for(int i=0; i < warmupSets.size();i++ ){
                    percentages[i]=(int)warmupSets.get(i).weight;
                    reps[i]=warmupSets.get(i).reps;
                }
                String percentagesString = LiftUtils.joinInts(percentages);
                String repsString = LiftUtils.joinInts(reps);

                preferencesEditor.putString("DYNAMIC_WARMUP_PERCENTAGES",percentagesString).commit();
                preferencesEditor.putString("DYNAMIC_WARMUP_REPS",repsString).commit();

            }
            catch(Exception e){
                // A failure here is logged, and the check-box values below are still saved.
                Log.e(WorkoutPrefs.PROGRAM_NAME, e.getMessage());
            }
            // Both check boxes are read directly at close instead of through listeners.
            preferencesEditor.putBoolean("PREFS_USE_MINIMUM_WEIGHT",useEmptyBar.isChecked()).commit();

            preferencesEditor.putBoolean("PREFS_KEY_SHOW_WARMUP_SETS",showWarmUpSetsBox.isChecked()).commit();

            preferencesEditor.apply();
        }
    }
}
