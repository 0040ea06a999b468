/*
 * Displays one Data object's container as a table and a plot side by side, under a label with the
 * data name. The constructor stores the Data, builds the controls, then calls fillPanel, which
 * loads the single container into both the table and the plot. fillPanel writes into the table and
 * plot fields, so buildControls must run first. The tab title prefers the USGS number and falls
 * back to the name. Nothing on the panel is edited, so savePanel reports success without writing
 * anything.
 */
package hec2.ssp.ui;

import hec.dataTable.HecDataTable;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gui.AbstractEditorPanel;
import hec.io.DataContainer;
import hec.lang.NamedType;

import hec2.ssp.model.Data;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JSplitPane;

import rma.swing.RmaInsets;

/**
 * GUI to display, tabulate and plot the data of a single data set.
 */
public class PlotTabulateDataPanel extends AbstractEditorPanel {

	private HecDataTable _dataTable;
	private G2dPanel _g2dPanel;
	private Data _data;
	
	public PlotTabulateDataPanel(Data data){
		super(new GridBagLayout());
		_data = data;
		// This must come before fillPanel, because fillPanel writes into _dataTable and _g2dPanel,
		// which stay null until buildControls creates them.
		buildControls();
		fillPanel(data);
	}
	
	private void buildControls(){
		JLabel label = new JLabel(_data.getName());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx=GridBagConstraints.RELATIVE;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.weightx=0.;
		gbc.weighty=0.0;
	  gbc.anchor=GridBagConstraints.NORTHWEST;
	  gbc.fill=GridBagConstraints.NONE;
	  gbc.insets=RmaInsets.INSETS5505;
	  add(label,gbc);
	  
	  _dataTable = new HecDataTable(this, false); 		  
	  gbc.gridx=GridBagConstraints.RELATIVE;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.gridwidth=1;
		gbc.weightx=1.;
		gbc.weighty=1.0;
	  gbc.anchor=GridBagConstraints.NORTHWEST;
	  gbc.fill=GridBagConstraints.BOTH;
	  gbc.insets=RmaInsets.INSETS5505;

	  _g2dPanel = new G2dPanel();  
	  gbc.gridx=GridBagConstraints.RELATIVE;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.weightx=2.;
		gbc.weighty=1.0;
	  gbc.anchor=GridBagConstraints.NORTHWEST;
	  gbc.fill=GridBagConstraints.BOTH;
	  gbc.insets=RmaInsets.INSETS5505;  
	  
	  
	  // The table's scroll pane, not the bare table, fills the left side, so long series scroll
	  // inside the split pane.
	  JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, _dataTable.getScrollPane(),_g2dPanel);
	  gbc.gridx=GridBagConstraints.RELATIVE;
		gbc.gridy=GridBagConstraints.RELATIVE;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.weightx=1.;
		gbc.weighty=1.0;
	  gbc.anchor=GridBagConstraints.NORTHWEST;
	  gbc.fill=GridBagConstraints.BOTH;
	  gbc.insets=RmaInsets.INSETS5505;  
	  add(sp,gbc);
	  
	  // A proportional divider location is computed from the pane's current size, which is zero
	  // before layout. Deferring the call to the event queue lets 0.5 give the table and the plot
	  // equal widths.
	  EventQueue.invokeLater(() -> {sp.setDividerLocation(.5);});
	}
	
	@Override
	public String getTabname() {
		// A null or empty USGS number, for example "", falls through to the data name.
		String usgsNum = _data.getUSGSNo();
		if ((usgsNum != null) && !usgsNum.isEmpty())
			return usgsNum;
		
		return _data.getName();
	}

	@Override
	public void fillPanel(NamedType dobj) {
		// The NamedType argument is not read; the panel always shows the Data given to the
		// constructor.
		DataContainer dc = _data.getDataContainer();
		List<DataContainer> dataContainers = new ArrayList<DataContainer>();
		dataContainers.add(dc);
		// The table and the plot layout both receive the same one-element list, so they show the
		// same series.
		_dataTable.setData(dataContainers, true, 0);
		PlotLayout layout = getPlotLayout(dataContainers);
 		layout.setHasLegend(false);
 		layout.setHasToolbar(false);
 		_g2dPanel.buildComponents(layout);
	}
	
	private PlotLayout getPlotLayout(List<DataContainer> dataContainers) {
		// This is a fresh one-element array, so its single flag starts as false.
		boolean[] setYAxisToZero = new boolean[1];
		return FlowAndCodePlotDialog.buildLayout(dataContainers, setYAxisToZero);
	}

	@Override
	public boolean savePanel(NamedType dobj) {
		return true;
	}

}
