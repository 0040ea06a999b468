package hec2.gfa.model.recordextension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec2.gfa.GfaException;
import hec2.gfa.model.DssSeries;
import hec2.gfa.model.recordextension.methods.LinearRecordExtensionParameters;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Record extension: OLS and MOVE1 parameters of a short annual record
 * extended from a long one, checked against a hand computation on the logs.
 */
class RecordExtensionAnalysisComputeTest
{
	private static final String LONG = "/A/LONG/FLOW//IR-CENTURY/OBS/";
	private static final String SHORT = "/A/SHORT/FLOW//IR-CENTURY/OBS/";
	/** Logs of the long record, 1991 to 2010. */
	private static final double[] LONG_LOGS = {3.0, 3.2, 2.9, 3.1, 3.3, 3.0, 3.4, 2.8, 3.1, 3.5, 2.9, 3.2, 3.6,
			3.0, 3.3, 2.7, 3.1, 3.4, 2.9, 3.2};
	/** Logs of the short record, 1996 to 2010. */
	private static final double[] SHORT_LOGS = {2.1, 2.4, 1.9, 2.2, 2.6, 2.0, 2.2, 2.5, 2.1, 2.3, 1.8, 2.2, 2.4, 2.0,
			2.3};

	@TempDir
	Path _dir;

	private static double[] pow10(double[] logs)
	{
		return Arrays.stream(logs).map(v -> Math.pow(10., v)).toArray();
	}

	private RecordExtensionAnalysisInput input(RecordExtensionMethod method, double[] shortLogs)
	{
		String dss = _dir.resolve("study.dss").toString();
		DssSeries.writeAnnual(dss, LONG, 1991, pow10(LONG_LOGS));
		DssSeries.writeAnnual(dss, SHORT, 2011 - shortLogs.length, pow10(shortLogs));
		RecordExtensionAnalysisInput in = new RecordExtensionAnalysisInput();
		in.setAnalysisName("RE");
		in.setProjectPath(_dir.toString());
		in.setReportFileName("re.rpt");
		in.setResultFileName("re.xml");
		in.setOutputDssFileName(_dir.resolve("out.dss").toString());
		in.setDssFilename(dss);
		in.setPrimaryPathname(LONG);
		in.setSecondaryPathname(SHORT);
		in.setPrimaryName("LONG");
		in.setSecondaryName("SHORT");
		in.setRecordExtensionMethod(method);
		return in;
	}

	private LinearRecordExtensionParameters parameters(RecordExtensionMethod method)
	{
		RecordExtensionAnalysisCompute compute = new RecordExtensionAnalysisCompute();
		compute.setName("RE");
		RecordExtensionAnalysisResults results = compute.analyze(input(method, SHORT_LOGS));
		assertEquals(0.979966, results.getOverlappingRecordCorrelation(), 1e-6);
		return results.getRecordExtensionParameters();
	}

	/**
	 * Overlap 1996 to 2010 (15 years), logs x of the long and y of the short record: mean y = 2.2,
	 * s_x = 0.264035, s_y = sqrt(0.05) = 0.223607, r = 0.979966. OLS slope r s_y/s_x = 0.829918;
	 * MOVE1 slope s_y/s_x = 0.846884; both lines pass through mean y.
	 */
	@Test
	void olsAndMove1ParametersMatchHandComputation()
	{
		LinearRecordExtensionParameters ols = parameters(RecordExtensionMethod.OLS);
		assertEquals(2.2, ols.getIntercept(), 1e-9);
		assertEquals(0.829918, ols.getSlope(), 1e-6);

		LinearRecordExtensionParameters move1 = parameters(RecordExtensionMethod.MOVE1);
		assertEquals(2.2, move1.getIntercept(), 1e-9);
		assertEquals(0.846884, move1.getSlope(), 1e-6);
	}

	@Test
	void fewerThanTenYearsOfOverlapIsRefused()
	{
		RecordExtensionAnalysisInput in = input(RecordExtensionMethod.OLS, Arrays.copyOfRange(SHORT_LOGS, 6, 15));
		assertThrows(GfaException.class, () -> new RecordExtensionAnalysisCompute().analyze(in));
	}
}
