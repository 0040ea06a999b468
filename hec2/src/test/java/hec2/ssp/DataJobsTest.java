package hec2.ssp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.client.Browser;
import com.rma.client.BrowserAction;
import com.rma.commands.CommandManager;
import com.rma.factories.RenameManagerFactory;
import com.rma.factories.SaveManagerAsFactory;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.swing.RmaFileChooserField;

import hec.dataTable.HecDataTableFrame;
import hec.dssgui.ListSelection;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.G2dGlyph;
import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.plugins.usgs.UsgsLocalServer;
import hec.plugins.usgs.UsgsService;

import hec2.gfa.model.VolumeDurationTimeSpecs;
import hec2.ssp.action.YearOverYearPlotAction;
import hec2.ssp.client.DssExporterDialog;
import hec2.ssp.client.SSP;
import hec2.ssp.client.SSPFrame;
import hec2.ssp.commands.NewDataCommand;
import hec2.ssp.editors.DataEditor;
import hec2.ssp.editors.DataFilterEditor;
import hec2.ssp.editors.SSPDataEditorFrame;
import hec2.ssp.editors.SspUsgsControlDialog;
import hec2.ssp.factories.NewSSPProjectFactory;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataStore;
import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.PeaksOverThresholdFilterer;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.model.YearSpecification;
import hec2.ssp.model.YearlyDataPlot;
import hec2.ssp.model.fileimport.ffa.FFAFileParser;
import hec2.ssp.model.fileimport.stats.STATSData;
import hec2.ssp.model.fileimport.stats.STATSFileParser;
import hec2.ssp.ui.DataContainerNode;
import hec2.ssp.ui.DataDetailsPanel;
import hec2.ssp.ui.DataNode;
import hec2.ssp.ui.ManualDataPanel;
import hec2.ssp.ui.SaveAsNewDataSetPanel;
import hec2.ssp.ui.datafilter.ThresholdPanel;
import hec2.ssp.ui.datawizard.DssInfoDataWizardPanel;
import hec2.ssp.ui.datawizard.ImporterI18n;
import hec2.ssp.ui.datawizard.NewDataWizard;
import hec2.ssp.ui.datawizard.dssdataentry.PairedDataPathnamePanel;
import hec2.ssp.ui.datawizard.dssdataentry.TimeSeriesPathnamePanel;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The data-set jobs of a new study, run through the program's own classes with a hidden
 * main window.
 */
@Timeout(60)
class DataJobsTest
{
	@TempDir
	static Path _dir;
	static SSPFrame _frame;
	static SSPProject _study;

	@BeforeAll
	static void newStudy() throws Exception
	{
		if (Browser.getBrowserFrame() == null)
		{
			System.setProperty("hideBrowserFrame", "true");
			System.setProperty("user.home", _dir.toString());
			SSP.main(new String[0]);
		}
		_frame = SSP.getSspFrame();
		File studyDir = new File(_dir.toFile(), "study");
		studyDir.mkdirs();
		RmaFile file = FileManagerImpl.getFileManager().getFile(new File(studyDir, "study.study").getAbsolutePath());
		SwingUtilities.invokeAndWait(() ->
		{
			_study = (SSPProject) new NewSSPProjectFactory().createNewProject("study", "", file);
			_study.saveProject();
			_frame.setProject(_study);
		});
	}

	/** A data set made by the import wizard joins the study and its tree. */
	@Test
	void wizardDataJoinsStudy() throws Exception
	{
		RmaFile dir = FileManagerImpl.getFileManager().getFile(_study.getDataStore().getFile().getParent());
		Data[] made = new Data[1];
		SwingUtilities.invokeAndWait(() -> made[0] = new NewDataWizard(_frame).createNewData(_study, "Wizard set", "d", "W1", dir, false));
		assertNotNull(_study.getManagerProxy(made[0]));
		assertNotNull(_frame.getProjectTree().getNodeForManager(made[0]));
		assertEquals("W1", made[0].getShortId());
	}

	/**
	 * Daily values from a text file get the E part of their interval, and the review page
	 * says what each column holds.
	 */
	@Test
	void wizardTextFileDaily() throws Exception
	{
		StringBuilder text = new StringBuilder();
		for (int day = 1; day <= 18; day++)
		{
			text.append(String.format("%02dJAN2000,%d%n", day, 100 + day));
		}
		Path file = _dir.resolve("daily.txt");
		Files.writeString(file, text.toString());
		String summary = textFileReview("Daily", file, 2, "1DAY");
		assertTrue(summary.contains("Column 1: Date"), summary);
		assertFalse(summary.contains("Name: Name:"), summary);
	}

	/** A column marked Month-Year is read as months of a year, and the review page names it Month-Year. */
	@Test
	void wizardTextFileMonthYear() throws Exception
	{
		Path file = _dir.resolve("monthly.txt");
		Files.writeString(file, "Jan-2000,10\nFeb-2000,20\nMar-2000,30\nApr-2000,40\n");
		String summary = textFileReview("Monthly", file, 12, "1MON");
		assertTrue(summary.contains("Column 1: Month year"), summary);
	}

	/** A text file that can't be read to its end is reported as it loads into the wizard's table. */
	@Test
	void wizardTextFileReadError() throws Exception
	{
		Path file = _dir.resolve("latin1.txt");
		Files.write(file, "01JAN2000,1\n02JAN2000,2 \u00b0F\n".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
		NewDataWizard wizard = openWizard();
		_answered = null;
		answer("OK");
		SwingUtilities.invokeAndWait(() ->
		{
			textFileRoute(wizard, "Unreadable", file);
			wizard.dispose();
		});
		assertEquals(ImporterI18n.getI18n("SelectTextPanel.Msg.ReadError.Title").getText(), _answered);
	}

	/** A text file wider than 26 columns loads into the wizard's table, its 27th column headed "AA". */
	@Test
	void wizardTextFileWide() throws Exception
	{
		StringBuilder text = new StringBuilder("01JAN2000");
		for (int col = 1; col <= 27; col++)
		{
			text.append(',').append(col);
		}
		Path file = _dir.resolve("wide.txt");
		Files.writeString(file, text.append(System.lineSeparator()).toString());
		NewDataWizard wizard = openWizard();
		SwingUtilities.invokeAndWait(() ->
		{
			textFileRoute(wizard, "Wide", file);
			assertNotNull(find(wizard, JTable.class, t -> t.isShowing() && t.getColumnCount() == 29 && "AA".equals(t.getColumnName(27))));
			wizard.dispose();
		});
	}

	/** On the paired-data DSS page, a common C part picked in the list offers that part's units only. */
	@Test
	void wizardPairedDataCPartGivesUnits() throws Exception
	{
		NewDataWizard wizard = openWizard();
		SwingUtilities.invokeAndWait(() ->
		{
			find(wizard, JTextField.class, f -> f.isShowing()).setText("Paired");
			find(wizard, JRadioButton.class, b -> b.isShowing() && "Paired data".equals(b.getText())).doClick();
			next(wizard);
			find(wizard, JRadioButton.class, b -> b.isShowing() && "Manual".equals(b.getText())).doClick();
			next(wizard);
			DssInfoDataWizardPanel dss = find(wizard, DssInfoDataWizardPanel.class, p -> p.isShowing());
			find(find(dss, PairedDataPathnamePanel.class, p -> p.isShowing()), JComboBox.class, c -> true).setSelectedItem("Temp");
			try
			{
				Field units = DssInfoDataWizardPanel.class.getDeclaredField("_dataUnitsCombo");
				units.setAccessible(true);
				assertEquals(1, ((JComboBox<?>) units.get(dss)).getItemCount());
			}
			catch (ReflectiveOperationException e)
			{
				throw new AssertionError(e);
			}
			assertTrue(dss.getTsUnits().startsWith("deg"), dss.getTsUnits());
			wizard.dispose();
		});
	}

	/** Opens the new-data wizard on the event thread. */
	private NewDataWizard openWizard() throws Exception
	{
		NewDataWizard[] wizard = new NewDataWizard[1];
		SwingUtilities.invokeAndWait(() ->
		{
			wizard[0] = new NewDataWizard(_frame);
			wizard[0].setVisible(true);
		});
		return wizard[0];
	}

	private static void next(NewDataWizard wizard)
	{
		find(wizard, JButton.class, b -> "Next >".equals(b.getText())).doClick();
	}

	/**
	 * Takes the text-file route with column A marked by the given instruction and column B as
	 * values, checks the E part the DSS page offers, and returns the review page's text.
	 */
	private String textFileReview(String name, Path file, int timeInstruction, String ePart) throws Exception
	{
		NewDataWizard wizard = openWizard();
		String[] summary = new String[1];
		SwingUtilities.invokeAndWait(() ->
		{
			textFileRoute(wizard, name, file);
			JTable columns = find(wizard, JTable.class, t -> t.isShowing() && t.getRowCount() == 1);
			for (int[] pick : new int[][] {{1, timeInstruction}, {2, 0}})
			{
				columns.editCellAt(0, pick[0]);
				((JComboBox<?>) ((DefaultCellEditor) columns.getCellEditor(0, pick[0])).getComponent()).setSelectedIndex(pick[1]);
			}
			next(wizard);
			DssInfoDataWizardPanel dss = find(wizard, DssInfoDataWizardPanel.class, p -> p.isShowing());
			assertEquals(ePart, dss.getPathname().getEPart());
			TimeSeriesPathnamePanel parts = find(dss, TimeSeriesPathnamePanel.class, p -> p.isShowing());
			parts.setPathnamePart(1, name.toUpperCase());
			parts.setPathnamePart(2, "GAUGE");
			parts.setPathnamePart(6, "OBS");
			next(wizard);
			summary[0] = find(wizard, JTextPane.class, p -> p.isShowing()).getText().replaceAll("\\s+", " ");
			wizard.dispose();
		});
		return summary[0];
	}

	/** Names the new data set and takes the text-file route to the file's column table. */
	private static void textFileRoute(NewDataWizard wizard, String name, Path file)
	{
		find(wizard, JTextField.class, f -> f.isShowing()).setText(name);
		next(wizard);
		find(wizard, JRadioButton.class, b -> b.isShowing() && "Text file".equals(b.getText())).doClick();
		next(wizard);
		find(wizard, RmaFileChooserField.class, f -> f.isShowing()).setText(file.toString());
		next(wizard);
	}

	/** The data container's popup offers Add, which lists data sets not yet in the study. */
	@Test
	void dataContainerPopupHasAdd() throws Exception
	{
		DataContainerNode node = _frame.getFirstManagerContainerOfType(DataContainerNode.class);
		JPopupMenu popup = new JPopupMenu();
		Method createMenus = com.rma.ui.AbstractContainerNode.class.getDeclaredMethod("createMenus", JPopupMenu.class);
		createMenus.setAccessible(true);
		SwingUtilities.invokeAndWait(() ->
		{
			try
			{
				createMenus.invoke(node, popup);
			}
			catch (ReflectiveOperationException e)
			{
				throw new AssertionError(e);
			}
		});
		boolean found = false;
		for (int i = 0; i < popup.getComponentCount(); i++)
		{
			found |= popup.getComponent(i) instanceof JMenuItem && "Add".equals(((JMenuItem) popup.getComponent(i)).getText());
		}
		assertTrue(found);
	}

	/** A card-format FFA file gives its annual peaks. */
	@Test
	void ffaFileGivesPeaks() throws Exception
	{
		File f = _dir.resolve("peaks.dat").toFile();
		Files.writeString(f.toPath(), "TT Sample creek\nID Sample creek at gauge\n"
			+ "QRSTN001031519901200.0\nQRSTN001041219911500.0\nQRSTN0010520199200900.0\nED\n");
		TimeSeriesContainer tsc = FFAFileParser.getTimeSeriesContainer(f);
		assertEquals(3, tsc.numberValues);
		assertEquals(1500.0, tsc.values[1], 1e-9);
	}

	/** A card-format STATS file gives its monthly values. */
	@Test
	void statsFileGivesValues() throws Exception
	{
		File f = _dir.resolve("stats.dat").toFile();
		Files.writeString(f.toPath(), "TT Sample\nJ1     3      12\n"
			+ "IN   190  10.0  20.0  30.0  40.0  50.0  60.0  70.0  80.0  90.0 100.0 110.0 120.0\nEJ\n");
		TimeSeriesContainer tsc = STATSFileParser.getTimeSeriesContainer(f);
		assertEquals(12, tsc.numberValues);
		assertEquals(30.0, tsc.values[2], 1e-9);
	}

	/** A volume-frequency STATS job whose J1 record gives the months 3 to 5 has a season of 1 March to 31 May. */
	@Test
	void statsVolumeJobGivesSeason() throws Exception
	{
		File f = _dir.resolve("season.dat").toFile();
		Files.writeString(f.toPath(), "TT Season\nJ1    33     365      10       1       3       5\nLS     1\nEJ\n");
		STATSFileParser parser = new STATSFileParser();
		STATSData data = parser.parse(f).getData().get(0);
		VolumeDurationTimeSpecs specs = parser.parseInto(data, new VolumeFrequencyAnalysis()).getTimeSpecs();
		assertTrue(specs.useSeason());
		assertEquals("3/1 5/31", specs.getSeasonStartDay().month() + "/" + specs.getSeasonStartDay().day() + " "
			+ specs.getSeasonEndDay().month() + "/" + specs.getSeasonEndDay().day());
	}

	/**
	 * Peaks over threshold with a defined threshold of 200: the flow between the first peak (500)
	 * and the second (400) stays above 200, so they are one event and the larger first peak is
	 * kept; the flow falls below 200 only at the last value.
	 */
	@Test
	void peaksOverThresholdKeepsFirstPeakOfEvent()
	{
		double[] values = {0, 500, 300, 400, 100};
		long[] minutes = new long[values.length];
		for (int i = 0; i < values.length; i++)
		{
			minutes[i] = new HecTime("0" + (i + 1) + "JAN2000", "1200").getMinutes();
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/A/POT/FLOW//1DAY/OBS/";
		tsc.set(values, minutes);
		TimeSeriesContainer peaks = new PeaksOverThresholdFilterer(200, 0, 200, -1, -1).filter(tsc);
		assertEquals(1, peaks.numberValues);
		assertEquals(500.0, peaks.values[0], 1e-9);
	}

	private static int _count;

	/**
	 * Makes a daily data set as the importers do: its record written to the study DSS file, then
	 * the data set made with the new-data command.
	 */
	static Data makeData(String name, double... values) throws Exception
	{
		return makeData("TEST", name, values);
	}

	/** Makes a daily data set whose record has the given A part. */
	static Data makeData(String aPart, String name, double... values) throws Exception
	{
		String path = "/" + aPart + "/LOC" + (++_count) + "/FLOW//1DAY/OBS/";
		hec2.gfa.model.DssSeries.writeDaily(_study.getStudyDssFile(), path, "01OCT1990", values);
		RmaFile dir = FileManagerImpl.getFileManager().getFile(_study.getDataStore().getFile().getParent());
		NewDataCommand cmd = new NewDataCommand(_study, name, "made by a test", dir, false);
		SwingUtilities.invokeAndWait(() -> CommandManager.getInstance(NewDataCommand.class).invokeCommand(cmd));
		Data data = (Data) cmd.getManager();
		data.setStudyDSSPath(path.replace("//1DAY", "/01OCT1990/1DAY"));
		return data;
	}

	/** The study DSS file's pathnames. */
	static List<String> studyPaths()
	{
		HecDataManager dss = new HecDataManager(_study.getStudyDssFile());
		String[] paths = dss.getPathnameList(false);
		dss.done();
		return paths == null ? List.of() : Arrays.asList(paths);
	}

	/** Reads a time series record of the study DSS file. */
	static TimeSeriesContainer read(String path)
	{
		return DssFileManagerImpl.getDssFileManager().readTS(new DSSIdentifier(_study.getStudyDssFile(), path), false);
	}

	/** The title of the last dialog that {@link #answer} answered. */
	static volatile String _answered;

	/** Presses the button with the given text on the next dialog that shows, from another thread. */
	static void answer(String buttonText)
	{
		Thread t = new Thread(() ->
		{
			for (int i = 0; i < 100; i++)
			{
				for (Window w : Window.getWindows())
				{
					if (w instanceof JDialog && w.isShowing())
					{
						AbstractButton b = find(w, AbstractButton.class, x -> buttonText.equals(x.getText()));
						if (b != null)
						{
							_answered = ((JDialog) w).getTitle();
							SwingUtilities.invokeLater(b::doClick);
							return;
						}
					}
				}
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/** The first component of the type under the container that passes the test. */
	static <T> T find(Container c, Class<T> type, Predicate<T> test)
	{
		for (Component comp : c.getComponents())
		{
			if (type.isInstance(comp) && test.test(type.cast(comp)))
			{
				return type.cast(comp);
			}
			if (comp instanceof Container)
			{
				T t = find((Container) comp, type, test);
				if (t != null)
				{
					return t;
				}
			}
		}
		if (c instanceof JFrame && ((JFrame) c).getJMenuBar() != null)
		{
			return find(((JFrame) c).getJMenuBar(), type, test);
		}
		return null;
	}

	static DataNode node(Data data)
	{
		return (DataNode) _frame.getProjectTree().getNodeForManager(data);
	}

	/**
	 * The properties editor opened from the tree is unchanged until edited, and saves a changed
	 * description and location, which the study's save writes to the data store file.
	 */
	@Test
	void editProperties() throws Exception
	{
		Data data = makeData("Props", 1, 2, 3);
		data.setShortId("P1");
		SwingUtilities.invokeAndWait(() ->
		{
			// saved first, so only the edit leaves the study to save
			_study.saveProject();
			SSPDataEditorFrame editor = node(data).getSSPEditor();
			assertFalse(editor.isModified(), "only filled, Cancel must not ask to save");
			JTextField desc = find(editor, JTextField.class, f -> "made by a test".equals(f.getText()));
			desc.setText("edited");
			try
			{
				Field location = DataDetailsPanel.class.getDeclaredField("_locationFld");
				location.setAccessible(true);
				((JTextField) location.get(find(editor, DataDetailsPanel.class, x -> true))).setText("Near town");
			}
			catch (ReflectiveOperationException e)
			{
				throw new AssertionError(e);
			}
			assertTrue(editor.saveForm());
			editor.dispose();
			_study.saveProject();
		});
		assertEquals("edited", data.getDescription());
		DataStore store = new DataStore();
		store.setProject(_study);
		store.setFile(_study.getDataStore().getFile());
		assertTrue(store.readData());
		Data read = store.getData("Props");
		assertEquals("edited", read.getDescription());
		assertEquals("Near town", read.getLocation());
	}

	/** Remarks saved with the study are read back from the data store file. */
	@Test
	void remarksAreReadBack() throws Exception
	{
		Data data = makeData("Remarks", 1, 2, 3);
		data.setRemarks("gage moved\nin 1990");
		SwingUtilities.invokeAndWait(() -> _study.saveProject());
		DataStore store = new DataStore();
		store.setProject(_study);
		store.setFile(_study.getDataStore().getFile());
		assertTrue(store.readData());
		assertEquals("gage moved\nin 1990", store.getData("Remarks").getRemarks());
	}

	/** Plotting a data set shows its series. */
	@Test
	void plotData() throws Exception
	{
		Data data = makeData("Plot me", 5, 6, 7);
		Object[] dlg = new Object[1];
		SwingUtilities.invokeAndWait(() -> dlg[0] = node(data).plotAction());
		assertNotNull(dlg[0]);
		assertTrue(G2dDialog.getVisibleDialogs().contains(dlg[0]));
		List<?> glyphs = ((G2dDialog) dlg[0]).getViewports().get(0).getGlyphVector();
		assertEquals(1, glyphs.size());
		assertEquals(3, ((G2dGlyph) glyphs.get(0)).getG2dObject().getXValues().length);
		SwingUtilities.invokeAndWait(() -> ((G2dDialog) dlg[0]).dispose());
	}

	/** An edited value in the table is saved back to the study DSS file. */
	@Test
	void tabulateAndSave() throws Exception
	{
		Data data = makeData("Table me", 10, 20, 30);
		SwingUtilities.invokeAndWait(() -> node(data).tabulateAction());
		SwingUtilities.invokeAndWait(() ->
		{
			HecDataTableFrame table = null;
			for (Window w : Window.getWindows())
			{
				if (w instanceof HecDataTableFrame && w.isShowing())
				{
					table = (HecDataTableFrame) w;
				}
			}
			JTable t = find(table, JTable.class, x -> x.getRowCount() == 3);
			int col = t.getColumnCount() - 1;
			t.setValueAt("25", 1, col);
			assertEquals(0, table.save());
			table.dispose();
		});
		assertEquals(25.0, read(data.getStudyDSSPath()).values[1], 1e-9);
	}

	/** The year-over-year plot splits a series into years and plots them. */
	@Test
	void yearOverYearPlot() throws Exception
	{
		Data data = makeData("Years", new double[800]);
		assertNotNull(YearOverYearPlotAction.fromData(data));
		int before = G2dDialog.getVisibleDialogs().size();
		SwingUtilities.invokeAndWait(() -> YearlyDataPlot.shiftedPlot(data, new YearSpecification()));
		assertEquals(before + 1, G2dDialog.getVisibleDialogs().size());
	}

	/**
	 * Save as copies the records with a new F part (also when a pathname part holds a blank),
	 * rename keeps them, delete removes them.
	 */
	@Test
	void saveAsRenameDelete() throws Exception
	{
		Data data = makeData("FOX CREEK", "Original", 1, 2, 3);
		SwingUtilities.invokeAndWait(() -> CommandManager.getInstance().invokeCommand(
			SaveManagerAsFactory.createCommand(data, "Copy", "", data.getFile())));
		Data copy = _study.getDataStore().getData("Copy");
		assertNotNull(_study.getManagerProxy(copy));
		assertEquals(2.0, read(copy.getStudyDSSPath()).values[1], 1e-9);
		assertTrue(copy.getStudyDSSPath().contains("Save Data As: Copy"));

		TreePath row = new TreePath(node(copy).getPath());
		int wide = _frame.getProjectTree().getPathBounds(row).width;
		SwingUtilities.invokeAndWait(() -> RenameManagerFactory.renameManager(copy, "Renamed", "", null));
		assertEquals(copy, _study.getDataStore().getData("Renamed"));
		assertTrue(_frame.getProjectTree().getPathBounds(row).width > wide, "the tree lays out the new name");

		String path = copy.getStudyDSSPath();
		answer("Yes");
		SwingUtilities.invokeAndWait(() -> node(copy).deleteManager());
		assertNull(_study.getManagerProxy(copy));
		assertTrue(studyPaths().stream().noneMatch(p -> p.contains("Save Data As: Copy")), studyPaths().toString());
		assertNotNull(read(data.getStudyDSSPath()));
	}

	/** The outside viewer opens on the study DSS file. */
	@Test
	void showStudyDss() throws Exception
	{
		makeData("Shown", 1, 2);
		SwingUtilities.invokeAndWait(() ->
		{
			_frame.dssvueAction();
			ListSelection list = null;
			for (Window w : Window.getWindows())
			{
				if (w instanceof ListSelection && w.isShowing())
				{
					list = (ListSelection) w;
				}
			}
			assertNotNull(list);
			assertNotNull(find(list, JTable.class, t -> t.getRowCount() > 0));
			list.dispose();
		});
	}

	/** Selected study records are copied into another DSS file. */
	@Test
	void exportToDss() throws Exception
	{
		makeData("Exported", 4, 5, 6);
		File target = _dir.resolve("export/out.dss").toFile();
		SwingUtilities.invokeAndWait(() ->
		{
			DssExporterDialog dlg = new DssExporterDialog(_frame, _study.getStudyDssFile());
			JList<?> list = find(dlg, JList.class, l -> true);
			list.setSelectionInterval(0, list.getModel().getSize() - 1);
			find(dlg, JTextField.class, f -> true).setText(target.getAbsolutePath());
			answer("OK");
			find(dlg, JButton.class, b -> b.getText().equals(SSPI18n.getI18n("DssExportDialog.ExportMenu").getText())).doClick();
			dlg.dispose();
		});
		HecDataManager dss = new HecDataManager(target.getAbsolutePath());
		assertEquals(studyPaths().size(), dss.getPathnameList(false).length);
		dss.done();
	}

	/** A container shown in a table is saved to its DSS record through the main window. */
	@Test
	void saveContainerToDss() throws Exception
	{
		Data data = makeData("Saved", 7, 8, 9);
		TimeSeriesContainer tsc = read(data.getStudyDSSPath());
		tsc.values[0] = 70;
		int[] rv = new int[1];
		SwingUtilities.invokeAndWait(() -> rv[0] = _frame.save(new Vector<>(List.of(tsc))));
		assertEquals(0, rv[0]);
		assertEquals(70.0, read(data.getStudyDSSPath()).values[0], 1e-9);
	}

	/** The classic editor's manual entry writes the series and makes a data set in the study. */
	@Test
	void classicEditorManualEntry() throws Exception
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/MAN/GAUGE/FLOW/01JAN2000/1DAY/TYPED/";
		tsc.units = "CFS";
		tsc.type = "PER-AVER";
		tsc.interval = 1440;
		HecTime t = new HecTime("01JAN2000", "2400");
		tsc.set(new double[] {3, 4, 5}, new long[] {t.getMinutes(), t.getMinutes() + 1440, t.getMinutes() + 2880});
		boolean[] ok = new boolean[1];
		SwingUtilities.invokeAndWait(() ->
		{
			DataEditor editor = new DataEditor(false);
			ManualDataPanel manual = editor.getDataSourcePanel().getManualPanel();
			editor.getDataSourcePanel().setSelectedRadio("Manual");
			manual.setData(tsc);
			ok[0] = manual.dssImportAction(true);
			editor.dispose();
		});
		assertTrue(ok[0]);
		Data data = (Data) _study.getManagerListForType(Data.class.getName()).stream()
			.filter(d -> "/MAN/GAUGE/FLOW/01JAN2000/1DAY/TYPED/".equals(((Data) d).getStudyDSSPath())).findFirst().orElse(null);
		assertNotNull(data);
		assertNotNull(_frame.getProjectTree().getNodeForManager(data));
		assertEquals(4.0, read(data.getStudyDSSPath()).values[1], 1e-9);
	}

	/** A mistyped start date in manual entry is refused and leaves the series' times as they were. */
	@Test
	void manualEntryBadDateKeepsTimes() throws Exception
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/MAN/BADDATE/FLOW/01JAN2000/1DAY/TYPED/";
		tsc.units = "CFS";
		tsc.interval = 1440;
		HecTime t = new HecTime("01JAN2000", "2400");
		tsc.set(new double[] {3, 4, 5}, new long[] {t.getMinutes(), t.getMinutes() + 1440, t.getMinutes() + 2880});
		TimeSeriesContainer[] kept = new TimeSeriesContainer[1];
		answer("OK");
		SwingUtilities.invokeAndWait(() ->
		{
			DataEditor editor = new DataEditor(false);
			ManualDataPanel manual = editor.getDataSourcePanel().getManualPanel();
			editor.getDataSourcePanel().setSelectedRadio("Manual");
			manual.setData(tsc);
			try
			{
				Field date = hec2.ssp.ui.DataEntryPanel.class.getDeclaredField("_startDateFld");
				date.setAccessible(true);
				((JTextField) date.get(manual)).setText("45XYZ2000");
				Method set = hec2.ssp.ui.DataEntryPanel.class.getDeclaredMethod("setStartDate");
				set.setAccessible(true);
				set.invoke(manual);
			}
			catch (ReflectiveOperationException e)
			{
				throw new AssertionError(e);
			}
			kept[0] = (TimeSeriesContainer) manual.getTimeSeriesContainers().get(0);
			editor.dispose();
		});
		assertEquals(3, kept[0].numberValues);
		assertEquals(t.getMinutes(), kept[0].times[0]);
	}

	/** An Excel import previewed after picking a data type writes the series with that type. */
	@Test
	void excelImportKeepsChosenType() throws Exception
	{
		Path xlsx = _dir.resolve("typed.xlsx");
		try (org.apache.poi.ss.usermodel.Workbook wb = new org.apache.poi.xssf.usermodel.XSSFWorkbook();
			java.io.OutputStream out = Files.newOutputStream(xlsx))
		{
			org.apache.poi.ss.usermodel.Sheet sheet = wb.createSheet("Flows");
			for (int r = 0; r < 3; r++)
			{
				org.apache.poi.ss.usermodel.Row row = sheet.createRow(r);
				row.createCell(0).setCellValue("0" + (r + 1) + "JAN2000 2400");
				row.createCell(1).setCellValue(10 + r);
			}
			wb.write(out);
		}
		String path = "/XLS/TYPED/FLOW//IR-CENTURY/OBS/";
		SwingUtilities.invokeAndWait(() ->
		{
			DataEditor editor = new DataEditor(false);
			try
			{
				Field panelField = hec2.ssp.ui.DataSourcePanel.class.getDeclaredField("_excelPanel");
				panelField.setAccessible(true);
				hec2.ssp.ui.ExcelDataPanel excel = (hec2.ssp.ui.ExcelDataPanel) panelField.get(editor.getDataSourcePanel());
				for (String[] f : new String[][] {{"_excelFileFld", xlsx.toString()}, {"_worksheetFld", "Flows"}, {"_blockFld", "A1:B3"}})
				{
					Field fld = hec2.ssp.ui.ExcelDataPanel.class.getDeclaredField(f[0]);
					fld.setAccessible(true);
					((JTextField) fld.get(excel)).setText(f[1]);
				}
				Field type = hec2.ssp.ui.ExcelDataPanel.class.getDeclaredField("_typeCombo");
				type.setAccessible(true);
				((JComboBox<?>) type.get(excel)).setSelectedItem("PER-AVER");
				excel.setDssPathname(path);
				excel.setUnits("CFS");
				assertTrue(excel.dssImportAction(false));
				assertTrue(excel.dssImportAction(true));
			}
			catch (ReflectiveOperationException e)
			{
				throw new AssertionError(e);
			}
			editor.dispose();
		});
		String written = studyPaths().stream().filter(p -> p.startsWith("/XLS/TYPED/")).findFirst().orElse(null);
		assertNotNull(written);
		assertEquals("PER-AVER", read(written).type);
	}

	/** Opening a data set shows its editor with its name. */
	@Test
	void openDataSet() throws Exception
	{
		Data data = makeData("Open me", 1, 2);
		SwingUtilities.invokeAndWait(() ->
		{
			node(data).editManager();
			SSPDataEditorFrame editor = node(data).getSSPEditor();
			assertTrue(editor.isVisible());
			assertEquals(data, editor.getData());
			editor.dispose();
		});
	}

	/** A threshold filter saved as a new data set keeps only the values above it. */
	@Test
	void filterToNewDataSet() throws Exception
	{
		Data data = makeData("Unfiltered", 10, 20, 30, 5);
		SwingUtilities.invokeAndWait(() ->
		{
			DataFilterEditor editor = new DataFilterEditor(_frame, data);
			editor.fillForm(new DataFilterOptions());
			ThresholdPanel threshold = find(editor, ThresholdPanel.class, x -> true);
			threshold.setMinThresholdUsed(true);
			threshold.setMinThreshold(15);
			find(editor, JButton.class, b -> b.getText().equals(SSPI18n.getI18n("DataFilterEditor.Button.SaveDataSetAs").getText())).doClick();
			editor.dispose();
		});
		SwingUtilities.invokeAndWait(() ->
		{
			SaveAsNewDataSetPanel panel = null;
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && w instanceof Container && panel == null)
				{
					panel = find((Container) w, SaveAsNewDataSetPanel.class, x -> true);
				}
			}
			try
			{
				Field name = SaveAsNewDataSetPanel.class.getDeclaredField("_dataSetNameFld");
				name.setAccessible(true);
				((JTextField) name.get(panel)).setText("Filtered");
				Method save = SaveAsNewDataSetPanel.class.getDeclaredMethod("saveForm");
				save.setAccessible(true);
				assertEquals(true, save.invoke(panel));
			}
			catch (ReflectiveOperationException e)
			{
				throw new AssertionError(e);
			}
			SwingUtilities.getWindowAncestor(panel).dispose();
		});
		Data filtered = _study.getDataStore().getData("Filtered");
		assertNotNull(_study.getManagerProxy(filtered));
		TimeSeriesContainer tsc = read(filtered.getStudyDSSPath());
		assertEquals(2, java.util.Arrays.stream(tsc.values).filter(v -> v > 0).count());
	}

	/**
	 * A duration filter averages instantaneous values by the trapezoid rule; a window that
	 * lacks a point, or holds a missing one, is missing.
	 */
	@Test
	void durationFilterOfInstantaneousValues()
	{
		double m = -Float.MAX_VALUE;
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.type = "INST-VAL";
		tsc.interval = 1440;
		long day = new HecTime("01OCT1990", "2400").getMinutes();
		tsc.set(new double[] {m, 1, 3, 5, 7}, new long[] {day, day + 1440, day + 2880, day + 4320, day + 5760});
		hec2.ssp.model.datafilters.DurationFilterProperties props = new hec2.ssp.model.datafilters.DurationFilterProperties();
		props.setShouldAverageDataOverDuration(true);
		props.setDurationInDays(2);
		TimeSeriesContainer avg = new hec2.ssp.model.datafilters.DurationDataFilter(props).filter(tsc);
		assertEquals(Arrays.toString(new double[] {m, m, m, 3, 5}), Arrays.toString(avg.values));
	}

	/** A year starting on 29 February splits daily noon readings into every year they cover. */
	@Test
	void yearsStartingOn29February()
	{
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.type = "INST-VAL";
		tsc.interval = 1440;
		long[] minutes = new long[800];
		long day = new HecTime("01JAN2023", "1200").getMinutes();
		for (int i = 0; i < minutes.length; i++)
		{
			minutes[i] = day + 1440L * i;
		}
		tsc.set(new double[minutes.length], minutes);
		YearSpecification spec = new YearSpecification();
		spec.setYearSpecType(hec2.gfa.util.YearSpecificationType.OTHER);
		spec.setOtherYearMonthDay(java.time.MonthDay.of(2, 29));
		Vector<TimeSeriesContainer> years = hec2.ssp.util.SSPTimeSeriesUtil.splitTimeSeriesByWaterYear(tsc, spec);
		assertEquals(4, years.size());
	}

	/** The batch gauge window lists a state's stations and fetches the checked one into a data set. */
	@Test
	void batchGaugeFetch() throws Exception
	{
		assertNotNull(BrowserAction.findAction("", "multiDataAction"));
		Path root = _dir.resolve("gauge");
		Files.createDirectories(root.resolve("sites"));
		Files.createDirectories(root.resolve("peak"));
		Files.writeString(root.resolve("sites/IL.rdb"), "# stations\nsite_no\tstation_nm\tstate_cd\tcounty_cd\tdec_lat_va\tdec_long_va\n"
			+ "15s\t50s\t2s\t3s\t12n\t12n\n05550000\tFOX RIVER NEAR TOWN\t17\t089\t42.0\t-88.3\n");
		Files.writeString(root.resolve("peak/05550000.rdb"), "# peaks\nsite_no\tpeak_dt\tpeak_va\n15s\t10d\t8s\n"
			+ "05550000\t1990-04-02\t1200\n05550000\t1991-03-15\t3400\n05550000\t1992-05-01\t2100\n");
		UsgsLocalServer server = new UsgsLocalServer(root, 0);
		server.start();
		System.setProperty(UsgsService.BASE_PROPERTY, server.getBaseAddress());
		try
		{
			SspUsgsControlDialog[] dlg = new SspUsgsControlDialog[1];
			SwingUtilities.invokeAndWait(() -> dlg[0] = new SspUsgsControlDialog(_frame, false));
			pickState("IL");
			SwingUtilities.invokeAndWait(() -> dlg[0].getJMenuBar().getMenu(0).getItem(0).doClick());
			SwingUtilities.invokeAndWait(() ->
			{
				JTable table = find(dlg[0], JTable.class, t -> true);
				assertEquals("05550000", String.valueOf(table.getValueAt(0, 1)).trim());
				answer("OK");
				find(dlg[0], JButton.class, b -> b.isVisible() && b.getText().equals(SSPI18n.getI18n("DataEntryPanel.ImportButton").getText())).doClick();
				dlg[0].dispose();
			});
		}
		finally
		{
			server.stop();
			System.clearProperty(UsgsService.BASE_PROPERTY);
		}
		assertTrue(studyPaths().stream().anyMatch(p -> p.contains("05550000")), studyPaths().toString());
	}

	/** Picks the state in the next state list that shows and presses its OK button, from another thread. */
	static void pickState(String state)
	{
		Thread t = new Thread(() ->
		{
			for (int i = 0; i < 100; i++)
			{
				for (Window w : Window.getWindows())
				{
					JList<?> list = w instanceof JDialog && w.isShowing() ? find((JDialog) w, JList.class, l -> true) : null;
					if (list != null)
					{
						SwingUtilities.invokeLater(() ->
						{
							((JList<Object>) list).setSelectedValue(state, true);
							find((JDialog) w, JButton.class, b -> "OK".equals(b.getText())).doClick();
						});
						return;
					}
				}
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
