/*
 * Checks the balanced hydrograph compute end to end: input() writes a seven-day daily pattern into
 * a temporary DSS file and builds an input that points at it, with 1-day and 3-day frequency
 * curves and a 1 % probability. The analysis is then run, and either the first balanced hydrograph
 * is read back and its peak window averages are measured with peakAverage, or the call is expected
 * to throw.
 */
package hec2.gfa.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Balanced hydrograph: the pattern hydrograph balanced to the 1 % chance 1-day
 * and 3-day volumes.
 */
class BalancedHydrographAnalysisComputeTest
{
	private static final String PATH = "/TEST/SITE/FLOW//1DAY/PATTERN/";

	@TempDir
	Path _dir;

	/**
	 * The exceedance percents 0.2, 1, 10 and 50 are shared by both curves, so the second flow
	 * given is the 1 % chance value read by the tests.
	 */
	private static PairedValueFunction curve(double... flows)
	{
		PairedValueFunction f = new PairedValueFunction();
		f.setArrays(new double[] {0.2, 1., 10., 50.}, flows);
		return f;
	}

	/** Largest average of n consecutive values. */
	private static double peakAverage(double[] q, int n)
	{
		// Starting at negative infinity means an array shorter than n returns negative infinity.
		// Example: the pattern with n = 3 peaks at (600 + 1000 + 500) / 3 = 700.
		double best = Double.NEGATIVE_INFINITY;
		for (int i = 0; i + n <= q.length; i++)
		{
			double sum = 0.;
			for (int j = i; j < i + n; j++)
			{
				sum += q[j];
			}
			best = Math.max(best, sum / n);
		}
		return best;
	}

	private BalancedHydrographInput input(String endDay)
	{
		String dss = _dir.resolve("in.dss").toString();
		DssSeries.writeDaily(dss, PATH, "01JAN2000", new double[] {100, 200, 600, 1000, 500, 300, 150});
		BalancedHydrographInput in = new BalancedHydrographInput();
		in.setAnalysisName("BH");
		in.setProjectPath(_dir.toString());
		in.setReportFileName("bh.rpt");
		in.setResultFileName("bh.xml");
		in.setOutputDssFileName(_dir.resolve("out.dss").toString());
		in.setDataSetName("P");
		in.setDataSetDssFileName(dss);
		in.setDataSetPathname(PATH);
		in.setStartTime(new HecTime("01JAN2000", "2400"));
		// The end day sets the window length: 07JAN2000 covers all seven pattern days, while
		// 03JAN2000 is shorter than the 3-day duration.
		in.setEndTime(new HecTime(endDay, "2400"));
		in.setDurations(new double[] {1., 3.});
		in.setProbabilities(new double[] {1.});
		in.setUseDefaultFrequencies(true);
		in.setFrequencyCurve(1., curve(6000, 4000, 2000, 1000));
		in.setFrequencyCurve(3., curve(4500, 3000, 1500, 700));
		return in;
	}

	/** The 1 % chance curves read 4000 for 1 day and 3000 for 3 days at their table points. */
	@Test
	void balancedHydrographHasTheOnePercentVolumesOfEachDuration()
	{
		BalancedHydrographAnalysisCompute compute = new BalancedHydrographAnalysisCompute();
		compute.setName("BH");
		compute.analyze(input("07JAN2000"));

		TimeSeriesContainer balanced = compute.getBalancedHydrographList().get(0).readHydrograph();
		// A tolerance of 1 cfs allows for rounding in the balancing and in the values read back
		// from DSS.
		assertEquals(4000., peakAverage(balanced.values, 1), 1.);
		assertEquals(3000., peakAverage(balanced.values, 3), 1.);
	}

	/** A window of 2 days cannot hold the 3-day volume. */
	@Test
	void hydrographShorterThanTheLongestDurationIsRefused()
	{
		BalancedHydrographInput in = input("03JAN2000");
		assertThrows(GfaException.class, () -> new BalancedHydrographAnalysisCompute().analyze(in));
	}
}
