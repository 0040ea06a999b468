package hec2.ssp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rma.io.FileManagerImpl;
import com.rma.model.ComputeProgressListener;
import com.rma.model.Project;

import hec.heclib.util.HecTime;
import hec.lang.Const;

import hec2.gfa.model.BinLimitOption;
import hec2.gfa.model.DssSeries;
import hec2.gfa.model.DurationAnalysisCompute;
import hec2.gfa.model.DurationAnalysisInput;
import hec2.gfa.model.DurationAnalysisMethod;
import hec2.gfa.model.DurationDataPartition;
import hec2.gfa.model.DurationPeriod;
import hec2.gfa.model.TimePeriod;
import hec2.ssp.model.Data;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.model.SSPProject;
import hec2.ssp.util.SSPI18n;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Flow-duration analyses of a study computed through the study's analysis class, as its
 * editor and tree node run them.
 */
class DurationJobsTest
{
	private static final String PATH = "/TEST/SITE/FLOW//1DAY/OBS/";

	@TempDir
	Path _dir;

	private SSPProject _study;
	private final List<String> _errors = new ArrayList<>();

	/** An analysis of a study holding one daily data set, or none when values is null. */
	private DurationAnalysis analysis(double[] values)
	{
		_study = new SSPProject(FileManagerImpl.getFileManager().getFile(_dir.resolve("S.study").toString()));
		Project.setCurrentProject(_study);
		DurationAnalysis da = new DurationAnalysis();
		da.setName("D");
		_study.addManager(da);
		if (values != null)
		{
			DssSeries.writeDaily(_study.getStudyDssFile(), PATH, "01JAN2000", values);
			Data data = new Data();
			data.setName("Site");
			data.setStudyDSSPath(PATH);
			_study.addManager(data);
			da.setDataSet(data);
		}
		da.addComputeListener((ComputeProgressListener) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {ComputeProgressListener.class}, (o, m, a) ->
			{
				if (m.getName().equals("addErrorMessage"))
				{
					_errors.add((String) a[0]);
				}
				return null;
			}));
		return da;
	}

	private static List<DurationDataPartition> partitions(DurationAnalysis da)
	{
		return ((DurationAnalysisCompute) da.getResults().getAnalysis()).getPartitionList();
	}

	/** 1, 2, ..., n. */
	private static double[] ramp(int n)
	{
		return IntStream.rangeClosed(1, n).asDoubleStream().toArray();
	}

	/**
	 * Nineteen days holding 1 to 19, standard method, annual: sorted down, the value of rank m is
	 * exceeded 100 m / 20 = 5 m percent of the time, so 10 is the 50 % value. The report is
	 * written into the analysis' own output folder.
	 */
	@Test
	void standardCurveMatchesHandCount()
	{
		DurationAnalysis da = analysis(ramp(19));
		assertTrue(da.compute(), _errors.toString());

		DurationDataPartition annual = partitions(da).get(0);
		assertArrayEquals(IntStream.rangeClosed(1, 19).mapToDouble(m -> 5. * m).toArray(),
			annual.getComputedDurationCurve().getPercentExceedance(), 1e-9);
		assertEquals(19., annual.getComputedDurationCurve().getDataValues()[0], 1e-9);
		assertTrue(new File(da.getReportFileName()).isFile());
	}

	/**
	 * User periods typed as dates alone (1 to 5 January, 10 to 10 January) take in whole days:
	 * values 1 to 5 and 10.
	 */
	@Test
	void userPeriodsTakeInWholeDays()
	{
		DurationAnalysis da = analysis(ramp(31));
		DurationAnalysisInput in = da.getDurationAnalysisInput();
		in.setDurationPeriod(DurationPeriod.USER_DEFINED);
		in.setTimePeriodList(List.of(new TimePeriod(day("01Jan2000"), day("05Jan2000")),
			new TimePeriod(day("10Jan2000"), day("10Jan2000"))));
		assertTrue(da.compute(), _errors.toString());

		assertArrayEquals(new double[] {5, 4, 3, 2, 1}, partitions(da).get(0).getComputedDurationCurve().getDataValues(), 1e-9);
		assertArrayEquals(new double[] {10}, partitions(da).get(1).getComputedDurationCurve().getDataValues(), 1e-9);
	}

	/**
	 * A user period whose days are all missing (10 to 12 January) computes as a period without
	 * data: no valid value, and a computed curve of missing values, beside a normal first period.
	 */
	@Test
	void periodWithOnlyMissingValuesGivesMissingCurve()
	{
		double[] values = ramp(31);
		Arrays.fill(values, 9, 12, Const.UNDEFINED_DOUBLE);
		DurationAnalysis da = analysis(values);
		DurationAnalysisInput in = da.getDurationAnalysisInput();
		in.setDurationPeriod(DurationPeriod.USER_DEFINED);
		in.setTimePeriodList(List.of(new TimePeriod(day("01Jan2000"), day("05Jan2000")),
			new TimePeriod(day("10Jan2000"), day("12Jan2000"))));
		assertTrue(da.compute(), _errors.toString());

		DurationDataPartition empty = partitions(da).get(1);
		assertEquals(0, empty.getNumberValidValues());
		assertEquals(3, empty.getNumberMissingValues());
		assertTrue(Arrays.stream(empty.getComputedDurationCurve().getDataValues()).allMatch(v -> v == Const.UNDEFINED_DOUBLE));
	}

	/** A date typed into the period table, read as the general tab reads it. */
	private static HecTime day(String text)
	{
		HecTime time = new HecTime();
		time.set(text);
		return time;
	}

	/**
	 * Bins extracted with log spacing from data reaching down to 10 (as the options tab's extract
	 * button asks) hold every value: the lowest limit is the minimum itself, and the ten bins
	 * between 10 and 100.001 count all 91 days.
	 */
	@Test
	void logSpacedBinsHoldTheMinimum() throws Exception
	{
		double[] values = IntStream.rangeClosed(10, 100).asDoubleStream().toArray();
		DurationAnalysis da = analysis(values);
		DurationAnalysisInput extract = new DurationAnalysisInput();
		extract.setDssFileName(_study.getStudyDssFile());
		extract.setDataSetPathname(PATH);
		extract.setBinLimitOption(BinLimitOption.EVEN_SPACE_LOG);
		extract.setRequestedNumberOfBins(10);
		double[] limits = new DurationAnalysisCompute().extractBinLimits(extract);
		assertEquals(10., limits[0], 0.);
		assertEquals(Math.sqrt(10. * 100.001), limits[5], 1e-9);

		DurationAnalysisInput in = da.getDurationAnalysisInput();
		in.setDurationAnalysisMethod(DurationAnalysisMethod.BIN);
		in.setBinLimits(limits);
		assertTrue(da.compute(), _errors.toString());
		assertEquals(values.length, Arrays.stream(partitions(da).get(0).getBinCount()).sum());
	}

	/**
	 * Wrong entries: without a data set only manual entry computes, the others say there is no
	 * data set; user exceedance percents that do not fall are refused before the compute.
	 */
	@Test
	void wrongEntriesGiveTheirMessage()
	{
		DurationAnalysis da = analysis(null);
		assertFalse(da.compute());
		assertTrue(_errors.contains(SSPI18n.getI18n("ComputeMsg.NoDataSet").getText()), _errors.toString());

		DurationAnalysisInput in = da.getDurationAnalysisInput();
		in.setDurationAnalysisMethod(DurationAnalysisMethod.MANUAL);
		in.setManualEntryParameterName("FLOW");
		in.setManualEntryParameterUnits("CFS");
		in.setUseStandardPercentExceedance(false);
		in.setNonStandardPercentExceedanceArray(new double[] {90, 50, 10});
		in.setManualEntryValues(new double[] {5, 30, 90});
		assertTrue(da.compute(), _errors.toString());

		_errors.clear();
		in.setNonStandardPercentExceedanceArray(new double[] {90, 10, 50});
		assertFalse(da.compute());
		assertEquals(1, _errors.size());
	}

	/**
	 * The options tab filled with an analysis of 12 evenly spaced bin limits, then with one of 4,
	 * saves the 4 limits back, not the 8 left over in the table's trailing rows.
	 */
	@Test
	void binLimitsSavedBackAsFilled() throws Exception
	{
		System.setProperty("hideBrowserFrame", "true");
		if (com.rma.client.Browser.getBrowserFrame() == null)
		{
			System.setProperty("user.home", _dir.toString());
			hec2.ssp.client.SSP.main(new String[0]);
		}
		DurationAnalysis few = analysis(null);
		few.getDurationAnalysisInput().setBinLimits(ramp(4));
		DurationAnalysis many = new DurationAnalysis();
		many.setName("M");
		_study.addManager(many);
		many.getDurationAnalysisInput().setBinLimits(ramp(12));
		javax.swing.SwingUtilities.invokeAndWait(() ->
		{
			com.rma.client.Browser.getBrowserFrame().setProject(_study);
			hec2.ssp.editors.DurationAnalysisEditor ed = new hec2.ssp.editors.DurationAnalysisEditor(
				com.rma.client.Browser.getBrowserFrame());
			ed.getOptionsTab().fillPanel(many);
			ed.getOptionsTab().fillPanel(few);
			ed.getOptionsTab().savePanel(few);
			ed.dispose();
		});
		assertArrayEquals(ramp(4), few.getDurationAnalysisInput().getBinLimits(), 0.);
	}
}
