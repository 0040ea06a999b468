package hec2.ssp.factories;

import com.rma.client.PropertiesPage;
import com.rma.commands.CommandManager;
import com.rma.factories.PropertyPageFactory;

import hec2.ssp.ui.ResultsDisplayPanel;

/**
 * Each call builds a new results display options page bound to the given command manager.
 */
public class ResultsDisplayPageFactory implements PropertyPageFactory
{
	public PropertiesPage createPropertyPage(CommandManager cmdManager)
	{
		return new ResultsDisplayPanel(cmdManager);
	}
}
