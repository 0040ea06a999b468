/*
 * Extends the browser project to set up an SSP study. A static block maps each analysis model
 * class to its tree node class, addNewObjectFactories and addContainerNodes register the creation
 * factories and tree containers, and loadProjectFile makes sure one base Map and one DataStore
 * manager exist once the base class has read the project file. Data managers share the DataStore's
 * file: their proxies are pointed at it, createManager reuses or adds them in the store, and
 * deleting one keeps the file. Reading rejects studies stamped with a newer SspVersion than the
 * running program, and proxies without a usable file are dropped and reported together after
 * loading, while writing stamps the current version.
 */
package hec2.ssp.model;

import com.google.common.flogger.FluentLogger;
import com.rma.client.Browser;
import com.rma.client.BrowserProject;
import com.rma.event.ProjectOpenVetoException;
import com.rma.factories.NewObjectFactoryList;
import com.rma.factories.ProjectNodeFactory;
import com.rma.factories.SaveManagerAsFactory;
import com.rma.io.FileManager;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.message.Message;
import com.rma.model.Manager;
import com.rma.model.ManagerProxy;

import hec2.ssp.client.SSP;
import hec2.ssp.commands.SaveDataAsCmd;
import hec2.ssp.factories.NewBullentin17BFactory;
import hec2.ssp.factories.NewCoincidentAnalysisFactory;
import hec2.ssp.factories.NewDataFactory;
import hec2.ssp.factory.NewBalancedHydrographFactory;
import hec2.ssp.factory.NewCoincidentFrequencyAnalysisFactory;
import hec2.ssp.factory.NewCorrelationAnalysisFactory;
import hec2.ssp.factory.NewCurveCombinationAnalysisFactory;
import hec2.ssp.factory.NewDistributionFittingAnalysisFactory;
import hec2.ssp.factory.NewDurationAnalysisFactory;
import hec2.ssp.factory.NewGeneralFrequencyFactory;
import hec2.ssp.factory.NewMixedPopulationFactory;
import hec2.ssp.factory.NewRecordExtAnalysisFactory;
import hec2.ssp.factory.NewVolumnFrequencyFactory;
import hec2.ssp.ui.AnalysesContainerNode;
import hec2.ssp.ui.BalancedHydrographAnalysisContainerNode;
import hec2.ssp.ui.BalancedHydrographNode;
import hec2.ssp.ui.Bullentin17BNode;
import hec2.ssp.ui.Bullentin17bContainerNode;
import hec2.ssp.ui.CoincidentFrequencyAnalysisConatainerNode;
import hec2.ssp.ui.CoincidentFrequencyAnalysisNode;
import hec2.ssp.ui.CoincidentNode;
import hec2.ssp.ui.CurveCombinationAnalysisContainerNode;
import hec2.ssp.ui.CurveCombinationAnalysisNode;
import hec2.ssp.ui.DataContainerNode;
import hec2.ssp.ui.DataNode;
import hec2.ssp.ui.DistributionFittingAnalysisContainerNode;
import hec2.ssp.ui.DistributionFittingNode;
import hec2.ssp.ui.DurationAnalysisContainerNode;
import hec2.ssp.ui.DurationAnalysisNode;
import hec2.ssp.ui.FFANode;
import hec2.ssp.ui.GeneralAnalysisContainerNode;
import hec2.ssp.ui.GeneralFrequencyNode;
import hec2.ssp.ui.MapContainerNode;
import hec2.ssp.ui.MapFactory;
import hec2.ssp.ui.MapNode;
import hec2.ssp.ui.MixedPopulationAnalysisContainerNode;
import hec2.ssp.ui.MixedPopulationNode;
import hec2.ssp.ui.RecordExtAnalysisContainerNode;
import hec2.ssp.ui.VolumeAnalysisContainerNode;
import hec2.ssp.ui.VolumeFrequencyNode;
import hec2.ssp.ui.correlation.CorrelationAnalysisContainerNode;
import hec2.ssp.ui.correlation.CorrelationAnalysisNode;
import hec2.ssp.ui.recordExt.RecordExtensionNode;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.JMenuItem;

import rma.util.RMAIO;

/**
 * SSPProject: The project keeps track of the location of all of the ouput files, instantiates the factories and the treeNodes.
 */
@SuppressWarnings("serial")
public class SSPProject extends BrowserProject {


	static{
		// Runs once when the class loads, before any project is opened, so the node factory
		// already knows which tree node class to build for each model class when managers are
		// read.
		ProjectNodeFactory.addObjectToNodeMapping(FFAAnalysis.class, FFANode.class);
		ProjectNodeFactory.addObjectToNodeMapping(GeneralFrequencyAnalysis.class, GeneralFrequencyNode.class);
		ProjectNodeFactory.addObjectToNodeMapping(VolumeFrequencyAnalysis.class, VolumeFrequencyNode.class);
		ProjectNodeFactory.addObjectToNodeMapping(DurationAnalysis.class, DurationAnalysisNode.class);
		ProjectNodeFactory.addObjectToNodeMapping(CoincidentFrequencyAnalysis.class, CoincidentFrequencyAnalysisNode.class);
		ProjectNodeFactory.addObjectToNodeMapping(CurveCombinationAnalysis.class, CurveCombinationAnalysisNode.class);
		ProjectNodeFactory.addObjectToNodeMapping(Data.class, DataNode.class);
		ProjectNodeFactory.addObjectToNodeMapping(CoincidentAnalysis.class, CoincidentNode.class);
		ProjectNodeFactory.addObjectToNodeMapping(Bulletin17BAnalysis.class, Bullentin17BNode.class);
		ProjectNodeFactory.addObjectToNodeMapping(BalancedHydrographAnalysis.class, BalancedHydrographNode.class);
		ProjectNodeFactory.addObjectToNodeMapping(MixedPopulationAnalysis.class, MixedPopulationNode.class);
		ProjectNodeFactory.addObjectToNodeMapping(Map.class, MapNode.class);
		ProjectNodeFactory.addObjectToNodeMapping(DistributionFittingAnalysis.class, DistributionFittingNode.class);
		ProjectNodeFactory.addObjectToNodeMapping(CorrelationAnalysis.class, CorrelationAnalysisNode.class);
		ProjectNodeFactory.addObjectToNodeMapping(RecordExtensionAnalysis.class, RecordExtensionNode.class);
		
		// Save As for a Data manager is routed to SaveDataAsCmd by class name.
		SaveManagerAsFactory.addMapping(Data.class, SaveDataAsCmd.class.getName());
	}

	/**
	 * The help menu item for HEC-SSP
	 */
	private static JMenuItem _sspHelpMenu; 
	
	/**
	 * Cached DataStore manager, set by createDataStore or getDataStore; it stays null until one of
	 * them runs.
	 */
	private DataStore _dataStore;
	private MapContainerNode _sspMapContainerNode;
	/**
	 * Starts at 2.2, is replaced by the SspVersion line when a project file is read, and is set to
	 * the running program's version whenever the project is written.
	 */
	private double _version = 2.2; // version of the project
	/**
	 * Stays null until addManagerProxy rejects a proxy; each rejected manager adds one line, and
	 * loadProjectFile reports the text and then resets it to null.
	 */
	private StringBuilder _mgrsRemoved;
	private FluentLogger _logger = FluentLogger.forEnclosingClass();
	public SSPProject(RmaFile prjFile) {
		super(prjFile);
	}
	
	/**
	 * The base maps and the data store are created only after the base load succeeds, so managers
	 * read from the project file are found first and are not created twice.
	 */
	@Override
	public boolean loadProjectFile() {
		boolean rv =  super.loadProjectFile();

		if(rv) {
			createBaseMap(); // create if first time or when read
			createDataStore(); // create if first time or when read
			// A non-null buffer means at least one manager proxy was dropped while the file was
			// read.
			if(_mgrsRemoved != null) {
				_mgrsRemoved.append(SSPI18n.getI18n("Study.Msg.ManagerRemovedFromStudy").getText());
				String msg = _mgrsRemoved.toString();
				String title = SSPI18n.getI18n("Study.Msg.ManagerRemoved.Title").getText();
				if(Browser.getBrowserFrame() != null) {
					// With a frame open, the user is shown the error and a save is queued on the
					// event thread, so the project file no longer lists the dropped managers;
					// without a frame, the message is only logged.
					Browser.getBrowser().postError(msg, title);
					// resave file
					EventQueue.invokeLater(() -> saveProject());
				}
				else {
					_logger.atInfo().log(msg);
				}
				_mgrsRemoved = null;
			}
		}
		return rv;
	}

	/**
	 * Creates the dataStore if it does not already exist
	 * @return the datastore has been created
	 */
	public DataStore createDataStore() {
		// Reuses the first existing DataStore manager; a new one is created only when none is
		// registered.
		List l = getManagerListForType(DataStore.class);
		if(l.size() == 0){
			String name = SSPI18n.getI18n("DataStore.Name").getText();
			_dataStore = (DataStore)createManager(DataStore.class.getName(), name, "");
			FileManager fm = FileManagerImpl.getFileManager();
			String path = getProjectDirectory();
			// The file path is the project directory followed directly by the localized
			// "DataStore.File" text, with no separator added here.
			path += SSPI18n.getI18n("DataStore.File").getText();
			RmaFile file = fm.getFile(path);
			// Parent directories are created first so that reading and later saving have a folder
			// to work in.
			file.getParentFile().mkdirs();
			_dataStore.setFile(file);
			_dataStore.readData();

			addManager(_dataStore);
			return _dataStore;
		}
		else{
			// When several DataStore managers exist, only the first in the list is used and
			// cached.
			_dataStore = (DataStore)l.get(0);
			return _dataStore;
		}
	}
	/**
	 * Creates the mapMgr if it does not already exist
	 * @return the mapMgr has been created
	 */
	public Map createBaseMap() {
		// Returns the first Map manager if one exists; otherwise it creates one named with the
		// same localized text as the data store, which is the name getBaseMap looks up.
		List l = getManagerListForType(Map.class);
		if(l.size() == 0){
			String name = SSPI18n.getI18n("DataStore.Name").getText();
			Map map = (Map)createManager(Map.class.getName(), name, "");
			FileManager fm = FileManagerImpl.getFileManager();
			String path = getProjectDirectory() + RmaFile.separator;
			path += RMAIO.userNameToFileName(name) + "." + 
					SSPI18n.getI18n("Map.Extension").getText();
			RmaFile file = fm.getFile(path);
			file.getParentFile().mkdirs();
			map.setFile(file);
			// An existing map file is read; a new study instead starts with the default map list.
			if(file.exists()) {
				map.readData(); 
			} else {
				map.setMapsList(getDefaultMaps());
			}
			addManager(map);
			return map;
		}
		else {
			 return (Map)l.get(0);
		}
	}
	
	/**
	 * Creates the PlotProbLines Manager if it does not already exist
	 * @return the PlotProbLinesMgr
	 */
	public PlotProbLinesMgr createPlotProbLinesManager() {
		// Follows the same pattern as createBaseMap: reuse the first manager, or create one, read
		// its file if it is present, and otherwise fill in the defaults.
		List<PlotProbLinesMgr> l = getManagerListForType(PlotProbLinesMgr.class);
		if(l.size() == 0){
			String name = SSPI18n.getI18n("PlotProbLines.Mgr.Name").getText();
			PlotProbLinesMgr mgr = (PlotProbLinesMgr)createManager(PlotProbLinesMgr.class.getName(), name, "");
			FileManager fm = FileManagerImpl.getFileManager();
			String path = getProjectDirectory() + RmaFile.separator;
			path += RMAIO.userNameToFileName(name) + "." + 
					SSPI18n.getI18n("PlotProbLines.Mgr.Ext").getText();
			RmaFile file = fm.getFile(path);
			file.getParentFile().mkdirs();
			mgr.setFile(file);
			if(file.exists()) {
				mgr.readData(); 
			} 
			else {
				mgr.createDefaults();
			}
			addManager(mgr);
			return mgr;
		}
		else {
			 return l.get(0);
		}
	}
	
	
	/**
	 * Registers one creation factory per manager type in the shared NewObjectFactoryList.
	 */
	protected void addNewObjectFactories(){
		NewObjectFactoryList.addNewObjectFactory(new NewBullentin17BFactory());
		NewObjectFactoryList.addNewObjectFactory(new NewGeneralFrequencyFactory());
		NewObjectFactoryList.addNewObjectFactory(new NewVolumnFrequencyFactory());
		NewObjectFactoryList.addNewObjectFactory(new NewDurationAnalysisFactory());
		NewObjectFactoryList.addNewObjectFactory(new NewCoincidentFrequencyAnalysisFactory());
		NewObjectFactoryList.addNewObjectFactory(new NewCoincidentAnalysisFactory());
		NewObjectFactoryList.addNewObjectFactory(new NewCurveCombinationAnalysisFactory());
		NewObjectFactoryList.addNewObjectFactory(new NewDataFactory());
		NewObjectFactoryList.addNewObjectFactory(new MapFactory());
		NewObjectFactoryList.addNewObjectFactory(new NewBalancedHydrographFactory());
		NewObjectFactoryList.addNewObjectFactory(new NewMixedPopulationFactory());
		NewObjectFactoryList.addNewObjectFactory(new NewDistributionFittingAnalysisFactory());
		NewObjectFactoryList.addNewObjectFactory(new NewCorrelationAnalysisFactory());
		NewObjectFactoryList.addNewObjectFactory(new NewRecordExtAnalysisFactory());
	}

	/**
	 * Builds the study tree: each analysis container is added as a child of the analyses node and
	 * is also registered with addContainer, and the analyses node is registered after its
	 * children, followed by the data and map containers.
	 */
	protected void addContainerNodes(){
		AnalysesContainerNode acn = new AnalysesContainerNode();
		Bullentin17bContainerNode b17bNode = new Bullentin17bContainerNode();
		acn.add(b17bNode);
		addContainer(b17bNode);
		GeneralAnalysisContainerNode gfaNode = new GeneralAnalysisContainerNode();
		acn.add(gfaNode);
		addContainer(gfaNode);
		VolumeAnalysisContainerNode vfaNode = new VolumeAnalysisContainerNode();
		acn.add(vfaNode);
		addContainer(vfaNode);
		DurationAnalysisContainerNode daNode = new DurationAnalysisContainerNode();
		acn.add(daNode);
		addContainer(daNode);
		CoincidentFrequencyAnalysisConatainerNode cfaNode = new CoincidentFrequencyAnalysisConatainerNode();
		acn.add(cfaNode);
		addContainer(cfaNode);
		CurveCombinationAnalysisContainerNode ccaNode = new CurveCombinationAnalysisContainerNode();
		acn.add(ccaNode);
		addContainer(ccaNode);
		BalancedHydrographAnalysisContainerNode bhaNode = new BalancedHydrographAnalysisContainerNode();
		acn.add(bhaNode);
		addContainer(bhaNode);
		DistributionFittingAnalysisContainerNode dfaNode = new DistributionFittingAnalysisContainerNode();
		acn.add(dfaNode);
		addContainer(dfaNode);
		MixedPopulationAnalysisContainerNode mpaNode = new MixedPopulationAnalysisContainerNode();
		acn.add(mpaNode);
		addContainer(mpaNode);
		CorrelationAnalysisContainerNode caNode = new CorrelationAnalysisContainerNode();
		acn.add(caNode);
		addContainer(caNode);
		
		RecordExtAnalysisContainerNode reNode = new RecordExtAnalysisContainerNode();
		acn.add(reNode);
		addContainer(reNode);
				
		addContainer(acn);

		addContainer(new DataContainerNode());
		// The map container is kept in a field so getSspMapContainerNode can return it; it is null
		// until this method runs.
		_sspMapContainerNode = new MapContainerNode();
		addContainer(_sspMapContainerNode);
	}

	
	/**
	 * Attempts to get the dataStore and if is null, then will create it
	 */
	public DataStore getDataStore(){
		// Lazily resolves the data store: it returns the cache, then the first registered
		// DataStore, and creates one only when there is none.
		if(_dataStore != null) {
			return _dataStore;
		} else {
			List l = getManagerListForType(DataStore.class);
			if(l.size() == 0) {
				return createDataStore();
			} else {
				_dataStore = (DataStore)l.get(0);
				return _dataStore;
			}
		}
	}
	
	/**
	 * Points the proxy of a Data manager at the data store file
	 * @return false for Data managers, otherwise the result of the base class
	 */
	@Override
	protected boolean getManagerFile(ManagerProxy proxy, String dataPath) {
		// Data managers have no file of their own, so their proxy is pointed at the DataStore
		// file, and false is returned instead of the base lookup result.
		if(Data.class.getName().equals(proxy.getClassName())) {
			
			// The modified flag is captured first and cleared again afterwards if it was clear, so
			// repointing the file alone does not leave the proxy marked as changed.
			boolean modified = proxy.isModified();
			
			proxy.setFile(getDataStore().getFile());
			
			if(!modified)
				proxy.setModified(false);
			return false;
		}
		return super.getManagerFile(proxy, dataPath);
	}

	
	/**
	 * For Data, a manager that already has the same name in the data store is returned as is; only
	 * a missing name creates a new manager, which is then added to the store, so duplicate names
	 * never produce two entries.
	 */
	@Override
	public Manager createManager(String mgrClass, String name, String description) {
		if(Data.class.getName().equals(mgrClass)) {
			DataStore ds = getDataStore();
			Data mgr = ds.getData(name);
			if(mgr == null) {
				mgr = (Data)super.createManager(mgrClass, name, description);
				ds.addData(mgr);
			}
			return mgr;
		}
		else 	
			return super.createManager(mgrClass, name, description);
	}

	/**
	 * The Data entry is taken out of the data store only when the base removal succeeds; a failed
	 * removal leaves both untouched and returns false.
	 */
	@Override
	public boolean removeManager(Manager mgr){
		if(super.removeManager(mgr)){
			if(mgr instanceof Data){
				DataStore ds = getDataStore();
				ds.removeData((Data)mgr);
			}
			return true;
		}
		return false;
	}

	/**
	 * Deleting a Data manager must not delete its file, because that file is the shared DataStore
	 * file.
	 */
	@Override
	public boolean removeFileOnDelete(Manager mgr){
		if(mgr instanceof Data)
			return false;
		return super.removeFileOnDelete(mgr);
	}

	/**
	 * Built from the project directory, a separator, the project name converted by
	 * RMAIO.userNameToFileName, and ".dss".
	 */
	public String getStudyDssFile(){
		return getProjectDirectory() + RmaFile.separator + RMAIO.userNameToFileName(
				getName()) + ".dss";
	}
	
	/**
	 * Looks up the Map manager by the same localized name that createBaseMap gives it, so a map
	 * with any other name is not returned.
	 */
	public Map getBaseMap() {
		String name = SSPI18n.getI18n("DataStore.Name").getText();
		return (Map)getManager(name, Map.class);
	}
	
	public MapContainerNode getSspMapContainerNode() {
		return _sspMapContainerNode;
	}

	@Override
	protected boolean parseProjectFileLine(String line, BufferedReader reader) 
				throws IOException {
		String type = RMAIO.getType(line, "="); // $NON-NLS-1$
		String param = RMAIO.getParam(line, "="); //$NON-NLS-1$
		// The key is matched without regard to case, so "sspversion=2.5" is also handled here.
		if("SspVersion".equalsIgnoreCase(type)) { //$NON-NLS-1$
			_version = RMAIO.parseDouble(param);
			// For example, a file stamped 3.0 opened by a program reporting 2.5 adds a red message
			// and throws ProjectOpenVetoException, which stops the open; an equal or older stamp
			// is accepted.
			if(SSP.getSspVersion() < _version) {
				String msg = SSPI18n.getI18n("Study.Msg.IncompatibleVersion").format(
						param, SSP.getSspVersion());
				System.out.println(msg);
				getMessageTaker().addMessage(new Message(msg, Color.RED));
				throw new ProjectOpenVetoException(msg);
			}
			return true;
		}
		return super.parseProjectFileLine(line, reader);
	}
	
	@Override
	protected boolean writeProject(BufferedWriter writer) {
		// The version line is written before the base class writes the rest of the file.
		RMAIO.fout(writer, "SspVersion=" + SSP.getSspVersion());
		_version = SSP.getSspVersion();
		return super.writeProject(writer);
	}

	public double getProjectVersion() {
		// A stored version below 2.2 is reported as the running program's version, so a file read
		// as 2.0 returns SSP.getSspVersion() and not 2.0.
		if(_version < 2.2)
			return SSP.getSspVersion();
		return _version;
	}
	
	@Override
	public void addManagerProxy(ManagerProxy proxy) {
		if(proxy == null) {
			return;
		}
		RmaFile file = proxy.getFile();
		// A proxy without a file is never added; it is only recorded for the removal message shown
		// after loading.
		if(file == null) {
			if(_mgrsRemoved == null) {
				_mgrsRemoved = new StringBuilder();
			}
			_mgrsRemoved.append(getManagerRemovedMsg(proxy));
			_mgrsRemoved.append("\n");
			
		} else {
		
			// The extension is removed by cutting at the last dot, so "flow.dat" becomes "flow"
			// and ".dat" becomes an empty name.
			String name = file.getName();
			int idx = name.lastIndexOf('.');
			if(idx > -1) {
				name = name.substring(0, idx);
			}
			if(name.isEmpty()) {
				if(_mgrsRemoved == null) {
					_mgrsRemoved = new StringBuilder();
				}
				_mgrsRemoved.append(getManagerRemovedMsg(proxy));
				_mgrsRemoved.append("\n");
				
				// A file whose base name is empty is deleted from disk when it exists, and its
				// manager is recorded as removed.
				if(file.exists()) {
					file.delete();
				}
				
			} else {
				super.addManagerProxy(proxy);
			}
		}
	}

	/**
	 * The message names the analysis type for the proxy's class, which is empty when the class is
	 * not an SspAnalysisType, together with the manager's name.
	 */
	private static String getManagerRemovedMsg(ManagerProxy proxy) {
		String msg = SSPI18n.getI18n("Study.Msg.ManagerRemoved").format(SspAnalysisType.getTypeForClassname(
				proxy.getClassName()), proxy.getName());
		return msg;
	}

	// never prompts the user for a file
	protected RmaFile askUserForFile(String prjDir, String mgr) {
		return null;
	}
}
