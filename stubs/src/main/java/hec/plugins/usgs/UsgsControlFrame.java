/* Stand-in for the outside gauge-data plug-in (hec.plugins.usgs), written from the program's calls. */
package hec.plugins.usgs;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;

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

	public UsgsControlPanel getControlPanel()
	{
		return _controlPanel;
	}
}
