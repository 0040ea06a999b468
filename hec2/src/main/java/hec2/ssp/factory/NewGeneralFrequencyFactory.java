/*
 * Supplies AbstractNewManagerFactory with the general frequency container node's i18n entry, a
 * command-making method and GeneralFrequencyAnalysis as the manager class; the factory keeps no
 * fields.
 */
package hec2.ssp.factory;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.factories.AbstractNewManagerFactory;
import com.rma.factories.NewObjectFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.commands.NewGeneralFrequencyCommand;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Creates general frequency analyses under the container node named by this i18n key, through
 * NewGeneralFrequencyCommand.
 */
public class NewGeneralFrequencyFactory extends AbstractNewManagerFactory implements NewObjectFactory
{
	public NewGeneralFrequencyFactory()
	{
		super(SSPI18n.getI18n("General.ContainerNode"));
	}

	protected AbstractNewManagerCommand createCommand(Project proj, String name, String desc, RmaFile file)
	{
		// Each call returns a separate NewGeneralFrequencyCommand built from the given project,
		// name, description and file.
		return new NewGeneralFrequencyCommand(proj, name, desc, file);
	}

	protected Class getManagerClass()
	{
		return GeneralFrequencyAnalysis.class;
	}
}
