/* Stand-in for the outside dialog library (hec.gui), written from the program's calls. */
package hec.gui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * One page of a {@link WizardDialog}. Pages are linked by name: each page names the page that
 * Next and Back lead to. A page with no next name is the last one, where Finish is offered.
 */
public class WizardPanel extends JPanel
{
	private String _nextPanelName;
	private String _backPanelName;

	public WizardPanel()
	{
		super();
	}

	public WizardPanel(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * @return the name the dialog knows this page by.
	 */
	public String getPanelName()
	{
		return getName();
	}

	/**
	 * @return the name of the page Next leads to; null or empty when this is a last page.
	 */
	public String getNextPanelName()
	{
		return _nextPanelName;
	}

	public void setNextPanelName(String name)
	{
		_nextPanelName = name;
	}

	/**
	 * @return the name of the page Back leads to; null to go back to the page shown before.
	 */
	public String getBackPanelName()
	{
		return _backPanelName;
	}

	public void setBackPanelName(String name)
	{
		_backPanelName = name;
	}

	/**
	 * Checked before leaving the page with Next or Finish; a page that returns false stays.
	 */
	public boolean isValidPanel()
	{
		return true;
	}

	/**
	 * Called after {@link #isValidPanel()} passed, just after the next page is shown.
	 */
	public void goingToNextPanel()
	{
	}

	/**
	 * @return the dialog title while this page is shown, or null to keep the current one.
	 */
	public String getWindowTitle()
	{
		return null;
	}

	/**
	 * Called when the wizard closes, so the page can close windows it opened.
	 */
	public void windowClosing()
	{
	}
}
