package hec2.ssp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.client.Browser;
import com.rma.commands.CommandManager;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.model.ComputeProgressListener;

import hec.gfx2d.PairedDataSet;
import hec.gfx2d.PlotLayout;
import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.model.PairedValues;

import hec2.gfa.model.BalancedHydrographResult;
import hec2.gfa.model.Bulletin17b.Bulletin17bResults;
import hec2.gfa.model.CFFrequencyIndexTable;
import hec2.gfa.model.ConfidenceLimitType;
import hec2.gfa.model.CoincidentFrequencyAnalysisCompute;
import hec2.gfa.model.CoincidentFrequencyInput;
import hec2.gfa.model.DssSeries;
import hec2.gfa.model.MixedPopulationAnalysisCompute;
import hec2.gfa.model.MixedPopulationCurve;
import hec2.gfa.model.PairedValueFunction;
import hec2.gfa.model.ResponseCurve;
import hec2.ssp.client.SSP;
import hec2.ssp.commands.NewDataCommand;
import hec2.ssp.editors.Bullentin17BEditor;
import hec2.ssp.editors.CurveCombinationAnalysisEditor;
import hec2.ssp.editors.MixedPopulationEditor;
import hec2.ssp.editors.PeaksStudy;
import hec2.ssp.model.BalancedHydrographAnalysis;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.CoincidentFrequencyAnalysis;
import hec2.ssp.model.CurveCombinationAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.FreqCurveData;
import hec2.ssp.model.MixedPopulationAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.ui.CFAnalysisVariableBTab;
import hec2.ssp.ui.CurveCombinationGraphicalTab;
import hec2.ssp.ui.CurveCombinationTablePanel;
import hec2.ssp.ui.FrequencyCurveDurationPanel;
import hec2.ssp.ui.FrequencyCurvesTab;
import hec2.ssp.ui.MixedPopulationResultsTab;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Analyses that combine frequency curves, computed through the study's analysis
 * classes with their output written into the study folder, as the editors run them.
 */
class CurveCombiningJobsTest
{
	@TempDir
	Path _dir;

	private SSPProject study()
	{
		return new SSPProject(FileManagerImpl.getFileManager().getFile(_dir.resolve("S.prj").toString()));
	}

	/** The main window started as the program starts, with a new study open in it. */
	private SSPProject startedStudy() throws Exception
	{
		System.setProperty("hideBrowserFrame", "true");
		if (Browser.getBrowserFrame() == null)
		{
			System.setProperty("user.home", _dir.toString());
			SSP.main(new String[0]);
		}
		SSPProject study = PeaksStudy.newStudy(_dir);
		SwingUtilities.invokeAndWait(() -> Browser.getBrowserFrame().setProject(study));
		return study;
	}

	private static PairedValueFunction curve(double[] x, double[] y)
	{
		PairedValueFunction f = new PairedValueFunction();
		f.setArrays(x, y);
		return f;
	}

	/** A curve typed into a frequency curve panel, saved the way the panel saves it. */
	private static FreqCurveData manual(String name, double day, double[] percents, double[] values)
	{
		FreqCurveData fcd = new FreqCurveData(day);
		fcd.setName(name);
		fcd.setIsManualEntry(true);
		fcd.setFrequencyCurveDefault(curve(percents, values));
		fcd.setFrequencyCurveImported(new PairedValueFunction());
		return fcd;
	}

	/**
	 * A exceeds 300, 200, 100 1, 10, 50 % of the time; B is 0, 100, 200 for 50, 30, 20 % of
	 * the time and C = A + B. P(C > 300) = 0.5 * 1 + 0.3 * 10 + 0.2 * 50 = 13.5 %, read back from
	 * the output DSS file. Percents adding to 90 are refused with a message before the compute.
	 */
	@Test
	void coincidentFrequencyCurveFollowsTotalProbability()
	{
		assertNotNull(CFAnalysisVariableBTab.checkProbabilities(new double[] {50, 30, 10}));
		assertNull(CFAnalysisVariableBTab.checkProbabilities(new double[] {50, 30, 20}));

		CoincidentFrequencyAnalysis cfa = new CoincidentFrequencyAnalysis();
		cfa.setName("CF");
		study().addManager(cfa);
		CoincidentFrequencyInput in = cfa.getInputData();
		in.setIsMarginal(true);
		in.setMarginalFrequencyCurve(new double[] {1, 10, 50, 90, 99}, new double[] {300, 200, 100, 50, 20});
		CFFrequencyIndexTable table = new CFFrequencyIndexTable();
		table.setNumberIndexValues(3);
		table.setIndexValues(new double[] {0, 100, 200});
		table.setPercentOccurrence(new double[] {50, 30, 20});
		table.setBreakPoints(new double[] {100, 50, 20, 0});
		in.setFrequencyIndexTable(table);
		List<ResponseCurve> responses = new ArrayList<>();
		for (double b : table.getIndexValues())
		{
			responses.add(new ResponseCurve(b, curve(new double[] {0, 1000}, new double[] {b, 1000 + b})));
		}
		in.setResponseCurveList(responses);

		assertTrue(cfa.compute());
		PairedDataContainer pdc = ((CoincidentFrequencyAnalysisCompute) cfa.getResults().getAnalysis())
			.getComputedFrequencyCurve().readFromDss();
		int i = Arrays.binarySearch(negated(pdc.yOrdinates[0]), -300.);
		assertEquals(13.5, pdc.xOrdinates[i], 1e-6);
	}

	private static double[] negated(double[] v)
	{
		return Arrays.stream(v).map(d -> -d).toArray();
	}

	/**
	 * The combined curve drawn on the graphical tab over three typed curves is computed and
	 * written; without output labels the compute fails with its message.
	 */
	@Test
	void curveCombinationKeepsTheDrawnCurve()
	{
		double[] p = {1, 10, 50, 90};
		CurveCombinationAnalysis cca = new CurveCombinationAnalysis();
		cca.setName("CC");
		study().addManager(cca);
		cca.setFreqCurveData(new ArrayList<>(List.of(manual("CCA 1", 1, p, new double[] {700, 400, 200, 120}),
			manual("CCA 2", 2, p, new double[] {1400, 800, 400, 240}),
			manual("CCA 3", 3, p, new double[] {2100, 1200, 600, 360}))));
		PairedValues drawn = new PairedValues();
		drawn.addPair(1., 2200.);
		drawn.addPair(10., 1250.);
		drawn.addPair(50., 650.);
		drawn.addPair(90., 380.);
		cca.setGraphicalCurve(drawn);
		List<String> errors = new ArrayList<>();
		cca.addComputeListener((ComputeProgressListener) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {ComputeProgressListener.class}, (o, m, a) ->
			{
				if (m.getName().equals("addErrorMessage"))
				{
					errors.add((String) a[0]);
				}
				return null;
			}));

		assertFalse(cca.compute());
		assertTrue(errors.stream().anyMatch(e -> e.contains("label")), errors.toString());

		cca.getInput().getOutputLabels().setParameterLabel("Flow");
		cca.getInput().getOutputLabels().setUnitsLabel("cfs");
		assertTrue(cca.compute());
		assertTrue(new java.io.File(cca.getReportFileName()).isFile());
	}

	/**
	 * The results table of a computed curve combination shows each limit under its heading:
	 * order-statistics limits for 20 years put the upper limit above the lower one on every row.
	 */
	@Test
	void curveCombinationTableShowsEachLimitUnderItsHeading()
	{
		CurveCombinationAnalysis cca = new CurveCombinationAnalysis();
		cca.setName("CC");
		study().addManager(cca);
		double[] p = {1, 10, 50, 90};
		cca.setFreqCurveData(new ArrayList<>(List.of(manual("CCA 1", 1, p, new double[] {700, 400, 200, 120}))));
		PairedValues drawn = new PairedValues();
		drawn.addPair(1., 700.);
		drawn.addPair(10., 400.);
		drawn.addPair(50., 200.);
		drawn.addPair(90., 120.);
		cca.setGraphicalCurve(drawn);
		cca.getInput().getOutputLabels().setParameterLabel("Flow");
		cca.getInput().getOutputLabels().setUnitsLabel("cfs");
		cca.getInput().setUpperConfidenceLevel(0.05);
		cca.getInput().setLowerConfidenceLevel(0.95);
		cca.setConfidenceType(ConfidenceLimitType.ORDER_STATISTICS);
		cca.setEquivalentYearsOfRecord(20);
		assertTrue(cca.compute());

		CurveCombinationTablePanel table = new CurveCombinationTablePanel();
		table.fillPanel(cca);
		table.fillResults(cca.getResults());
		double[] upper = table.getUpperConfidenceLimits();
		double[] lower = table.getLowerConfidenceLimits();
		assertEquals(4, upper.length);
		for (int i = 0; i < upper.length; i++)
		{
			assertTrue(upper[i] > lower[i], upper[i] + " over " + lower[i]);
		}
	}

	/**
	 * A curve combination whose output DSS file can't be written (a folder stands in its place)
	 * fails with the write error instead of reporting success without the curve.
	 */
	@Test
	void curveCombinationFailsWhenItsDssFileCannotBeWritten() throws Exception
	{
		CurveCombinationAnalysis cca = new CurveCombinationAnalysis();
		cca.setName("CC");
		study().addManager(cca);
		double[] p = {1, 10, 50, 90};
		cca.setFreqCurveData(new ArrayList<>(List.of(manual("CCA 1", 1, p, new double[] {700, 400, 200, 120}))));
		PairedValues drawn = new PairedValues();
		drawn.addPair(1., 700.);
		drawn.addPair(10., 400.);
		drawn.addPair(50., 200.);
		cca.setGraphicalCurve(drawn);
		cca.getInput().getOutputLabels().setParameterLabel("Flow");
		cca.getInput().getOutputLabels().setUnitsLabel("cfs");
		Files.createDirectories(Path.of(cca.getOutputDssFilename(), "in the way"));
		assertFalse(cca.compute());
		assertTrue(Files.readString(Path.of(cca.getReportFileName())).contains("Error writing to DSS"));
	}

	/**
	 * The pattern 100 200 500 1000 700 400 250 150 (daily) balanced to the 1 % one-day flow
	 * 2000 and three-day flow 1500: the peak day becomes 2000, and the balanced hydrograph is read
	 * back from the output DSS file. Without a data set the compute says so.
	 */
	@Test
	void balancedHydrographIsWrittenToDss()
	{
		SSPProject study = study();
		BalancedHydrographAnalysis bha = new BalancedHydrographAnalysis();
		bha.setName("BH");
		study.addManager(bha);
		double[] p = {50, 10, 1, 0.2};
		bha.setDurationDays(new ArrayList<>(List.of(1., 3.)));
		bha.setFreqCurveData(new ArrayList<>(List.of(manual("1", 1, p, new double[] {500, 1000, 2000, 2800}),
			manual("3", 3, p, new double[] {400, 800, 1500, 2000}))));
		bha.setUserSpecFreqInPercent(new ArrayList<>(List.of(1.)));
		assertTrue(bha.computeAnalysis().contains("Data Set"));

		String path = "/T/LOC/FLOW//1DAY/OBS/";
		DssSeries.writeDaily(study.getStudyDssFile(), path, "01JAN2020", new double[] {100, 200, 500, 1000, 700, 400, 250, 150});
		Data data = new Data();
		data.setName("Pattern");
		data.setStudyDSSPath(path);
		bha.setDataSet(data);

		assertNull(bha.computeAnalysis());
		TimeSeriesContainer tsc = ((BalancedHydrographResult) bha.getResult()).getBalancedHydrographList().get(0).readHydrograph();
		assertEquals(2000., Arrays.stream(tsc.values).max().getAsDouble(), 0.5);
		assertEquals(bha.getOutputDssFilename(), tsc.fileName);
		assertEquals("FLOW", new DSSPathname(tsc.fullName).getCPart());
	}

	/**
	 * A duration set to use an existing analysis with nothing imported is still refused after
	 * the analysis is saved and read back (the empty imported curve must not come back as a point).
	 */
	@Test
	void balancedHydrographEmptyImportAfterReload()
	{
		SSPProject study = study();
		BalancedHydrographAnalysis bha = new BalancedHydrographAnalysis();
		bha.setName("BH2");
		study.addManager(bha);
		bha.setFile(FileManagerImpl.getFileManager().getFile(_dir.resolve("BH2.bh").toString()));
		FreqCurveData fcd = manual("1", 1, new double[] {50, 1}, new double[] {500, 2000});
		fcd.setIsManualEntry(false);
		bha.setDurationDays(new ArrayList<>(List.of(1.)));
		bha.setFreqCurveData(new ArrayList<>(List.of(fcd)));
		bha.setUserSpecFreqInPercent(new ArrayList<>(List.of(1.)));
		assertTrue(bha.computeAnalysis().contains("has no imported analysis"));
		assertTrue(bha.saveData());

		BalancedHydrographAnalysis read = new BalancedHydrographAnalysis();
		read.setProject(study);
		read.setFile(bha.getFile());
		assertTrue(read.readData());
		assertTrue(read.computeAnalysis().contains("has no imported analysis"));
	}

	/**
	 * Two populations, P(X > x) = 1 - (1 - P1)(1 - P2): at 150, 90 % and 50 % give 95 %. A
	 * curve with no values is refused with a message naming it.
	 */
	@Test
	void mixedPopulationCombinesTheProbabilities()
	{
		double[] p = {1, 5, 10, 50, 90, 95, 99};
		MixedPopulationAnalysis mpa = new MixedPopulationAnalysis();
		mpa.setName("MP");
		study().addManager(mpa);
		mpa.getOutputLabels().setParameterLabel("Flow");
		mpa.getOutputLabels().setUnitsLabel("cfs");
		mpa.setUseLogTransform(false);
		FreqCurveData empty = manual("MPA 2", 2, new double[0], new double[0]);
		mpa.setFreqCurveData(new ArrayList<>(List.of(manual("MPA 1", 1, p, new double[] {800, 600, 500, 300, 150, 120, 80}),
			empty)));
		RuntimeException e = assertThrows(RuntimeException.class, mpa::compute);
		assertTrue(e.getMessage().contains("MPA 2"), e.getMessage());

		mpa.setFreqCurveData(new ArrayList<>(List.of(mpa.getFreqCurveData().get(0),
			manual("MPA 2", 2, p, new double[] {1200, 600, 400, 150, 80, 60, 40}))));
		assertTrue(mpa.compute());
		double[] freq = ((MixedPopulationAnalysisCompute) mpa.getResults().getAnalysis()).getComputedCurve().getFrequencies();
		double[] flow = ((MixedPopulationAnalysisCompute) mpa.getResults().getAnalysis()).getComputedCurve().getOrdinates();
		assertEquals(150., flow[Arrays.binarySearch(freq, 95.)], 1e-3);
	}

	/**
	 * A data set of 30 annual peaks base + step * (k i mod 30) and a Bulletin 17B analysis of it
	 * made in its editor as the user makes it (the default EMA method), computed.
	 */
	private static Bulletin17BAnalysis bulletin17(SSPProject study, String name, double base, double step, int k)
		throws Exception
	{
		double[] peaks = new double[30];
		for (int i = 0; i < peaks.length; i++)
		{
			peaks[i] = base + step * (k * i % 30);
		}
		String path = "/STUDY/" + name + "/FLOW/01JAN1900/IR-CENTURY/OBS/";
		DssSeries.writeAnnual(study.getStudyDssFile(), path, 1950, peaks);
		NewDataCommand cmd = new NewDataCommand(study, name + " peaks", "",
			FileManagerImpl.getFileManager().getFile(study.getDataStore().getFile().getParent()), false);
		CommandManager.getInstance(NewDataCommand.class).invokeCommand(cmd);
		Data data = (Data) cmd.getManager();
		data.setStudyDSSPath(path);
		Bullentin17BEditor ed = PeaksStudy.openNamed(() -> new Bullentin17BEditor(Browser.getBrowserFrame()), name);
		PeaksStudy.pickAndSave(ed, data);
		Bulletin17BAnalysis b = (Bulletin17BAnalysis) ed.getManager();
		assertTrue(b.compute());
		return b;
	}

	/** In each curve panel of the tab, "Use existing analysis" and the analysis FFA1, FFA2, ... picked. */
	private static void useAnalyses(FrequencyCurvesTab tab)
	{
		String existing = SSPI18n.getI18n("FreqCurveDurationPanel.Radio.Existing").getText();
		List<FrequencyCurveDurationPanel> panels = tab.getFrequencyCurveTabs();
		for (int p = 0; p < panels.size(); p++)
		{
			for (Component c : panels.get(p).getComponents())
			{
				if (c instanceof JRadioButton && ((JRadioButton) c).getText().equals(existing))
				{
					((JRadioButton) c).doClick(0);
				}
				if (c instanceof JComboBox)
				{
					JComboBox<?> box = (JComboBox<?>) c;
					for (int i = 0; i < box.getItemCount(); i++)
					{
						if (String.valueOf(box.getItemAt(i)).equals("FFA" + (p + 1)))
						{
							box.setSelectedIndex(i);
						}
					}
				}
			}
		}
	}

	/**
	 * Curve combination and mixed population from the program's start on the curves of two Bulletin 17B analyses, each curve
	 * panel on "Use existing analysis": every ordinate is taken, 0.2 % included (the EMA compute
	 * stored it as 0.20000000000000018, outside the panel's range check); the curve combination
	 * report lists each curve at its own frequencies; the mixed population computes with the
	 * default frequencies and each row gives 1 - (1 - P1)(1 - P2) on the two curves; the results
	 * tab's plot draws the computed curve.
	 * Extrapolating keeps the 99 % row, within both curves, though FFA2 reaches below FFA1.
	 */
	@Test
	void curvesOfBulletin17AnalysesAreCombined() throws Exception
	{
		SSPProject study = startedStudy();
		Bulletin17BAnalysis[] ffa = {bulletin17(study, "FFA1", 3000, 250, 7), bulletin17(study, "FFA2", 1500, 300, 11)};

		CurveCombinationAnalysisEditor cce = PeaksStudy.openNamed(() -> new CurveCombinationAnalysisEditor(Browser.getBrowserFrame()), "CC");
		SwingUtilities.invokeAndWait(() -> useAnalyses(cce.getFrequencyCurveTab()));
		PeaksStudy.pickAndSave(cce, null);
		CurveCombinationAnalysis cca = (CurveCombinationAnalysis) cce.getManager();
		PairedValues drawn = new PairedValues();
		drawn.addPair(1., 12000.);
		drawn.addPair(50., 6000.);
		drawn.addPair(99., 3000.);
		cca.setGraphicalCurve(drawn);
		cca.getInput().getOutputLabels().setParameterLabel("Flow");
		cca.getInput().getOutputLabels().setUnitsLabel("cfs");
		assertTrue(cca.compute());
		String report = Files.readString(Path.of(cca.getReportFileName()));
		for (Bulletin17BAnalysis b : ffa)
		{
			PairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(new DSSIdentifier(
				b.getOutputDssFilename(), new Bulletin17bResults(b.getXMLFilename()).getFrequencyCurvePathname()));
			Matcher row = Pattern.compile("\\|\\s+([\\d.]+) \\|\\s+([\\d,.]+|---) \\|")
				.matcher(report.substring(report.indexOf("Existing " + b.getName())));
			for (int i = 0; i < pdc.numberOrdinates; i++)
			{
				assertTrue(row.find());
				assertEquals(pdc.xOrdinates[i], Double.parseDouble(row.group(1)), 1e-9);
				assertEquals(pdc.yOrdinates[0][i], Double.parseDouble(row.group(2).replace(",", "")), 0.001, row.group());
			}
		}

		MixedPopulationEditor mpe = PeaksStudy.openNamed(() -> new MixedPopulationEditor(Browser.getBrowserFrame()), "MP");
		Field plot = MixedPopulationResultsTab.class.getDeclaredField("_plotFlowFrequencyButton");
		Field layout = MixedPopulationResultsTab.class.getDeclaredField("_layout");
		plot.setAccessible(true);
		layout.setAccessible(true);
		JButton plotButton = (JButton) plot.get(mpe.getResultsTab());
		boolean[] computed = new boolean[1];
		SwingUtilities.invokeAndWait(() ->
		{
			useAnalyses(mpe.getFrequencyCurveTab());
			computed[0] = mpe.computeAction(false);
			plotButton.doClick(0);
			mpe.dispose();
		});
		assertTrue(computed[0]);
		MixedPopulationAnalysis mpa = (MixedPopulationAnalysis) mpe.getManager();
		MixedPopulationCurve curve = ((MixedPopulationAnalysisCompute) mpa.getResults().getAnalysis()).getComputedCurve();
		double[] freq = curve.getFrequencies().clone();
		double[] flow = curve.getOrdinates().clone();
		List<Object> plotted = ((PlotLayout) layout.get(mpe.getResultsTab())).getViewports().get(0).getY1Data("X1");
		assertArrayEquals(flow, ((PairedDataSet) plotted.get(plotted.size() - 1)).getData().yOrdinates[0]);
		for (FreqCurveData in : curve.getInputCurves().values())
		{
			assertEquals(12, Arrays.stream(in.getFrequencyCurveImported().getYArray()).filter(Double::isFinite).count());
		}
		for (int i = 0; i < freq.length; i++)
		{
			double nonExceedance = 1.;
			for (FreqCurveData in : curve.getInputCurves().values())
			{
				nonExceedance *= 1. - in.getFrequencyCurveImported().interpolateX(flow[i]) / 100.;
			}
			if (!Double.isNaN(flow[i]))
			{
				assertEquals(freq[i], 100. * (1. - nonExceedance), 0.01, "at " + freq[i]);
			}
		}
		mpa.setPerformExtrapolation(true);
		assertTrue(mpa.compute());
		double[] extrapolated = ((MixedPopulationAnalysisCompute) mpa.getResults().getAnalysis()).getComputedCurve().getOrdinates();
		assertEquals(99., freq[11]);
		assertEquals(flow[11], extrapolated[11], 0.01);
	}

	/**
	 * Decreasing values typed on the graphical tab with the 10 % row (the sixth) left blank compute:
	 * the value after the blank is checked against the one before it, not against the blank.
	 */
	@Test
	void curveCombinationComputesOverABlankRow() throws Exception
	{
		startedStudy();
		CurveCombinationAnalysisEditor made = PeaksStudy.openNamed(() -> new CurveCombinationAnalysisEditor(Browser.getBrowserFrame()), "CC");
		PeaksStudy.pickAndSave(made, null);
		CurveCombinationAnalysis cca = (CurveCombinationAnalysis) made.getManager();
		cca.getInput().getOutputLabels().setParameterLabel("Flow");
		cca.getInput().getOutputLabels().setUnitsLabel("cfs");
		Field table = CurveCombinationGraphicalTab.class.getDeclaredField("_freqTable");
		table.setAccessible(true);
		CurveCombinationAnalysisEditor cce = PeaksStudy.openNamed(() -> new CurveCombinationAnalysisEditor(Browser.getBrowserFrame()), "CC");
		SwingUtilities.invokeAndWait(() -> cce.fillForm(cca));
		JTable t = (JTable) table.get(cce.getGraphicalTab());
		boolean[] computed = new boolean[1];
		SwingUtilities.invokeAndWait(() ->
		{
			for (int r = 0; r < t.getRowCount(); r++)
			{
				t.setValueAt(r == 5 ? "" : String.valueOf(20000 - 1000 * r), r, 1);
			}
			computed[0] = cce.getGraphicalTab().compute(false, false);
			cce.dispose();
		});
		assertTrue(computed[0]);
	}
}
