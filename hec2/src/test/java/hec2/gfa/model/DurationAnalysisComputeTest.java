package hec2.gfa.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec.heclib.util.HecTime;

import hec2.gfa.GfaException;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Flow-duration analysis on small daily series, checked against hand counts.
 */
class DurationAnalysisComputeTest
{
	private static final String PATH = "/TEST/SITE/FLOW//1DAY/OBS/";
	private static final double MISSING = -Float.MAX_VALUE;

	@TempDir
	Path _dir;

	private DurationAnalysisInput input(String firstDay, double[] flows)
	{
		String dss = _dir.resolve("in.dss").toString();
		DssSeries.writeDaily(dss, PATH, firstDay, flows);
		DurationAnalysisInput in = new DurationAnalysisInput();
		in.setAnalysisName("D");
		in.setProjectPath(_dir.toString());
		in.setReportFileName("d.rpt");
		in.setResultFileName("d.xml");
		in.setOutputDssFileName(_dir.resolve("out.dss").toString());
		in.setDssFileName(dss);
		in.setDataSetPathname(PATH);
		return in;
	}

	private static List<DurationDataPartition> compute(DurationAnalysisInput in)
	{
		DurationAnalysisCompute compute = new DurationAnalysisCompute();
		compute.analyze(in);
		return compute.getPartitionList();
	}

	/**
	 * Nine valid days 1..9 and one missing: sorted descending, the value of rank m is exceeded
	 * 100 m/(n + 1) = 10 m percent of the time.
	 */
	@Test
	void percentExceedanceMatchesHandCount()
	{
		List<DurationDataPartition> partitions = compute(input("01JAN2000",
				new double[] {5, 1, MISSING, 4, 2, 3, 9, 7, 6, 8}));

		DurationCurve curve = partitions.get(0).getComputedDurationCurve();
		assertArrayEquals(new double[] {10, 20, 30, 40, 50, 60, 70, 80, 90}, curve.getPercentExceedance(), 1e-9);
		assertArrayEquals(new double[] {9, 8, 7, 6, 5, 4, 3, 2, 1}, curve.getDataValues(), 1e-9);
		assertEquals(1, partitions.get(0).getNumberMissingValues());
	}

	/**
	 * Limits 0, 3, 6, 10 and values 1..9: bins hold 2, 3 and 4 values, so the flow at each lower
	 * limit is equalled or exceeded 9/9, 7/9, 4/9 and 0/9 of the time.
	 */
	@Test
	void binMethodCountsValuesAtOrAboveEachLimit()
	{
		DurationAnalysisInput in = input("01JAN2000", new double[] {5, 1, 4, 2, 3, 9, 7, 6, 8});
		in.setDurationAnalysisMethod(DurationAnalysisMethod.BIN);
		in.setBinLimits(new double[] {0, 3, 6, 10});
		DurationDataPartition partition = compute(in).get(0);

		assertArrayEquals(new int[] {2, 3, 4, 0}, partition.getBinCount());
		assertArrayEquals(new double[] {100., 700. / 9., 400. / 9., 0.}, partition.getBinPercentExceedance(), 1e-9);
	}

	@Test
	void valueOnTheTopBinLimitIsRefused()
	{
		DurationAnalysisInput in = input("01JAN2000", new double[] {5, 1, 4, 2, 3, 9, 7, 6, 8, 10});
		in.setDurationAnalysisMethod(DurationAnalysisMethod.BIN);
		in.setBinLimits(new double[] {0, 3, 6, 10});
		assertThrows(GfaException.class, () -> compute(in));
	}

	/**
	 * 30 January to 3 February (values 1 to 5): the January curve holds 2 days, February 3, the
	 * first quarter 5, and a user period of 31 January to 2 February the values 2, 3, 4.
	 */
	@Test
	void periodsPartitionTheValuesByDate()
	{
		DurationAnalysisInput in = input("30JAN2000", new double[] {1, 2, 3, 4, 5});
		in.setDurationPeriod(DurationPeriod.MONTHLY);
		List<DurationDataPartition> months = compute(in);
		assertEquals(12, months.size());
		assertEquals(2, months.get(0).getNumberValidValues());
		assertEquals(3, months.get(1).getNumberValidValues());
		assertEquals(0, months.get(2).getNumberValidValues());

		in.setDurationPeriod(DurationPeriod.QUARTERLY);
		List<DurationDataPartition> quarters = compute(in);
		assertEquals(4, quarters.size());
		assertEquals(5, quarters.get(0).getNumberValidValues());

		in.setDurationPeriod(DurationPeriod.USER_DEFINED);
		in.setTimePeriodList(List.of(new TimePeriod(new HecTime("31JAN2000", "2400"), new HecTime("02FEB2000", "2400"))));
		List<DurationDataPartition> user = compute(in);
		assertEquals(1, user.size());
		assertArrayEquals(new double[] {4, 3, 2}, user.get(0).getComputedDurationCurve().getDataValues(), 1e-9);
	}
}
