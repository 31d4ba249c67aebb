/*
 * Edits the available barbell plates and bar weights kept in the default SharedPreferences,
 * through a dialog preference with twelve plate rows and five bar-weight fields. Each time the
 * dialog view is bound, onBindDialogView picks built-in fallbacks (a second set when the
 * weight-unit preference reads "1"), overlays any saved values, and bindPlateInputs then copies
 * the fields into the views. Checkbox listeners write each plate's flag straight into its field.
 * Weights, counts and bar weights are read back from the text fields only when the dialog closes
 * with a positive result. On that path counts are made even, the twelve rows are copied into
 * parallel arrays, sorted heaviest first, and written under the same m_weight_plate_<k> keys the
 * bind step reads, so the stored order becomes the row order shown next time.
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
import android.widget.CompoundButton;
import android.widget.EditText;

import com.telvirex.es.fivethreeonebasic.R;

import app.lifting.WorkoutPrefs;

/**
 * Each plate row k is held in three fields, plate<k>Checked, plate<k>Plates and plate<k>Value,
 * plus two EditTexts. The fields outlive the view and are what carries data from the bind step to
 * the close step.
 */
public class AvailableWeightPlatesDialog extends DialogPreference{

    /**
     * Field initializers run after the DialogPreference super constructor has set the context, so
     * getContext() is usable here. The same preferences object is read at bind time and written at
     * close.
     */
    private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    /**
     * One editor is created per instance and reused on every positive close; each close queues its
     * puts on it and ends with a single apply().
     */
    private SharedPreferences.Editor prefsEditor = prefs.edit();



    /**
     * These are assigned in bindPlateInputs from the bound view, and onDialogClosed reads them, so
     * closing depends on a bind having happened first.
     */
    private EditText
    barWeightEt,
    sqBarWeightEt,
    dlBarWeightEt,
    ohpBarWeightEt,
    bpBarWeightEt,
    plate0CountEt, plate0ValueEt,
            plate1CountEt,plate1ValueEt,
            plate2CountEt,plate2ValueEt,
            plate3CountEt,plate3ValueEt,
            plate4CountEt,plate4ValueEt,
            plate5CountEt,plate5ValueEt,
            plate6CountEt,plate6ValueEt,
            plate7CountEt,plate7ValueEt,
            plate8CountEt,plate8ValueEt,
            plate9CountEt,plate9ValueEt,
            plate10CountEt,plate10ValueEt,
            plate11CountEt,plate11ValueEt;


    /**
     * Bar weights are kept as text exactly as typed and stored with putString; nothing in this
     * class parses them.
     */
    private String barWeight = "45";
    private String barWeightBp = "45";
    private String barWeightDl = "45";
    private String barWeightOp = "45";

    private String barWeightSq = "45";

    /**
     * These are fallback flags, used only while no m_weight_plate_<k>_checked key exists. The
     * checkbox listeners also overwrite them directly.
     */
    private boolean

            plate0Checked = false,
    plate1Checked = true,
    plate2Checked = false,
    plate3Checked = true,
    plate4Checked = true,
    plate5Checked = true,
    plate6Checked = true,
    plate7Checked = false,
    plate8Checked = false,
    plate9Checked = false,
    plate10Checked = false,
    plate11Checked = false;



    /**
     * These are fallback counts used when no m_weight_plate_<k>_plates key exists; counts saved by
     * this dialog pass through roundUpToEven first.
     */
    private int   plate0Plates = 10,
plate1Plates = 10,
            plate2Plates = 10,
            plate3Plates = 10,
            plate4Plates = 10,
            plate5Plates = 10,
            plate6Plates = 10,
            plate7Plates = 10,
            plate8Plates = 10,
            plate9Plates = 10,
            plate10Plates = 10,
            plate11Plates = 10;
    /**
     * Fallback weights in row order, heaviest first, used when no m_weight_plate_<k>_value key
     * exists. onBindDialogView replaces rows 0 to 8 when the unit preference reads "1".
     */
    private double plate0Value = 55,
            plate1Value = 45,
            plate2Value = 35,
            plate3Value = 25,
            plate4Value = 10,
            plate5Value = 5,
            plate6Value = 2.5,
            plate7Value = 1.25,
            plate8Value = 1,
            plate9Value = .75,
            plate10Value = .5,
            plate11Value = .25;


    /**
     * These are parallel arrays indexed by row, refilled from the per-row fields on each positive
     * close. After each fill, index k of all three describes the same plate, and
     * sortPlatesByWeight keeps it that way.
     */
    float[] plateWeights = new float[12];
    int[] plateCounts = new int[12];
    boolean[] plateChecked = new boolean[12];
    /**
     * The layout set here must contain every id looked up in bindPlateInputs, because findViewById
     * returns null for a missing id and the following setText or setChecked call would then throw.
     */
    public AvailableWeightPlatesDialog(Context context, AttributeSet attrs){
        super(context, attrs);
        setDialogLayoutResource(R.layout.weig_plates_prefs_dialog);
    }

    /**
     * Connects the twelve plate rows and five bar fields to the current field values. It runs at
     * the end of onBindDialogView, after the fields are loaded, so the views show saved data
     * rather than the fallbacks.
     */
    private void bindPlateInputs(View view){
        CheckBox plate0CheckBox = view.findViewById(R.id.check_plate_0);

        // The listener is attached before setChecked, so the setChecked call below also fires it
        // and writes the same value back. From then on every toggle changes plate0Checked
        // immediately, even if the dialog is later cancelled.
        plate0CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                plate0Checked = b;
            }
        });
        plate0CheckBox.setChecked(plate0Checked);
        plate0ValueEt = view.findViewById(R.id.value_plate_0);
        plate0CountEt = view.findViewById(R.id.plate_0);

        // String.valueOf on a double always prints a decimal part, so a weight of 55 appears as
        // "55.0" and 2.5 as "2.5". Counts appear as plain integers such as "10".
        plate0ValueEt.setText(String.valueOf(plate0Value));
        plate0CountEt.setText(String.valueOf(plate0Plates));

        // Rows 1 to 11 repeat the row 0 pattern with their own ids and fields. A change to one
        // row's handling has to be copied to all twelve, and to the matching lines in
        // onBindDialogView and onDialogClosed.
        CheckBox _plate1CheckBox = view.findViewById(R.id.check_plate_1);

        _plate1CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                plate1Checked = b;
            }
        });
        _plate1CheckBox.setChecked(plate1Checked);
        plate1ValueEt = view.findViewById(R.id.value_plate_1);
        plate1CountEt = view.findViewById(R.id.plate_1);

        plate1ValueEt.setText(String.valueOf(plate1Value));
        plate1CountEt.setText(String.valueOf(plate1Plates));

        CheckBox _plate2CheckBox = view.findViewById(R.id.check_plate_2);

        _plate2CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                plate2Checked = b;
            }
        });
        _plate2CheckBox.setChecked(plate2Checked);
        plate2ValueEt = view.findViewById(R.id.value_plate_2);
        plate2CountEt = view.findViewById(R.id.plate_2);

        plate2ValueEt.setText(String.valueOf(plate2Value));
        plate2CountEt.setText(String.valueOf(plate2Plates));

        CheckBox _plate3CheckBox = view.findViewById(R.id.check_plate_3);

        _plate3CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                plate3Checked = b;
            }
        });
        _plate3CheckBox.setChecked(plate3Checked);
        plate3ValueEt = view.findViewById(R.id.value_plate_3);
        plate3CountEt = view.findViewById(R.id.plate_3);

        plate3ValueEt.setText(String.valueOf(plate3Value));
        plate3CountEt.setText(String.valueOf(plate3Plates));

        CheckBox _plate4CheckBox = view.findViewById(R.id.check_plate_4);

        _plate4CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                plate4Checked = b;
            }
        });
        _plate4CheckBox.setChecked(plate4Checked);
        plate4ValueEt = view.findViewById(R.id.value_plate_4);
        plate4CountEt = view.findViewById(R.id.plate_4);

        plate4ValueEt.setText(String.valueOf(plate4Value));
        plate4CountEt.setText(String.valueOf(plate4Plates));

        CheckBox _plate5CheckBox = view.findViewById(R.id.check_plate_5);

        _plate5CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                plate5Checked = b;
            }
        });
        _plate5CheckBox.setChecked(plate5Checked);
        plate5ValueEt = view.findViewById(R.id.value_plate_5);
        plate5CountEt = view.findViewById(R.id.plate_5);

        plate5ValueEt.setText(String.valueOf(plate5Value));
        plate5CountEt.setText(String.valueOf(plate5Plates));

        CheckBox _plate6CheckBox = view.findViewById(R.id.check_plate_6);

        _plate6CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                plate6Checked = b;
            }
        });
        _plate6CheckBox.setChecked(plate6Checked);
        plate6ValueEt = view.findViewById(R.id.value_plate_6);
        plate6CountEt = view.findViewById(R.id.plate_6);

        plate6ValueEt.setText(String.valueOf(plate6Value));
        plate6CountEt.setText(String.valueOf(plate6Plates));

        CheckBox _plate7CheckBox = view.findViewById(R.id.check_plate_7);

        _plate7CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                plate7Checked = b;
            }
        });
        _plate7CheckBox.setChecked(plate7Checked);
        plate7ValueEt = view.findViewById(R.id.value_plate_7);
        plate7CountEt = view.findViewById(R.id.plate_7);

        plate7ValueEt.setText(String.valueOf(plate7Value));
        plate7CountEt.setText(String.valueOf(plate7Plates));

        CheckBox _plate8CheckBox = view.findViewById(R.id.check_plate_8);

        _plate8CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                plate8Checked = b;
            }
        });
        _plate8CheckBox.setChecked(plate8Checked);
        plate8ValueEt = view.findViewById(R.id.value_plate_8);
        plate8CountEt = view.findViewById(R.id.plate_8);

        plate8ValueEt.setText(String.valueOf(plate8Value));
        plate8CountEt.setText(String.valueOf(plate8Plates));

        CheckBox _plate9CheckBox = view.findViewById(R.id.check_plate_9);

        _plate9CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                plate9Checked = b;
            }
        });
        _plate9CheckBox.setChecked(plate9Checked);
        plate9ValueEt = view.findViewById(R.id.value_plate_9);
        plate9CountEt = view.findViewById(R.id.plate_9);

        plate9ValueEt.setText(String.valueOf(plate9Value));
        plate9CountEt.setText(String.valueOf(plate9Plates));

        CheckBox _plate10CheckBox = view.findViewById(R.id.check_plate_10);

        _plate10CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                plate10Checked = b;
            }
        });
        _plate10CheckBox.setChecked(plate10Checked);
        plate10ValueEt = view.findViewById(R.id.value_plate_10);
        plate10CountEt = view.findViewById(R.id.plate_10);

        plate10ValueEt.setText(String.valueOf(plate10Value));
        plate10CountEt.setText(String.valueOf(plate10Plates));

        CheckBox _plate11CheckBox = view.findViewById(R.id.check_plate_11);

        _plate11CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                plate11Checked = b;
            }
        });
        _plate11CheckBox.setChecked(plate11Checked);
        plate11ValueEt = view.findViewById(R.id.value_plate_11);
        plate11CountEt = view.findViewById(R.id.plate_11);

        plate11ValueEt.setText(String.valueOf(plate11Value));
        plate11CountEt.setText(String.valueOf(plate11Plates));

        // The five bar fields get the stored strings unchanged. With no saved key they show "20.0"
        // when the unit preference reads "1" and "45" otherwise.
        barWeightEt = view.findViewById(R.id.bar_weight_et);
        barWeightEt.setText(barWeight);

        dlBarWeightEt = view.findViewById(R.id.dl_bar_weight_et);
        dlBarWeightEt.setText(barWeightDl);

        ohpBarWeightEt = view.findViewById(R.id.ohp_bar_weight_et);
        ohpBarWeightEt.setText(barWeightOp);

        bpBarWeightEt = view.findViewById(R.id.bp_bar_weight_et);
        bpBarWeightEt.setText(barWeightBp);

        sqBarWeightEt = view.findViewById(R.id.sq_bar_weight_et);
        sqBarWeightEt.setText(barWeightSq);
    }
    /**
     * Any value at or below zero becomes 2, and an odd value is raised by one. For example, 0
     * gives 2, -3 gives 2, 5 gives 6, and 8 stays 8. A value replaced by 2 passes the odd test
     * untouched.
     */
    private int roundUpToEven(int value){
        int returnValue = value;
         if(value <= 0)returnValue = 2;
         if(returnValue % 2 != 0){
             returnValue ++;
         }
         return returnValue;
    }
    // Parses one plate weight field, keeping the current value when the text is not a number.
    private double parsePlateValue(EditText et, double current){
        try {
            // Float.valueOf trims surrounding whitespace and accepts forms such as "2.5", "1e1" or
            // "NaN". The float is widened to double on return, so "0.1" comes back as about
            // 0.10000000149. An empty field throws and lands in the catch.
            return Float.valueOf(et.getText().toString());
        } catch (NumberFormatException e) {
            Log.d( WorkoutPrefs.PROGRAM_NAME, "Error converting plate values");
            return current;
        }
    }
    // Parses one plate count field, keeping the current count when the text is not a number.
    private int parsePlateCount(EditText et, int current){
        try {
            // Integer.parseInt accepts only whole numbers with an optional sign and no surrounding
            // spaces, so "4.0" or " 4" keeps the current count.
            return Integer.parseInt(et.getText().toString());
        } catch (NumberFormatException e) {
            Log.d( WorkoutPrefs.PROGRAM_NAME, "Error converting plate values");
            return current;
        }
    }
    // Orders plates from heaviest to lightest, keeping counts and checked flags aligned.
    private void sortPlatesByWeight(){
        // For each i, the inner loop scans every j and swaps rows i and j whenever row i is at
        // least as heavy, making 144 comparisons for twelve rows. Traced on weights [1, 2]: at
        // i=0, 1 >= 2 fails; at i=1, j=0, 2 >= 1 swaps, giving [2, 1].
        for (int i = 0; i<plateWeights.length; ++i) {

            for (int j = 0; j < plateWeights.length; ++j) {

                // The test is >= rather than >, so rows of equal weight are swapped too, including
                // i == j, which swaps a row with itself. Plates of equal weight can therefore end
                // up in either order.
                if (plateWeights[i] >= plateWeights[j]) {
                    float tmpWeight = plateWeights[i];
                    int tmpCount = plateCounts[i];
                    boolean tmpChecked = plateChecked[i];

                    plateWeights[i] = plateWeights[j];
                    plateCounts[i] = plateCounts[j];
                    plateChecked[i] = plateChecked[j];

                    plateWeights[j] = tmpWeight;
                    plateCounts[j] = tmpCount;
                    plateChecked[j] = tmpChecked;
                }
            }

        }
    }
    /**
     * This runs each time the dialog is shown. Every read below uses the current field as its
     * default, so a value missing from preferences keeps whatever the field already holds, whether
     * from the initializer, the unit branch, an earlier bind or a checkbox toggled in a cancelled
     * dialog.
     */
    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // The unit preference defaults to "0" when unset, and only the exact string "1" switches
        // the fallbacks. Rows 9 to 11 keep 0.75, 0.5 and 0.25, so in this case rows 7 and 10 both
        // fall back to 0.5, and rows 8 and 11 both fall back to 0.25.
        if(prefs.getString("PREFS_KEY_WEIGHT_UNIT", "0").equals("1")){
            plate0Value = 25;
            plate1Value = 20;
            plate2Value = 15;
            plate3Value = 10;
            plate4Value = 5;
            plate5Value = 2.5;
            plate6Value = 1.25;
            plate7Value = .5;
            plate8Value = .25;


            barWeight = "20.0";
            barWeightBp = "20.0";
            barWeightDl = "20.0";
            barWeightSq = "20.0";
            barWeightOp = "20.0";

        }

        // These reads must come after the unit branch, because that branch only sets fallbacks and
        // every saved key overrides it. After the first positive close, all plate and bar keys
        // exist, so from then on the unit branch changes nothing on screen.
        plate0Checked = prefs.getBoolean("m_weight_plate_0_checked", plate0Checked);
        plate1Checked = prefs.getBoolean("m_weight_plate_1_checked", plate1Checked);
        plate2Checked = prefs.getBoolean("m_weight_plate_2_checked", plate2Checked);
        plate3Checked = prefs.getBoolean("m_weight_plate_3_checked", plate3Checked);
        plate4Checked = prefs.getBoolean("m_weight_plate_4_checked", plate4Checked);
        plate5Checked = prefs.getBoolean("m_weight_plate_5_checked", plate5Checked);
        plate6Checked = prefs.getBoolean("m_weight_plate_6_checked", plate6Checked);
        plate7Checked = prefs.getBoolean("m_weight_plate_7_checked", plate7Checked);
        plate8Checked = prefs.getBoolean("m_weight_plate_8_checked", plate8Checked);
        plate9Checked = prefs.getBoolean("m_weight_plate_9_checked", plate9Checked);
        plate10Checked = prefs.getBoolean("m_weight_plate_10_checked", plate10Checked);
        plate11Checked = prefs.getBoolean("m_weight_plate_11_checked", plate11Checked);

        barWeight = prefs.getString("m_bar_weight", barWeight);
        barWeightBp = prefs.getString("m_bar_weight_bp", barWeightBp);
        barWeightDl = prefs.getString("m_bar_weight_dl", barWeightDl);
        barWeightSq = prefs.getString("m_bar_weight_sq", barWeightSq);
        barWeightOp = prefs.getString("m_bar_weight_op", barWeightOp);

        // Weights are stored as floats, so each double fallback is narrowed for the default and
        // the result widened back. Built-in fallbacks such as 1.25 and 0.75 are exact in float, so
        // they round-trip unchanged.
        plate0Value = (double) prefs.getFloat("m_weight_plate_0_value", (float)plate0Value);
        plate1Value = (double) prefs.getFloat("m_weight_plate_1_value", (float)plate1Value);
        plate2Value = (double) prefs.getFloat("m_weight_plate_2_value", (float)plate2Value);
        plate3Value = (double) prefs.getFloat("m_weight_plate_3_value", (float)plate3Value);
        plate4Value = (double) prefs.getFloat("m_weight_plate_4_value", (float)plate4Value);
        plate5Value = (double) prefs.getFloat("m_weight_plate_5_value", (float)plate5Value);
        plate6Value = (double) prefs.getFloat("m_weight_plate_6_value", (float)plate6Value);
        plate7Value = (double) prefs.getFloat("m_weight_plate_7_value", (float)plate7Value);
        plate8Value = (double) prefs.getFloat("m_weight_plate_8_value", (float)plate8Value);
        plate9Value = (double) prefs.getFloat("m_weight_plate_9_value", (float)plate9Value);
        plate10Value = (double) prefs.getFloat("m_weight_plate_10_value", (float)plate10Value);
        plate11Value = (double) prefs.getFloat("m_weight_plate_11_value", (float)plate11Value);

        plate0Plates = prefs.getInt("m_weight_plate_0_plates",plate0Plates);
        plate1Plates = prefs.getInt("m_weight_plate_1_plates",plate1Plates);
        plate2Plates = prefs.getInt("m_weight_plate_2_plates",plate2Plates);
        plate3Plates = prefs.getInt("m_weight_plate_3_plates",plate3Plates);
        plate4Plates = prefs.getInt("m_weight_plate_4_plates",plate4Plates);
        plate5Plates = prefs.getInt("m_weight_plate_5_plates",plate5Plates);
        plate6Plates = prefs.getInt("m_weight_plate_6_plates",plate6Plates);
        plate7Plates = prefs.getInt("m_weight_plate_7_plates",plate7Plates);
        plate8Plates = prefs.getInt("m_weight_plate_8_plates",plate8Plates);
        plate9Plates = prefs.getInt("m_weight_plate_9_plates",plate9Plates);
        plate10Plates = prefs.getInt("m_weight_plate_10_plates",plate10Plates);
        plate11Plates = prefs.getInt("m_weight_plate_11_plates",plate11Plates);
        // Binding comes last so the views show the values just loaded rather than the
        // initializers.
        bindPlateInputs(view);
    }

    /**
     * This keeps the inherited inflation of the layout set in the constructor. The view it returns
     * is the one later passed to onBindDialogView.
     */
    @Override
    protected View onCreateDialogView() {
        return super.onCreateDialogView();
    }

    /**
     * A negative result writes nothing and drops any typed text. Checkbox toggles, however, have
     * already changed the plate<k>Checked fields.
     */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);



        if(positiveResult) {

            // Bar weights are read as raw text and saved unparsed, so whatever is typed, including
            // an empty string, becomes the stored value.
            barWeight = barWeightEt.getText().toString();
            barWeightDl = dlBarWeightEt.getText().toString();
            barWeightSq = sqBarWeightEt.getText().toString();
            barWeightOp = ohpBarWeightEt.getText().toString();
            barWeightBp = bpBarWeightEt.getText().toString();

            // These puts are only queued on the editor; they reach the preferences together with
            // the plate keys at the single apply() at the end.
            prefsEditor.putString("m_bar_weight", barWeight);
            prefsEditor.putString("m_bar_weight_dl", barWeightDl);
            prefsEditor.putString("m_bar_weight_sq", barWeightSq);
            prefsEditor.putString("m_bar_weight_op", barWeightOp);
            prefsEditor.putString("m_bar_weight_bp", barWeightBp);



            // Each row is parsed on its own. If row k holds text that Float.valueOf rejects,
            // such as an empty field, only row k keeps the value loaded at bind time.
            try {

                plate0Value = parsePlateValue(plate0ValueEt, plate0Value);
                plate1Value = parsePlateValue(plate1ValueEt, plate1Value);
                plate2Value = parsePlateValue(plate2ValueEt, plate2Value);
                plate3Value = parsePlateValue(plate3ValueEt, plate3Value);
                plate4Value = parsePlateValue(plate4ValueEt, plate4Value);
                plate5Value = parsePlateValue(plate5ValueEt, plate5Value);
                plate6Value = parsePlateValue(plate6ValueEt, plate6Value);
                plate7Value = parsePlateValue(plate7ValueEt, plate7Value);
                plate8Value = parsePlateValue(plate8ValueEt, plate8Value);
                plate9Value = parsePlateValue(plate9ValueEt, plate9Value);
                plate10Value = parsePlateValue(plate10ValueEt, plate10Value);
                plate11Value = parsePlateValue(plate11ValueEt, plate11Value);
            }catch (Exception e){
                Log.d( WorkoutPrefs.PROGRAM_NAME, "Error converting plate values");
            }

            // The same per-row rule applies here. A bad count keeps only that row's previous
            // count.
            try{
                plate0Plates = parsePlateCount(plate0CountEt, plate0Plates);
                // Rounding follows parsing, so a typed 3 is saved as 4 and a typed 0 as 2. A count
                // that fails to parse keeps the previous count and is rounded as well.
                plate0Plates = roundUpToEven(plate0Plates);
                plate1Plates = parsePlateCount(plate1CountEt, plate1Plates);
                plate1Plates = roundUpToEven(plate1Plates);
                plate2Plates = parsePlateCount(plate2CountEt, plate2Plates);
                plate2Plates = roundUpToEven(plate2Plates);
                plate3Plates = parsePlateCount(plate3CountEt, plate3Plates);
                plate3Plates = roundUpToEven(plate3Plates);
                plate4Plates = parsePlateCount(plate4CountEt, plate4Plates);
                plate4Plates = roundUpToEven(plate4Plates);
                plate5Plates = parsePlateCount(plate5CountEt, plate5Plates);
                plate5Plates = roundUpToEven(plate5Plates);
                plate6Plates = parsePlateCount(plate6CountEt, plate6Plates);
                plate6Plates = roundUpToEven(plate6Plates);
                plate7Plates = parsePlateCount(plate7CountEt, plate7Plates);
                plate7Plates = roundUpToEven(plate7Plates);
                plate8Plates = parsePlateCount(plate8CountEt, plate8Plates);
                plate8Plates = roundUpToEven(plate8Plates);
                plate9Plates = parsePlateCount(plate9CountEt, plate9Plates);
                plate9Plates = roundUpToEven(plate9Plates);
                plate10Plates = parsePlateCount(plate10CountEt, plate10Plates);
                plate10Plates = roundUpToEven(plate10Plates);
                plate11Plates = parsePlateCount(plate11CountEt, plate11Plates);
                plate11Plates = roundUpToEven(plate11Plates);

            }catch (Exception e){
                Log.d( WorkoutPrefs.PROGRAM_NAME, "Error converting plate values");
            }

            // The doubles are narrowed to float, the type putFloat stores, so a typed 0.1 is saved
            // as the float nearest 0.1.
            plateWeights[0]=(float)plate0Value;
            plateWeights[1]=(float)plate1Value;
            plateWeights[2]=(float)plate2Value;
            plateWeights[3]=(float)plate3Value;
            plateWeights[4]=(float)plate4Value;
            plateWeights[5]=(float)plate5Value;
            plateWeights[6]=(float)plate6Value;
            plateWeights[7]=(float)plate7Value;
            plateWeights[8]=(float)plate8Value;
            plateWeights[9]=(float)plate9Value;
            plateWeights[10]=(float)plate10Value;
            plateWeights[11]=(float)plate11Value;

            plateCounts[0]=plate0Plates;
            plateCounts[1]=plate1Plates;
            plateCounts[2]=plate2Plates;
            plateCounts[3]=plate3Plates;
            plateCounts[4]=plate4Plates;
            plateCounts[5]=plate5Plates;
            plateCounts[6]=plate6Plates;
            plateCounts[7]=plate7Plates;
            plateCounts[8]=plate8Plates;
            plateCounts[9]=plate9Plates;
            plateCounts[10]=plate10Plates;
            plateCounts[11]=plate11Plates;



            // The flags come from the fields kept current by the checkbox listeners, not from
            // reading the views now.
            plateChecked[0]=plate0Checked;
            plateChecked[1]=plate1Checked;
            plateChecked[2]=plate2Checked;
            plateChecked[3]=plate3Checked;
            plateChecked[4]=plate4Checked;
            plateChecked[5]=plate5Checked;
            plateChecked[6]=plate6Checked;
            plateChecked[7]=plate7Checked;
            plateChecked[8]=plate8Checked;
            plateChecked[9]=plate9Checked;
            plateChecked[10]=plate10Checked;
            plateChecked[11]=plate11Checked;

            // Sorting runs after all three arrays are filled, so each weight moves together with
            // its count and flag, and index 0 ends up holding the heaviest plate.
            sortPlatesByWeight();
            // Keys are built from the sorted index, so saved slot k holds the k-th heaviest plate,
            // whichever row it was typed in. For example, if row 11 is changed to 60, it is saved
            // under m_weight_plate_0_value and appears in the first row next time.
            for(int i = 0; i<plateWeights.length; ++i){
                prefsEditor.putFloat("m_weight_plate_" + String.valueOf(i) +"_value", plateWeights[i]);
                 prefsEditor.putInt("m_weight_plate_" + String.valueOf(i) +"_plates", plateCounts[i]);
                  prefsEditor.putBoolean("m_weight_plate_" + String.valueOf(i) +"_checked", plateChecked[i]);
            }

            // apply() updates the in-memory preferences at once and writes to storage in the
            // background, so a read right after this close sees the new values.
            prefsEditor.apply();
        }
    }
}
