/* Stand-in for the outside dialog library (hec.gui), written from the program's calls. */
package hec.gui;

import hec.lang.NamedType;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A dialog holding editor pages ({@link AbstractEditorPanel}) in tabs above a row of command
 * buttons. Which buttons are shown comes from {@link #getButtonCmdPanelButtons()} as a sum of
 * {@link #OK}, {@link #CANCEL}, {@link #APPLY} and {@link #CLOSE}; a press goes to
 * {@link #handleButtonCmdActionPerformed(ActionEvent)} with the button's text as command.
 */
public class PanelEditor extends JDialog
{
	public static final int OK = 2;
	public static final int CANCEL = 4;
	public static final int APPLY = 8;
	public static final int CLOSE = 256;

	private final JTabbedPane _tabbedPane = new JTabbedPane();
	private final List<AbstractEditorPanel> _panels = new ArrayList<>();
	private NamedType _object;

	public PanelEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
		buildControls();
	}

	private void buildControls()
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_tabbedPane, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		int flags = getButtonCmdPanelButtons();
		addButton(buttons, flags, OK, "OK");
		addButton(buttons, flags, APPLY, "Apply");
		addButton(buttons, flags, CANCEL, "Cancel");
		addButton(buttons, flags, CLOSE, "Close");
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	private void addButton(JPanel buttons, int flags, int flag, String text)
	{
		if ((flags & flag) != 0)
		{
			JButton b = new JButton(text);
			b.setActionCommand(text);
			b.addActionListener(this::handleButtonCmdActionPerformed);
			buttons.add(b);
		}
	}

	/**
	 * @return the buttons to show, a sum of OK, CANCEL, APPLY and CLOSE.
	 */
	protected int getButtonCmdPanelButtons()
	{
		return OK | CANCEL;
	}

	/**
	 * OK saves the pages and hides the dialog, Apply saves them, Cancel and Close hide it.
	 */
	protected void handleButtonCmdActionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		if ("OK".equals(cmd))
		{
			if (savePanels())
			{
				setVisible(false);
			}
		}
		else if ("Apply".equals(cmd))
		{
			savePanels();
		}
		else
		{
			setVisible(false);
		}
	}

	/**
	 * Adds a page as a tab titled by its {@link AbstractEditorPanel#getTabname()}.
	 */
	public void addPanel(AbstractEditorPanel panel)
	{
		_panels.add(panel);
		_tabbedPane.addTab(panel.getTabname(), panel);
	}

	public JTabbedPane getTabbedPane()
	{
		return _tabbedPane;
	}

	/**
	 * Shows the object in every page.
	 */
	public void fillForm(NamedType dobj)
	{
		_object = dobj;
		for (AbstractEditorPanel p : _panels)
		{
			p.fillPanel(dobj);
		}
	}

	/**
	 * Saves every page to the object last shown.
	 * @return false when a page refused.
	 */
	protected boolean savePanels()
	{
		for (AbstractEditorPanel p : _panels)
		{
			if (!p.savePanel(_object))
			{
				return false;
			}
			p.setModified(false);
		}
		return true;
	}
}
