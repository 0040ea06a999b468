/*
 * Builds a plain text summary of a list of volume frequency analyses in three tables and writes it
 * to VolumeFrequencySummary.rpt in the current project's VolumeFrequencyAnalysisResults folder.
 * The constructor does all the work in a fixed order. init loads each analysis's duration results
 * from its XML file and sizes the name columns. generateReport then writes the statistics table,
 * the frequency curve ordinate table and the user statistics table, and cleanup drops the loaded
 * results. Table 2 fills the shared frequency list, column widths and frequency header line that
 * Table 3 reuses, so the tables must be written in that order.
 */
package hec2.ssp.reports;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.data.Parameter;
import hec.heclib.util.doubleArrayContainer;
import hec.io.DSSIdentifier;
import hec.io.DSSPairedDataContainer;

import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.VolumeDurationAnalysis;
import hec2.gfa.model.analysis.DurationAnalysisResult;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.ssp.model.Data;
import hec2.ssp.model.VolumeFrequencyAnalysis;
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
import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.RMASort;

/**
 * Generate a single summary report for a list of volume frequency analyses. This report is a simple text file that gives:
 * Table 1
 *  	Summary of Statistics
 *  			- gives sample statistics for each duration
 * Table 2 
 * 		Summary of Percent Chance Exceedance for each Duration 
 * Table 3	
 * 		Summary of User statistics and PCE for each Duration
 *
 */
public class VolumeFrequencySummaryReport {
	
	/**
	 * Analyses to report, in the order their rows appear in every table.
	 */
	private List<VolumeFrequencyAnalysis> _analysisList;
	/**
	 * Set when generateReport starts and nulled by cleanup. The table writers read the statistics
	 * precision from it, so they only work while a report is being generated.
	 */
	private ResultsDisplay _resultsDisplay;
	/**
	 * Longest analysis name found by init, used as the analysis column width; stays 0 until init
	 * runs.
	 */
	private int _aNameLen;
	/**
	 * Longest data set name found by init; analyses without a data set do not count toward it.
	 */
	private int _dNameLen;
	/**
	 * Printf patterns built in init that pad or truncate a name to exactly its column width and
	 * then add one space.
	 */
	private String _anameFormat, _dnameFormat;
	/**
	 * Holds only the analyses whose XML results loaded. An analysis missing from this map gets a
	 * row with names only in every table.
	 */
	private Map<VolumeFrequencyAnalysis, DurationAnalysisResult> _resultsMap = new HashMap<VolumeFrequencyAnalysis, DurationAnalysisResult>();
	/**
	 * Resolved in generateReport and kept after cleanup so callers can reach the report through
	 * getReportFile.
	 */
	private RmaFile _file;
	/**
	 * Display precision for volume, used for every curve ordinate in Tables 2 and 3.
	 */
	private int _precision;
	/**
	 * Distinct frequencies taken from the first duration curve of each analysis. Table 2 leaves
	 * them largest first, and both curve tables place each ordinate by its index in this list.
	 */
	private List<Double> _frequencies = new ArrayList<Double>();
	/**
	 * Header line of formatted frequencies, built by Table 2 and written again unchanged by Table
	 * 3.
	 */
	private String _freqBuf;
	/**
	 * Width of each frequency column, indexed the same way as _frequencies.
	 */
	private List<Integer> _colWidths = new ArrayList<Integer>();

    /**
     * The report is generated here. Once the constructor returns, the file has been written and
     * only getReportFile remains useful.
     */
    public VolumeFrequencySummaryReport(List<VolumeFrequencyAnalysis> gfaList)
    {
        _analysisList = gfaList;
        init();
        generateReport();
        // Releases the loaded results after writing but keeps the file reference.
        cleanup();
    } 
	
	
	/**
	 * Iterate through list of analyses and get some basic information that
	 * is used throughout the creation of the report
	 * Purpose is to:
	 * 		-Sets up column widths and precision
	 * 		-Gets list of analysis results and puts them in a map.
	 */
	private void init()
	{
		for (int i=0; i<_analysisList.size(); i++)
		{
			VolumeFrequencyAnalysis analysis =  _analysisList.get(i);
			// Track the longest names so the name columns of every row line up.
			if (analysis.getName().length()>_aNameLen)
				_aNameLen = analysis.getName().length();
			Data data = analysis.getDataSet();
			// A null data set is skipped here, and its rows later end after the analysis name.
			if (data != null && data.getName().length()>_dNameLen)
				_dNameLen = data.getName().length();
			VolumeDurationAnalysis vdanalysis = new VolumeDurationAnalysis();
			DurationAnalysisResult results = null;
			// A failure to read one analysis's results is logged and that analysis stays out of
			// the map, so the report still covers the others.
			try {
				results = vdanalysis.getResult(analysis.getXMLFilename());
			} catch (Exception e) {
				System.out.println("init: Exception " + e);
				e.printStackTrace();
				continue;
			}
			// A null result also leaves the analysis out of the map.
			if (results == null)
				System.out.println("generateReport:no output XML file for " + analysis.getName());
			else
				_resultsMap.put(analysis, results);
			
		}
		// Example: if the longest analysis name has 12 characters, the pattern is "%-12.12s ", so
		// "Upper" is followed by 7 padding spaces and one separator space.
		_anameFormat = "%-"+_aNameLen+"."+_aNameLen+"s ";
		_dnameFormat = "%-"+_dNameLen+"."+_dNameLen+"s ";
		// This volume precision only governs the curve ordinates; the statistics columns look up
		// their own precision in each table.
		_precision = ResultsDisplay.getInstance().getPrecisionForParam(Parameter.PARAMID_VOLUME);
		
	}

	private void cleanup()
	{
		_resultsMap.clear();
		_resultsDisplay = null;
	}
	
    protected void generateReport()
    {
        Project proj = Browser.getBrowserFrame().getCurrentProject();
        // The path is the project directory, a separator, "VolumeFrequencyAnalysisResults", a
        // separator and the report file name.
        String dir = proj.getProjectDirectory().concat(RmaFile.separator).concat("VolumeFrequencyAnalysisResults").concat(RmaFile.separator).concat("VolumeFrequencySummary.rpt");
        _file = FileManagerImpl.getFileManager().getFile(dir);
        // try-with-resources closes the writer even if a table fails. An IOException is only
        // printed, so the file may be left partly written.
        try (BufferedWriter writer = _file.getBufferedWriter()) {
            // Must be set before the table writers run, because they read precision through this
            // field.
            _resultsDisplay = ResultsDisplay.getInstance();
            writer.write("-------------------------------");
            writer.newLine();
            writer.write("Volume Frequency Summary Report");
            writer.newLine();
            writer.write((new Date()).toString());
            writer.newLine();
            writer.write("-------------------------------");
            writer.newLine();
            writer.newLine();
            writer.newLine();
            writeStatsSummaryTable(writer);
            writer.newLine();
            writer.newLine();
            writer.newLine();
            writer.newLine();
            // Must come after Table 1 output and before Table 3, because it fills _frequencies,
            // _colWidths and _freqBuf, which Table 3 reads.
            writeFreqCurveSummaryTable(writer);
            writer.newLine();
            writer.newLine();
            writer.newLine();
            writer.newLine();
            writeUserStatsSummaryTable(writer);
        } catch (IOException ioe) {
            System.out.println("generateReport:IOException " + ioe);
        }
    }

	/**
	 * The stats summary table lists the basic statistics (Mean, Std dev, skew) and event counts
	 * for each analysis and duration.
	 * 
	 * @param writer BufferedWriter for report
	 * @throws IOException if an error happens
	 */
	protected void writeStatsSummaryTable(BufferedWriter writer) throws IOException
	{
		int paramId = -1;
		// The statistics columns use whatever precision the display returns for id -1.
		int precision =  _resultsDisplay.getPrecisionForParam(paramId);
		writer.write("Table 1" + " " + "Summary of Statistics");
		writer.newLine();
		// The divider width adds six statistic columns of precision each, fixed allowances for
		// spacing and counts, and both name widths. Example: precision 2 and name widths 10 and 8
		// give 12+42+26+10+8+10 = 108 dashes.
		int len = (precision*6) + (6*7) + 26 + _aNameLen + _dNameLen + 6+4;  
		System.out.println("writeStatsSummaryReport:len=" + len);
		// Padding "-" with spaces to len and then replacing the spaces yields a solid line of len
		// dashes.
		String divider = RMAIO.leftJustify(len, "-").toString().replace(' ', '-');
		writer.write(divider);
		writer.newLine();
		
		writer.write(RMAIO.rightJustify2(_aNameLen, "Analysis").toString());
		writer.write("  " + RMAIO.rightJustify2(_dNameLen,"Data").toString());
		writer.write("  " + "Duration");
		writer.write("  ");
		
		String s;
		s = RMAIO.leftJustify(precision+4, "Mean").toString();
		// len is reused here to hold the combined width of the Mean and Std heading cells,
		// (precision+4)+(precision+6).
		len = s.length();
		writer.write(s);
		s = RMAIO.leftJustify(precision+6, " Std").toString();
		len += s.length();
		writer.write(s);
		writer.write(RMAIO.leftJustify(precision+6,  "....").toString());
		
		s = RMAIO.leftJustify(precision+6,  "Skew").toString();
		writer.write(s.replace(' ', '.'));
		s = RMAIO.leftJustify(precision+6,  "....").toString();
		writer.write(s.replace(' ', '.'));
		writer.write(RMAIO.leftJustify(precision+6,  "....").toString().replace(' ', '.'));
		writer.write(" Hist Outlier Zero/ Syst  Hist");
		writer.newLine();
		
		writer.write(RMAIO.rightJustify2(_aNameLen, "Name").toString());
		writer.write("  " + RMAIO.rightJustify2(_dNameLen,"Name").toString());
		writer.write("   ");
		writer.write("          ");
		
		// One less than the Mean and Std widths, because this line starts one column further
		// right. The Dev cell therefore ends where Std ends above, and Stn, Rgnl, Wght and Adpt
		// sit under the four-column dotted Skew heading.
		len--;
		writer.write(RMAIO.leftJustify(len,  "Dev").toString());
		writer.write(RMAIO.leftJustify(precision+6,  " Stn").toString());
		writer.write(RMAIO.leftJustify(precision+6,  "Rgnl").toString());
		writer.write(RMAIO.leftJustify(precision+6,  "Wght").toString());
		writer.write(RMAIO.leftJustify(precision+6, "Adpt").toString());
		writer.write(" Evnt  Hi  Lo");
		writer.write(" Msng  Evnt  Perd");
		writer.newLine();
		writer.write(divider);
		writer.newLine();
				
		// Each analysis with results gets one row per duration; an analysis without results gets a
		// single row with names only.
		for (int i=0; i<_analysisList.size(); i++)
		{
			VolumeFrequencyAnalysis analysis =  _analysisList.get(i);
			DurationAnalysisResult results = _resultsMap.get(analysis);
			if (results == null)
			{
				writer.write(new PrintfFormat(_anameFormat).sprintf(analysis.getName()));
				writer.write(" ");
				String dataName;
				Data data = analysis.getDataSet();
				// Without a data set the row stops after the analysis name.
				if (data != null)
				{
					dataName = data.getName();
					writer.write(new PrintfFormat(_dnameFormat).sprintf(dataName));
					writer.newLine();						
				}
				else
				{
					dataName = "N/A";
					writer.newLine();
				}
			}
			else
			{
				List<DurationDataSet> durationDataList = results.getDurationData();
				for (int d=0; d<durationDataList.size(); d++)
				{
					writer.write(new PrintfFormat(_anameFormat).sprintf(analysis.getName()));
					writer.write(" ");
					String dataName;
					Data data = analysis.getDataSet();
					if (data != null)
					{
						dataName = data.getName();
						writer.write(new PrintfFormat(_dnameFormat).sprintf(dataName));
						writer.write(" ");
						DurationDataSet dataSet = durationDataList.get(d);
						// The duration with a "-Day" suffix is right-justified in 8 characters,
						// the width of the Duration heading.
						writer.write(RMAIO.rightJustify2(8, ""+dataSet.getDuration() + "-Day").toString());
						writer.write("  ");
						try
						{
							SampleStatistics stats = dataSet.getSampleStatistics();
							s = SummaryReportUtils.formatDoubleValues(precision, stats.getMean());
							// Each statistic is padded to precision+5 plus one separator space,
							// the precision+6 width of its heading cell.
							writer.write(RMAIO.leftJustify(precision+5, s).toString());
							writer.write(" ");
							s = SummaryReportUtils.formatDoubleValues(precision, stats.getStandardDeviation());
							writer.write(RMAIO.leftJustify(precision+5, s).toString());
							writer.write(" ");
							double skew = stats.getStationSkew();
							// Skews that RMAConst.isValidValue rejects print as blank cells of the
							// same width, so the later columns stay aligned.
							if (RMAConst.isValidValue(skew))
							{
								s = SummaryReportUtils.formatDoubleValues(precision, skew);
								writer.write(RMAIO.leftJustify(precision+5, s).toString());
							}
							else
								writer.write(RMAIO.leftJustify(precision+5, " ").toString());
							writer.write(" ");
							skew = stats.getRegionalSkew();
							if (RMAConst.isValidValue(skew))
							{
								s = SummaryReportUtils.formatDoubleValues(precision, skew);
								writer.write(RMAIO.leftJustify(precision+5, s).toString());
							}
							else
								writer.write(RMAIO.leftJustify(precision+5, " ").toString());
							writer.write(" ");
							skew = stats.getWeightedSkew();
							if (RMAConst.isValidValue(skew))
							{
								s = SummaryReportUtils.formatDoubleValues(precision, stats.getWeightedSkew());
								writer.write(RMAIO.leftJustify(precision+5, s).toString());
							}
							else
								writer.write(RMAIO.leftJustify(precision+5, " ").toString());
							writer.write(" ");
							// The adopted skew is written without a validity check.
							s = SummaryReportUtils.formatDoubleValues(precision, stats.getAdoptedSkew());
							writer.write(RMAIO.leftJustify(precision+5, s).toString());
							writer.write(" ");
							
							// Counts go through the same formatter with the statistics precision
							// and are padded to the narrow widths 4, 3, 3, 4 and 5 under the count
							// headings.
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
	
							// The historic period is written only when it is above -1; otherwise
							// the row ends after the systematic count.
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
					else
					{
						dataName = "N/A";
						writer.newLine();
					}
				}
			}

		}
	}
	
	
	protected void writeFreqCurveSummaryTable(BufferedWriter writer) throws IOException
	{
		DSSIdentifier dssId = new DSSIdentifier();
		Map<VolumeFrequencyAnalysis, DSSPairedDataContainer> pdcMap = new HashMap<VolumeFrequencyAnalysis, DSSPairedDataContainer>(); 
		for (int i=0; i<_analysisList.size(); i++) // gather all frequencies, and width for each column
		{
			VolumeFrequencyAnalysis analysis =  _analysisList.get(i);
			DurationAnalysisResult results = _resultsMap.get(analysis);
			if (results == null)
			{
				;  // if no results file (XML), then nothing to print out
			}
			else
			{	
				// collect the frequencies of the first duration's curve
				try
				{
					List<DurationDataSet> durationDataList = results.getDurationData();
					// Only the first duration's curve supplies frequencies. An empty duration
					// list, or a duration with neither curve, throws inside this try, is logged
					// and leaves the analysis out of pdcMap.
					DurationDataSet dataSet = durationDataList.get(0);
					FrequencyCurve fc = dataSet.getUserStatsFrequencyCurve();
					// The user statistics curve is preferred, and the sample curve is the
					// fallback.
					if (fc == null)
						fc = dataSet.getSampleFrequencyCurve();
					String dssPath = fc.getPathname();
					String dssFile = fc.getDssFileName();
					dssId = new DSSIdentifier(dssFile, dssPath);
					DSSPairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPDContainer(dssId);
					if (pdc != null)
					{
						pdcMap.put(analysis,  pdc);
						doubleArrayContainer xdata = pdc.xdata;
						for (int x=0; x<xdata.length;x++)
						{
							// Duplicates are dropped by exact Double equality, so frequencies that
							// differ only in their last digits become separate columns.
							Double freq = new Double(xdata.array[x]);
							if (!_frequencies.contains(freq))
								_frequencies.add(freq);
						}
					}
				}
				catch (Exception e)
				{
					System.out.println("writeFreqCurveSummaryReport:Exception getting FreqCurve for " + analysis + " Exception:" + e);
				}
			}
		}
		// Column widths below are indexed by positions in the list as ordered at this point.
		RMASort.quickSort(_frequencies,false);
		for (int i=0; i<_analysisList.size(); i++) // gather widths of each column
		{
			int currPlace = 0;
			VolumeFrequencyAnalysis analysis =  _analysisList.get(i);
			DSSPairedDataContainer pdc =  pdcMap.get(analysis);
			if (pdc == null || pdc.ydata == null || pdc.ydata.size() == 0)
			{
				;  // if no curve data, then nothing to measure
			}
			else
			{	
				// Only the first y column of the paired data is measured.
				doubleArrayContainer yDataRow = (doubleArrayContainer) pdc.ydata.get(0);
				doubleArrayContainer xdata = pdc.xdata;
				for (int x=xdata.length-1; x>=0;x--) // iterate freqs in reverse order
				{
					Double freq = new Double(xdata.array[x]);
					int idx = _frequencies.indexOf(freq);
					if (idx != -1)
					{
						freq = new Double(yDataRow.array[x]);
						String s = SummaryReportUtils.formatDoubleValues(_precision, freq);
						// Width is the formatted ordinate plus two spaces. Example: "1234.56" has
						// 7 characters, giving 9, and the column keeps the largest such width over
						// all analyses.
						s = RMAIO.leftJustify(s.length()+2, s).toString(); // 2 extra characters of padding
						// Each analysis widens the column at the frequency's index, growing the
						// list when that index is past the end.
						while (idx >= _colWidths.size())
							_colWidths.add(0);
						_colWidths.set(idx, Math.max(_colWidths.get(idx), s.length()));
					}
				}
				System.out.println("writeFreqCurveSummaryTable:column widths=" + _colWidths);
			}
		}
		// If no ordinates were measured, each frequency gets a default width of 10.
		if (_colWidths.size() == 0) // just in case, put in a default col width
		{
			for (int i=0; i <_frequencies.size(); i++)
				_colWidths.add(10);
		}
		// Sorting ascending and then reversing puts the largest frequency first; for example 0.2,
		// 50, 99 becomes 99, 50, 0.2.
		Collections.sort(_frequencies);
		Collections.reverse(_frequencies);
		StringBuilder buf = new StringBuilder();
		for (int i=0; i<_frequencies.size(); i++)   // write out frequencies
		{
			Double freq = _frequencies.get(i);
			// Each frequency gets its own number of decimal places from SSPUtils.findPrecision
			// rather than one shared precision.
			int freqPrecision = SSPUtils.findPrecision(freq);
			String s = RMAIO.setPrecision2(freq, freqPrecision);
			buf.append(RMAIO.leftJustify(_colWidths.get(i), s).toString());
		}
		_freqBuf = buf.toString();
		String pceStr = "Percent Chance Exceedance";
		// The label is centred across the total width of the frequency header and filled out with
		// dashes.
		pceStr = RMAIO.center(buf.length(), pceStr, '-').toString();
		writer.write("Table 2" + " " + "Summary of Frequency Curve Ordinates");
		writer.newLine();
		
		StringBuilder headerbuf = new StringBuilder();
		headerbuf.append(RMAIO.rightJustify2(_aNameLen, "Analysis").toString());
		headerbuf.append("  " + RMAIO.rightJustify2(_dNameLen,"Data").toString());
		headerbuf.append("  " + "Duration");
		headerbuf.append("     ");
		headerbuf.append(pceStr);
		// The dashed rule spans the full header width, including the centred label.
		String dashes = RMAIO.rightJustify2(headerbuf.length(), "-").toString();
		dashes = dashes.replace(' ', '-');
		writer.write(dashes);
		writer.newLine();
		writer.write(headerbuf.toString());
		writer.newLine();
		
		writer.write(RMAIO.rightJustify2(_aNameLen, "Name").toString());
		writer.write("  " + RMAIO.rightJustify2(_dNameLen,"Name").toString());
		writer.write("              "); // 14 spaces
		writer.write(_freqBuf);
		writer.newLine();	
		writer.write(dashes);
		writer.newLine();
		
				
		for (int i=0; i<_analysisList.size(); i++)
		{
			int currPlace = 0;
			VolumeFrequencyAnalysis analysis =  _analysisList.get(i);
			DurationAnalysisResult results = _resultsMap.get(analysis);
			if (results == null)
			{
				// TODO: If no XML exists, then print out ???? for each flow and for the duration
				writer.write(new PrintfFormat(_anameFormat).sprintf(analysis.getName()));
				writer.write(" ");
				String dataName;
				Data data = analysis.getDataSet();
				if (data != null)
				{
					dataName = data.getName();
					writer.write(new PrintfFormat(_dnameFormat).sprintf(dataName));
					writer.newLine();						
				}
				else
				{
					dataName = "N/A";
					writer.newLine();
				}
			}
			else
			{
				// One row per duration, and after the block a blank line separates this analysis
				// from the next.
				List<DurationDataSet> durationDataList = results.getDurationData();
				for (int d=0; d<durationDataList.size(); d++)
				{
					writer.write(new PrintfFormat(_anameFormat).sprintf(analysis.getName()));
					writer.write(" ");
					String dataName;
					Data data = analysis.getDataSet();
					if (data != null)
					{
						dataName = data.getName();
						String s = new PrintfFormat(_dnameFormat).sprintf(dataName);
						writer.write(s);
						writer.write(" ");
						DurationDataSet dataSet = durationDataList.get(d);
						s = RMAIO.rightJustify2(8, ""+dataSet.getDuration() + "-Day").toString();
						writer.write(s);
						// Same curve choice as when the frequencies were gathered, but read again
						// from DSS for every duration, not just the first.
						FrequencyCurve fc = dataSet.getUserStatsFrequencyCurve();
						if (fc == null)
							fc = dataSet.getSampleFrequencyCurve();

						if (fc == null)
							writer.newLine();
						else
						{
							String dssPath = fc.getPathname();
							String dssFile = fc.getDssFileName();
							dssId = new DSSIdentifier(dssFile, dssPath);
							DSSPairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPDContainer(dssId);
							if (pdc != null)
							{
								writer.write(" ");
								// Rows whose paired data has no y values end here with no
								// ordinates.
								if (pdc == null || pdc.ydata == null || pdc.ydata.size() == 0)
								{
									writer.newLine();
								}
								else
								{	
									writer.write("    ");
									doubleArrayContainer yDataRow = (doubleArrayContainer) pdc.ydata.get(0);
									doubleArrayContainer xdata = pdc.xdata;
									int colIdx=0; // index into column width array
									currPlace = 0; // each duration row starts at the first column
									// When an x value is in _frequencies, blank cells fill the
									// columns skipped since the last value. Example: with
									// currPlace 1 and idx 3, columns 1 and 2 are written blank,
									// the ordinate goes in column 3 and currPlace becomes 4. If
									// idx is below currPlace, diff is negative and no blanks are
									// written.
									for (int x=xdata.length-1; x>=0;x--) // iterate freqs in reverse order
									{
										Double freq = new Double(xdata.array[x]);
										int idx = _frequencies.indexOf(freq);
										if (idx != -1)
										{
											freq = new Double(yDataRow.array[x]);
											int diff = idx - currPlace;
											// Columns skipped since the last ordinate are written
											// as blanks, so each value sits under its frequency.
											for (int c=0; c<diff; c++)
												writer.write(RMAIO.leftJustify(_colWidths.get(currPlace + c), " ").toString());
											int colWidth = _colWidths.get(idx);
											s = SummaryReportUtils.formatDoubleValues(_precision, freq);
											s = RMAIO.leftJustify(colWidth, s).toString();
											writer.write(s);
											currPlace = idx + 1;
										}
									}
									writer.newLine();
								}

							}
						}
					}
					else
					{
						dataName = "N/A";
						writer.newLine();
					}
				}
				writer.newLine();
			}

		}
	}
	

	/**
	 * Writes the user statistics summary table: the user statistics (Mean, Std dev, adopted skew)
	 * and the user statistics frequency curve ordinates for each analysis and duration.
	 * 
	 * @param writer The buffered writer.
	 */
	protected void writeUserStatsSummaryTable(BufferedWriter writer) throws IOException
	{
		StringBuilder buf = new StringBuilder();
		int paramId = -1;
		// Uses the same id -1 precision lookup as Table 1 for the statistics columns.
		int statsPrecision =  _resultsDisplay.getPrecisionForParam(paramId);
		String pceStr = "Percent Change Exceedance";
		// Centred over the width of _freqBuf, which is set only by Table 2; without it this line
		// fails.
		pceStr = RMAIO.center(_freqBuf.length(), pceStr, '-').toString();
		writer.write("Table 3" + " " + "Summary of User Statistics and Frequency Curve Ordinates");
		writer.newLine();
		buf.append(RMAIO.rightJustify2(_aNameLen, "Analysis").toString());
		buf.append("  " + RMAIO.rightJustify2(_dNameLen,"Data").toString());
		buf.append("  " + "Duration");
		buf.append("  ");
		buf.append(RMAIO.leftJustify(statsPrecision+4, "Mean").toString());
		buf.append(RMAIO.leftJustify(statsPrecision+6, " Std").toString());
		buf.append(RMAIO.leftJustify(statsPrecision+6,  "Adpt").toString());
		// Header width up to the Adpt cell, kept so the second header line can be padded to a
		// matching width.
		int lenWoPceStr = buf.length();
		buf.append("  ");
		buf.append(pceStr);
		String dashes = RMAIO.rightJustify2(buf.length(), "-").toString();
		dashes = dashes.replace(' ', '-');
		writer.write(dashes);
		writer.newLine();
		writer.write(buf.toString());
		writer.newLine();
		
		writer.write(RMAIO.rightJustify2(_aNameLen, "Name").toString());
		writer.write("  " + RMAIO.rightJustify2(_dNameLen,"Name").toString());
		writer.write("   ");
		writer.write(" ");
		// The blank padding before the frequency line is the first header line's width up to Adpt,
		// minus the name part already written on this line.
		lenWoPceStr = lenWoPceStr - (_aNameLen + _dNameLen + 5);
		writer.write(RMAIO.leftJustify(lenWoPceStr, " ").toString());
		writer.write(_freqBuf.toString());
		writer.newLine();	
		writer.write(dashes);
		writer.newLine();
		
		for (int i=0; i<_analysisList.size(); i++)
		{
			VolumeFrequencyAnalysis analysis =  _analysisList.get(i);
			DurationAnalysisResult results = _resultsMap.get(analysis);
			if (results == null)
			{
				writer.write(new PrintfFormat(_anameFormat).sprintf(analysis.getName()));
				writer.write(" ");
				String dataName;
				Data data = analysis.getDataSet();
				if (data != null)
				{
					dataName = data.getName();
					writer.write(new PrintfFormat(_dnameFormat).sprintf(dataName));
					writer.newLine();						
				}
				else
				{
					dataName = "N/A";
					writer.newLine();
				}
			}
			else
			{
				List<DurationDataSet> durationDataList = results.getDurationData();
				for (int d=0; d<durationDataList.size(); d++)
				{
					writer.write(new PrintfFormat(_anameFormat).sprintf(analysis.getName()));
					writer.write(" ");
					String dataName;
					Data data = analysis.getDataSet();
					if (data != null)
					{
						dataName = data.getName();
						writer.write(new PrintfFormat(_dnameFormat).sprintf(dataName));
						writer.write(" ");
						DurationDataSet dataSet = durationDataList.get(d);
						writer.write(RMAIO.rightJustify2(8, ""+dataSet.getDuration() + "-Day").toString());
						// Only the user statistics curve is reported here; a duration without one
						// ends after its duration label.
						FrequencyCurve ufc = dataSet.getUserStatsFrequencyCurve();
						if (ufc == null)
							writer.newLine();
						else
						{
							writer.write("  ");
							// Mean, standard deviation and skew come from the user curve itself,
							// not from the sample statistics shown in Table 1.
							String s = SummaryReportUtils.formatDoubleValues(statsPrecision, ufc.getMean());
							writer.write(RMAIO.leftJustify(statsPrecision+5, s).toString());
							writer.write(" ");
							s = SummaryReportUtils.formatDoubleValues(statsPrecision, ufc.getStandardDeviation());
							writer.write(RMAIO.leftJustify(statsPrecision+5, s).toString());
							writer.write(" ");
							s = SummaryReportUtils.formatDoubleValues(statsPrecision, ufc.getSkew());
							writer.write(RMAIO.leftJustify(statsPrecision+5, s).toString());
							writer.write(" ");
							
							// The ordinates are read from the DSS file named by the duration data
							// set, paired with the user curve's pathname. Table 2, by contrast,
							// uses the file named by the curve itself.
							String dssFile = dataSet.getDssFileName();
							// This is the same curve as ufc, so it is non-null on this branch.
							FrequencyCurve userCurve = dataSet.getUserStatsFrequencyCurve();
							DSSPairedDataContainer fcUserStats = null;
							if (userCurve != null)
							{
								DSSIdentifier dssId = new DSSIdentifier(dssFile, userCurve.getPathname());
								fcUserStats = DssFileManagerImpl.getDssFileManager().readPDContainer(dssId);
							}
							if (fcUserStats != null)
							{
								// Ordinates are placed under their frequency columns with the same
								// blank-filling scheme as Table 2.
								doubleArrayContainer yDataRow = (doubleArrayContainer) fcUserStats.ydata.get(0);
								doubleArrayContainer xdata = fcUserStats.xdata;
								int currPlace = 0;
								int colIdx = 0;
								for (int x=xdata.length-1; x>=0;x--) // iterate freqs in reverse order
								{
									Double freq = new Double(xdata.array[x]);
									int idx = _frequencies.indexOf(freq);
									if (idx != -1)
									{
										freq = new Double(yDataRow.array[x]);
										int diff = idx - currPlace;
										for (int c=0; c<diff; c++)
											writer.write(RMAIO.leftJustify(_colWidths.get(currPlace + c), " ").toString());
										s = SummaryReportUtils.formatDoubleValues(_precision, freq);
										s = RMAIO.leftJustify(_colWidths.get(idx), s).toString();
										writer.write(s);
										currPlace = idx + 1;
									}
								}
							}
							writer.newLine();
						}

					}
					else
					{
						dataName = "N/A";
						writer.newLine();
					}
				}
			}

		}
	}
	
    /**
     * Returns the report file resolved during construction, which is kept after cleanup.
     */
    public RmaFile getReportFile()
    {
        return _file;
    }	

}
