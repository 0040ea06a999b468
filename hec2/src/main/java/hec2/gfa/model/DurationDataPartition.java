package hec2.gfa.model;

import hec.heclib.util.HecTime;
import hec.lang.Const;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Container for a data set partition in a duration analysis.
 * A data set may contain multiple partitions.
 *
 * Instance variables
 *   DurationAnalysisCompute _analysis                    duration analysis object
 *   String _internalPartitionName                        DSS label
 *   String _displayPartitionName                         display name
 *
 *   HecTime _startDate                                   start of time span
 *   HecTime _endDate                                     end of time span
 *
 *   double _minimumValue                                 min value
 *   double _maximumValue                                 max value
 *   int _numberValidValues                               number of valid data values
 *   int _numberMissingValues                             number of missing values
 *
 *   String _parameterName
 *   String _parameterUnits
 *
 * Duration Analysis Method (Standard or Bin)
 *   DurationAnalysisMethod _analysisMethod               standard or bin
 *   DurationPlotPositionMethod _plotPositionMethod       plotting position method
 *
 * Duration Curves
 *   DurationCurve _computedDurationCurve                 computed curve
 *   DurationCurve _interpolatedDurationCurve             curve interpolated from computed values
 *
 * Duration Analysis by Bins
 *   double[] _binLimits
 *   int[] _binCount
 *   int[] _accumBinCount
 *   double[] _binExceedance
 *
 */

public class DurationDataPartition
{
	private DurationAnalysisCompute _analysis;

	// partition labels

	private String _internalPartitionName;
	private String _displayPartitionName;

	// start and end of time span

	private HecTime _startDate;
	private HecTime _endDate;

	// min, max and number of nonmissing and missing data values

	private double _minimumValue;
	private double _maximumValue;
	private int _numberValidValues;
	private int _numberMissingValues;

	// parameter and unit names

	private String _parameterName;
	private String _parameterUnits;

	// analysis by standard or bin method

	private DurationAnalysisMethod _analysisMethod;
	private DurationPlotPositionMethod _plotPositionMethod;

	// computed curve is run by analysis method

	private DurationCurve _computedDurationCurve;

	// curve interpolated from computed data points (bins or exceedances)

	private DurationCurve _interpolatedDurationCurve;

	// bin analysis information

	private double[] _binLimits;
	private int[] _binCount;
	private int[] _accumBinCount;
	private double[] _binExceedance;

	// data set partition

	public DurationDataPartition(DurationAnalysisCompute analysis)
	{
		// The analysis supplies the report that every compute step writes to, so it must not be
		// null before any compute method runs.
		_analysis = analysis;
	}

	// computed duration curve

	public DurationCurve getComputedDurationCurve()
	{
		// Created on first use, so the setters below can push values into both curves without a
		// separate init step, and callers never receive null.
		if (_computedDurationCurve == null)
			_computedDurationCurve = new DurationCurve();
		return _computedDurationCurve;
	}

	// interpolated duration curve

	public DurationCurve getInterpolatedDurationCurve()
	{
		if (_interpolatedDurationCurve == null)
			_interpolatedDurationCurve = new DurationCurve();
		return _interpolatedDurationCurve;
	}

	// partition name in UI and report

	public String getDisplayName()
	{
		return _displayPartitionName;
	}

	public void setDisplayName(String label)
	{
		_displayPartitionName = label;
	}

	// partition name in results file
	// may be the same as Display Partition Name

	public String getPartitionName()
	{
		return _internalPartitionName;
	}

	public void setPartitionName(String label)
	{
		_internalPartitionName = label;
	}

	/**
	 * Both curves are given the same file so the computed and interpolated results are written
	 * side by side.
	 */
	public void setDssFileName(String fileName)
	{
		getComputedDurationCurve().setDssFileName(fileName);
		getInterpolatedDurationCurve().setDssFileName(fileName);
	}

	// parameter name

	public String getParameterName()
	{
		return _parameterName;
	}

	public void setParameterName(String parameter)
	{
		_parameterName = parameter;
		getComputedDurationCurve().setParameterName(parameter);
		getInterpolatedDurationCurve().setParameterName(parameter);
	}

	// parameter units

	public String getParameterUnits()
	{
		return _parameterUnits;
	}

	public void setParameterUnits(String units)
	{
		_parameterUnits = units;
		getComputedDurationCurve().setParameterUnits(units);
		getInterpolatedDurationCurve().setParameterUnits(units);
	}

	// duration curve parameter label

	public String getParameterLabel()
	{
		// Read from the computed curve only; the setter keeps both curves in step, so either would
		// give the same value.
		return getComputedDurationCurve().getParameterLabel();
	}

	public void setParameterLabel(String label)
	{
		getComputedDurationCurve().setParameterLabel(label);
		getInterpolatedDurationCurve().setParameterLabel(label);
	}

	// duration curve units label

	public String getUnitsLabel()
	{
		return getComputedDurationCurve().getUnitsLabel();
	}

	public void setUnitsLabel(String label)
	{
		getComputedDurationCurve().setUnitsLabel(label);
		getInterpolatedDurationCurve().setUnitsLabel(label);
	}

	// duration curve plot axis scale

	public void setXAxisScale(AxisScaleType scale)
	{
		getComputedDurationCurve().setXAxisScale(scale);
		getInterpolatedDurationCurve().setXAxisScale(scale);
	}

	public void setYAxisScale(AxisScaleType scale)
	{
		getComputedDurationCurve().setYAxisScale(scale);
		getInterpolatedDurationCurve().setYAxisScale(scale);
	}

	// DSS pathname from duration analysis

	public void setDssPathname(String pathname, String parameter, String analysisName, String dssLabel)
	{
		// The partition name becomes the DSS label. The two F parts differ only in their suffix so
		// the two curves get distinct pathnames, e.g. analysis "A" and label "Jan" give "Duration
		// A Jan Computed" and "Duration A Jan Interpolated".
		setPartitionName(dssLabel);
		String fPart = "Duration " + analysisName + " " + dssLabel + " Computed";
		getComputedDurationCurve().setPathname(pathname, parameter, fPart);
		fPart = "Duration " + analysisName + " " + dssLabel + " Interpolated";
		getInterpolatedDurationCurve().setPathname(pathname, parameter, fPart);
	}

	// min of all valid data values

	public double getMinimumValue()
	{
		return _minimumValue;
	}

	private void setMinimumValue(double minimum)
	{
		_minimumValue = minimum;
	}

	// max of all valid data values

	public double getMaximumValue()
	{
		return _maximumValue;
	}

	private void setMaximumValue(double maximum)
	{
		_maximumValue = maximum;
	}

	// number of non-missing data values

	public int getNumberValidValues()
	{
		return _numberValidValues;
	}

	private void setNumberValidValues(int numberValid)
	{
		_numberValidValues = numberValid;
	}

	// number of missing data values

	public int getNumberMissingValues()
	{
		return _numberMissingValues;
	}

	private void setNumberMissingValues(int numberMissing)
	{
		_numberMissingValues = numberMissing;
	}

	// duration analysis method - standard or bin

	public DurationAnalysisMethod getDurationAnalysisMethod()
	{
		return _analysisMethod;
	}

	public void setDurationAnalysisMethod(DurationAnalysisMethod method)
	{
		_analysisMethod = method;
	}

	// plotting position method

	public DurationPlotPositionMethod getPlotPositionMethod()
	{
		return _plotPositionMethod;
	}

	public void setPlotPositionMethod(DurationPlotPositionMethod method)
	{
		_plotPositionMethod = method;
	}

	// bins - array of limit values

	public double[] getBinLimits()
	{
		return _binLimits;
	}

	public void setBinLimits(double[] limits)
	{
		_binLimits = limits;
	}

	// bins - count per bin, discharge is less than
	// right-hand bin limit and >= this bin limit

	public int[] getBinCount()
	{
		return _binCount;
	}

	public void setBinCount(int[] counters)
	{
		_binCount = counters;
	}

	// bins - count greater than or equal to this bin limit

	public int[] getBinAccumCount()
	{
		return _accumBinCount;
	}

	public void setBinAccumCount(int[] counters)
	{
		_accumBinCount = counters;
	}

	// percent exceedance corresponding to bins

	public double[] getBinPercentExceedance()
	{
		return _binExceedance;
	}

	public void setBinPercentExceedance(double[] exceedance)
	{
		_binExceedance = exceedance;
	}

	// ending date for partition

	public HecTime getEndDate()
	{
		return _endDate;
	}

	public void setEndDate(HecTime endDate)
	{
		_endDate = endDate;
	}

	// starting date for partition

	public HecTime getStartDate()
	{
		return _startDate;
	}

	public void setStartDate(HecTime startDate)
	{
		_startDate = startDate;
	}

	// duration analysis

	private DurationAnalysisCompute getAnalysis()
	{
		return _analysis;
	}

	// get report

	private DurationAnalysisReport getReport() throws GfaException
	{
		DurationAnalysisReport report;

		// The analysis must return a DurationAnalysisReport here, or the cast throws
		// ClassCastException.
		report = (DurationAnalysisReport) getAnalysis().getReport();
		return report;
	}

	// number of valid values among the first numberValues entries

	private static int countValidValues(double[] values, int numberValues)
	{
		int count = 0;
		for (int i = 0; i < numberValues; i++)
		{
			if (Const.isValid(values[i]))
				count++;
		}
		return count;
	}

	/**
	 * Computes a discharge duration curve for a data set partition.
	 *
	 * @param values array of sample data values
	 * @param numberValues number of values to analyze
	 * @throws GfaException duration analysis error
	 */

	public void computeDurationCurve(double[] values, int numberValues) throws GfaException
	{
		// The title is written before dispatch, so it appears even when the compute later throws.
		// A null method makes the switch throw NullPointerException. Any other method writes only
		// the title.
		String title = getDisplayName() + " " + GFAI18n.getI18n("Gfa.DurationAnalysis").getText();
		getReport().writeTitle(title, this);
		switch (getDurationAnalysisMethod())
		{
			case BIN:
				computeBinDurationCurve(values, numberValues);
				break;
			case STANDARD:
				computeStandardDurationCurve(values, numberValues);
				break;
			default:
				break;
		}
	}

	/**
	 * Computes a discharge duration curve for a data set partition.
	 * Data values are counted into bins and the curve
	 * is plotted by percent of time discharge is exceeded.
	 *
	 * @param values array of sample data values
	 * @param numberValues number of values to analyze
	 * @throws GfaException duration analysis error
	 */

	private void computeBinDurationCurve(double[] values, int numberValues) throws GfaException
	{
		// Bin limits must be set before computing and must be in ascending order. There is one
		// counter per limit, and a count at index b belongs to the bin from limit b up to limit b
		// + 1.
		double[] binLimits = getBinLimits();
		int numberBins = binLimits.length;

		// bins to split sample values up by
		int[] binCount = new int[numberBins];
		Arrays.fill(binCount, 0);

		// used to compute percent exceedance
		int[] accumBinCount = new int[numberBins];
		Arrays.fill(accumBinCount, 0);

		// percent exceedance for discharge in each bin
		double[] percentExceedance = new double[numberBins];
		Arrays.fill(percentExceedance, 0);

		// Sentinels, replaced by the first valid value.
		double minValue = 1.0E20;
		double maxValue = -1.0E20;

		if (numberValues > 0 && countValidValues(values, numberValues) > 0)
		{
			int numberValidValues = 0;
			for (int i = 0; i < numberValues; i++)
			{
				double value = values[i];
				if (Const.isValid(value))
				{
					numberValidValues++;
					minValue = Math.min(value, minValue);
					maxValue = Math.max(value, maxValue);

					// determine which bin this value goes into
					// starting with lowest bin (lowest discharge)

					for (int bin = 1; bin < numberBins; bin++)
					{
						if (value >= binLimits[bin])
						{
							continue;
						}
						binCount[bin - 1] = binCount[bin - 1] + 1;
						break;
					}
				}
			}
			// Statistics are stored before the limit checks, so they stay updated even when a
			// check throws, while the bin arrays and curves keep their earlier contents.
			setMinimumValue(minValue);
			setMaximumValue(maxValue);
			setNumberValidValues(numberValidValues);
			int numberMissing = numberValues - numberValidValues;
			setNumberMissingValues(numberMissing);

			// check for minimum data value within bin limits
			// lowest limit is left side of lowest bin

			if (minValue < binLimits[0])
			{
				Object[] args = new Object[1];
				args[0] = minValue;
				String msg = GFAI18n.getI18n("Gfa.Duration.Error.LowBinLimit").format(args);
				throw new GfaException(msg);
			}

			// check for maximum data value within bin limits
			// highest limit is right side of highest bin

			if (binLimits[numberBins - 1] <= maxValue)
			{
				Object[] args = new Object[1];
				args[0] = maxValue;
				String msg = GFAI18n.getI18n("Gfa.Duration.Error.HighBinLimit").format(args);
				throw new GfaException(msg);
			}

			// count the number of values in this bin and
			// all the higher bins (which are accumulated)

			// starting with highest bin (highest discharge)

			int accumCount = 0;
			// Accumulating from the highest bin down makes accumBinCount[b] the count in bin b and
			// every bin above it. Counts {2, 3, 5, 0} with 10 valid values give accumulated counts
			// {10, 8, 5, 0} and exceedances {100, 80, 50, 0}.
			for (int bin = numberBins - 1; bin >= 0; bin--)
			{
				accumCount = accumCount + binCount[bin];
				accumBinCount[bin] = accumCount;

				// percent exceedance for discharge = or > the left-hand end of this bin

				percentExceedance[bin] = (100.0 * accumCount) / numberValidValues;
			}

			// Stored before the report calls, which read these arrays back from this partition.
			setBinCount(binCount);
			setBinAccumCount(accumBinCount);
			setBinPercentExceedance(percentExceedance);

			getReport().writeNumberValues(this);
			getReport().writeExtremeValues(this);
			getReport().writeBinTable(this);

			// set the computed duration curve

			DurationCurve durationCurve = getComputedDurationCurve();
			durationCurve.setPercentExceedance(percentExceedance);
			// Each exceedance is paired with its bin's lower limit, the value equalled or exceeded
			// that percent of the time.
			durationCurve.setDataValues(binLimits);
			durationCurve.writeToDss("Computed Curve");

			// create a paired-value curve for interpolating values

			PairedValueFunction curve = new PairedValueFunction();
			curve.setArrays(percentExceedance, binLimits);
			curve.setXAxisScaleType(durationCurve.getXAxisScale());
			curve.setYAxisScaleType(durationCurve.getYAxisScale());
			curve.setDeviateLimit(5.0);

			// interpolate data values at the exceedances of the interpolated curve
			durationCurve = getInterpolatedDurationCurve();
			// The interpolated curve's exceedance points must already be set; they fix how many
			// points are produced and where.
			double[] exceedancePoint = durationCurve.getPercentExceedance();
			int numberPoints = exceedancePoint.length;
			double[] dataPoint = new double[numberPoints];
			for (int i = 0; i < numberPoints; i++)
			{
				dataPoint[i] = curve.interpolateY(exceedancePoint[i]);
			}
			durationCurve.setDataValues(dataPoint);
			durationCurve.writeToDss("Interpolated Curve");
			getReport().writeExceedanceTable(this);
		}

		else	// no valid values
		{
			setNumberValidValues(0);
			setNumberMissingValues(Math.max(numberValues, 0));
			setBinCount(binCount);
			setBinAccumCount(accumBinCount);
			setBinPercentExceedance(percentExceedance);

			getReport().writeNumberValues(this);
			getReport().writeExtremeValues(this);
			getReport().writeBinTable(this);

			// set the computed duration curve

			DurationCurve durationCurve = getComputedDurationCurve();
			durationCurve.setPercentExceedance(percentExceedance);
			durationCurve.setDataValues(binLimits);
			durationCurve.writeToDss("Computed Curve");

			// set the interpolated duration curve values as missing

			durationCurve = getInterpolatedDurationCurve();
			double[] exceedancePoint = durationCurve.getPercentExceedance();
			int numberPoints = exceedancePoint.length;
			double[] dataPoint = new double[numberPoints];
			// The same missing-value marker is used by the standard method when it has no data.
			Arrays.fill(dataPoint, -3.4028234663852886E38);		// missing value
			durationCurve.setDataValues(dataPoint);
			durationCurve.writeToDss("Interpolated Curve");
			getReport().writeExceedanceTable(this);
		}
	}

	/**
	 * Computes a discharge duration curve for a data set partition.
	 * Discharge values are sorted in descending order and assigned
	 * a percent exceedance by rank. The sorted data values are then
	 * used to interpolate to the percent exceedances of the
	 * interpolated curve.
	 *
	 * @param values array of sample data values
	 * @param numberValues number of values to analyze
	 * @throws GfaException duration analysis error
	 */

	private void computeStandardDurationCurve(double[] values, int numberValues) throws GfaException
	{
		double minValue = 1.0E20;
		double maxValue = -1.0E20;

		if (numberValues > 0 && countValidValues(values, numberValues) > 0)
		{
			// discard missing and invalid values

			int numberValidValues = 0;
			// Valid values are packed at the front; only the first numberValidValues entries are
			// used after the loop.
			double[] validValues = new double[numberValues];
			for (int i = 0; i < numberValues; i++)
			{
				double value = values[i];
				if (Const.isValid(value))
				{
					minValue = Math.min(value, minValue);
					maxValue = Math.max(value, maxValue);
					validValues[numberValidValues] = values[i];
					numberValidValues = numberValidValues + 1;
				}
			}
			setMinimumValue(minValue);
			setMaximumValue(maxValue);
			setNumberValidValues(numberValidValues);
			int numberMissing = numberValues - numberValidValues;
			setNumberMissingValues(numberMissing);
			getReport().writeNumberValues(this);
			getReport().writeExtremeValues(this);

			// sort data values

			Double[] dataValues = new Double[numberValidValues];
			for (int i = 0; i < numberValidValues; i++)
			{
				dataValues[i] = validValues[i];
			}
			Arrays.sort(dataValues, Collections.reverseOrder());

			// compute percent exceedances

			double[] percentExceedance = new double[numberValidValues];
			double denominator;

			// rank over n, otherwise rank over n + 1

			if (getPlotPositionMethod().equals(DurationPlotPositionMethod.RANK_OVER_N))
			{
				denominator = (double) numberValidValues;
			}
			else
			{
				denominator = (double) (numberValidValues + 1);
			}
			for (int i = 0; i < numberValidValues; i++)
			{
				double rank = (double) (i + 1);
				percentExceedance[i] = (100.0 * rank) / denominator;
			}

			// set the computed duration curve

			DurationCurve durationCurve = getComputedDurationCurve();
			durationCurve.setPercentExceedance(percentExceedance);
			durationCurve.setDataValues(dataValues);
			durationCurve.writeToDss("Computed Curve");

			// create a paired-value curve for interpolating values

			validValues = durationCurve.getDataValues();
			PairedValueFunction curve = new PairedValueFunction();
			curve.setArrays(percentExceedance, validValues);
			curve.setXAxisScaleType(durationCurve.getXAxisScale());
			curve.setYAxisScaleType(durationCurve.getYAxisScale());
			curve.setDeviateLimit(5.0);

			// interpolate data values at the exceedances of the interpolated curve

			durationCurve = getInterpolatedDurationCurve();
			double[] exceedancePoint = durationCurve.getPercentExceedance();
			int numberPoints = exceedancePoint.length;
			double[] dataPoint = new double[numberPoints];
			for (int i = 0; i < numberPoints; i++)
			{
				dataPoint[i] = curve.interpolateY(exceedancePoint[i]);
			}
			durationCurve.setDataValues(dataPoint);

			// write the interpolated duration curve to DSS

			durationCurve.writeToDss("Interpolated Curve");
			getReport().writeExceedanceTable(this);
		}

		else	// no valid values
		{
			setNumberValidValues(0);
			setNumberMissingValues(Math.max(numberValues, 0));

			// get percent exceedances of the interpolated curve

			DurationCurve durationCurve = getInterpolatedDurationCurve();
			double[] exceedancePoint = durationCurve.getPercentExceedance();

			// create curve values as missing

			double[] dataValues = new double[exceedancePoint.length];
			Arrays.fill(dataValues, -3.4028234663852886E38);

			// set computed and interpolated curve values

			durationCurve = getComputedDurationCurve();
			durationCurve.setPercentExceedance(exceedancePoint);
			durationCurve.setDataValues(dataValues);
			durationCurve.writeToDss("Computed Curve");
			durationCurve = getInterpolatedDurationCurve();
			durationCurve.setDataValues(dataValues);
			durationCurve.writeToDss("Interpolated Curve");
			getReport().writeExceedanceTable(this);
		}
	}

	/**
	 * Save data set partition parameters and analysis results to DOM.
	 *
	 * @param parent data set element to hold partition information
	 */

	void saveResultContent(Element parent)
	{
		Element partition = new Element("Partition");
		parent.addContent(partition);
		Element element1 = new Element("PartitionName");
		element1.addContent(getPartitionName());
		partition.addContent(element1);

		// display name may be different than internal partition name
		element1 = new Element("DisplayName");
		element1.addContent(getDisplayName());
		partition.addContent(element1);

		// start and end dates
		element1 = new Element("StartDay");
		// Start and end dates must be set before saving. Only the first five characters of HecTime
		// date style 4 are kept, and loading passes that text back to HecTime.set.
		element1.addContent(getStartDate().date(4).substring(0, 5));
		partition.addContent(element1);
		element1 = new Element("EndDay");
		element1.addContent(getEndDate().date(4).substring(0, 5));
		partition.addContent(element1);

		element1 = new Element("AnalysisMethod");
		element1.addContent(getDurationAnalysisMethod().toString());
		partition.addContent(element1);
		element1 = new Element("NumberValidValues");
		element1.addContent(Integer.toString(getNumberValidValues()));
		partition.addContent(element1);
		element1 = new Element("NumberMissingValues");
		element1.addContent(Integer.toString(getNumberMissingValues()));
		partition.addContent(element1);
		// Bin elements are written only for the bin method. Each bin emits four sibling elements,
		// and the loader reads each kind back by name in document order. The four arrays must each
		// have at least as many entries as the limits.
		if (getDurationAnalysisMethod().equals(DurationAnalysisMethod.BIN))
		{
			double[] binLimits = getBinLimits();
			int[] binCount = getBinCount();
			int[] binAccumCount = getBinAccumCount();
			double[] binExceedance = getBinPercentExceedance();
			int numberBins = binLimits.length;
			element1 = new Element("NumberOfBins");
			element1.addContent(Integer.toString(numberBins));
			partition.addContent(element1);
			for (int bin = 0; bin < numberBins; bin++)
			{
				element1 = new Element("BinLimit");
				element1.addContent(Double.toString(binLimits[bin]));
				partition.addContent(element1);
				element1 = new Element("BinCount");
				element1.addContent(Integer.toString(binCount[bin]));
				partition.addContent(element1);
				element1 = new Element("AccumulatedBinCount");
				element1.addContent(Integer.toString(binAccumCount[bin]));
				partition.addContent(element1);
				element1 = new Element("BinExceedance");
				element1.addContent(Double.toString(binExceedance[bin]));
				partition.addContent(element1);
			}
		}
		element1 = new Element("ComputedDurationCurve");
		partition.addContent(element1);
		getComputedDurationCurve().saveResultContent(element1);
		element1 = new Element("InterpolatedDurationCurve");
		partition.addContent(element1);
		getInterpolatedDurationCurve().saveResultContent(element1);
	}

	/**
	 * Load data set partition parameters and analysis results from DOM.
	 *
	 * @param partition element from which to fetch partition information
	 */

	void loadResultContent(Element partition)
	{
		// Absent elements leave the current values unchanged.
		Element element = partition.getChild("PartitionName");
		if (element != null)
		{
			setPartitionName(element.getText());
		}

		// display name may be different than internal partition name
		element = partition.getChild("DisplayName");
		if (element != null)
		{
			setDisplayName(element.getText());
		}

		// start and end dates
		element = partition.getChild("StartDay");
		if (element != null)
		{
			HecTime date = new HecTime();
			date.set(element.getText());
			setStartDate(date);
		}
		element = partition.getChild("EndDay");
		if (element != null)
		{
			HecTime date = new HecTime();
			date.set(element.getText());
			setEndDate(date);
		}

		element = partition.getChild("AnalysisMethod");
		if (element != null)
		{
			setDurationAnalysisMethod(DurationAnalysisMethod.fromString(element.getText()));
		}
		element = partition.getChild("NumberValidValues");
		if (element != null)
		{
			setNumberValidValues(Integer.parseInt(element.getText()));
		}
		element = partition.getChild("NumberMissingValues");
		if (element != null)
		{
			setNumberMissingValues(Integer.parseInt(element.getText()));
		}
		// The method must be known here, either loaded just above or set earlier, or equals throws
		// NullPointerException.
		if (getDurationAnalysisMethod().equals(DurationAnalysisMethod.BIN))
		{
			element = partition.getChild("NumberOfBins");
			int numberBins = 0;
			if (element != null)
			{
				numberBins = Integer.parseInt(element.getText());
			}
			if (numberBins > 0)
			{
				double[] binLimits = new double[numberBins];
				int[] binCount = new int[numberBins];
				int[] binAccumCount = new int[numberBins];
				double[] binExceedance = new double[numberBins];
				// More children of one kind than NumberOfBins throws
				// ArrayIndexOutOfBoundsException. Fewer leave the trailing entries at zero.
				List<Element> elementList = partition.getChildren("BinLimit");
				Iterator<Element> elementIter = elementList.iterator();
				int bin = 0;
				while (elementIter.hasNext())
				{
					element = elementIter.next();
					binLimits[bin++] = Double.parseDouble(element.getText());
				}
				setBinLimits(binLimits);
				elementList = partition.getChildren("BinCount");
				elementIter = elementList.iterator();
				bin = 0;
				while (elementIter.hasNext())
				{
					element = elementIter.next();
					binCount[bin++] = Integer.parseInt(element.getText());
				}
				setBinCount(binCount);
				elementList = partition.getChildren("AccumulatedBinCount");
				elementIter = elementList.iterator();
				bin = 0;
				while (elementIter.hasNext())
				{
					element = elementIter.next();
					binAccumCount[bin++] = Integer.parseInt(element.getText());
				}
				setBinAccumCount(binAccumCount);
				elementList = partition.getChildren("BinExceedance");
				elementIter = elementList.iterator();
				bin = 0;
				while (elementIter.hasNext())
				{
					element = elementIter.next();
					binExceedance[bin++] = Double.parseDouble(element.getText());
				}
				setBinPercentExceedance(binExceedance);
			}
		}
		element = partition.getChild("ComputedDurationCurve");
		if (element != null)
		{
			getComputedDurationCurve().loadResultContent(element);
		}
		element = partition.getChild("InterpolatedDurationCurve");
		if (element != null)
		{
			getInterpolatedDurationCurve().loadResultContent(element);
		}
	}
}
