/*
 * Menu action that opens the new-data import wizard over the browser frame, and unlike the
 * project-bound actions it sets no project requirement.
 */
package hec2.ssp.action;

import com.rma.client.Browser;
import com.rma.client.BrowserAction;

import hec2.ssp.ui.datawizard.NewDataWizard;
import hec2.ssp.util.SSPI18n;

import java.awt.event.ActionEvent;

public class ImportWizardAction extends BrowserAction
{
    public ImportWizardAction()
    {
        super(SSPI18n.getI18n("ImportWizard.MenuItem"), null, "showImportWizard");
    }

    /**
     * This is the handler for the above action(s)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        showImportWizard();
    }

    /**
     * Each call creates a fresh NewDataWizard owned by the browser frame and makes it visible.
     */
    public void showImportWizard()
    {
        NewDataWizard wizard = new NewDataWizard(Browser.getBrowserFrame());
        wizard.setVisible(true);
    }
}
