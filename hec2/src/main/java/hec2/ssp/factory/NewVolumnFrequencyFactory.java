/*
 * Plugs volume frequency analyses into the generic new-manager mechanism: the superclass gets the
 * container node's i18n entry, createCommand hands project, name, description and file unchanged
 * to a NewVolumeFrequencyCommand, and getManagerClass names VolumeFrequencyAnalysis as the manager
 * type produced.
 */
package hec2.ssp.factory;

import com.rma.commands.AbstractNewManagerCommand;
import com.rma.factories.AbstractNewManagerFactory;
import com.rma.factories.NewObjectFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.ssp.commands.NewVolumeFrequencyCommand;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Creates volume frequency analyses under the container node named by this i18n key, through
 * NewVolumeFrequencyCommand.
 */
public class NewVolumnFrequencyFactory extends AbstractNewManagerFactory implements NewObjectFactory
{
	public NewVolumnFrequencyFactory()
	{
		// The i18n entry itself is passed, not its text.
		super(SSPI18n.getI18n("Volume.ContainerNode"));
	}

	protected AbstractNewManagerCommand createCommand(Project proj, String name, String desc, RmaFile file)
	{
		return new NewVolumeFrequencyCommand(proj, name, desc, file);
	}

	protected Class getManagerClass()
	{
		return VolumeFrequencyAnalysis.class;
	}
}
