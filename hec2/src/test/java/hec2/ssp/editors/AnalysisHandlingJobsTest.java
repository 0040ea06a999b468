/*
 * Tests that start the SSP program once per class run, with the browser frame hidden and user.home
 * and CWMS_HOME set to a temporary directory, then build one study and one annual-peak data set
 * that every test shares. Each test makes analyses through their editors, factories or commands
 * and drives them from tree nodes or the frame's actions. It then checks the files, the study DSS
 * records and the windows that result. Swing work runs through invokeAndWait. Modal dialogs are
 * opened with invokeLater and polled for from the test thread. After each test, closeWindows
 * disposes every window except the main frame, so the window counts that shown() takes are not
 * disturbed by earlier tests.
 */
package hec2.ssp.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.client.Browser;
import com.rma.client.BrowserAction;
import com.rma.commands.CommandManager;
import com.rma.editors.TextEditorDialog;
import com.rma.factories.RenameManagerFactory;
import com.rma.factories.SaveManagerAsFactory;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Manager;
import com.rma.swing.tree.DefaultCheckBoxNode;
import com.rma.ui.ManagerNode;

import hec.gfx2d.DataTypeEditor;
import hec.gfx2d.DataTypeFactory;
import hec.io.DSSIdentifier;

import hec2.gfa.model.DistributionType;
import hec2.gfa.model.DssSeries;
import hec2.ssp.client.SSP;
import hec2.ssp.client.SSPFrame;
import hec2.ssp.commands.FFAImportCommand;
import hec2.ssp.commands.NewDataCommand;
import hec2.ssp.factories.NewCoincidentAnalysisFactory;
import hec2.ssp.factory.NewDurationAnalysisFactory;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.CoincidentAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.model.FFAAnalysis;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.PlotProbLinesMgr;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.CoincidentContainerNode;
import hec2.ssp.ui.SSPEditorManagerNode;
import hec2.ssp.ui.SSPEditorNode;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import rma.swing.RmaJTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs across analyses of several types: a study with an annual-peak
 * data set and analyses made through their editors, handled from the tree and the frame's actions.
 */
class AnalysisHandlingJobsTest
{
	@TempDir
	static Path _dir;
	/**
	 * Shared by every test and never reset, so each test uses analysis names that no other test
	 * uses, because lookups by getManager go by name.
	 */
	private static SSPProject _proj;
	private static Data _data;
	private static SSPFrame _frame;

	/**
	 * Runs once before any test. The project must be set on the frame before the data set is made.
	 */
	@BeforeAll
	static void startWithStudy() throws Exception
	{
		// Set before SSP.main so that startup sees them; files written under user.home then land
		// in _dir, where defaultLineStylesEdited looks for defaultLineStyles.config.
		System.setProperty("hideBrowserFrame", "true");
		System.setProperty("user.home", _dir.toString());
		System.setProperty("CWMS_HOME", _dir.toString());
		SSP.main(new String[0]);
		// An empty invokeAndWait returns only after the events queued before it, including those
		// that startup posted, have run.
		SwingUtilities.invokeAndWait(() -> { });
		_frame = SSP.getSspFrame();
		_proj = PeaksStudy.newStudy(_dir);
		// Runs on the event thread because setting the project updates the Swing tree.
		SwingUtilities.invokeAndWait(() -> _frame.setProject(_proj));
		_data = PeaksStudy.newPeaksData(_proj);
	}

	/**
	 * Without this, editors, plots and reports left showing by one test would be counted by
	 * shown() in later tests.
	 */
	@AfterEach
	void closeWindows() throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			for (Window w : Window.getWindows())
			{
				// Window.getWindows can still return windows that were already disposed; the
				// isDisplayable check skips them.
				if (w != _frame && w.isDisplayable())
				{
					w.dispose();
				}
			}
		});
	}

	/**
	 * Makes an analysis with the given name through a Bulletin 17B editor, picks the shared data
	 * set, saves, and returns the editor's manager.
	 */
	private static Bulletin17BAnalysis newB17(String name) throws Exception
	{
		Bullentin17BEditor ed = PeaksStudy.openNamed(() -> new Bullentin17BEditor(Browser.getBrowserFrame()), name);
		PeaksStudy.pickAndSave(ed, _data);
		Bulletin17BAnalysis a = (Bulletin17BAnalysis) ed.getManager();
		assertEquals(_data, a.getDataSet(), "the data set stays offered after other analyses' results are shown");
		return a;
	}

	/**
	 * Builds an analytical fit of the normal distribution to log-transformed values, on the shared
	 * data set.
	 */
	private static GeneralFrequencyAnalysis newGeneral(String name) throws Exception
	{
		GeneralFrequencyAnalysis g = PeaksStudy.newGeneral(name, _data);
		g.setIsAnalytical(true);
		g.getFrequencyAnalysisInput().setDistributionType(DistributionType.NORMAL);
		g.getFrequencyAnalysisInput().setUseLogTransform(true);
		return g;
	}

	/**
	 * Returns null when the manager has no tree node; legacyCoincidentAnalysisAsFarAsItsCodeGoes
	 * relies on that.
	 */
	private static ManagerNode node(Manager m)
	{
		return (ManagerNode) _frame.getProjectTree().getNodeForManager(m);
	}

	/** Selects the tree nodes of the managers, as a user's clicks would. */
	private static void select(Manager... mgrs) throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			List<TreePath> paths = new ArrayList<>();
			for (Manager m : mgrs)
			{
				// getPath gives the nodes from the root down to this node. A manager with no node
				// fails here when the cast result is dereferenced.
				paths.add(new TreePath(((DefaultMutableTreeNode) node(m)).getPath()));
			}
			// Replaces the whole selection in one call, so the frame's actions see all the
			// managers as selected together.
			_frame.getProjectTree().setSelectionPaths(paths.toArray(new TreePath[0]));
		});
	}

	/**
	 * Only windows that are showing count, so windows disposed by closeWindows or hidden by OK are
	 * left out.
	 */
	private static <T extends Window> List<T> shown(Class<T> cls)
	{
		List<T> list = new ArrayList<>();
		for (Window w : Window.getWindows())
		{
			if (cls.isInstance(w) && w.isShowing())
			{
				list.add(cls.cast(w));
			}
		}
		return list;
	}

	/**
	 * A computed analysis opened, copied, renamed and deleted from its tree node: the copy gets
	 * its own output DSS file; the rename drops the old output folder and study DSS records, and
	 * the delete drops the folder, the records and the analysis. A renamed analysis' default
	 * output DSS file takes the new name.
	 */
	@Test
	void analysisCopiedRenamedAndDeletedWithItsOutputs() throws Exception
	{
		Bulletin17BAnalysis a = newB17("Handled");
		assertTrue(a.compute());
		// The folder that holds the report is treated as the analysis's output folder, and the
		// rename and delete below must remove it.
		File oldDir = new File(a.getReportFileName()).getParentFile();
		assertTrue(oldDir.isDirectory());

		ManagerNode n = node(a);
		assertNotNull(n, "the new analysis has a tree node");
		SwingUtilities.invokeAndWait(() -> n.editManager());
		assertTrue(((SSPEditorNode) n).getSSPEditor().isVisible(), "open shows its editor");

		// The substring from the last '.' keeps the original file's extension, so the copy sits
		// beside the original with the same suffix. A name with no '.' would make substring(-1)
		// throw.
		File copyFile = new File(a.getFile().getParent(), "Handled Copy" + a.getFile().getName()
				.substring(a.getFile().getName().lastIndexOf('.')));
		// Goes through the same save-as command and CommandManager that the user action uses, so
		// the copy is registered and gets a tree node.
		SwingUtilities.invokeAndWait(() -> CommandManager.getInstance().invokeCommand(SaveManagerAsFactory
				.createCommand(a, "Handled Copy", "", FileManagerImpl.getFileManager().getFile(copyFile.getAbsolutePath()))));
		Bulletin17BAnalysis copy = (Bulletin17BAnalysis) _proj.getManager("Handled Copy", Bulletin17BAnalysis.class);
		assertNotNull(copy);
		assertEquals(a.getDataSet(), copy.getDataSet());
		assertNotNull(node(copy));
		String copyDss = copy.getOutputDssFilename();
		// The copy's default output DSS name carries its name with the space turned into an
		// underscore.
		assertTrue(copyDss.contains("Handled_Copy"), copyDss);

		// Points the output at the study DSS file so that the records land where studyRecords
		// searches.
		a.setOutputDssFilename(_proj.getStudyDssFile());
		assertTrue(a.compute());
		assertFalse(studyRecords("Handled").isEmpty());
		SwingUtilities.invokeAndWait(() -> RenameManagerFactory.renameManager(n.getManager(), "Renamed", "", null));
		assertEquals("Renamed", a.getName());
		JTree tree = _frame.getProjectTree();
		// The renderer's preferred width for the new text equals the row's bounds only if the tree
		// laid the row out again after the rename; a width cached from "Handled" would differ.
		int row = tree.getRowForPath(new TreePath(((DefaultMutableTreeNode) n).getPath()));
		assertEquals(tree.getCellRenderer().getTreeCellRendererComponent(tree, n, tree.isRowSelected(row), false, true, row, false)
				.getPreferredSize().width, tree.getRowBounds(row).width, "the tree lays out the new name");
		assertFalse(oldDir.exists(), "old output folder removed");
		assertEquals(List.of(), studyRecords("Handled"), "old records removed from the study DSS file");

		// Computes again after the rename, so the new folder and records exist for the delete to
		// remove.
		assertTrue(a.compute());
		File newDir = new File(a.getReportFileName()).getParentFile();
		assertTrue(newDir.isDirectory());
		assertFalse(studyRecords("Renamed").isEmpty());
		SwingUtilities.invokeAndWait(() -> n.deleteManager());
		assertNull(_proj.getManager("Renamed", Bulletin17BAnalysis.class));
		assertFalse(newDir.exists(), "output folder removed with the analysis");
		assertEquals(List.of(), studyRecords("Renamed"), "records removed with the analysis");
		// Deleting the original must leave its copy in the study.
		assertNotNull(_proj.getManager("Handled Copy", Bulletin17BAnalysis.class));

		SwingUtilities.invokeAndWait(() -> RenameManagerFactory.renameManager(copy, "Copy Renamed", "", null));
		// Reads the saved analysis file as text to find the default output DSS name written there.
		assertTrue(Files.readString(copy.getFile().toPath()).contains("Copy_Renamed.dss"), "the default output DSS file follows the name");
		assertTrue(copy.compute());
		assertEquals(new File(copy.getReportFileName()).getParentFile(), new File(copy.getOutputDssFilename()).getParentFile());
		// The copy's old default DSS file, named before the rename, is gone after the recompute.
		assertFalse(new File(copyDss).exists());
	}

	/**
	 * Renaming or deleting an analysis whose name begins another analysis's name of the same
	 * type ("Prefix 1", then "Prefix", beside "Prefix 10") leaves the other one's study DSS records.
	 */
	@Test
	void renameAndDeleteLeaveTheRecordsOfALongerName() throws Exception
	{
		// "Prefix 1" and later "Prefix" both begin "Prefix 10", so the prefix search in
		// studyRecords also matches b's records.
		Bulletin17BAnalysis a = newB17("Prefix 1");
		Bulletin17BAnalysis b = newB17("Prefix 10");
		a.setOutputDssFilename(_proj.getStudyDssFile());
		b.setOutputDssFilename(_proj.getStudyDssFile());
		assertTrue(a.compute());
		assertTrue(b.compute());
		// Only b's records start with "Prefix 10", so this list is b's alone.
		List<String> kept = studyRecords("Prefix 10");
		assertFalse(kept.isEmpty());

		SwingUtilities.invokeAndWait(() -> RenameManagerFactory.renameManager(a, "Prefix", "", null));
		// a is not recomputed yet, so "Prefix*" can match only b's records plus any left over from
		// "Prefix 1"; equality with kept shows that only a's records went.
		assertEquals(kept, studyRecords("Prefix"), "rename drops the old name's records alone");
		// Recomputes as "Prefix" so that the delete has records of its own to remove; the next
		// equality shows it removed only those.
		assertTrue(a.compute());
		ManagerNode n = node(a);
		SwingUtilities.invokeAndWait(() -> n.deleteManager());
		assertNull(_proj.getManager("Prefix", Bulletin17BAnalysis.class));
		assertEquals(kept, studyRecords("Prefix"), "delete drops the analysis's records alone");
	}

	/** The study DSS records of a Bulletin 17B analysis of the name. */
	private static List<String> studyRecords(String name)
	{
		// The trailing "*" makes this a prefix match on the last path part. For example,
		// studyRecords("Prefix") also returns the "Prefix 10" records, which the test above relies
		// on.
		return DssFileManagerImpl.getDssFileManager().searchDSSPaths(new DSSIdentifier(_proj.getStudyDssFile()),
				"*", "*", "*", "*", "*", "BULLETIN 17_" + name + "*");
	}

	/** Compute from the tree node with its progress dialog, then view its compute log. */
	@Test
	void computeFromTheTreeAndItsLog() throws Exception
	{
		GeneralFrequencyAnalysis g = newGeneral("Tree Compute");
		ManagerNode n = node(g);
		// The compute can finish after this call returns, so the loop polls for the report file
		// for up to 100 × 100 ms, or 10 s.
		SwingUtilities.invokeAndWait(() -> n.computeManager());
		for (int i = 0; i < 100 && !new File(g.getReportFileName()).isFile(); i++)
		{
			Thread.sleep(100);
		}
		assertTrue(new File(g.getReportFileName()).isFile(), "computed from the tree");
		assertNotNull(g.getResults());
		// Lets events posted by the finished compute run before the log is opened.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> n.viewComputeLog());
		assertEquals(1, shown(TextEditorDialog.class).size(), "the log is shown");
	}

	/**
	 * A computed Bulletin 17B analysis's tree popup offers the log in its results menu, and
	 * the log it shows is the analysis's report.
	 */
	@Test
	void bulletin17LogFromTheTreePopup() throws Exception
	{
		Bulletin17BAnalysis a = newB17("Logged");
		assertTrue(a.compute());
		ManagerNode n = node(a);
		// getDeclaredMethod finds the method only on SSPEditorManagerNode itself, and
		// setAccessible lets the test call it whatever its access.
		Method build = SSPEditorManagerNode.class.getDeclaredMethod("buildPopupMenu");
		build.setAccessible(true);
		SwingUtilities.invokeAndWait(() ->
		{
			try
			{
				// The results menu is taken to be the popup's third component; a different menu
				// layout would fail the cast here.
				JMenu results = (JMenu) ((JPopupMenu) build.invoke(n)).getComponent(2);
				for (java.awt.Component c : results.getMenuComponents())
				{
					// Items are matched by action command, not by label text, so translations do
					// not affect the match.
					if (c instanceof JMenuItem && ManagerNode.LOG_CMD.equals(((JMenuItem) c).getActionCommand()))
					{
						((JMenuItem) c).doClick();
					}
				}
			}
			catch (ReflectiveOperationException ex)
			{
				// Reflective failures are rethrown as assertion errors; invokeAndWait wraps them,
				// and the test fails with the cause attached.
				throw new AssertionError(ex);
			}
		});
		// Lets events posted by doClick run before the log window is counted.
		waitForEdt();
		List<Bullentin17BEditor.B17BaTextEditorFrame> logs = shown(Bullentin17BEditor.B17BaTextEditorFrame.class);
		assertEquals(1, logs.size(), "the log item is offered and shows the report");
	}

	/** The output DSS file set to the study file, then back to the analysis' default. */
	@Test
	void outputDssFileSetToStudyAndDefault() throws Exception
	{
		Bulletin17BAnalysis a = newB17("Output File");
		// The default is captured before any change so that setDssToDefault can be checked against
		// it.
		String def = a.getOutputDssFilename();
		// A one-element array lets the lambda on the event thread hand the editor back to this
		// method.
		Bullentin17BEditor[] ed = new Bullentin17BEditor[1];
		SwingUtilities.invokeAndWait(() ->
		{
			ed[0] = new Bullentin17BEditor(Browser.getBrowserFrame());
			ed[0].fillForm(a);
		});
		// Both methods are declared on AbstractFrequencyEditor, so they are looked up there rather
		// than on Bullentin17BEditor.
		Method study = AbstractFrequencyEditor.class.getDeclaredMethod("setDssToStudy");
		Method dflt = AbstractFrequencyEditor.class.getDeclaredMethod("setDssToDefault");
		study.setAccessible(true);
		dflt.setAccessible(true);
		SwingUtilities.invokeAndWait(() ->
		{
			try
			{
				study.invoke(ed[0]);
				// saveForm copies the form into a, so each output file choice is checked on the
				// model and not only in the form.
				assertTrue(ed[0].saveForm(a));
				assertEquals(new File(_proj.getStudyDssFile()), new File(a.getOutputDssFilename()));
				dflt.invoke(ed[0]);
				assertTrue(ed[0].saveForm(a));
				assertEquals(def, a.getOutputDssFilename());
			}
			catch (ReflectiveOperationException ex)
			{
				throw new AssertionError(ex);
			}
			// Reached only if every assertion passes; otherwise closeWindows disposes the editor
			// after the test.
			ed[0].dispose();
		});
	}
	/**
	 * Built once by computedPairSelected, by whichever results test runs first, and reused by the
	 * rest.
	 */
	private static Bulletin17BAnalysis _b17;
	private static GeneralFrequencyAnalysis _gf;
	private static DurationAnalysis _fd;

	/** One computed analysis of each of three types, all selected in the tree. */
	private static void computedPairSelected() throws Exception
	{
		// The null check keeps the three computes to one per class run; later calls only select
		// again.
		if (_b17 == null)
		{
			_b17 = newB17("Results B17");
			assertTrue(_b17.compute());
			_gf = newGeneral("Results GF");
			assertTrue(GeneralFrequencyEditor.computeAction(_gf, null, false, false));
			// Writes a daily series of ten values into the study DSS file, so the duration
			// analysis below has a data set to read.
			String path = "/STUDY/SITE/FLOW/01JAN2000/1DAY/OBS/";
			DssSeries.writeDaily(_proj.getStudyDssFile(), path, "01JAN2000", new double[] {5, 9, 2, 7, 3, 8, 1, 6, 4, 10});
			RmaFile dir = FileManagerImpl.getFileManager().getFile(_proj.getDataStore().getFile().getParent());
			// The new data set is placed in the folder of the data store's file.
			NewDataCommand cmd = new NewDataCommand(_proj, "Daily", "", dir, false);
			CommandManager.getInstance(NewDataCommand.class).invokeCommand(cmd);
			((Data) cmd.getManager()).setStudyDSSPath(path);
			SwingUtilities.invokeAndWait(() -> _fd = (DurationAnalysis) new NewDurationAnalysisFactory()
					.createNewManager(_proj, "Results FD", ""));
			_fd.setDataSet((Data) cmd.getManager());
			assertTrue(_fd.compute());
		}
		// Selected again on every call, so the frame actions in each test always act on exactly
		// these three analyses.
		select(_b17, _gf, _fd);
	}

	/**
	 * Returns after every event already queued on the event thread has run.
	 */
	private static void waitForEdt() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The View plot action plots each selected type in its own plot window. */
	@Test
	void selectedAnalysesPlotted() throws Exception
	{
		computedPairSelected();
		for (String m : new String[] {"graphAction", "tableAction", "reportAction", "summaryReportAction"})
		{
			// Each View action must be enabled for this selection before it is invoked.
			assertTrue(BrowserAction.findAction("", m).isEnabled(), m + " on for the selection");
		}
		SwingUtilities.invokeAndWait(() -> _frame.graphAction());
		waitForEdt();
		List<SSPPlotWindow> plots = shown(SSPPlotWindow.class);
		assertEquals(3, plots.size(), "one plot for each selected type");
		for (SSPPlotWindow w : plots)
		{
			assertFalse(w.getViewports().isEmpty());
		}
	}

	/** The View table action opens a table window for each selected analysis. */
	@Test
	void selectedAnalysesTabulated() throws Exception
	{
		computedPairSelected();
		// Counted beforehand so that only the windows this action opens are compared.
		int before = shown(Window.class).size();
		SwingUtilities.invokeAndWait(() -> _frame.tableAction());
		waitForEdt();
		// Of the three new windows, exactly one is a Bulletin17BTable.
		assertEquals(1, shown(Bulletin17BTable.class).size());
		assertEquals(before + 3, shown(Window.class).size(), "a table for each analysis");
	}

	/** The View report action shows the report file of each selected analysis. */
	@Test
	void selectedAnalysesReported() throws Exception
	{
		computedPairSelected();
		SwingUtilities.invokeAndWait(() -> _frame.reportAction());
		waitForEdt();
		List<String> titles = new ArrayList<>();
		// Only Frame and Dialog windows have titles; other windows are skipped.
		for (Window w : shown(Window.class))
		{
			if (w instanceof java.awt.Frame)
			{
				titles.add(((java.awt.Frame) w).getTitle());
			}
			else if (w instanceof java.awt.Dialog)
			{
				titles.add(((java.awt.Dialog) w).getTitle());
			}
		}
		// Either form of the name is accepted, with underscore or space, because a title can show
		// a file name or the analysis name.
		assertTrue(titles.stream().anyMatch(t -> t.contains("Results_B17") || t.contains("Results B17")), titles.toString());
		assertTrue(titles.stream().anyMatch(t -> t.contains("Results_GF") || t.contains("Results GF")), titles.toString());
		assertTrue(titles.stream().anyMatch(t -> t.contains("Results_FD") || t.contains("Results FD")), titles.toString());
	}

	/** The summary report over the selected analyses of each type names them. */
	@Test
	void selectedAnalysesSummaryReported() throws Exception
	{
		computedPairSelected();
		SwingUtilities.invokeAndWait(() -> _frame.summaryReportAction());
		waitForEdt();
		List<hec2.ssp.reports.SummaryReport> reports = shown(hec2.ssp.reports.SummaryReport.class);
		// Three types are selected, but only two summary windows are expected.
		assertEquals(2, reports.size(), "one summary for each selected type that has one");
	}

	/**
	 * A plot window's Plotted Curve Types dialog starts with every type checked and applies
	 * the choice on OK; Tile lays the open plots side by side.
	 */
	@Test
	void plottedCurveTypesChosenAndPlotsTiled() throws Exception
	{
		computedPairSelected();
		SwingUtilities.invokeAndWait(() -> _frame.graphAction());
		waitForEdt();
		List<SSPPlotWindow> plots = shown(SSPPlotWindow.class);
		assertEquals(3, plots.size());
		SSPPlotWindow w = plots.get(0);
		PlottedCurveTypesDialog dlg = openPlottedCurveTypes(w);
		assertTrue(dlg.getSelectedPlotTypes().length > 0, "the plotted types are checked");
		// findType returns the first JTree in the dialog; a row height above 15 pixels keeps the
		// check boxes readable.
		assertTrue(((javax.swing.JTree) findType(dlg, javax.swing.JTree.class)).getRowHeight() > 15, "rows tall enough to read");
		PlottedCurveTypesDialog d = dlg;
		// The OK button is found by its label text and clicked on the event thread.
		SwingUtilities.invokeAndWait(() -> ((javax.swing.JButton) find(d, "OK")).doClick());
		waitForEdt();
		assertFalse(dlg.isVisible());
		assertFalse(dlg.wasCanceled());

		// Tiling must move the plots apart, so the first two plots no longer share a location.
		SwingUtilities.invokeAndWait(() -> w.tileWindows());
		assertNotEquals(plots.get(0).getLocation(), plots.get(1).getLocation(), "tiles side by side");
	}

	/** Opens the plot window's Plotted Curve Types dialog, which is modal, and waits for it. */
	private static PlottedCurveTypesDialog openPlottedCurveTypes(SSPPlotWindow w) throws Exception
	{
		// The dialog is modal, so opening it inside invokeAndWait would hold the test thread until
		// the dialog closed; the loop polls for it for up to 5 s.
		SwingUtilities.invokeLater(() -> w.displayPlottedCurveTypesDialog());
		PlottedCurveTypesDialog dlg = null;
		for (int i = 0; i < 50 && dlg == null; i++)
		{
			Thread.sleep(100);
			List<PlottedCurveTypesDialog> d = shown(PlottedCurveTypesDialog.class);
			dlg = d.isEmpty() ? null : d.get(0);
		}
		assertNotNull(dlg, "the dialog opens");
		return dlg;
	}

	/** The Plotted Curve Types dialog closed by its window's close box applies nothing. */
	@Test
	void plottedCurveTypesDialogClosedByItsWindowAppliesNothing() throws Exception
	{
		computedPairSelected();
		SwingUtilities.invokeAndWait(() -> _frame.graphAction());
		waitForEdt();
		SSPPlotWindow w = shown(SSPPlotWindow.class).get(0);
		PlottedCurveTypesDialog dlg = openPlottedCurveTypes(w);
		PlottedCurveTypesDialog d = dlg;
		SwingUtilities.invokeAndWait(() ->
		{
			// Every type is unchecked first, so applying the choice would empty the selection; the
			// close box then sends WINDOW_CLOSING as a user's click would.
			DefaultMutableTreeNode root = (DefaultMutableTreeNode) ((JTree) findType(d, JTree.class)).getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++)
			{
				((DefaultCheckBoxNode) root.getChildAt(i)).setSelected(false);
			}
			d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
		});
		waitForEdt();
		assertFalse(dlg.isVisible());
		assertTrue(dlg.wasCanceled());
		// The window's last curve selection is still non-empty, so the unchecked state was not
		// applied.
		assertTrue(w._lastCurveSelection.length > 0, "the unchecked types are not applied");
	}

	/**
	 * Searches depth first for the first button whose text matches exactly, and returns null if
	 * there is none.
	 */
	private static java.awt.Component find(java.awt.Container c, String text)
	{
		for (java.awt.Component k : c.getComponents())
		{
			if (k instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) k).getText()))
			{
				return k;
			}
			if (k instanceof java.awt.Container)
			{
				java.awt.Component f = find((java.awt.Container) k, text);
				if (f != null)
				{
					return f;
				}
			}
		}
		return null;
	}
	/**
	 * A card-format FFA file imported as the import action does gives a new analysis named
	 * after the file, with the file's GS skew settings and J1 expected-probability flag, and its
	 * editor opens.
	 */
	@Test
	void ffaCardFileImportedAndShown() throws Exception
	{
		// The file name without its extension becomes the analysis name, "Card Creek".
		File f = new File(_dir.toFile(), "Card Creek.dat");
		Files.writeString(f.toPath(), "TT Card creek\nID Card creek at gauge\nJ1     1              32\nGSSTN001   0.302   -0.20\n"
				+ "QRSTN001031519901200.0\nQRSTN001041219911500.0\nQRSTN0010520199200900.0\nED\n");
		FFAImportCommand cmd = new FFAImportCommand(_proj, FileManagerImpl.getFileManager().getFile(f.getAbsolutePath()));
		SwingUtilities.invokeAndWait(() -> CommandManager.getInstance().invokeCommand(cmd));
		FFAAnalysis a = (FFAAnalysis) cmd.getManager();
		assertNotNull(a);
		assertEquals("Card Creek", a.getName());
		// Looking the name up with Bulletin17BAnalysis.class finds the FFA analysis, so the
		// project files it under that class.
		assertEquals(a, _proj.getManager("Card Creek", Bulletin17BAnalysis.class));
		assertEquals(FFAAnalysis.WEIGHTED_SKEW, a.getSkew());
		assertEquals(-0.2, a.getRegionalSkew(), 1e-9);
		assertEquals(0.302, a.getMse(), 1e-9);
		assertEquals(FFAAnalysis.COMPUTE_EXPECTED_PROB_USING_B17B, a.getComputeExpectedProb(), "IPROUT 32 asks for expected probability");
		assertTrue(((SSPEditorNode) node(a)).getSSPEditor().isVisible(), "the imported analysis is shown");
	}

	/**
	 * The legacy coincident analysis can't be made from the menu (its action is off and its
	 * container is not in the tree), but one made by its factory is kept and shown in its editor.
	 */
	@Test
	void legacyCoincidentAnalysisAsFarAsItsCodeGoes() throws Exception
	{
		// The action is registered but disabled, so the menu cannot create this analysis.
		BrowserAction action = BrowserAction.findAction("", "newCoincidenceAction");
		assertNotNull(action);
		assertFalse(action.isEnabled());
		assertTrue(_frame.getProjectTree().getNodesOfType(CoincidentContainerNode.class).isEmpty());

		Manager[] m = new Manager[1];
		SwingUtilities.invokeAndWait(() -> m[0] = new NewCoincidentAnalysisFactory().createNewManager(_proj, "Joint", ""));
		assertTrue(m[0] instanceof CoincidentAnalysis);
		// node() gives null here because there is no coincident container node in the tree.
		assertNull(node(m[0]), "with no container it has no tree node");
		CoincidentEditor[] ed = new CoincidentEditor[1];
		SwingUtilities.invokeAndWait(() ->
		{
			// The editor is given the analysis directly, because the tree has no node for it to
			// open from.
			ed[0] = new CoincidentEditor(_frame);
			ed[0].setCoincidentAnalysis((CoincidentAnalysis) m[0]);
			ed[0].setVisible(true);
		});
		assertTrue(ed[0].getTitle().endsWith("Joint"), ed[0].getTitle());
	}

	/**
	 * The probability grid lines edited in their editor are kept by the study's manager, which
	 * the frequency plots read, and written to its file with the study.
	 */
	@Test
	void probabilityGridLinesEdited() throws Exception
	{
		// Opened with invokeLater and polled for up to 5 s, as openPlottedCurveTypes does, so the
		// test thread is not held if the action blocks.
		SwingUtilities.invokeLater(() -> _frame.plotProbLinesAction());
		PlotProbLineEditor ed = null;
		for (int i = 0; i < 50 && ed == null; i++)
		{
			Thread.sleep(100);
			List<PlotProbLineEditor> l = shown(PlotProbLineEditor.class);
			ed = l.isEmpty() ? null : l.get(0);
		}
		assertNotNull(ed, "the editor opens");
		PlotProbLineEditor e = ed;
		int[] rows = new int[1];
		SwingUtilities.invokeAndWait(() ->
		{
			RmaJTable table = (RmaJTable) findType(e, RmaJTable.class);
			rows[0] = table.getRowCount();
			assertTrue(rows[0] > 2, "default lines listed");
			// Only row 0 is edited, yet the asserts below find its label and value at the end of
			// the manager's arrays, so the stored order is not the table's row order.
			table.setValueAt("Test line", 0, 0);
			table.setValueAt("5000", 0, 1);
			table.setValueAt(Double.valueOf(0.0002), 0, 2);
			((javax.swing.JButton) find(e, "OK")).doClick();
		});
		waitForEdt();
		assertFalse(e.isVisible());
		// The study's plot-line manager is read back to see what the OK click stored.
		PlotProbLinesMgr mgr = _proj.createPlotProbLinesManager();
		double[] values = mgr.getValues();
		assertEquals(rows[0], values.length);
		assertEquals(0.0002, values[values.length - 1], 1e-12);
		assertEquals("Test line", mgr.getPlotLabels()[values.length - 1]);
		// The save runs on the event thread; afterwards the manager's own file must contain the
		// new label.
		SwingUtilities.invokeAndWait(() -> _proj.saveProject());
		assertTrue(Files.readString(mgr.getFile().toPath()).contains("Test line"));
	}

	/**
	 * The default line styles edited in their editor are saved to the override file and given
	 * to the plots by name.
	 */
	@Test
	void defaultLineStylesEdited() throws Exception
	{
		// The editor is counted right after this call returns, so it is expected to be showing by
		// then.
		SwingUtilities.invokeAndWait(() -> _frame.configurePlotTypes());
		List<DataTypeEditor> eds = shown(DataTypeEditor.class);
		assertEquals(1, eds.size());
		DataTypeEditor ed = eds.get(0);
		String[] name = new String[1];
		SwingUtilities.invokeAndWait(() ->
		{
			javax.swing.JTable table = (javax.swing.JTable) findType(ed, javax.swing.JTable.class);
			assertTrue(table.getRowCount() > 0);
			name[0] = (String) table.getValueAt(0, 0);
			// The value 4 in column 2 of the first row is read back at the end as that row's line
			// width.
			table.setValueAt(Float.valueOf(4f), 0, 2);
			((javax.swing.JButton) find(ed, "OK")).doClick();
		});
		assertFalse(ed.isVisible());
		// The file lands in _dir because user.home was set to it before startup.
		assertTrue(new File(_dir.toFile(), "defaultLineStyles.config").isFile(), "saved to the override file");
		assertEquals(4f, DataTypeFactory.getFactory().getLineProperties(null, name[0], false)._lineWidth, 1e-6);
	}

	/**
	 * Searches depth first for the first component of the class, and returns null if there is
	 * none.
	 */
	private static java.awt.Component findType(java.awt.Container c, Class<?> cls)
	{
		for (java.awt.Component k : c.getComponents())
		{
			if (cls.isInstance(k))
			{
				return k;
			}
			if (k instanceof java.awt.Container)
			{
				java.awt.Component f = findType((java.awt.Container) k, cls);
				if (f != null)
				{
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * A distribution fitting analysis saved with the user labels turned on keeps them when its
	 * editor opens it again and saves.
	 */
	@Test
	void distributionFittingUserLabelFlagsKeptOnResave() throws Exception
	{
		DistributionFittingEditor ed = PeaksStudy.openNamed(() -> new DistributionFittingEditor(Browser.getBrowserFrame()), "DF labels");
		PeaksStudy.pickAndSave(ed, _data);
		DistributionFittingAnalysis a = (DistributionFittingAnalysis) ed.getManager();
		// The flags are set on the model directly, not through the editor, so the resave below
		// must carry them over.
		a.setUseUserParameterLabel(true);
		a.setUseUserUnitsLabel(true);
		SwingUtilities.invokeAndWait(() ->
		{
			DistributionFittingEditor again = new DistributionFittingEditor(Browser.getBrowserFrame());
			again.setDistributionFitting(a);
			// Marked as modified so that saveForm writes the form back to the analysis; the flags
			// must then still be true.
			again.setModified(true);
			assertTrue(again.saveForm());
			again.dispose();
		});
		assertTrue(a.getUseUserParameterLabel());
		assertTrue(a.getUseUserUnitsLabel());
	}
}
