package hec2.ssp.actions;

import com.rma.client.Browser;
import com.rma.client.BrowserAction;

import hec2.ssp.client.SSP;
import hec2.ssp.client.SSPFrame;
import hec2.ssp.editors.DataFilterEditor;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.DataNode;
import hec2.ssp.util.SSPI18n;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Filter time series data; computation depends on user selection.
 */
public class DataFilterAction extends BrowserAction {
	public DataFilterAction() {
		super(SSPI18n.getI18n("Data.Menu.FilterDataMenu"), null, "newFilterAction");
	}

	public void actionPerformed(ActionEvent evt) {
		dataFilterAction();
	}

	/**
	 * Filter the incoming time-series data. A dialog box is opened to
	 * capture user selections.
	 */
	public void dataFilterAction() {
		SSPFrame frame = SSP.getSspFrame();
		List<DataNode> nodes = frame.getSelectedDataNodes();
		// An empty selection shows an information dialog and returns before any editor is created.
		if (nodes.isEmpty()) {
			// prompt user
			String msg = SSPI18n.getI18n("DataNode.Msg.Filtering.NoSelection").getText();
			String title = SSPI18n.getI18n("DataNode.Msg.Filtering.NoSelection.Title").getText();
			JOptionPane.showMessageDialog(frame, msg, title, JOptionPane.INFORMATION_MESSAGE);
			return;
		}
	
		SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject(); 
		// Only the first selected node is used
		Data data = nodes.get(0).getData();

		// Only the first selected node's data reaches the editor; any other selected nodes are
		// ignored.
		DataFilterEditor filterDialog = new DataFilterEditor(frame, data);
		// A new default options object is passed each time, so earlier filter choices are not
		// carried into this dialog.
		filterDialog.fillForm(new DataFilterOptions());
		
		filterDialog.setVisible(true);
	}
}
