/*
 * Adapts the USGS station retrieval panel to an SSP project: it adds flow and stage check boxes,
 * installs a filterable station table, and points retrieval at the current project's study DSS
 * file. The check box choices reach retrieval through the stations themselves, since each
 * SspUsgsStation receives them when created and again in isReadyForRetrieval just before
 * retrieval, so later changes to the boxes still apply. Several base-panel buttons are hidden, and
 * select-all is triggered once so its action still runs.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.model.Project;

import hec.plugins.usgs.StationTable;
import hec.plugins.usgs.UsgsControlPanel;
import hec.plugins.usgs.UsgsStation;
import hec.plugins.usgs.UsgsTableModel;

import hec2.ssp.model.DataImporter;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.SspUsgsStation;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import rma.swing.RmaInsets;
import rma.swing.RmaJTableSorter;
import rma.swing.table.FilterTablePanel;

public class SspUsgsControlPanel extends UsgsControlPanel {
	private DataImporter _parent;

	private RmaJTableSorter _sorter;

	private JCheckBox _flowCheck;
	private JCheckBox _stageCheck;
	private JPanel _flowAndStageRetrievalPanel;
	private JPanel _retrievalOptionsPanel;

	public SspUsgsControlPanel(boolean startedFromDssVue, Frame appFrame, DataImporter parent) {
	super(true, appFrame);

	_parent = parent;

		((FilterStationTable)_stationTable).setAddRemoveEnabled(false);
		((FilterStationTable)_stationTable).deleteCells();
		((FilterStationTable)_stationTable).getDataTable().setRowSorter(null);

		// The current project must be an SSPProject; any other project type fails this cast with a
		// ClassCastException.
		Project proj = Browser.getBrowserFrame().getCurrentProject();
		setFileName(((SSPProject) proj).getStudyDssFile());

		// The select buttons are hidden, yet select-all is still clicked once so its action runs
		// even though the user cannot repeat it.
		_selectAllButton.setVisible(false);
		_deSelectAllButton.setVisible(false);

		_selectAllButton.doClick();

		dataTypeComboAction();

		_availableDatesButton.setVisible(false);
		_getDataButton.setVisible(false);

		setTimeZoneOption(2);
	}

	protected void buildControls()
	{
		super.buildControls();

		_flowAndStageRetrievalPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS0000;
		// The flow and stage row is placed in row 1 of the base top panel, spanning three columns.
		_topPanel.add(_flowAndStageRetrievalPanel, gbc);

		JLabel label = SSPI18n.getI18n("UsgsPanel.Label.Retrieve").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(7, 5, 0, 5);
		_flowAndStageRetrievalPanel.add(label, gbc);

		_flowCheck = SSPI18n.getI18n("UsgsPanel.Check.Flow").createJCheckBox();
		// Flow is retrieved by default, while stage starts cleared.
		_flowCheck.setSelected(true);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_flowAndStageRetrievalPanel.add(_flowCheck, gbc);

		_stageCheck = SSPI18n.getI18n("UsgsPanel.Check.Stage").createJCheckBox();
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = .1;
		gbc.weighty = .1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		_flowAndStageRetrievalPanel.add(_stageCheck, gbc);
	}

	public boolean shouldGetFlow()
	{
		return _flowCheck.isSelected();
	}

	public boolean shouldGetStage()
	{
		return _stageCheck.isSelected();
	}

	protected String getImportButtonText()
	{
		return SSPI18n.getI18n("DataEntryPanel.ImportButton").getText();
	}

	protected boolean isReadyForRetrieval(List stationList)
	{
		// Only after the base checks pass are the current choices copied onto the stations; a
		// false return leaves every station untouched.
		if(!super.isReadyForRetrieval(stationList))
		{
			return false;
		}

		for(int i=0; i<stationList.size(); i++)
		{
			UsgsStation station = (UsgsStation) stationList.get(i);

			// Stations of any other type are skipped and keep whatever storage settings they
			// already have.
			if(station instanceof SspUsgsStation)
			{
				SspUsgsStation sspStation = (SspUsgsStation) station;

				sspStation.setShouldStoreFlow(shouldGetFlow());
				sspStation.setShouldStoreStage(shouldGetStage());
			}
		}

		return true;
	}

	protected void createTable(JPanel panel, GridBagConstraints gbc)
	{
		FilterStationTable table = new FilterStationTable();

		_stationTableModel = new UsgsTableModel(
				new String[]{SSPI18n.getI18n("UsgsPanel.Header.ImportData").getText(), SSPI18n.getI18n("UsgsPanel.Header.UsgsStation").getText(),
					SSPI18n.getI18n("UsgsPanel.Header.BasinName").getText(), SSPI18n.getI18n("UsgsPanel.Header.Location").getText(),
					SSPI18n.getI18n("UsgsPanel.Header.Qualifier").getText()},
					new boolean[] {true, true, true, true, true, true});

		table.setModel(_stationTableModel);
		// Column 0 holds the import check box and column 1 the USGS station, which is edited as an
		// integer.
		table.setCheckBoxCellEditor(0);

		// The model starts with three empty rows.
		_stationTableModel.setNumRows(3);

		table.setIntegerCellEditor(1);
		table.setAddRemoveEnabled(true);

		int colWidths[] = {70, 80, 120, 200, 100};
		table.setHorizontalAlignment(SwingConstants.CENTER, 1);
		table.setHorizontalAlignment(SwingConstants.LEFT, 2);
		table.setHorizontalAlignment(SwingConstants.LEFT, 3);
		table.setHorizontalAlignment(SwingConstants.LEFT, 4);
		// Storing the table in the base field is what the later casts to FilterStationTable rely
		// on.
		_stationTable = table;
		panel.add(table, gbc);
	}

	protected UsgsStation createStation(String name)
	{
		// The station takes the current project's unit system and the check box states at the
		// moment it is created.
		int units = Browser.getBrowserFrame().getCurrentProject().getUnitSystem();
		SspUsgsStation station = new SspUsgsStation(name, units);

		station.setShouldStoreFlow(shouldGetFlow());
		station.setShouldStoreStage(shouldGetStage());

		return station;
	}

	public void setRetrieveFlow(boolean retrieveFlow)
	{
		_flowCheck.setSelected(retrieveFlow);
	}

	public void setRetrieveStage(boolean retrieveStage)
	{
		_stageCheck.setSelected(retrieveStage);
	}

	public void setDataRetrievalType()
	{

	}

	@Override
	public void clearTable(){
		// Any exception from the base clear is printed and swallowed, so the filter reset below
		// still runs.
		try{
			super.clearTable();
		}
		catch(Exception e)
		{
			System.out.println("clearTable:error clearing table "+e);
		}
		// The filter reset is queued on the event dispatch thread, so it runs after the current
		// event finishes.
		EventQueue.invokeLater(
			    new Runnable() {
			      public void run()
			      {
			    	  ((FilterStationTable) _stationTable).resetFilterSelections();
			      }
			    });
	}

	public void updateTable(){
		((FilterStationTable) _stationTable).updateTableWidth();
	}

	public FilterTablePanel getTable(){
		return((FilterTablePanel) _stationTable);
	}

	private class FilterStationTable extends FilterTablePanel implements StationTable
	{
		public FilterStationTable(){
			super();
			init();
		}

		// Shows ten rows in the scrollable view
		public void init()
		{
			// Only the height is replaced, with ten row heights, so 16-pixel rows give 160 pixels;
			// the preferred width is kept.
			Dimension d = getDataTable().getPreferredScrollableViewportSize();
			d.height = getDataTable().getRowHeight() * 10;
			getDataTable().setPreferredScrollableViewportSize(d);
		}
	}
}
