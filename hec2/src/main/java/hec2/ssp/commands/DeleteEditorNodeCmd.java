/*
 * Deletes an analysis or data manager, then removes what belongs to it from the project's study
 * DSS file and the report directory. Data managers have their records found from their own study
 * DSS path. Other managers have their records found by F-part prefixes looked up for their class,
 * each prefix joined with the upper-cased manager name. Matches that belong to same-type managers
 * with longer names are dropped before deletion. Failures from records and files are gathered as
 * strings and shown together in one dialog.
 */
package hec2.ssp.commands;

import com.rma.commands.DeleteManagerCmd;
import com.rma.io.DssFileManager;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Manager;

import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;

import hec2.ssp.model.AnalysisTypesDssTable;
import hec2.ssp.model.Data;
import hec2.ssp.model.SSPAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.SSPUnsuccessfulActionHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import rma.util.OxfordCommaStringCollector;
import rma.util.RMAIO;

/**
 * Command to delete an editor node and any data in the DSS file.
 *
 */
public class DeleteEditorNodeCmd extends DeleteManagerCmd {

	/**
	 * Boolean.getBoolean is true only when the system property DebugDeleteEditorNodeCmd is set to
	 * "true", ignoring case.
	 */
	public static final boolean DEBUG = Boolean.getBoolean("DebugDeleteEditorNodeCmd");

	/** Constructor. */
	public DeleteEditorNodeCmd(Manager mgr) {
		super(mgr);
	}
	
	/** Added cleanup to remove DSS paths and files related to the analysis. */
	protected void postDeleteCleanup()
	{
		// Records are removed before report files, and both steps always run. Their failures are
		// merged so that one dialog lists everything left behind; if neither step fails, no dialog
		// appears.
		List<String> unsuccessfullyDeletedRecords = deleteRecords();
		List<String> unsuccessfullyDeletedFiles = deleteFiles();
		List<String> unsuccessfullyDeleted = Stream.concat(unsuccessfullyDeletedRecords.stream(),
				unsuccessfullyDeletedFiles.stream()).collect(Collectors.toList());
		
		if(unsuccessfullyDeleted.size() > 0){
			SSPUnsuccessfulActionHandler unsuccessfulActionHandler = new SSPUnsuccessfulActionHandler();
			unsuccessfulActionHandler.displayDeletionFailure(unsuccessfullyDeleted);
		}
		
		
	}
	
	private List<String> deleteRecords()
	{
		DssFileManager dssFileManager = DssFileManagerImpl.getDssFileManager();
		String fileName = ((SSPProject) SSPProject.getCurrentProject()).getStudyDssFile();
		// Class.toString yields "class " followed by the fully qualified class name, and that
		// string is the key used to look up the F-part prefixes.
		String analysisType = super._mgr.getClass().toString();
		String analysisName = super._mgr.getName().toUpperCase();
		
		String[] possibleFParts = AnalysisTypesDssTable.getDssTypeStr(analysisType);
		List<String> unsuccessfullyDeletedRecords = Collections.emptyList();
		// Data managers take precedence: their records come only from their study DSS path, and
		// the F-part table is not used even when it has an entry.
		if(_mgr instanceof Data)
		{
			
	        Vector<String> dataPathNames = getDataPathNames(((Data)_mgr).getStudyDSSPath());
			// A nonzero return counts as failure, and the whole batch is then reported as one
			// comma-joined entry with no per-path detail.
			int delete = dssFileManager.delete(fileName, dataPathNames);
			
			if(delete != 0)
			{
				String failedDataPaths = (String) dataPathNames.stream()
						.collect(OxfordCommaStringCollector.joining(","));
				unsuccessfullyDeletedRecords = new ArrayList<>();
				unsuccessfullyDeletedRecords.add(failedDataPaths);
			}
		} else if(possibleFParts != null)
		{
			// For each prefix, the study file is searched for matches, prefixes with no matches
			// are skipped, deletion is attempted, and only failed batches are kept, each joined
			// into one string. If the class has no table entry (null), no records are touched and
			// the returned list stays empty.
			unsuccessfullyDeletedRecords = Arrays.stream(possibleFParts).map(fPart -> fPart + analysisName)
					.map(this::getPathNames).filter(pathNames -> pathNames.size() > 0)
					.filter(pathNames -> dssFileManager.delete(fileName, pathNames) != 0).
					map(pathNames -> (String) pathNames.stream().collect(OxfordCommaStringCollector.joining(",")))
					.collect(Collectors.toList());

		}
		
		return unsuccessfullyDeletedRecords;
	}
	
	private List<String> deleteFiles()
	{
		List<String> unsuccessfullyDeletedFiles = Collections.emptyList();
		if(_mgr instanceof SSPAnalysis)
		{
			SSPAnalysis analysis = (SSPAnalysis) _mgr;
			// Report files live in the same directory as the report file.
			String dir = new File(analysis.getReportFileName()).getParent();
			RmaFile origDir = FileManagerImpl.getFileManager().getFile(dir);
			if(origDir != null && origDir.exists()) {
				// Every file in that directory whose name starts with the file-name form of the
				// manager name is deleted, and the names of those that fail are collected. The
				// directory is deleted afterwards, and if that fails a "Directory ..." entry is
				// added.
				String origName = RMAIO.userNameToFileName(_mgr.getName());
				
				File[] files = origDir.listFiles();
				unsuccessfullyDeletedFiles = Arrays.stream(files).filter(file -> file.getName().startsWith(origName))
						.filter(file -> !file.delete()).map(file -> file.getName())
						.collect(Collectors.toList());
				
				boolean success = origDir.delete();
				if(!success)
					unsuccessfullyDeletedFiles.add("Directory " + origDir.getName());
			}
		}
		
		return unsuccessfullyDeletedFiles;
	}
	
	private Vector<String> getPathNames(String path)
	{
		String fileName = ((SSPProject) SSPProject.getCurrentProject()).getStudyDssFile();
		DSSIdentifier identifier = new DSSIdentifier(fileName);
		DssFileManager dssFileManager = DssFileManagerImpl.getDssFileManager();
		// Every part is wildcarded except the last pattern, which requires the F part to begin
		// with path. That prefix match also catches managers with longer names, so the next call
		// trims those records out.
		Vector<String> dssPaths = dssFileManager.searchDSSPaths(identifier, "*",
				"*", "*", "*", "*", path+"*");
		removeRecordsOfLongerNames(dssPaths, path, _mgr, _mgr.getName());
		
		if(DEBUG)
			System.out.println("For path " + path + ", found paths " + dssPaths + " to delete.");
		
		return dssPaths;
	}

	/**
	 * The F-part prefix found for a manager named name also matches the records of another
	 * manager of its type whose name begins with that name ("X1" and "X10"); those are removed
	 * from dssPaths, so they are kept in the file.
	 */
	static void removeRecordsOfLongerNames(Vector<String> dssPaths, String path, Manager mgr, String name)
	{
		// Example: deleting X1 when X10 of the same type exists. Here path ends in X1, other is
		// X10 and its suffix is "0", so records whose upper-cased F part starts with path + "0"
		// (X10's records) leave the delete list. Managers whose names are the same length or
		// shorter are never checked.
		String upperName = name.toUpperCase();
		SSPProject.getCurrentProject().getManagerProxyListForType(mgr.getClass()).stream()
				.map(proxy -> proxy.getName().toUpperCase()).filter(other -> other.length() > upperName.length() && other.startsWith(upperName))
				.forEach(other -> dssPaths.removeIf(p -> new DSSPathname(p).getFPart().toUpperCase().startsWith(path + other.substring(upperName.length()))));
	}

	private Vector<String> getDataPathNames(String dataPath)
	{
		String fileName = ((SSPProject) SSPProject.getCurrentProject()).getStudyDssFile();
		// The identifier pairs the study file with the Data manager's own path, so the search
		// returns the records that match that path.
		DSSIdentifier identifier = new DSSIdentifier(fileName,dataPath);
		DssFileManager dssFileManager = DssFileManagerImpl.getDssFileManager();

		return dssFileManager.searchDSSPaths(identifier);
	}

}
