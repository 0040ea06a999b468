/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

/**
 * Text field for a free-text description.
 */
public class RmaJDescriptionField extends RmaJTextField
{
	public RmaJDescriptionField()
	{
		super();
	}
}
