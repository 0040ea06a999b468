package hec2.factories;

import com.rma.client.PropertiesPage;
import com.rma.commands.CommandManager;
import com.rma.factories.PropertyPageFactory;

/**
 * Each call builds a new page showing where the current study keeps its files.
 */
public class ProjectLocationsPageFactory implements PropertyPageFactory
{
	public PropertiesPage createPropertyPage(CommandManager cmdManager)
	{
		return new ProjectLocationsPanel(cmdManager);
	}
}
