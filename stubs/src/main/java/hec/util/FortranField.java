/* Stand-in for the outside data library (hec.util), written from the program's calls. */
package hec.util;

/**
 * A field of a fixed-format line: columns {@link #start} to {@link #end}, counted from 1 and
 * inclusive.
 */
public class FortranField
{
	/** First column (from 1). */
	public int start;
	/** Last column (inclusive). */
	public int end;

	public FortranField(int start, int end)
	{
		this.start = start;
		this.end = end;
	}

	/** The text of each field in a line (untrimmed; the part past the line's end is left out, a field wholly past it is ""). */
	public static String[] parseFixedFormat(String line, FortranField[] fields)
	{
		String text = line == null ? "" : line;
		String[] out = new String[fields.length];
		for (int i = 0; i < fields.length; i++)
		{
			int from = Math.max(0, fields[i].start - 1);
			int to = Math.min(text.length(), fields[i].end);
			out[i] = from < to ? text.substring(from, to) : "";
		}
		return out;
	}

	@Override
	public String toString()
	{
		return start + "-" + end;
	}
}
