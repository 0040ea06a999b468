package hec2.ssp.factories;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.factories.AbstractNewManagerFactory;
import com.rma.factories.NewObjectFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.model.CoincidentAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Creates coincident analyses (two data sets and their joint data sets) under the container node
 * named by this i18n key. There is no separate command class for them; the command is made here.
 */
public class NewCoincidentAnalysisFactory extends AbstractNewManagerFactory implements NewObjectFactory
{
	public NewCoincidentAnalysisFactory()
	{
		super(SSPI18n.getI18n("Coincident.ContainerNode"));
	}

	protected AbstractNewManagerCommand createCommand(Project proj, String name, String desc, RmaFile file)
	{
		return new AbstractNewManagerCommand(proj, name, desc, file)
		{
			public String getExtension()
			{
				return SSPI18n.getI18n("Coincident.FileExtension").getText();
			}

			public String getManagerClass()
			{
				return CoincidentAnalysis.class.getName();
			}

			public String getManagerType()
			{
				return SSPI18n.getI18n("Coincident.ContainerNode").getText();
			}
		};
	}

	/**
	 * Manager type this factory produces.
	 */
	protected Class getManagerClass()
	{
		return CoincidentAnalysis.class;
	}
}
