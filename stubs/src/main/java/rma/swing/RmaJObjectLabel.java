/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

/**
 * Label that shows an object's text and keeps the object.
 */
public class RmaJObjectLabel extends RmaJLabel
{
	private final Object _object;

	public RmaJObjectLabel(Object object)
	{
		super(object == null ? "" : object.toString());
		_object = object;
	}

	public Object getObject()
	{
		return _object;
	}
}
