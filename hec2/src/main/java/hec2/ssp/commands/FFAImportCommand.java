package hec2.ssp.commands;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import com.rma.commands.Command;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Manager;
import com.rma.model.Project;
import com.rma.ui.ManagerNode;

import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.fileimport.ffa.FFAFileParser;
import hec2.ssp.util.SSPI18n;

import javax.swing.tree.MutableTreeNode;

import rma.util.RMAIO;

/**
 * Imports a flood frequency (FFA) input file as a new Bulletin 17B analysis of the project. The
 * analysis is named after the file, filled from the file's settings, saved and added to the
 * project.
 */
public class FFAImportCommand implements Command
{
	private final Project _project;
	private final RmaFile _ffaFile;
	private Bulletin17BAnalysis _analysis;

	/**
	 * Constructor.
	 * @param project the project
	 * @param ffaFile the FFA file to import
	 */
	public FFAImportCommand(Project project, RmaFile ffaFile)
	{
		_project = project;
		_ffaFile = ffaFile;
	}

	public boolean doCommand()
	{
		if (_project == null || _ffaFile == null || !_ffaFile.exists())
		{
			return false;
		}
		String name = getUniqueName(RMAIO.getFileNameNoExtension(_ffaFile.getName()));
		String desc = SSPI18n.getI18n("ImportFfa.Bull17b.File.Desc").format(_ffaFile.getAbsolutePath());
		RmaFile dir = FileManagerImpl.getFileManager().getFile(_project.getProjectDirectory());
		NewBullentin17bCommand cmd = new NewBullentin17bCommand(_project, name, desc, dir, false);
		if (!cmd.doCommand() || !(cmd.getManager() instanceof Bulletin17BAnalysis))
		{
			return false;
		}
		Bulletin17BAnalysis analysis = (Bulletin17BAnalysis) cmd.getManager();
		try
		{
			new FFAFileParser().parseInto(_ffaFile, analysis);
		}
		catch (RuntimeException e)
		{
			// A file the parser cannot read gives no analysis.
			System.out.println("FFAImportCommand:cannot import " + _ffaFile.getAbsolutePath() + " Error:" + e);
			return false;
		}
		analysis.saveData();
		_project.addManager(analysis);
		_analysis = analysis;
		displayManager(analysis);
		return true;
	}

	/**
	 * Opens the editor of the new analysis's tree node.
	 */
	private static void displayManager(Manager manager)
	{
		BrowserFrame frame = Browser.getBrowserFrame();
		if (frame == null || frame.getProjectTree() == null)
		{
			return;
		}
		MutableTreeNode node = frame.getProjectTree().getNodeForManager(manager);
		if (node instanceof ManagerNode)
		{
			((ManagerNode) node).editManager();
		}
	}

	/**
	 * The name, or the name followed by the first free number when a Bulletin 17B analysis of that
	 * name exists.
	 */
	private String getUniqueName(String base)
	{
		String name = base;
		int i = 2;
		while (_project.getManager(name, Bulletin17BAnalysis.class) != null)
		{
			name = base + " " + i++;
		}
		return name;
	}

	/**
	 * @return the imported analysis, or null when the import failed
	 */
	public Manager getManager()
	{
		return _analysis;
	}
}
