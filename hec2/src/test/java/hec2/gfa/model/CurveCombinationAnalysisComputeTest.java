package hec2.gfa.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec.model.PairedValues;

import hec2.gfa.GfaException;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Curve combination: the combined curve is the curve drawn through the input
 * curves, without its undefined points.
 */
class CurveCombinationAnalysisComputeTest
{
	@TempDir
	Path _dir;

	private CurveCombinationInput input(ConfidenceLimitType limits, int years)
	{
		CurveCombinationInput in = new CurveCombinationInput();
		in.setAnalysisName("CC");
		in.setProjectPath(_dir.toString());
		in.setReportFileName("cc.rpt");
		in.setResultFileName("cc.xml");
		in.setDssFileName(_dir.resolve("study.dss").toString());
		in.setOutputDssFileName(_dir.resolve("out.dss").toString());
		in.getOutputLabels().setParameterLabel("Stage");
		in.getOutputLabels().setUnitsLabel("ft");
		in.setYAxisScaleType(AxisScaleType.LINEAR);
		in.setConfidenceLimitOption(limits);
		in.setUpperConfidenceLevel(0.05);
		in.setLowerConfidenceLevel(0.95);
		in.setEquivalentYearsOfRecord(new int[] {years});
		PairedValues drawn = new PairedValues();
		drawn.addPair(1., 500.);
		drawn.addPair(10., 300.);
		drawn.addPair(50., -Float.MAX_VALUE);
		drawn.addPair(90., 100.);
		in.setUserDefinedCurve(drawn);
		return in;
	}

	@Test
	void combinedCurveKeepsTheDefinedPointsOfTheDrawnCurve()
	{
		CurveCombinationAnalysisCompute compute = new CurveCombinationAnalysisCompute();
		compute.analyze(input(ConfidenceLimitType.NONE, 20));

		CurveCombinationCurve curve = compute.getComputedCurve();
		assertArrayEquals(new double[] {1., 10., 90.}, curve.getFrequencies(), 1e-12);
		assertArrayEquals(new double[] {500., 300., 100.}, curve.getOrdinates(), 1e-12);
	}

	@Test
	void orderStatisticsLimitsNeedFiveYearsOfRecord()
	{
		CurveCombinationInput in = input(ConfidenceLimitType.ORDER_STATISTICS, 4);
		assertThrows(GfaException.class, () -> new CurveCombinationAnalysisCompute().analyze(in));
	}

	/**
	 * Order-statistics limits, n = 20 years, at the 10 % point (ordinate 300): the rank r of the
	 * 95 % upper limit solves I_0.9(r, 21 - r) = 0.05, r = 20.412857, exceedance 1 - r/21 =
	 * 0.027959; the 5 % lower limit solves I_0.9(r, 21 - r) = 0.95, r = 16.119909, exceedance
	 * 0.232385 (scipy.special.betainc, apart from the program). On the drawn curve (linear stage
	 * against the normal deviate) these read 420.62 and 257.04.
	 */
	@Test
	void orderStatisticsLimitsBracketTheCurve()
	{
		CurveCombinationAnalysisCompute compute = new CurveCombinationAnalysisCompute();
		compute.analyze(input(ConfidenceLimitType.ORDER_STATISTICS, 20));

		CurveCombinationCurve curve = compute.getComputedCurve();
		assertEquals(257.04, curve.getLowerConfidenceValues()[1], 0.01);
		assertEquals(420.62, curve.getUpperConfidenceValues()[1], 0.01);
	}
}
