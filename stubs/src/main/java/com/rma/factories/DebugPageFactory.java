/* Stand-in for the outside application framework (com.rma.factories), written from the program's calls. */
package com.rma.factories;

import com.rma.client.PropertiesPage;
import com.rma.commands.CommandManager;
import com.rma.model.Project;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The options page that turns the program's debug switches (system properties whose name starts
 * with "Debug") on and off for this run.
 */
public class DebugPageFactory implements PropertyPageFactory
{
	public PropertiesPage createPropertyPage(CommandManager cmdManager)
	{
		return new DebugPage();
	}

	private static final class DebugPage extends PropertiesPage
	{
		private final JPanel _boxes = new JPanel(new GridLayout(0, 1));
		private final List<JCheckBox> _checks = new ArrayList<>();

		DebugPage()
		{
			super(new BorderLayout());
			add(_boxes, BorderLayout.NORTH);
		}

		@Override
		public void fillPanel(Project project)
		{
			_boxes.removeAll();
			_checks.clear();
			for (String k : System.getProperties().stringPropertyNames())
			{
				if (k.startsWith("Debug"))
				{
					JCheckBox cb = new JCheckBox(k, Boolean.getBoolean(k));
					_checks.add(cb);
					_boxes.add(cb);
				}
			}
		}

		@Override
		public boolean savePanel(Project project)
		{
			for (JCheckBox cb : _checks)
			{
				System.setProperty(cb.getText(), String.valueOf(cb.isSelected()));
			}
			return true;
		}

		@Override
		public String getTabName()
		{
			return "Debug";
		}
	}
}
