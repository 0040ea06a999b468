/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Spinner that marks itself and its form modified when its value changes; clearing the form
 * resets a number spinner to its minimum.
 */
public class RmaJSpinner extends JSpinner implements Modifiable, FormManagementListener
{
	private boolean _modifiable = true;
	private boolean _modified;

	public RmaJSpinner()
	{
		super();
		init();
	}

	public RmaJSpinner(SpinnerModel model)
	{
		super(model);
		init();
	}

	private void init()
	{
		addChangeListener(e ->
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

	/**
	 * Resets a number spinner to its minimum.
	 */
	@Override
	public void clearPerformed()
	{
		if (getModel() instanceof SpinnerNumberModel)
		{
			Comparable<?> min = ((SpinnerNumberModel) getModel()).getMinimum();
			if (min != null)
			{
				setValue(min);
			}
		}
	}

	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}
}
