/*
 * Shows a volume frequency analysis's results in their own frame, with the results panel above a
 * bottom row that holds a print button and a command panel. The constructor builds the controls,
 * wires the listeners, fills the form and sizes the frame, in that order, because the later steps
 * use the components that buildControls creates. The panel is filled from the analysis and then
 * from a duration result read from an XML file named after the analysis report. Hiding the frame
 * saves its size and location under the same "VolumeFrequencyTable" key that setSizeAndLocation
 * passes to the preferences.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.client.BrowserI18n;

import hec2.gfa.model.VolumeDurationAnalysis;
import hec2.gfa.model.analysis.DurationAnalysisResult;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.ui.VDAResultsPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.util.RMAIO;

public class VolumeFrequencyTable extends RmaJFrame {
	private VolumeFrequencyAnalysis _analysis;
	private VDAResultsPanel _resultsTab;
	private ButtonCmdPanel _cmdPanel;
	private JButton _printBtn;

	public VolumeFrequencyTable(VolumeFrequencyAnalysis analysis) {
		_analysis = analysis;
		buildControls();
		addListeners();
		fillForm();
		setSizeAndLocation();
	}

	private void buildControls() {
		getContentPane().setLayout(new GridBagLayout());
		String title = SSPI18n.getI18n("Bulletin17BResultsPanel.TabName").getText();

        _resultsTab = new VDAResultsPanel(null);
        title = _resultsTab.getTabname() +" " + this._analysis.getName();

        setTitle(title);

		// add the results panel
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;

		// Row 0 has weighty 1 and fills both ways, so resizing the frame grows the results panel
		// while the bottom row keeps its height.
		getContentPane().add(_resultsTab, gbc);

		// add the bottom panel with the print button and the close button
		JPanel bottomPanel = new JPanel(new GridBagLayout());
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5555;

		getContentPane().add(bottomPanel, gbc);
		_printBtn = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createJButton();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(0,0,3,0);
		bottomPanel.add(_printBtn, gbc);
		// The 256 given here is the event ID that the listener in addListeners acts on.
		_cmdPanel = new ButtonCmdPanel(256);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHEAST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0000;

		bottomPanel.add(_cmdPanel, gbc);
	}

	private void addListeners() {
		_cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
			@Override
			public void buttonCmdActionPerformed(ActionEvent e) {

				// Only ID 256 is handled: it hides the frame through the overridden setVisible,
				// which also saves its size and location; other IDs are ignored.
				switch (e.getID()) {
				case 256:
					setVisible(false);
					break;
				default:
					break;
				}
			}
		});
		_printBtn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				printTableAction();
			}
		});
	}

	private void fillForm() {
        // The analysis fill comes first, so if reading the XML result throws, the error is printed
        // and the panel keeps this first fill.
        _resultsTab.fillPanel(this._analysis);
        VolumeDurationAnalysis vdanalysis = new VolumeDurationAnalysis();
        try {
            DurationAnalysisResult result = vdanalysis.getResult(getXMLFile());
            _resultsTab.fillPanel(result);
        } catch(Exception e) {
            System.out.println("fillForm:exception filling results tab "+e);
            e.printStackTrace();
        }

	}

	public void printTableAction(){
		_resultsTab.getTable().printData();
	}

    public String getXMLFile() {
        // The result path is the report path as returned by RMAIO.getPathNoExtension with ".xml"
        // appended, so the two share a base name.
        String reportFile = this._analysis.getReportFileName();
        String resultsFile = RMAIO.getPathNoExtension(reportFile);
        resultsFile = resultsFile + ".xml";
        return resultsFile;
    }

	private void setSizeAndLocation() {
		// pack runs before centering so the frame has a size from its content, and the preferences
		// call comes last so nothing after it changes what it sets.
		pack();
		setLocationRelativeTo(Browser.getBrowserFrame());
		Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "VolumeFrequencyTable");
	}

	/**
	 * Override <code>setVisible</code> so that we can save the size and location
	 * of the frame when it is hidden.
	 */
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// The table is made read-only on every call, whether showing or hiding.
		_resultsTab.getTable().setEditable(false);

		if (!visible) {
			Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "VolumeFrequencyTable");
		}
	}
}
