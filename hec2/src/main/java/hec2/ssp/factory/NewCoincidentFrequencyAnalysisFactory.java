/*
 * Keeps no state. The superclass gets this analysis type's container node entry from the
 * constructor, a new command from createCommand, and CoincidentFrequencyAnalysis from
 * getManagerClass.
 */
package hec2.ssp.factory;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.factories.AbstractNewManagerFactory;
import com.rma.factories.NewObjectFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.commands.NewCoincidentFrequencyAnalysisCommand;
import hec2.ssp.model.CoincidentFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Creates coincident frequency analyses under the container node named by this i18n key, through
 * NewCoincidentFrequencyAnalysisCommand.
 */
public class NewCoincidentFrequencyAnalysisFactory extends AbstractNewManagerFactory implements NewObjectFactory
{
	public NewCoincidentFrequencyAnalysisFactory()
	{
		// The container node entry is looked up under its own i18n key, separate from the key used
		// for coincident analyses.
		super(SSPI18n.getI18n("Coincident.Frequency.Analysis.Container.Node.Name"));
	}

	protected AbstractNewManagerCommand createCommand(Project proj, String name, String desc, RmaFile file)
	{
		// The four arguments go straight into a new NewCoincidentFrequencyAnalysisCommand on each
		// call.
		return new NewCoincidentFrequencyAnalysisCommand(proj, name, desc, file);
	}

	protected Class getManagerClass()
	{
		return CoincidentFrequencyAnalysis.class;
	}
}
