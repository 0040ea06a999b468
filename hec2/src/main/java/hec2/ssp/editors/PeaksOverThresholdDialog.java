/*
 * Lets the user pick a data set, run a peaks-over-threshold filter on it, store the filtered time
 * series as a new project data entry, and plot it beside the input. The constructor builds the
 * layout, fills the panel's choices from the data list and only then wires the Compute button.
 * Compute runs runCompute and then displayResultsPlot in that order, because _computedDC is
 * written by the first and read by the second. runCompute clones the project entry that matches
 * the selected data, picks an unused DSS path, writes the result, registers it with the project
 * and disposes the dialog.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.gfx2d.G2dDialog;
import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.Data;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.PartialDurationPlot;
import hec2.ssp.ui.PeaksOverThresholdPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJDialog;

public class PeaksOverThresholdDialog extends RmaJDialog {

	private static final long serialVersionUID = -6660761836330532153L;
	private List<Data> _dataList;
	private PeaksOverThresholdPanel _peaksOverThresholdPanel;
	private RmaJButton _computeButton;
	/**
	 * Filtered series from the last successful compute; it keeps its earlier value (null at first)
	 * when a compute returns early.
	 */
	private DataContainer _computedDC;


	public PeaksOverThresholdDialog(List<Data> dataList, String title) {
		super(Browser.getBrowserFrame(), title);
		this._dataList = dataList;
		buildDialog();
		fillPanel(dataList);
		setLocationRelativeTo(getParent());
		setSize(550, 450);
		addListeners();
	}
	
	private void buildDialog() {
		this.getContentPane().setLayout(new GridBagLayout());
		
		this._peaksOverThresholdPanel = new PeaksOverThresholdPanel(true, this);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;

		this.add(this._peaksOverThresholdPanel, gbc);
		
		this._computeButton = new RmaJButton("Compute");
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.insets = RmaInsets.INSETS5505;

		this.add(this._computeButton, gbc);
	}
	
	private void fillPanel(List<Data> dataList) {
		if (dataList == null) {
			return;
		}

		this._peaksOverThresholdPanel.fillComboBox(dataList);
	}
	
	private void addListeners() {
		this._computeButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Order matters: runCompute sets _computedDC, which the plot then shows next to
				// the selected data.
				runCompute();
				displayResultsPlot();
			}
			
		});
	}
	
    /**
     * This method will display a plot with the selected data and the results of the Peaks Over Threshold filter.
     */
    protected void displayResultsPlot() {
    	String title = SSPI18n.getI18n("DataPlot.Title.Multiple").getText();
    	Vector<DataContainer> vector = new Vector<DataContainer>();
    	vector.add(this._peaksOverThresholdPanel.getSelectedData());
    	vector.add(this._computedDC);
    	
    	G2dDialog plotDialog = new PartialDurationPlot(vector, title);
    	if (plotDialog != null) {
			plotDialog.setLocationRelativeTo(Browser.getBrowserFrame());
			plotDialog.toFront();
			plotDialog.setAlwaysOnTop(true);
			plotDialog.setVisible(true);
		}
    }
	
    private void runCompute() {
    	DataContainer activeData = this._peaksOverThresholdPanel.getSelectedData();
    	TimeSeriesContainer _computedData = this._peaksOverThresholdPanel.runFilter(activeData);
    	// Both early returns leave the method before dispose, so the dialog stays open for paired
    	// data or when the filter yields null.
    	if (activeData instanceof PairedDataContainer) {
    		return;
		} else if (_computedData == null) {
			return;
		} else {
			// Replaced by a clone of the project entry whose container full name equals the
			// selected data's; if several match, the last one wins.
			Data newData = new Data();
			DSSPathname pathName = createName(activeData);

			SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();
			List<Data> dataList = proj.getDataStore().getDataList();
			for (Object data : dataList) {
				if (data instanceof Data) {
					if (((Data)data) != null && ((Data)data).getDataContainer() != null && ((Data)data).getDataContainer().fullName.equals(activeData.fullName)) {
						newData = ((Data)data).clone();
					}
				}
			}
			if (newData != null) {
				DSSPathname tempPathName = (DSSPathname) pathName.clone();
				boolean searchForMatches = true;
				// Each clash rebuilds the candidate from the base path with C part plus " i" and
				// raises i, and the whole list is scanned again until a full pass finds no clash.
				// For example, with base C part "FLOW - PEAK" taken, the next candidate is "FLOW -
				// PEAK 2", then "FLOW - PEAK 3".
				int i = 2;
				while (searchForMatches) {
					boolean found = false;
					for (Object data : dataList) {
						Data newDataForList = (Data)data;
						DSSPathname tempPathNameForList = new DSSPathname(newDataForList.getStudyDSSPath());
						if (tempPathName.equals(tempPathNameForList) || tempPathName.toString().equals(tempPathNameForList.toString())) { // title already in use, try another
							tempPathName = (DSSPathname) pathName.clone();
							tempPathName.setCPart(tempPathName.getCPart().concat(" " + i));
							i++;
							found = true;
						}
					}
					if (!found) {
						searchForMatches = false;
					}
				}
				
				if (activeData instanceof TimeSeriesContainer) {
					// i is one past the number in use, so i - 1 matches the C-part suffix: if
					// "FLOW - PEAK 2" was free, i is 3 and the name gains " 2"; with no clash i
					// stays 2 and no number is added.
					newData._name = newData._name.concat(" - Peaks Over Threshold (Partial Duration)" + (i > 2 ? " " + (i - 1) : ""));
					newData.setName(newData._name);
					// The path must be set on the container before the DSS write, which stores the
					// series under that full name.
					_computedData.fullName = tempPathName.toString();
					newData.setDataContainer(_computedData);
					newData.setStudyDSSPath(_computedData.fullName);
					DssFileManagerImpl.getDssFileManager().write(_computedData);
					newData.saveData();
					this._computedDC = _computedData;
				}
				proj.addManager(newData);
				proj.getDataStore().addData(newData);
			}
		}
		this.dispose();
	}
    
    /**
     * Builds the result path from the input's A, B, D and F parts; the C part gains " - PEAK" and
     * the E part becomes "IR-DECADE" (C "FLOW", E "1DAY" become "FLOW - PEAK", "IR-DECADE").
     */
    private DSSPathname createName(DataContainer dc) {

        DSSPathname name1 = new DSSPathname(dc.fullName);

        //concide the a and b parts of the given DSSPathname to become the a and b 
        //parts of the returned DSSPathname.
        DSSPathname name2 = new DSSPathname();
        name2.setAPart(name1.getAPart());
        name2.setBPart(name1.getBPart());
        name2.setCPart(name1.getCPart().concat(" - PEAK"));
        name2.setDPart(name1.getDPart());
        name2.setEPart("IR-DECADE");
        name2.setFPart(name1.getFPart());

        return name2;
    } //end createName()

	/**
	 * Acts only when the vector has at least two entries; it then selects the data whose container
	 * full name equals the first entry's and stops at the first match.
	 */
	public void setSelectedItem(Vector<TimeSeriesContainer> dataVector) {
		if (dataVector.size() <= 1) {
			return;
		}
		TimeSeriesContainer selectedTSC = dataVector.get(0);
		for (Data data : this._dataList) {
			if (data != null && data.getDataContainer() != null && data.getDataContainer().fullName.equals(selectedTSC.fullName) ) {
				this._peaksOverThresholdPanel.setSelectedData(data._name);
				return;
			}
		}
	}

}
