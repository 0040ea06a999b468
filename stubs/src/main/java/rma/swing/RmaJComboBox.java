/* Stand-in for the outside Swing library (rma.swing), written from the program's calls. */
package rma.swing;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * Combo box that marks itself and its form modified when the selection changes, and can show
 * its text in a change colour while modified.
 */
public class RmaJComboBox<E> extends JComboBox<E> implements Modifiable
{
	private boolean _modifiable = true;
	private boolean _modified;
	private Color _changeColor;
	private Color _normalForeground;

	public RmaJComboBox()
	{
		super();
		init();
	}

	public RmaJComboBox(E[] items)
	{
		super(items);
		init();
	}

	public RmaJComboBox(Vector<E> items)
	{
		super(items);
		init();
	}

	public RmaJComboBox(ComboBoxModel<E> model)
	{
		super(model);
		init();
	}

	private void init()
	{
		addItemListener(e ->
		{
			if (e.getStateChange() == ItemEvent.SELECTED && _modifiable)
			{
				setModified(true);
			}
		});
	}

	/**
	 * Adds the item unless the box already holds an equal one.
	 */
	public void addItemExclusive(E item)
	{
		for (int i = 0; i < getItemCount(); i++)
		{
			E e = getItemAt(i);
			if (e == item || (e != null && e.equals(item)))
			{
				return;
			}
		}
		addItem(item);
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
		updateChangeColor();
		if (modified)
		{
			RMAUtil.setParentModified(this);
		}
	}

	public void setModifiable(boolean modifiable)
	{
		_modifiable = modifiable;
	}

	/**
	 * The text colour used while the box is modified; null for none.
	 */
	public void setChangeColor(Color color)
	{
		_changeColor = color;
		updateChangeColor();
	}

	private void updateChangeColor()
	{
		if (_changeColor == null)
		{
			return;
		}
		if (_modified)
		{
			if (_normalForeground == null)
			{
				_normalForeground = getForeground();
			}
			super.setForeground(_changeColor);
		}
		else if (_normalForeground != null)
		{
			super.setForeground(_normalForeground);
			_normalForeground = null;
		}
	}
}
