/*
 * Menu action that forwards to SSPFrame.watershedProjectionAction; it needs a project and requires
 * the browser frame to be an SSPFrame.
 */
package hec2.ssp.action;

import com.rma.client.Browser;
import com.rma.client.BrowserAction;

import hec2.ssp.client.SSPFrame;

import java.awt.event.ActionEvent;

public class WatershedProjectionAction extends BrowserAction
{
    public WatershedProjectionAction()
    {
        // The label is a literal string, not an SSPI18n lookup.
        super("Watershed Coordinate System", null, "watershedProjectionAction");
        setNeedsProject(true);
    }

    /**
     *   This is the handler for the above action(s)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        ((SSPFrame) Browser.getBrowserFrame()).watershedProjectionAction();
    }
}
