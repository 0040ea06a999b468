/*
 * Imports USGS gage data into the current study. retrieveData creates an empty temporary DSS file,
 * points the embedded SspUsgsControlPanel at it and starts retrieval. When the panel reports
 * completion, saveDataSets runs for each selected station. It picks annual-peak flow or stage
 * records, or any flow or stage records if there are none, and copies each one from the temporary
 * file into the parent's study DSS file. It then builds a Data entry with the station's metadata.
 * The temporary file is removed afterwards, and the parent's successfulImport is queued on the
 * Swing event thread.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDataManager;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;
import hec.plugins.usgs.UsgsStation;
import hec.plugins.usgs.UsgsStationList;

import hec2.ssp.client.CountyCodeToName;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataImporter;
import hec2.ssp.model.SSPProject;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import rma.swing.FormManagementListener;
import rma.swing.RmaInsets;
import rma.util.RMAIO;

public class USGSDataPanel extends AbstractHelpPanel implements FormManagementListener
{
	private static final Logger LOGGER = Logger.getLogger(USGSDataPanel.class.getName());
	private String _tabName;
	private SspUsgsControlPanel _usgsPanel;
	private DataImporter _parent;
	/**
	 * Path of the temporary DSS file: set by generateTempfile, read while copying records, and
	 * deleted by cleanupTempfile.
	 */
	private String _tempFile;
	/**
	 * Cleared and refilled on each saveDataSets; getDataImported hands out this same list.
	 */
	private List<Data> _dataImported = new ArrayList<Data>();

	public USGSDataPanel(DataImporter parent)
	{
		super(new GridBagLayout());
		_parent = parent;
		_tabName = SSPI18n.getI18n("UsgsDataPanel.TabName").getText();
		buildControls();
	}

	protected void buildControls()
	{
		setBorder(BorderFactory.createTitledBorder(_tabName));
        
        // Every completed retrieval triggers saveDataSets, whatever the boolean passed in.
        _usgsPanel = new SspUsgsControlPanel(false, Browser.getBrowserFrame(), _parent)
        {
        	protected void retrievalComplete(boolean dateRetrieved)
        	{
        		USGSDataPanel.this.saveDataSets();
        	}
        };
        // Initial retrieval mode, which setRetrieveMode can change later.
        _usgsPanel.setRetrievalMode(4);
    	
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx       = 0;
        gbc.gridy       = 0;
        gbc.weightx     = 1.;
        gbc.weighty     = 1.;
        gbc.anchor      = GridBagConstraints.NORTHWEST;
        gbc.fill        = GridBagConstraints.BOTH;
        gbc.insets      = RmaInsets.INSETS0000;
        this.add(new JScrollPane(_usgsPanel), gbc);
	}
	
	@Override
    public String getTabname()
	{
		return _tabName;
	}

	@Override
    public void fillPanel(NamedType dobj)
	{
		System.out.println("USGSDataPanel.fillPanel TODO implement me");
	}

	@Override
    public boolean savePanel(NamedType dobj)
	{
		System.out.println("USGSDataPanel.savePanel TODO implement me");
		return false;
	}

	@Override
	protected String getHelpIDString()
	{
		return SSPI18n.getI18n("UsgsDataPanel.HelpID").getText();
	}
	
	
	protected void saveDataSets()
	{
		_dataImported.clear();
		UsgsStationList stations = _usgsPanel.getSelectedStationList();
		// With no stations selected, only the temporary file is removed; successfulImport is not
		// called.
		if(stations == null || stations.isEmpty())
		{
			cleanupTempfile();
			return;
		}
		SSPProject proj = (SSPProject) Browser.getBrowserFrame().getCurrentProject();
		String dir = proj.getDataStore().getFile().getParent();
		RmaFile dirFile = FileManagerImpl.getFileManager().getFile(dir);
		_usgsPanel.getFilename();
		TimeSeriesContainer tsc = null;
		CountyCodeToName ccn = new CountyCodeToName();
		boolean haveCodes = false;
		for(int stationIndex = 0; stationIndex < stations.size(); stationIndex++)
		{
			// The containers are copied to a new list so the loops below walk a fixed snapshot.
			UsgsStation station = (UsgsStation) stations.get(stationIndex);
			List<TimeSeriesContainer> tscList = new ArrayList<TimeSeriesContainer>();
			tscList.addAll(station.getTimeSeriesContainers());
			List<String> pathnames = new ArrayList<String>();
			for(int j = 0; j < tscList.size(); j++)
			{
				tsc = tscList.get(j);
				if(tsc != null)
				{
					pathnames.add(tsc.fullName);
				}
			}
			if(!tscList.isEmpty())
			{
				String dsspath;
				DSSPathname pathname = new DSSPathname();
				//First, find the unique pathnames by setting the D to an empty value
				List<String> uniquePathnames = new ArrayList<String>();
				// Blanking the D part merges records whose paths differ only in that part, so for
				// example three records with different D parts for one location and parameter give
				// one entry.
				for(int d = 0; d < pathnames.size(); d++)
				{
					dsspath = pathnames.get(d);
					pathname.setPathname(dsspath);
					pathname.setDPart("");
					dsspath = pathname.getPathname();
					if(!uniquePathnames.contains(dsspath))
					{
						uniquePathnames.add(dsspath);
					}
				}
				if(uniquePathnames.isEmpty()) continue;
				//Now, if this file has Annual Peak data
				//collect those pathnames
				List<String> dssPathnames = new ArrayList<String>();
				for(int k = 0; k < uniquePathnames.size(); k++)
				{
					dsspath = uniquePathnames.get(k);
					pathname.setPathname(dsspath);
					
					// CODE- records only set haveCodes here. They are selected only if their C
					// part also contains FLOW or STAGE and that kind of data was requested.
					if(pathname.cPart().startsWith("FLOW-ANNUAL PEAK") 
						|| pathname.cPart().startsWith("STAGE-ANNUAL PEAK")
						|| pathname.cPart().startsWith("CODE-"))
					{
						if(pathname.cPart().startsWith("CODE-"))
						{
							haveCodes = true;
						}
						if(_usgsPanel.shouldGetFlow() && pathname.cPart().contains("FLOW"))
						{
							dssPathnames.add(dsspath);
						}
						if(_usgsPanel.shouldGetStage() && pathname.cPart().contains("STAGE"))
						{
							dssPathnames.add(dsspath);
						}
					}
				}
				// The fallback accepts any C part starting with FLOW or STAGE, still filtered by
				// the flow and stage choices.
				if(dssPathnames.size() == 0)
				{
					//No Annual Peak data, fall back to any flow or stage records
					for(int k = 0; k < uniquePathnames.size(); k++)
					{
						dsspath = uniquePathnames.get(k);
						pathname.setPathname(dsspath);
						if(pathname.cPart().startsWith("FLOW") 
							|| pathname.cPart().startsWith("STAGE")
							|| pathname.cPart().startsWith("CODE-"))
						{
							if(_usgsPanel.shouldGetFlow() && pathname.cPart().contains("FLOW"))
							{
								dssPathnames.add(dsspath);
							}
							if(_usgsPanel.shouldGetStage() && pathname.cPart().contains("STAGE"))
							{
								dssPathnames.add(dsspath);
							}
						}
						if(pathname.cPart().startsWith("CODE-"))
						{
							haveCodes = true;
						}
					}
				}
				// A station with no matching path is skipped, and no Data entry is made for it.
				if(dssPathnames.isEmpty())
				{
					String message = "saveDataSets:no Flow or Stage Annual-Peak timeseries found for ";
					System.out.println(message + station);
					continue;
				}
				boolean found = false;
				for(int pathnameIndex = 0; pathnameIndex < dssPathnames.size(); pathnameIndex++)
				{
					// Looks for the container whose D-blanked path matches the selected path,
					// ignoring case; on a match, pathname holds that D-blanked path.
					for(int t = 0; t < tscList.size(); t++)
					{
						tsc = tscList.get(t);
						pathname.setPathname(tsc.fullName);
						pathname.setDPart("");
						dsspath = pathname.getPathname();
						
						if(dsspath.equalsIgnoreCase(dssPathnames.get(pathnameIndex)))
						{
							found = true;
							break;
						}
					}
					if(found)
					{
						String studyDssFile = _parent.getDSSFilename();
						// If the parent refuses the write, this path is skipped and gets no Data
						// entry.
						if(!_parent.isOKToWriteRecord(studyDssFile,pathname.getPathname()))
						{
							continue;
						}
						// The record is read back from the temporary file by the D-blanked path.
						// Its fileName is then changed so that write stores it in the study file.
						DataContainer dataContainer = DssFileManagerImpl.getDssFileManager().readDataContainer(
								new DSSIdentifier(getTempfile(), pathname.getPathname()));
						dataContainer.fileName = studyDssFile;
						int status = DssFileManagerImpl.getDssFileManager().write(dataContainer);
						// A failed write is only logged; the Data entry below is still created.
						if(status != 0)
						{
							LOGGER.severe("Unable to import USGS data into study data file. DSS status: " + status);
						}
					}

					// pathname is reset to the selected path because the name of the Data entry is
					// built from it.
					pathname.setPathname(dssPathnames.get(pathnameIndex));
					Data data = getOrCreateNewData(stations, station, tsc, proj, dirFile, found, ccn, stationIndex, pathname, pathnameIndex, dssPathnames);
					if(data != null)
					{
						_dataImported.add(data);
					}
				}
			}
		}

		
		// The notice is shown once per import, however many stations have qualification codes.
		if(haveCodes)
		{
			JOptionPane.showMessageDialog(this,
					"USGS Qualification Codes are available",
					"",
					JOptionPane.INFORMATION_MESSAGE);
		}
		cleanupTempfile();
		// Queued on the event thread so that the parent is told only after this method returns.
		SwingUtilities.invokeLater(_parent::successfulImport);
	}
	private Data getOrCreateNewData(UsgsStationList stations, UsgsStation station, TimeSeriesContainer tsc, 
			SSPProject proj, RmaFile dirFile, boolean found, CountyCodeToName ccn, int stationIndex, 
			DSSPathname pathname, int pathnameIndex, List<String> dssPathnames)
	{
		Data newData = null;

		Data parentData = _parent.getData();
		// The parent's current Data is reused only for the first station, and only while it has no
		// container. Its name and description are filled only when several stations are imported
		// and those fields are blank. Every other case creates a new Data described by the station
		// id.
		if(stationIndex == 0 && parentData != null && parentData.getDataContainer() == null)
		{
			newData = _parent.getData();
			if(stations.size() > 1)
			{
				if(newData.getName() == null || newData.getName().equals(""))
				{
					String name = getNameFromPath(pathname, proj);
					newData.setName(name);
				}
				if(newData.getDescription() == null || newData.getDescription().equals(""))
				{
					newData.setDescription(SSPI18n.getI18n("UsgsDataPanel.DefaultDescription").getText() + " " + station._stationId);
				}
			}
		}
		else
		{
			String defaultDescription = SSPI18n.getI18n("UsgsDataPanel.DefaultDescription").getText();
			String description = defaultDescription + " " + station._stationId;
			newData = _parent.createNewData(proj, getNameFromPath(pathname, proj),description,"",dirFile,false);
		}

		if(newData != null)
		{
			// The study path recorded is the selected D-blanked path, not the full path of the
			// container.
			newData.setStudyDSSPath(dssPathnames.get(pathnameIndex));
			if(found && tsc != null)
			{
				newData.setDataContainer(tsc);
			}
			
			// Codes that cannot be parsed become -1 before the county name lookup.
			int stateCode = RMAIO.parseInt(station._stateCode, -1);
			int countyCode = RMAIO.parseInt(station._county, -1);
			newData.setState(_usgsPanel.getState());
			newData.setUSGSNo(station._stationId);
			newData.setStream(station._streamName);
			newData.setDrainageArea(station._drainageArea);
			newData.setOperator(station._agency);
			newData.setGageDatum(station._gageDatum);
			newData.setVerticalDatum(station._elevationDatum);
			newData.setCounty(ccn.getCountyName(stateCode, countyCode));
			newData.setLocation(station._stationName);
			newData.setDAUnits(station._drainageUnits);
			newData.setHUC(station._huc);
			newData.setModified(true);
		}

		return newData;
	}
	public List<Data> getDataImported()
	{
		return _dataImported;
	}
	public SspUsgsControlPanel getControlPanel()
	{
		return _usgsPanel;
	}
	public void clearPerformed()
	{
		_usgsPanel.clearTable();
	}
	/**
	 * Returns false without retrieving if the temporary file cannot be made. Otherwise it returns
	 * the control panel's result, and saveDataSets runs later from its completion callback.
	 */
	public boolean retrieveData()
	{
		try
		{
			generateTempfile();
			_usgsPanel.setFileName(getTempfile());
		}
		catch(IOException e)
		{
			LOGGER.log(Level.SEVERE, "Error in USGS Import!", e);
			return false;
		}
		return _usgsPanel.retrieveData(false);
	}

	private void generateTempfile() throws IOException
	{
		// Each call makes a new uniquely named temporary directory. deleteOnExit removes it at
		// exit only if it is empty by then.
		File tempDir = Files.createTempDirectory("SSP-USGSImport").toFile();
		_tempFile = RMAIO.concatPath(tempDir.getAbsolutePath(), "USGSImportTempDSSFile.dss");
		new HecDataManager(_tempFile); //Make an empty dss file.
		tempDir.deleteOnExit();
	}
	private String getTempfile()
	{
		return _tempFile;
	}

	private void cleanupTempfile()
	{
		// The file is closed before being deleted. A failed delete is only logged.
		new HecDataManager(_tempFile).close();
		boolean status = (new File(_tempFile)).delete();
		if(!status) LOGGER.warning("Failed to delete USGS Import Temporary DSS File!");
	}

	public void setRetrieveFlow(boolean retrieveFlow)
	{
		_usgsPanel.setRetrieveFlow(retrieveFlow);
	}

	public void setRetrieveStage(boolean retrieveStage)
	{
		_usgsPanel.setRetrieveStage(retrieveStage);
	}

	/**
	 * Passed straight to the control panel, replacing the initial mode set in buildControls.
	 */
	public void setRetrieveMode(int mode)
	{
		_usgsPanel.setRetrievalMode(mode);
	}

	/**
	 * Replaces the importer used for the study file name, write checks and Data creation.
	 */
	public void setDataImporterParent(DataImporter parent)
	{
		_parent = parent;
	}
}
