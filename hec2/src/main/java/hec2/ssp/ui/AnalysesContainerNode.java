package hec2.ssp.ui;

import com.rma.ui.AbstractContainerNode;

import hec2.ssp.util.SSPI18n;

/**
 * The top folder of the study tree that holds the container of each analysis type. It holds no
 * managers of its own and the user makes nothing in it.
 */
public class AnalysesContainerNode extends AbstractContainerNode
{
	public AnalysesContainerNode()
	{
		super(SSPI18n.getI18n("Analyses.ContainerNode").getText());
	}

	/**
	 * The analysis containers keep the order in which the study adds them.
	 */
	@Override
	protected boolean shouldSort()
	{
		return false;
	}
}
