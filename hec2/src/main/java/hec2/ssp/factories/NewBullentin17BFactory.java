/*
 * Holds no state of its own. It fills the hooks of AbstractNewManagerFactory: the container node's
 * i18n entry at construction, a fresh command on each createCommand call, and the
 * Bulletin17BAnalysis class.
 */
package hec2.ssp.factories;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.factories.AbstractNewManagerFactory;
import com.rma.factories.NewObjectFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.commands.NewBullentin17bCommand;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Creates Bulletin 17B analyses under the container node named by this i18n key, through
 * NewBullentin17bCommand.
 */
public class NewBullentin17BFactory extends AbstractNewManagerFactory implements NewObjectFactory
{
	public NewBullentin17BFactory()
	{
		super(SSPI18n.getI18n("Bulletin17B.ContainerNode"));
	}

	protected AbstractNewManagerCommand createCommand(Project proj, String name, String desc, RmaFile file)
	{
		// The project, name, description and file are passed through unchanged; nothing is checked
		// here.
		return new NewBullentin17bCommand(proj, name, desc, file);
	}

	protected Class getManagerClass()
	{
		return Bulletin17BAnalysis.class;
	}
}
