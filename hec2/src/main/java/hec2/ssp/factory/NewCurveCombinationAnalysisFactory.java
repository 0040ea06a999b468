/*
 * Fills the hooks of AbstractNewManagerFactory for curve combination analyses: the container
 * node's i18n entry at construction, a fresh command per createCommand call, and
 * CurveCombinationAnalysis as the manager class. No fields are kept.
 */
package hec2.ssp.factory;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.factories.AbstractNewManagerFactory;
import com.rma.factories.NewObjectFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.commands.NewCurveCombinationAnalysisCommand;
import hec2.ssp.model.CurveCombinationAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Creates curve combination analyses under the container node named by this i18n key, through
 * NewCurveCombinationAnalysisCommand.
 */
public class NewCurveCombinationAnalysisFactory extends AbstractNewManagerFactory implements NewObjectFactory
{
	public NewCurveCombinationAnalysisFactory()
	{
		super(SSPI18n.getI18n("Curve.Combination.Analysis.Conatiner.Node"));
	}

	protected AbstractNewManagerCommand createCommand(Project proj, String name, String desc, RmaFile file)
	{
		// Returns a new NewCurveCombinationAnalysisCommand per call, with the project, name,
		// description and file passed on unchanged.
		return new NewCurveCombinationAnalysisCommand(proj, name, desc, file);
	}

	protected Class getManagerClass()
	{
		return CurveCombinationAnalysis.class;
	}
}
