/*
 * Wizard page that lets the user pick DSS records, preview them as a plot or table, check them
 * against the data type chosen in the parent wizard, and import them. The embedded DssDataPanel
 * holds the selection; every action, the validation, the import and the summary read the selected
 * data containers from it. Validation runs a fixed chain of checks, and the first failure shows a
 * message and stops. Preview windows are kept in a list so windowClosing can dispose them
 * together.
 */
package hec2.ssp.ui.datawizard;

import com.rma.model.Project;

import hec.dataTable.HecDataTableFrame;
import hec.dssgui.PathnamePanel;
import hec.gfx2d.G2dDialog;
import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.DataEntryPanel;
import hec2.ssp.ui.DssDataPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.util.RMAIO;

/**
 * Wizard page that picks records from a DSS file, previews them, and validates them against the
 * chosen data type.
 */
public class DssDataWizardPanel extends BaseWizardPanel implements ImportingPanel, DataContainerWizardPanel {

	/**
	 * Identifier returned by getPanelName.
	 */
	public static final String NAME = "DssSourcePanel";
	/**
	 * Formatted with an empty type; setVisible puts the selected type into the title.
	 */
	public static final String TITLE = ImporterI18n.getI18n("DssDataPanel.Title").format("");

	/**
	 * Holds the user's DSS file and record selection; each action, the validation, the import and
	 * the summary read from it rather than keeping a copy.
	 */
	private DssDataPanel _dssPanel;
	private JButton _plotButton;
	private JButton _tabulateButton;
	/**
	 * Source of the selected data type, read in isValidPanel and setVisible.
	 */
	private NewDataWizard _parent;
	/**
	 * Plot and table windows opened from this page, disposed again in windowClosing.
	 */
	private List<Window> _openWindows = new ArrayList();

	/**
	 * addListeners comes last because it needs both buttons and _dssPanel already built.
	 */
	public DssDataWizardPanel(NewDataWizard parent) {
		super(TITLE);
		_parent = parent;
		// buildControls ran inside the super constructor before _parent was set, so DssDataPanel
		// got null; the parent is supplied here.
		_dssPanel.setDataImporterParent(_parent);
		addListeners();
	}

	@Override
	protected void buildControls() {
		super.buildControls();
		// Full-width row that holds the Plot and Tabulate buttons side by side.
		JPanel actionsPanel = new JPanel(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(actionsPanel, gbc);

		// gridwidth 1 keeps the plot button on the same row as the tabulate button, whose
		// REMAINDER width ends that row.
		_plotButton = SSPI18n.getI18n("DataEditor.PlotButton").createJButton();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		actionsPanel.add(_plotButton, gbc);

		_tabulateButton = SSPI18n.getI18n("DataEditor.TabulateButton")
				.createJButton();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		actionsPanel.add(_tabulateButton, gbc);

		// _parent is still null here, because this runs during the super constructor.
		_dssPanel = new DssDataPanel(_parent);
		_dssPanel.setDssPathFieldVisible(false);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		// Last row, with weighty 1.0 so the DSS panel takes all the leftover height below the
		// buttons.
		add(_dssPanel, gbc);
	}

	/**
	 * Wires the buttons to the preview actions, and sets a hint on the pathname table when one is
	 * present.
	 */
	protected void addListeners() {
                PathnamePanel panel = _dssPanel.getSelectionAndFilterPanel().getCurrentPathnamePanel();
                // The tooltip is set only when a pathname panel already exists.
                if (panel != null) {
                    // Set the tooltip on the pathname table
                    Component c = panel.getPathnameScrollPane().getViewport().getView();
                    if (c instanceof JComponent) {
                        String tooltip = ImporterI18n.getI18n("DssDataPanel.Table.Tooltip").getText();
                        ((JComponent) c).setToolTipText(tooltip);
                    }
                }
		// Both actions read the current selection when clicked, so a preview always shows what is
		// selected at that moment.
		_plotButton.addActionListener(e -> plotAction());
		_tabulateButton.addActionListener(e -> tabulateAction());
	}

	/**
	 * Opens a table of the selected containers, owned by this panel; an empty selection only shows
	 * a notice.
	 */
	private void tabulateAction() {
		List<DataContainer> dcList = _dssPanel.getDataContainers();
		if (dcList.isEmpty()) {
			String msg = "Please select a pathname to tabulate";
			String title = "No pathname selected";
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		HecDataTableFrame tableFrame = new HecDataTableFrame(this);
		tableFrame.setData(dcList);
		tableFrame.setLocationRelativeTo(this);
		((List) _openWindows).add(tableFrame);
		tableFrame.setVisible(true);
	}

	/**
	 * Opens a plot of the selected containers; an empty selection only shows a notice.
	 */
	private void plotAction() {
		List<DataContainer> dcList = _dssPanel.getDataContainers();
		if (dcList.isEmpty()) {
			String msg = "Please select a pathname to plot";
			String title = "No pathname selected";
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// G2dDialog takes its data as a Vector, so the list is copied into one.
		Vector dcVec = new Vector(dcList);
		G2dDialog dlg = new G2dDialog(null, "", false, dcVec);
		dlg.setLocationRelativeTo(this);
		// Recorded so windowClosing can dispose the dialog.
		_openWindows.add(dlg);
		dlg.setVisible(true);
	}

	/**
	 * Checks in order that a file is chosen, that at least one record is selected, that each
	 * record matches the data type, and that no record conflicts with the study DSS file. For
	 * example, with type "PairedData" and one TimeSeriesContainer selected, the class check fails
	 * and the user sees the incorrect-type message.
	 */
	@Override
	public boolean isValidPanel() {
		String file = _dssPanel.getDssFilename();
		if (file == null || file.isEmpty()) {
			String msg = ImporterI18n.getI18n("UsgsOptionsPanel.Msg.NoFileSelected").getText();
			String title = ImporterI18n.getI18n("UsgsOptionsPanel.Msg.NoFileSelected.Title").getText();
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		List<DataContainer> dcList = _dssPanel.getDataContainers();
		if (dcList.isEmpty()) {
			String msg = ImporterI18n.getI18n("DssDataPanel.Msg.NothingSelected").getText();
			String title = ImporterI18n.getI18n("DssDataPanel.Msg.NothingSelected.Title").getText();
			JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		String type = _parent.getSelectedDataType();
		Class dcClass;
		// Only "TimeSeries" maps to time series; any other type is checked as paired data.
		if ("TimeSeries".equals(type)) {
			dcClass = TimeSeriesContainer.class;
		} else {
			dcClass = PairedDataContainer.class;
		}
		// Stops at the first container of the wrong class, so one bad record rejects the whole
		// selection.
		for (int i = 0; i < dcList.size(); i++) {
			DataContainer dc = dcList.get(i);
			if (dcClass.isInstance(dc) == false) {
				String msg = "<html>Selected DSS Path is not " + type
						+ " record.<br>Please select a different record</html>";
				String title = "Incorrect Record Type";
				JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}

		// One pathname object is reused for every container.
		DSSPathname pathname = new DSSPathname();
		for (int i = 0; i < dcList.size(); i++) {
			DataContainer dc = dcList.get(i);
			pathname.setPathname(dc.fullName);
			// A true result means the path-exists check came back without OK for this record, so
			// the page stays invalid.
			if (isExistingPathname(file, pathname) == true) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns false without checking when the source file is the study DSS file itself. Otherwise
	 * it returns true when DataEntryPanel.checkDssPathExists returns anything other than
	 * JOptionPane.OK_OPTION.
	 */
	private boolean isExistingPathname(String srcDssFilename,
			DSSPathname dssPathname) {
		SSPProject proj = (SSPProject) Project.getCurrentProject();
		if (RMAIO.pathsEqual(srcDssFilename, proj.getStudyDssFile())) {
			return false;
		}
		return DataEntryPanel.checkDssPathExists(this, proj.getStudyDssFile(),
				dssPathname) != JOptionPane.OK_OPTION;
	}

	@Override
	public String getPanelName() {
		return NAME;
	}

	@Override
	public boolean canImport() {
		return true;
	}
	
	@Override
	public String getDataSetName() {
		return "";
	}

	@Override
	public boolean importData() {
		return _dssPanel.dssImportAction();
	}

	@Override
	public List<DataContainer> getDataContainers() {
		return _dssPanel.getDataContainers();
	}
	
	@Override
	protected String getSummaryText() {
		StringBuilder builder = new StringBuilder();
		builder.append(ImporterI18n.getI18n("DssInfoPanel.Summary.Title").getText());
		builder.append(ImporterI18n.getI18n("DssInfoPanel.Summary.DataSetName").format(this.getDataSetName()));
		
		List<DataContainer> dcList = _dssPanel.getDataContainers();
		// One summary line per selected container, giving its file name and full pathname.
		for (int i = 0; i < dcList.size(); i++) {
			DataContainer dc = dcList.get(i);
			builder.append(ImporterI18n.getI18n("DssInfoPanel.Summary.DssInfo")
				.format(new Object[]{dc.fileName, dc.fullName}));
		}
		return builder.toString(); 
	}
	
	@Override
	public void windowClosing() {
		for (int i = 0; i < _openWindows.size(); i++) {
			Window w = _openWindows.get(i);
			w.dispose();
		}
		_openWindows.clear();
	}
	
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			String type = _parent.getSelectedDataType();
			String title = ImporterI18n.getI18n("DssDataPanel.Title").format(type);
			this.setPanelTitle(title);
		}
		super.setVisible(visible);
	}
}
