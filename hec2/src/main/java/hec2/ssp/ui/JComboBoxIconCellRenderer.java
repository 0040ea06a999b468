package hec2.ssp.ui;

import com.rma.model.ManagerProxy;

import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.GeneralFrequencyAnalysis;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Draws each combo box entry with its text and an icon for its analysis type.
 */
public class JComboBoxIconCellRenderer extends JLabel implements ListCellRenderer
{
	private Icon _b17Icon = Bullentin17BNode._17Bicon;
	private Icon _gfaIcon = GeneralFrequencyNode._icon;

	/**
	 * Return a component configured to display the specified value,
	 * using its <code>toString</code> text and an icon for the analysis type.
	 * The background color depends on whether the cell is selected;
	 * <code>cellHasFocus</code> is ignored.
	 *
	 * @param listbox  The <code>JList</code> we're painting.
	 * @param value The value returned by <code>list.getModel().getElementAt(index)</code>.
	 * @param index The cells index.
	 * @param isSelected True if the specified cell was selected.
	 * @param cellHasFocus Not used.
	 * @return A component whose <code>paint</code> method will render the specified value.
	 */
	public Component getListCellRendererComponent(JList listbox, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
	{
		// Under CDE/Motif the combo box's own display (index -1) is transparent while list
		// cells are opaque; other looks keep every cell opaque.
		if (UIManager.getLookAndFeel().getName().equals("CDE/Motif"))
		{
			if (index == -1)
			{
				setOpaque(false);
			}
			else
			{
				setOpaque(true);
			}
		}
		else
		{
			setOpaque(true);
		}

		if (value == null)
		{
			setText("");
			setIcon(null);
		}
		else
		{
			if (isSelected)
			{
				setForeground(listbox.getSelectionForeground());
				setBackground(listbox.getSelectionBackground());
			}
			else
			{
				setForeground(listbox.getForeground());
				setBackground(listbox.getBackground());
			}

			// Get and set the display name
			String name = value.toString();
			setText(name);

			// Get and set the icon
			setIcon(null);
			if (value instanceof ManagerProxy)
			{
				ManagerProxy proxy = (ManagerProxy)value;

				if (((ManagerProxy)value).getClassName().equals(Bulletin17BAnalysis.class.getName()))
					setIcon(_b17Icon);
				else if (((ManagerProxy)value).getClassName().equals(GeneralFrequencyAnalysis.class.getName()))
					setIcon(_gfaIcon);
			}
			else if (value instanceof Bulletin17BAnalysis)
				setIcon(_b17Icon);
			else if (value instanceof GeneralFrequencyAnalysis)
				setIcon(_gfaIcon);
		}

		return this;
	}
}
