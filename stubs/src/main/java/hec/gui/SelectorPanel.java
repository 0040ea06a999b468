/* Stand-in for the outside dialog library (hec.gui), written from the program's calls. */
package hec.gui;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The top of a selector editor: the name and description of the object edited (rows 0 and 1)
 * and, beside the name, a navigation panel with Previous and Next buttons to step through the
 * objects of a kind. Callers add their own rows from row 3 on.
 */
public class SelectorPanel extends NameDescriptionPanel
{
	public static final String PREVIOUS = "previous";
	public static final String NEXT = "next";

	private final JPanel _navPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
	private final JButton _prevButton = new JButton("<");
	private final JButton _nextButton = new JButton(">");

	public SelectorPanel()
	{
		super();
		_prevButton.setActionCommand(PREVIOUS);
		_prevButton.setToolTipText("Previous");
		_nextButton.setActionCommand(NEXT);
		_nextButton.setToolTipText("Next");
		_navPanel.add(_prevButton);
		_navPanel.add(_nextButton);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(5, 5, 0, 5);
		add(_navPanel, gbc);
	}

	public void setNavPanelVisible(boolean visible)
	{
		_navPanel.setVisible(visible);
	}

	/**
	 * Listens to the Previous and Next buttons (commands {@link #PREVIOUS}, {@link #NEXT}).
	 */
	public void addNavigationListener(ActionListener listener)
	{
		_prevButton.addActionListener(listener);
		_nextButton.addActionListener(listener);
	}
}
