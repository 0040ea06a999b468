/*
 * Shows one dialog over the browser frame that lists, joined by commas, the objects that could not
 * be deleted; an empty list shows nothing.
 */
package hec2.ssp.ui;

import hec2.ssp.client.SSP;
import hec2.ssp.util.SSPI18n;

import java.util.List;

import javax.swing.JOptionPane;

import rma.util.OxfordCommaStringCollector;

public class SSPUnsuccessfulActionHandler {
	
	public void displayDeletionFailure(List<String> unsuccessfullyDeletedObjects) {
		if (unsuccessfullyDeletedObjects.size() > 0) {
			String message = unsuccessfullyDeletedObjects.stream().collect(OxfordCommaStringCollector.joining(","));
			message = SSPI18n.getI18n("Manager.Rename.FailedToRemove").format(message);
			JOptionPane.showMessageDialog(SSP.getBrowserFrame(), message);
		}
	}
}
