/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

/**
 * Date field in the "DDMMMYYYY" form (same as {@link RmaJCalendarField}).
 */
public class RmaJCalendarExField extends RmaJCalendarField
{
	public RmaJCalendarExField()
	{
		super();
	}

	public RmaJCalendarExField(String format, String text)
	{
		super(format, text);
	}
}
