/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import rma.swing.DefaultJPanel;

/**
 * A property editor with a tab for each page and OK and Cancel buttons.
 */
public class G2dPropertiesDlg extends JDialog
{
	private final List<ActionListener> _okListeners = new ArrayList<>();
	private final DefaultJPanel[] _pages;

	public G2dPropertiesDlg(Dialog owner, boolean modal, String title, DefaultJPanel[] pages)
	{
		super(owner, title, modal);
		_pages = pages == null ? new DefaultJPanel[0] : pages;
		build();
	}

	public G2dPropertiesDlg(Frame owner, boolean modal, String title, DefaultJPanel[] pages)
	{
		super(owner, title, modal);
		_pages = pages == null ? new DefaultJPanel[0] : pages;
		build();
	}

	private void build()
	{
		JTabbedPane tabs = new JTabbedPane();
		for (DefaultJPanel page : _pages)
		{
			tabs.addTab(page.getName() == null ? "" : page.getName(), page);
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(e ->
		{
			for (DefaultJPanel page : _pages)
			{
				commit(page);
			}
			ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK");
			for (ActionListener l : new ArrayList<>(_okListeners))
			{
				l.actionPerformed(evt);
			}
			dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setLocationRelativeTo(getOwner());
	}

	private static void commit(Component c)
	{
		if (c instanceof G2dPatternPropertiesPanel)
		{
			((G2dPatternPropertiesPanel) c).commit();
		}
		else if (c instanceof Container)
		{
			for (Component child : ((Container) c).getComponents())
			{
				commit(child);
			}
		}
	}

	/**
	 * Called, after the pages' choices are stored, when OK is pressed.
	 */
	public void addOKListener(ActionListener listener)
	{
		if (listener != null)
		{
			_okListeners.add(listener);
		}
	}
}
