/* Stand-in for the outside gauge-data plug-in (hec.plugins.usgs), written from the program's calls. */
package hec.plugins.usgs;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * A window holding a {@link UsgsControlPanel} to list stations and retrieve their data.
 */
public class UsgsControlFrame extends JDialog
{
	private UsgsControlPanel _controlPanel;

	public UsgsControlFrame(Frame parent, boolean modal)
	{
		super(parent, "Stream Gauge Data", modal);
		getContentPane().setLayout(new BorderLayout());
		JMenuBar bar = new JMenuBar();
		JMenu menu = new JMenu("Stations");
		JMenuItem item = new JMenuItem("List Stations of a State...");
		item.addActionListener(e -> populateAction());
		menu.add(item);
		bar.add(menu);
		setJMenuBar(bar);
		setSize(700, 500);
		setLocationRelativeTo(parent);
	}

	/**
	 * Shows the panel in this window, in place of any shown before.
	 */
	public void setControlPanel(UsgsControlPanel panel)
	{
		if (_controlPanel != null)
		{
			getContentPane().remove(_controlPanel);
		}
		_controlPanel = panel;
		getContentPane().add(panel, BorderLayout.CENTER);
		validate();
	}

	/**
	 * Lists the stations of a state, picked by the user, in the panel's table.
	 */
	protected void populateAction()
	{
		if (_controlPanel != null)
		{
			new PopulateTableDialog(this, _controlPanel, String.valueOf(_controlPanel._dataTypeCombo.getSelectedItem()), null, true);
		}
	}

	public UsgsControlPanel getControlPanel()
	{
		return _controlPanel;
	}
}
