/*
 * Registers under the mixed population container node label, returns a NewMixedPopulationCommand
 * built from the project, name, description and file it is given, reports MixedPopulationAnalysis
 * as the managed class, and also implements NewObjectFactory.
 */
package hec2.ssp.factory;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.factories.AbstractNewManagerFactory;
import com.rma.factories.NewObjectFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.commands.NewMixedPopulationCommand;
import hec2.ssp.model.MixedPopulationAnalysis;
import hec2.ssp.util.SSPI18n;

public class NewMixedPopulationFactory extends AbstractNewManagerFactory implements NewObjectFactory
{
	public NewMixedPopulationFactory()
	{
		super(SSPI18n.getI18n("MixedPopulation.ContainerNode"));
	}

    protected AbstractNewManagerCommand createCommand(Project proj, String name, String desc, RmaFile file)
	{
		return new NewMixedPopulationCommand(proj, name, desc, file);
	}

    protected Class getManagerClass()
	{
		return MixedPopulationAnalysis.class;
	}
}
