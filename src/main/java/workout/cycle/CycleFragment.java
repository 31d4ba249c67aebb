/*
 * Shows one training cycle as a table: a header with the cycle name and total count, then four
 * lift blocks. Each block holds week labels coloured and struck through by completion, skip or
 * deload state, a rep-scheme row, and three rows of set loads across four weeks. onCreate reads
 * the cycle id, preferences and colours and sets the cycle's base index into WorkoutPrefs.entries.
 * onCreateView takes the cycle's 16 plans, fills a 3x4 load grid per lift, resets setIndex and
 * calls addExerciseTable once per lift. Tapping a week label opens a warm-up dialog for that
 * entry, and tapping its text closes it.
 */
package workout.cycle;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.telvirex.es.fivethreeonebasic.R;

import app.workout2.WorkoutPlan;
import app.lifting.LiftUtils;
import app.lifting.WorkoutConstants;
import app.lifting.WorkoutPrefs;

public class CycleFragment extends Fragment{
    /**
     * Entry index of the current lift's week-1 set. onCreate adds the cycle base (cycleId - 1) * 16, and
     * each addExerciseTable call adds 1.
     */
    private int setIndex = 0;
    /**
     * When set, the week-4 label of every odd-numbered cycle is struck through.
     */
    private boolean useDeloadWeeks = false;
    /**
     * The cycle's 16 plans, filled in onCreateView; lift l in week w (both from 0) sits at 4*w +
     * l.
     */
    private WorkoutPlan[] sets;
    private WorkoutCycle cycle;
    /**
     * Application context set in onCreate; repScheme reads preferences through it and the dialog
     * reads warm-up strings through it.
     */
    private Context context = null;
    /**
     * When set, every week-4 label is struck through.
     */
    private boolean skipDeload = false;
    /**
     * Together with textColor, chosen in onCreate from the night-mode setting.
     */
    private int backgroundColor;
    private int textColor;
    private Resources resources;
    /**
     * Every row is appended here; it is assigned in onCreateView before any row is added.
     */
    private TableLayout table;

    /**
     * Appends one lift block: a blank spacer row, a week-label row, a reps row and three load
     * rows. Any exception is logged and setIndex still advances, so the next block reads its own
     * entries.
     */
    private void addExerciseTable(String exersizeName, double[][] weights) {
        try {
            TableRow tableRow = new TableRow(getActivity().getApplicationContext());
            tableRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Four empty text views make the blank separator row between blocks.
            for (int i = 0; i <= 3; i++) {
                TextView spacer = new TextView(getActivity().getApplicationContext());
                tableRow.addView(spacer);
            }
            table.addView(tableRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Pass 0 builds the week-label row and pass 1 the reps row; both restart from
            // setIndex.
            for (int i = 0; i <= 1; i++) {
                TableRow weekRow = new TableRow(getActivity().getApplicationContext());
                weekRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView leftColumnFiller = new TextView(getActivity().getApplicationContext());

                int color;

                if (i == 0) {
                    leftColumnFiller.setText(getString(LiftUtils.getProgramNameRes(exersizeName)));
                    color = getResources().getColor(R.color.colorAccent);
                } else {
                    leftColumnFiller.setText(getString(R.string.Reps));
                    color = getResources().getColor(R.color.cycleFragment_set_reps);

                }

                leftColumnFiller.setTextColor(color);
                weekRow.addView(leftColumnFiller);

                // Each week label moves 4 entries ahead; for example, cycle 2, second lift, third
                // week is 16 + 1 + 8 = 25.
                int setNumber = setIndex;
                WorkoutPlan plan;
                for (int j = 0; j <= 3; j++){
                    if (i == 0) {
                        TextView weekTextView = new TextView(getActivity().getApplicationContext());
                        weekTextView.setText(resources.getString(R.string.week) + (j + 1));
                        weekTextView.setTextColor(getResources().getColor(R.color.cycleFragment_week_name));
                        weekTextView.setGravity(Gravity.RIGHT);
                        plan = WorkoutPrefs.entries.get(setNumber);
                        color = getResources().getColor(R.color.colorAccent);

                        // Later checks override earlier ones, so a completed week 4 with
                        // skipDeload set ends up struck through in the accent colour. A missing
                        // entry stays accent-coloured and is not struck through.
                        if (plan != null) {
                            if (plan.isCompleted()) {
                                color = getResources().getColor(R.color.message_confirm);
                                weekTextView.setPaintFlags(weekTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            } else if (plan.isSkipped()) {
                                color = getResources().getColor(R.color.colorAccent);
                                weekTextView.setPaintFlags(weekTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }

                            if (skipDeload && j == 3) {
                                color = getResources().getColor(R.color.colorAccent);
                                weekTextView.setPaintFlags(weekTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }

                            if (useDeloadWeeks && j == 3 && cycle.getCycleId() % 2 != 0) {
                                color = getResources().getColor(R.color.colorAccent);
                                weekTextView.setPaintFlags(weekTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }
                        }

                        // The listener captures this week's entry index, so a tap opens that
                        // entry's dialog.
                        weekTextView.setOnClickListener(new PlateClickListener(this,setNumber));

                        weekTextView.setTextColor(color);
                        weekRow.addView(weekTextView);

                        setNumber = setNumber + 4;

                    }else {
                        //reps
                        TextView repsTextView = new TextView(getActivity().getApplicationContext());
                        // setNumber does not advance in this row, so every week passes the week-1
                        // entry's lift code and j picks the week. A missing entry throws into the
                        // outer catch, which leaves the block partly built.
                        String reps = WorkoutPrefs.entries.get(setNumber).getLiftCode();
                        repsTextView.setText(repScheme(reps, j));
                        repsTextView.setGravity(Gravity.RIGHT);
                        repsTextView.setTextColor(this.getResources().getColor(R.color.cycleFragment_set_reps));
                        weekRow.addView(repsTextView);
                    }
                }
                table.addView(weekRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            //create rows with weight
            for (int i = 0; i <= 2; i++) {
                TableRow weightRow = new TableRow(getActivity().getApplicationContext());

                weightRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView textView = new TextView(getActivity().getApplicationContext());
                textView.setText(resources.getString(R.string.SetNr) + (i + 1));
                textView.setTextColor(textColor);
                weightRow.addView(textView);

                for (int j = 0; j <= 3; j++) {
                    if (weights != null) {
                        double load = weights[i][j];
                        TextView weightTextView = new TextView(getActivity().getApplicationContext());
                        weightTextView.setText(LiftUtils.formatWeight(load));
                        weightTextView.setTextColor(textColor);
                        if (j == 2 && i == 2) {
                            weightTextView.setTextColor(textColor);
                        }

                        weightTextView.setGravity(Gravity.RIGHT);
                        weightRow.addView(weightTextView);
                    }
                }
                table.addView(weightRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Moves on to the next lift's week-1 entry, base + 1.
            setIndex++;

        } catch (Exception e) {
            setIndex++;
            Log.e(WorkoutPrefs.PROGRAM_NAME,"CycleFrgament_270");
        }
    }

    /**
     * Returns the reps text for week repNo, which must be 0..3. The scheme is chosen by a
     * preference stored per lift code: 0 or any unknown value gives the default, 1 swaps the first
     * two weeks, 2 uses eights and sixes, 3 fives throughout, and 4 singles.
     */
    private String repScheme(String reps, int repNo) {
        String repsScheme = "";
        String[] repsArray = new String[] {"5,5,5+", "3,3,3+", "5,3,1+", "5,5,5"};

        String[] extendedRepsArray = repsArray;
        boolean reverseReps = false;
        int selectedRepScheme = 0;
        try {
            // context is set in onCreate. If reading fails, reverse is turned off.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            selectedRepScheme = prefs.getInt(
                    "PREFS_KEY_REP_SCHEME" + reps, 0);
            // When this flag is set, the comma-separated reps are reversed below.
            reverseReps = prefs.getBoolean("IS_BASTARD_REPS_SCHEME",false);
        } catch (Exception e) {
            reverseReps = false;
        }

        if(selectedRepScheme == 1){
            extendedRepsArray = new String[] { "3,3,3+", "5,5,5+", "5,3,1+", "5,5,5" };
        }else if(selectedRepScheme == 2){
            extendedRepsArray = new String[] { "8,8,8+", "6,6,6+", "8,6,3+", "8,8,8" };
        }else if(selectedRepScheme == 3){
            extendedRepsArray = new String[] { "5,5,5", "5,5,5","5,5,5","5,5,5" };
        }else if(selectedRepScheme == 4){
            extendedRepsArray = new String[] { "1,1,1+", "1,1,1+","1,1,1+","1,1,1" };
        }

        if (reverseReps){
            String currRepSet = extendedRepsArray[repNo];

            String[] splittedCRS = currRepSet.split(",");
            String temp = "";

            for (int i = 0; i < splittedCRS.length; i++) {
                temp += splittedCRS[splittedCRS.length - i - 1];
                temp += ",";

            }
            // Drops the trailing comma; "5,3,1+" becomes "1+,3,5".
            temp = temp.substring(0, temp.length() - 1);
            repsScheme =  temp;
        }else{
            repsScheme = extendedRepsArray[repNo];
        }



        return repsScheme;
    }
    /**
     * Fills weights[set][week] for one lift from sets[4*week + liftIndex], whose getSetLoads array
     * holds one load per set. Null plans leave zeros, and the first exception logs and abandons
     * the remaining cells.
     */
    private void loadWeights(double[][] weights, int liftIndex) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                try {
                    int setNo = j * 3 + j + liftIndex;
                    if (sets[setNo] != null) {
                        float[] weightAndPlates = sets[setNo].getSetLoads(getActivity());
                        weights[i][j] = weightAndPlates[i];
                    }

                } catch (Exception e) {
                    Log.e(WorkoutPrefs.PROGRAM_NAME,e.getMessage());
                    return;
                }
            }
        }
    }

    /**
     * Static bridge for DismissClickListener; it closes the dialog and does not use the view.
     */
    public static void onDismissClick(Dialog dialog, View view) {
        dismissDialog(dialog, view);
    }

    /**
     * Static bridge for PlateClickListener that forwards to the fragment's private handler.
     */
    public static void onPlatesClick(CycleFragment cycleFragment, int setIndex, View view) {
        cycleFragment.onPlatesRequested(setIndex, view);
    }

    /**
     * Opens a full-screen, titleless dialog on a transparent background with three lines, each a
     * warm-up string joined with the raw double load; 60 prints as 60.0.
     */
    private void showPlatesDialog(int setIndex) {
        final Dialog dialog = new Dialog(getActivity());

        // Android requires window features to be requested before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.warmupdialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView dialogTextView;

        dialogTextView = (TextView) dialog.findViewById(R.id.plates_to_load);
        // The entry must supply at least three loads and three strings, or the indexing below
        // throws.
        double[] loads = WorkoutPrefs.entries.get(setIndex).getLoads();
        String[] roundedLoads = WorkoutPrefs.entries.get(setIndex).getWarmupRepStrings(this.context);
        dialogTextView.setText(
                roundedLoads[0] + " x " + loads[0] + "\n" +
                        roundedLoads[1] + " x " + loads[1] + "\n" +
                        roundedLoads[2] + " x " + loads[2]
        );
        
        dialogTextView.setOnClickListener(new DismissClickListener(dialog));

        dialog.show();
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Adds a single-cell header row and applies the background colour to the whole table; a
     * failure is logged.
     */
    private void addHeaderRow(String text) {
        try {
            TableRow tableRow = new TableRow(getActivity().getApplicationContext());
            tableRow.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView textView = new TextView(getActivity().getApplicationContext());
            textView.setText(text);
            textView.setTextColor(getResources().getColor(R.color.cycleFragment_header));
            tableRow.addView(textView);
            table.addView(tableRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            table.setBackgroundColor(backgroundColor);

        } catch (Exception e) {
            Log.e(WorkoutPrefs.PROGRAM_NAME,e.getMessage());
        }
    }

    /**
     * The cycle id travels in the arguments bundle under this key. onCreate reads it back with the same
     * key and defaults to 0.
     */
    public static CycleFragment newInstance(int cycleId){
        Bundle args = new Bundle();
        // The key must match the one onCreate reads.
        args.putInt("com.telvirex.es.fivethreeone.cycle_id", cycleId);

        CycleFragment fragment = new CycleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One catch covers the whole method. A missing argument gives id 0, which getCycle does not
     * find, so cycle stays null, the setIndex line throws, the error is logged, and onCreateView
     * later fails on cycle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
       try {
           super.onCreate(savedInstanceState);
           context = getActivity().getApplicationContext();

           if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES){
               backgroundColor = getResources().getColor(R.color.darkgray);
               textColor = getResources().getColor(R.color.white);
           }else{
               backgroundColor = getResources().getColor(R.color.white);
               textColor = getResources().getColor(R.color.darkgray);
           }
           resources = getResources();

           try {
               SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
               useDeloadWeeks = prefs.getBoolean(WorkoutConstants.PREF_DELOAD_EVERY_SIX_WEEKS, false);
               skipDeload = prefs.getBoolean("PREFS_KEY_SKIP_DELOAD", false);
           } catch (Exception e) {

           }
           int cycleId = getArguments().getInt("com.telvirex.es.fivethreeone.cycle_id", 0);
           CycleRegistry cycleRegistry = CycleRegistry.getInstance(getActivity());
           cycle = cycleRegistry.getCycle(cycleId);
           // setIndex is still 0 here, so this is the cycle base; cycle 3 gives 32.
           setIndex = (cycle.getCycleId() - 1) * 16 + setIndex;
       }catch (Exception e){
           Log.e(WorkoutPrefs.PROGRAM_NAME,"CycleFragMentOnCreate");
       }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater,container,savedInstanceState);
        // Requires cycle to have been set in onCreate.
        sets = cycle.getSets();
        ScrollView root = (ScrollView) inflater.inflate(R.layout.cycle_fragment_view, container, false);

        table = (TableLayout) root.findViewById(R.id.main_table2);

        addHeaderRow(getString(R.string.cycle_nr) + " " + cycle.getName() +" / " + WorkoutPrefs.getNumberOfCycles(getActivity().getApplicationContext()));
        // One grid per lift, each 3 sets by 4 weeks, defaulting to zero.
        double[][] weights = new double[3][4];

        loadWeights(weights, 0);
        double[][] weights2 = new double[3][4];

        loadWeights(weights2, 1);
        double[][] weights3 = new double[3][4];

        loadWeights(weights3, 2);
        double[][] weights4 = new double[3][4];

        loadWeights(weights4, 3);

        // Reset because each addExerciseTable call advances setIndex; without the reset, a
        // recreated view would start past this cycle's entries.
        setIndex = (cycle.getCycleId() - 1) * 16;
        // sets[0] to sets[3] are the week-1 entries of the four lifts, so their names label the
        // blocks in entry order.
        addExerciseTable(sets[0].getLiftName(), weights);
        addExerciseTable(sets[1].getLiftName(), weights2);
        addExerciseTable(sets[2].getLiftName(), weights3);
        addExerciseTable(sets[3].getLiftName(), weights4);

        return root;
    }

    private void onPlatesRequested(int setIndex, View view) {
        showPlatesDialog(setIndex);
    }

}
