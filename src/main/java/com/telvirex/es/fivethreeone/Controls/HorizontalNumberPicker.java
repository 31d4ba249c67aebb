/*
 * Provides a number entry control: a text field between minus and plus buttons that step an
 * integer, never below zero, or, in float mode, a float by a settable step. Float mode comes only
 * from the floatMode layout attribute. It is read once in the constructor before the step
 * listeners are built, so it fixes which adjust method the buttons call. A long press on either
 * button or on the field opens an integer or float entry dialog. Its Apply copies the typed text
 * into the field, then notifies the value-changed listener and, depending on its checkboxes, an
 * apply listener.
 */
package com.telvirex.es.fivethreeone.Controls;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telvirex.es.fivethreeonebasic.R;

public class HorizontalNumberPicker extends LinearLayout {
    /**
     * Field initializers run after the super constructor, so this holds the same context the view
     * was created with; the dialogs and input method lookups use it.
     */
    final Context context = getContext();
    private Button plusButton;
    private Button minusButton;
    private TextView editText;
    private ApplyAllListener applyAllListener = null;
    private ApplyAllNextListener applyAllNextListener = null;
    private ValueChangedListener valueChangedListener = null;
    private FloatEnteredListener floatEnteredListener = null;
    /**
     * Set only from the floatMode XML attribute; there is no setter, and the step listeners are
     * chosen from it once at construction.
     */
    private boolean floatMode = false;
    /**
     * Amount added or subtracted per float-mode button press; only adjustFloat reads it, and
     * setStepSize replaces it without any check.
     */
    private float stepSize = (float) 0.5;

    public HorizontalNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.horizontal_number_picker, this);

        // Only the floatMode attribute is read; any other index is ignored, and floatMode stays
        // false when the attribute is absent.
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.HorizontalNumberPicker);

        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            switch (a.getIndex(i)) {
                case R.styleable.HorizontalNumberPicker_floatMode:
                    this.floatMode = a.getBoolean(i, false);
                    break;
            }
        }

        editText = (TextView)findViewById(R.id.hnp_edit_text);

        plusButton = (Button)findViewById(R.id.hnp_btn_plus);
        // makeStepListener reads floatMode, so this must come after the attribute loop above; both
        // buttons get the same kind of listener and tell plus from minus by the id passed in.
        plusButton.setOnClickListener(makeStepListener(R.id.hnp_btn_plus));

        minusButton = (Button)findViewById(R.id.hnp_btn_minus);
        minusButton.setOnClickListener(makeStepListener(R.id.hnp_btn_minus));

        // A long press opens the dialog matching the current mode; returning false leaves the
        // event unconsumed.
        plusButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (floatMode)
                    showFloatDialog();
                else
                    showIntDialog();

                return false;
            }
        });

        minusButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (floatMode)
                    showFloatDialog();
                else
                    showIntDialog();

                return false;
            }
        });

        // A tap on the field only matters in float mode with a FloatEnteredListener set: the text
        // is parsed and passed on, and text that is not a float, such as an empty field, is
        // ignored without notice.
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (floatMode && floatEnteredListener != null) {
                    float value;
                    try {
                        value = Float.parseFloat(editText.getText().toString());
                    } catch (NumberFormatException ex) {
                        return;
                    }
                    floatEnteredListener.onValueEntered(value);
                }
            }
        });

        // Same dialog choice as the buttons' long press, so a value can still be typed after
        // hideButtons has removed the buttons.
        editText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (floatMode)
                    showFloatDialog();
                else
                    showIntDialog();

                return false;
            }
        });
    }

    /**
     * Integer stepping: empty or unparsable text counts as 0, plus adds 1, and minus subtracts 1
     * only from a value of 1 or more, so a step never produces a negative number.
     */
    private void adjustInt(int btnId) {
        int curValue = 0;
        try {
            // Any parse failure, such as "2.5" or "abc" in the field, falls back to 0 silently, so
            // plus then gives 1.
            if (editText.getText().length() > 0) curValue = Integer.parseInt(editText.getText().toString());
        }catch (Exception ex){}

        if (btnId == R.id.hnp_btn_plus)
            curValue += 1;
        else if (curValue >= 1)
            curValue -= 1;

        // Example: "0" with minus stays 0 but is still written back and reported; "-3" with plus
        // gives -2, which fails this check, so neither the text nor the listener changes.
        if (curValue >= 0) {
            editText.setText(Integer.toString(curValue));
            if (valueChangedListener != null)
                valueChangedListener.onValueChanged(editText.getText().toString());
        }
    }

    /**
     * Float stepping has no lower bound: the current text (0 when empty or unparsable) moves by
     * stepSize and is always written back with Float.toString and reported. With the default step
     * 0.5, "1" with minus gives "0.5", and "0.0" with minus gives "-0.5".
     */
    private void adjustFloat(int btnId){
        float curValue = 0.0f;
        try{
            if (editText.getText().length() > 0) curValue = Float.parseFloat(editText.getText().toString());
        }catch (Exception ex){}


        if (btnId == R.id.hnp_btn_plus)
            curValue += this.stepSize;
        else
            curValue -= this.stepSize;

        editText.setText(Float.toString(curValue));

        if (valueChangedListener != null)
            valueChangedListener.onValueChanged(editText.getText().toString());
    }

    /**
     * Integer entry dialog with an empty field; setCancelable(false) means back and an outside tap
     * do not close it, only its buttons.
     */
    private void showIntDialog(){
        View dialogView = LayoutInflater.from(context).inflate(R.layout.get_int_number_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(dialogView);

        final EditText dialogEditText = (EditText) dialogView.findViewById(R.id.editTextDialogUserInput);
        final CheckBox applyAllCheckBox = (CheckBox) dialogView.findViewById(R.id.checkbox_apply_to_all_sets);
        final CheckBox applyAllNextCheckBox = (CheckBox) dialogView.findViewById(R.id.checkbox_apply_to_all_next_sets);

        alertDialogBuilder.setCancelable(false).setPositiveButton(getContext().getString(R.string.apply),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // Parsed only as a check; the raw text, not the parsed number, is
                            // copied into the field below, so "007" shows as "007". On failure the
                            // error is shown and the picker, listeners and keyboard are left
                            // untouched.
                            Integer.parseInt(dialogEditText.getText().toString());
                        }catch (Exception ex){
                            dialogEditText.setError("Enter a value or select cancel");
                            return;
                        }

                        editText.setText(dialogEditText.getText());
                        // Unlike the step path there is no null check here, so a
                        // ValueChangedListener must be set before this dialog is used; the same
                        // holds for the apply listener whose checkbox is ticked.
                        valueChangedListener.onValueChanged(editText.getText().toString());

                        // Apply-to-all wins when both boxes are ticked; apply-to-all-next runs
                        // only when the first is clear.
                        if (applyAllCheckBox.isChecked())
                            applyAllListener.onApplyAll();
                        else if (applyAllNextCheckBox.isChecked())
                            applyAllNextListener.onApplyAllNext();

                        // Closes the soft keyboard using the dialog field's window token; Cancel
                        // does the same before cancelling.
                        InputMethodManager inputMgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMgr.hideSoftInputFromWindow(dialogEditText.getWindowToken(), 0);
                    }
                })
                .setNegativeButton(getContext().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                InputMethodManager inputMgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMgr.hideSoftInputFromWindow(dialogEditText.getWindowToken(), 0);
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        // getWindow is called only after create(); the hidden state keeps the keyboard from
        // opening when the dialog appears, which the float dialog does not set.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        alertDialog.show();
    }

    /**
     * Float counterpart of showIntDialog: it prefills the field with the picker's current text,
     * validates with Float.parseFloat and leaves the window's soft input mode unchanged.
     */
    private void showFloatDialog(){
        LayoutInflater li = LayoutInflater.from(context);
        View dialogView = li.inflate(R.layout.get_float_number_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(dialogView);

        final EditText dialogEditText = (EditText) dialogView.findViewById(R.id.editTextDialogUserInput);
        final CheckBox applyAllCheckBox = (CheckBox) dialogView.findViewById(R.id.checkbox_apply_to_all_sets);
        final CheckBox applyAllNextCheckBox = (CheckBox) dialogView.findViewById(R.id.checkbox_apply_to_all_next_sets);


        dialogEditText.setText(editText.getText());

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getContext().getString(R.string.apply),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                try{
                                    Float.parseFloat(dialogEditText.getText().toString());
                                }catch (Exception ex){
                                    dialogEditText.setError("Enter a value or select cancel");
                                    return;
                                }
                                // As in the integer dialog, the raw typed text is copied and
                                // valueChangedListener is called without a null check.
                                editText.setText(dialogEditText.getText());
                                valueChangedListener.onValueChanged(editText.getText().toString());

                                if (applyAllCheckBox.isChecked())
                                    applyAllListener.onApplyAll();
                                else if (applyAllNextCheckBox.isChecked())
                                    applyAllNextListener.onApplyAllNext();

                                InputMethodManager inputMgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMgr.hideSoftInputFromWindow(dialogEditText.getWindowToken(), 0);
                            }
                        })
                .setNegativeButton(getContext().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                InputMethodManager inputMgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMgr.hideSoftInputFromWindow(dialogEditText.getWindowToken(), 0);
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Returns a listener bound to one step method, picked from floatMode at call time; the button
     * id is captured so one method serves both buttons, and any id other than the plus button
     * counts as minus.
     */
    private OnClickListener makeStepListener(final int btnId) {
        OnClickListener ret = null;

        if (!floatMode) {
            ret = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adjustInt(btnId);
                }
            };
        } else {
            ret = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adjustFloat(btnId);
                }
            };
        }

        return ret;
    }

    /**
     * GONE removes both buttons from layout, leaving only the field, whose long press still opens
     * the entry dialog.
     */
    public void hideButtons(){
        minusButton.setVisibility(View.GONE);
        plusButton.setVisibility(View.GONE);
    }

    /**
     * Sets the text directly; unlike stepping or the dialog, no ValueChangedListener is called.
     * For example, 2.5f shows as "2.5".
     */
    public void setFloatValue(float value){
        editText.setText(String.valueOf(value));
    }

    /**
     * Takes effect on the next float-mode step; integer stepping always uses 1.
     */
    public void setStepSize(float size){
        stepSize = size;
    }

    /**
     * Same as setFloatValue but for whole numbers; it also does not notify the listener.
     */
    public void setIntValue(int value) { editText.setText(String.valueOf(value)); }

    public void setFloatEnteredListener(FloatEnteredListener listener){
        this.floatEnteredListener = listener;
    }

    public void setOnApplyAllChangedListener(ApplyAllListener listener){
        this.applyAllListener = listener;
    }

    public void setOnApplyAllNextChangedListener(ApplyAllNextListener listener) {
        this.applyAllNextListener = listener;
    }

    public void setOnValueChangedListener(ValueChangedListener listener){
        this.valueChangedListener = listener;
    }

    public interface ApplyAllListener{
        public void onApplyAll();
    }

    /**
     * Called from a tap on the field in float mode, with the parsed value of its text.
     */
    public interface FloatEnteredListener{
        public void onValueEntered(float value);
    }

    public interface ApplyAllNextListener{
        public void onApplyAllNext();
    }

    /**
     * Receives the field's text as displayed after a step or a dialog Apply, not a parsed number.
     */
    public interface ValueChangedListener{
        public void onValueChanged(String value);
    }
}
