/* Stand-in for the outside application framework (com.rma.factories), written from the program's calls. */
package com.rma.factories;

import com.rma.client.PropertiesPage;
import com.rma.commands.CommandManager;
import com.rma.model.Project;

import java.awt.BorderLayout;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The options page listing the Java system properties (read only).
 */
public class SystemPropertiesPageFactory implements PropertyPageFactory
{
	public PropertiesPage createPropertyPage(CommandManager cmdManager)
	{
		return new SystemPropertiesPage();
	}

	private static final class SystemPropertiesPage extends PropertiesPage
	{
		private final DefaultTableModel _model = new DefaultTableModel(new Object[] {"Property", "Value"}, 0)
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};

		SystemPropertiesPage()
		{
			super(new BorderLayout());
			add(new JScrollPane(new JTable(_model)), BorderLayout.CENTER);
		}

		@Override
		public void fillPanel(Project project)
		{
			_model.setRowCount(0);
			Map<String, String> sorted = new TreeMap<>();
			for (String k : System.getProperties().stringPropertyNames())
			{
				sorted.put(k, System.getProperty(k));
			}
			for (Map.Entry<String, String> e : sorted.entrySet())
			{
				_model.addRow(new Object[] {e.getKey(), e.getValue()});
			}
		}

		@Override
		public boolean savePanel(Project project)
		{
			return true;
		}

		@Override
		public String getTabName()
		{
			return "System Properties";
		}
	}
}
