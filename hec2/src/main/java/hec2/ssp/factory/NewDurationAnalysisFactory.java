/*
 * Holds no state. It gives the generic factory the duration container node's i18n entry, makes a
 * command on demand, and reports DurationAnalysis as the manager class it produces.
 */
package hec2.ssp.factory;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.factories.AbstractNewManagerFactory;
import com.rma.factories.NewObjectFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.commands.NewDurationAnalysisCommand;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Creates duration analyses under the container node named by this i18n key, through
 * NewDurationAnalysisCommand.
 */
public class NewDurationAnalysisFactory extends AbstractNewManagerFactory implements NewObjectFactory
{
	public NewDurationAnalysisFactory()
	{
		super(SSPI18n.getI18n("Duration.ContainerNode"));
	}

	protected AbstractNewManagerCommand createCommand(Project proj, String name, String desc, RmaFile file)
	{
		// A new NewDurationAnalysisCommand is built on every call from the arguments as passed.
		return new NewDurationAnalysisCommand(proj, name, desc, file);
	}

	protected Class getManagerClass()
	{
		return DurationAnalysis.class;
	}
}
