/*
 * Registers a new-object factory for record extension analyses. The constructor hands the
 * superclass a localized container-node label. createCommand builds the command that creates one
 * analysis from a project, name, description and file. getManagerClass tells the superclass which
 * manager type this factory produces.
 */
package hec2.ssp.factory;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.factories.AbstractNewManagerFactory;
import com.rma.factories.NewObjectFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.commands.NewRecordExtAnalysisCommand;
import hec2.ssp.model.RecordExtensionAnalysis;
import hec2.ssp.util.SSPI18n;

public class NewRecordExtAnalysisFactory extends AbstractNewManagerFactory implements NewObjectFactory
{

	public NewRecordExtAnalysisFactory()
	{
		super(SSPI18n.getI18n("RecordExtAnalysis.ContainerNode"));
	}

	protected AbstractNewManagerCommand createCommand(Project proj,
            String name, String desc, RmaFile file)
    {
		return new NewRecordExtAnalysisCommand(proj, name, desc, file);
    }

	@Override
	protected Class getManagerClass()
	{
		return RecordExtensionAnalysis.class;
	}

}
