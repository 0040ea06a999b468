package hec2.ssp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.client.Browser;
import com.rma.io.FileManagerImpl;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.gfa.model.DssSeries;
import hec2.gfa.stats.ConfidenceLimitProvider;
import hec2.ssp.client.SSP;
import hec2.ssp.commands.NewDataCommand;
import hec2.ssp.editors.ConfidenceIntervalDialog;
import hec2.ssp.editors.DistributionFittingEditor;
import hec2.ssp.editors.PeaksStudy;
import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.DataStatisticsCalculator;
import hec2.ssp.model.DataStatisticsSummary;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DistributionFittingDataTypes;
import hec2.ssp.model.DistributionFittingFrequencyOrdinates;
import hec2.ssp.model.SSPProject;
import hec2.ssp.model.colordatafilter.ColorMapDataFilterer;
import hec2.ssp.model.dft.DFTDistributionTypes;
import hec2.ssp.model.dft.DistributionFittingToolCache;
import hec2.ssp.ui.DistributionFittingAnalysisTableModel;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rma.stats.AbstractContDist.FittingMethod;
import rma.stats.ContDist;
import rma.stats.GoodnessOfFittingTestsStatistic;
import rma.swing.RmaJTable;

/**
 * Distribution fitting, its editor's data table, its confidence-interval settings dialog and the
 * data summary statistics, through the analysis, its tool cache and the dialogs as the editor
 * joins them.
 */
class DistributionFittingJobsTest
{
	/** Annual peaks 2001 to 2010; the minimum-threshold filter of 100 drops the 90. */
	private static final double[] PEAKS = {120, 150, 90, 200, 170, 130, 110, 160, 140, 180};

	private static TimeSeriesContainer peaks()
	{
		long[] minutes = new long[PEAKS.length];
		for (int i = 0; i < PEAKS.length; i++)
		{
			minutes[i] = new HecTime("15MAR" + (2001 + i), "1200").getMinutes();
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		tsc.fullName = "/A/PEAKS/FLOW//IR-CENTURY/OBS/";
		tsc.units = "CFS";
		tsc.type = "INST-VAL";
		tsc.set(PEAKS.clone(), minutes);
		return tsc;
	}

	/** The data tab's filter step: a minimum threshold of 100, as DistributionFittingDataTab.filterData applies it. */
	private static DistributionFittingAnalysis filteredAnalysis()
	{
		DataFilterOptions options = new DataFilterOptions();
		options.setFilterByMinThreshold(true);
		options.setMinThreshhold(100);
		ColorMapDataFilterer filterer = ColorMapDataFilterer.build(options, true);
		filterer.filter(TimeSeriesContainer.class, peaks());
		DistributionFittingAnalysis analysis = new DistributionFittingAnalysis();
		analysis.setDataFilterOptions(options);
		analysis.getDataManager().setFilteredData(filterer.getFilteredData());
		return analysis;
	}

	private static double[] filteredValues(DistributionFittingAnalysis analysis)
	{
		return analysis.getDataManager().getFilteredDataArray(DistributionFittingDataTypes.FLOW, analysis.getFloodSeasonSettings());
	}

	/**
	 * The nine filtered peaks have mean 151.111 and sample standard deviation
	 * sqrt(6888.89 / 8) = 29.3447; the Kolmogorov-Smirnov D of the fitted normal is largest at
	 * x = 130 (F = 0.2357, i/n = 1/3): 0.0974.
	 */
	@Test
	void filteredNormalFitAndKolmogorovSmirnovMatchHandComputation()
	{
		DistributionFittingAnalysis analysis = filteredAnalysis();
		double[] values = filteredValues(analysis);
		assertEquals(9, values.length);

		ContDist normal = analysis.getDist(DFTDistributionTypes.NORMAL_PM);
		assertEquals(151.111111, normal.getParamVals()[0], 1e-6);
		assertEquals(29.344695, normal.getParamVals()[1], 1e-6);

		Map<FittingMethod, Set<DFTDistributionTypes>> types = Map.of(FittingMethod.ProductMoments,
			EnumSet.of(DFTDistributionTypes.NORMAL_PM));
		DistributionFittingAnalysisTableModel table = new DistributionFittingAnalysisTableModel(types, analysis);
		table.update(GoodnessOfFittingTestsStatistic.KOLMOGOROVSMIRNOV, values);
		assertEquals(0.0974, Double.parseDouble(table.getValueAt(0, DistributionFittingAnalysisTableModel.GOODNESS_OF_FIT_TEST_INDEX).toString()), 5e-4);
	}

	/**
	 * Original and filtered columns of the data summary: n, mean, median and standard
	 * deviation of the ten peaks and of the nine left by the filter.
	 */
	@Test
	void summaryStatisticsOfOriginalAndFilteredData()
	{
		DataStatisticsSummary original = DataStatisticsCalculator.calculateStatistics(peaks());
		DataStatisticsSummary filtered = DataStatisticsCalculator.calculateStatistics(filteredAnalysis().getDataManager().getFilteredData());
		assertEquals("10", original.getSampleSize());
		assertEquals("9", filtered.getSampleSize());
		assertEquals(145.0, Double.parseDouble(original.getMean()), 1e-3);
		assertEquals(151.111, Double.parseDouble(filtered.getMean()), 1e-3);
		assertEquals(145.0, Double.parseDouble(original.getMedian()), 1e-3);
		assertEquals(150.0, Double.parseDouble(filtered.getMedian()), 1e-3);
		assertEquals(33.747, Double.parseDouble(original.getStdDev()), 1e-3);
		assertEquals(90.0, Double.parseDouble(original.getMinimum()), 1e-3);
		assertEquals(110.0, Double.parseDouble(filtered.getMinimum()), 1e-3);
	}

	/**
	 * A value typed into the data tab's filtered column reaches the filtered data the analysis
	 * fits: 2001's 120 edited to 500 in an analysis of the ten peaks opened in its editor. Another
	 * data set picked then keeps its own 2001 value.
	 */
	@Test
	void editedDataTabValueReachesFilteredData(@TempDir Path dir) throws Exception
	{
		System.setProperty("hideBrowserFrame", "true");
		if (Browser.getBrowserFrame() == null)
		{
			System.setProperty("user.home", dir.toString());
			SSP.main(new String[0]);
		}
		SSPProject study = PeaksStudy.newStudy(dir);
		SwingUtilities.invokeAndWait(() -> Browser.getBrowserFrame().setProject(study));
		DssSeries.writeAnnual(study.getStudyDssFile(), peaks().fullName, 2001, PEAKS);
		NewDataCommand cmd = new NewDataCommand(study, "Peaks", "",
			FileManagerImpl.getFileManager().getFile(study.getDataStore().getFile().getParent()), false);
		cmd.doCommand();
		((Data) cmd.getManager()).setStudyDSSPath(peaks().fullName);
		DssSeries.writeAnnual(study.getStudyDssFile(), "/A/OTHER/FLOW//IR-CENTURY/OBS/", 2001, new double[] {70, 80, 60});
		NewDataCommand other = new NewDataCommand(study, "Other", "",
			FileManagerImpl.getFileManager().getFile(study.getDataStore().getFile().getParent()), false);
		other.doCommand();
		((Data) other.getManager()).setStudyDSSPath("/A/OTHER/FLOW//IR-CENTURY/OBS/");
		DistributionFittingEditor ed = PeaksStudy.openNamed(() -> new DistributionFittingEditor(Browser.getBrowserFrame()), "DF edit");
		PeaksStudy.pickAndSave(ed, (Data) cmd.getManager());

		double[][] filtered = new double[3][];
		SwingUtilities.invokeAndWait(() ->
		{
			DistributionFittingEditor again = new DistributionFittingEditor(Browser.getBrowserFrame());
			again.setDistributionFitting((DistributionFittingAnalysis) ed.getManager());
			filtered[0] = ((TimeSeriesContainer) again.getFilteredData()).values;
			find(again.getDataTab(), RmaJTable.class, t -> true).setValueAt("500", 0, 2);
			filtered[1] = ((TimeSeriesContainer) again.getFilteredData()).values;
			find(again, JComboBox.class, b -> IntStream.range(0, b.getItemCount()).anyMatch(i -> b.getItemAt(i) == other.getManager()))
				.setSelectedItem(other.getManager());
			filtered[2] = ((TimeSeriesContainer) again.getFilteredData()).values;
			again.dispose();
		});
		assertEquals(120., filtered[0][0], 0.);
		assertEquals(500., filtered[1][0], 0.);
		assertEquals(150., filtered[1][1], 0.);
		assertEquals(70., filtered[2][0], 0.);
	}

	private static <T> T find(Container c, Class<T> type, Predicate<T> test)
	{
		for (Component child : c.getComponents())
		{
			T t = type.isInstance(child) && test.test(type.cast(child)) ? type.cast(child)
				: child instanceof Container ? find((Container) child, type, test) : null;
			if (t != null)
			{
				return t;
			}
		}
		return null;
	}

	/**
	 * A flood-season log-normal spread is not moved from minutes to days: scaling leaves a log
	 * spread unchanged, so StDvLn 0.5 reads 0.5 days (not 0.5 - ln 1440 = -6.77).
	 */
	@Test
	void floodSeasonLogNormalSpreadIsNotShiftedByLn1440()
	{
		DistributionFittingAnalysis analysis = filteredAnalysis();
		DistributionFittingToolCache cache = new DistributionFittingToolCache(analysis.getDataManager(), analysis.getFloodSeasonSettings());
		Object spread = cache.convertForFloodSeason(new String[] {"StDvLn", "0.5"}, new double[] {1}, true);
		assertEquals(0.5, Double.parseDouble(spread.toString().replace(" Days", "")), 1e-3);
	}

	/**
	 * Flood-season dates saved as Date.toString (English month names) read back as Mar 15 and
	 * Oct 31 while the default locale is German, not as the current date.
	 */
	@Test
	void floodSeasonDatesReloadUnderGermanLocale(@TempDir Path dir)
	{
		SSPProject study = new SSPProject(FileManagerImpl.getFileManager().getFile(dir.resolve("S.prj").toString()));
		DistributionFittingAnalysis analysis = filteredAnalysis();
		analysis.setName("DF");
		study.addManager(analysis);
		analysis.setFile(FileManagerImpl.getFileManager().getFile(dir.resolve("DF.dft").toString()));
		analysis.setFloodSeasonStartDate(new GregorianCalendar(1970, 2, 15).getTime());
		analysis.setFloodSeasonEndDate(new GregorianCalendar(1970, 9, 31).getTime());
		assertTrue(analysis.saveData());
		DistributionFittingAnalysis read = new DistributionFittingAnalysis();
		read.setProject(study);
		read.setFile(analysis.getFile());
		Locale locale = Locale.getDefault();
		try
		{
			Locale.setDefault(Locale.GERMANY);
			assertTrue(read.readData());
		}
		finally
		{
			Locale.setDefault(locale);
		}
		assertEquals("Mar 15", read.getFloodSeasonStartDate().toString().substring(4, 10));
		assertEquals("Oct 31", read.getFloodSeasonEndDate().toString().substring(4, 10));
	}

	/**
	 * User limits and the equivalent record length filled into the dialog come back through
	 * OK to the save listener, and bootstrap limits computed with them repeat exactly when the
	 * cache is cleared and they are computed again.
	 */
	@Test
	void confidenceSettingsSaveAndBootstrapLimitsRepeat()
	{
		ConfidenceIntervalAndExpectedProbabilityProperties properties = new ConfidenceIntervalAndExpectedProbabilityProperties();
		properties.setUseUserEnteredData(true);
		properties.setUpperLimit(0.1);
		properties.setLowerLimit(0.9);
		properties.setEquivalentRecordLengthValue(12);
		ConfidenceIntervalDialog dialog = new ConfidenceIntervalDialog(null);
		AtomicReference<Object> saved = new AtomicReference<>();
		dialog.addSaveListener(evt -> saved.set(evt.getNewValue()));
		dialog.fillPanel(properties);
		dialog.setModified(true);
		find(dialog.getContentPane(), AbstractButton.class, b -> "OK".equals(b.getText())).doClick();
		dialog.dispose();

		assertSame(properties, saved.get());
		assertTrue(properties.isConfidenceLimitUseUserEnteredValues());
		assertEquals(0.1, properties.getUpperLimit(), 1e-12);
		assertEquals(0.9, properties.getLowerLimit(), 1e-12);
		assertEquals(12, properties.getEquivalentRecordLengthValue());

		DistributionFittingAnalysis analysis = filteredAnalysis();
		analysis.setConfidenceIntervalProperties(properties);
		DistributionFittingFrequencyOrdinates ordinates = new DistributionFittingFrequencyOrdinates(null)
		{
			@Override
			public double[] getFrequencyOrdinatesForCompute(boolean forceUseExceedance)
			{
				return new double[] {0.5, 0.9, 0.99};
			}
		};
		double[][] first = limits(analysis, properties, ordinates);
		analysis.clearConfidenceLimitCache();
		double[][] again = limits(analysis, properties, ordinates);
		for (int i = 0; i < first.length; i++)
		{
			assertArrayEquals(first[i], again[i], 0.);
		}
		// The upper limit at the median lies above the fitted median, the lower one below it.
		double median = analysis.getDist(DFTDistributionTypes.NORMAL_PM).invCDF(0.5);
		double[] atMedian = {first[0][0], first[1][0]};
		Arrays.sort(atMedian);
		assertTrue(atMedian[0] < median && median < atMedian[1], Arrays.toString(atMedian) + " around " + median);
	}

	private static double[][] limits(DistributionFittingAnalysis analysis,
		ConfidenceIntervalAndExpectedProbabilityProperties properties, DistributionFittingFrequencyOrdinates ordinates)
	{
		ConfidenceLimitProvider provider = analysis.getConfidenceLimits(DFTDistributionTypes.NORMAL_PM, properties, ordinates,
			false, false, false);
		return provider.getConfidenceLimitCurves();
	}
}
