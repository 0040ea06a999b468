package hec2.ssp.commands;

import com.rma.client.Browser;
import com.rma.commands.SaveAsProjectCommand;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;

import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;

import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.VolumeFrequencyAnalysis;

import java.io.FilenameFilter;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.util.RMAFilenameFilter;
import rma.util.RMAIO;

/**
 * Extends SaveAsProjectCommand to clean up the project folders, clean up
 * the dss file and save as actions.
 *
 */
public class SSPSaveAsProjectCommand extends SaveAsProjectCommand {

	/** Create the exclude files filter. */
	protected FilenameFilter getExcludeFilter() {
		// Files with these extensions are left out of the copied project.
		RMAFilenameFilter filter = new RMAFilenameFilter(
			new String[] {"rpt", "bak", "tmp", "xml"});
		return filter;
	}

	@Override
	public void copyFinished(int totalCopied) {
		// Cleared before the base call. This method opens the project itself at the end, after the
		// DSS file and its paths have been updated.
		_openProject = false;
		super.copyFinished(totalCopied);
		String origDssPath = ((SSPProject) _origProject).getStudyDssFile();
		String origDssFilename = RMAIO.getFileFromPath(origDssPath);

		String newDssPath = ((SSPProject) _saveAsProject).getStudyDssFile();
		// The copy keeps the original DSS file name in the new directory. For example, original
		// "a/study.dss" and new "b/new.dss" give a copied path of "b/study.dss".
		String copiedDssPath = RMAIO.getDirectoryFromPath(newDssPath) +  RmaFile.separator  + origDssFilename;
		
		// close the new dss file...
		DssFileManagerImpl.getDssFileManager().close(newDssPath);
		RmaFile newDssFile = FileManagerImpl.getFileManager().getFile(newDssPath);
		
		// delete the dss file...
		deleteDssFile(newDssFile);

		// now rename the dss file name...
		DssFileManagerImpl.getDssFileManager().close(copiedDssPath);
		RmaFile copiedDssFile = FileManagerImpl.getFileManager().getFile(copiedDssPath);
		DssFileManagerImpl.getDssFileManager().close(copiedDssFile.getAbsolutePath());
		
		try {
			// Short pause after closing, before the rename. An interruption is ignored and the
			// rename goes ahead.
			Thread.sleep(500);
		} catch(InterruptedException ex) {
			// do nothing
		}
		// One retry, after deleting the target again. A second failure is only reported, and the
		// code carries on to rename records and open the project.
		if (!copiedDssFile.renameTo(newDssFile)) {
			deleteDssFile(newDssFile);
			if (!copiedDssFile.renameTo(newDssFile)) {
				System.out.println("copyFinished:failed to rename " + copiedDssFile + " to " + newDssFile);
				JOptionPane.showMessageDialog(Browser.getBrowserFrame(),
					"Failed to rename DSS file " + copiedDssFile + " to " + newDssFile,
					"Error",
					JOptionPane.ERROR_MESSAGE);
			}
		}

		// change pathname of all the dss records...
		DSSIdentifier dssId = new DSSIdentifier(newDssPath, "");
		// only scan for APart that matches the names the project
		String scanString = "A=" + _origProject.getName();
		Vector<String> origPaths = DssFileManagerImpl.getDssFileManager().searchDSSPaths(dssId, scanString);

		Vector<String> newPaths = new Vector<String>(origPaths.size());
		// A single DSSPathname is reused. Each pass parses a fresh path, so only the A part
		// changes, and origPaths and newPaths stay index-aligned for renameRecords.
		DSSPathname pathname = new DSSPathname();
		for (int i = 0; i < origPaths.size(); i++) {
			pathname.setPathname(origPaths.get(i));
			pathname.setAPart(_saveAsProject.getName());
			newPaths.add(pathname.getPathname());
		}
		
		// rename the records to reflect the path name of the new project...
		DssFileManagerImpl.getDssFileManager().renameRecords(newDssPath, origPaths, newPaths);

		// GeneralFrequency
		List<GeneralFrequencyAnalysis> genFreq = _saveAsProject.getManagerListForType(GeneralFrequencyAnalysis.class);
		// Each copied analysis is pointed at the new DSS file and saved so the change persists.
		for (int i = 0; i < genFreq.size(); i++) {
			GeneralFrequencyAnalysis gfa = genFreq.get(i);
			gfa.setOutputDssFilename(newDssPath);
			gfa.saveData();
		}

		// Volume Frequency
		List<VolumeFrequencyAnalysis> volFreq = _saveAsProject.getManagerListForType(VolumeFrequencyAnalysis.class);
		for (int i = 0; i < volFreq.size(); i++) {
			VolumeFrequencyAnalysis vfa = volFreq.get(i);
			vfa.setOutputDssFilename(newDssPath);
			vfa.saveData();
		}

		openProject();
	}

	/**
	 * Delete the dss file and check for it.
	 * @param newDssFile the dss file to delete.
	 */
	private void deleteDssFile(RmaFile newDssFile) {
		// close the file...
		DssFileManagerImpl.getDssFileManager().close(newDssFile.getAbsolutePath());
		// delete the current <new> dss file...
		if (!newDssFile.delete()) {
			System.out.println("deleteDssFile:failed to delete DSS file " + newDssFile.getAbsolutePath());
			JOptionPane.showMessageDialog(Browser.getBrowserFrame(),
				"Failed to delete DSS file " + newDssFile.getAbsolutePath(),
				"Error",
				JOptionPane.ERROR_MESSAGE);
		}
		if (newDssFile.exists()) {
			System.out.println("deleteDssFile:deleted DSS file " + newDssFile + " still exists");
			JOptionPane.showMessageDialog(Browser.getBrowserFrame(),
				"Deleted DSS file " + newDssFile.getAbsolutePath() + " still exists ",
				"Error",
				JOptionPane.ERROR_MESSAGE);
			
			// rename the file so it is clear it does not belong in the project	
			String newDssPathSave = newDssFile.getAbsolutePath().concat("-");
			RmaFile newDssFileSave = FileManagerImpl.getFileManager().getFile(newDssPathSave);
			newDssFile.renameTo(newDssFileSave);
		}
	}
}
