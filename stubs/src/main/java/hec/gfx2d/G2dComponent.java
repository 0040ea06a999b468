/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A component drawn on a plot whose properties the user can edit.
 */
public class G2dComponent extends JPanel
{
	/** The component's popup menu, made by subclasses. */
	protected JPopupMenu _popupMenu;

	/**
	 * Opens the component's property editor.
	 */
	public void editProperties()
	{
	}

	/**
	 * Opens the property editor of a component when its menu item is chosen.
	 */
	public static class EditPropertyListener implements ActionListener
	{
		private final G2dComponent _component;

		public EditPropertyListener(G2dComponent component)
		{
			_component = component;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			_component.editProperties();
		}
	}
}
