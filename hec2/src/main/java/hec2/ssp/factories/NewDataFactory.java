/*
 * Supplies the generic new-manager factory with what it needs for data sets: the container node's
 * i18n entry, a command-making method and the Data class. It keeps no fields.
 */
package hec2.ssp.factories;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.factories.AbstractNewManagerFactory;
import com.rma.factories.NewObjectFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.commands.NewDataCommand;
import hec2.ssp.model.Data;
import hec2.ssp.util.SSPI18n;

/**
 * Creates data sets under the container node named by this i18n key, through
 * NewDataCommand.
 */
public class NewDataFactory extends AbstractNewManagerFactory implements NewObjectFactory
{
	public NewDataFactory()
	{
		super(SSPI18n.getI18n("Data.ContainerNode"));
	}

	protected AbstractNewManagerCommand createCommand(Project proj, String name, String desc, RmaFile file)
	{
		// Returns a new NewDataCommand on every call, built from the arguments as given.
		return new NewDataCommand(proj, name, desc, file);
	}

	protected Class getManagerClass()
	{
		return Data.class;
	}
}
