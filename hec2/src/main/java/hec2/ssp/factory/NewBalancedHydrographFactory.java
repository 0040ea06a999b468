/*
 * Adds nothing to AbstractNewManagerFactory but three hooks: the i18n container node entry passed
 * to the superclass, a command made per call, and BalancedHydrographAnalysis as the manager class.
 */
package hec2.ssp.factory;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.factories.AbstractNewManagerFactory;
import com.rma.factories.NewObjectFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.commands.NewBalancedHydrographCommand;
import hec2.ssp.model.BalancedHydrographAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Creates balanced hydrograph analyses under the container node named by this i18n key, through
 * NewBalancedHydrographCommand.
 */
public class NewBalancedHydrographFactory extends AbstractNewManagerFactory implements NewObjectFactory
{
	public NewBalancedHydrographFactory()
	{
		super(SSPI18n.getI18n("BalancedHydrograph.ContainerNode"));
	}

	protected AbstractNewManagerCommand createCommand(Project proj, String name, String desc, RmaFile file)
	{
		// Each call returns a separate NewBalancedHydrographCommand holding the given project,
		// name, description and file.
		return new NewBalancedHydrographCommand(proj, name, desc, file);
	}

	protected Class getManagerClass()
	{
		return BalancedHydrographAnalysis.class;
	}
}
