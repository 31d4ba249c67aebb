/*
 * Edits sixteen rest-timer values, one for each of four lifts (squat, bench press, deadlift,
 * military press) and four set types (warm-up, main, BBB, FSL). onBindDialogView reads each float
 * preference, using the field's initial value as the default, and writes it into its edit box.
 * onDialogClosed parses every box back into the fields and, on confirm, saves all sixteen under
 * the same keys with one apply.
 */
package com.telvirex.es.fivethreeone.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.telvirex.es.fivethreeonebasic.R;

public class TimerValuePrefereceDialog extends DialogPreference
{
    private SharedPreferences preferences   = PreferenceManager.getDefaultSharedPreferences(getContext());
    private SharedPreferences.Editor preferencesEditor = preferences.edit();
    /**
     * One box per lift and set type; they are found in onBindDialogView and read back in
     * onDialogClosed.
     */
    private EditText squatWarmUpEdit,benchWarmUpEdit, deadLiftWarmUpEdit,militaryPressWarmUpEdit;
    private EditText squatBbbEdit,benchBbbEdit, deadLiftBbbEdit,militaryPressBbbEdit;
    private EditText squatFslEdit,benchFslEdit, deadLiftFslEdit,militaryPressFslEdit;
    private EditText squatMainSetEdit,benchMainSetEdit, deadLiftMainSetEdit,militaryPressMainSetEdit;

    /**
     * Defaults used when no preference is stored: 1 for BBB, 1.5 for FSL and main sets, 0.5 for
     * warm-ups. After a bind these fields hold the stored values.
     */
    private float squatBbbTimer=1,benchBbbTimer=1,deadLiftBbbTimer=1,militaryPressBbbTimer=1;
    private float squatFslTimer=1.5f,benchFslTimer=1.5f,deadLiftFslTimer=1.5f,militaryPressFslTimer=1.5f;
    private float squatMainSetTimer=1.5f,benchMainSetTimer=1.5f,deadLiftMainSetTimer=1.5f,militaryPressMainSetTimer=1.5f;
    private float squatWarmUpTimer = 0.5f,benchWarmUpTimer = .5f,deadLiftWarmUpTimer=.5f,militaryPressWarmUpTimer=.5f;


    public TimerValuePrefereceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.timer_per_lift_dialog);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // Each lift's block follows one pattern: read the float with the field as default, find
        // the box, and show the value through String.valueOf, so 1.5 appears as "1.5" and 1 as
        // "1.0".
        squatWarmUpTimer =preferences.getFloat("m_squat_warm_up_timer", squatWarmUpTimer);
        squatMainSetTimer =preferences.getFloat("m_squat_main_set_timer", squatMainSetTimer);
        squatBbbTimer =preferences.getFloat("m_squat_bbb_timer", squatBbbTimer);
        squatFslTimer =preferences.getFloat("m_squat_fsl_timer", squatFslTimer);
        squatWarmUpEdit= (EditText) view.findViewById(R.id.edit_box_squat_warm_up_time);
        squatMainSetEdit=(EditText) view.findViewById(R.id.edit_box_squat_main_set_time);
        squatBbbEdit=(EditText) view.findViewById(R.id.edit_box_squat_bbb_set_time);
        squatFslEdit=(EditText) view.findViewById(R.id.edit_box_squat_fsl_set_time);
        squatWarmUpEdit.setText(String.valueOf(squatWarmUpTimer));
        squatMainSetEdit.setText(String.valueOf(squatMainSetTimer));
        squatBbbEdit.setText(String.valueOf( squatBbbTimer));
        squatFslEdit.setText(String.valueOf(squatFslTimer));

        // Same pattern for bench press.
        benchWarmUpTimer =preferences.getFloat("m_bench_warm_up_timer", benchWarmUpTimer);
        benchMainSetTimer =preferences.getFloat("m_bench_main_set_timer", benchMainSetTimer);
        benchBbbTimer =preferences.getFloat("m_bench_bbb_timer", benchBbbTimer);
        benchFslTimer =preferences.getFloat("m_bench_fsl_timer", benchFslTimer);
        benchWarmUpEdit= (EditText) view.findViewById(R.id.edit_box_bench_warm_up_time);
        benchMainSetEdit=(EditText) view.findViewById(R.id.edit_box_bench_main_set_time);
        benchBbbEdit=(EditText) view.findViewById(R.id.edit_box_bench_bbb_set_time);
        benchFslEdit=(EditText) view.findViewById(R.id.edit_box_bench_fsl_set_time);
        benchWarmUpEdit.setText(String.valueOf(benchWarmUpTimer));
        benchMainSetEdit.setText(String.valueOf(benchMainSetTimer));
        benchBbbEdit.setText(String.valueOf( benchBbbTimer));
        benchFslEdit.setText(String.valueOf(benchFslTimer));


        // Same pattern for deadlift.
        deadLiftWarmUpTimer =preferences.getFloat("m_dead_lift_warm_up_timer", deadLiftWarmUpTimer);
        deadLiftMainSetTimer =preferences.getFloat("m_dead_lift_main_set_timer", deadLiftMainSetTimer);
        deadLiftBbbTimer =preferences.getFloat("m_dead_lift_bbb_timer", deadLiftBbbTimer);
        deadLiftFslTimer =preferences.getFloat("m_dead_lift_fsl_timer", deadLiftFslTimer);
        deadLiftWarmUpEdit= (EditText) view.findViewById(R.id.edit_box_dead_lift_warm_up_time);
        deadLiftMainSetEdit=(EditText) view.findViewById(R.id.edit_box_dead_lift_main_set_time);
        deadLiftBbbEdit=(EditText) view.findViewById(R.id.edit_box_dead_lift_bbb_set_time);
        deadLiftFslEdit=(EditText) view.findViewById(R.id.edit_box_dead_lift_fsl_set_time);
        deadLiftWarmUpEdit.setText(String.valueOf(deadLiftWarmUpTimer));
        deadLiftMainSetEdit.setText(String.valueOf(deadLiftMainSetTimer));
        deadLiftBbbEdit.setText(String.valueOf( deadLiftBbbTimer));
        deadLiftFslEdit.setText(String.valueOf(deadLiftFslTimer));

        // Same pattern for military press, whose boxes use the mp ids.
        militaryPressWarmUpTimer =preferences.getFloat("m_military_press_warm_up_timer", militaryPressWarmUpTimer);
        militaryPressMainSetTimer =preferences.getFloat("m_military_press_main_set_timer", militaryPressMainSetTimer);
        militaryPressBbbTimer =preferences.getFloat("m_military_press_bbb_timer", militaryPressBbbTimer);
        militaryPressFslTimer =preferences.getFloat("m_military_press_fsl_timer", militaryPressFslTimer);
        militaryPressWarmUpEdit= (EditText) view.findViewById(R.id.edit_box_mp_warm_up_time);
        militaryPressMainSetEdit=(EditText) view.findViewById(R.id.edit_box_mp_main_set_time);
        militaryPressBbbEdit=(EditText) view.findViewById(R.id.edit_box_mp_bbb_set_time);
        militaryPressFslEdit=(EditText) view.findViewById(R.id.edit_box_mp_fsl_set_time);
        militaryPressWarmUpEdit.setText(String.valueOf(militaryPressWarmUpTimer));
        militaryPressMainSetEdit.setText(String.valueOf(militaryPressMainSetTimer));
        militaryPressBbbEdit.setText(String.valueOf( militaryPressBbbTimer));
        militaryPressFslEdit.setText(String.valueOf(militaryPressFslTimer));

    }
    /**
     * Adds nothing to the inherited view creation.
     */
    @Override
    protected View onCreateDialogView()
    {

        return super.onCreateDialogView();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        // Parsing runs in the order below, and the first box that is not a float, such as an empty
        // one, throws and ends the block. Earlier fields then hold the new values and later ones
        // keep what was loaded at bind, which is what gets saved.
        try {
            squatWarmUpTimer = Float.parseFloat(squatWarmUpEdit.getText().toString());
            squatMainSetTimer = Float.parseFloat(squatMainSetEdit.getText().toString());
            squatBbbTimer = Float.parseFloat(squatBbbEdit.getText().toString());
            squatFslTimer = Float.parseFloat(squatFslEdit.getText().toString());

            benchWarmUpTimer = Float.parseFloat(benchWarmUpEdit.getText().toString());
            benchMainSetTimer = Float.parseFloat(benchMainSetEdit.getText().toString());
            benchBbbTimer = Float.parseFloat(benchBbbEdit.getText().toString());
            benchFslTimer = Float.parseFloat(benchFslEdit.getText().toString());

            deadLiftWarmUpTimer = Float.parseFloat(deadLiftWarmUpEdit.getText().toString());
            deadLiftMainSetTimer = Float.parseFloat(deadLiftMainSetEdit.getText().toString());
            deadLiftBbbTimer = Float.parseFloat(deadLiftBbbEdit.getText().toString());
            deadLiftFslTimer = Float.parseFloat(deadLiftFslEdit.getText().toString());

            militaryPressWarmUpTimer = Float.parseFloat(militaryPressWarmUpEdit.getText().toString());
            militaryPressMainSetTimer = Float.parseFloat(militaryPressMainSetEdit.getText().toString());
            militaryPressBbbTimer = Float.parseFloat(militaryPressBbbEdit.getText().toString());
            militaryPressFslTimer = Float.parseFloat(militaryPressFslEdit.getText().toString());
        }
        catch(Exception e){
        }
        // On cancel the parsed values stay only in the fields and are replaced from preferences at
        // the next bind, so nothing is persisted.
        if (positiveResult)
        {
            // These keys must match the ones read in onBindDialogView.
            preferencesEditor.putFloat("m_squat_warm_up_timer", squatWarmUpTimer);
            preferencesEditor.putFloat("m_squat_main_set_timer", squatMainSetTimer);
            preferencesEditor.putFloat("m_squat_bbb_timer", squatBbbTimer);
            preferencesEditor.putFloat("m_squat_fsl_timer", squatFslTimer);
            preferencesEditor.putFloat("m_bench_warm_up_timer", benchWarmUpTimer);
            preferencesEditor.putFloat("m_bench_main_set_timer", benchMainSetTimer);
            preferencesEditor.putFloat("m_bench_bbb_timer", benchBbbTimer);
            preferencesEditor.putFloat("m_bench_fsl_timer", benchFslTimer);
            preferencesEditor.putFloat("m_dead_lift_warm_up_timer", deadLiftWarmUpTimer);
            preferencesEditor.putFloat("m_dead_lift_main_set_timer", deadLiftMainSetTimer);
            preferencesEditor.putFloat("m_dead_lift_bbb_timer", deadLiftBbbTimer);
            preferencesEditor.putFloat("m_dead_lift_fsl_timer", deadLiftFslTimer);
            preferencesEditor.putFloat("m_military_press_warm_up_timer", militaryPressWarmUpTimer);
            preferencesEditor.putFloat("m_military_press_main_set_timer", militaryPressMainSetTimer);
            preferencesEditor.putFloat("m_military_press_bbb_timer", militaryPressBbbTimer);
            preferencesEditor.putFloat("m_military_press_fsl_timer", militaryPressFslTimer);
            // A single apply writes all sixteen values together.
            preferencesEditor.apply();
        }
    }
}
