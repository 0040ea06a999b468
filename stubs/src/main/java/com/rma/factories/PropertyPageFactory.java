/* Stand-in for the outside application framework (com.rma.factories), written from the program's calls. */
package com.rma.factories;

import com.rma.client.PropertiesPage;
import com.rma.commands.CommandManager;

/**
 * Makes one page of the options dialog.
 */
public interface PropertyPageFactory
{
	PropertiesPage createPropertyPage(CommandManager cmdManager);
}
