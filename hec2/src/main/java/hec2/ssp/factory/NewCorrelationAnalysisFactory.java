/*
 * Registers under the correlation analysis container node label, returns a
 * NewCorrelationAnalysisCommand built from the project, name, description and file it is given,
 * and names CorrelationAnalysis as the managed class.
 */
package hec2.ssp.factory;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.factories.AbstractNewManagerFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.commands.NewCorrelationAnalysisCommand;
import hec2.ssp.model.CorrelationAnalysis;
import hec2.ssp.util.SSPI18n;

public class NewCorrelationAnalysisFactory extends AbstractNewManagerFactory {
   
	public NewCorrelationAnalysisFactory(){
		super(SSPI18n.getI18n("CorrelationAnalysis.ContainerNode"));
	}

    protected AbstractNewManagerCommand createCommand(Project proj, String name, String desc, RmaFile file)
	{
		return new NewCorrelationAnalysisCommand(proj, name, desc, file);
	}
	

    protected Class getManagerClass() {
		return CorrelationAnalysis.class;
	}
}
