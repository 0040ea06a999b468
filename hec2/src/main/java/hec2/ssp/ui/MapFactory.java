package hec2.ssp.ui;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.factories.AbstractNewManagerFactory;
import com.rma.factories.NewObjectFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.model.Map;
import hec2.ssp.util.SSPI18n;

/**
 * Creates study maps (Map managers) for the map container node of the same name.
 */
public class MapFactory extends AbstractNewManagerFactory implements NewObjectFactory
{
	public MapFactory()
	{
		super(SSPI18n.getI18n("MapFactory"));
	}

	protected AbstractNewManagerCommand createCommand(Project proj, String name, String desc, RmaFile file)
	{
		return new NewMapCommand(proj, name, desc, file);
	}

	/**
	 * Manager type this factory produces.
	 */
	protected Class getManagerClass()
	{
		return Map.class;
	}

	/**
	 * Makes a new Map manager in its own file; once added to the study, its node opens it in a
	 * map window.
	 */
	private static class NewMapCommand extends AbstractNewManagerCommand
	{
		NewMapCommand(Project project, String name, String descr, RmaFile dir)
		{
			super(project, name, descr, dir);
		}

		public String getExtension()
		{
			return SSPI18n.getI18n("Map.Extension").getText();
		}

		public String getManagerClass()
		{
			return Map.class.getName();
		}

		public String getManagerType()
		{
			return SSPI18n.getI18n("MapFactory").getText();
		}
	}
}
