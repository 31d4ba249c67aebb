/*
 * Turns a target lift weight into text listing the plates to load on each side of the bar. It
 * reads per-side plate counts and plate values from WorkoutPrefs, takes off the bar and halves the
 * rest. It then fills one side greedily in array order, never using more plates than are on hand.
 * Any weight the plates cannot cover is reported as a remainder for both sides together.
 */
package app.lifting;

import android.content.Context;

import com.telvirex.es.fivethreeonebasic.R;

public class PlateBreakdown {

    public static String formatPlates(double weight, Context context, float barWeight, double increment, boolean showPlateWeightFirst)
    {
        // Counts must be read before values. getPlateCounts refreshes the shared checked-plate
        // flags that getPlateValues filters by, so the two arrays line up index for index.
        int plateCounts[] = WorkoutPrefs.getPlateCounts(context);
        double plateValues[] = WorkoutPrefs.getPlateValues(context);

        double curWeight=weight;
        double barWeightAdjusted = barWeight;

        if (curWeight == barWeightAdjusted)
        {
            return context.getString(R.string.bar_weght);
        }
        else if (curWeight < barWeightAdjusted)
        {
            // LESS THAN EMPTY BAR
            return context.getString(R.string.less_than_empty_bar);
        }
        else
        {
            int plateBreakdown[]=new int[plateValues.length];
            // GENERATE TEXT THAT REFLECTS PLATES NEEDED

            curWeight-=barWeightAdjusted;
            // Per-side weight, e.g. (225 - 45) / 2 = 90.
            curWeight/=2;

            if (plateValues.length == 0)
                return context.getString(R.string.unable_to_calculate);

            String value = "";

            for (int i=0; i < plateValues.length;i++)
            {
                // SEE HOW MANY PLATES OF EACH WEIGHT WE NEED
                if (increment == 1.0f && curWeight < 2.25 && plateValues.length >= 2 && plateValues[plateValues.length - 2] == 1.25 && plateValues[plateValues.length - 1] == 0.5)
                    break;

                // Whole plates that fit, e.g. 90 / 45 = 2, then lowered to the per-side count by
                // the loop below.
                plateBreakdown[i]=(int)(curWeight/plateValues[i]);

                while(plateCounts[i]<plateBreakdown[i])
                    plateBreakdown[i]--;

                curWeight-=(plateBreakdown[i]*plateValues[i]);

                if (plateBreakdown[i]>0)
                {
                    if (showPlateWeightFirst)
                    {
                        value += plateValues[i] + " x " + plateBreakdown[i] + "\n";
                    }
                    else
                    {
                        value += plateBreakdown[i] + " x " + plateValues[i] + "\n";
                    }
                }
            }

            if (increment == 1.0f && curWeight >= 0.5 && plateValues[plateValues.length - 1] == 0.5) {

                // Smallest plate is 0.5 and the increment is 1: cover the rest with 0.5 plates
                if (showPlateWeightFirst) {
                    value += "0.5" + " x " + ((int) ((curWeight / 0.5))) + "";
                } else {
                    value += ((int) ((curWeight / 0.5))) + " x " + "0.5";
                }

                curWeight = curWeight % 0.5;
            }

            if (curWeight > 0)
            {
                // Doubled to give the total for both sides, e.g. 1.25 left per side prints "(2.50
                // Remains)".
                value = value + "\n" + "(" + String.format("%.2f",curWeight*2) + " Remains)";
            }

            return value;
        }
    }
}
