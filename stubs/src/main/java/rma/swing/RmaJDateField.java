/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

/**
 * Date field; see {@link RmaJCalendarField} for the forms.
 */
public class RmaJDateField extends RmaJCalendarField
{
	public RmaJDateField()
	{
		super();
	}

	public RmaJDateField(String format, String text)
	{
		super(format, text);
	}
}
