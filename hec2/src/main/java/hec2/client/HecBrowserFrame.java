package hec2.client;

import com.rma.client.BrowserAction;
import com.rma.client.BrowserFrame;

import hec2.ssp.util.SSPI18n;

import javax.swing.Action;

import rma.swing.RmaImage;

/**
 * The program's main frame base: the framework's browser frame plus the action that opens the
 * DSS file viewer (the frame's dssvueAction method).
 */
public abstract class HecBrowserFrame extends BrowserFrame
{
	/**
	 * Runs the frame's dssvueAction method; made with the framework's actions, before the toolbar.
	 */
	protected BrowserAction _dssVueAction;

	/**
	 * Registers the framework's actions and the DSS viewer action.
	 */
	@Override
	protected void buildBrowserActions()
	{
		super.buildBrowserActions();
		_dssVueAction = BrowserAction.getAction(SSPI18n.getI18n("SSP.Frame.Toolbar.DssVue"), this, "dssvueAction");
		_dssVueAction.putValue(Action.SMALL_ICON, RmaImage.getImageIcon("hec2/ssp/client/images/dss.gif"));
		_dssVueAction.setNeedsProject(true);
	}
}
