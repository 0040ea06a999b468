/*
 * Writes two five-value annual series into one study DSS file and builds two untransformed
 * locations that read them. It then runs the coincident-in-time correlation over a window bounded
 * to 2001 through 2005 and compares the X-Y coefficient with the hand value.
 */
package hec2.gfa.model.Correlation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.heclib.util.HecTime;

import hec2.gfa.model.Correlation.CorrelationAnalysisCompute.TransformType;
import hec2.gfa.model.DssSeries;
import hec2.ssp.model.CaComputationalMethod;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataLocation;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Correlation between two locations, checked against a hand computation of the
 * correlation coefficient.
 */
class CorrelationAnalysisComputeTest
{
	@TempDir
	Path _dir;

	private static DataLocation location(String name, String pathname)
	{
		Data data = new Data();
		data.setName(name);
		data.setStudyDSSPath(pathname);
		DataLocation location = new DataLocation();
		location.setName(name);
		location.setData(data);
		// With no log transform and no exceedance conversion, the coefficient is the plain Pearson
		// r of the raw values, which is what the hand computation assumes.
		location.setUseLogTransform(false);
		location.setUseExceedanceProbability(false);
		return location;
	}

	/**
	 * x = 1, 2, 3, 4, 5 and y = 2, 4, 5, 4, 5 at the same times: Sxy = 6, Sxx = 10, Syy = 6,
	 * r = 6 / sqrt(60) = 0.774597.
	 */
	@Test
	void coincidentInTimeCorrelationMatchesHandComputation()
	{
		String dss = _dir.resolve("study.dss").toString();
		DssSeries.writeAnnual(dss, "/A/X/FLOW//IR-CENTURY/OBS/", 2001, new double[] {1, 2, 3, 4, 5});
		DssSeries.writeAnnual(dss, "/A/Y/FLOW//IR-CENTURY/OBS/", 2001, new double[] {2, 4, 5, 4, 5});
		List<DataLocation> locations = new ArrayList<>();
		locations.add(location("X", "/A/X/FLOW/01JAN1900/IR-CENTURY/OBS/"));
		locations.add(location("Y", "/A/Y/FLOW/01JAN1900/IR-CENTURY/OBS/"));
		CorrelationAnalysisInput in = new CorrelationAnalysisInput();
		in.setAnalysisName("R");
		in.setProjectPath(_dir.toString());
		in.setReportFileName("r.rpt");
		in.setResultFileName("r.xml");
		in.setDssFilename(dss);
		in.setDssPath("/A/X/FLOW//IR-CENTURY/OBS/");
		in.setOutputDssFileName(_dir.resolve("out.dss").toString());
		in.setDataLocations(locations);
		in.setComputationMethod(CaComputationalMethod.TsCoincidentTime);
		// Both bounds are on, and they enclose the five 15 March values from 2001 to 2005, so all
		// five pairs enter the computation.
		in.setBoundStartDate(true);
		in.setStartDate(new HecTime("01JAN2001", "0000"));
		in.setBoundEndDate(true);
		in.setEndDate(new HecTime("31DEC2005", "2400"));
		CorrelationAnalysisCompute compute = new CorrelationAnalysisCompute();
		compute.setName("R");
		compute.analyze(in);

		// The hand value comes from deviations about the means 3 and 4: Sxy = 6, Sxx = 10 and Syy
		// = 6. The tight 1e-9 tolerance fits exact arithmetic on these small integers.
		assertEquals(6. / Math.sqrt(60.), compute.getCorrelation(TransformType.None_Log, "X", "Y"), 1e-9);
	}
}
