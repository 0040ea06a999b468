/*
 * Writes a plain-text summary report for a list of general frequency analyses into the current
 * project's results directory. Each of its three fixed-width tables has one row per analysis:
 * sample statistics, sample frequency curve ordinates read from DSS paired data, and user
 * statistics with their user frequency curve ordinates. The constructor does everything in order:
 * init scans names and caches non-null results, generateReport opens the file and writes the
 * tables, and cleanup drops the cached results and display. Table 2 builds the shared descending
 * frequency list and the ordinate precision that Table 3 reuses, so Table 2 must be written first.
 */
package hec2.ssp.reports;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.data.Parameter;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.doubleArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;

import hec2.gfa.model.DataSet;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.UserStatistics;
import hec2.gfa.model.analysis.FrequencyCurveAnalysisResult;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.ssp.model.Data;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.util.SSPUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rma.text.PrintfFormat;
import rma.util.RMAIO;

public class GeneralFrequencySummaryReport
{
	/**
	 * Analyses in the order their rows appear in every table; the constructor stores the given
	 * list reference itself.
	 */
	private List<GeneralFrequencyAnalysis> _analysisList;
	/**
	 * Display settings fetched in generateReport and asked for decimal precision by each table, so
	 * it must be set before any write method runs; cleanup clears it.
	 */
	private ResultsDisplay _resultsDisplay;
	/**
	 * Longest analysis name found by init, used as the width of the name column and its header
	 * cells; it starts at zero and stays zero for an empty list.
	 */
	private int _aNameLen;
	/**
	 * Longest data set name found by init; analyses without a data set do not count toward it.
	 */
	private int _dNameLen;
	/**
	 * Printf pattern built in init that left-justifies, pads and truncates a name to the column
	 * width and adds one trailing space, e.g. width 8 gives "%-8.8s ".
	 */
	private String _anameFormat;
	private String _dnameFormat;
	/**
	 * Holds only analyses whose getResults was non-null during init; Tables 1 and 2 look rows up
	 * here, and cleanup clears it.
	 */
	private Map<GeneralFrequencyAnalysis, FrequencyCurveAnalysisResult> _resultsMap = new HashMap<>();
	private RmaFile _file;
	/**
	 * Decimal places for curve ordinates, taken from the first sample curve read in Table 2 and
	 * reused for Table 3 values; it stays 0 when no curve is read.
	 */
	private int _precision;
	/**
	 * Distinct values compared by Double equality and sorted descending in Table 2; Table 3 places
	 * its columns by index into this list, so its order and contents must stay fixed between the
	 * two tables.
	 */
	private List<Double> _frequencies = new ArrayList<>();	// sample frequency curve frequencies
	/**
	 * Header line of frequency labels, each padded to its column width; Table 2 sets it and Table
	 * 3 rebuilds it with its own widths.
	 */
	private String _freqBuf;

	/**
	 * Generates the summary report file.
	 * 
	 * @param gfaList      list of GeneralFrequencyAnalysis objects to use in generating the report
	 */
    public GeneralFrequencySummaryReport(List<GeneralFrequencyAnalysis> gfaList)
    {
    	_analysisList = gfaList;
		init();
		generateReport();
		cleanup();
    }
    
	/**
	 * One pass over the analyses finds both maximum name lengths and caches results; an analysis
	 * with null results is only logged, so it still gets rows with names but no values.
	 */
	private void init()
	{ 
        // create the list of results objects, find the length of the longest
        // analysis and find the longest data name
		GeneralFrequencyAnalysis analysis;
		FrequencyCurveAnalysisResult results;
		Data data;
		for (int i = 0; i < _analysisList.size(); i++)
		{
			analysis = _analysisList.get(i);
			if (analysis.getName().length() > _aNameLen)
			{
				_aNameLen = analysis.getName().length();
			}
			data = analysis.getDataSet();
			if (data!= null && data.getName().length() > _dNameLen)
			{
				_dNameLen = data.getName().length();
			}
			results = analysis.getResults();
			if (results == null)
			{
				System.out.println("generateReport:no output XML file for " + analysis.getName());
			}
			else
			{
				_resultsMap.put(analysis, results);
			}
		}
		// E.g. a longest name of 12 characters gives "%-12.12s ", so every name fills exactly 12
		// characters plus one space.
		_anameFormat = "%-"+_aNameLen+"."+_aNameLen+"s ";
		_dnameFormat = "%-"+_dNameLen+"."+_dNameLen+"s ";
	}
	
	/**
	 * Only the results cache and display are released; _frequencies, _precision and _file are
	 * kept, so getReportFile still works after construction.
	 */
	private void cleanup()
	{
		_resultsMap.clear();
		_resultsDisplay = null;
	}
	
	/**
	 * Does the work to generate the report
	 */
	protected void generateReport()
	{
		// The report path is GeneralFrequencyResults/GeneralFrequencySummary.rpt under the project
		// directory, found through the browser frame, so a project must be open.
		Project proj = Browser.getBrowserFrame().getCurrentProject();
		String dir = proj.getProjectDirectory().concat(RmaFile.separator).concat("GeneralFrequencyResults").concat(RmaFile.separator).concat("GeneralFrequencySummary.rpt");
		_file = FileManagerImpl.getFileManager().getFile(dir);
		// try-with-resources closes the writer on every path; an IOException from any table is
		// only logged, leaving whatever was already written in the file.
		try (BufferedWriter writer = _file.getBufferedWriter();)
		{
			// Fetched before the tables because every write method asks it for precision.
			_resultsDisplay = ResultsDisplay.getInstance();
			writer.write("-------------------------------");
			writer.newLine();
			writer.write("General Frequency Summary Report");
			writer.newLine();
			writer.write(new Date().toString());
			writer.newLine();
			writer.write("-------------------------------");
			writer.newLine();
			writer.newLine();
			writer.newLine();
			// Table order matters: writeFreqCurveSummaryTable fills _frequencies and _precision,
			// which writeUserStatsSummaryTable reads; the blank lines only separate the tables.
			writeStatsSummaryTable(writer);
			writer.newLine();
			writer.newLine();
			writer.newLine();
			writer.newLine();
			writeFreqCurveSummaryTable(writer);
			writer.newLine();
			writer.newLine();
			writer.newLine();
			writer.newLine();
			writeUserStatsSummaryTable(writer);
		}
		catch (IOException ioe)
		{
			System.out.println("generateReport:IOException " + ioe);
		}
	}
	
	/**
	 * Writes one row per analysis with the sample statistics from the cached results, formatted
	 * with the precision the display gives for parameter id -1.
	 */
	protected void writeStatsSummaryTable(BufferedWriter writer) throws IOException
	{
		GeneralFrequencyAnalysis analysis;
		FrequencyCurveAnalysisResult results;
		Data data;
		String s;
		String dataName;
		
		// write the stats summary table
		int paramId = -1;
		int precision = _resultsDisplay.getPrecisionForParam(paramId);
		writer.write("Table 1 Summary of Statistics");
		writer.newLine();
		// Divider width sums six statistic columns of precision digits, fixed widths for
		// separators and count columns, and both name columns; e.g. precision 2 with names of 10
		// and 8 gives 12 + 68 + 18 = 98.
		int len = precision * 6 + 42 + 26 + _aNameLen + _dNameLen;
		System.out.println("writeStatsSummaryReport:len=" + len);
		// Padding "-" to len with spaces and then turning those spaces into dashes gives a line of
		// len dashes.
		String divider = RMAIO.leftJustify(len, "-").toString().replace(' ', '-');
		writer.write(divider);
		writer.newLine();
		// write line 1 of header
		writer.write(RMAIO.rightJustify2(_aNameLen, "Analysis").toString());
		writer.write("  ");
		writer.write(RMAIO.rightJustify2(_dNameLen, "Data").toString());
		writer.write("  ");
		// len now becomes the combined width of the Mean and Std header cells, so "Dev" on the
		// second header line fills the same span and Stn, Rgnl, Wght and Adpt start where the four
		// cells after Std start.
		s = RMAIO.leftJustify(precision + 4, "Mean").toString();
		len = s.length();
		writer.write(s);
		s = RMAIO.leftJustify(precision + 6, " Std").toString();
		len += s.length();
		writer.write(s);
		writer.write(RMAIO.leftJustify(precision + 6, "....").toString());
		// The dot-filled cells around "Skew" span the four skew columns named on the next header
		// line.
		writer.write(RMAIO.leftJustify(precision + 6, "Skew").toString().replace(' ', '.'));
		writer.write(RMAIO.leftJustify(precision + 6, "....").toString().replace(' ', '.'));
		writer.write(RMAIO.leftJustify(precision + 6, "....").toString().replace(' ', '.'));
		writer.write(" Hist Outlier Zero/ Syst  Hist");
		writer.newLine();
		// write line 2 of header
		writer.write(RMAIO.rightJustify2(_aNameLen, "Name").toString());
		writer.write("  ");
		writer.write(RMAIO.rightJustify2(_dNameLen, "Name").toString());
		writer.write("  ");
		writer.write(RMAIO.leftJustify(len, "Dev").toString());
		writer.write(RMAIO.leftJustify(precision + 6, " Stn").toString());
		writer.write(RMAIO.leftJustify(precision + 6, "Rgnl").toString());
		writer.write(RMAIO.leftJustify(precision + 6, "Wght").toString());
		writer.write(RMAIO.leftJustify(precision + 6, "Adpt").toString());
		writer.write(" Evnt  Hi  Lo");
		writer.write(" Msng  Evnt  Perd");
		writer.newLine();
		writer.write(divider);
		writer.newLine();
		for (int i = 0; i < _analysisList.size(); i++)
		{
			analysis = _analysisList.get(i);
			// The name format already ends with a space, so this extra space makes the two-space
			// gap the header uses.
			writer.write(new PrintfFormat(_anameFormat).sprintf(analysis.getName()));
			writer.write(" ");
			data = analysis.getDataSet();
			// Without a data set the row holds only the analysis name; without cached results it
			// also holds the data name but no values.
			if (data != null)
			{
				dataName = data.getName();
				writer.write(new PrintfFormat(_dnameFormat).sprintf(dataName));
				writer.write(" ");
				results = _resultsMap.get(analysis);
				if (results == null)
				{
					writer.newLine();
				}
				else
				{
					// Any exception while reading statistics ends the row early and is logged, so
					// one bad analysis does not stop the table.
					try
					{
						SampleStatistics stats = results.getSampleStatistics();
						s = SummaryReportUtils.formatDoubleValues(precision, stats.getMean());
						// Each statistic is padded to precision+5 and followed by a space, so it
						// takes precision+6 characters like the skew header cells.
						writer.write(RMAIO.leftJustify(precision + 5, s).toString());
						writer.write(" ");
						s = SummaryReportUtils.formatDoubleValues(precision, stats.getStandardDeviation());
						writer.write(RMAIO.leftJustify(precision + 5, s).toString());
						writer.write(" ");
						s = SummaryReportUtils.formatDoubleValues(precision, stats.getStationSkew());
						writer.write(RMAIO.leftJustify(precision + 5, s).toString());
						writer.write(" ");
						s = SummaryReportUtils.formatDoubleValues(precision, stats.getRegionalSkew());
						writer.write(RMAIO.leftJustify(precision + 5, s).toString());
						writer.write(" ");
						s = SummaryReportUtils.formatDoubleValues(precision, stats.getWeightedSkew());
						writer.write(RMAIO.leftJustify(precision + 5, s).toString());
						writer.write(" ");
						s = SummaryReportUtils.formatDoubleValues(precision, stats.getAdoptedSkew());
						writer.write(RMAIO.leftJustify(precision + 5, s).toString());
						writer.write(" ");
						// Counts go through the same formatter and precision as the statistics,
						// padded to 4, 3, 3, 4 and 5 characters in turn.
						s = SummaryReportUtils.formatDoubleValues(precision, stats.getNumberHistoricEvents());
						writer.write(RMAIO.leftJustify(4, s).toString());
						writer.write(" ");
						s = SummaryReportUtils.formatDoubleValues(precision, stats.getNumberHighOutliers());
						writer.write(RMAIO.leftJustify(3, s).toString());
						writer.write(" ");
						s = SummaryReportUtils.formatDoubleValues(precision, stats.getNumberLowOutliers());
						writer.write(RMAIO.leftJustify(3, s).toString());
						writer.write(" ");
						s = SummaryReportUtils.formatDoubleValues(precision, stats.getNumberZero());
						writer.write(RMAIO.leftJustify(4, s).toString());
						writer.write(" ");
						s = SummaryReportUtils.formatDoubleValues(precision, stats.getNumberSystematicEvents());
						writer.write(RMAIO.leftJustify(5, s).toString());
						writer.write(" ");
						// The historic period cell is written only when the period is zero or
						// more; for -1 or below the row ends after the systematic count.
						if (stats.getHistoricPeriod() > -1)
						{
							s = SummaryReportUtils.formatDoubleValues(precision, stats.getHistoricPeriod());
							writer.write(RMAIO.leftJustify(5, s).toString());
						}
						writer.newLine();
					}
					catch (Exception e)
					{
						writer.newLine();
						System.out.println("Exception getting stats for " + analysis.getName() + " Error:" + e);
					}
				}
			}
			else
			{
				dataName = "N/A";
				writer.newLine();
			}
		}
	}
	
	/**
	 * Reads each analysis's sample frequency curve from DSS, makes one column per distinct
	 * frequency across all curves, and writes each curve's first ordinate row into the matching
	 * columns, with blanks where a curve lacks a frequency.
	 */
	protected void writeFreqCurveSummaryTable(BufferedWriter writer) throws IOException
	{
		GeneralFrequencyAnalysis analysis;
		Data data;
		FrequencyCurveAnalysisResult results;
		String s;
		String dataName;
		DataSet dataset;
		
		DSSIdentifier dssId = new DSSIdentifier();
		Map<GeneralFrequencyAnalysis, DSSPairedDataContainer> pdcMap = new HashMap<>();		// store the pdcs for each analysis
		boolean first = true;		// 1st good DSS container
		// 1st pass collects the pdcs and the overall list of frequencies to list
		
		for (int i = 0; i < _analysisList.size(); i++)
		{
			analysis = _analysisList.get(i);
			results = _resultsMap.get(analysis);
			// Only analyses cached by init are read; any exception for one is logged with its
			// stack trace and that analysis later gets a row with names only.
			if (results != null)
			{
				try
				{
					dataset = results.getDataSet();
					String dssFile = dataset.getDssFileName();
					FrequencyCurve computedCurve = dataset.getSampleFrequencyCurve();
					if (computedCurve != null)
					{
						String dssPath = computedCurve.getPathname();
						dssId = new DSSIdentifier(dssFile, dssPath);
						// xdata holds the frequencies and ydata the ordinate rows; only the first
						// ydata row is used below.
						DSSPairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPDContainer(dssId);
						if (pdc != null)
						{
							pdcMap.put(analysis, pdc);
							doubleArrayContainer xdata = pdc.xdata;
							for (int x = 0; x < xdata.length; x++)
							{
								Double freq = new Double(xdata.array[x]);		// frequency
								// contains compares with Double.equals, so frequencies merge only
								// when exactly equal; 0.01 and 0.0100001 would become two columns.
								if (!_frequencies.contains(freq))
								{
									_frequencies.add(freq);
								}
							}
							// The first container read decides the ordinate precision used for
							// both Table 2 and Table 3 values.
							if (first)
							{
								DSSPathname pathname = new DSSPathname(pdc.getDSSPath());
								// The C part names the parameter; text up to and including the
								// first "-" is dropped and the rest lower-cased before building a
								// Parameter, whose id selects the display precision.
								String param = pathname.cPart();
								int idx = param.indexOf("-");
								if (idx > -1)
								{
									param = param.substring(idx + 1);
								}
								param = param.toLowerCase();
								Parameter yparam = new Parameter(param);
								int paramId = Parameter.PARAMID_FLOW;
								if (yparam != null)
								{
									paramId = yparam.getParameterId();
								}
								_precision = _resultsDisplay.getPrecisionForParam(paramId);
								first = false;
							}
						}		
					}
				}
				catch(Exception e)
				{
					System.out.println("writeFreqCurveSummaryTable:Exception getting FreqCurve for " + analysis + " Exception:" + e);
					e.printStackTrace();
				}
			}
		}

		// determine appropriate widths for each column to index their values with
		List<Integer> colWidths = new ArrayList<>(Collections.nCopies(_frequencies.size(), 0));
		// colWidths, built just above, has one zero slot per frequency, and only its size matters,
		// so creating it before this sort is fine. Sorting and then reversing leaves the
		// frequencies in descending order, so the leftmost column holds the largest.
		Collections.sort(_frequencies);
		Collections.reverse(_frequencies);
		for (int i = 0; i < _analysisList.size(); i++)
		{
			int currPlace = 0;
			analysis = _analysisList.get(i);
			DSSPairedDataContainer pdc = pdcMap.get(analysis);
			if (pdc == null ||        pdc.ydata == null || pdc.ydata.size() == 0)
				continue;
			doubleArrayContainer yDataRow = (doubleArrayContainer)pdc.ydata.get(0);
			doubleArrayContainer xdata = pdc.xdata;
			// Only each value's index into the sorted list is used here, so the walk order does
			// not change the widths.
			for (int x = xdata.length - 1; x >= 0; x--)
			{
				Double freq = new Double(xdata.array[x]);		// frequency
				int idx = _frequencies.indexOf(freq);
				if (idx != -1)		// only want values that are in the _frequencies list
				{
					freq = new Double(yDataRow.array[x]);
					s = SummaryReportUtils.formatDoubleValues(_precision, freq);
					// A column's width is its formatted value plus two spaces; each analysis
					// widens the entry at its frequency's index to the maximum.
					s = RMAIO.leftJustify(s.length() + 2, s).toString();
					// E.g. an ordinate formatted as "1234.56" has 7 characters, giving width 9; a
					// column keeps the widest value over all analyses.
					colWidths.set(idx, Math.max(colWidths.get(idx), s.length()));
				}
			}
			System.out.println("writeFreqCurveSummaryTable:column widths=" + colWidths);
		}

		// frequency curve summary table
		StringBuilder buf = new StringBuilder();
		// line 1
		for (int i = 0; i < _frequencies.size(); i++)
		{
			Double freq = _frequencies.get(i);
			// Each label uses the precision SSPUtils.findPrecision picks for that frequency, and
			// the joined labels give the span the title is centred over.
			int freqPrecision = SSPUtils.findPrecision(freq);
			s = RMAIO.setPrecision2(freq, freqPrecision);
			buf.append(RMAIO.leftJustify(colWidths.get(i), s).toString());
		}
		_freqBuf = buf.toString();		// assumes always the same for each record
		// line 2
		String pceStr = "Percent Chance Exceedance";
		pceStr = RMAIO.center(buf.length(), pceStr, '-').toString();
		writer.write("Table 2 Summary of Frequency Curve Ordinates");   // header1
		writer.newLine();
		StringBuilder headerbuf = new StringBuilder();
		headerbuf.append(RMAIO.rightJustify2(_aNameLen, "Analysis").toString());		// header 2
		headerbuf.append("  ");
		headerbuf.append(RMAIO.rightJustify2(_dNameLen, "Data").toString());
		headerbuf.append("       ");
		headerbuf.append(pceStr);
		// A run of dashes as long as the first header line, written above and below the headings.
		String dashes = RMAIO.rightJustify2(headerbuf.length(), "-").toString();
		dashes = dashes.replace(' ', '-');
		writer.write(dashes);			// dashes under header2
		writer.newLine();
		writer.write(headerbuf.toString());		// line 1 of 2 for the frequency curve summary header
		writer.newLine();
		writer.write(RMAIO.rightJustify2(_aNameLen, "Name").toString());
		writer.write("  ");
		writer.write(RMAIO.rightJustify2(_dNameLen, "Name").toString());
		writer.write("     ");
		writer.write(_freqBuf);
		writer.newLine();
		writer.write(dashes);			// dashes under PCE
		writer.newLine();
		int numFreqs = _frequencies.size();
		// Rows repeat Table 1's name columns; an analysis without a data set or without a
		// container with ordinates gets only its names.
		for (int i = 0; i < _analysisList.size(); i++)
		{
			int currPlace = 0;
			analysis = _analysisList.get(i);
			writer.write(new PrintfFormat(_anameFormat).sprintf(analysis.getName()));
			writer.write(" ");
			data = analysis.getDataSet();
			if (data != null)
			{
				dataName = data.getName();
				writer.write(new PrintfFormat(_dnameFormat).sprintf(dataName));
				writer.write(" ");
				DSSPairedDataContainer pdc = pdcMap.get(analysis);
				if (pdc == null ||        pdc.ydata == null || pdc.ydata.size() == 0)
				{
					writer.newLine();
					continue;
				}
				writer.write("    ");
				doubleArrayContainer yDataRow = (doubleArrayContainer)pdc.ydata.get(0);
				doubleArrayContainer xdata = pdc.xdata;
				int colIdx = 0;
				// currPlace is the next column not yet written; each found frequency first pads
				// the skipped columns between currPlace and its index, then writes its value. E.g.
				// with columns 99, 50, 10, 1 and a curve holding 50 and 1, column 0 is padded, 50
				// is written, column 2 is padded, then 1 is written. Padding only moves forward,
				// so values line up only when this walk visits frequencies in descending order.
				for (int x = xdata.length - 1; x >= 0; x--)
				{
					Double freq = new Double(xdata.array[x]);		// frequency
					int idx = _frequencies.indexOf(freq);
					if (idx != -1)		// only want values that are in the _frequencies list
					{
						freq = new Double(yDataRow.array[x]);
						int diff = idx - currPlace;
						if (diff > 0)
						{
							// Each skipped frequency is padded with blanks of its own column width.
							for (int c = currPlace; c < idx; c++)
							{
								writer.write(RMAIO.leftJustify(colWidths.get(c), " ").toString());		// insert blanks, where there isn't a column for a value
							}
						}
						int colWidth = colWidths.get(idx);
						s = SummaryReportUtils.formatDoubleValues(_precision, freq);
						// The column width is at least the value's length plus two from the width
						// pass, so values stay separated.
						s = RMAIO.leftJustify(colWidth, s).toString();
						writer.write(s);
						currPlace = idx + 1;
					}
				}
				writer.newLine();
			}
			else
			{
				dataName = "N/A";
				writer.newLine();
			}
		}
	}

	/**
	 * For each analysis writes the user-entered mean, standard deviation, skew and years, then the
	 * user statistics curve ordinates placed in the frequency columns found by Table 2.
	 */
	protected void writeUserStatsSummaryTable(BufferedWriter writer) throws IOException
	{
		String s;
		String dataName;
		Data data;
		FrequencyAnalysisInput input;
		GeneralFrequencyAnalysis analysis;
		StringBuilder buf = new StringBuilder();
		DSSPairedDataContainer fcUserStats;
		Map<GeneralFrequencyAnalysis, DSSPairedDataContainer> pdcMap = new HashMap<>();		// store the pdcs for each analysis
		// Statistics use the precision for parameter id -1, as in Table 1, while curve ordinates
		// use _precision from Table 2.
		int paramId = -1;
		int statsPrecision = _resultsDisplay.getPrecisionForParam(paramId);
		List<Integer> colWidths = new ArrayList<>();
		fcUserStats = null;

		for (int i = 0; i < _analysisList.size(); i++)
		{
			analysis = _analysisList.get(i);
			// Results come straight from the analysis rather than the cache; each analysis lacking
			// results or a data set writes an empty line here, which lands before the table title.
			FrequencyCurveAnalysisResult results = analysis.getResults();
			if (results == null)
			{
				writer.newLine();
			}
			else
			{
				DataSet dataset = results.getDataSet();
				if (dataset == null)
				{
					writer.newLine();
				}
				else
				{
					data = analysis.getDataSet();
					// Only analyses with a user statistics curve get a container; the others later
					// show their statistics with no ordinates.
					FrequencyCurve userCurve = dataset.getUserStatsFrequencyCurve();
					if (userCurve != null)
					{
						String dssFile = dataset.getDssFileName();
						DSSIdentifier dssId = new DSSIdentifier(dssFile, userCurve.getPathname());
						fcUserStats = DssFileManagerImpl.getDssFileManager().readPDContainer(dssId);
						if (fcUserStats != null)
						{
							pdcMap.put(analysis, fcUserStats);
						}
					}
				}
			}
		}

		// determine appropriate widths for each column to index their values with
		for (int i = 0; i < _analysisList.size(); i++)
		{
			int currPlace = 0;
			analysis = _analysisList.get(i);
			fcUserStats = pdcMap.get(analysis);
			if (fcUserStats == null ||        fcUserStats.ydata == null || fcUserStats.ydata.size() == 0)
				continue;
			doubleArrayContainer yDataRow = (doubleArrayContainer)fcUserStats.ydata.get(0);		// 1st data row
			doubleArrayContainer xdata = fcUserStats.xdata;
			for (int x = xdata.length - 1; x >= 0; x--)
			{
				Double freq = new Double(xdata.array[x]);		// frequency
				// User curve frequencies that Table 2 did not list are skipped, so this table
				// shows only the sample curve frequencies.
				int idx = _frequencies.indexOf(freq);
				if (idx != -1)		// only want values that are in the _frequencies list
				{
					freq = new Double(yDataRow.array[x]);
					// Width comes from a "%.<_precision>f " format with its trailing space, plus
					// two; e.g. _precision 2 and 1234.5 give "1234.50 ", 8 characters, so width
					// 10.
					s = new PrintfFormat("%." + _precision + "f ").sprintf(freq.doubleValue());
					s = RMAIO.leftJustify(s.length() + 2, s).toString();
					// Each analysis widens the column at the frequency's index, growing the list
					// when that index is past the end, as the header and rows read it by index.
					while (idx >= colWidths.size())
					{
						colWidths.add(0);
					}
					colWidths.set(idx, Math.max(colWidths.get(idx), s.length()));
				}
			}
			System.out.println("writeUserStatsSummaryTable:column widths=" + colWidths);
		}
		// With no user curves every column gets width 10; the loop after pads any shorter list the
		// same way, so every index into _frequencies is in range below.
		if (colWidths.size() == 0)
		{
			for (int i = 0; i < _frequencies.size(); i++)
			{
				colWidths.add(10);
			}
		}
		// could be there are no values because user stats were not used and no user curve was computed
		while (colWidths.size() < _frequencies.size())
		{
			colWidths.add(10);
		}

		// calculate the string to print of frequencies
		for (int i = 0; i < _frequencies.size(); i++)
		{
			Double freq = _frequencies.get(i);
			// Labels below 1 get one decimal place and others none, unlike Table 2's per-value
			// precision, so the two headers can read differently.
			if (freq < 1.)
			{
				s = RMAIO.setPrecision2(freq, 1);
			}
			else
			{
				s = RMAIO.setPrecision2(freq, 0);
			}
			buf.append(RMAIO.leftJustify(colWidths.get(i), s).toString());
		}
		_freqBuf = buf.toString();		// assumes always the same for each record
		buf.setLength(0);
		String pceStr = "Percent Chance Exceedance";
		pceStr = RMAIO.center(_freqBuf.length(), pceStr, '-').toString();
		writer.write("Table 3 Summary of User Statistics and Frequency Curve Ordinates");
		writer.newLine();
		// line 1 of header
		buf.append(RMAIO.rightJustify2(_aNameLen, "Analysis").toString());
		buf.append("  ");
		buf.append(RMAIO.rightJustify2(_dNameLen, "Data").toString());
		buf.append("      ");
		int len = 0;
		// These four header cells fix meanLen, stdLen, adptLen and yearsLen, the widths each row
		// pads its values or blanks to; e.g. statsPrecision 2 gives 6, 8, 8 and 9.
		s = RMAIO.leftJustify(statsPrecision + 4, "Mean").toString();
		len = s.length();
		int meanLen = s.length();
		buf.append(s);
		s = RMAIO.leftJustify(statsPrecision + 6, " Std").toString();
		len += s.length();
		int stdLen = s.length();
		buf.append(s);
		s = RMAIO.leftJustify(statsPrecision + 6, "Adpt").toString();
		len += s.length();
		int adptLen = s.length();
		buf.append(s);
		s = RMAIO.leftJustify(statsPrecision + 7, "Years").toString();
		len += s.length();
		int yearsLen = s.length();
		buf.append(s);
		// Length of the first header line up to the statistics, used to size the blank run that
		// moves the frequency labels on the third header line toward the frequency columns.
		int lenWoPceStr = buf.length();
		buf.append("  ");
		buf.append(pceStr);
		String dashes = RMAIO.rightJustify2(buf.length(), "-").toString();		// line 2 of header
		dashes = dashes.replace(' ', '-');
		writer.write(dashes);
		writer.newLine();
		writer.write(buf.toString());
		writer.newLine();
		// line3 of header
		writer.write(RMAIO.rightJustify2(_aNameLen, "Name").toString());			// analysis name
		writer.write("  ");
		writer.write(RMAIO.rightJustify2(_dNameLen, "Name").toString());			// data name
		writer.write("   ");
		// Taking away the name widths and separators leaves the width of the statistics headings
		// and their leading gap.
		lenWoPceStr -= (_aNameLen + _dNameLen + 5);	// 2 spaces between analysis name and data; 3 spaces between data name and mean
		writer.write(RMAIO.leftJustify(lenWoPceStr, " ").toString());
		writer.write(_freqBuf.toString());
		writer.newLine();
		writer.write(dashes);
		writer.newLine();
		// line 4+ has stats data
		for (int i = 0; i < _analysisList.size(); i++)
		{
			analysis = _analysisList.get(i);
			writer.write(new PrintfFormat(_anameFormat).sprintf(analysis.getName()));
			writer.write(" ");
			data = analysis.getDataSet();
			if (data != null)
			{
				dataName = data.getName();
				writer.write(new PrintfFormat(_dnameFormat).sprintf(dataName));
				input = analysis.getFrequencyAnalysisInput();
				// A row needs an input, user statistics, results and a data set; if any is missing
				// the row ends after the data name.
				if (input == null)
				{
					writer.newLine();
					continue;
				}
				UserStatistics stats = input.getUserStatistics();
				if (stats == null)
				{
					writer.newLine();
					continue;
				}
				FrequencyCurveAnalysisResult results = analysis.getResults();
				if (results == null)
				{
					writer.newLine();
					continue;
				}
				DataSet dataset = results.getDataSet();
				if (dataset == null)
				{
					writer.newLine();
					continue;
				}
				writer.write("     ");
				// An unused statistic is written as blanks of the same width, so the later columns
				// stay in place.
				if (stats.useMean())		// may not have a mean
				{
					s = SummaryReportUtils.formatDoubleValues(statsPrecision, stats.getMean());
					writer.write(RMAIO.leftJustify(meanLen, s).toString());
				}
				else
				{
					writer.write(RMAIO.leftJustify(meanLen, " ").toString());
				}
				writer.write(" ");
				if (stats.useStandardDeviation())		// may not have a standard deviation
				{
					s = SummaryReportUtils.formatDoubleValues(statsPrecision, stats.getStandardDeviation());
					writer.write(RMAIO.leftJustify(stdLen, s).toString());
				}
				else
				{
					writer.write(RMAIO.leftJustify(stdLen, " ").toString());
				}
				writer.write(" ");
				if (stats.useSkew())		// may not have a skew
				{
					// The user skew goes in the column headed Adpt.
					s = SummaryReportUtils.formatDoubleValues(statsPrecision, stats.getSkew());
					writer.write(RMAIO.leftJustify(adptLen, s).toString());
				}
				else
				{
					writer.write(RMAIO.leftJustify(adptLen, " ").toString());	// no skew
				}
				writer.write(" ");
				if (stats.useNumberYears())
				{
					s = SummaryReportUtils.formatDoubleValues(statsPrecision, stats.getNumberYears());
					writer.write(RMAIO.leftJustify(yearsLen, s).toString());
				}
				else
				{
					writer.write(RMAIO.leftJustify(yearsLen, " ").toString());
				}
				writer.write(" ");
				// The user curve is read from DSS again here rather than taken from the first
				// pass's map.
				String dssFile = dataset.getDssFileName();
				FrequencyCurve userCurve = dataset.getUserStatsFrequencyCurve();
				if (userCurve != null)
				{
					DSSIdentifier dssId = new DSSIdentifier(dssFile, userCurve.getPathname());
					fcUserStats = DssFileManagerImpl.getDssFileManager().readPDContainer(dssId);
				}
				else
				{
					fcUserStats = null;
				}
				if (fcUserStats != null)
				{
					doubleArrayContainer yDataRow = (doubleArrayContainer)fcUserStats.ydata.get(0);		// 1st data row
					doubleArrayContainer xdata = fcUserStats.xdata;
					// Same placement as Table 2: columns found by index into _frequencies, skipped
					// ones padded with blanks of their width, values formatted with _precision.
					int currPlace = 0;
					int colIdx = 0;
					for (int x = xdata.length - 1; x >= 0; x--)
					{
						Double freq = new Double(xdata.array[x]);		// frequency
						int idx = _frequencies.indexOf(freq);
						if (idx != -1)		// only want values that are in the _frequencies list
						{
							freq = new Double(yDataRow.array[x]);
							// write out a bunch of blanks if we have to; to get it to line up
							int diff = idx - currPlace;
							if (diff > 0)
							{
								// Same gap padding as Table 2, blanks of each skipped column's
								// width.
								for (int c = currPlace; c < idx; c++)
								{
									writer.write(RMAIO.leftJustify(colWidths.get(c), " ").toString());
								}
							}
							s = SummaryReportUtils.formatDoubleValues(_precision, freq);
							int colWidth = colWidths.get(idx);
							s = RMAIO.leftJustify(colWidth, s).toString();
							writer.write(s);
							currPlace = idx + 1;
						}
					}
				}
				writer.newLine();
			}
			else
			{
				dataName = "N/A";
				writer.newLine();
			}
		}
	}
	
	/**
	 * _file is assigned before writing starts, so this returns the report file even when an
	 * IOException stopped the writing.
	 */
	public RmaFile getReportFile()
	{
		return _file;
	}
}
