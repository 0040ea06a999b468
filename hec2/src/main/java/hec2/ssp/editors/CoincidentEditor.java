/*
 * Panel editor for a CoincidentAnalysis, holding a data panel and a joint panel. Selecting an
 * analysis clears the form, sets the title to the base title plus the analysis name, and fills the
 * panels; selecting null restores the base title and drops the selection. saveState writes a
 * CoincidentEditor element with the selected analysis name and tab index. loadState reads that
 * element back to reselect the analysis, attach this editor to the matching project tree node, and
 * restore the tab.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.util.XMLUtilities;

import hec2.ssp.model.CoincidentAnalysis;
import hec2.ssp.ui.CoincidentDataPanel;
import hec2.ssp.ui.CoincidentJointPanel;
import hec2.ssp.ui.CoincidentNode;
import hec2.ssp.util.SSPI18n;

import java.awt.Frame;

import org.jdom.Element;

public class CoincidentEditor extends SSPPanelEditor {
	private CoincidentDataPanel _dataPanel;
	private CoincidentJointPanel _jointPanel;
	private String _title;
	private CoincidentAnalysis _analysis;

	public CoincidentEditor() {
		super(Browser.getBrowserFrame());
		setLocation();
	}

	public CoincidentEditor(Frame parent) {
		super(parent);
		buildControls();
		setLocation();
	}

	protected void buildControls() {
		_dataPanel = new CoincidentDataPanel();
		addPanel(_dataPanel);
		_jointPanel = new CoincidentJointPanel();
		addPanel(_jointPanel);
		pack();
		// The base title is kept so setCoincidentAnalysis can append an analysis name to it and
		// restore it on null.
		_title = SSPI18n.getI18n("CoincidentEditor.Title").getText();
		setTitle(_title);
	}

	@Override
	public boolean load() {
		System.out.println("CoincidentEditor.load TODO implement me");
		return false;
	}

	@Override
	public void undo() {
		System.out.println("CoincidentEditor.undo TODO implement me");
	}

	@Override
	public void redo() {
		System.out.println("CoincidentEditor.redo TODO implement me");
	}

	public void setCoincidentAnalysis(CoincidentAnalysis analysis) {
		// Clearing first means a null selection leaves an empty form.
		clearForm();
		if (analysis == null) {
			setTitle(_title);
			_analysis = null;
			return;
		}
		_analysis = analysis;
		setTitle(_title + analysis.getName());
		fillForm(_analysis);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
	}

	@Override
	public void saveState(Element node) {
		super.saveState(node);

		Element child = new Element("CoincidentEditor");
		node.addContent(child);

		// Without a selection no attributes are written, so loadState skips reselection and falls
		// back to tab 0.
		if (_analysis != null) {
			child.setAttribute("SelectedItem", _analysis.getName());
			child.setAttribute("SelectedTab", String.valueOf(getTabbedPane().getSelectedIndex()));
		}

	}

	@Override
	public void loadState(Element parent) {
		super.loadState(parent);

		Element elem = parent.getChild("CoincidentEditor");
		if (elem != null) {
			String selectedDataItem = elem.getAttributeValue("SelectedItem");
			if (selectedDataItem != null) {
				// The analysis is looked up by its saved name in the current project; a null
				// result is handled by setCoincidentAnalysis, which clears the form.
				CoincidentAnalysis mgr = (CoincidentAnalysis) Browser.getBrowserFrame().getCurrentProject().getManager(
						selectedDataItem, CoincidentAnalysis.class);
				setCoincidentAnalysis(mgr);
				Object obj = Browser.getBrowserFrame().getProjectTree().getNodeForManager(mgr);
				if (obj instanceof CoincidentNode) {
					((CoincidentNode) obj).setEditor(this);
				}
			}
			// A missing attribute yields 0, and an index at or beyond the tab count is ignored.
			int tabNum = XMLUtilities.getAttributeValueAsInt(elem, "SelectedTab", 0);
			if (tabNum < getTabbedPane().getTabCount()) {
				getTabbedPane().setSelectedIndex(tabNum);
			}
		}
	}
}
