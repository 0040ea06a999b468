/*
 * Writes the plain-text report for a curve combination analysis: a heading centered under a rule
 * line, then the analysis inputs, then one section per input frequency curve. writeHeading and
 * writeInputData both print through the writer returned by getReportWriter. Each entry of the
 * input's curve map is wrapped in the private IndividualCurve adapter, which exposes a
 * FreqCurveData through the AbstractCombinedCurve interface so that the inherited
 * writeIndividualCurve can print it. The adapter reads only curve values, the curve name, the
 * curve type, the fitted parameters and the output labels; its other members return null, false or
 * 0, or do nothing.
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

public class CurveCombinationReport extends CombinedCurveReport
{
	// package constructor only
	CurveCombinationReport(ReportFormat format)
	{
		super(format);
	}

	/**
	 *	Writes heading in the Plain Text (.txt) report.
	 *
	 *	@param analysisTime the time (in milliseconds) of this analysis
	 */
	@Override
	protected void writeHeading(long analysisTime) throws GfaException
	{
		PrintWriter report = getReportWriter();

		// The rule line printed above and below the heading also sets the width that the title and
		// date are centered in.
		String line = GFAI18n.getI18n("Gfa.Heading.Line").getText();
		report.println(line);

		String title  = GFAI18n.getI18n("Gfa.CurveCombination").getText();
		// Centering pads with half the leftover width, rounded down by integer division: a
		// 60-character rule and a 21-character title give (60 - 21) / 2 = 19 spaces. A title wider
		// than the rule would give a negative count, so it is clamped to 0 and the title starts at
		// the left margin.
		int spaces = (line.length() - title.length()) / 2;
		if (spaces < 0)
			spaces = 0;
		report.println(getSpaces(spaces) + title);

		// The pattern uses a 12-hour clock (hh) followed by the AM/PM marker (a), with three
		// spaces between the date and the time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy   hh:mm a");
		String date = dateFormat.format(new Date(analysisTime));
		spaces = (line.length() - date.length()) / 2;
		if (spaces < 0)
			spaces = 0;
		report.println(getSpaces(spaces) + date);

		report.println(line);
		report.println();
	}

	/**
	 *	Writes the input parameters to the Plain Text (.txt) report.  This includes input
	 *	curve information.
	 */
	void writeInputData(CurveCombinationInput control)
	{
		try
		{
			PrintWriter report = getReportWriter();
			report.println();
			report.println(GFAI18n.getI18n("Gfa.Input.BeginInput").getText());
			report.println();

			report.print(GFAI18n.getI18n("Gfa.Input.AnalysisName").getText());
			// When the name is null, only the label is printed and the line is ended, so the
			// report layout stays the same.
			if (control.getAnalysisName() != null)
				report.println(" " + control.getAnalysisName());
			else
				report.println();

			report.print(GFAI18n.getI18n("Gfa.Input.Description").getText());
			if (control.getDescription() != null)
				report.println(" " + control.getDescription());
			else
				report.println();

			report.println();
			// The project path line is skipped when the path is null or empty. The report, result
			// and DSS file names are printed unconditionally, and a null name is written as the
			// text "null" by string concatenation.
			if (control.getProjectPath() != null && control.getProjectPath().length() > 0)
				report.println(GFAI18n.getI18n("Gfa.Input.ProjectPath").getText() + " " + control.getProjectPath());
			report.println(GFAI18n.getI18n("Gfa.Input.ReportFileName").getText() + " " + control.getReportFileName());
			report.println(GFAI18n.getI18n("Gfa.Input.ResultFileName").getText() + " " + control.getResultFileName());

			report.println();
			report.println(GFAI18n.getI18n("Gfa.Input.DSSFilename").getText() + " " + control.getDssFileName());

			report.println();
			ConfidenceLimitType clOption = control.getConfidenceLimitOption();
			report.println(GFAI18n.getI18n("Gfa.ConfidenceLimitMethod").getText() + " " + clOption.displayString());

			report.println();
			// The rounding line appears only when rounding is enabled, and it shows the number of
			// significant digits.
			if (control.isRoundOrdinateValues() == true)
			{
				String sigDigits = Integer.toString(control.getNumberSignificantDigits());
				report.println(GFAI18n.getI18n("Gfa.Input.RoundOrdinates").format(sigDigits));
			}
			
			// one section per input curve
			for (Map.Entry<String, FreqCurveData> entry: control.getFrequencyCurve().entrySet()) {
				// Sections follow the iteration order of the map returned by getFrequencyCurve,
				// and every curve shares the same output labels.
				writeIndividualCurve(new IndividualCurve(entry.getKey(), entry.getValue(), control.getOutputLabels()), 
						true);
			}
		}
		catch (GfaException e)
		{
			
		}


	}

	
	/**
	 * Read-only view of one input curve. The getters used by the report derive their values from
	 * _fcd and _outputLabels, and the remaining overrides carry no data.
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
		public ConfidenceLimitType getConfidenceLimitType() {
			return null;
		}

		@Override
		public boolean useEquivalentYearsArray() {
			return false;
		}

		@Override
		public int[] getEquivalentYearsOfRecordArray() {
			return null;
		}

		@Override
		public double[] getFrequencies() {
			// Analytical and manual entries keep their points in the default curve, and any other
			// entry uses the imported curve. getOrdinates makes the same choice, so frequencies
			// and ordinates always come from the same curve.
			if (_fcd.isAnalyticalDistEntry() || _fcd.isManualEntry()) {
				return _fcd.getFrequencyCurveDefault().getDecreasingXArray();
			}
			else {
				return _fcd.getFrequencyCurveImported().getDecreasingXArray();
			}
		}

		@Override
		public AbstractCombinedCurve clone() {
			return null;
		}

		@Override
		public void setEquivalentYearsOfRecord(int equivalentYearsOfRecord) {
			
		}

		@Override
		public int getEquivalentYearsOfRecord() {
			return 0;
		}

		@Override
		public void setUseEquivalentYearsArray(boolean useEquivalentYearsArray) {
			
		}

		@Override
		public double[] getLowerConfidenceValues() {
			return null;
		}

		@Override
		public double[] getUpperConfidenceValues() {
			return null;
		}

		@Override
		public void setLowerConfidenceValues(double[] lowerConfidenceCurveData) {
			
		}

		@Override
		public void setUpperConfidenceValues(double[] upperConfidenceCurveData) {
			
		}

		@Override
		public double getLowerConfidenceLevel() {
			return 0;
		}

		@Override
		public double getUpperConfidenceLevel() {
			return 0;
		}

		@Override
		public double[] getOrdinates() {
			if (_fcd.isAnalyticalDistEntry() || _fcd.isManualEntry()) {
				return _fcd.getFrequencyCurveDefault().getIncreasingYArray();
			}
			else {
				return _fcd.getFrequencyCurveImported().getIncreasingYArray();
			}
		}

		@Override
		public int getParamID() {
			return Parameter.PARAMID_FLOW;
		}

		@Override
		public String getDssPathname() {
			return null;
		}
		
		@Override
		public String getParameterName() {
			return _outputLabels.getParameterLabel();
		}

		@Override
		public String getParameterUnits() {
			return _outputLabels.getUnitsLabel();
		}

		@Override
		public double[] getOrdinateWeights() {
			return null;
		}

		@Override
		public double[] getConfidenceWeights() {
			return null;
		}

		@Override
		public String getCurveName() {
			return _curveName;
		}

		@Override
		public String getCurveType() {
			// Manual entries are checked first, and analytical entries append the selected
			// distribution after a colon. An imported curve has no type text and yields null.
			if (_fcd.isManualEntry()) {
				return SSPI18n.getI18n("FreqCurveDurationPanel.Radio.Manual").getText();
			}
			else if (_fcd.isAnalyticalDistEntry()) {
				return SSPI18n.getI18n("FreqCurveDurationPanel.Radio.AnalyticalDistribution").getText() +
						": " + _fcd.getDistSelection();
			}
			return null;
		}

		@Override
		protected AxisScaleType getYAxisScaleType() {
			return null;
		}

		@Override
		public Map<String, String> getAnalyticalParams() {
			// The TreeMap sorts the parameter labels alphabetically, so the report prints them in
			// that order and not in insertion order.
			SortedMap<String,String> retval = new TreeMap<>();
			
			if (_fcd.isAnalyticalDistEntry()) {
				// The selected distribution is matched against the localized combo-box texts. A
				// selection that matches none of the three leaves the map empty.
				if (SSPI18n.getI18n("FreqCurveDurationPanel.Combo.LP3").getText()
						.equals(_fcd.getDistSelection())) {
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Mean").getText(),
							String.valueOf(_fcd.getMean()));
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.StdDev").getText(),
							String.valueOf(_fcd.getStdDev()));
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Skew").getText(),
							String.valueOf(_fcd.getSkew()));
				}
				else if (SSPI18n.getI18n("FreqCurveDurationPanel.Combo.Gev").getText()
						.equals(_fcd.getDistSelection())) {
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Location").getText(),
							String.valueOf(_fcd.getLocation()));
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Scale").getText(),
							String.valueOf(_fcd.getScale()));
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Shape").getText(),
							String.valueOf(_fcd.getShape()));
				}
				else if (SSPI18n.getI18n("FreqCurveDurationPanel.Combo.LogNormal").getText()
						.equals(_fcd.getDistSelection())) {
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Mean").getText(),
							String.valueOf(_fcd.getMeanNormal()));
					retval.put(SSPI18n.getI18n("FreqCurveDurationPanel.Label.StdDev").getText(),
							String.valueOf(_fcd.getStdDevNormal()));
				}
			}
			else if (!_fcd.isManualEntry()) {
				PairedValueFunction importedCurve = _fcd.getFrequencyCurveImported();
				String label = "";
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

		@Override
		public void setConfidenceLimitType(ConfidenceLimitType CLType) {
			
		}

		@Override
		public void setEquivalentYearsOfRecordArray(int[] equivalentYearsOfRecordArray) {
			
		}

		@Override
		public void setFrequencies(double[] frequencies) {
			
		}

		@Override
		public void setLowerConfidenceLevel(double lowerConfidenceLevel) {
			
		}

		@Override
		public void setUpperConfidenceLevel(double upperConfidenceLevel) {
			
		}

		@Override
		public void setOrdinates(double[] ordinates) {
			
		}

		@Override
		public String getDssFileName() {
			return null;
		}

		@Override
		public void setDssFileName(String dssFileName) {
			
		}

		@Override
		public void setDssPathname(String dssPathname) {
			
		}

		@Override
		public void setParameterName(String parameterName) {
			
		}

		@Override
		public void setParameterUnits(String parameterUnits) {
			
		}
	}
}
