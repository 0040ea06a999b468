/*
 * Builds one study with a computed Bulletin 17B analysis once for the whole class, then checks the
 * compute-test tool and its config editor against it. The setup stores the analysis's output DSS
 * file and the path of its frequency curve in static fields, and reference and config read them,
 * so both helpers depend on that setup having run. Each tool test writes a shifted copy of the
 * curve as a reference DSS file and a config naming it, then runs the tool in a child JVM and
 * reads its exit code and output file. The editor tests load a config, save it back and parse it
 * again.
 */
package hec2.ssp.computetest;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.client.Browser;
import com.rma.commands.CommandManager;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;

import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

import hec2.gfa.model.DssSeries;
import hec2.ssp.client.SSP;
import hec2.ssp.commands.NewBullentin17bCommand;
import hec2.ssp.commands.NewDataCommand;
import hec2.ssp.computetest.editor.TestConfigFileEditor;
import hec2.ssp.factories.NewSSPProjectFactory;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.PerceptionThreshold;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.StatisticsAndLimitsMethod;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The compute-test jobs: the tool run as its own process on a config file, and the config
 * file editor.
 */
class ComputeTestToolJobsTest
{
	/**
	 * Fifteen annual peaks written from 1950, so the record covers 1950 through 1964; the
	 * perception threshold's end year is derived from this length.
	 */
	private static final double[] PEAKS = {1200, 850, 2300, 640, 1500, 980, 3100, 720, 1750, 1100, 1900, 1300, 870,
		2600, 1450};

	/**
	 * Shared by every test: the study, reference DSS files, configs, tool logs and outputs, and
	 * the child process's home directory all live here.
	 */
	@TempDir
	static Path _dir;
	/** The computed frequency curve of the study's analysis. */
	static String _curvePath;
	/**
	 * Set inside the setup's event-thread block; reference reads the curve back from this file.
	 */
	static String _outputDss;

	/** Makes a study with one Bulletin 17B analysis of annual peaks, computed and saved. */
	@BeforeAll
	static void study() throws Exception
	{
		// Starts the application only when no SSP browser exists yet in this JVM, since another
		// test class may already have started it.
		System.setProperty("hideBrowserFrame", "true");
		if (!(Browser.getBrowser() instanceof SSP))
		{
			SSP.main(new String[0]);
		}
		// The same relative path is written into each config's Study element, and the tool runs
		// with this temp folder as its working directory.
		File file = new File(_dir.toFile(), "Peaks/Peaks.study");
		file.getParentFile().mkdirs();
		SSPProject[] p = new SSPProject[1];
		SwingUtilities.invokeAndWait(() ->
		{
			p[0] = (SSPProject) new NewSSPProjectFactory().createNewProject("Peaks", "",
					FileManagerImpl.getFileManager().getFile(file.getAbsolutePath()));
			// The new project is saved before it becomes the frame's project.
			p[0].saveProject();
			Browser.getBrowserFrame().setProject(p[0]);
		});
		SSPProject proj = p[0];
		String path = "/PEAKS/SITE/FLOW/01JAN1900/IR-CENTURY/OBS/";
		DssSeries.writeAnnual(proj.getStudyDssFile(), path, 1950, PEAKS);
		boolean[] computed = new boolean[1];
		SwingUtilities.invokeAndWait(() ->
		{
			// The data set is created in the folder that holds the study's data store file.
			RmaFile dir = FileManagerImpl.getFileManager().getFile(proj.getDataStore().getFile().getParent());
			NewDataCommand dc = new NewDataCommand(proj, "Site", "", dir, false);
			CommandManager.getInstance(NewDataCommand.class).invokeCommand(dc);
			Data data = (Data) dc.getManager();
			data.setStudyDSSPath(path);
			NewBullentin17bCommand bc = new NewBullentin17bCommand(proj, "B1", "",
					FileManagerImpl.getFileManager().getFile(proj.getProjectDirectory()), true);
			// Keeps the command from opening an editor window for the new analysis.
			bc.setDisplayManager(false);
			CommandManager.getInstance(NewBullentin17bCommand.class).invokeCommand(bc);
			// the settings the analysis editor gives a new analysis
			Bulletin17BAnalysis a = (Bulletin17BAnalysis) bc.getManager();
			a.setDataSet(data);
			a.setSkew(Bulletin17BAnalysis.STATION_SKEW);
			a.setStatsAndLimitsMethod(StatisticsAndLimitsMethod.METHODS_17B);
			PerceptionThreshold pt = new PerceptionThreshold();
			pt.setLowThreshold(0.0);
			pt.setHighThreshold(Double.NEGATIVE_INFINITY);
			// The one threshold spans every year of the peaks, 1950 to 1964.
			pt.setStartYear(1950);
			pt.setEndYear(1950 + PEAKS.length - 1);
			a.setPerceptionThresholds(Arrays.asList(pt));
			a.setModified(true);
			computed[0] = a.compute();
			proj.saveProject();
			_outputDss = a.getOutputDssFilename();
		});
		assertTrue(computed[0]);
		// Keeps the last path whose parts contain the frequency-curve marker; if none matches,
		// _curvePath stays null and every config names a null path.
		for (String s : DssFileManagerImpl.getDssFileManager().searchDSSPaths(new DSSIdentifier(_outputDss, "")))
		{
			if (s.toUpperCase().contains("/FREQ-FLOW/MAX ANALYTICAL/"))
			{
				_curvePath = s;
			}
		}
	}

	/** Writes the reference: the computed curve with every value moved by the offset. */
	private static File reference(String name, double offset) throws Exception
	{
		File ref = new File(_dir.toFile(), name);
		PairedDataContainer pdc = DssFileManagerImpl.getDssFileManager()
				.readPairedDataContainer(new DSSIdentifier(_outputDss, _curvePath));
		// Shifts every ordinate of every curve, so an offset of 0.001 gives 1200.001 for a value
		// of 1200.
		for (double[] curve : pdc.yOrdinates)
		{
			for (int i = 0; i < curve.length; i++)
			{
				curve[i] += offset;
			}
		}
		// Pointing the container at the reference file makes write create a new file and leave the
		// analysis output untouched; a status of 0 means success.
		pdc.fileName = ref.getAbsolutePath();
		assertEquals(0, DssFileManagerImpl.getDssFileManager().write(pdc));
		return ref;
	}

	private static File config(String name, File ref) throws Exception
	{
		File cfg = new File(_dir.toFile(), name + ".xml");
		// The reference is named without a folder and is found through the working directory. A
		// tolerance of 0.01 admits the 0.001 shift and rejects the 5.0 one.
		Files.writeString(cfg.toPath(), "<SSPComputeTest headless=\"true\">\n"
			+ " <Study file=\"Peaks/Peaks.study\" refdssfile=\"" + ref.getName() + "\" tolerance=\"0.01\">\n"
			+ "  <Bulletin17>\n   <Analysis name=\"B1\">\n"
			+ "    <Item name=\"curve\" dsspath=\"" + _curvePath + "\"/>\n"
			+ "   </Analysis>\n  </Bulletin17>\n </Study>\n</SSPComputeTest>\n");
		return cfg;
	}

	/** Runs the tool as the README does, in its own process; returns its exit code. */
	private static int runTool(File cfg) throws Exception
	{
		// Uses the running JVM's own java binary and class path. Setting user.home to the temp
		// folder keeps the tool's files out of the real home.
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		Process proc = new ProcessBuilder(java, "-Duser.home=" + _dir, "-cp", System.getProperty("java.class.path"),
				SSPComputeTestTool.class.getName(), cfg.getAbsolutePath())
			.directory(_dir.toFile()).redirectErrorStream(true)
			.redirectOutput(new File(_dir.toFile(), cfg.getName() + ".log")).start();
		// Blocks until the child exits; all of its output is merged into the config's name plus
		// ".log".
		return proc.waitFor();
	}

	/** The tool recomputes the analysis; within the tolerance it passes, outside it fails with -1. */
	@Test
	void toolComparesWithTolerance() throws Exception
	{
		File pass = config("pass", reference("near.dss", 0.001));
		assertEquals(0, runTool(pass));
		// The tool writes its result next to the config, named after the config with ".output".
		String out = Files.readString(new File(_dir.toFile(), "pass.output").toPath());
		assertTrue(out.contains("DIFFERENCE_WITHIN_TOLERANCE"), out);

		File fail = config("fail", reference("far.dss", 5.0));
		// The tool exits with -1, and the process reports it as the low byte, 255.
		assertEquals(255, runTool(fail));
		out = Files.readString(new File(_dir.toFile(), "fail.output").toPath());
		assertTrue(out.contains("DIFFERENCE_OUTSIDE_OF_TOLERANCE"), out);
	}

	/** The editor opens a config file in a tab and saves it back with the same content. */
	@Test
	void editorOpensAndSaves() throws Exception
	{
		File cfg = config("edit", new File(_dir.toFile(), "ref.dss"));
		// Parsed before editing so the study file can be compared after the save.
		ComputeTest before = ComputeTest.parseFromXML(cfg);
		SwingUtilities.invokeAndWait(() ->
		{
			TestConfigFileEditor editor = new TestConfigFileEditor();
			assertTrue(editor.readConfigFile(cfg.getAbsolutePath()));
			assertEquals(1, editor.getTabbedPane().getTabCount());
			// Saving the panel writes the config back to the same file.
			assertTrue(((hec2.ssp.computetest.editor.ui.TestConfigFilePanel) editor.getTabbedPane().getComponentAt(0))
					.savePanel());
			editor.dispose();
		});
		ComputeTest after = ComputeTest.parseFromXML(cfg);
		List<ComputeTestStudy> studies = after.getStudies();
		assertEquals(1, studies.size());
		assertEquals(before.getStudies().get(0).getStudyFile(), studies.get(0).getStudyFile());
		assertEquals("B1", studies.get(0).getTestAnalysisTypes().get(0).getAnalysis().get(0).getName());
	}

	/** Curves typed in an item's row of the editor are saved to the config file. */
	@Test
	void editorSavesTypedItemCurves() throws Exception
	{
		File cfg = config("curves", new File(_dir.toFile(), "ref.dss"));
		SwingUtilities.invokeAndWait(() ->
		{
			TestConfigFileEditor editor = new TestConfigFileEditor();
			assertTrue(editor.readConfigFile(cfg.getAbsolutePath()));
			hec2.ssp.computetest.editor.ui.TestConfigFilePanel panel =
					(hec2.ssp.computetest.editor.ui.TestConfigFilePanel) editor.getTabbedPane().getComponentAt(0);
			// Follows first children from the root down to the first DSS item node; its parent is
			// the analysis node whose items the panel shows.
			TreeNode item = (TreeNode) find(panel, JXTreeTable.class).getTreeTableModel().getRoot();
			while (!(item instanceof hec2.ssp.computetest.editor.ui.treeTable.DssNode))
			{
				item = item.getChildAt(0);
			}
			hec2.ssp.computetest.editor.ui.DssItemPanel items = find(panel, hec2.ssp.computetest.editor.ui.DssItemPanel.class);
			items.fillPanel((hec2.ssp.computetest.editor.ui.treeTable.AnalysisNode) item.getParent());
			JTable table = find(items, JTable.class);
			// Column 3 holds the item's curves as comma-separated text; "1,2" is parsed back as
			// the int array {1, 2}.
			table.getModel().setValueAt("1,2", 0, 3);
			assertTrue(panel.savePanel());
			editor.dispose();
		});
		ComputeTestItem<ComputeTestAnalysis> item = ComputeTest.parseFromXML(cfg).getStudies().get(0)
				.getTestAnalysisTypes().get(0).getAnalysis().get(0).getItems().get(0);
		assertArrayEquals(new int[] {1, 2}, item.getCurves());
	}

	/**
	 * Depth-first search that returns the first component of the type, checking a component before
	 * its children, or null when none is found.
	 */
	private static <T> T find(java.awt.Container c, Class<T> type)
	{
		for (java.awt.Component k : c.getComponents())
		{
			if (type.isInstance(k))
			{
				return type.cast(k);
			}
			T t = k instanceof java.awt.Container ? find((java.awt.Container) k, type) : null;
			if (t != null)
			{
				return t;
			}
		}
		return null;
	}
}
