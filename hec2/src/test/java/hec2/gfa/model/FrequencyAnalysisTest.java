package hec2.gfa.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec2.gfa.GfaException;
import hec2.gfa.model.sample.SampleStatistics;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * General frequency computes on a small annual-peak series, checked against
 * hand computations.
 */
class FrequencyAnalysisTest
{
	private static final String PATH = "/TEST/SITE/FLOW//IR-CENTURY/OBS/";
	private static final double[] PEAKS = {1200, 850, 2300, 640, 1500, 980, 3100, 720, 1750, 1100};

	@TempDir
	Path _dir;

	private GeneralFrequencyAnalysisInput input(DistributionType type, boolean useLog)
	{
		String dss = _dir.resolve("in.dss").toString();
		DssSeries.writeAnnual(dss, PATH, 1950, PEAKS);
		GeneralFrequencyAnalysisInput in = new GeneralFrequencyAnalysisInput();
		in.setAnalysisName("G");
		in.setProjectPath(_dir.toString());
		in.setDssFileName(dss);
		in.setOutputDssFileName(_dir.resolve("out.dss").toString());
		in.setDataSetPathname(PATH);
		in.setReportFileName("g.rpt");
		in.setResultFileName("g.xml");
		in.setDistributionType(type);
		in.setUseLogTransform(useLog);
		return in;
	}

	private static double at(FrequencyCurve curve, double percent)
	{
		return curve.getComputedValues()[Arrays.binarySearch(curve.getFrequencies(), percent)];
	}

	/**
	 * Logs of PEAKS: mean 3.097695, standard deviation 0.220574, skew 0.493736; Pearson III
	 * factors for that skew (scipy.stats.pearson3.ppf, apart from the program): K(1 %) = 2.681342,
	 * K(10 %) = 1.322722.
	 */
	@Test
	void logPearsonIIIStatisticsAndQuantilesMatchHandComputation()
	{
		FrequencyAnalysis analysis = new FrequencyAnalysis();
		analysis.analyze(input(DistributionType.PEARSON3, true));

		SampleStatistics stats = analysis.getDataSet().getSampleStatistics();
		assertEquals(3.097695, stats.getMean(), 1e-6);
		assertEquals(0.220574, stats.getStandardDeviation(), 1e-6);
		assertEquals(0.493736, stats.getStationSkew(), 1e-6);
		FrequencyCurve curve = analysis.getDataSet().getSampleFrequencyCurve();
		assertEquals(Math.pow(10., 3.097695 + 2.681342 * 0.220574), at(curve, 1.), 1.);
		assertEquals(Math.pow(10., 3.097695 + 1.322722 * 0.220574), at(curve, 10.), 0.5);
	}

	/**
	 * Bulletin 17B expected probability: the 1 % value is read at the normal deviate
	 * t(9, 0.01) sqrt(11/10) = 2.821438 * 1.048809 = 2.959149, whose Pearson III factor for skew
	 * 0.493736 is 3.601749 (scipy.stats.t and pearson3, apart from the program).
	 */
	@Test
	void expectedProbabilityCurveUsesStudentsTOfTheSampleSize()
	{
		GeneralFrequencyAnalysisInput in = input(DistributionType.PEARSON3, true);
		in.setExpectedProbabilitySelection(0);
		FrequencyAnalysis analysis = new FrequencyAnalysis();
		analysis.analyze(in);

		FrequencyCurve curve = analysis.getDataSet().getSampleFrequencyCurve();
		double expected = curve.getExpectedValues()[Arrays.binarySearch(curve.getFrequencies(), 1.)];
		assertEquals(Math.pow(10., 3.097695 + 3.601749 * 0.220574), expected, 1.);
	}

	/**
	 * Gumbel by moments of PEAKS (mean 1414, s = 780.273456): scale a = s sqrt(6)/pi = 608.376718,
	 * location u = 1414 - 0.5772157 a = 1062.835428; x(F) = u - a ln(-ln F).
	 */
	@Test
	void gumbelParametersAndQuantilesMatchHandComputation()
	{
		FrequencyAnalysis analysis = new FrequencyAnalysis();
		analysis.analyze(input(DistributionType.GUMBEL, false));

		SampleStatistics stats = analysis.getDataSet().getSampleStatistics();
		assertEquals(608.376718, stats.getScale(), 1e-4);
		assertEquals(1062.835428, stats.getLocation(), 1e-4);
		FrequencyCurve curve = analysis.getDataSet().getSampleFrequencyCurve();
		assertEquals(1062.835428 - 608.376718 * Math.log(-Math.log(0.99)), at(curve, 1.), 1e-3);
		assertEquals(1062.835428 - 608.376718 * Math.log(-Math.log(0.90)), at(curve, 10.), 1e-3);
	}

	@Test
	void distributionWithoutLogFormIsRefusedUnderLogTransform()
	{
		GeneralFrequencyAnalysisInput in = input(DistributionType.GUMBEL, true);
		assertThrows(GfaException.class, () -> new FrequencyAnalysis().analyze(in));
	}
}
