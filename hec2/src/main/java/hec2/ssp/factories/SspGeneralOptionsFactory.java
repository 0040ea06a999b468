/*
 * Property page factory whose createPropertyPage returns a new SspGeneralOptionsPanel built with
 * the given command manager.
 */
package hec2.ssp.factories;

import com.rma.client.PropertiesPage;
import com.rma.commands.CommandManager;
import com.rma.factories.PropertyPageFactory;

import hec2.ssp.ui.SspGeneralOptionsPanel;

public class SspGeneralOptionsFactory implements PropertyPageFactory {
	public PropertiesPage createPropertyPage(CommandManager cmdManager) {
		return new SspGeneralOptionsPanel(cmdManager);
	}
}
