/*
 * Formats frequency curves as fixed-width text tables in a report: a combined curve with
 * confidence limits, an individual curve with ordinate and confidence weights, and an individual
 * curve with an optional weight column. Each write method gets the writer from getReportWriter,
 * prints three localized header rows through a nested table helper, then one row per frequency and
 * a closing divider. The helpers hold the column widths. They centre header cells, right-align
 * data cells, and join cells with " | ". Each column uses a NumberFormat with a fixed number of
 * decimals, and values RMAConst treats as undefined print as "---".
 */
package hec2.gfa.model;

import com.rma.io.RmaFile;

import hec2.gfa.GfaException;
import hec2.gfa.Util;
import hec2.gfa.util.GFAI18n;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Map;

import rma.util.RMAConst;

/**
 * Abstract, so a concrete report decides which of these sections to write and in what order; each
 * method only appends lines to the writer returned by getReportWriter.
 */
public abstract class CombinedCurveReport extends Report
{
	CombinedCurveReport(ReportFormat format)
	{
		super(format);
	}

	protected String getCombinedCurveName()
	{
		return GFAI18n.getI18n("Gfa.Combination.CombinedCurve").getText();
	}

	/**
	 * Prints a four-column table of frequency, ordinate, upper limit and lower limit. The ordinate
	 * and limit arrays are indexed by each frequency position, so they must be at least as long as
	 * the frequency array; either limit array may be null, and its column then shows "---" on
	 * every row.
	 */
	protected void writeCombinedCurve(AbstractCombinedCurve curve) throws GfaException
	{
		PrintWriter report = getReportWriter(); //throws GfaException
		// Passes the curve's DSS pathname to setParamId before any line of this section is
		// printed.
		setParamId(curve.getDssPathname());
		report.println(); // blank line
		report.println(); // blank line
		report.println(getCombinedCurveName());
		report.println(); // blank line

		//Create the 3 header lines using the CombinedCurveTable

		String frequencyStr = "";
		String valueStr = "";
		String upperStr = "";
		String lowerStr = "";

		//First Header line
		CombinedCurveTable table = new CombinedCurveTable();
		report.println(table.topLine());

		// Header cells are centred, so the localized labels and the parameter name sit in the
		// middle of their 11- or 13-character fields.
		frequencyStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Frequency").getText();
		valueStr = curve.getParameterName();
		upperStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Upper").getText();
		lowerStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Lower").getText();
		String header = table.fillHeader(frequencyStr, valueStr, upperStr, lowerStr);
		report.println(header);

		//Second Header line
		frequencyStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Percent").getText();
		valueStr = curve.getParameterUnits();
		upperStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Confidence").getText();
		lowerStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Confidence").getText();
		header = table.fillHeader(frequencyStr, valueStr, upperStr, lowerStr);
		report.println(header);

		//Third Header Line
		frequencyStr = "";
		valueStr = "";
		upperStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Limit").getText();
		lowerStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Limit").getText();
		header = table.fillHeader(frequencyStr, valueStr, upperStr, lowerStr);
		report.println(header);

		//Divided Line
		report.println(table.dividedLine());

		//Curve values
		double[] frequencies = curve.getFrequencies();
		double[] ordinates = curve.getOrdinates();
		double[] upperLimits = curve.getUpperConfidenceValues();
		double[] lowerLimits = curve.getLowerConfidenceValues();

		// Frequency decimals are derived from the frequency values, with 7 as the limit, and
		// ignore the report's own digit setting.
		int precision = Util.getPrecision(frequencies, 7);

		// Setting both the minimum and the maximum to the same count gives every row the same
		// decimals, so the right-aligned numbers line up at the decimal point.
		NumberFormat freqFmt = NumberFormat.getInstance();
		freqFmt.setMaximumFractionDigits(precision); //e.g. 1.499999 displays as 1.50
		freqFmt.setMinimumFractionDigits(precision); //e.g. 1.5 displays as 1.50000

		// A non-negative digit count from the report overrides the one derived from the data; a
		// negative value lets the ordinates decide. This valueFmt also formats both limits, so the
		// three value columns share decimals.
		precision = this.getNumberFractionDigits();
		if (precision < 0)
			precision = Util.getPrecision(ordinates, 5); // limit to 5 digits
		NumberFormat valueFmt = NumberFormat.getInstance();
		valueFmt.setMaximumFractionDigits(precision); //e.g. 1.499999 displays as 1.50
		valueFmt.setMinimumFractionDigits(precision); //e.g. 1.5 displays as 1.50000

		// Set once before the loop: when a limits array is null the string is never reassigned and
		// every row shows "---".
		upperStr = "---";
		lowerStr = "---";

		boolean nansPresent = false;

		for (int i = 0; i < frequencies.length; i++)
		{
			frequencyStr = freqFmt.format(frequencies[i]);

			// Only ordinate NaNs set the flag for the note below the table; NaN limits do not.
			double value = ordinates[i];
			if (Double.isNaN(value))
				nansPresent = true;
			if (RMAConst.isUndefinedValue(value))
				valueStr = "---";
			else
				valueStr = valueFmt.format(value);

			if (upperLimits != null)
			{
				value = upperLimits[i];
				if (RMAConst.isUndefinedValue(value))
					upperStr = "---";
				else
					upperStr = valueFmt.format(value);
			}

			if (lowerLimits != null)
			{
				value = lowerLimits[i];
				if (RMAConst.isUndefinedValue(value))
					lowerStr = "---";
				else
					lowerStr = valueFmt.format(value);
			}

			String line = table.fillLine(frequencyStr, valueStr, upperStr, lowerStr);
			report.println(line);
		}

		// Closing Divided Line
		String dividedLine = table.dividedLine();
		report.println(dividedLine);

		// The note follows the closing divider and appears only when at least one ordinate was
		// NaN; its text is fixed English, unlike the localized headers.
		if (nansPresent)
		{
			report
					.println(
							"Due to missing input data, the Mixed Population Curve could not be computed for " +
							"every specified probability ordinate.");
			report.println(
					"? indicates values that could not be calculated based on specified " +"inputs."); // TODO: translate
		}

	}

	/**
	 * Fixed-width layout for the four-column table; one instance is created per written table and
	 * holds no row state.
	 */
	class CombinedCurveTable
	{
		static final int FREQUENCY_WIDTH = 11;
		static final int ORDINATE_WIDTH = 13;
		static final int UPPER_CONF_WIDTH = 13;
		static final int LOWER_CONF_WIDTH = 13;
		Report.TableField _frequencyField = new Report.TableField(FREQUENCY_WIDTH);
		Report.TableField _ordinateField = new Report.TableField(ORDINATE_WIDTH);
		Report.TableField _upperConfField = new Report.TableField(UPPER_CONF_WIDTH);
		Report.TableField _lowerConfField = new Report.TableField(LOWER_CONF_WIDTH);

		/**
		 * The extra 13 are the separator characters of a row: "| " (2), three " | " (9) and " |"
		 * (2), giving 11+13+13+13+13 = 63.
		 */
		static final int TABLE_WIDTH = FREQUENCY_WIDTH + ORDINATE_WIDTH + UPPER_CONF_WIDTH + LOWER_CONF_WIDTH + 13;

		//Returns a line with dashes
		String topLine()
		{
			// A plain run of TABLE_WIDTH dashes, 63, the same length as dividedLine.
			return Report.getDashes(TABLE_WIDTH);
		}

		//Returns a line with its columns divided
		String dividedLine()
		{
			// Each dash run covers one cell plus its two padding spaces: 1+13+1+15+1+15+1+15+1 =
			// 63. The first run uses ORDINATE_WIDTH, 13, which equals FREQUENCY_WIDTH + 2, and the
			// confidence runs reuse ORDINATE_WIDTH. The pipes stay above the row separators only
			// while those widths stay equal.
			StringBuilder line = new StringBuilder(TABLE_WIDTH);
			line.append('|');
			line.append(Report.getDashes(ORDINATE_WIDTH));

			line.append('|');
			line.append(Report.getDashes(ORDINATE_WIDTH + 2));

			line.append('|');
			line.append(Report.getDashes(ORDINATE_WIDTH + 2));

			line.append('|');
			line.append(Report.getDashes(ORDINATE_WIDTH + 2));
			line.append('|');
			return line.toString();
		}

		//Returns a line with the column headers filled in
		String fillHeader(String frequency, String ordinate, String upperConf, String lowerConf)
		{
			// Used for all three header rows, including the ones with empty cells, so each header
			// row has the same separators as the data rows.
			StringBuilder line = new StringBuilder(TABLE_WIDTH);
			line.append("| ");

			line.append(_frequencyField.putStringCenter(frequency)).append(" | ");
			line.append(_ordinateField.putStringCenter(ordinate)).append(" | ");
			line.append(_upperConfField.putStringCenter(upperConf)).append(" | ");
			line.append(_lowerConfField.putStringCenter(lowerConf)).append(" |");
			return line.toString();
		}

		String fillLine(String percent, String ordinate, String upperConf, String lowerConf)
		{
			// Right-aligns each formatted value in its field; the caller formats the values and
			// chooses any "---" placeholders.
			StringBuilder line = new StringBuilder(TABLE_WIDTH);
			line.append("| ");
			line.append(_frequencyField.putStringRight(percent)).append(" | ");
			line.append(_ordinateField.putStringRight(ordinate)).append(" | ");
			line.append(_upperConfField.putStringRight(upperConf)).append(" | ");
			line.append(_lowerConfField.putStringRight(lowerConf)).append(" |");
			return line.toString();
		}
	}

	/**
	 * Six-column variant that adds ordinate-weight and confidence-weight columns around the
	 * limits. Unlike writeCombinedCurve it prints one leading blank line, does not call
	 * setParamId, and replaces a null parameter name with the Ordinate label and null units with
	 * an empty string.
	 */
	protected void writeIndividualCurveWithConfidenceLimits(AbstractCombinedCurve curve)
			throws GfaException
	{
		PrintWriter report = getReportWriter(); // throws GfaException

		report.println();

		//Create the 3 header lines using the IndividualCurveTableWithConfidenceLimits

		String frequencyStr = "";
		String valueStr = "";
		String ordWeightStr = "";
		String upperStr = "";
		String lowerStr = "";
		String confWeightStr = "";

		//First Header line
		IndividualCurveTableWithConfidenceLimits table = new IndividualCurveTableWithConfidenceLimits();
		report.println(table.topLine());

		frequencyStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Frequency").getText();
		valueStr = curve.getParameterName();
		if (valueStr == null)
			valueStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Ordinate").getText();
		// The ordinate-weight header stacks the Ordinate label over the Weight label across the
		// first two rows, and the confidence-weight header stacks Confidence over Weight.
		ordWeightStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Ordinate").getText();
		upperStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Upper").getText();
		lowerStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Lower").getText();
		confWeightStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Confidence").getText();

		String header = table.fillHeader(frequencyStr, valueStr, ordWeightStr, upperStr, lowerStr,
										 confWeightStr);
		report.println(header);

		//Second Header line
		frequencyStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Percent").getText();
		valueStr = curve.getParameterUnits();
		if (valueStr == null)
			valueStr = "";
		ordWeightStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Weight").getText();
		upperStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Confidence").getText();
		lowerStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Confidence").getText();
		confWeightStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Weight").getText();

		header = table.fillHeader(frequencyStr, valueStr, ordWeightStr, upperStr, lowerStr,
								  confWeightStr);
		report.println(header);

		//Third Header Line
		frequencyStr = "";
		valueStr = "";
		ordWeightStr = "";
		upperStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Limit").getText();
		lowerStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Limit").getText();
		confWeightStr = "";
		header = table.fillHeader(frequencyStr, valueStr, ordWeightStr, upperStr, lowerStr,
								  confWeightStr);
		report.println(header);

		//Divided Line
		report.println(table.dividedLine());

		//Curve values
		double[] frequencies = curve.getFrequencies();
		double[] ordinates = curve.getOrdinates();
		double[] ordWeights = curve.getOrdinateWeights();
		double[] upperLimits = curve.getUpperConfidenceValues();
		double[] lowerLimits = curve.getLowerConfidenceValues();
		double[] confWeights = curve.getConfidenceWeights();

		int precision = Util.getPrecision(frequencies, 7);

		NumberFormat freqFmt = NumberFormat.getInstance();
		freqFmt.setMaximumFractionDigits(precision); //e.g. 1.499999 displays as 1.50
		freqFmt.setMinimumFractionDigits(precision); //e.g. 1.5 displays as 1.50000

		// As in writeCombinedCurve, a negative report digit count falls back to decimals derived
		// from the ordinates, and the result also formats both limits.
		precision = this.getNumberFractionDigits();
		if (precision < 0)
			precision = Util.getPrecision(ordinates, 5);
		//limit to 5 digits

		NumberFormat valueFmt = NumberFormat.getInstance();
		valueFmt.setMaximumFractionDigits(precision); //e.g. 1.499999 displays as 1.50
		valueFmt.setMinimumFractionDigits(precision); //e.g. 1.5 displays as 1.50000

		// Each weight format is configured only when its array exists, with decimals derived from
		// the weights and 4 as the limit. With a null array the format is never used because the
		// column keeps its "---" placeholder.
		NumberFormat ordWeightFmt = NumberFormat.getInstance();
		if (ordWeights != null)
		{
			precision = Util.getPrecision(ordWeights, 4);

			ordWeightFmt.setMaximumFractionDigits(precision); //e.g. 1.499999 displays as 1.50
			ordWeightFmt.setMinimumFractionDigits(precision); //e.g. 1.5 displays as 1.50000
		}

		NumberFormat confWeightFmt = NumberFormat.getInstance();
		if (confWeights != null)
		{
			precision = Util.getPrecision(confWeights, 4);
			confWeightFmt.setMaximumFractionDigits(precision); //e.g. 1.499999 displays as 1.50
			confWeightFmt.setMinimumFractionDigits(precision); //e.g. 1.5 displays as 1.50000
		}

		// All four optional columns start as "---" and change only when their array is non-null;
		// each array present must be at least as long as frequencies.
		ordWeightStr = "---";
		confWeightStr = "---";
		upperStr = "---";
		lowerStr = "---";
		for (int i = 0; i < frequencies.length; i++)
		{
			frequencyStr = freqFmt.format(frequencies[i]);

			double value = ordinates[i];
			if (RMAConst.isUndefinedValue(value))
				valueStr = "---";
			else
				valueStr = valueFmt.format(value);

			if (ordWeights != null)
			{
				value = ordWeights[i];
				if (RMAConst.isUndefinedValue(value))
					ordWeightStr = "---";
				else
					ordWeightStr = ordWeightFmt.format(value);
			}

			if (upperLimits != null)
			{
				value = upperLimits[i];
				if (RMAConst.isUndefinedValue(value))
					upperStr = "---";
				else
					upperStr = valueFmt.format(value);
			}

			if (lowerLimits != null)
			{
				value = lowerLimits[i];
				if (RMAConst.isUndefinedValue(value))
					lowerStr = "---";
				else
					lowerStr = valueFmt.format(value);
			}

			if (confWeights != null)
			{
				value = confWeights[i];
				if (RMAConst.isUndefinedValue(value))
					confWeightStr = "---";
				else
					confWeightStr = confWeightFmt.format(value);
			}

			String line = table.fillLine(frequencyStr, valueStr, ordWeightStr, upperStr, lowerStr,
										 confWeightStr);
			report.println(line);
		}

		// Closing Divided Line
		String dividedLine = table.dividedLine();
		report.println(dividedLine);

	}

	/**
	 * Six-column layout: TABLE_WIDTH is 11+13+10+13+13+10 plus 19 separator characters ("| ", five
	 * " | ", " |"), which is 89.
	 */
	class IndividualCurveTableWithConfidenceLimits
	{
		static final int FREQUENCY_WIDTH = 11;
		static final int ORDINATE_WIDTH = 13;
		static final int ORD_WEIGHT_WIDTH = 10;
		static final int UPPER_CONF_WIDTH = 13;
		static final int LOWER_CONF_WIDTH = 13;
		static final int CONF_WEIGHT_WIDTH = 10;
		Report.TableField _frequencyField = new Report.TableField(FREQUENCY_WIDTH);
		Report.TableField _ordinateField = new Report.TableField(ORDINATE_WIDTH);
		Report.TableField _ordWeightField = new Report.TableField(ORD_WEIGHT_WIDTH);
		Report.TableField _upperConfField = new Report.TableField(UPPER_CONF_WIDTH);
		Report.TableField _lowerConfField = new Report.TableField(LOWER_CONF_WIDTH);
		Report.TableField _confWeightField = new Report.TableField(CONF_WEIGHT_WIDTH);

		static final int TABLE_WIDTH =
				FREQUENCY_WIDTH + ORDINATE_WIDTH + ORD_WEIGHT_WIDTH + UPPER_CONF_WIDTH +
						LOWER_CONF_WIDTH + CONF_WEIGHT_WIDTH + 19;

		//Returns a line with dashes
		String topLine()
		{
			return Report.getDashes(TABLE_WIDTH);
		}

		//Returns a line with its columns divided
		String dividedLine()
		{
			// Runs of 13, 15, 12, 15, 15 and 12 dashes plus seven pipes also total 89. The
			// frequency run borrows ORDINATE_WIDTH (13 = FREQUENCY_WIDTH + 2), and the limit runs
			// use ORDINATE_WIDTH in place of the confidence widths, which equal it.
			StringBuilder line = new StringBuilder(TABLE_WIDTH);
			line.append('|');
			line.append(Report.getDashes(ORDINATE_WIDTH));

			line.append('|');
			line.append(Report.getDashes(ORDINATE_WIDTH + 2));

			line.append('|');
			line.append(Report.getDashes(ORD_WEIGHT_WIDTH + 2));

			line.append('|');
			line.append(Report.getDashes(ORDINATE_WIDTH + 2));

			line.append('|');
			line.append(Report.getDashes(ORDINATE_WIDTH + 2));

			line.append('|');
			line.append(Report.getDashes(CONF_WEIGHT_WIDTH + 2));
			line.append('|');
			return line.toString();
		}

		//Returns a line with the column headers filled in
		String fillHeader(String frequency, String ordinate, String ordWeight, String upperConf,
						  String lowerConf, String confWeight)
		{
			StringBuilder line = new StringBuilder(TABLE_WIDTH);
			line.append("| ");

			line.append(_frequencyField.putStringCenter(frequency)).append(" | ");
			line.append(_ordinateField.putStringCenter(ordinate)).append(" | ");
			line.append(_ordWeightField.putStringCenter(ordWeight)).append(" | ");
			line.append(_upperConfField.putStringCenter(upperConf)).append(" | ");
			line.append(_lowerConfField.putStringCenter(lowerConf)).append(" | ");
			line.append(_confWeightField.putStringCenter(confWeight)).append(" |");
			return line.toString();
		}

		String fillLine(String percent, String ordinate, String ordWeight, String upperConf,
						String lowerConf, String confWeight)
		{
			StringBuilder line = new StringBuilder(TABLE_WIDTH);
			line.append("| ");
			line.append(_frequencyField.putStringRight(percent)).append(" | ");
			line.append(_ordinateField.putStringRight(ordinate)).append(" | ");
			line.append(_ordWeightField.putStringRight(ordWeight)).append(" | ");
			line.append(_upperConfField.putStringRight(upperConf)).append(" | ");
			line.append(_lowerConfField.putStringRight(lowerConf)).append(" | ");
			line.append(_confWeightField.putStringRight(confWeight)).append(" |");
			return line.toString();
		}
	}

	/**
	 * Prints the curve name, the curve type and each analytical parameter as "key value" on its
	 * own line, skipping any that are null. Parameters appear in the map's iteration order. The
	 * writer is fetched again for every line.
	 */
	protected void writeCurveHeader(AbstractCombinedCurve curve)
	{
		if (curve.getCurveName() != null)
			getReportWriter().println(curve.getCurveName());
		if (curve.getCurveType() != null)
			getReportWriter().println(curve.getCurveType());
		if (curve.getAnalyticalParams() != null)
		{
			for (Map.Entry<String, String> entry : curve.getAnalyticalParams().entrySet())
			{
				getReportWriter().println(entry.getKey() + " " + entry.getValue());
			}
		}
	}

	/**
	 * Table of frequency, ordinate and, unless ignoreWeight is true, ordinate weight, preceded by
	 * the curve header. With ignoreWeight the weights are still read and formatted, but the table
	 * helper leaves them out of each row.
	 */
	protected void writeIndividualCurve(AbstractCombinedCurve curve, boolean ignoreWeight) throws GfaException
	{
		PrintWriter report = getReportWriter(); //throws GfaException

		report.println();

		//Create the 3 header lines using the IndividualCurveTable

		String frequencyStr = "";
		String valueStr = "";
		String ordWeightStr = "";

		//First Header line
		IndividualCurveTable table = new IndividualCurveTable();
		// Write the curve name, the curve type and the analytic parameters
		writeCurveHeader(curve);
		// Start writing the data table's top line
		report.println(table.topLine(ignoreWeight));

		frequencyStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Frequency").getText();
		valueStr = curve.getParameterName();
		if (valueStr == null)
			valueStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Ordinate").getText();
		ordWeightStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Ordinate").getText();

		String header = table.fillHeader(frequencyStr, valueStr, ordWeightStr, ignoreWeight);
		report.println(header);

		//Second Header line
		frequencyStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Percent").getText();
		valueStr = curve.getParameterUnits();
		if (valueStr == null)
			valueStr = "";
		ordWeightStr = GFAI18n.getI18n("Gfa.CombinationCurveTable.Weight").getText();

		header = table.fillHeader(frequencyStr, valueStr, ordWeightStr, ignoreWeight);
		report.println(header);

		//Third Header Line
		frequencyStr = "";
		valueStr = "";
		ordWeightStr = "";
		header = table.fillHeader(frequencyStr, valueStr, ordWeightStr, ignoreWeight);
		report.println(header);

		//Divided Line
		report.println(table.dividedLine(ignoreWeight));

		//Curve values
		double[] frequencies = curve.getFrequencies();
		// Direction is judged from the first two frequencies only: if the second is smaller, the
		// whole array is reversed; otherwise it is copied as is. Example: {0.9, 0.5, 0.1} becomes
		// {0.1, 0.5, 0.9}, and an array of zero or one entry is copied.
		double[] outputFrequencies = new double[frequencies.length];
		if (frequencies.length > 1 && frequencies[1] < frequencies[0])
		{
			// Output the frequencies in ascending order
			for (int i = 0; i < frequencies.length; i++)
			{
				outputFrequencies[frequencies.length - 1 - i] = frequencies[i];
			}
		}
		else
		{
			for (int i = 0; i < frequencies.length; i++)
			{
				outputFrequencies[i] = frequencies[i];
			}
		}
		//ordinates
		double[] ordinates = curve.getOrdinates();
		// Sorts in place the array returned by getOrdinates, so rows pair ordinates with
		// frequencies by rank, not by original index. Arrays.sort puts NaN last, so any NaN moves
		// to the top after the reversal below.
		Arrays.sort(ordinates);
		double[] outputOrdinates = new double[ordinates.length];
		// After the ascending sort the array is reversed to descending unless its first two values
		// are equal. Example: {300, 100, 200} sorts to {100, 200, 300} and prints as 300, 200,
		// 100, while {5, 5, 7} stays ascending.
		if (ordinates.length > 1 && ordinates[1] > ordinates[0])
		{
			// Output the ordinates in descending order
			for (int i = 0; i < ordinates.length; i++)
			{
				outputOrdinates[ordinates.length - 1 - i] = ordinates[i];
			}
		}
		else
		{
			for (int i = 0; i < ordinates.length; i++)
			{
				outputOrdinates[i] = ordinates[i];
			}
		}

		// Weights keep their given order, so row i shows ordWeights[i] beside the reordered
		// frequency and ordinate; a non-null array must be at least as long as the frequencies.
		double[] ordWeights = curve.getOrdinateWeights();

		int precision;
		precision = Util.getPrecision(outputFrequencies, 7);

		NumberFormat freqFmt = NumberFormat.getInstance();
		freqFmt.setMaximumFractionDigits(precision); //e.g. 1.499999 displays as 1.50
		freqFmt.setMinimumFractionDigits(precision); //e.g. 1.5 displays as 1.50000

		precision = this.getNumberFractionDigits();
		if (precision < 0)
		{
			precision = Util.getPrecision(outputOrdinates, 5); // limit to 5 digits
		}
		NumberFormat valueFmt = NumberFormat.getInstance();
		valueFmt.setMaximumFractionDigits(precision); // e.g. 1.499999 displays as 1.50
		valueFmt.setMinimumFractionDigits(precision); // e.g. 1.5 displays as 1.50000

		NumberFormat ordWeightFmt = NumberFormat.getInstance();
		if (ordWeights != null)
		{
			precision = Util.getPrecision(ordWeights, 4);

			ordWeightFmt.setMaximumFractionDigits(precision); //e.g. 1.499999 displays as 1.50
			ordWeightFmt.setMinimumFractionDigits(precision); //e.g. 1.5 displays as 1.50000
		}

		// Placeholder kept on every row when the curve has no ordinate weights.
		ordWeightStr = "---";
		for (int i = 0; i < outputFrequencies.length; i++)
		{
			frequencyStr = freqFmt.format(outputFrequencies[i]);

			double value = outputOrdinates[i];
			if (RMAConst.isUndefinedValue(value))
				valueStr = "---";
			else
				valueStr = valueFmt.format(value);

			if (ordWeights != null)
			{
				value = ordWeights[i];
				if (RMAConst.isUndefinedValue(value))
					ordWeightStr = "---";
				else
					ordWeightStr = ordWeightFmt.format(value);
			}

			String line = table.fillLine(frequencyStr, valueStr, ordWeightStr, ignoreWeight);
			report.println(line);
		}

		// Closing Divided Line
		String dividedLine = table.dividedLine(ignoreWeight);
		report.println(dividedLine);
	}

	/**
	 * Layout with an optional weight column. TABLE_WIDTH is 11+13+10+10 = 44, the length of the
	 * full divided line, and is also the initial capacity of each builder.
	 */
	class IndividualCurveTable
	{
		static final int FREQUENCY_WIDTH = 11;
		static final int ORDINATE_WIDTH = 13;
		static final int ORD_WEIGHT_WIDTH = 10;
		Report.TableField _frequencyField = new Report.TableField(FREQUENCY_WIDTH);
		Report.TableField _ordinateField = new Report.TableField(ORDINATE_WIDTH);
		Report.TableField _ordWeightField = new Report.TableField(ORD_WEIGHT_WIDTH);
		static final int TABLE_WIDTH = FREQUENCY_WIDTH + ORDINATE_WIDTH + ORD_WEIGHT_WIDTH + 10;

		//Returns a line with dashes
		String topLine(boolean ignoreWeight)
		{
			// 30 dashes match the divided line without the weight column: 1+13+1+15.
			if( ignoreWeight )
				return Report.getDashes(30);
			return Report.getDashes(TABLE_WIDTH);
		}

		// Returns a line with its columns divided
		String dividedLine( boolean ignoreWeight )
		{
			StringBuilder line = new StringBuilder(TABLE_WIDTH);
			line.append('|');
			line.append(Report.getDashes(ORDINATE_WIDTH));

			line.append('|');
			line.append(Report.getDashes(ORDINATE_WIDTH + 2));

			// The weight run is ORDINATE_WIDTH-1 = 12 dashes, the same as ORD_WEIGHT_WIDTH + 2,
			// which brings the line to 44 with the closing pipe.
			if (!ignoreWeight)
				line.append('|').append(Report.getDashes(ORDINATE_WIDTH-1)).append('|');

			return line.toString();
		}

		//Returns a line with the column headers filled in
		String fillHeader( String frequency, String ordinate, String ordWeight, boolean ignoreWeight )
		{
			// In both layouts the row ends with the " | " separator after its last cell, unlike
			// the other tables, which close with " |".
			StringBuilder line = new StringBuilder(TABLE_WIDTH);
			line.append("| ");
			line.append(_frequencyField.putStringCenter(frequency)).append(" | ");
			line.append(_ordinateField.putStringCenter(ordinate)).append(" | ");
			if( !ignoreWeight )
				line.append(_ordWeightField.putStringCenter(ordWeight)).append(" | ");
			return line.toString();
		}

		String fillLine( String percent, String ordinate, String ordWeight, boolean ignoreWeight )
		{
			StringBuilder line = new StringBuilder(TABLE_WIDTH);
			line.append("| ");
			line.append(_frequencyField.putStringRight(percent)).append(" | ");
			line.append(_ordinateField.putStringRight(ordinate)).append(" | ");
			if (!ignoreWeight)
				line.append(_ordWeightField.putStringRight(ordWeight)).append(" | ");
			return line.toString();
		}
	}

	/**
	 * Opens the file through a FileOutputStream, which replaces any existing content, and writes
	 * UTF-8 whatever the platform default is. The PrintWriter does not flush automatically, so
	 * text reaches the file only on flush or close.
	 */
	@Override
	protected PrintWriter createReportWriter(RmaFile file)
			throws IOException
	{
		PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(file),
				StandardCharsets.UTF_8));
		return printWriter;
	}

}
