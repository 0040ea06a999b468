/*
 * Passes the distribution fitting container node label to AbstractNewManagerFactory, wraps the
 * project, name, description and file it is given in a NewDistributionFittingAnalysisCommand, and
 * reports DistributionFittingAnalysis as the managed class.
 */
package hec2.ssp.factory;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.factories.AbstractNewManagerFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.commands.NewDistributionFittingAnalysisCommand;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.util.SSPI18n;

public class NewDistributionFittingAnalysisFactory
    extends AbstractNewManagerFactory
{

    public NewDistributionFittingAnalysisFactory()
    {
        super(SSPI18n.getI18n("DistFitting.ContainerNode"));
    }

    protected AbstractNewManagerCommand createCommand(Project proj,
                                               String name,
                                               String desc,
                                               RmaFile file) {
        return new NewDistributionFittingAnalysisCommand(proj,
                                                       name,
                                                       desc,
                                                       file);
    }

    /**
     * Declared as Class<DistributionFittingAnalysis>, unlike the raw Class returned by the
     * correlation and mixed population factories.
     */
    protected Class<DistributionFittingAnalysis> getManagerClass()
    {
        return DistributionFittingAnalysis.class;
    }
}
