package hec2.gfa.model;

import com.rma.model.Project;

import hec2.gfa.GfaException;
import hec2.gfa.GfaInputException;
import hec2.gfa.Util;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.gfa.model.analysis.BaseAnalysis;
import hec2.gfa.stats.StandardNormalDistribution;
import hec2.gfa.util.GFAI18n;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.math3.special.Erf;
import org.jdom.Element;

import rma.util.RMAConst;

/**
 * Coincident frequency analysis: the frequency of a response C that depends on two variables, A
 * and B. Variable B is described by its frequency index table: n index values b_j, each standing
 * for a band of B that occurs P_j percent of the time. For each index value a response curve gives
 * C as a function of A, and A has either one (marginal) frequency curve or one frequency curve for
 * each band of B (conditional). The frequency curve of C given b_j follows by carrying the A curve
 * of that band through its response curve, and the frequency of C is the total probability
 * <pre>
 *   P(C &gt; c) = sum over j of P_j / 100 * P(C &gt; c | b_j)
 * </pre>
 * The result is exact within the range of C that every conditional curve covers; outside it, a
 * conditional curve is held at its end value. That range is reported as the accurate range.
 */
public class CoincidentFrequencyAnalysisCompute extends BaseAnalysis<CoincidentFrequencyReport>
{
	/**
	 * A range of values of the response.
	 */
	public record ValueRange(double lowerLimit, double upperLimit)
	{
	}

	/** Number of values added between the smallest and largest response in the combination. */
	private static final int NUMBER_GRID_VALUES = 100;
	/** The index table's percents may miss 100 by this much. */
	private static final double PERCENT_TOLERANCE = 0.5;

	private PairedValueFunction _computedCurve;
	private PairedValueFunction _interpolatedCurve;
	private List<PairedValueFunction> _conditionalCurves;
	private ValueRange _accurateValueRange = new ValueRange(Double.NaN, Double.NaN);

	public CoincidentFrequencyAnalysisCompute()
	{
	}

	@Override
	public AnalysisType analysisType()
	{
		return AnalysisType.COINCIDENT_FREQUENCY;
	}

	/**
	 * Computes the frequency curve of the response, writes the curves to the output DSS file, the
	 * report and the result file.
	 *
	 * @param inputData the analysis input
	 * @return the result of the analysis
	 * @throws GfaException when the input is invalid or the compute fails
	 */
	public AnalysisResult analyze(CoincidentFrequencyInput inputData) throws GfaException
	{
		setAnalysisTime();
		clearMessageLog();

		String msg = validateInputData(inputData);
		if (msg != null)
		{
			throw new GfaInputException(msg);
		}
		setControl(inputData);
		CoincidentFrequencyInput control = (CoincidentFrequencyInput) getControl();
		AnalysisResult result = new AnalysisResult(this);

		resetReport();
		CoincidentFrequencyReport report = null;
		try
		{
			setParameterLabel(control);
			setUnitsLabel(control);
			report = getReport();
			report.setParameterLabel(getParameterLabel());
			report.writeHeading(getAnalysisTime());
			report.writeInputData(control);

			computeCurves(control);
			writeResults(report);

			try
			{
				result.setResultFilePath(control.getProjectPath(), control.getResultFileName());
				result.saveContent();
			}
			catch (IOException ioe)
			{
				String message = GFAI18n.getI18n("Gfa.Error.ResultWrite").getText() + " "
						+ control.getResultFileName();
				throw new GfaException(message);
			}
		}
		catch (GfaException e)
		{
			addErrorMessageToLog(e.getLocalizedMessage());
			if (report != null)
			{
				report.writeError(e.getLocalizedMessage());
			}
			throw e;
		}
		finally
		{
			if (report != null)
			{
				report.closeFile();
			}
		}
		return result;
	}

	/**
	 * @return the frequency curve of the response at the output frequencies
	 */
	public PairedValueFunction getInterpolatedFrequencyCurve()
	{
		if (_interpolatedCurve == null)
		{
			_interpolatedCurve = new PairedValueFunction();
		}
		return _interpolatedCurve;
	}

	/**
	 * @return the frequency curve of the response at every value the combination was done for
	 */
	public PairedValueFunction getComputedFrequencyCurve()
	{
		if (_computedCurve == null)
		{
			_computedCurve = new PairedValueFunction();
		}
		return _computedCurve;
	}

	/**
	 * @return the frequency curves of the response for each index value of variable B
	 */
	public List<PairedValueFunction> getConditionalFrequencyCurves()
	{
		if (_conditionalCurves == null)
		{
			_conditionalCurves = new ArrayList<>();
		}
		return _conditionalCurves;
	}

	/**
	 * @return the range of the response within which the computed curve is exact
	 */
	public ValueRange getAccurateValueRange()
	{
		return _accurateValueRange;
	}

	@Override
	public CoincidentFrequencyReport getReport() throws GfaException
	{
		if (_report == null)
		{
			_report = new CoincidentFrequencyReport(getControl().getReportFormat());
			_report.initializeVariables(getControl());
			_report.setFilePath(getControl().getProjectPath(), getControl().getReportFileName());
		}
		return _report;
	}

	/**
	 * The labels are blank when unset or when their use flag is off.
	 */
	@Override
	protected void setParameterLabel(AnalysisInput input)
	{
		OutputLabels labels = input.getOutputLabels();
		String label = labels.getParameterLabel();
		setParameterLabel(label == null || !labels.useParameterLabel() ? "" : label);
	}

	@Override
	protected void setUnitsLabel(AnalysisInput input)
	{
		OutputLabels labels = input.getOutputLabels();
		String label = labels.getUnitsLabel();
		setUnitsLabel(label == null || !labels.useUnitsLabel() ? "" : label);
	}

	private void computeCurves(CoincidentFrequencyInput control) throws GfaException
	{
		CFFrequencyIndexTable table = control.getFrequencyIndexTable();
		int numberBands = table.getNumberIndexValues();
		double[] percentOccurrence = table.getPercentOccurrence();
		double[] indexValues = table.getIndexValues();
		AxisScaleType yScale = control.getYAxisScale() == null ? AxisScaleType.LINEAR : control.getYAxisScale();
		String name = control.getAnalysisName();
		String dssFile = control.getOutputDssFileName();

		// The frequency curve of the response for each band of B.
		List<PairedValueFunction> conditionalCurves = getConditionalFrequencyCurves();
		conditionalCurves.clear();
		double lowerLimit = Double.NEGATIVE_INFINITY;
		double upperLimit = Double.POSITIVE_INFINITY;
		double smallest = Double.POSITIVE_INFINITY;
		double largest = Double.NEGATIVE_INFINITY;
		for (int j = 0; j < numberBands; j++)
		{
			PairedValueFunction aCurve = control.isMarginal() ? control.getMarginalFrequencyCurve()
					: control.getConditionalFrequencyCurveList().get(j);
			double[] exceedance = aCurve.getXArray();
			double[] aValues = aCurve.getYArray();

			PairedValueFunction response = new PairedValueFunction();
			response.setArrays(control.getResponseCurveList().get(j).getCurveValues().getXArray(),
					control.getResponseCurveList().get(j).getCurveValues().getYArray());
			response.setXAxisScaleType(AxisScaleType.LINEAR);
			response.setYAxisScaleType(AxisScaleType.LINEAR);

			double[] cValues = new double[exceedance.length];
			double curveMinimum = Double.POSITIVE_INFINITY;
			double curveMaximum = Double.NEGATIVE_INFINITY;
			for (int k = 0; k < exceedance.length; k++)
			{
				cValues[k] = response.interpolateY(aValues[k]);
				if (Double.isInfinite(cValues[k]) || Double.isNaN(cValues[k]))
				{
					throw new GfaException(GFAI18n.getI18n("Gfa.Coincident.Error.ErrorsInInputData").format(1));
				}
				curveMinimum = Math.min(curveMinimum, cValues[k]);
				curveMaximum = Math.max(curveMaximum, cValues[k]);
			}
			lowerLimit = Math.max(lowerLimit, curveMinimum);
			upperLimit = Math.min(upperLimit, curveMaximum);
			smallest = Math.min(smallest, curveMinimum);
			largest = Math.max(largest, curveMaximum);

			PairedValueFunction curve = newFrequencyCurve(exceedance, cValues, yScale);
			String label = GFAI18n.getI18n("Gfa.Coincident.IntermediateResponseFrequency").getText() + " "
					+ (j + 1);
			curve.setCurveLabel(label + " (" + indexValues[j] + ")");
			curve.setDssFileName(dssFile);
			curve.setDssPathname(pathname(name, "Conditional " + (j + 1)));
			curve.writeToDss();
			conditionalCurves.add(curve);
		}
		_accurateValueRange = new ValueRange(lowerLimit, upperLimit);

		// The response values the total probability is taken at: every value of the conditional
		// curves and an even spread between the smallest and the largest.
		TreeSet<Double> grid = new TreeSet<>();
		for (PairedValueFunction curve : conditionalCurves)
		{
			for (double value : curve.getYArray())
			{
				grid.add(value);
			}
		}
		boolean logSpacing = yScale == AxisScaleType.LOGARITHMIC && smallest > 0.0;
		for (int i = 1; i < NUMBER_GRID_VALUES; i++)
		{
			double fraction = (double) i / NUMBER_GRID_VALUES;
			if (logSpacing)
			{
				grid.add(Math.pow(10.0, Math.log10(smallest) + fraction * (Math.log10(largest) - Math.log10(smallest))));
			}
			else
			{
				grid.add(smallest + fraction * (largest - smallest));
			}
		}

		List<double[]> points = new ArrayList<>();
		for (double c : grid)
		{
			double exceedance = 0.0;
			for (int j = 0; j < numberBands; j++)
			{
				exceedance += percentOccurrence[j] / 100.0
						* exceedanceOf(conditionalCurves.get(j), c, yScale);
			}
			// Exceedance is in percent; 0 and 100 have no place on a probability axis.
			if (exceedance > 0.0 && exceedance < 100.0)
			{
				points.add(new double[] {exceedance, c});
			}
		}
		points.sort((p1, p2) -> Double.compare(p1[0], p2[0]));
		double[] computedExceedance = new double[points.size()];
		double[] computedValues = new double[points.size()];
		for (int i = 0; i < points.size(); i++)
		{
			computedExceedance[i] = points.get(i)[0];
			computedValues[i] = points.get(i)[1];
		}
		_computedCurve = newFrequencyCurve(computedExceedance, computedValues, yScale);
		_computedCurve.setCurveLabel(GFAI18n.getI18n("Gfa.Coincident.ComputedCurve").getText());
		_computedCurve.setDssFileName(dssFile);
		_computedCurve.setDssPathname(pathname(name, "Computed"));
		_computedCurve.writeToDss();

		double[] frequencies = control.getFrequencies();
		double[] interpolated = new double[frequencies.length];
		for (int i = 0; i < frequencies.length; i++)
		{
			interpolated[i] = valueAt(computedExceedance, computedValues, frequencies[i], yScale);
			if (control.isRoundOrdinateValues())
			{
				interpolated[i] = Util.round(interpolated[i], control.getNumberSignificantDigits());
			}
		}
		_interpolatedCurve = newFrequencyCurve(frequencies, interpolated, yScale);
		_interpolatedCurve.setCurveLabel(GFAI18n.getI18n("Gfa.Coincident.InterpolatedCurve").getText());
		_interpolatedCurve.setDssFileName(dssFile);
		_interpolatedCurve.setDssPathname(pathname(name, "Interpolated"));
		_interpolatedCurve.writeToDss();
	}

	private void writeResults(CoincidentFrequencyReport report) throws GfaException
	{
		List<PairedValueFunction> conditionalCurves = getConditionalFrequencyCurves();
		for (int j = 0; j < conditionalCurves.size(); j++)
		{
			report.writePairedValueTable(conditionalCurves.get(j).getCurveLabel(), conditionalCurves.get(j));
		}
		report.writePairedValueTable(GFAI18n.getI18n("Gfa.Coincident.ComputedCurve").getText(), getComputedFrequencyCurve());
		report.writePairedValueTable(GFAI18n.getI18n("Gfa.Coincident.InterpolatedCurve").getText(),
				getInterpolatedFrequencyCurve());
		report.writeMessage(GFAI18n.getI18n("Gfa.Coincident.AccurateRange").getText() + " "
				+ _accurateValueRange.lowerLimit() + " - " + _accurateValueRange.upperLimit());
	}

	private PairedValueFunction newFrequencyCurve(double[] exceedance, double[] values, AxisScaleType yScale)
	{
		PairedValueFunction curve = new PairedValueFunction();
		curve.setArrays(exceedance, values);
		curve.setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);
		curve.setYAxisScaleType(yScale);
		curve.setXParameterName(GFAI18n.getI18n("Gfa.Coincident.Exceedance").getText());
		curve.setXUnits(GFAI18n.getI18n("Gfa.Coincident.Percent").getText());
		curve.setYParameterName(getParameterLabel());
		curve.setYUnits(getUnitsLabel());
		return curve;
	}

	private String pathname(String analysisName, String curve)
	{
		return "///Exceedance-" + getParameterLabel() + "///Coincident " + analysisName + " " + curve + "/";
	}

	/**
	 * The percent of time a conditional curve exceeds a value, by linear interpolation of the
	 * normal deviate of the exceedance against the scaled value. Beyond the curve's range the end
	 * segment is extended; the result then lies outside the accurate range.
	 */
	private static double exceedanceOf(PairedValueFunction curve, double value, AxisScaleType yScale)
	{
		double[] exceedance = curve.getXArray();
		double[] values = curve.getYArray();
		int count = values.length;
		Integer[] order = new Integer[count];
		for (int i = 0; i < count; i++)
		{
			order[i] = i;
		}
		Arrays.sort(order, (i1, i2) -> Double.compare(values[i1], values[i2]));
		// The segment holding the value, or the end segment beyond the range.
		int segment = 1;
		while (segment < count - 1 && value > values[order[segment]])
		{
			segment++;
		}
		int i0 = order[segment - 1];
		int i1 = order[segment];
		double y0 = scale(values[i0], yScale);
		double y1 = scale(values[i1], yScale);
		double z0 = deviate(exceedance[i0]);
		double z1 = deviate(exceedance[i1]);
		double z = y1 == y0 ? z0 : z0 + (scale(value, yScale) - y0) / (y1 - y0) * (z1 - z0);
		return 100.0 * 0.5 * Erf.erfc(z / Math.sqrt(2.0));
	}

	/**
	 * The value of a frequency curve (exceedance ascending) at a percent exceedance, by linear
	 * interpolation of the scaled value against the normal deviate; ends are held.
	 */
	private static double valueAt(double[] exceedance, double[] values, double percent, AxisScaleType yScale)
	{
		int count = exceedance.length;
		if (count == 0)
		{
			return Double.NaN;
		}
		if (percent <= exceedance[0])
		{
			return values[0];
		}
		if (percent >= exceedance[count - 1])
		{
			return values[count - 1];
		}
		double z = deviate(percent);
		for (int i = 1; i < count; i++)
		{
			if (percent <= exceedance[i])
			{
				double z0 = deviate(exceedance[i - 1]);
				double z1 = deviate(exceedance[i]);
				double fraction = z1 == z0 ? 0.0 : (z - z0) / (z1 - z0);
				double y0 = scale(values[i - 1], yScale);
				double y1 = scale(values[i], yScale);
				return unscale(y0 + fraction * (y1 - y0), yScale);
			}
		}
		return values[count - 1];
	}

	private static double deviate(double percent)
	{
		return StandardNormalDistribution.getDeviate(percent / 100.0);
	}

	private static double scale(double value, AxisScaleType yScale)
	{
		return yScale == AxisScaleType.LOGARITHMIC && value > 0.0 ? Math.log10(value) : value;
	}

	private static double unscale(double value, AxisScaleType yScale)
	{
		return yScale == AxisScaleType.LOGARITHMIC ? Math.pow(10.0, value) : value;
	}

	/**
	 * Checks the input; each problem is added to the message log.
	 *
	 * @return an error message if the input is invalid, otherwise null
	 */
	private String validateInputData(CoincidentFrequencyInput inputData)
	{
		if (inputData == null)
		{
			return GFAI18n.getI18n("Gfa.Coincident.Error.ErrorsInInputData").format(1);
		}
		int numberErrors = 0;
		numberErrors += check(inputData.getProjectPath(), "Gfa.Error.Undefined_Project_Path");
		numberErrors += check(inputData.getReportFileName(), "Gfa.Error.Undefined_Report_Filename");
		numberErrors += check(inputData.getResultFileName(), "Gfa.Error.Undefined_Result_Filename");
		numberErrors += check(inputData.getOutputDssFileName(), "Gfa.Error.Undefined_DSS_Filename");

		CFFrequencyIndexTable table = inputData.getFrequencyIndexTable();
		int numberBands = table == null ? 0 : table.getNumberIndexValues();
		if (numberBands < 3 || numberBands > 9 || table.getIndexValues() == null
				|| table.getIndexValues().length < numberBands)
		{
			numberErrors += error("Gfa.Coincident.Error.InvalidNumberIndexPoints");
			numberBands = 0;
		}
		else
		{
			double[] percent = table.getPercentOccurrence();
			if (percent == null || percent.length < numberBands)
			{
				numberErrors += error("Gfa.Coincident.Error.UndefinedResponseCurveProbability");
			}
			else
			{
				double sum = 0.0;
				boolean valid = true;
				for (int j = 0; j < numberBands; j++)
				{
					if (!RMAConst.isValidValue(percent[j]))
					{
						valid = false;
					}
					else if (percent[j] < 0.0)
					{
						valid = false;
					}
					sum += percent[j];
				}
				if (!valid || Math.abs(sum - 100.0) > PERCENT_TOLERANCE)
				{
					numberErrors += error("Gfa.Coincident.Error.InvalidResponseCurveProbability");
				}
			}
		}

		List<ResponseCurve> responseCurves = inputData.getResponseCurveList();
		if (responseCurves.size() != numberBands)
		{
			numberErrors += error("Gfa.Coincident.Error.InvalidNumberResponseCurves");
		}
		for (ResponseCurve curve : responseCurves)
		{
			if (!RMAConst.isValidValue(curve.getIndexValue()))
			{
				numberErrors += error("Gfa.Coincident.Error.UndefinedResponseCurveIndex");
			}
			if (!isDefinedCurve(curve.getCurveValues()))
			{
				numberErrors += error("Gfa.Coincident.Error.ErrorsInInputData");
			}
		}

		List<PairedValueFunction> aCurves = new ArrayList<>();
		if (inputData.isMarginal())
		{
			aCurves.add(inputData.getMarginalFrequencyCurve());
		}
		else if (inputData.isConditional())
		{
			aCurves.addAll(inputData.getConditionalFrequencyCurveList());
			if (aCurves.size() != numberBands)
			{
				numberErrors += error("Gfa.Coincident.Error.InvalidNumberIndexPoints");
			}
		}
		else
		{
			numberErrors += error("Gfa.Coincident.Error.UndefinedVariableAFrequencies");
		}
		for (PairedValueFunction aCurve : aCurves)
		{
			double[] exceedance = aCurve.getXArray();
			double[] values = aCurve.getYArray();
			if (exceedance == null || exceedance.length == 0)
			{
				numberErrors += error("Gfa.Coincident.Error.UndefinedVariableAFrequencies");
				continue;
			}
			boolean defined = true;
			for (int i = 0; i < exceedance.length; i++)
			{
				if (!RMAConst.isValidValue(exceedance[i]) || !(exceedance[i] > 0.0 && exceedance[i] < 100.0))
				{
					numberErrors += error("Gfa.Coincident.Error.UndefinedVariableAFrequencies");
					defined = false;
					break;
				}
				if (!RMAConst.isValidValue(values[i]))
				{
					numberErrors += error("Gfa.Coincident.Error.UndefinedVariableAOrdinate");
					defined = false;
					break;
				}
			}
			if (defined)
			{
				double min = Arrays.stream(values).min().getAsDouble();
				double max = Arrays.stream(values).max().getAsDouble();
				if (exceedance.length < 2 || !(max > min))
				{
					numberErrors += error("Gfa.Coincident.Error.MarginalFrequencyRangeTooNarrow");
				}
			}
		}

		if (numberErrors > 0)
		{
			return GFAI18n.getI18n("Gfa.Coincident.Error.ErrorsInInputData").format(numberErrors);
		}
		return null;
	}

	private static boolean isDefinedCurve(PairedValueFunction curve)
	{
		if (curve == null || curve.getXArray() == null || curve.getXArray().length < 2)
		{
			return false;
		}
		double[] x = curve.getXArray();
		double[] y = curve.getYArray();
		for (int i = 0; i < x.length; i++)
		{
			if (!RMAConst.isValidValue(x[i]) || !RMAConst.isValidValue(y[i]))
			{
				return false;
			}
		}
		return true;
	}

	private int check(String value, String key)
	{
		return value == null || value.length() == 0 ? error(key) : 0;
	}

	private int error(String key)
	{
		addErrorMessageToLog(GFAI18n.getI18n(key).getText());
		return 1;
	}

	@Override
	protected void saveResultContent(Element parent)
	{
		Element analysisElement = new Element("CoincidentFrequencyAnalysis");
		parent.addContent(analysisElement);

		Element element = new Element("AnalysisTime");
		element.addContent(formatResultDate(new Date(getAnalysisTime())));
		analysisElement.addContent(element);

		element = new Element("Name");
		element.addContent(getName());
		analysisElement.addContent(element);

		element = new Element("Description");
		element.addContent(getDescription());
		analysisElement.addContent(element);

		element = new Element("ProjectPath");
		element.addContent(getProjectPath());
		analysisElement.addContent(element);

		element = new Element("ReportFilePath");
		element.addContent(Project.getCurrentProject().getRelativePath(getReportFilePath()));
		analysisElement.addContent(element);

		element = new Element("ParameterLabel");
		element.addContent(getParameterLabel());
		analysisElement.addContent(element);

		element = new Element("UnitsLabel");
		element.addContent(getUnitsLabel());
		analysisElement.addContent(element);

		element = new Element("AccurateRange");
		element.setAttribute("LowerLimit", Double.toString(_accurateValueRange.lowerLimit()));
		element.setAttribute("UpperLimit", Double.toString(_accurateValueRange.upperLimit()));
		analysisElement.addContent(element);

		element = new Element("ComputedCurve");
		analysisElement.addContent(element);
		getComputedFrequencyCurve().saveResultContent(element);

		element = new Element("InterpolatedCurve");
		analysisElement.addContent(element);
		getInterpolatedFrequencyCurve().saveResultContent(element);

		for (PairedValueFunction curve : getConditionalFrequencyCurves())
		{
			element = new Element("ConditionalCurve");
			analysisElement.addContent(element);
			curve.saveResultContent(element);
		}
	}

	/**
	 * Reads the result file written by saveResultContent; the curves' values are read back from
	 * the output DSS file.
	 */
	@Override
	protected void loadResultContent(Element parent)
	{
		Element analysisElement = parent.getChild("CoincidentFrequencyAnalysis");
		if (analysisElement == null)
		{
			return;
		}
		Element element = analysisElement.getChild("AnalysisTime");
		if (element != null)
		{
			setAnalysisTime(parseResultDate(element.getText()));
		}
		element = analysisElement.getChild("Name");
		if (element != null)
		{
			setName(element.getText());
		}
		element = analysisElement.getChild("Description");
		if (element != null)
		{
			setDescription(element.getText());
		}
		element = analysisElement.getChild("ProjectPath");
		if (element != null)
		{
			setProjectPath(element.getText());
		}
		element = analysisElement.getChild("ReportFilePath");
		if (element != null)
		{
			setReportFilePath(Project.getCurrentProject().getAbsolutePath(element.getText()));
		}
		element = analysisElement.getChild("ParameterLabel");
		if (element != null)
		{
			setParameterLabel(element.getText());
		}
		element = analysisElement.getChild("UnitsLabel");
		if (element != null)
		{
			setUnitsLabel(element.getText());
		}
		element = analysisElement.getChild("AccurateRange");
		if (element != null)
		{
			_accurateValueRange = new ValueRange(
					AnalysisResult.parseDouble(element.getAttributeValue("LowerLimit")),
					AnalysisResult.parseDouble(element.getAttributeValue("UpperLimit")));
		}
		element = analysisElement.getChild("ComputedCurve");
		if (element != null)
		{
			_computedCurve = loadCurve(element);
		}
		element = analysisElement.getChild("InterpolatedCurve");
		if (element != null)
		{
			_interpolatedCurve = loadCurve(element);
		}
		List<PairedValueFunction> conditionalCurves = getConditionalFrequencyCurves();
		conditionalCurves.clear();
		for (Object child : analysisElement.getChildren("ConditionalCurve"))
		{
			conditionalCurves.add(loadCurve((Element) child));
		}
	}

	private static PairedValueFunction loadCurve(Element element)
	{
		PairedValueFunction curve = new PairedValueFunction();
		curve.loadResultContent(element);
		try
		{
			curve.readFromDss();
		}
		catch (RuntimeException e)
		{
			// The curve keeps its file and pathname; a later read may find the record.
		}
		return curve;
	}
}
