/*
 * Produces the text report for a mixed population analysis by specializing CombinedCurveReport: it
 * supplies the computed-curve title, a heading with the analysis time centered between two rule
 * lines, and an input-data section. writeInputData writes the header and file names through
 * inherited methods, then the extrapolation and confidence-limit options, then hands each named
 * frequency curve, wrapped in IndividualCurve, to the inherited writeIndividualCurve.
 * IndividualCurve adapts a FreqCurveData to the AbstractCombinedCurve shape the report writer
 * reads: it exposes ordinates, frequencies, name, type, units and distribution parameters, and its
 * setters do nothing.
 */
package hec2.gfa.model;

import hec.data.Parameter;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.FreqCurveData;
import hec2.ssp.util.SSPI18n;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class MixedPopulationReport extends CombinedCurveReport {

	/**
	 * Package-private, so only code in hec2.gfa.model can create this report; the format goes
	 * straight to the base report.
	 */
	MixedPopulationReport(ReportFormat format) {
		super(format);
	}

	//  getCombinedCurveName()
	//---------------------------
	@Override
	protected String getCombinedCurveName() {
		return GFAI18n.getI18n("Gfa.MixedPopulation.ComputedCurve").getText();
	}

	//  writeHeading()
	//------------------
	@Override
	protected void writeHeading(long analysisTime) throws GfaException {
		PrintWriter report = getReportWriter();
		String line = GFAI18n.getI18n("Gfa.Heading.Line").getText();
		report.println(line);

		report.println(GFAI18n.getI18n("Gfa.MixedPopulation").getText());

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy   hh:mm a");
		String date = dateFormat.format(new Date(analysisTime));
		// Centers the date under the rule line by padding half of the leftover width, e.g. an
		// 80-character line and a 22-character date give (80 - 22) / 2 = 29 leading spaces.
		int spaces = (line.length() - date.length()) / 2;
		// A date longer than the rule line makes the difference negative, so the count is clamped
		// to zero before getSpaces is called.
		if (spaces < 0) {
			spaces = 0;
		}
		report.println(getSpaces(spaces) + date);
		report.println(line);
		report.println();
	}

	//  writeInputData()
	//--------------------
	void writeInputData(MixedPopulationAnalysisInput inputData) {
		writeInputHeader(inputData.getAnalysisName(), inputData.getDescription());
		writeFileNameInformation(inputData);

		// Exactly one of the two lines is written, with the on or off label after the shared
		// option label, each followed by a blank line.
		if (inputData.isPerformExtrapolation() == true) {
			getReportWriter().println(GFAI18n.getI18n("Gfa.Report.MPAExtrapolateOption").getText() + " " + GFAI18n.getI18n("Gfa.Report.MPAExtrapolateOptionOn").getText());
			getReportWriter().println();
		} else {
			getReportWriter().println(GFAI18n.getI18n("Gfa.Report.MPAExtrapolateOption").getText() + " " + GFAI18n.getI18n("Gfa.Report.MPAExtrapolateOptionOff").getText());
			getReportWriter().println();
		}

		ConfidenceLimitType clOption = inputData.getConfidenceLimitType();
		getReportWriter().println(GFAI18n.getI18n("Gfa.ConfidenceLimitMethod").getText() + " " + clOption.displayString());

		// Each map key becomes the curve name shown in the report, and all curves share the same
		// output labels for parameter name and units.
		for (Map.Entry<String, FreqCurveData> entry : inputData.getFrequencyCurve().entrySet()) {
			writeIndividualCurve(new IndividualCurve(entry.getKey(), entry.getValue(), inputData.getOutputLabels()), true);
		}

		getReportWriter().println();
		getReportWriter().println(GFAI18n.getI18n("Gfa.Input.EndInput").getText());
		getReportWriter().println();
	}

	/**
	 * Non-static inner class that gives a read-only view of one input curve; only the getters
	 * below carry data, and writeInputData creates one per curve.
	 */
	private class IndividualCurve extends AbstractCombinedCurve {
		private FreqCurveData _fcd;
		private OutputLabels _outputLabels;
		private String _curveName;

		public IndividualCurve(String curveName, FreqCurveData fcd, OutputLabels outputLabels) {
			_curveName = curveName;
			_fcd = fcd;
			_outputLabels = outputLabels;
		}

		@Override
		public AbstractCombinedCurve clone() {
			return null;
		}

		@Override
		public void setConfidenceLimitType(ConfidenceLimitType clt) {
		}

		@Override
		public void setEquivalentYearsOfRecord(int years) {
		}

		@Override
		public void setEquivalentYearsOfRecordArray(int[] years) {
		}

		@Override
		public void setUseEquivalentYearsArray(boolean use) {
		}

		@Override
		public void setFrequencies(double[] values) {
		}

		@Override
		public void setLowerConfidenceLevel(double lcl) {
		}

		@Override
		public void setLowerConfidenceValues(double[] values) {
		}

		@Override
		public void setUpperConfidenceLevel(double ucl) {
		}

		@Override
		public void setUpperConfidenceValues(double[] values) {
		}

		@Override
		public void setOrdinates(double[] ordinates) {
		}

		@Override
		public double[] getConfidenceWeights() {
			return null;
		}

		@Override
		public ConfidenceLimitType getConfidenceLimitType() {
			return null;
		}

		@Override
		public double[] getOrdinates() {
			// Analytical and manual entries read the default curve and any other entry reads the
			// imported curve; getFrequencies makes the same choice, so both arrays come from the
			// same curve.
			if (_fcd.isAnalyticalDistEntry() || _fcd.isManualEntry()) {
				return _fcd.getFrequencyCurveDefault().getIncreasingYArray();
			} else {
				return _fcd.getFrequencyCurveImported().getIncreasingYArray();
			}
		}

		@Override
		public double[] getFrequencies() {
			//	Return decreasing order.
			if (_fcd.isAnalyticalDistEntry() || _fcd.isManualEntry()) {
				return _fcd.getFrequencyCurveDefault().getDecreasingXArray();
			} else {
				return _fcd.getFrequencyCurveImported().getDecreasingXArray();
			}
		}

		@Override
		public int getEquivalentYearsOfRecord() {
			return 0;
		}

		@Override
		public int[] getEquivalentYearsOfRecordArray() {
			return null;
		}

		@Override
		public double getLowerConfidenceLevel() {
			return 0;
		}

		@Override
		public double[] getLowerConfidenceValues() {
			return null;
		}

		@Override
		public double getUpperConfidenceLevel() {
			return 0;
		}

		@Override
		public double[] getUpperConfidenceValues() {
			return null;
		}

		@Override
		public int getParamID() {
			// Reports the flow parameter id for every curve, whatever the output labels say.
			return Parameter.PARAMID_FLOW;
		}

		@Override
		public String getDssPathname() {
			return null;
		}

		@Override
		public String getParameterName() {
			// Name and units come from the labels passed in, not from the curve data.
			return _outputLabels.getParameterLabel();
		}

		@Override
		public String getParameterUnits() {
			return _outputLabels.getUnitsLabel();
		}

		@Override
		public String getDssFileName() {
			return null;
		}

		@Override
		public void setDssFileName(String fullFilePath) {
		}

		@Override
		public void setDssPathname(String pathname) {
		}

		@Override
		public void setParameterName(String parameterName) {
		}

		@Override
		public void setParameterUnits(String parameterUnits) {
		}

		@Override
		public boolean useEquivalentYearsArray() {
			return false;
		}

		@Override
		public double[] getOrdinateWeights() {
			return null;
		}

		@Override
		protected AxisScaleType getYAxisScaleType() {
			return null;
		}

		//  getCurveName()
		//------------------
		@Override
		public String getCurveName() {
			return _curveName;
		}

		//  getCurveType()
		//------------------
		@Override
		public String getCurveType() {
			// Manual entry is tested first; analytical entries add ": " and the selected
			// distribution name, and any other (imported) entry has no type text.
			if (_fcd.isManualEntry()) {
				return SSPI18n.getI18n("FreqCurveDurationPanel.Radio.Manual")
						.getText();
			} else if (_fcd.isAnalyticalDistEntry()) {
				return SSPI18n.getI18n("FreqCurveDurationPanel.Radio.AnalyticalDistribution")
						.getText() + ": " + _fcd.getDistSelection();
			} else {
				return null;
			}
		}

		//  getAnalyticalParams()
		//-------------------------
		@Override
		public Map<String, String> getAnalyticalParams() {
			// TreeMap orders the rows by the localized label text rather than by insertion, so the
			// report order can change with the language.
			SortedMap<String, String> retval = new TreeMap<String, String>();
			if (_fcd.isAnalyticalDistEntry()) {
				// The distribution is matched by comparing the localized combo text with the
				// stored selection; a selection matching none of the three leaves the map empty.
				if (SSPI18n.getI18n("FreqCurveDurationPanel.Combo.LP3").getText().equals(_fcd.getDistSelection())) {
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Mean").getText(), String.valueOf(_fcd.getMean()));
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.StdDev").getText(), String.valueOf(_fcd.getStdDev()));
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Skew").getText(), String.valueOf(_fcd.getSkew()));
				} else if (SSPI18n.getI18n("FreqCurveDurationPanel.Combo.Gev").getText().equals(_fcd.getDistSelection())) {
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Location").getText(), String.valueOf(_fcd.getLocation()));
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Scale").getText(), String.valueOf(_fcd.getScale()));
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Shape").getText(), String.valueOf(_fcd.getShape()));
				} else if (SSPI18n.getI18n("FreqCurveDurationPanel.Combo.LogNormal").getText().equals(_fcd.getDistSelection())) {
					// Log-normal parameters are shown under the same Mean and StdDev labels as
					// LP3, but with the values from getMeanNormal and getStdDevNormal.
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Mean").getText(), String.valueOf(_fcd.getMeanNormal()));
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.StdDev").getText(),
							String.valueOf(_fcd.getStdDevNormal()));
				}
			} else if (!_fcd.isManualEntry()) {
				PairedValueFunction importedCurve = _fcd.getFrequencyCurveImported();
				String label = "";
				// The label stays "" when there is no imported curve and falls back to the curve
				// data's name when the imported curve has no label.
				if (importedCurve != null) {
					label = importedCurve.getCurveLabel();
					if (label == null) {
						label = _fcd.getName();
					}
				}
				retval.put(SSPI18n.getI18n("CC.Analysis.Frequency.Existing").getText(), label);
			}
			return retval;
		}
	}
}
