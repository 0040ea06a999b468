package hec2.gfa.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.util.HecTime;

import hec2.gfa.model.sample.DurationDataSet;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;

import java.nio.file.Path;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Volume-duration frequency: n-day volumes extracted from a small daily series
 * and the frequency curve fitted to them, checked against hand computations.
 */
class VolumeDurationAnalysisTest
{
	private static final String PATH = "/TEST/SITE/FLOW//1DAY/OBS/";
	private static final LocalDate FIRST_DAY = LocalDate.of(1950, 10, 1);
	/** One flood a water year (1951 to 1960), peaking on 10 January. */
	private static final double[] PEAKS = {1200, 850, 2300, 640, 1500, 980, 3100, 720, 1750, 1100};

	@TempDir
	Path _dir;

	/** Daily flows of water years 1951..1960: 100 a day, and P/4, P, P/2 on 9 to 11 January. */
	private static double[] floodSeries()
	{
		double[] q = new double[(int) ChronoUnit.DAYS.between(FIRST_DAY, LocalDate.of(1960, 10, 1))];
		Arrays.fill(q, 100.);
		for (int i = 0; i < PEAKS.length; i++)
		{
			int peak = day(LocalDate.of(1951 + i, 1, 10));
			q[peak - 1] = PEAKS[i] / 4.;
			q[peak] = PEAKS[i];
			q[peak + 1] = PEAKS[i] / 2.;
		}
		return q;
	}

	private static int day(LocalDate date)
	{
		return (int) ChronoUnit.DAYS.between(FIRST_DAY, date);
	}

	private VolumeDurationAnalysis analysis(double[] flows, boolean maximum, int... durations)
	{
		return analysis(flows, maximum, new VolumeDurationTimeSpecs(), durations);
	}

	private VolumeDurationAnalysis analysis(double[] flows, boolean maximum, VolumeDurationTimeSpecs time,
			int... durations)
	{
		String dss = _dir.resolve("in.dss").toString();
		DssSeries.writeDaily(dss, PATH, "01OCT1950", flows);
		DataSetSpecification data = new DataSetSpecification();
		data.setDataSetName("D");
		data.setDataPathname(PATH);
		data.setInputDssFileName(dss);
		data.setOutputDssFileName(_dir.resolve("out.dss").toString());
		DurationExtractionSpecs specs = new DurationExtractionSpecs();
		specs.setDataSetSpecs(data);
		specs.setDurations(durations);
		specs.setTimeSpecs(time);
		specs.setUseMaximum(maximum);
		VolumeDurationAnalysis analysis = new VolumeDurationAnalysis();
		analysis.setName("V");
		analysis.extractDurationData(specs);
		return analysis;
	}

	private static double[] values(DurationDataSet dataSet)
	{
		EventList events = dataSet.getSampleEventList();
		double[] v = new double[events.size()];
		for (int i = 0; i < v.length; i++)
		{
			v[i] = events.get(i).getValue();
		}
		return v;
	}

	/**
	 * The 1-day maxima are the peaks; the 3-day maxima (P/4 + P + P/2)/3 = 0.583333 P. The 1-day
	 * maxima are PEAKS, whose logs have mean 3.097695, standard deviation 0.220574 and skew
	 * 0.493736, with the Pearson III factor K(1 %) = 2.681342 (scipy.stats.pearson3.ppf).
	 */
	@Test
	void extractedVolumesAndOneDayCurveMatchHandComputation()
	{
		VolumeDurationAnalysis analysis = analysis(floodSeries(), true, 1, 3);
		List<DurationDataSet> data = analysis.getDurationData();
		assertArrayEquals(PEAKS, values(data.get(0)), 1e-9);
		double[] threeDay = new double[PEAKS.length];
		for (int i = 0; i < PEAKS.length; i++)
		{
			threeDay[i] = (PEAKS[i] / 4. + PEAKS[i] + PEAKS[i] / 2.) / 3.;
		}
		assertArrayEquals(threeDay, values(data.get(1)), 1e-9);

		VolumeDurationAnalysisInput in = new VolumeDurationAnalysisInput();
		in.setAnalysisName("V");
		in.setProjectPath(_dir.toString());
		in.setReportFileName("v.rpt");
		in.setResultFileName("v.xml");
		in.setOutputDssFileName(_dir.resolve("out.dss").toString());
		in.setDurationData(data);
		analysis.analyze(in);

		DurationDataSet oneDay = analysis.getDurationData().get(0);
		assertEquals(3.097695, oneDay.getSampleStatistics().getMean(), 1e-6);
		FrequencyCurve curve = oneDay.getSampleFrequencyCurve();
		int at1 = Arrays.binarySearch(curve.getFrequencies(), 1.);
		assertEquals(Math.pow(10., 3.097695 + 2.681342 * 0.220574), curve.getComputedValues()[at1], 1.);
	}

	/**
	 * Two days of 500 on 30 September and 1 October 1951 fall in water years 1951 and 1952; each
	 * year's 1-day maximum is 500 and its 2-day maximum (100 + 500)/2 = 300, since a window may
	 * not cross the water-year start.
	 */
	@Test
	void windowsStayInsideTheWaterYear()
	{
		double[] q = new double[day(LocalDate.of(1952, 10, 1))];
		Arrays.fill(q, 100.);
		q[day(LocalDate.of(1951, 9, 30))] = 500.;
		q[day(LocalDate.of(1951, 10, 1))] = 500.;
		List<DurationDataSet> data = analysis(q, true, 1, 2).getDurationData();

		assertArrayEquals(new double[] {500., 500.}, values(data.get(0)), 1e-9);
		assertArrayEquals(new double[] {300., 300.}, values(data.get(1)), 1e-9);
		Event first = data.get(0).getSampleEventList().get(0);
		assertEquals(1951, first.getAnalysisYear());
	}

	/** A season of 1 December to 28 February leaves out the larger March flood of the year. */
	@Test
	void seasonLimitsTheDaysSearched()
	{
		double[] q = new double[day(LocalDate.of(1951, 10, 1))];
		Arrays.fill(q, 100.);
		q[day(LocalDate.of(1951, 1, 10))] = 500.;
		q[day(LocalDate.of(1951, 3, 15))] = 900.;
		VolumeDurationTimeSpecs time = new VolumeDurationTimeSpecs();
		time.setUseSeason(true);
		time.setSeasonStartDay(new HecTime("01DEC1950", "2400"));
		time.setSeasonEndDay(new HecTime("28FEB1951", "2400"));
		List<DurationDataSet> data = analysis(q, true, time, 1).getDurationData();

		assertArrayEquals(new double[] {500.}, values(data.get(0)), 1e-9);
	}

	/** Minimum: the lowest 2-day average of each year; a window holding a missing day is skipped. */
	@Test
	void minimumSkipsWindowsWithMissingDays()
	{
		double[] q = new double[day(LocalDate.of(1951, 10, 1))];
		Arrays.fill(q, 100.);
		q[day(LocalDate.of(1951, 3, 1))] = 10.;
		q[day(LocalDate.of(1951, 3, 2))] = 40.;
		q[day(LocalDate.of(1951, 6, 1))] = 1.;
		q[day(LocalDate.of(1951, 6, 2))] = -Float.MAX_VALUE;
		q[day(LocalDate.of(1951, 6, 3))] = 1.;
		List<DurationDataSet> data = analysis(q, false, 2).getDurationData();

		// Counted as zero, the missing day would make the window (1, missing) the minimum, 0.5.
		assertArrayEquals(new double[] {25.}, values(data.get(0)), 1e-9);
	}
}
