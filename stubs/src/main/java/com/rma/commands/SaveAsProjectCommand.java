/* Stand-in for the outside application framework (com.rma.commands), written from the program's calls. */
package com.rma.commands;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import rma.util.RMAIO;

/**
 * Copies a study to a new name and folder: every file of the study folder except those the
 * exclude filter names is copied, the study file under the new name. An empty DSS file named for
 * the new study is started, the copy is read as a study, renamed and saved, and copyFinished is
 * called, which opens it.
 */
public class SaveAsProjectCommand implements Command
{
	protected Project _origProject;
	protected Project _saveAsProject;
	/** When true, copyFinished opens the copy. */
	protected boolean _openProject = true;
	protected String _newName;
	protected String _newDescription;
	protected File _newDirectory;

	public SaveAsProjectCommand()
	{
	}

	/**
	 * Sets what to copy and where.
	 */
	public void init(Project origProject, String newName, String newDescription, File newDirectory)
	{
		_origProject = origProject;
		_newName = newName;
		_newDescription = newDescription;
		_newDirectory = newDirectory;
	}

	/**
	 * @return the filter of files not copied, or null to copy all
	 */
	protected FilenameFilter getExcludeFilter()
	{
		return null;
	}

	public boolean doCommand()
	{
		if (_origProject == null || _origProject.getProjectFile() == null || _newDirectory == null)
		{
			return false;
		}
		File srcDir = new File(_origProject.getProjectDirectory());
		File prjFile = _origProject.getProjectFile().getAbsoluteFile();
		String name = prjFile.getName();
		int dot = name.lastIndexOf('.');
		String ext = dot < 0 ? "" : name.substring(dot);
		String base = RMAIO.userNameToFileName(_newName.trim());
		_newDirectory.mkdirs();
		int copied;
		try
		{
			copied = copyDir(srcDir, _newDirectory, prjFile, getExcludeFilter());
			Files.copy(prjFile.toPath(), new File(_newDirectory, base + ext).toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			copied++;
		}
		catch (IOException ex)
		{
			Browser.getBrowser().postError("Cannot copy the study: " + ex.getMessage(), "Save As");
			return false;
		}
		File newDss = new File(_newDirectory, base + ".dss");
		try
		{
			if (!newDss.exists())
			{
				newDss.createNewFile();
			}
		}
		catch (IOException ex)
		{
			System.out.println("SaveAsProjectCommand: " + ex);
		}
		DssFileManagerImpl.getDssFileManager().close(newDss.getAbsolutePath());
		RmaFile newFile = FileManagerImpl.getFileManager().getFile(new File(_newDirectory, base + ext).getAbsolutePath());
		_saveAsProject = com.rma.factories.SaveProjectAsFactory.createProject(newFile);
		if (_saveAsProject == null || !_saveAsProject.loadProjectFile())
		{
			return false;
		}
		_saveAsProject.setName(_newName);
		if (_newDescription != null)
		{
			_saveAsProject.setDescription(_newDescription);
		}
		_saveAsProject.saveProject();
		copyFinished(copied);
		return true;
	}

	private static int copyDir(File from, File to, File skip, FilenameFilter exclude) throws IOException
	{
		int n = 0;
		File[] files = from.listFiles();
		if (files == null)
		{
			return 0;
		}
		for (File f : files)
		{
			if (f.getAbsoluteFile().equals(skip) || f.getAbsoluteFile().equals(to.getAbsoluteFile()))
			{
				continue;
			}
			if (f.isDirectory())
			{
				File d = new File(to, f.getName());
				d.mkdirs();
				n += copyDir(f, d, skip, exclude);
			}
			else if (exclude == null || !exclude.accept(from, f.getName()))
			{
				Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				n++;
			}
		}
		return n;
	}

	/**
	 * Called when the files are copied; opens the copy when _openProject is set.
	 */
	public void copyFinished(int totalCopied)
	{
		System.out.println("copyFinished: copied " + totalCopied + " files");
		if (_openProject)
		{
			openProject();
		}
	}

	/**
	 * Opens the copy as the current study.
	 */
	public void openProject()
	{
		BrowserFrame frame = Browser.getBrowserFrame();
		if (frame != null && _saveAsProject != null)
		{
			frame.projectOpen(_saveAsProject.getProjectFile().getAbsolutePath());
		}
	}
}
