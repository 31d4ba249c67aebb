/*
 * Abstract series of up to ten rows, each holding a count and three floats, that toString renders
 * as text after the label. Subclasses fill the protected arrays and size; lastValue starts as NaN.
 */
package chart.data;

import java.text.DecimalFormat;

public abstract class DataSeries {
	protected int[] counts = new int[10];
	protected int offset = 0;
	protected float[][] table = new float[10][3];
	protected float[] buffer = new float[3];
	protected float lastValue;
	protected String label;
	protected int size;
	protected boolean dirty = false;
	protected long timestamp;
	protected SeriesOwner owner;
	
	
	
	
	public DataSeries() {
		super();
		lastValue = Float.NaN;
	}




	public String toString()
	{
		String s = label;
		DecimalFormat nf = new DecimalFormat("##.##");
		for (int i = 0; i < size; i++)
		{
			// size must not exceed 10, the length of counts and table.
			s += "[" + counts[i] + " , " + formatRow(nf, table[i])  + "] " ;
		}
		return s;
	}

	private static String formatRow(DecimalFormat nf, float[] row)
	{
		String r = "";
		for (int j = 0; j < row.length; j++)
		{
			// Values print with at most two decimals, so 3.14159 becomes 3.14.
			r += (j > 0 ? " , " : "") + nf.format(row[j]);
		}
		return r;
	}
}
