package hec2.gfa.model;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared part of the plain text reports that open with a centred title and analysis time and
 * echo the files of the input.
 */
abstract class TitledReport extends Report
{
	/** Key of the report's title in the GFA bundle. */
	private final String _titleKey;

	TitledReport(ReportFormat format, String titleKey)
	{
		super(format);
		_titleKey = titleKey;
	}

	/**
	 * Writes the heading line, the title and the centred analysis time.
	 *
	 * @param analysisTime the time (in milliseconds) of this analysis
	 */
	@Override
	protected void writeHeading(long analysisTime) throws GfaException
	{
		PrintWriter report = getReportWriter();

		String line = GFAI18n.getI18n("Gfa.Heading.Line").getText();
		report.println(line);

		String title = GFAI18n.getI18n(_titleKey).getText();
		int spaces = Math.max(0, (line.length() - title.length()) / 2);
		report.println(getSpaces(spaces) + title);

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy   hh:mm a");
		String date = dateFormat.format(new Date(analysisTime));
		spaces = Math.max(0, (line.length() - date.length()) / 2);
		report.println(getSpaces(spaces) + date);

		report.println(line);
		report.println();
	}

	/**
	 * Writes the output DSS file, then the study folder (when there is one) and the report and
	 * result files, each group followed by a blank line.
	 */
	static void writeFiles(PrintWriter report, String outputDssFileName, String projectPath, String reportFileName,
			String resultFileName)
	{
		report.println(GFAI18n.getI18n("Gfa.Output.DSSFilename").getText() + " " + outputDssFileName);
		report.println();
		if (projectPath != null && projectPath.length() > 0)
		{
			report.println(GFAI18n.getI18n("Gfa.Input.ProjectPath").getText() + " " + projectPath);
		}
		report.println(GFAI18n.getI18n("Gfa.Input.ReportFileName").getText() + " " + reportFileName);
		report.println(GFAI18n.getI18n("Gfa.Input.ResultFileName").getText() + " " + resultFileName);
		report.println();
	}
}
