/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.LayoutManager;

import javax.swing.JPanel;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Panel that keeps a modified flag. Marking it modified also marks the enclosing form modified,
 * unless forwarding is turned off.
 */
public class RmaJPanel extends JPanel implements Modifiable
{
	private boolean _modified;
	private boolean _forwardModifiedEvents = true;

	public RmaJPanel()
	{
		super();
	}

	public RmaJPanel(LayoutManager layout)
	{
		super(layout);
	}

	@Override
	public boolean isModified()
	{
		return _modified;
	}

	@Override
	public void setModified(boolean modified)
	{
		_modified = modified;
		if (modified && _forwardModifiedEvents)
		{
			RMAUtil.setParentModified(this);
		}
	}

	/**
	 * Whether marking this panel modified also marks the enclosing form (on by default).
	 */
	public void setFowardModifiedEvents(boolean forward)
	{
		_forwardModifiedEvents = forward;
	}

	public boolean forwardModifiedEvents()
	{
		return _forwardModifiedEvents;
	}
}
