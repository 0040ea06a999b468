/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.stats.bootstrap.CombinedContainer;

/**
 * A continuous probability distribution: density, cumulative (non-exceedance) probability,
 * inverse, named parameters, fitting to a sample, a one-line summary, and saving to text.
 */
public abstract class ContDist implements Cloneable
{
	/** Values at or below this are the missing-value marker of the program's data and are skipped. */
	static final double MISSING_LIMIT = -3.0e38;
	private static final String KEY_CLASS = "ContDist";
	private static final String KEY_METHOD = "FittingMethod";
	private static final String KEY_PARAMS = "Params";
	private static final String KEY_END = "ContDistEnd";

	AbstractContDist.FittingMethod _fittingMethod = AbstractContDist.FittingMethod.ProductMoments;

	/** Non-exceedance probability of x. */
	public abstract double getCDF(double x);

	/** Probability density at x. */
	public abstract double getPDF(double x);

	/** The value whose non-exceedance probability is the given probability. */
	public abstract double invCDF(double probability);

	public abstract String[] getParamNames();

	public abstract double[] getParamVals();

	/** Sets the parameters in the order of getParamNames. */
	public abstract void setParamVals(double[] values);

	/** Short name of the distribution, e.g. "Normal" or "Empirical". */
	public abstract String getType();

	/** Estimates the parameters from the sample by the given method. */
	public abstract void fitSampleData(double[] data, AbstractContDist.FittingMethod method);

	/**
	 * Returns a new distribution of the same kind fitted to the data by the given method; used by
	 * the bootstrap.
	 */
	public ContDist fitSimilar(double[] data, AbstractContDist.FittingMethod method)
	{
		ContDist retval = newInstance();
		retval.fitSampleData(data, method);
		return retval;
	}

	/** A new unfitted distribution of the same class. */
	ContDist newInstance()
	{
		try
		{
			return getClass().getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException("Cannot create " + getClass().getName(), e);
		}
	}

	/**
	 * Parameters as "Name=value" pairs separated by ", ", each value formatted with the given
	 * format, e.g. "%.2f " gives "Mean=1.00 , StDv=2.00 ".
	 */
	public String getSummaryDef(String format)
	{
		String[] names = getParamNames();
		double[] vals = getParamVals();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.length && i < vals.length; i++)
		{
			if (i > 0)
			{
				sb.append(", ");
			}
			sb.append(names[i]).append('=').append(String.format(Locale.ROOT, format, vals[i]));
		}
		return sb.toString();
	}

	/**
	 * Bootstraps the distribution until its confidence limits and expected probabilities settle
	 * (see {@link CombinedContainer}); confidence limits are read at the limit probabilities for
	 * each non-exceedance ordinate.
	 */
	public CombinedContainer getConfidenceLimitCurves(AbstractContDist.FittingMethod method, int equivalentRecordLength,
			double[] confidenceLimitProbabilities, double[] ordinates, double[] expectedProbabilityBins,
			boolean binsInLog, double zAlpha, double tolerance, int minimumIterations, int maximumIterations,
			boolean computeConfidenceLimits, boolean computeExpectedProbability)
	{
		CombinedContainer retval = new CombinedContainer(this, method, equivalentRecordLength, confidenceLimitProbabilities,
				ordinates, expectedProbabilityBins, binsInLog, zAlpha, tolerance, minimumIterations, maximumIterations,
				computeConfidenceLimits, computeExpectedProbability);
		retval.compute();
		return retval;
	}

	/**
	 * Writes the distribution as "Key:value" lines closed by a ContDistEnd line, for read.
	 */
	public void write(BufferedWriter writer)
	{
		try
		{
			writeLine(writer, KEY_CLASS + ":" + getClass().getSimpleName());
			writeLine(writer, KEY_METHOD + ":" + (_fittingMethod == null ? "" : _fittingMethod.name()));
			writeLine(writer, KEY_PARAMS + ":" + joinValues(getParamVals()));
			Map<String, String> extra = new LinkedHashMap<>();
			writeData(extra);
			for (Map.Entry<String, String> entry : extra.entrySet())
			{
				writeLine(writer, entry.getKey() + ":" + entry.getValue());
			}
			writeLine(writer, KEY_END);
		}
		catch (IOException e)
		{
			Logger.getLogger(ContDist.class.getName()).log(Level.WARNING, "Unable to write distribution", e);
		}
	}

	/**
	 * Reads what write wrote, up to and including the ContDistEnd line.
	 */
	public void read(BufferedReader reader)
	{
		Map<String, String> entries = new LinkedHashMap<>();
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				String trimmed = line.trim();
				if (KEY_END.equals(trimmed))
				{
					break;
				}
				int idx = trimmed.indexOf(':');
				if (idx > 0)
				{
					entries.put(trimmed.substring(0, idx), trimmed.substring(idx + 1));
				}
			}
		}
		catch (IOException e)
		{
			Logger.getLogger(ContDist.class.getName()).log(Level.WARNING, "Unable to read distribution", e);
		}
		String method = entries.get(KEY_METHOD);
		if (method != null && !method.isEmpty())
		{
			_fittingMethod = AbstractContDist.FittingMethod.valueOf(method);
		}
		readData(entries);
		String params = entries.get(KEY_PARAMS);
		if (params != null)
		{
			double[] vals = parseValues(params);
			if (vals.length == getParamNames().length)
			{
				setParamVals(vals);
			}
		}
	}

	/** Extra state beyond the parameters, for subclasses that hold data. */
	void writeData(Map<String, String> entries)
	{
	}

	void readData(Map<String, String> entries)
	{
	}

	/** A copy with the same parameters, fitting method and data. */
	@Override
	public ContDist clone()
	{
		try
		{
			return (ContDist) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString()
	{
		return getType();
	}

	private static void writeLine(BufferedWriter writer, String line) throws IOException
	{
		writer.write(line);
		writer.newLine();
	}

	static String joinValues(double[] values)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < values.length; i++)
		{
			if (i > 0)
			{
				sb.append(',');
			}
			sb.append(values[i]);
		}
		return sb.toString();
	}

	static double[] parseValues(String text)
	{
		String t = text.trim();
		if (t.isEmpty())
		{
			return new double[0];
		}
		String[] parts = t.split(",");
		double[] retval = new double[parts.length];
		for (int i = 0; i < parts.length; i++)
		{
			retval[i] = Double.parseDouble(parts[i].trim());
		}
		return retval;
	}

	/** The finite values of the array that are not the missing-value marker. */
	static double[] validValues(double[] data)
	{
		if (data == null)
		{
			return new double[0];
		}
		List<Double> list = new ArrayList<>(data.length);
		for (double v : data)
		{
			if (!Double.isNaN(v) && !Double.isInfinite(v) && v > MISSING_LIMIT)
			{
				list.add(v);
			}
		}
		double[] retval = new double[list.size()];
		for (int i = 0; i < retval.length; i++)
		{
			retval[i] = list.get(i);
		}
		return retval;
	}

	static double[] sorted(double[] values)
	{
		double[] retval = values.clone();
		Arrays.sort(retval);
		return retval;
	}
}
