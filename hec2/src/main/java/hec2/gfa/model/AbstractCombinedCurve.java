package hec2.gfa.model;

import com.rma.io.DssFileManagerImpl;
import com.rma.model.Project;

import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;

import rma.stats.ConfidenceLimits;
import rma.util.RMAConst;

/**
 * This is the base class for a combined curve.
 */
public abstract class AbstractCombinedCurve
{
	/* XML label definitions for saving to XML files. */
	public static final String COMBINED_CURVE = "CombinedCurve";
	public static final String INPUT_CURVE = "InputCurve";
	public static final String PARAMETER_NAME = "ParameterName";
	public static final String PARAMETER_UNITS = "ParameterUnits";
	public static final String DSS_FILE_NAME = "DssFileName";
	public static final String PATHNAME = "Pathname";

	/**
	 * Used both as the smallest allowed percent-exceedance value in the frequency check and as the
	 * threshold passed to OrderStatisticsComputer.
	 */
	private static final double _simplifiedMethodThresholdAEP = 1E-6;

	/**
	 * Get the type of confidence limits desired
	 * @return the confidence limit type
	 */
	public abstract ConfidenceLimitType getConfidenceLimitType();
	/**
	 * Set the confidence limit type to use
	 * @param confidenceLimitType the confidence limit type
	 */
	public abstract void setConfidenceLimitType(ConfidenceLimitType confidenceLimitType);
	/**
	 * Determine if analysis is being done using an array of equivalent years of record per point
	 * @return true if an array of equivalent years of record is being used
	 */
	public abstract boolean useEquivalentYearsArray();
	/**
	 * Get the array of equivalent years of record values to compute confidence intervals with
	 * @return the equivalent years of record array
	 */
	public abstract int [] getEquivalentYearsOfRecordArray();
	/**
	 * Set the array of equivalent years of record values to compute confidence intervals with
	 * @param equivalentYearOfRecordArray the equivalent years of record array
	 */
	public abstract void setEquivalentYearsOfRecordArray(int [] equivalentYearOfRecordArray);
	public abstract double [] getFrequencies();
	public abstract void setFrequencies(double [] frequencies);
	/**
	 * Clones this object
	 * @return a clone of the object
	 */
	@Override
	public abstract AbstractCombinedCurve clone();
	public abstract void setEquivalentYearsOfRecord(int equivalentYearsOfRecord);
	public abstract int getEquivalentYearsOfRecord();
	public abstract void setUseEquivalentYearsArray(boolean useEquivalentYearsArray);
	public abstract double[] getLowerConfidenceValues();
	public abstract double [] getUpperConfidenceValues();
	public abstract void setLowerConfidenceValues(double [] lowerConfidenceValues);
	public abstract void setUpperConfidenceValues(double [] upperConfidenceValues);
	public abstract double getLowerConfidenceLevel();
	public abstract double getUpperConfidenceLevel();
	public abstract void setLowerConfidenceLevel(double lowerConfidenceLevel);
	public abstract void setUpperConfidenceLevel(double upperConfidenceLevel);
	/**
	 * Get the array of ordinate values to compute confidence intervals from
	 * @return the ordinate values
	 */
	public abstract double [] getOrdinates();
	/**
	 * Set the array of ordinate values to compute confidence intervals from
	 * @param ordinates the ordinate values
	 */
	public abstract void setOrdinates(double [] ordinates);
	public abstract int getParamID();
	public abstract String getDssFileName();
	public abstract String getDssPathname();
	public abstract String getParameterName();
	public abstract String getParameterUnits();
	public abstract void setDssFileName(String dssFileName);
	public abstract void setDssPathname(String dssPathname);
	public abstract void setParameterName(String parameterName);
	public abstract void setParameterUnits(String parameterUnits);
	public abstract String getCurveName();
	public abstract String getCurveType();
	public abstract Map<String, String> getAnalyticalParams();
	public abstract double [] getOrdinateWeights();
	public abstract double [] getConfidenceWeights();

	/**
	 * Defaults to an empty string. It is not final, so a subclass can return a real pathname.
	 */
	public String getInputCurvesPathname()
	{
		return "";
	}

	/**
	 * Computes confidence limits for the combined curve
	 * @throws GfaException if there is a problem computing the confidence limits
	 */
	public void computeConfidenceLimits() throws GfaException
	{
		// With NONE, the confidence value arrays already stored on the curve are left unchanged.
		if (getConfidenceLimitType().equals(ConfidenceLimitType.NONE))
		{
			return;
		}

		// Any other type throws an unchecked UnsupportedOperationException, not a GfaException.
		if (!(getConfidenceLimitType().equals(ConfidenceLimitType.ORDER_STATISTICS) || getConfidenceLimitType()
				.equals(ConfidenceLimitType.BOOTSTRAPPING)))
		{
			throw new UnsupportedOperationException("Confidence limit type " + getConfidenceLimitType()
					+ " is not currently supported");
		}

		// With the array, each point can use its own years of record. combineConfidenceLimits
		// calls back into this method on clones that have the array flag turned off.
		if (useEquivalentYearsArray())
		{
			// Use the array of equivalent years of record values to compute confidence limits
			combineConfidenceLimits();
		}
		else
		{
			// Compute the number of defined ordinates
			// (the number of equivalent years of record values could be different than this number)
			double[] ordinates = getOrdinates();
			// NaN ordinates count as valid here but are skipped when the arrays are filled, so the
			// arrays can come out longer than needed and get truncated below.
			int numberValidValues = 0;
			for (int i = 0; i < ordinates.length; i++)
			{
				if (!RMAConst.isUndefinedValue(ordinates[i]))
				{
					numberValidValues++;
				}
			}
			double[] freq = getFrequencies();
			double[] values = new double[numberValidValues];
			double[] prob = new double[numberValidValues];

			// Check frequency values
			for (int i = 0; i < freq.length; i++)
			{
				// Frequencies are percent exceedance. Each must lie between the threshold and
				// 99.999, and must not decrease. Equal neighbours are allowed.
				if (freq[i] > 99.999)
				{
					String msg = GFAI18n.getI18n("Gfa.Combination.Error.FrequencyTooLarge").format(freq[i]);
					throw new GfaException(msg);
				}

				if (freq[i] < _simplifiedMethodThresholdAEP)
				{
					String msg = GFAI18n.getI18n("Gfa.Combination.Error.FrequencyTooSmall").format(freq[i]);
					throw new GfaException(msg);
				}

				if (i > 0 && freq[i - 1] > freq[i])
				{
					String msg = GFAI18n.getI18n("Gfa.Combination.Error.FrequencyNotMonotonic").getText();
					throw new GfaException(msg);
				}
			}

			// Setup the x and y arrays
			int count = 0;
			// Frequencies and ordinates are read by the same index in this loop and the loop
			// below, so both arrays must have the same length.
			for (int i = 0; i < ordinates.length; i++)
			{
				if (!RMAConst.isUndefinedValue(ordinates[i]) && !Double.isNaN(ordinates[i]))
				{
					// Percent is turned into a probability, e.g. 1.0 becomes 0.01.
					prob[count] = freq[i] / 100.0;
					values[count] = ordinates[i];
					count++;
				}
			}

			// Shrinks prob and values to the count actually filled, so the statistics code never
			// sees the unused trailing zeros.
			if (count < ordinates.length)
			{
				// Truncate arrays
				double[] tmpProb = new double[count];
				double[] tmpVals = new double[count];
				for (int i = 0; i < count; i++)
				{
					tmpProb[i] = prob[i];
					tmpVals[i] = values[i];
				}
				prob = tmpProb;
				values = tmpVals;
			}

			int years = getEquivalentYearsOfRecord();

			// Compute the upper and lower confidence curves for the given years of record
			PairedValueFunction upperCurve = null;
			PairedValueFunction lowerCurve = null;

			if (getConfidenceLimitType().equals(ConfidenceLimitType.ORDER_STATISTICS))
			{
				// Order statistics takes exceedance-style levels, e.g. a lower level of 0.95 is
				// passed as 0.05. Bootstrapping below takes the levels unchanged.
				OrderStatisticsComputer computer = new OrderStatisticsComputer(years, prob, values, 1.0 - getLowerConfidenceLevel(),
						1.0 - getUpperConfidenceLevel(), getParamID(), _simplifiedMethodThresholdAEP);

				computer.computeConfidenceLimits();
				lowerCurve = computer.getLowerCurve();
				upperCurve = computer.getUpperCurve();
			}
			else if (getConfidenceLimitType().equals(ConfidenceLimitType.BOOTSTRAPPING))
			{
				double[][] curves = ConfidenceLimits.computeWithEmpirical(prob, values, years,
						getLowerConfidenceLevel(), getUpperConfidenceLevel());

				lowerCurve = new PairedValueFunction();
				// Row 0 of the bootstrapping result is used as the lower curve and row 1 as the
				// upper curve.
				lowerCurve.setArrays(prob, curves[0]);
				lowerCurve.setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);
				upperCurve = new PairedValueFunction();
				upperCurve.setArrays(prob, curves[1]);
				upperCurve.setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);
			}

			// Compute upper and lower limits using upper and lower curves using interpolation
			double[] lowerLimit = new double[freq.length];
			double[] upperLimit = new double[freq.length];
			for (int i = 0; i < freq.length; i++)
			{
				// A point with an undefined ordinate gets negative infinity for both limits. The
				// output arrays have one entry per frequency.
				if (RMAConst.isUndefinedValue(ordinates[i]))
				{
					lowerLimit[i] = Double.NEGATIVE_INFINITY;
					upperLimit[i] = Double.NEGATIVE_INFINITY;
				}
				else
				{
					if (lowerCurve == null)
					{
						lowerLimit[i] = Double.NEGATIVE_INFINITY;
					}
					else
					{
						// The curves' x values are probabilities, so the percent is divided by 100
						// before interpolating.
						lowerLimit[i] = lowerCurve.interpolateY(freq[i] / 100);
					}
					if (upperCurve == null)
					{
						upperLimit[i] = Double.NEGATIVE_INFINITY;
					}
					else
					{
						upperLimit[i] = upperCurve.interpolateY(freq[i] / 100);
					}
				}
			}

			// Store the results
			setLowerConfidenceValues(lowerLimit);
			setUpperConfidenceValues(upperLimit);
		}
	}

	/**
	 * Computes confidence limits using an array of equivalent years of record. The limits are computed once for each
	 * distinct years of record value on a clone of this curve, and each point takes its limits from the clone matching
	 * its years of record.
	 * @throws GfaException if the years of record array is invalid or the limits cannot be computed
	 */
	private void combineConfidenceLimits() throws GfaException
	{
		Map<Integer, AbstractCombinedCurve> curveMap = new HashMap<Integer, AbstractCombinedCurve>();

		// Compute the confidence limits for each distinct equivalent years of record value and store them in
		// clones of this curve
		int[] yearsOfRecord = getEquivalentYearsOfRecordArray();
		// Each point needs its own years of record, so the two arrays must be the same length.
		if (yearsOfRecord.length != getFrequencies().length)
		{
			String msg = "Array size for equivalent years of record does not match frequencies array size.";
			throw new GfaException(msg);
		}

		for (int i = 0; i < yearsOfRecord.length; i++)
		{
			Integer equivalentYears = yearsOfRecord[i];
			if (RMAConst.isUndefinedValue(equivalentYears))
			{
				String msg = "Equivalent years of record is not defined";
				throw new GfaException(msg);
			}

			// Limits are computed once for each distinct years value, e.g. the array {10, 10, 25}
			// computes only two clones.
			if (!curveMap.containsKey(equivalentYears))
			{
				AbstractCombinedCurve aCurve = this.clone();
				aCurve.setEquivalentYearsOfRecord(equivalentYears);
				// Turning the array flag off makes the clone use the single-value path instead of
				// recursing back here.
				aCurve.setUseEquivalentYearsArray(false);
				aCurve.computeConfidenceLimits();
				curveMap.put(equivalentYears, aCurve);
			}
		}

		double[] lowerLimit = new double[yearsOfRecord.length];
		double[] upperLimit = new double[yearsOfRecord.length];

		// Retrieve the cloned curves and build the upper and lower confidence limit values based on
		// years of record
		Set<Map.Entry<Integer, AbstractCombinedCurve>> curveSet = curveMap.entrySet();
		Iterator<Map.Entry<Integer, AbstractCombinedCurve>> iter = curveSet.iterator();
		while (iter.hasNext())
		{
			Map.Entry<Integer, AbstractCombinedCurve> entry = iter.next();
			int years = (int) entry.getKey();
			AbstractCombinedCurve aCurve = entry.getValue();
			double[] lowerConfidenceValues = aCurve.getLowerConfidenceValues();
			double[] upperConfidenceValues = aCurve.getUpperConfidenceValues();

			// HashMap order does not matter, because each index takes its values from the clone
			// whose key matches its own years.
			for (int i = 0; i < yearsOfRecord.length; i++)
			{
				if (yearsOfRecord[i] == years)
				{
					// The clone's arrays have one entry per frequency, so index i lines up with
					// this curve's points.
					lowerLimit[i] = lowerConfidenceValues[i];
					upperLimit[i] = upperConfidenceValues[i];
				}
			}
		}

		// Store the results
		setLowerConfidenceValues(lowerLimit);
		setUpperConfidenceValues(upperLimit);

	}

	/**
	 * saves the Results content
	 * @param parent the node to add the result to
	 */
	protected void saveResultContent(Element parent)
	{
		// Child elements are added straight to the given element. loadResultContent looks for a
		// CombinedCurve child, so save expects that element while load expects its parent.
		Element curve = parent;

		Element element = new Element(PARAMETER_NAME);
		element.addContent(getParameterName());
		curve.addContent(element);

		element = new Element(PARAMETER_UNITS);
		element.addContent(getParameterUnits());
		curve.addContent(element);

		element = new Element(DSS_FILE_NAME);
		// The file name is saved relative to the current project. Loading turns it back into an
		// absolute path.
		element.addContent(Project.getCurrentProject().getRelativePath(getDssFileName()));
		curve.addContent(element);

		element = new Element(PATHNAME);
		element.addContent(getDssPathname());
		curve.addContent(element);

		element = new Element("ConfidenceLimitType");
		element.addContent(getConfidenceLimitType().toString());
		curve.addContent(element);

		// Confidence levels and the years array are saved only when the type is not NONE, which
		// matches the condition used when loading.
		if (!getConfidenceLimitType().equals(ConfidenceLimitType.NONE))
		{
			double confidenceLevel = getUpperConfidenceLevel();
			if (!RMAConst.isUndefinedValue(confidenceLevel))
			{
				element = new Element("UpperConfidenceLevel");
				element.addContent(Double.toString(confidenceLevel));
				curve.addContent(element);
			}

			confidenceLevel = getLowerConfidenceLevel();
			if (!RMAConst.isUndefinedValue(confidenceLevel))
			{
				element = new Element("LowerConfidenceLevel");
				element.addContent(Double.toString(confidenceLevel));
				curve.addContent(element);
			}

			int[] years = getEquivalentYearsOfRecordArray();
			if (years != null)
			{
				element = new Element("NumberArrayValues");
				element.addContent(Integer.toString(years.length));
				curve.addContent(element);

				for (int i = 0; i < years.length; i++)
				{
					//Store equivalent years of record array
					element = new Element("EquivalentYearsOfRecord");
					element.addContent(Integer.toString(years[i]));
					curve.addContent(element);
				}
			}
		}

		// Only metadata goes into the XML. The frequencies, ordinates and limits are written to
		// DSS and read back by readFromDss.
		writeToDss(this.getCurveName());
	}

	/**
	 * loads the Results content
	 * @param parent the node containing the results
	 */
	void loadResultContent(Element parent)
	{
		Element curve = parent.getChild(COMBINED_CURVE);
		if (curve != null)
		{

			Element element = curve.getChild(PARAMETER_NAME);
			if (element != null)
			{
				this.setParameterName(element.getText());
			}

			element = curve.getChild(PARAMETER_UNITS);
			if (element != null)
			{
				this.setParameterUnits(element.getText());
			}

			element = curve.getChild(DSS_FILE_NAME);
			if (element != null)
			{
				this.setDssFileName(Project.getCurrentProject().getAbsolutePath(element.getText()));
			}

			element = curve.getChild(PATHNAME);
			if (element != null)
			{
				this.setDssPathname(element.getText());
			}

			element = curve.getChild("ConfidenceLimitType");
			if (element != null)
			{
				this.setConfidenceLimitType(ConfidenceLimitType.fromString(element.getText()));
			}

			// This uses the type just loaded, or the existing type if the element was missing.
			if (!getConfidenceLimitType().equals(ConfidenceLimitType.NONE))
			{
				element = curve.getChild("UpperConfidenceLevel");
				if (element != null)
				{
					this.setUpperConfidenceLevel(Double.parseDouble(element.getText()));
				}

				element = curve.getChild("LowerConfidenceLevel");
				if (element != null)
				{
					this.setLowerConfidenceLevel(Double.parseDouble(element.getText()));
				}

				int numberValues = 0;
				element = curve.getChild("NumberArrayValues");
				if (element != null)
				{
					numberValues = Integer.parseInt(element.getText());
				}

				// The array is sized from NumberArrayValues. More EquivalentYearsOfRecord elements
				// than that throw ArrayIndexOutOfBoundsException, and fewer leave trailing zeros.
				if (numberValues > 0)
				{
					int[] years = new int[numberValues];
					List<Element> elementList = curve.getChildren("EquivalentYearsOfRecord");
					Iterator<Element> elementIter = elementList.iterator();
					int count = 0;
					while (elementIter.hasNext())
					{
						element = elementIter.next();
						years[count++] = Integer.parseInt(element.getText());
					}
					this.setEquivalentYearsOfRecordArray(years);
				}
			}

			// This runs after the XML values are set, so the parameter name and units stored in
			// DSS replace the ones from the XML.
			readFromDss();
		}
	}

	public PairedDataContainer readFromDss()
	{
		DSSIdentifier dssId = new DSSIdentifier(getDssFileName(), getDssPathname());

		PairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);

		// Frequencies and ordinates are replaced only when the record holds at least one curve.
		if (pdc.numberCurves > 0)
		{
			setFrequencies(pdc.xOrdinates);
			setOrdinates(pdc.yOrdinates[0]);
			// Three curves are read in the order ordinate, upper, lower, the same order writeToDss
			// uses.
			if (pdc.numberCurves == 3)
			{
				//Upper and low confidence values
				setUpperConfidenceValues(pdc.yOrdinates[1]);
				setLowerConfidenceValues(pdc.yOrdinates[2]);
			}
		}
		setParameterName(pdc.yparameter);
		setParameterUnits(pdc.yunits);
		return pdc;
	}

	public void writeToDss(String curveLabel) throws GfaException
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = getDssPathname();
		pdc.xparameter = "Percent Exceedance";
		pdc.yparameter = getParameterName();
		pdc.xunits = "Percent";
		pdc.yunits = getParameterUnits();
		AxisScaleType yAxisScaleType = getYAxisScaleType();
		if (yAxisScaleType != null)
		{
			if (getYAxisScaleType().equals(AxisScaleType.LOGARITHMIC))
			{
				pdc.ytype = "LOG";
			}
			else
			{
				pdc.ytype = "LINEAR";
			}
		}
		else
		{
			//no Y-Axis scale type set
			pdc.ytype = "";
		}

		// The x values are percent exceedance on a probability axis.
		pdc.xtype = "PROB";
		double[] percentExceedance = getFrequencies();
		pdc.xOrdinates = percentExceedance;
		pdc.numberOrdinates = percentExceedance.length;

		ConfidenceLimitType confLimitType = getConfidenceLimitType();
		// If either confidence array is null, only the main curve is written, even when a
		// confidence type is set.
		if (confLimitType.equals(ConfidenceLimitType.NONE) || getUpperConfidenceValues() == null
				|| getLowerConfidenceValues() == null)
		{
			pdc.numberCurves = 1;//curve, just one
			pdc.labels = new java.lang.String[1];
			pdc.labels[0] = curveLabel;
			pdc.labelsUsed = true;
			double[][] yOrdinates = { getOrdinates() };
			pdc.yOrdinates = yOrdinates;
		}
		else
		{
			pdc.numberCurves = 3;
			pdc.labels = new java.lang.String[3];
			pdc.labels[0] = curveLabel;
			NumberFormat levelFormat = NumberFormat.getInstance();
			levelFormat.setMaximumFractionDigits(1);
			// Levels are fractions shown with at most one decimal, e.g. 0.95 gives "95%" and 0.975
			// gives "97.5%".
			double percentConfidence = getUpperConfidenceLevel() * 100;
			String level;
			// User-entered limits are labelled only "Upper" or "Lower", with no percentage.
			if (RMAConst.isUndefinedValue(percentConfidence)
					|| confLimitType.equals(ConfidenceLimitType.USER_CONFIDENCE_LIMITS))
			{
				level = "Upper";
			}
			else
			{
				level = levelFormat.format(percentConfidence) + "%";
			}
			pdc.labels[1] = level + " Confidence Limit";

			percentConfidence = getLowerConfidenceLevel() * 100;
			if (RMAConst.isUndefinedValue(percentConfidence)
					|| confLimitType.equals(ConfidenceLimitType.USER_CONFIDENCE_LIMITS))
			{
				level = "Lower";
			}
			else
			{
				level = levelFormat.format(percentConfidence) + "%";
			}
			pdc.labels[2] = level + " Confidence Limit";
			pdc.labelsUsed = true;
			double[][] yOrdinates = { getOrdinates(), getUpperConfidenceValues(), getLowerConfidenceValues() };
			pdc.yOrdinates = yOrdinates;
		}
		pdc.storedAsdoubles = true;
		pdc.fileName = getDssFileName();

		// A non-zero status fails the write with a GfaException, so the compute or save fails too.
		int status = DssFileManagerImpl.getDssFileManager().write(pdc);
		if (status != 0)
		{
			throw new GfaException("Error writing to DSS with status code " + status + " for record " + pdc.fullName + " in file " + pdc.fileName);
		}
	}

	abstract protected AxisScaleType getYAxisScaleType();
}
