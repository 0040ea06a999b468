package hec2.ssp.ui;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import rma.swing.RmaJComboBox;

/**
 * Combo box whose items can be disabled one by one. A disabled item is drawn grey and cannot be
 * selected; trying to select it leaves the selection as it was.
 */
public class DisableableItemComboBox extends RmaJComboBox
{
	private static final long serialVersionUID = 1L;

	private final Set<Object> _disabledItems = new HashSet<>();

	public DisableableItemComboBox()
	{
		super();
		setRenderer(getRenderer());
	}

	/**
	 * Enables or disables one item; a null item is ignored.
	 */
	public void setItemEnabled(Object item, boolean enabled)
	{
		if (item == null)
		{
			return;
		}
		if (enabled)
		{
			_disabledItems.remove(item);
		}
		else
		{
			_disabledItems.add(item);
		}
		repaint();
	}

	/**
	 * @return false when the item has been disabled
	 */
	public boolean isItemEnabled(Object item)
	{
		// the set is still null while the combo box's own constructor runs
		return item == null || _disabledItems == null || !_disabledItems.contains(item);
	}

	@Override
	public void setSelectedItem(Object item)
	{
		if (!isItemEnabled(item))
		{
			return;
		}
		super.setSelectedItem(item);
	}

	@Override
	public void setSelectedIndex(int index)
	{
		if (index >= 0 && index < getItemCount() && !isItemEnabled(getItemAt(index)))
		{
			return;
		}
		super.setSelectedIndex(index);
	}

	/**
	 * Wraps the renderer so that disabled items are drawn grey.
	 */
	@Override
	public void setRenderer(ListCellRenderer renderer)
	{
		if (renderer == null || renderer instanceof DisablingRenderer)
		{
			super.setRenderer(renderer);
		}
		else
		{
			super.setRenderer(new DisablingRenderer(renderer));
		}
	}

	private class DisablingRenderer implements ListCellRenderer
	{
		private final ListCellRenderer _delegate;

		DisablingRenderer(ListCellRenderer delegate)
		{
			_delegate = delegate;
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			boolean enabled = isItemEnabled(value);
			Component c = _delegate.getListCellRendererComponent(list, value, index,
					isSelected && enabled, cellHasFocus && enabled);
			c.setEnabled(enabled);
			if (!enabled)
			{
				c.setForeground(UIManager.getColor("Label.disabledForeground"));
			}
			return c;
		}
	}
}
