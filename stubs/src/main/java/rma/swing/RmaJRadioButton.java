/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import javax.swing.JRadioButton;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Radio button that marks itself and its form modified when its state changes.
 */
public class RmaJRadioButton extends JRadioButton implements Modifiable
{
	private boolean _modifiable = true;
	private boolean _modified;

	public RmaJRadioButton()
	{
		this(null);
	}

	public RmaJRadioButton(String text)
	{
		this(text, false);
	}

	public RmaJRadioButton(String text, boolean selected)
	{
		super(text, selected);
		addItemListener(e ->
		{
			if (_modifiable)
			{
				setModified(true);
			}
		});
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
		if (modified)
		{
			RMAUtil.setParentModified(this);
		}
	}

	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}
}
