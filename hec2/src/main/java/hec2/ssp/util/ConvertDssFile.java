package hec2.ssp.util;

import com.rma.io.FileManagerImpl;

import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;

import hec2.ssp.client.SSP;
import hec2.ssp.ui.AnimatedGlassPaneHandler;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import rma.swing.WindowUtilities;
import rma.util.RMAIO;

/**
 * Converts a DSS file to version 7;  If the file is not already version 7
 *
 */
public class ConvertDssFile {
	private boolean _isInteractive;
	private AnimatedGlassPaneHandler _agp;
	
	public ConvertDssFile(boolean interactive) {
		_isInteractive = interactive;
	}
	
	/**
	 * A null or empty path does nothing. Otherwise the file is converted only when
	 * needToConvertTo7 returns true.
	 */
	public void convertDssFile(String dssFile) {
		if (dssFile == null || dssFile.isEmpty())
			return;
		if (needToConvertTo7(dssFile)) {
			convertFile(dssFile);			
		}
	}

	/**
	 * Convert file; large files are converted in a background worker
	 * @param dssFile
	 */
	private void convertFile(String dssFile) {

		HecDataManager dataMgr = new HecDataManager(dssFile);
		int numberRecords = dataMgr.numberRecords();
		int status = 0;
		// Create Temp DSS File Name
		String tmpDssFile = RMAIO.getDirectoryFromPath(dssFile);
		// The temp file sits beside the original with "Tmp" appended to the base name, so
		// "flows.dss" becomes "flowsTmp.dss".
		String fname = RMAIO.getFileNameNoExtension(dssFile);
		fname = fname.concat("Tmp");
		tmpDssFile = RMAIO.concatPath(tmpDssFile, fname);
		tmpDssFile = tmpDssFile.concat(".dss");
		File tmpFile = new File(tmpDssFile);

		stringContainer sc = new stringContainer();
		// The return value is taken as whether the temp file already exists. sc receives the name
		// used by the synchronous conversion.
		boolean exists = HecDataManager.cleanDSSFileName(tmpFile.getAbsolutePath(), sc);
		// An existing temp file stops the conversion rather than being overwritten, and the
		// original is left untouched.
		if (exists) {
			String message = "Error:  " + sc.string + " already exists.\n" +
							 "Cannot convert to an existing file;  Please enter a new file name.";
			System.out.println(message);
			if (_isInteractive) {
				Window w = WindowUtilities.getSelectedWindow();
				JOptionPane.showMessageDialog(w,  message, SSP.getSsp().getAppType(), JOptionPane.WARNING_MESSAGE);
			}
			return;
		}
		
		final String filename = sc.string;
		
			final HecDSSUtilities dssUtil = new HecDSSUtilities();
			dssUtil.setDSSFileName(dssFile);
			// Files of 1000 or more records convert on a SwingWorker behind an animated wait pane.
			// Smaller ones convert on the calling thread.
			if (numberRecords >= 1000 && _isInteractive) {
				Window w = WindowUtilities.getSelectedWindow();
				if (w instanceof JFrame) {
					_agp = new AnimatedGlassPaneHandler((JFrame)w);
					_agp.setMessage("Convering DSS file to 7...");
					_agp.enableAnimatedWaitGlassPane();			
				}
				SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {			
					@Override
					public Object doInBackground() {
						int status = dssUtil.convertVersion(tmpFile.getAbsolutePath());
						if(status == 0) {
							nameFileBackToOriginal(tmpFile.getAbsolutePath(), dssFile);
						}
						return null;
					}
					// done() runs on the event dispatch thread after doInBackground ends, so the
					// wait pane is removed whether or not the conversion succeeded.
					@Override
					protected void done() {
						super.done();
						if(_agp != null) {
							_agp.disableAnimatedWaitGlassPane();
						}
					}

				};  

				sw.execute();
			} else {
				HecDSSUtilities.zset("SIZE", "", numberRecords);
				status = dssUtil.convertVersion(filename);
				// Only status 0 leads to the rename. On any other status both files keep their
				// names.
				if (status == 0) {
					nameFileBackToOriginal(tmpDssFile, dssFile);
				}
			}

	}

	/**
	 * This function is called after a DSS file has been converted to give the new DSS file the
	 * name of the old DSS file and the old DSS file a ".6" extension 
	 * @param tmpDssFile
	 * @param dssFile
	 */
	protected void nameFileBackToOriginal(String tmpDssFile, String dssFile) {
		// Both files are closed in the DSS library before they are moved on disk.
		HecDataManager.close(tmpDssFile, true);
		HecDataManager.close(dssFile, true);
		// rename the old dss file by adding a ".6" extension
		String dssFile6 = dssFile.concat(".6");
		Path dssFile6Path = Paths.get(dssFile6);
		Path dssFilePath = Paths.get(dssFile);
		try {
			// The original is moved aside first, replacing any existing ".6" file. If that fails,
			// the method returns and the converted data stays in the temp file.
			Files.move(dssFilePath, dssFile6Path,  StandardCopyOption.REPLACE_EXISTING);
		} catch(Exception e) {
			System.out.println("nameFileBackToOriginal:error moving original DSS " + e);
			return;
		}
		// Rename the newly created file to the name of the original file
		Path tmpDssFilePath = Paths.get(tmpDssFile);
		try {
			// If this move fails, the original data exists only under the ".6" name and the
			// converted data remains in the temp file.
			Files.move(tmpDssFilePath, dssFilePath,  StandardCopyOption.REPLACE_EXISTING);
		} catch(Exception e) {
			System.out.println("nameFileBackToOriginal:error moving new DSS to original " + e);
		}
	}


	
	/**
	 * Returns true when the library version is below 7 or equals 60000, or when the file does not
	 * exist. It returns false only for an existing file of version 7 or later.
	 */
	public boolean needToConvertTo7(String dssFile) {
		int ver = Heclib.getLibraryVersion();
		if(ver < 7 || ver == 60000) 
			return true;
		FileManagerImpl fmi = FileManagerImpl.getFileManager();
		if (!fmi.fileExists(dssFile)) 
			return true;
		int version = HecDataManager.getDssFileVersion(dssFile);
		if (version >= 7) return false;
		return true;
	}
	
	
	/**
	 * Main method for running the conversion from a simple frame, for testing purposes only.
	 */
	public static void main(String[] args) {
		
		JFrame frame = new JFrame();
		frame.setSize(500, 500);

		// button used to trigger event
		final JButton btn = new JButton("Convert");
		frame.add(btn);
		btn.addActionListener( e -> ConvertDssFile.doConvert() );
		frame.setVisible(true);

	}
	
	private static void doConvert()  {
		ConvertDssFile cdf = new ConvertDssFile(true);
		cdf.convertDssFile("D:\\SSP\\examples\\SSP_Examples\\SSP_EXAMPLES-.dss");
	}

}
