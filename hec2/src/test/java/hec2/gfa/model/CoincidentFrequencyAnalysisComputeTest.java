package hec2.gfa.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec2.gfa.GfaInputException;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Coincident frequency: the combined curve of the response checked against a
 * hand computation by total probability.
 */
class CoincidentFrequencyAnalysisComputeTest
{
	@TempDir
	Path _dir;

	/**
	 * Variable A exceeds 300, 200 and 100 1, 10 and 50 % of the time; B has index values 0, 100,
	 * 200 occurring 50, 30 and 20 % of the time, and the response is C = A + b.
	 */
	private CoincidentFrequencyInput input(double[] percentOccurrence)
	{
		CoincidentFrequencyInput in = new CoincidentFrequencyInput();
		in.setAnalysisName("C");
		in.setProjectPath(_dir.toString());
		in.setReportFileName("c.rpt");
		in.setResultFileName("c.xml");
		in.setOutputDssFileName(_dir.resolve("out.dss").toString());
		in.setIsMarginal(true);
		in.setMarginalFrequencyCurve(new double[] {1, 10, 50, 90, 99}, new double[] {300, 200, 100, 50, 20});
		double[] index = {0, 100, 200};
		CFFrequencyIndexTable table = new CFFrequencyIndexTable();
		table.setNumberIndexValues(3);
		table.setIndexValues(index);
		table.setPercentOccurrence(percentOccurrence);
		table.setBreakPoints(new double[] {100, 50, 20, 0});
		in.setFrequencyIndexTable(table);
		List<ResponseCurve> responses = new ArrayList<>();
		for (double b : index)
		{
			PairedValueFunction c = new PairedValueFunction();
			c.setArrays(new double[] {0, 1000}, new double[] {b, 1000 + b});
			responses.add(new ResponseCurve(b, c));
		}
		in.setResponseCurveList(responses);
		return in;
	}

	/** P(C > 300) = 0.5 P(A > 300) + 0.3 P(A > 200) + 0.2 P(A > 100) = 0.5 + 3 + 10 = 13.5 %. */
	@Test
	void combinedCurveFollowsTotalProbability()
	{
		CoincidentFrequencyAnalysisCompute compute = new CoincidentFrequencyAnalysisCompute();
		compute.analyze(input(new double[] {50, 30, 20}));

		assertEquals(13.5, exceedanceOf(compute, 300.), 1e-6);
	}

	/**
	 * Conditional curves of A for each band of B, response C = A: A exceeds 200 10, 50 and 1 % of
	 * the time in the bands, so P(C > 200) = 0.5 * 10 + 0.3 * 50 + 0.2 * 1 = 20.2 %.
	 */
	@Test
	void conditionalCurvesAreTakenBandByBand()
	{
		CoincidentFrequencyInput in = input(new double[] {50, 30, 20});
		in.setIsMarginal(false);
		in.setIsConditional(true);
		double[] exceedance = {1, 10, 50, 90, 99};
		List<PairedValueFunction> aCurves = new ArrayList<>();
		List<ResponseCurve> responses = new ArrayList<>();
		double[][] values = {{300, 200, 100, 50, 20}, {400, 300, 200, 100, 50}, {200, 150, 100, 50, 20}};
		for (int j = 0; j < 3; j++)
		{
			PairedValueFunction a = new PairedValueFunction();
			a.setArrays(exceedance, values[j]);
			aCurves.add(a);
			PairedValueFunction c = new PairedValueFunction();
			c.setArrays(new double[] {0, 1000}, new double[] {0, 1000});
			responses.add(new ResponseCurve(100. * j, c));
		}
		in.setConditionalFrequencyCurveList(aCurves);
		in.setResponseCurveList(responses);
		CoincidentFrequencyAnalysisCompute compute = new CoincidentFrequencyAnalysisCompute();
		compute.analyze(in);

		assertEquals(20.2, exceedanceOf(compute, 200.), 1e-6);
	}

	/** Exceedance of the combined curve at one of its values. */
	private static double exceedanceOf(CoincidentFrequencyAnalysisCompute compute, double value)
	{
		PairedValueFunction curve = compute.getComputedFrequencyCurve();
		double[] values = curve.getYArray();
		for (int i = 0; i < values.length; i++)
		{
			if (Math.abs(values[i] - value) < 1e-9)
			{
				return curve.getXArray()[i];
			}
		}
		throw new AssertionError("no point at " + value);
	}

	@Test
	void percentOccurrenceNotSummingToHundredIsRefused()
	{
		CoincidentFrequencyInput in = input(new double[] {50, 30, 10});
		assertThrows(GfaInputException.class, () -> new CoincidentFrequencyAnalysisCompute().analyze(in));
	}
}
