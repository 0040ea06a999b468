/*
 * Collects a name, description, optional short ID and DSS pathname for a filtered copy of one
 * project data set, then saves that copy on OK. The constructor builds the controls, and fillForm
 * must run before OK because it sets the filter options, the time-series flag and the proposed
 * pathname. On OK, saveForm runs verifyPanel and then filterData. filterData picks a free pathname
 * with findData, filters the source container, and for regular intervals snaps it with
 * interpolateData. It then writes the record through the DSS file manager and registers a new Data
 * with the current project.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.dssgui.TimeSeriesPathnameEditor;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.ssp.model.Data;
import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.datafilters.DataFilterer;

import java.awt.GridBagConstraints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.swing.FormManagementListener;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJFrame;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTextField;

public class SaveAsNewDataSetPanel extends RmaJPanel
{

	/**
	 * Read by index in fillTimeSeries; this class never adds to it.
	 */
	private List<DataContainer> _dataContainers = new ArrayList<DataContainer>();

	private TimeSeriesPathnameEditor _pathPartsPanel;
	/**
	 * Target of fillTimeSeries, updateEPart and updateContainers; the panel's own save path never
	 * reads it.
	 */
	private TimeSeriesContainer _tsc;

	private javax.swing.JPanel _panel;

	private RmaJTextField _dataSetNameFld;
	private RmaJTextField _dataSetDescriptionFld;
	private rma.swing.ButtonCmdPanel _cmdPanel;

	private rma.swing.RmaJCheckBox _onlySaveFilteredDataCheckBox;
	private RmaJCheckBox _onlySaveSelectedDataCheckBox;

	/**
	 * Set by fillForm and passed to DataFilterer.build when saving, so fillForm must run first.
	 */
	private DataFilterOptions _filterOptions;

	/**
	 * True only when fillForm found a TimeSeriesContainer; it decides which container class
	 * filterData casts to and filters.
	 */
	private boolean _isTimeSeries;

	private RmaJFrame _parent;

	private hec2.ssp.model.Data _data;
	/**
	 * Must be set before buildControls, because the pathname editor reads it once at construction
	 * to pick its E part choices.
	 */
	private boolean _useIR;

	private RmaJTextField _shortIDField;

	/**
	 * Rows of label/field pairs sit in a scrolling inner panel, with labels in column 0 and fields
	 * in column 1. The pathname editor spans six columns below them, and the command panel is
	 * pinned to row 5.
	 */
	protected void buildControls()
	{
		_panel = new javax.swing.JPanel(new java.awt.GridBagLayout());
		java.awt.GridBagConstraints gbc = new java.awt.GridBagConstraints();

		// row 0
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.gridwidth = 1;
		gbc.weighty = 1.0;
		gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gbc.fill = java.awt.GridBagConstraints.BOTH;
		gbc.insets = rma.swing.RmaInsets.INSETS0000;
		javax.swing.JScrollPane sp = new javax.swing.JScrollPane(_panel);
		add(sp, gbc);

		//data set name
		javax.swing.JLabel dataSetNameLabel = hec2.ssp.util.SSPI18n.getI18n("SaveAsNewDataSetPanel.Label.Name").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = gbc.RELATIVE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gbc.fill = java.awt.GridBagConstraints.NONE;
		gbc.insets = rma.swing.RmaInsets.INSETS5505;
		_panel.add(dataSetNameLabel, gbc);

		_dataSetNameFld = new RmaJTextField();
		dataSetNameLabel.setLabelFor(_dataSetNameFld);
		gbc.gridx = 1;
		gbc.gridy = gbc.RELATIVE;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.swing.RmaInsets.INSETS5505;
		_panel.add(_dataSetNameFld, gbc);

		//data set description
		javax.swing.JLabel dataSetDescriptionLabel = hec2.ssp.util.SSPI18n.getI18n("SaveAsNewDataSetPanel.Label.Description").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = gbc.RELATIVE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gbc.fill = java.awt.GridBagConstraints.NONE;
		gbc.insets = rma.swing.RmaInsets.INSETS5505;
		_panel.add(dataSetDescriptionLabel, gbc);

		_dataSetDescriptionFld = new RmaJTextField();
		dataSetDescriptionLabel.setLabelFor(_dataSetDescriptionFld);
		gbc.gridx = 1;
		gbc.gridy = gbc.RELATIVE;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc. anchor = java.awt.GridBagConstraints.NORTHWEST;
		gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.swing.RmaInsets.INSETS5505;
		_panel.add(_dataSetDescriptionFld, gbc);

		// shortID label
		javax.swing.JLabel shortIDLabel = hec2.ssp.util.SSPI18n.getI18n("SaveAsNewDataSetPanel.Label.ShortID").createJLabel();
		gbc.gridx = 0;
		gbc.gridy = gbc.RELATIVE;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gbc.fill = java.awt.GridBagConstraints.NONE;
		gbc.insets = rma.swing.RmaInsets.INSETS5505;
		_panel.add(shortIDLabel, gbc);

		// shortID text field
		_shortIDField = new RmaJTextField();
		shortIDLabel.setLabelFor(_shortIDField);
		gbc.gridx = 1;
		gbc.gridy = gbc.RELATIVE;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc. anchor = java.awt.GridBagConstraints.NORTHWEST;
		gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.swing.RmaInsets.INSETS5505;
		_panel.add(_shortIDField, gbc);

		//timeseries pathname editor
		_pathPartsPanel = new SSPTimeSeriesPathnameEditor(new DSSPathname(), _useIR);
		_pathPartsPanel.setPartsPanelBorder(hec2.ssp.util.SSPI18n.getI18n("DataEntryPanel.DssPartsTitle").getText());
		gbc.gridx = 0;
		gbc.gridy = gbc.RELATIVE;
		gbc.weightx = 1;
		gbc.weighty = 0;
		gbc.gridwidth = 6;
		gbc.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.swing.RmaInsets.INSETS5505;
		_panel.add(_pathPartsPanel, gbc);

		//only save filtered data checkbox
		_onlySaveFilteredDataCheckBox = new RmaJCheckBox();
		_onlySaveFilteredDataCheckBox.setText("Only Save Filtered Data");
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 0.0;
		gbc.anchor = java.awt.GridBagConstraints.SOUTHWEST;
		gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.swing.RmaInsets.INSETS5555;

		_onlySaveSelectedDataCheckBox = new RmaJCheckBox();
		_onlySaveSelectedDataCheckBox.setText("Only Save Selected Data");
		gbc.gridx = 1;
		gbc.gridy = 4;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0.0;
		gbc.anchor = java.awt.GridBagConstraints.SOUTHWEST;
		gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.swing.RmaInsets.INSETS5555;

		//button panel
		_cmdPanel = new rma.swing.ButtonCmdPanel(12);
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = 5;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 0.0;
		gbc.anchor = java.awt.GridBagConstraints.SOUTHWEST;
		gbc.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gbc.insets = rma.swing.RmaInsets.INSETS5555;
		_panel.add(_cmdPanel, gbc);

	}

	/**
	 * _parent and _data are assigned after the listeners are attached; this is fine because the
	 * listeners only read them when a button is pressed.
	 */
	public SaveAsNewDataSetPanel(RmaJFrame frame, Data data, boolean useIR)
	{
		_useIR = useIR;
		buildControls();
		addListeners();
		_parent = frame;
		_data = data;
	}

	/**
	 * Pathname part changes are observed but trigger no action here. The command listener closes
	 * both the panel and its frame.
	 */
	protected void addListeners()
	{

		_pathPartsPanel.addPropertyChangeListener(
			new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propName = evt.getPropertyName();
				if("apart".equalsIgnoreCase(propName)
					|| "bpart".equalsIgnoreCase(propName)
					|| "cpart".equalsIgnoreCase(propName)
					|| "dpart".equalsIgnoreCase(propName)
					|| "epart".equalsIgnoreCase(propName))
				{
				}
				else if("fpart".equalsIgnoreCase(propName))
				{
				}
			}
		});

		// add listener for ok/cancel
		_cmdPanel.addCmdPanelListener(new rma.swing.ButtonCmdPanelListener()
		{

			public void buttonCmdActionPerformed(java.awt.event.ActionEvent e)
			{
				switch(e.getID())
				{
					case 8:
					{
						// A failed save returns early so the window stays open and the user can
						// correct the input.
						if (!saveForm())
							return;
						setVisible(false);
						_parent.setVisible(false);
						setModified(false);
					}
					break;
					case 4:
					{
						setVisible(false);
						_parent.setVisible(false);
					}
					break;
				}
			}
		});
	}

	/**
	 * Validation runs first, so nothing is filtered or written when the name or short ID is
	 * rejected. A false from filterData means the filtered result was empty, and that is reported
	 * as invalid filter options.
	 */
	protected boolean saveForm()
	{
		if (!verifyPanel())
			return false;

		if (!filterData())
		{
			String title = hec2.ssp.util.SSPI18n.getI18n("DataFilterEditor.InvalidFilterOptions.Title").getText();
			String message = hec2.ssp.util.SSPI18n.getI18n("DataFilterEditor.InvalidFilterOptions.Message").getText();
			JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/** 
	 * Verify that the name is not empty and not the same as another existing name
	 */
	private boolean verifyPanel()
	{
		// The name is tested for emptiness without trimming, while a blank short ID is turned into
		// null. Null short IDs never match, so any number of data sets may lack a short ID.
		String currentName = _dataSetNameFld.getText();
		String currentShortId = _shortIDField.getText();

		if (currentShortId.trim().isEmpty())
		{
			currentShortId = null;
		}

		// verify id is filled
		if (currentName.isEmpty())
		{
			String msg = hec2.ssp.util.SSPI18n.getI18n("SaveAsNewDataSetPanel.Msg.EmptyName").getText();
			JOptionPane.showMessageDialog(this, msg);
			return false;
		}

		// verify there is not an existing data with this name or shortID
		SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();
		List<Data> dataList = proj.getDataStore().getDataList();

		// Names are compared exactly and case-sensitively against every data set in the store. The
		// first clash found stops the check with a message.
		for(Object dataItem: dataList)
		{
			Data datum = (Data) dataItem;
			String datumShortId = datum.getShortId();

			if (datum._name.equals(currentName))
			{
				String msg = hec2.ssp.util.SSPI18n.getI18n("SaveAsNewDataSetPanel.Msg.DuplicateName").getText();
				JOptionPane.showMessageDialog(this, msg);
				return false;
			}

			if (datumShortId != null && currentShortId != null && datumShortId.equals(currentShortId))
			{
				String msg = hec2.ssp.util.SSPI18n.getI18n("SaveAsNewDataSetPanel.Msg.DuplicateShortID").getText();
				JOptionPane.showMessageDialog(this, msg);
				return false;
			}
		}

		return true;
	}

	/**
	 * Starts from a clone of the first stored Data whose container full name equals the source's,
	 * so its other settings carry over. filterData then overwrites the name, description, short
	 * ID, container and path. When no match exists, a fresh Data is returned.
	 */
	private Data getData()
	{
		// create new data
		 Data newData = new Data();

		 // clone data in SSP data store
		 SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();
		 List<Data> dataList = proj.getDataStore().getDataList();

		 Data foundData = dataList.stream()
					  .filter(data -> data != null && data.getDataContainer() != null)
					  .filter(data -> data.getDataContainer().fullName.equals(_data.getDataContainer().fullName))
					  .findFirst().orElse(null);

		 if (foundData != null)
		 {
			 newData = foundData.clone();
		 }

		 return newData;
	}


	/**
	 * Changes temporaryPathname in place until it matches no stored study path, and filterData
	 * saves under that changed pathname. Each retry builds the F part from the source record's F
	 * part, not the edited one. Example: with source F part RUN, if the proposed path exists the
	 * next try is "RUN - Filtered 2", then "RUN - Filtered 3". The method returns the last suffix
	 * used, or -1 when the first pathname was already free.
	 */
	private int findData(DSSPathname temporaryPathname)
	{
		boolean nameSearch = true;
		// count at integer 2 will be appended to record name if the base project name and " - Filtered" both are already used
		// start at -1 here so if found, than means effectively 1 was found
		int appendingCountToRecord = -1;

		DSSPathname originalPathname = new DSSPathname(_data.getDataContainer().fullName);

		while (nameSearch)
		{
			String filteredPortion = originalPathname.getFPart() + " - Filtered";

			if (doesPathnameExist(temporaryPathname))
			{
				if (appendingCountToRecord == -1)
				{
					appendingCountToRecord = 1;
				}

				appendingCountToRecord++;
				filteredPortion += " " + appendingCountToRecord;

				temporaryPathname.setFPart(filteredPortion);

				continue;
			}

			nameSearch = false;
		}

		return appendingCountToRecord;
	}

	private boolean doesPathnameExist(DSSPathname temporaryPathname)
	{
		 // look in SSP data store for matching project name
		SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();
		List<Data> dataList = proj.getDataStore().getDataList();

		// A match is counted when the pathnames are equal or when their string forms are
		// identical.
		return dataList.stream()
					  .map(data -> new DSSPathname(data.getStudyDSSPath()))
					  .anyMatch(existingDataPathname -> (temporaryPathname.equals(existingDataPathname) ||
						  temporaryPathname.toString().equals(existingDataPathname.toString())));
	}

	/**
	 * The duplicate-pathname message is informational only; saving goes on under the renamed
	 * pathname. Filtering works on the source container, and an empty result returns false before
	 * anything is written or registered.
	 */
	private boolean filterData()
	{
		DSSPathname temporaryPathname = _pathPartsPanel.getDSSPathname();

		int appendedCount = findData(temporaryPathname);

		if (appendedCount != -1)
		{
			String msg = hec2.ssp.util.SSPI18n.getI18n("SaveAsNewDataSetPanel.Msg.DuplicatePathname").format(appendedCount);
			JOptionPane.showMessageDialog(this,msg);
		}

		// irregular time series record type
		int dataType = 110;

		DataContainer newDataContainer;

		DataFilterer dataFilterer = DataFilterer.build(_filterOptions, _isTimeSeries);

		if (_isTimeSeries)
		{
			newDataContainer = dataFilterer.filter(TimeSeriesContainer.class, (TimeSeriesContainer) _data.getDataContainer());

			// snap to a regular interval if the target pathname is not irregular
			String ePart = temporaryPathname.getEPart();
			// Any E part without "IR" is treated as a regular interval and is snapped to it. For
			// example, "1HOUR" is snapped and then recorded with the regular type.
			if (!ePart.contains("IR"))
			{
				newDataContainer = interpolateData(newDataContainer, ePart);

				// regular time series record type
				dataType = 100;
			}

		}
		else
		{
			newDataContainer = dataFilterer.filter(PairedDataContainer.class, (PairedDataContainer) _data.getDataContainer());
			// paired data record type
			dataType = 200;
		}

		// This also catches the empty container that interpolateData returns when snapping fails,
		// because its values are null.
		if (newDataContainer instanceof TimeSeriesContainer)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer)newDataContainer;

			if (tsc.values == null || tsc.values.length == 0) return false;
		}

		if (newDataContainer instanceof PairedDataContainer)
		{
			PairedDataContainer pdc = (PairedDataContainer)newDataContainer;

			if (pdc.yOrdinates == null || pdc.yOrdinates.length == 0) return false;
		}

		Data newData = getData();

		newData.setName(_dataSetNameFld.getText());		
		newData.setDescription(_dataSetDescriptionFld.getText());

		String shortId = _shortIDField.getText();
		if ((shortId != null) && (shortId.trim().isEmpty()))
		{
			shortId = null;
		}
		newData.setShortId(shortId);

		// change pathname
		newDataContainer.fileName = _data.getDataContainer().fileName;
		newDataContainer.fullName = temporaryPathname.toString();

		newData.setDataContainer(newDataContainer);
		newData.setStudyDSSPath(newDataContainer.fullName);

		// set dataType so the compute handlers know which type of data
		newDataContainer.dataType = dataType;

		// The record info is kept in line with the container so its pathname and record type agree
		// with the written record.
		if (newDataContainer.otherInfo instanceof HecDSSRecordInfo)
		{
			HecDSSRecordInfo newDataRecordInfo = (HecDSSRecordInfo) newDataContainer.otherInfo;

			newDataRecordInfo.pathname = temporaryPathname.toString();
			newDataRecordInfo.recordType = dataType;
		}

		// The record is written to DSS before the Data is saved and added to the project, so the
		// new data set points at a record that already exists.
		DssFileManagerImpl.getDssFileManager().write(newDataContainer);

		newData.saveData();

		SSPProject proj = (SSPProject)Browser.getBrowserFrame().getCurrentProject();

		proj.addManager(newData);
		proj.getDataStore().addData(newData);

		return true;
	}

	/**
	 * Snaps a time series to the given E part's regular interval, centered on each slot. The
	 * input's time zone ID is cleared during the math and restored on both input and output in the
	 * finally block. When snapping fails, the result is an empty clone with null values, which
	 * filterData then rejects. Input that is not a time series gives null.
	 */
	private DataContainer interpolateData(DataContainer inputData, String timeInterval)
	{
		DataContainer outputDc = null;

		if (inputData instanceof TimeSeriesContainer)
		{

			TimeSeriesMath tsMath = new TimeSeriesMath();

			TimeSeriesContainer tsc = (TimeSeriesContainer)inputData;
			String timeZoneId = tsc.timeZoneID;
			try
			{
				tsc.timeZoneID = null;			
				tsMath.setData(inputData);

				int intervalInMinutes = HecTimeSeriesBase.getIntervalFromEPart(timeInterval);
				// Integer division, so the window is split unevenly for even intervals. Example: a
				// 60-minute interval looks 30 minutes back and 29 forward, so each instant falls
				// in exactly one slot. A 15-minute interval gives 7 back and 7 forward.
				int halfInterval = intervalInMinutes / 2;


				String timeOffset = "0Minute";//snap to center of interval
				String timeBack = halfInterval +"Minute";
				// The one subtracted minute keeps the back and forward windows of adjacent slots
				// from overlapping.
				String timeForward = (intervalInMinutes - halfInterval - 1) + "Minute";

				HecMath outputMath = tsMath.snapToRegularInterval(timeInterval, timeOffset, timeBack, timeForward);

				outputDc = outputMath.getData();
			}
			catch (HecMathException hmex)
			{
				TimeSeriesContainer outputTSC = new TimeSeriesContainer();
				((TimeSeriesContainer) inputData).clone(outputTSC);
				// Copied explicitly so the record info is still there for filterData to update.
				outputTSC.otherInfo = inputData.otherInfo; // might not be cloned when regular data cloned
				outputTSC.startTime = 0;
				outputTSC.endTime = 0;
				outputTSC.numberValues = 0;
				outputTSC.times = null;
				outputTSC.values = null;

				outputDc = outputTSC;
			}
			finally
			{
				tsc.timeZoneID = timeZoneId;

				if (outputDc != null)
				{
					((TimeSeriesContainer) outputDc).timeZoneID = timeZoneId;
				}
			}
		}

		return outputDc;

	}

	/**
	 * Shows the pathname of the indexed container in the editor and copies that container into
	 * _tsc. The computed time and units are not used further.
	 */
	protected void fillTimeSeries(int idx)
	{
		TimeSeriesContainer dc = (TimeSeriesContainer)_dataContainers.get(idx);
		Browser.getBrowserFrame().getCurrentProject();
		HecTime time = new HecTime();
		time.set(dc.startTime);
		String units = dc.units;
		if(units == null)
			units = "";

		_pathPartsPanel.setPathname(dc.fullName);

		dc.clone(_tsc);
	}


	public void fillPanel(NamedType dobj)
	{

		setModified(false);
	}

	/**
	 * Proposes a new data set named after the source with "-Filtered" appended, and an F part with
	 * " - Filtered" appended. For example, F part RUN becomes "RUN - Filtered". If the source
	 * holds neither container type, the pathname starts empty and the data is treated as paired.
	 */
	public void fillForm(DataFilterOptions dataFilterOptions)
	{

		_filterOptions = dataFilterOptions;

		TimeSeriesContainer tsc = null;
		PairedDataContainer pdc = null;
		String filtered = " - Filtered";
		String dataName = "";

		DSSPathname pathname = new DSSPathname();
		dataName = _data._name;

		if(_data.getDataContainer() instanceof TimeSeriesContainer)
		{
			tsc = (TimeSeriesContainer)_data.getDataContainer();
			pathname = new DSSPathname(tsc.fullName);
		}
		else if(_data.getDataContainer() instanceof PairedDataContainer)
		{
			pdc = (PairedDataContainer)_data.getDataContainer();
			pathname = new DSSPathname(pdc.fullName);
		}

		if (tsc != null )
		{
			_isTimeSeries = true;
		}
		else
		{
			_isTimeSeries = false;
		}

		String fPart = pathname.fPart() + filtered;
		pathname.setFPart(fPart);
		// With irregular mode on, the editor replaces this pathname's E part with IR-CENTURY.
		_pathPartsPanel.setDSSPathname(pathname);
		_dataSetNameFld.setText(dataName + "-Filtered");
	}

	public boolean savePanel(NamedType dobj)
	{

		setModified(false);
		return true;
	}

	/**
	 * Forces an irregular-century interval and a FLOW parameter into the editor, and marks _tsc as
	 * instantaneous values.
	 */
	protected void updateEPart()
	{

		DSSPathname pathname = _pathPartsPanel.getDSSPathname();
		pathname.setEPart("IR-CENTURY");
		pathname.setCPart("FLOW");
		_pathPartsPanel.setDSSPathname(pathname);
		_tsc.type = "INST-VAL";
	}

	protected void updateImportButtonAction()
	{
		DSSPathname pathname = _pathPartsPanel.getDSSPathname();
		if(pathname == null)
			return;
		if(pathname.ePart() != null && pathname.ePart().length() != 0)
		{
			if(pathname.aPart().length() == 0 && pathname.bPart().length() == 0
				&& pathname.cPart().length() == 0 && pathname.fPart().length() == 0)
				return;
			return;
		}
	}

	/**
	 * Refreshes _tsc from the editor's pathname parts before returning it as the only element.
	 */
	public Vector<TimeSeriesContainer> getTimeSeriesContainers()
	{
		updateContainers();
		Vector<TimeSeriesContainer> v = new Vector<TimeSeriesContainer>(1);
		v.add(_tsc);
		return v;
	}

	protected int getNumBlankRows()
	{
		return 2;
	}

	/**
	 * Maps the pathname parts onto _tsc: A to watershed, B to location, C to parameter and F to
	 * version, along with the full pathname.
	 */
	protected void updateContainers()
	{
		DSSPathname path = _pathPartsPanel.getDSSPathname();
		_tsc.fullName = path.pathname();
		_tsc.watershed = path.aPart();
		_tsc.location = path.bPart();
		_tsc.parameter = path.cPart();
		_tsc.version = path.fPart();
		_tsc.type = "INST-VAL";
	}

	/**
	 * Shows the panel alone in its own frame on the Swing event thread, with no source data and
	 * regular intervals.
	 */
	public static void main(final String[] args)
	{

		javax.swing.SwingUtilities.invokeLater(new Runnable()
		{

			public void run()
			{
				RmaJFrame frame = new RmaJFrame();
				frame.setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
				frame.getContentPane().add(new SaveAsNewDataSetPanel(frame, null, false));
				frame.pack();
				frame.setVisible(true);
			}
		});
	}

	/**
	 * A pathname editor without the full pathname text field. When irregular mode is on, its
	 * interval choices are limited to five irregular intervals and IR-CENTURY is enforced.
	 */
	private static class SSPTimeSeriesPathnameEditor extends TimeSeriesPathnameEditor implements FormManagementListener
	{

		private static final String DEFAULT_E_PART = "IR-CENTURY";
		private final boolean _useIrregular;

		SSPTimeSeriesPathnameEditor(DSSPathname pathname, boolean useIR)
		{
			super(pathname);

			_useIrregular = useIR;

			// hide the full pathname label and text field
			pathnameLabel.setVisible(false);
			pathnameTextField.setVisible(false);

			if (useIR)
			{
				// replace the EPART combo box choices with the irregular intervals

				int count = EPartComboBox.getItemCount();

				// Removes items from the front until one is left. Five items are then added and
				// the leftover first item is removed. For example, 10 existing items become 1,
				// then 6, then the 5 irregular choices.
				for (int i = 0; i < count && EPartComboBox.getItemCount() != 1; i++)
				{
					EPartComboBox.removeItemAt(0);
				}

				EPartComboBox.addItem("IR-DAY");
				EPartComboBox.addItem("IR-MONTH");
				EPartComboBox.addItem("IR-YEAR");
				EPartComboBox.addItem("IR-DECADE");
				EPartComboBox.addItem(DEFAULT_E_PART);

				EPartComboBox.removeItemAt(0);
				EPartComboBox.setSelectedItem(DEFAULT_E_PART);
			}
		}

		/**
		 * When irregular mode is on, the incoming E part is always replaced with IR-CENTURY, so
		 * the user cannot set a regular interval through this call.
		 */
		@Override
		public void setDSSPathname(DSSPathname pathname)
		{

			super.setDSSPathname(pathname);

			if (_useIrregular)
			{
				setInterval(DEFAULT_E_PART);
			}

		}

		/**
		 * Resets to a blank pathname with the default E part and a FLOW-PEAK C part. It goes
		 * through the overriding setDSSPathname, so the irregular interval is enforced.
		 */
		@Override
		public void clearPerformed()
		{
			DSSPathname pathname = new DSSPathname();
			pathname.setEPart(DEFAULT_E_PART);
			pathname.setCPart("FLOW-PEAK");
			setDSSPathname(pathname);
		}
	}
}
