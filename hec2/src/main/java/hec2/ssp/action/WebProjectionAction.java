/*
 * Menu action that forwards to SSPFrame.webProjectionAction; it needs a project and requires the
 * browser frame to be an SSPFrame.
 */
package hec2.ssp.action;

import com.rma.client.Browser;
import com.rma.client.BrowserAction;

import hec2.ssp.client.SSPFrame;

import java.awt.event.ActionEvent;

public class WebProjectionAction extends BrowserAction
{
    public WebProjectionAction()
    {
        // The label is a literal string, not an SSPI18n lookup.
        super("Web Coordinate System", null, "webProjectionAction");
        setNeedsProject(true);
    }

    /**
     *  This is the handler for the above action(s)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        ((SSPFrame) Browser.getBrowserFrame()).webProjectionAction();
    }
}
