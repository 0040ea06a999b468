package hec2.gfa.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec2.ssp.model.FreqCurveData;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Mixed population: two population curves combined as independent annual
 * maxima.
 */
class MixedPopulationAnalysisComputeTest
{
	@TempDir
	Path _dir;

	private static FreqCurveData manualCurve(double... flows)
	{
		PairedValueFunction f = new PairedValueFunction();
		f.setArrays(new double[] {1., 10., 50., 90.}, flows);
		FreqCurveData curve = new FreqCurveData();
		curve.setIsManualEntry(true);
		curve.setFrequencyCurveDefault(f);
		curve.setFrequencyCurveImported(new PairedValueFunction());
		return curve;
	}

	/**
	 * Flow 200 is exceeded 10 % of the time by the first population and 50 % by the second; the
	 * combined exceedance is 1 - (1 - 0.10)(1 - 0.50) = 55 %, so the combined curve gives 200 at
	 * 55 %.
	 */
	@Test
	void combinedCurveIsTheProductOfNonExceedances()
	{
		MixedPopulationAnalysisInput in = new MixedPopulationAnalysisInput();
		in.setAnalysisName("MP");
		in.setProjectPath(_dir.toString());
		in.setReportFileName("mp.rpt");
		in.setResultFileName("mp.xml");
		in.setOutputDssFileName(_dir.resolve("out.dss").toString());
		in.setConfidenceLimitType(ConfidenceLimitType.NONE);
		in.setUseDefaultFrequencies(false);
		in.setFrequencyOrdinates(new double[] {55.});
		in.setFrequencyCurve("A", manualCurve(500, 200, 100, 50), true);
		in.setFrequencyCurve("B", manualCurve(400, 250, 200, 40), true);
		MixedPopulationAnalysisCompute compute = new MixedPopulationAnalysisCompute();
		compute.analyze(in);

		assertEquals(200., compute.getComputedCurve().getOrdinates()[0], 0.05);
	}
}
