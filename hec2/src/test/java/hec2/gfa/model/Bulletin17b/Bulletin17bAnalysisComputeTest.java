package hec2.gfa.model.Bulletin17b;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec.heclib.util.HecTime;

import hec2.gfa.GfaException;
import hec2.gfa.model.DssSeries;
import hec2.gfa.model.EmaDataType;
import hec2.gfa.model.EmaFloodDataType;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.ssp.model.DataValues;
import hec2.ssp.model.LowOutlierTest;
import hec2.ssp.model.PerceptionThreshold;
import hec2.ssp.model.StatisticsAndLimitsMethod;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Bulletin 17B computes on small annual-peak series, checked against hand
 * computations of the log statistics, the frequency factors and the outlier and skew rules.
 */
class Bulletin17bAnalysisComputeTest
{
	private static final String PATH = "/TEST/SITE/FLOW//IR-CENTURY/OBS/";
	private static final double[] PEAKS = {1200, 850, 2300, 640, 1500, 980, 3100, 720, 1750, 1100};

	@TempDir
	Path _dir;

	private Bulletin17bInput input(double[] peaks)
	{
		String dss = _dir.resolve("in.dss").toString();
		DssSeries.writeAnnual(dss, PATH, 1950, peaks);
		Bulletin17bInput in = new Bulletin17bInput();
		in.analysisName = "T";
		in.dataSetName = "T";
		in.projectPath = _dir.toString();
		in.inputDssFileName = dss;
		in.outputDssFileName = _dir.resolve("out.dss").toString();
		in.dataSetPathname = PATH;
		in.reportFileName = "t.rpt";
		in.xmlFileName = "t.xml";
		in.setStatsAndLimitsMethod(StatisticsAndLimitsMethod.METHODS_17B);
		in.setLowOutlierTestType(LowOutlierTest.SingleGrubbsBeck);
		return in;
	}

	private static SampleStatistics compute(Bulletin17bInput in, Bulletin17bAnalysisCompute compute)
	{
		compute.compute(in);
		return compute.getDataSet().getSampleStatistics();
	}

	/** Index of a percent-chance exceedance in the curve's frequencies. */
	private static int at(FrequencyCurve curve, double percent)
	{
		double[] f = curve.getFrequencies();
		for (int i = 0; i < f.length; i++)
		{
			if (Math.abs(f[i] - percent) < 1e-9)
			{
				return i;
			}
		}
		throw new AssertionError("no ordinate at " + percent + " %");
	}

	/**
	 * Logs of PEAKS: mean 3.097695, standard deviation 0.220574, skew
	 * n*sum(d^3)/((n-1)(n-2)s^3) = 0.493736. Pearson III factors for that skew (computed apart
	 * from the program with scipy.stats.pearson3.ppf): K(1 %) = 2.681342, K(10 %) = 1.322722.
	 * 5 % limit at 1 %: a = 1 - z^2/(2(n-1)), b = K^2 - z^2/n, Ku = (K + sqrt(K^2 - ab))/a =
	 * 4.502962 with z = 1.644854. The curve is also written to the output DSS file.
	 */
	@Test
	void stationSkewStatisticsQuantilesAndLimitsMatchHandComputation()
	{
		Bulletin17bAnalysisCompute compute = new Bulletin17bAnalysisCompute();
		SampleStatistics stats = compute(input(PEAKS), compute);

		assertEquals(3.097695, stats.getMean(), 1e-6);
		assertEquals(0.220574, stats.getStandardDeviation(), 1e-6);
		assertEquals(0.493736, stats.getStationSkew(), 1e-6);
		FrequencyCurve curve = compute.getDataSet().getSampleFrequencyCurve();
		double[] q = curve.getComputedValues();
		assertEquals(Math.pow(10., 3.097695 + 2.681342 * 0.220574), q[at(curve, 1.)], 1.);
		assertEquals(Math.pow(10., 3.097695 + 1.322722 * 0.220574), q[at(curve, 10.)], 0.5);
		assertEquals(Math.pow(10., 3.097695 + 4.502962 * 0.220574), curve.getUpperConfidenceValues()[at(curve, 1.)], 3.);
		// The curve written to the output DSS file holds the same ordinates.
		assertEquals(q[at(curve, 1.)], curve.readFromDss().yOrdinates[0][at(curve, 1.)], 1e-6);
	}

	/**
	 * Expected moments on a systematic record only (one perception threshold 0 to infinity over
	 * the record, every year systematic) reduce to the sample moments of the logs, so the mean,
	 * standard deviation, skew and 1 % flow are the hand values of the test above. The fit's
	 * calculator holds the full data, and its data says so.
	 */
	@Test
	void expectedMomentsOnASystematicRecordGiveTheSampleMoments()
	{
		Bulletin17bInput in = input(PEAKS);
		in.setStatsAndLimitsMethod(StatisticsAndLimitsMethod.EMA_17C);
		in.setLowOutlierTestType(LowOutlierTest.MultipleGrubbsBeck);
		PerceptionThreshold threshold = new PerceptionThreshold();
		threshold.setStartYear(1950);
		threshold.setEndYear(1959);
		threshold.setLowThreshold(0.);
		threshold.setHighThreshold(Double.POSITIVE_INFINITY);
		in.setPerceptionThresholds(new ArrayList<>(List.of(threshold)));
		DataValues values = new DataValues();
		for (int i = 0; i < PEAKS.length; i++)
		{
			values.setPeak(1950 + i, PEAKS[i]);
			values.addLowValue(1950 + i, PEAKS[i], false);
			values.addHighValue(1950 + i, PEAKS[i], false);
			values.setDataType(1950 + i, EmaDataType.SYST);
		}
		in.setPerceptionDataValues(values);
		Bulletin17bAnalysisCompute compute = new Bulletin17bAnalysisCompute();
		SampleStatistics stats = compute(in, compute);

		assertEquals(3.097695, stats.getMean(), 1e-6);
		assertEquals(0.220574, stats.getStandardDeviation(), 1e-6);
		assertEquals(0.493736, stats.getAdoptedSkew(), 1e-6);
		FrequencyCurve curve = compute.getDataSet().getSampleFrequencyCurve();
		assertEquals(Math.pow(10., 3.097695 + 2.681342 * 0.220574), curve.getComputedValues()[at(curve, 1.)], 1.);
		assertEquals(EmaFloodDataType.FULL,
				compute.getDataSet().getDataSample().getEmaData().getEMCalculator().getData().getEmaFloodDataType());
	}

	/**
	 * Station skew MSE for n = 10: 10^(-0.33 + 0.08 |G|) = 0.512270; weighted skew
	 * (0.302 G + 0.512270 Gr)/(0.302 + 0.512270) with G = 0.493736, Gr = -0.1: 0.120208. The
	 * regional option adopts Gr itself.
	 */
	@Test
	void weightedAndRegionalSkewAreAdoptedAsChosen()
	{
		Bulletin17bInput in = input(PEAKS);
		in.skewType = SkewType.WEIGHTED;
		in.regionalSkew = -0.1;
		in.regionalSkewMSE = 0.302;
		SampleStatistics stats = compute(in, new Bulletin17bAnalysisCompute());

		assertEquals(0.512270, stats.getStationSkewMSE(), 1e-5);
		assertEquals(0.120208, stats.getWeightedSkew(), 1e-5);
		assertEquals(0.120208, stats.getAdoptedSkew(), 1e-5);

		in.skewType = SkewType.REGIONAL;
		assertEquals(-0.1, compute(in, new Bulletin17bAnalysisCompute()).getAdoptedSkew(), 1e-12);
	}

	/**
	 * PEAKS plus 150: n = 11, log mean 3.013913, standard deviation 0.347853, skew -1.26, so the
	 * low test runs first; KN = -0.9043 + 3.345 sqrt(log n) - 0.4046 log n = 2.087880 and the
	 * threshold 10^(mean - KN s) = 193.9 leaves 150 as the one low outlier.
	 */
	@Test
	void grubbsBeckLowOutlierIsFoundBelowTheThreshold()
	{
		double[] peaks = Arrays.copyOf(PEAKS, 11);
		peaks[10] = 150.;
		SampleStatistics stats = compute(input(peaks), new Bulletin17bAnalysisCompute());

		assertEquals(193.93, stats.getLowOutlierTestValue(), 1.);
		assertEquals(1, stats.getNumberLowOutliers());
	}

	/**
	 * PEAKS plus 150 and 1000 (n = 12). Multiple Grubbs-Beck statistics on the logs,
	 * w_k = (x_(k) - mean of the larger)/(their s): w_1 = -4.319, w_2 = -1.557, ...; their
	 * p-values among normal samples of 12 (Monte Carlo, 200000 samples, apart from the program)
	 * are 0.012 for k = 1 and above 0.5 for k = 2..6, so only 150 is a low outlier and the
	 * threshold is the smallest retained flow, 640.
	 */
	@Test
	void multipleGrubbsBeckFlagsOnlyTheSignificantSmallestFlow()
	{
		double[] peaks = Arrays.copyOf(PEAKS, 12);
		peaks[10] = 150.;
		peaks[11] = 1000.;
		Bulletin17bInput in = input(peaks);
		in.setLowOutlierTestType(LowOutlierTest.MultipleGrubbsBeck);
		SampleStatistics stats = compute(in, new Bulletin17bAnalysisCompute());

		assertEquals(1, stats.getNumberLowOutliers());
		assertEquals(640., stats.getLowOutlierTestValue(), 1e-6);
	}

	/**
	 * A 9000 cfs flood of 1900 with a historic period 1900-1959 (H = 60, z = 1 historic peak,
	 * n = 10 systematic, no outliers): weight W = (H - z)/n = 5.9; adjusted mean
	 * (W sum X + Z)/H = 3.111971, variance (W sum (X - M)^2 + (Z - M)^2)/(H - 1) gives s = 0.236676,
	 * skew H/((H - 1)(H - 2)) (W sum (X - M)^3 + (Z - M)^3)/s^3 = 0.941373.
	 */
	@Test
	void historicFloodWeightsTheSystematicRecord()
	{
		Bulletin17bInput in = input(PEAKS);
		in.useHistoricData = true;
		in.historicPeriodStartYear = 1900;
		in.historicEventList = new EventList();
		in.historicEventList.add(new Event(new HecTime("15MAR1900", "1200"), 9000.));
		SampleStatistics stats = compute(in, new Bulletin17bAnalysisCompute());

		assertEquals(3.111971, stats.getMean(), 1e-6);
		assertEquals(0.236676, stats.getStandardDeviation(), 1e-6);
		assertEquals(0.941373, stats.getStationSkew(), 1e-6);
	}

	@Test
	void fewerThanTenPeaksIsRefused()
	{
		Bulletin17bInput in = input(Arrays.copyOf(PEAKS, 9));
		assertThrows(GfaException.class, () -> new Bulletin17bAnalysisCompute().compute(in));
	}

	/**
	 * Logs 3 +- 0.05, 0.10, 0.15, 0.20, 0.25: mean 3, skew 0 (1e-16 after rounding), s =
	 * sqrt(0.275/9). With skew 0 the Pearson III factor is the normal deviate, z(0.99) = 2.326348.
	 * A tiny skew must not cancel the factor to 0, which would leave the curve flat at 10^mean.
	 */
	@Test
	void zeroSkewCurveUsesTheNormalDeviate()
	{
		double[] d = {-0.25, 0.1, -0.05, 0.2, -0.15, 0.05, 0.25, -0.1, 0.15, -0.2};
		double[] peaks = Arrays.stream(d).map(v -> Math.pow(10., 3. + v)).toArray();
		Bulletin17bAnalysisCompute compute = new Bulletin17bAnalysisCompute();
		compute(input(peaks), compute);

		FrequencyCurve curve = compute.getDataSet().getSampleFrequencyCurve();
		assertEquals(Math.pow(10., 3. + 2.326348 * Math.sqrt(0.275 / 9.)), curve.getComputedValues()[at(curve, 1.)], 0.5);
	}
}
