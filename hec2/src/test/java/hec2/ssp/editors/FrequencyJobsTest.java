package hec2.ssp.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.model.PairedValues;

import hec2.gfa.model.Bulletin17b.Bulletin17bResults;
import hec2.gfa.model.ConfidenceLimitType;
import hec2.gfa.model.DataSampleType;
import hec2.gfa.model.DistributionType;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.analysis.FrequencyCurveAnalysisResult;
import hec2.ssp.client.SSP;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.FFAAnalysis;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.reports.Bulletin17BSummaryReport;
import hec2.ssp.ui.AnalysisResultsStatsTablePanel;
import hec2.ssp.ui.DisableableItemComboBox;
import hec2.ssp.ui.GFAnalyticalSettingsTab;
import hec2.ssp.ui.GeneralFrequencyNode;
import hec2.ssp.ui.SkewPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import rma.swing.RmaJTable;
import rma.util.DoubleVector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Frequency analyses from the program's start: a study with an annual-peak data
 * set, new analyses made through their editors, computed as the editor or the tree computes them.
 */
class FrequencyJobsTest
{
	@TempDir
	static Path _dir;
	private static SSPProject _proj;
	private static Data _data;

	@BeforeAll
	static void startWithStudy() throws Exception
	{
		System.setProperty("hideBrowserFrame", "true");
		System.setProperty("user.home", _dir.toString());
		// One main window a test run: a second start would leave two windows on the same study.
		if (Browser.getBrowserFrame() == null)
		{
			SSP.main(new String[0]);
		}
		SwingUtilities.invokeAndWait(() -> { });
		_proj = PeaksStudy.newStudy(_dir);
		SwingUtilities.invokeAndWait(() -> Browser.getBrowserFrame().setProject(_proj));
		_data = PeaksStudy.newPeaksData(_proj);
	}

	/**
	 * A new analysis as the editor makes it: a name typed, then the data set picked, then OK. The
	 * data set the editor shows once the name is in is the one the analysis has.
	 */
	private static Bulletin17BAnalysis newB17(String name) throws Exception
	{
		Bullentin17BEditor ed = PeaksStudy.openNamed(() -> new Bullentin17BEditor(Browser.getBrowserFrame()), name);
		SwingUtilities.invokeAndWait(() ->
		{
			Bulletin17BAnalysis a = (Bulletin17BAnalysis) ed.getManager();
			assertEquals(a.getDataSet(), ed._dataSetCombo.getSelectedItem());
		});
		PeaksStudy.pickAndSave(ed, _data);
		return (Bulletin17BAnalysis) ed.getManager();
	}

	private static int row(double[] freq, double percent)
	{
		for (int i = 0; i < freq.length; i++)
		{
			if (Math.abs(freq[i] - percent) < 1e-6)
			{
				return i;
			}
		}
		throw new AssertionError("no ordinate at " + percent);
	}

	/**
	 * Logs of PeaksStudy.PEAKS have mean 3.097695, s 0.220574, skew 0.493736; Pearson III factors
	 * K(1 %) = 2.681342, K(10 %) = 1.322722 give 4888.0 and 2451.6 cfs. The new analysis computes
	 * from its editor's settings, writes its report and output curve, and the summary report over
	 * two analyses lists both.
	 */
	@Test
	void bulletin17AnalysisFromTheEditorComputesReportsAndWritesItsCurve() throws Exception
	{
		Bulletin17BAnalysis a = newB17("Peaks A");
		assertEquals(_data, a.getDataSet());
		assertTrue(a.compute());

		String report = Files.readString(Path.of(a.getReportFileName()));
		assertTrue(report.contains("3.097695    0.048653    0.220574    0.493736"), report);
		Bulletin17bResults results = new Bulletin17bResults(a.getXMLFilename());
		PairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(
				new DSSIdentifier(a.getOutputDssFilename(), results.getFrequencyCurvePathname()));
		assertNotNull(pdc);
		int at1 = row(pdc.xOrdinates, 1.), at10 = row(pdc.xOrdinates, 10.);
		assertEquals(Math.pow(10., 3.097695 + 2.681342 * 0.220574), pdc.yOrdinates[0][at1], 1.);
		assertEquals(Math.pow(10., 3.097695 + 1.322722 * 0.220574), pdc.yOrdinates[0][at10], 0.5);

		Bulletin17BAnalysis b = newB17("Peaks B");
		assertTrue(b.compute());
		String summary = Files.readString(new Bulletin17BSummaryReport(Arrays.asList(a, b)).getReportFile().toPath());
		assertTrue(summary.contains("Peaks A") && summary.contains("Peaks B"), summary);
		assertTrue(summary.contains("4888.0   "), summary);
		// The regional skew and MSE fields are left empty: neither report shows a number for them.
		assertTrue(report.contains("Regional skew          ---") && !report.contains("E38"), report);
		assertTrue(summary.contains("0.494    -Inf "), summary);
	}

	/**
	 * An analysis with no data set still gets a row of its own in every table of the summary
	 * report: the next analysis starts its own line.
	 */
	@Test
	void bulletin17SummaryKeepsOneRowPerAnalysisWithoutDataSet() throws Exception
	{
		Bulletin17BAnalysis a = newB17("Sum A");
		assertTrue(a.compute());
		Bulletin17BAnalysis none = newB17("Sum none");
		none.setDataSet(null);
		Bulletin17BAnalysis b = newB17("Sum B");
		assertTrue(b.compute());
		String summary = Files.readString(new Bulletin17BSummaryReport(Arrays.asList(a, none, b)).getReportFile().toPath());
		assertEquals(5, summary.lines().filter(l -> l.contains("Sum B")).count(), summary);
		assertTrue(summary.lines().filter(l -> l.contains("Sum B")).allMatch(l -> l.startsWith("Sum B")), summary);
	}

	/**
	 * Entries the compute checks: no data set, a weighted skew with no regional skew MSE, and user
	 * frequencies out of order each give their message, and nothing is computed.
	 */
	@Test
	void wrongBulletin17EntriesGiveTheirMessageAndNoCompute() throws Exception
	{
		Bulletin17BAnalysis a = newB17("Wrong");
		a.setDataSet(null);
		assertEquals("No DataSet Selected", a.computeAnalysis());
		assertFalse(a.compute());

		a.setDataSet(_data);
		a.setSkew(FFAAnalysis.WEIGHTED_SKEW);
		a.setRegionalSkew(-0.1);
		assertEquals(SSPI18n.getI18n("Bulletin17B.Msg.InvalidSkew.RegionalSkewSpecified").getText(), a.computeAnalysis());

		a.setSkew(FFAAnalysis.STATION_SKEW);
		a.setUseNonStandardValues(true);
		DoubleVector freq = new DoubleVector();
		freq.add(10.);
		freq.add(1.);
		a.setFrequencyOrdinates(freq);
		assertNotNull(a.computeAnalysis());
		assertFalse(new File(a.getReportFileName()).exists());
	}

	/**
	 * A log-normal fit (normal distribution of the logs) of
	 * PeaksStudy.PEAKS has mean 3.097695 and
	 * s 0.220574, so the 1 % and 10 % flows are 10^(mean + z s) with z(0.99) = 2.326348 and
	 * z(0.90) = 1.281552: 4081.6 and 2400.8 cfs. Computed as the editor computes it, with results
	 * read back as the results tab reads them.
	 */
	@Test
	void generalFrequencyAnalysisFromTheEditorFitsTheChosenDistribution() throws Exception
	{
		GeneralFrequencyAnalysis g = PeaksStudy.newGeneral("Lognormal", _data);
		g.setIsAnalytical(true);
		g.getFrequencyAnalysisInput().setDistributionType(DistributionType.NORMAL);
		g.getFrequencyAnalysisInput().setUseLogTransform(true);
		assertTrue(GeneralFrequencyEditor.computeAction(g, null, false, false));

		FrequencyCurveAnalysisResult results = g.getResults();
		assertEquals(3.097695, results.getSampleStatistics().getMean(), 1e-6);
		assertEquals(0.220574, results.getSampleStatistics().getStandardDeviation(), 1e-6);
		FrequencyCurve curve = results.getSampleFrequencyCurve();
		PairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(
				new DSSIdentifier(results.getDataSet().getControl().getOutputDssFileName(), curve.getPathname()));
		assertEquals(Math.pow(10., 3.097695 + 2.326348 * 0.220574), pdc.yOrdinates[0][row(pdc.xOrdinates, 1.)], 0.5);
		assertEquals(Math.pow(10., 3.097695 + 1.281552 * 0.220574), pdc.yOrdinates[0][row(pdc.xOrdinates, 10.)], 0.5);
		assertTrue(Files.readString(Path.of(g.getReportFileName())).contains("Lognormal"));

		AnalysisResultsStatsTablePanel statsPanel = new AnalysisResultsStatsTablePanel();
		statsPanel.setDistributionType(DistributionType.NORMAL);
		statsPanel.fillStatsTableRowValues(results.getSampleStatistics(), Parameter.PARAMID_FLOW, _proj.getUnitSystem(), 6);
		RmaJTable table = statsPanel.getStatsTable();
		assertEquals(2, table.getRowCount());
		assertEquals(0.220574, ((ParamDouble) table.getValueAt(1, 1)).getValue(), 1e-6);
	}

	/**
	 * A saved normal analysis with a weighted skew, opened from the tree: its skew choices are
	 * closed, and open again, still weighted, once Pearson III is picked on the settings tab.
	 */
	@Test
	void skewChoicesFollowThePickedDistribution() throws Exception
	{
		GeneralFrequencyAnalysis g = PeaksStudy.newGeneral("Skew", _data);
		g.getFrequencyAnalysisInput().setDistributionType(DistributionType.NORMAL);
		g.getFrequencyAnalysisInput().setSkewType(SkewType.WEIGHTED);
		GeneralFrequencyNode node = (GeneralFrequencyNode) Browser.getBrowserFrame().getProjectTree().getNodeForManager(g);
		SwingUtilities.invokeAndWait(() ->
		{
			GeneralFrequencyEditor ed = node.getSSPEditor();
			GFAnalyticalSettingsTab tab = ed.getAnalyticalTab().getSettingsTab();
			SkewPanel skew = find(tab, SkewPanel.class, p -> true);
			assertFalse(skew.isEnabled());
			find(tab, DisableableItemComboBox.class, c -> true).setSelectedIndex(3);
			assertEquals(DistributionType.PEARSON3, tab.getDistributionType());
			assertTrue(skew.isEnabled());
			assertEquals(SkewType.WEIGHTED, skew.getSkewTypeObj());
			ed.dispose();
		});
	}

	/**
	 * A curve sketched by hand needs three values before it computes; with three it gives the
	 * graphical curve. A partial-duration sample needs as many events as its period of record.
	 */
	@Test
	void graphicalCurveAndPartialDurationRules() throws Exception
	{
		GeneralFrequencyAnalysis g = PeaksStudy.newGeneral("Sketch", _data);
		PairedValues sketch = new PairedValues();
		sketch.setArrays(new double[] {1, 10}, new double[] {4500, 2400});
		g.setUserFrequencyCurve(sketch);
		String msg = g.computeAnalysis();
		assertTrue(msg != null && msg.startsWith(SSPI18n.getI18n("GeneralFreqGraphicalTab.Msg.LessThanThreeValues.Title").getText()), msg);
		sketch.setArrays(new double[] {1, 10, 50}, new double[] {4500, 2400, 1200});
		assertTrue(GeneralFrequencyEditor.computeAction(g, null, false, false));
		assertNotNull(g.getResults().getGraphicalFrequencyCurve());

		GeneralFrequencyAnalysis pd = PeaksStudy.newGeneral("Partial", _data);
		pd.setIsAnalytical(true);
		pd.getFrequencyAnalysisInput().setDataSampleType(DataSampleType.PARTIAL_DURATION);
		pd.getFrequencyAnalysisInput().setPeriodOfRecord(12);
		assertTrue(pd.computeAnalysis().contains("10 events for a period of record of 12 years"));
		pd.getFrequencyAnalysisInput().setPeriodOfRecord(10);
		assertNull(pd.computeAnalysis());
	}

	/**
	 * A curve sketched by hand with order-statistics limits for 30 years, computed from its editor
	 * as the tree computes it: after the first compute its plot button is on and opens a plot, and
	 * the larger limit stands under "05 percent", as in the analytical results. Before that, the
	 * graphical tab's button computes the plotting positions alone, and turns from red once done.
	 */
	@Test
	void graphicalCurveFromTheEditorPlotsWithItsLimits() throws Exception
	{
		GeneralFrequencyAnalysis g = PeaksStudy.newGeneral("Limits", _data);
		PairedValues sketch = new PairedValues();
		sketch.setArrays(new double[] {1, 10, 50, 90}, new double[] {6000, 3000, 1300, 620});
		g.setUserFrequencyCurve(sketch);
		g.setConfidenceType(ConfidenceLimitType.ORDER_STATISTICS);
		g.setGraphicalEquivalentYearsOfRecord(30);
		GeneralFrequencyNode node = (GeneralFrequencyNode) Browser.getBrowserFrame().getProjectTree().getNodeForManager(g);
		GeneralFrequencyEditor[] ed = new GeneralFrequencyEditor[1];
		SwingUtilities.invokeAndWait(() ->
		{
			ed[0] = node.getSSPEditor();
			String positionsText = SSPI18n.getI18n("FFAEditor.ComputePlotPositionOnlyButton").getText();
			AbstractButton positions = find(ed[0], AbstractButton.class, b -> positionsText.equals(b.getText()));
			positions.doClick();
			assertEquals(UIManager.getColor("Button.foreground"), positions.getForeground(), "plotting positions computed");
			ed[0].computeAction(false, false, false);
		});
		SwingUtilities.invokeAndWait(() ->
		{
			String plotText = SSPI18n.getI18n("GeneralFreqEditor.Button.PlotGraphicalCurve").getText();
			assertTrue(find(ed[0], AbstractButton.class, b -> plotText.equals(b.getText())).isEnabled(), "plot button on");
			JTable table = find(ed[0].getGraphicalTab(), JTable.class, t -> t.getColumnCount() == 4);
			assertEquals(SSPI18n.getI18n("Bulletin17BResultsPanel.05PercentCol").getText(), table.getColumnName(2));
			int r = 0;
			while (Double.parseDouble(String.valueOf(table.getValueAt(r, 0))) != 10.)
			{
				r++;
			}
			double curve = Double.parseDouble(String.valueOf(table.getValueAt(r, 1)));
			assertTrue(Double.parseDouble(String.valueOf(table.getValueAt(r, 2))) > curve, "upper limit under 05 percent");
			assertTrue(Double.parseDouble(String.valueOf(table.getValueAt(r, 3))) < curve, "lower limit under 95 percent");
			ed[0].plotGraphicalCurveAction();
		});
		SwingUtilities.invokeAndWait(() ->
		{
			boolean plotted = false;
			for (Window w : Window.getWindows())
			{
				plotted |= w instanceof SSPPlotWindow && w.isShowing();
				if (w instanceof SSPPlotWindow || w == ed[0])
				{
					w.dispose();
				}
			}
			assertTrue(plotted, "the graphical curve is plotted");
		});
	}

	/**
	 * A row appended to the user ordinates (table popup, Append Row) is left empty; switching the
	 * x axis to non-exceedance and back keeps the table, with the empty row read as 0.
	 */
	@Test
	void userOrdinatesWithAnEmptyRowSwitchAxisMode() throws Exception
	{
		SwingUtilities.invokeAndWait(() ->
		{
			hec2.ssp.ui.ExceedancesUserSpecifiedFrequencyOrdinatesPanel panel =
					new hec2.ssp.ui.ExceedancesUserSpecifiedFrequencyOrdinatesPanel(null, null);
			RmaJTable table = find(panel, RmaJTable.class, t -> true);
			int rows = table.getRowCount();
			table.appendRow();
			panel.setExceedanceProbability(false);
			panel.setExceedanceProbability(true);
			assertEquals(rows + 1, table.getRowCount());
			assertEquals(0., ((ParamDouble) table.getValueAt(rows, 0)).getValue());
		});
	}

	private static <T extends Component> T find(Container c, Class<T> cls, java.util.function.Predicate<T> test)
	{
		for (Component k : c.getComponents())
		{
			if (cls.isInstance(k) && test.test(cls.cast(k)))
			{
				return cls.cast(k);
			}
			T f = k instanceof Container ? find((Container) k, cls, test) : null;
			if (f != null)
			{
				return f;
			}
		}
		return null;
	}

	/**
	 * A low bound typed in the flow-range table and then cleared is the user's no more: the
	 * table shows the year's peak in it again, as before the bound was typed.
	 */
	@Test
	void clearedFlowRangeBoundShowsThePeakAgain() throws Exception
	{
		Bullentin17BEditor ed = PeaksStudy.openNamed(() -> new Bullentin17BEditor(Browser.getBrowserFrame()), "Ranges");
		SwingUtilities.invokeAndWait(() ->
		{
			ed._dataSetCombo.setSelectedItem(_data);
			javax.swing.table.TableModel m = ed.getPerceptionThresholdPanel().getFlowRangesTable().getModel();
			String before = String.valueOf(m.getValueAt(0, 2));
			m.setValueAt("1000", 0, 2);
			m.setValueAt("", 0, 2);
			assertEquals(before, String.valueOf(m.getValueAt(0, 2)));
			ed.dispose();
		});
	}
}
