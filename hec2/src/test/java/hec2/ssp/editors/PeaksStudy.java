package hec2.ssp.editors;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.client.Browser;
import com.rma.commands.CommandManager;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;

import hec.lang.NamedType;

import hec2.gfa.model.DssSeries;
import hec2.ssp.commands.NewDataCommand;
import hec2.ssp.factories.NewSSPProjectFactory;
import hec2.ssp.model.Data;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.SSPProject;

import java.io.File;
import java.nio.file.Path;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

/**
 * Set-up shared by the editor job tests: a saved study with a data set of annual peaks, and new
 * analyses made through their editors as a user makes them.
 */
public final class PeaksStudy
{
	static final double[] PEAKS = {1200, 850, 2300, 640, 1500, 980, 3100, 720, 1750, 1100};

	private PeaksStudy()
	{
	}

	/** A new study "Study" in the folder, saved. */
	public static SSPProject newStudy(Path dir) throws Exception
	{
		File f = new File(dir.toFile(), "Study/Study.ssp");
		f.getParentFile().mkdirs();
		RmaFile file = FileManagerImpl.getFileManager().getFile(f.getAbsolutePath());
		SSPProject proj = (SSPProject) new NewSSPProjectFactory().createNewProject("Study", "", file);
		proj.saveProject();
		return proj;
	}

	/** PEAKS written from 1950 on to the study DSS file, and a data set "Site" on them. */
	static Data newPeaksData(SSPProject proj) throws Exception
	{
		String path = "/STUDY/SITE/FLOW/01JAN1900/IR-CENTURY/OBS/";
		DssSeries.writeAnnual(proj.getStudyDssFile(), path, 1950, PEAKS);
		RmaFile dir = FileManagerImpl.getFileManager().getFile(proj.getDataStore().getFile().getParent());
		NewDataCommand cmd = new NewDataCommand(proj, "Site", "", dir, false);
		CommandManager.getInstance(NewDataCommand.class).invokeCommand(cmd);
		Data data = (Data) cmd.getManager();
		data.setStudyDSSPath(path);
		return data;
	}

	/** A new analysis's editor, made on the event thread, with the name typed. */
	public static <E extends AbstractFrequencyEditor> E openNamed(Supplier<E> make, String name) throws Exception
	{
		Object[] ed = new Object[1];
		SwingUtilities.invokeAndWait(() ->
		{
			E e = make.get();
			e.fillDataCombo();
			e.fillForm((NamedType) null);
			e._nameDescPanel.setName(name);
			e.dataChanged();
			ed[0] = e;
		});
		@SuppressWarnings("unchecked")
		E e = (E) ed[0];
		return e;
	}

	/** Picks the data set in the editor, then OK; the editor closes. */
	public static void pickAndSave(AbstractFrequencyEditor ed, Data data) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			ed._dataSetCombo.setSelectedItem(data);
			assertTrue(ed.saveForm((NamedType) null));
			ed.dispose();
		});
	}

	/** A new general frequency analysis as its editor makes it: a name typed, the data set picked, OK. */
	static GeneralFrequencyAnalysis newGeneral(String name, Data data) throws Exception
	{
		GeneralFrequencyEditor ed = openNamed(() -> new GeneralFrequencyEditor(Browser.getBrowserFrame()), name);
		pickAndSave(ed, data);
		return (GeneralFrequencyAnalysis) ed.getManager();
	}
}
