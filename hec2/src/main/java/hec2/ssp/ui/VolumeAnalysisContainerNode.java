/*
 * Lists user-created analyses under a localized title, sorted without regard to case, and reports
 * the VolumeFrequencyAnalysis class name as the type it manages.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.ui.UserCreatedContainerNode;

import hec.lang.NamedType;

import hec2.ssp.editors.VolumeDurationEditor;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * Container node for volume frequency analyses; opens a new volume duration editor to create one.
 */
public class VolumeAnalysisContainerNode extends UserCreatedContainerNode
{
	private VolumeDurationEditor _editor;

	public VolumeAnalysisContainerNode()
	{
		super(SSPI18n.getI18n("Volume.ContainerNode").getText());
		_caseInsensitiveSort = true;
	}

	public String getManagerType()
    {
    	return VolumeFrequencyAnalysis.class.getName();
    }
    
    @Override
    protected boolean shouldSort()
    {
		return super.shouldSort();
    }

	/**
	 * The choice argument is not used; the editor fills its data combo, then fills its form from a
	 * null object, then becomes visible.
	 */
	protected void createNewObject(String choice)
	{
		_editor = new VolumeDurationEditor(Browser.getBrowserFrame());
		_editor.fillDataCombo();
		_editor.fillForm((NamedType)null);
		_editor.setVisible(true);
	}

}
