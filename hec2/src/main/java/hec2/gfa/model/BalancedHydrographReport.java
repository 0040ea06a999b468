/*
 * Writes the text report for a balanced hydrograph analysis to the writer supplied by the Report
 * base class. The report has a centred heading with the analysis time, then an echo of the input
 * settings with one frequency table per duration, then a summary block per balanced hydrograph.
 * writeInputData walks the input's durations in order and, for each one that has a curve, labels
 * the curve's axes and hands it to writePairedValueTable, which thins long curves to about twenty
 * rows. The inner DurationTable and PairedValueTable classes build the fixed-width lines, and
 * their fields hold every indent and column width, so changing one shifts every line that class
 * produces.
 */
package hec2.gfa.model;

import hec.heclib.util.HecTime;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class BalancedHydrographReport extends Report
{
	public BalancedHydrographReport(ReportFormat format)
	{
		super(format);
	}

	/**
	 *	Overridden to write balanced hydrograph report heading
	 */
	@Override
	protected void writeHeading(long analysisTime)
		throws GfaException
	{
		PrintWriter report = getReportWriter();

		// Write first title line
		String line = GFAI18n.getI18n("Gfa.Heading.Line").getText();
		report.println(line);

		// Write second title Line
		report.println(GFAI18n.getI18n("Gfa.BalancedHydrograph").getText());

		// The pattern yields 22 characters in an English locale: day, short month, year, three
		// spaces, then a 12-hour time and its AM/PM marker, which is what tells morning from
		// afternoon.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy   hh:mm a");
		String date = dateFormat.format(new Date(analysisTime));

		// Centres the date under the title line: a 60-character line and a 22-character date give
		// (60 - 22) / 2 = 19 leading spaces, and a date longer than the line would give a negative
		// count, which is clamped to zero.
		int spaces = (line.length() - date.length()) / 2;
		if (spaces < 0)
			spaces = 0;

		report.println(Report.getSpaces(spaces) + date);

		// Write trailing title line
		report.println(line);
		report.println();
	}

	/**
	 *	Write a report of important information input to or contained in BalancedHydrographInput object
	 */
	public void writeInputData(BalancedHydrographInput control)
	{
		// Every write below goes through the same report writer, so a GfaException from
		// getReportWriter or from a table write stops the echo at that point and is swallowed by
		// the catch at the end; callers never see it.
		try
		{
			PrintWriter report = getReportWriter();

			report.println();
			report.println(GFAI18n.getI18n("Gfa.Input.BeginInput").getText());
			report.println();

			// Report on project
			report.print(GFAI18n.getI18n("Gfa.Input.AnalysisName").getText());
			// A null name or description still prints its label and ends the line with nothing
			// after it, so the block keeps the same line layout.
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

			String dataSetName = control.getDataSetName();
			// Only the data set name line is dropped when its value is null; the DSS file and
			// pathname lines below always print, and Java string concatenation turns a null value
			// into the text null.
			if (dataSetName != null)
				report.println(GFAI18n.getI18n("Gfa.Input.DataSetName").getText() + " " + control.getDataSetName());

			report.println(GFAI18n.getI18n("Gfa.Input.DSSFilename").getText() + " " + control.getDataSetDssFileName());
			report.println(GFAI18n.getI18n("Gfa.Input.DSSPathname").getText() + " " + control.getDataSetPathname());
			report.println();

			report.println(GFAI18n.getI18n("Gfa.Output.DSSFilename").getText() + " " + control.getOutputDssFileName());
			report.println();

			// Report on start/end times of data
			report.print(GFAI18n.getI18n("Gfa.Input.StartTime").getText());
			// An undefined time prints only its label; a defined start value follows one space
			// while a defined end value follows three.
			if (control.getStartTime().isDefined())
				report.print(" " + control.getStartTime().dateAndTime(7));
			report.println();

			report.print(GFAI18n.getI18n("Gfa.Input.EndTime").getText());
			if (control.getEndTime().isDefined())
				report.print( "   " + control.getEndTime().dateAndTime(7));
			report.println();
			report.println();

			report.print(GFAI18n.getI18n("Gfa.Input.BalanceEntireHydrograph").getText());
			if (control.isBalanceEntireHydrograph())
				report.println(" Yes");
			else
				report.println(" No");
			report.println();

			// The project path is reported only when it is non-null and non-empty.
			if (control.getProjectPath() != null && control.getProjectPath().length() > 0)
				report.println(GFAI18n.getI18n("Gfa.Input.ProjectPath").getText() + " " + control.getProjectPath());

			report.println(GFAI18n.getI18n("Gfa.Input.ReportFileName").getText() + " " + control.getReportFileName());
			report.println(GFAI18n.getI18n("Gfa.Input.ResultFileName").getText() + " " + control.getResultFileName());
			report.println();

			// Report on frequency curves
			Map<Double, PairedValueFunction> volumeCurveTable = control.getDurationFrequencyCurveTable();
			double[] durationArray = control.getDurations();

			// Get label descriptions
			String parameterLabel = control.getOutputLabels().getParameterLabel();
			// A null or empty parameter label falls back to the localized flow label, while the
			// units label is used as it is, even if empty.
			if (parameterLabel == null || parameterLabel.length() == 0)
				parameterLabel  = GFAI18n.getI18n("Gfa.Input.Flow").getText();
			String unitsLabel = control.getOutputLabels().getUnitsLabel();

			// Iterates the input's duration array rather than the map, so tables appear in that
			// array's order and a duration with no curve in the map is skipped. The key is boxed
			// and matched by Double.equals, so a duration must equal its map key exactly.
			for (double duration : durationArray)
			{
				PairedValueFunction volumeCurve = volumeCurveTable.get(new Double(duration));
				if (volumeCurve != null)
				{
					// These setters change the curve objects held in the input's table, so the
					// axis names and units stay on those curves after the report is written.
					volumeCurve.setXParameterName(GFAI18n.getI18n("Gfa.Input.Exceedance").getText());
					volumeCurve.setXUnits(GFAI18n.getI18n("Gfa.Input.Percent").getText());
					volumeCurve.setYParameterName(parameterLabel);
					volumeCurve.setYUnits(unitsLabel);

					// Write Frequency Curve table
					String durString = formatFraction(duration);
					String title = GFAI18n.getI18n("Gfa.Input.FlowFrequencyCurve").format(durString);

					writePairedValueTable(title, volumeCurve);
				}
			}

			report.println();
			report.println(GFAI18n.getI18n("Gfa.Input.EndInput").getText());
			report.println();
		}
		catch (GfaException e)
		{
			// Don't propagate exceptions from this operation
		}
	}

	/**
	 *	Write the balanced hydrograph summary for each duration
	 */
	protected void writeBalancedHydrograph(BalancedHydrograph hydrograph)
		throws GfaException
	{

		// Writes one hydrograph's summary: a title framed by dashes as long as the title text,
		// then per duration its index range, the base, required and final average flows with the
		// final flow's relative error, and the final-to-base ratio.
		PrintWriter report =getReportWriter();
		report.println();

		// Write hydrograph summary table
		double probability = hydrograph.getProbability();

		StringBuilder line = new StringBuilder();
		// The probability uses Double's default string form, so 0.01 prints as 0.01, and the
		// localized summary text follows it directly.
		line.append(probability);
		line.append(GFAI18n.getI18n("Gfa.Balanced.Summary").getText());
		int size = line.length();

		report.println(getDashes(size));
		report.println(line.toString());
		report.println(getDashes(size));

		DurationTable table = new DurationTable();

		double[] durationArray = hydrograph.getDurations();

		for (double duration : durationArray)
		{
			// The flow data is used without a null check, so every duration the hydrograph lists
			// needs flow data.
			BalancedHydrograph.AverageFlowData data = hydrograph.getFlowData(duration);

			report.println();
			report.println(table.fillDurationHeader(duration));
			report.println(table.fillIndexLine(GFAI18n.getI18n("Gfa.Balanced.StartIndex").getText(),
																data.getStartIndex(), data.getStartTime()));
			report.println(table.fillIndexLine(GFAI18n.getI18n("Gfa.Balanced.EndIndex").getText(),
																data.getEndIndex(), data.getEndTime()));
			report.println();

			String parameter = hydrograph.getParameterLabel();

			report.println(table.fillFlowHeader(parameter, hydrograph.getUnitsLabel()));

			double desiredVolume = data.getDesiredAverageFlow();
			double adjustedVolume = data.getAdjustedAverageFlow();
			// Relative error of the final average against the required one: required 1000 and
			// final 1010 give (1010 - 1000) / 1000 = 0.01, which fillFlowLine prints as 1.00%.
			double error = (adjustedVolume - desiredVolume) / desiredVolume;

			report.println(table.fillFlowLine(GFAI18n.getI18n("Gfa.Balanced.Base").getText(),
																data.getOriginalAverageFlow()));
			report.println(table.fillFlowLine(GFAI18n.getI18n("Gfa.Balanced.Required").getText(),
																desiredVolume));
			report.println(table.fillFlowLine(GFAI18n.getI18n("Gfa.Balanced.Final").getText(),
																adjustedVolume, error));
			report.println();

			// The base average is the divisor here, not the required one: a final of 1010 over a
			// base of 800 gives 1.2625.
			double ratio = data.getAdjustedAverageFlow() / data.getOriginalAverageFlow();
			report.println(table.fillRatioLine(ratio));
		}

		report.println();

		// Three leading spaces indent the closing line with the balancing iteration count, and
		// writeSeparator then ends the block.
		line = new StringBuilder("   ");
		line.append("Balanced Hydrograph was computed using ");
		line.append(Integer.toString(hydrograph.getIterationsUsed()));
		line.append(" iterations.");
		report.println(line);

		writeSeparator();
	}

	/**
	 *	Overridden to write paired values to a fixed-width table, according to the
	 *	report format
	 */
	@Override
	public void writePairedValueTable(String title, PairedValueFunction freqCurve)
		throws GfaException
	{
		// Writes a title, a two-row header with names on the first row and units on the second,
		// then one row per kept point, all framed by PairedValueTable's dashed lines.
		PrintWriter report = getReportWriter();
		report.println();
		report.println();
		report.println(title);
		report.println();

		PairedValueTable table = new PairedValueTable();
		report.println(table.topLine());

		String header = table.fillHeader(freqCurve.getXParameterName(),
																		 freqCurve.getYParameterName());
		report.println(header);
		header = table.fillHeader(freqCurve.getXUnits(), freqCurve.getYUnits());
		report.println(header);
		report.println(table.dividedLine());

		String frequencyStr = "";
		String valueStr = "";
		double[] frequencies = freqCurve.getXArray();
		double[] values = freqCurve.getYArray();

		int numberValues = values.length;
		int increment = 1;
		// Curves of more than 100 points are thinned to every increment-th point, aiming at about
		// 20 rows. For 250 values, 250 / 20 = 12, so rows 0, 12, ..., 240 are written. Curves of
		// 100 or fewer points keep every point.
		if (numberValues > 100)
		{
			int desiredNumberEntries = 20;
			increment = numberValues / desiredNumberEntries;
		}

		// Leave room for a few extra digits for values to the right of the decimal point.
		int numberFractionDigits = getNumberFractionDigits(values, table._rightWidth);

		// Format flow and volume values
		NumberFormat valueForm = NumberFormat.getInstance();
		// Each column gets a fixed count of fraction digits so its rows line up; the Report
		// helpers work the counts out over the whole array.
		valueForm.setMinimumFractionDigits(numberFractionDigits);
		valueForm.setMaximumFractionDigits(numberFractionDigits);

		int freqPrecision = getPrecision(frequencies, 3);
		NumberFormat freqForm = NumberFormat.getInstance();
		freqForm.setMinimumFractionDigits(freqPrecision);
		freqForm.setMaximumFractionDigits(freqPrecision);

		// Write report
		for (int i=0; i<numberValues; i += increment)
		{
			frequencyStr = freqForm.format(frequencies[i]);
			valueStr = valueForm.format(values[i]);
			String line = table.fillLine(frequencyStr, valueStr);
			report.println(line);
		}

		// Adds the last point when the stride skipped it: with 250 values and increment 12, 249 %
		// 12 = 9, so index 249 is written too. With increment 1 the remainder is always 0 and
		// nothing is added.
		if ((numberValues - 1) % increment != 0)
		{
			int i = numberValues - 1;
			frequencyStr = freqForm.format(frequencies[i]);
			valueStr = valueForm.format(values[i]);
			String line = table.fillLine(frequencyStr, valueStr);
			report.println(line);
		}

		String line = table.dividedLine();
		report.println(line);

		// The note, which is given the total count and the stride, is printed only when rows were
		// skipped.
		if (increment > 1)
		{
			Object[] args = new Object[2];
			args[0] = numberValues;
			args[1] = increment;
			String note = GFAI18n.getI18n("Gfa.Coincident.PairedValueTable.Note").format(args);

			report.println(note);
		}

		report.println();
		report.println();
	}

	/**
	 * Builds the lines of the per-duration summary; indents and widths are counted in characters,
	 * and TableField slots left-justify labels and right-justify numbers.
	 */
	class DurationTable
	{
		static final int DURATION_INDENT = 3;
		static final int TABLE_INDENT = 7;
		static final int FLOW_INDENT = 9;
		static final int INDEX_LABEL_WIDTH = 12;
		static final int INDEX_VALUE_WIDTH = 4;
		static final int FLOW_LABEL_WIDTH = 10;
		static final int FLOW_VALUE_WIDTH = 10;

		String fillDurationHeader(double duration)
		{
			StringBuilder line = new StringBuilder(Report.getSpaces(DURATION_INDENT));
			line.append(Report.formatFraction(duration));
			line.append("-day Duration");

			return line.toString();
		}

		String fillIndexLine(String label, int index, HecTime time)
		{
			TableField labelField = new TableField(INDEX_LABEL_WIDTH);
			TableField indexField = new TableField(INDEX_VALUE_WIDTH);

			// An index line is 7 spaces, then the label padded to 12 characters, then the index
			// right-aligned in 4, so 37 fills as two spaces then 37. The time follows a semicolon
			// only when it is defined.
			StringBuilder line = new StringBuilder(Report.getSpaces(TABLE_INDENT));
			line.append(labelField.putStringLeft(label));
			line.append(indexField.putStringRight(Integer.toString(index)));

			if (time.isDefined())
			{
				line.append(";   ");
				line.append(time.dateAndTime(7));
			}

			return line.toString();
		}

		String fillFlowHeader(String parameter, String units)
		{
			StringBuilder line = new StringBuilder(Report.getSpaces(TABLE_INDENT));
			line.append(GFAI18n.getI18n("Gfa.Balanced.Average").getText());
			line.append(" ");
			line.append(parameter);
			line.append(" (");
			line.append(units);
			line.append(")");

			return line.toString();
		}

		String fillFlowLine(String label, double flow)
		{
			TableField labelField = new TableField(FLOW_LABEL_WIDTH);
			TableField flowField = new TableField(FLOW_VALUE_WIDTH);

			StringBuilder line = new StringBuilder(Report.getSpaces(FLOW_INDENT));
			line.append(labelField.putStringLeft(label));

			// Integer formatting rounds the flow to a whole number with locale grouping, so
			// 12345.6 becomes 12,346 in an English locale.
			NumberFormat flowFormat = NumberFormat.getIntegerInstance();
			line.append(flowField.putStringRight(flowFormat.format(flow)));

			return line.toString();
		}

		String fillFlowLine(String label, double flow, double error)
		{
			// Reuses the two-argument form, then appends the error as a percentage with exactly
			// two decimals, so 0.0123 becomes 1.23%, followed by the localized error word.
			StringBuilder line = new StringBuilder(fillFlowLine(label, flow));
			line.append("   ");

			NumberFormat errFormat = NumberFormat.getPercentInstance();
			errFormat.setMinimumFractionDigits(2);
			errFormat.setMaximumFractionDigits(2);
			line.append(errFormat.format(error));
			line.append(" ");
			line.append(GFAI18n.getI18n("Gfa.Balanced.Error").getText());

			return line.toString();
		}

		String fillRatioLine(double ratio)
		{
			StringBuilder line = new StringBuilder(Report.getSpaces(TABLE_INDENT));
			line.append(GFAI18n.getI18n("Gfa.Balanced.FinalBaseRatio").getText());
			line.append(" ");

			NumberFormat ratioFormat = NumberFormat.getInstance();
			// Up to five fraction digits with trailing zeros dropped: 1.2625 prints as 1.2625 and
			// 1.234567 as 1.23457.
			ratioFormat.setMaximumFractionDigits(5);
			line.append(ratioFormat.format(ratio));

			return line.toString();
		}

	}

	/**
	 * The width fields must stay declared before the TableFields and the total width that read
	 * them, because instance initializers run in textual order.
	 */
	class PairedValueTable
	{
		private int _leftWidth = 13;
		private int _rightWidth = 13;
		TableField _leftField = new TableField(_leftWidth);
		TableField _rightField = new TableField(_rightWidth);
		/**
		 * 13 + 13 + 7 = 33, where the seven are the three bars and four padding spaces. A row is
		 * '| ' + 13 + ' | ' + 13 + ' |', and the divided line is '|' + 15 dashes + '|' + 15 dashes
		 * + '|', so both come to 33 characters.
		 */
		private int _tableWidth = _leftWidth + _rightWidth + 7;	// include space for the column separators

		String topLine()
		{
			return Report.getDashes(_tableWidth);
		}

		String dividedLine()
		{
			StringBuilder line = new StringBuilder(_tableWidth);
			line.append('|').append(Report.getDashes(_leftWidth + 2));
			line.append('|').append(Report.getDashes(_rightWidth + 2)).append('|');

			return line.toString();
		}

		String fillHeader(String frequency, String value)
		{
			StringBuilder line = new StringBuilder(_tableWidth);
			line.append("| ");
			line.append(_leftField.putStringCenter(frequency)).append(" | ");
			line.append(_rightField.putStringCenter(value)).append(" |");

			return line.toString();
		}

		String fillLine(String percent, String value)
		{
			StringBuilder line = new StringBuilder(_tableWidth);
			line.append("| ");
			line.append(_leftField.putStringRight(percent)).append(" | ");
			line.append(_rightField.putStringRight(value)).append(" |");

			return line.toString();
		}

		int determineColumnWidth(int headerLength, double[] values, int precision)
		{
			int width = headerLength;

			for (int i = 0; i < values.length; i++)
			{
				double x = Math.abs(values[i]);
				if (x > 0.0)
				{
					// Width is the integer part of log10 plus precision plus two: 12345.6 with
					// precision 2 gives 4 + 2 + 2 = 8. Zero values are skipped because log10 of
					// zero is not finite, and the header length sets the minimum width.
					int nc = (int)Math.log10(x) + precision + 2;		// Add some space to the right of the decimal point.
					width = Math.max(width, nc);
				}
			}

			return width;
		}
	}
}
