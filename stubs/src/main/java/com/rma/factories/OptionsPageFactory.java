/* Stand-in for the outside application framework (com.rma.factories), written from the program's calls. */
package com.rma.factories;

import com.rma.client.PropertiesPage;
import com.rma.commands.CommandManager;
import com.rma.model.Project;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The pages of the options dialog, in the order registered, and the dialog itself.
 */
public class OptionsPageFactory
{
	private static final List<PropertyPageFactory> FACTORIES = new ArrayList<>();

	private OptionsPageFactory()
	{
	}

	/**
	 * Registers a page factory; a second factory of the same class is ignored.
	 */
	public static synchronized void addPropertyPageFactory(PropertyPageFactory factory)
	{
		for (PropertyPageFactory f : FACTORIES)
		{
			if (f.getClass() == factory.getClass())
			{
				return;
			}
		}
		FACTORIES.add(factory);
	}

	public static synchronized List<PropertyPageFactory> getPropertyPageFactories()
	{
		return new ArrayList<>(FACTORIES);
	}

	/**
	 * Shows the options dialog: one tab per page, filled from the current study; OK saves every
	 * page.
	 */
	public static void showOptionsDialog(Frame parent)
	{
		CommandManager cmdManager = CommandManager.getInstance(OptionsPageFactory.class);
		Project project = Project.getCurrentProject();
		JDialog dlg = new JDialog(parent, "Options", true);
		JTabbedPane tabs = new JTabbedPane();
		List<PropertiesPage> pages = new ArrayList<>();
		for (PropertyPageFactory f : getPropertyPageFactories())
		{
			PropertiesPage page = f.createPropertyPage(cmdManager);
			if (page == null)
			{
				continue;
			}
			page.fillPanel(project);
			pages.add(page);
			tabs.addTab(page.getTabName(), page);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(e ->
		{
			for (PropertiesPage p : pages)
			{
				if (!p.savePanel(project))
				{
					return;
				}
			}
			dlg.dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dlg.dispose());
		buttons.add(ok);
		buttons.add(cancel);
		dlg.getContentPane().add(tabs, BorderLayout.CENTER);
		dlg.getContentPane().add(buttons, BorderLayout.SOUTH);
		dlg.pack();
		dlg.setLocationRelativeTo(parent);
		dlg.setVisible(true);
	}
}
