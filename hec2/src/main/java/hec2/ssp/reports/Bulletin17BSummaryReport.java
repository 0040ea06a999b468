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

import hec2.gfa.model.Bulletin17b.Bulletin17bResults;
import hec2.gfa.model.Bulletin17b.Bulletin17bStatistics;
import hec2.gfa.model.ResultsDisplay;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.StatisticsAndLimitsMethod;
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

/**
 * Builds the Bulletin 17 summary report file for a list of analyses. All the work happens in the
 * constructor, so getReportFile returns the finished file once construction returns.
 */
public class Bulletin17BSummaryReport
{
	private List<Bulletin17BAnalysis> _analysisList;
	private ResultsDisplay _resultsDisplay;
	private RmaFile _file;
	private Map<Bulletin17BAnalysis,Bulletin17bResults> _resultsMap = new HashMap<Bulletin17BAnalysis,Bulletin17bResults>();
	private int _aNameLen;
	private int _dNameLen;
	private String _anameFormat;
	private String _dnameFormat;
	public Bulletin17BSummaryReport(List<Bulletin17BAnalysis> list)
	{
		// The list is held, not copied, and is read in the same order by every table.
		_analysisList = list;
		
		init();
		// Must run after init, which sets the name widths, formats and results map that every
		// table reads.
		generateReport(); // fill the file.
		// Drops the loaded results and display settings once the file is written. Only _file is
		// kept.
		cleanup();
		
	}
	/**
	 * Measures name widths and loads each analysis's results from its XML output before any table
	 * is written. The tables depend on both.
	 */
	private void init()
	{
		for(int i = 0; i < _analysisList.size(); i++)
		{
			Bulletin17BAnalysis analysis = _analysisList.get(i);
			//collect the longest names for width determination.
			if(analysis.getName().length() > _aNameLen)
				_aNameLen = analysis.getName().length();
			Data data = analysis.getDataSet();
			// An analysis without a data set does not count toward the data name width.
			if(data != null && data.getName().length() > _dNameLen)
				_dNameLen = data.getName().length();
			String xmlFile = analysis.getXMLFilename();
			// An analysis without its XML output gets no results entry. Every table then treats it
			// as having no results.
			if(!FileManagerImpl.getFileManager().fileExists(xmlFile))
			{
				System.out.println("generateReport:no output XML file for "+analysis.getName());
			}
			else
			{
				Bulletin17bResults results = new Bulletin17bResults(xmlFile);
				_resultsMap.put(analysis,results);
			}
		}
		// Left-justifies and truncates to the longest name, followed by one space. For example,
		// names "Alpha" and "Bravo2" give "%-6.6s ".
		_anameFormat = "%-"+_aNameLen+"."+_aNameLen+"s ";
		_dnameFormat = "%-"+_dNameLen+"."+_dNameLen+"s ";
		

	}
	private void cleanup()
	{
		_resultsMap.clear();
		_resultsDisplay = null;
	}
	
	/**
	 * Writes <project>/Bulletin17Results/Bulletin17Summary.rpt. An IOException is only logged, and
	 * the writer is closed either way.
	 */
	protected void generateReport()
	{
		Project proj = Browser.getBrowserFrame().getCurrentProject();
		String dir = proj.getProjectDirectory().concat(RmaFile.separator).concat("Bulletin17Results").concat(RmaFile.separator).concat("Bulletin17Summary.rpt");

		_file = FileManagerImpl.getFileManager().getFile(dir);
		
		try (BufferedWriter writer = _file.getBufferedWriter())
		{
			// Fetched before any table because every table writer reads its precision from it.
			_resultsDisplay = ResultsDisplay.getInstance();
			
			//
			// report title
			//
			writer.write("-------------------------------");
			writer.newLine();
			writer.write("Bulletin 17 Summary Report");
			writer.newLine();
			writer.write(new Date().toString());
			writer.newLine();
			writer.write("-------------------------------");
			writer.newLine();
			writer.newLine();
			writer.newLine();
			
			writeStatsSummaryReport(writer);
			writer.newLine();
			writer.newLine();
			writer.newLine();
			writer.newLine();
			// Tables are written in numbered order: curve, upper limit, lower limit, then
			// variance.
			writeFreqCurveSummaryReport(writer);
			writeUpperConfLimitSummaryReport(writer);
			writeLowerConfLimitSummaryReport(writer);
			writeVarianceSummaryReport(writer);
			
		}
		catch(IOException ioe)
		{
			System.out.println("generateReport:IOException "+ioe);
		}
	}
	/**
	 * Table 1 gives one row per analysis. Rows without results or whose statistics fail hold only
	 * the names.
	 */
	protected void writeStatsSummaryReport(BufferedWriter writer)
			throws IOException
	{

		int paramId = -1;
		// Statistics use the precision looked up for id -1. ERL and MGB use the flow precision.
		int precision = _resultsDisplay.getPrecisionForParam(paramId);
		int flowPrecision = _resultsDisplay.getPrecisionForParam(Parameter.PARAMID_FLOW);
		int longestAnalysisName = 0;
		int longestDataName = 0;
		writer.write("Table 1. Summary of Statistics");
		writer.newLine();
		//------------------- column identifiers.
		//compute the required width for the columns.
		
		int len = precision * 6 + 42 + 52 + _aNameLen + _dNameLen;
		System.out.println("writeStatsSummaryReport:len="+len);
		// For example, precision 3 with name widths 12 and 8 gives 18 + 42 + 52 + 12 + 8 = 132
		// dashes.
		String divider = RMAIO.leftJustify(len, "-").toString().replace(' ','-');
		writer.write(divider);
		writer.newLine();
		writer.write(RMAIO.rightJustify2(_aNameLen, "Analysis").toString());
		writer.write("  ");
		writer.write(RMAIO.rightJustify2(_dNameLen, "Data").toString());
		writer.write("  ");
		String s = RMAIO.leftJustify(precision + 4, "Mean").toString();
		// len is taken after padding, so it holds the combined Mean and Std widths. At precision 3
		// this is 7 + 9 = 16.
		len = s.length();
		writer.write(s);
		s = RMAIO.leftJustify(precision + 6, " Std").toString();
		len += s.length();
		writer.write(s);
		writer.write(RMAIO.leftJustify(precision + 6, "....").toString());
		writer.write(RMAIO.leftJustify(precision + 6, "Skew").toString().replace(' ', '.'));
		writer.write(RMAIO.leftJustify(precision + 6, "....").toString().replace(' ', '.'));
		writer.write(RMAIO.leftJustify(precision + 6, "....").toString().replace(' ', '.'));
		writer.write(" Hist Outlier Zero/ Syst  Hist   Skew      ERL     MGB");
		writer.newLine();
		writer.write(RMAIO.rightJustify2(_aNameLen, "Name").toString());
		writer.write("  ");
		writer.write(RMAIO.rightJustify2(_dNameLen, "Name").toString());
		writer.write("   ");
		// The second header line puts three spaces after the data name where the first puts two.
		// "Dev" is one narrower so " Stn" starts where the first "...." does (2 + 16 = 3 + 15).
		len--;
		writer.write(RMAIO.leftJustify(len, "Dev").toString());
		writer.write(RMAIO.leftJustify(precision + 6, " Stn").toString());
		writer.write(RMAIO.leftJustify(precision + 6, "Rgnl").toString());
		writer.write(RMAIO.leftJustify(precision + 6, "Wght").toString());
		writer.write(RMAIO.leftJustify(precision + 6, "Adpt").toString());
		writer.write(" Evnt  Hi  Lo");
		writer.write(" Msng  Evnt  Perd");
		writer.write("    MSE  ");

		writer.write("   (yrs)");
		writer.write("  Thresh");

		writer.newLine();
		writer.write(divider);
		writer.newLine();
		for(int i = 0; i < _analysisList.size(); i++)
		{
			Bulletin17BAnalysis analysis = _analysisList.get(i);
			
			
			writer.write(new PrintfFormat(_anameFormat).sprintf(analysis.getName()));
			writer.write(" ");
			Data data = analysis.getDataSet();
			String dataName;
			if(data != null)
			{
				dataName = data.getName();
				writer.write(new PrintfFormat(_dnameFormat).sprintf(dataName));
				writer.write(" ");
				// Names are already written, so a missing result leaves a row with names only.
				Bulletin17bResults results = _resultsMap.get(analysis);
				if(results == null)
				{
					writer.newLine();
					continue;
				}
				try
				{
					Bulletin17bStatistics stats = results.getStatistics();
					
					//write mean
					s = SummaryReportUtils.formatDoubleValues(precision, stats.mean);
					// Each value is precision + 5 wide plus one space. This matches the precision
					// + 6 header columns.
					writer.write(RMAIO.leftJustify(precision + 5, s).toString());
					writer.write(" ");
					//write std dev
					s = SummaryReportUtils.formatDoubleValues(precision, stats.standardDeviation);
					writer.write(RMAIO.leftJustify(precision + 5, s).toString());
					writer.write(" ");
					//write station skew
					s = SummaryReportUtils.formatDoubleValues(precision, stats.stationSkew);
					writer.write(RMAIO.leftJustify(precision + 5, s).toString());
					writer.write(" ");
					//write regional skew
					s = SummaryReportUtils.formatDoubleValues(precision, stats.regionalSkew);
					writer.write(RMAIO.leftJustify(precision + 5, s).toString());
					writer.write(" ");
					//write weighted skew
					s = SummaryReportUtils.formatDoubleValues(precision, stats.weightedSkew);
					writer.write(RMAIO.leftJustify(precision + 5, s).toString());
					writer.write(" ");
					//write adopted skew
					s = SummaryReportUtils.formatDoubleValues(precision, stats.adoptedSkew);
					writer.write(RMAIO.leftJustify(precision + 5, s).toString());
					writer.write(" ");
					//write historic events
					s = new PrintfFormat("%3d ").sprintf(stats.numberHistoricEvents);
					writer.write(RMAIO.leftJustify(4,s).toString());
					writer.write(" ");
					//write high outliers
					s = new PrintfFormat("%2d ").sprintf(stats.numberHighOutliers);
					writer.write(RMAIO.leftJustify(3,s).toString());
					writer.write(" ");
					//write low outliers
					s = new PrintfFormat("%2d").sprintf(stats.numberLowOutliers);
					writer.write(RMAIO.leftJustify(3,s).toString());
					writer.write(" ");
					//write zero events
					s = new PrintfFormat("%2d").sprintf(stats.numberZero);
					writer.write(RMAIO.leftJustify(4,s).toString());
					writer.write(" ");
					//write systematic events
					s = new PrintfFormat("%2d").sprintf(stats.numberSystematicEvents);
					writer.write(RMAIO.leftJustify(5,s).toString());
					writer.write(" ");
					//write historic period
					if(stats.historicPeriod > -1)
					{
						// Reached only when historicPeriod is 0 or more. Otherwise nothing, not
						// even padding, is written for this column.
						s = new PrintfFormat("%2d").sprintf(stats.historicPeriod);
						writer.write(RMAIO.leftJustify(5,s).toString());
					}
					//write mse skew
					s = SummaryReportUtils.formatDoubleValues(precision, stats.emaMseSkew);
					writer.write(RMAIO.leftJustify(precision + 5, s).toString());
					writer.write(" ");
					//write equivalent record len
					s = SummaryReportUtils.formatDoubleValues(flowPrecision,stats.margoEquivalentRecordLength);
					// Formatted with flow precision but padded to the same precision + 5 width as
					// the other statistics.
					writer.write(RMAIO.leftJustify(precision + 5, s).toString());
					writer.write(" ");
					//writer crit val
					s = SummaryReportUtils.formatDoubleValues(flowPrecision, stats.emaGbCriticalValue);
					writer.write(RMAIO.leftJustify(precision + 5, s).toString());
					writer.write(" ");
					
					writer.newLine();
				}
				catch (Exception e)
				{
					// Any values already written stay on the row. The row is ended so the next
					// analysis starts on its own line.
					writer.newLine();
					System.out.println("Exception getting stats for "+analysis.getName()+" Error:"+e);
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
	 * Table 2 has one column per distinct exceedance frequency found in any curve, in descending
	 * order, and one row per analysis.
	 */
	protected void writeFreqCurveSummaryReport(BufferedWriter writer)
			throws IOException
	{
		int precision = _resultsDisplay.getPrecisionForParam(Parameter.PARAMID_FLOW);
		// Distinct exceedance frequencies across all curves, kept in first-seen order until sorted
		// below.
		List<Double> frequencies = new ArrayList<Double>();//header to track distinct
		DSSIdentifier dssId = new DSSIdentifier();
		Map<Bulletin17BAnalysis, DSSPairedDataContainer> pdcMap = new HashMap<Bulletin17BAnalysis, DSSPairedDataContainer>();
		//get all the distinct percent chance frequencies for the header row and a map
		//of frequency curve path names for accessing the curve data.
		for(int i = 0; i < _analysisList.size(); i++ )
		{
			Bulletin17BAnalysis analysis = _analysisList.get(i);
			Bulletin17bResults results = _resultsMap.get(analysis);
			if(results == null)
				continue;
			try
			{
				String dssFile = results.getOutputDssFileName();
				String dssPath = results.getFrequencyCurvePathname();
				// The one identifier is reused for every analysis. Both path and file are set
				// before each read so no value carries over.
				dssId.setDSSPath(dssPath);
				dssId.setFileName(dssFile);
				// An analysis with no readable curve gets no pdcMap entry. Its row later shows
				// only the names.
				DSSPairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPDContainer(dssId);
				if(pdc != null)
				{
					pdcMap.put(analysis,pdc);
					doubleArrayContainer xdata = pdc.xdata;

					for(int x = 0; x < xdata.length; x++)
					{
						// Boxed so contains and indexOf compare with Double.equals. Only exactly
						// equal bit patterns merge into one column, and 0.0 and -0.0 stay
						// distinct.
						Double freq = new Double(xdata.array[x]);
						if(!frequencies.contains(freq))
						{
							frequencies.add(freq);
						}
					}
				}
			}
			catch (Exception e)
			{
				System.out.println("writeFreqCurveSummaryReport:Exception getting FreqCurve for "+analysis+" Exception:"+e);
			}
		}
		//next, get the column widths by looking through each curve. Do it
		//here so we only have to lookup the curve once.
		// Sorted before the widths are taken, so width i belongs to header column i.
		Collections.sort(frequencies);
		Collections.reverse(frequencies);
		List<Integer> colWidths = new ArrayList<Integer>(Collections.nCopies(frequencies.size(), 0));
		for(int i = 0; i < _analysisList.size(); i++)
		{
			int currPlace = 0;
			Bulletin17BAnalysis analysis = _analysisList.get(i);
			DSSPairedDataContainer pdc = pdcMap.get(analysis);
			if(pdc == null || pdc.ydata == null || pdc.ydata.isEmpty())
				continue;
			// Row 0 of the paired data is the one tabulated as the computed curve. Row 1 is used
			// by the upper limit table and row 2 by the lower limit table.
			doubleArrayContainer yDataRow = (doubleArrayContainer)pdc.ydata.get(0);
			doubleArrayContainer xdata = pdc.xdata;

			// Walks the curve from its last ordinate to its first, the same order the row loop
			// below uses. Each value widens the width of its own frequency's column.
			for(int x = xdata.length - 1; x >= 0;x--)
			{
				Double freq = new Double(xdata.array[x]);
				int idx = frequencies.indexOf(freq);
				if(idx == -1)
					continue;
				freq = new Double(yDataRow.array[x]);
				String s = new PrintfFormat("%." + precision + "f ").sprintf(freq.doubleValue());
				// Column width is the formatted value plus two pad characters. For example,
				// precision 2 and a value of 1234.5 give "1234.50 " (8 chars), padded to 10. Each
				// later analysis can only widen a column.
				s = RMAIO.leftJustify(s.length() + 2, s).toString();
				colWidths.set(idx, Math.max(colWidths.get(idx), s.length()));
			}
			System.out.println("writeFreqCurveSummaryReport:colwidths="+colWidths);
		}
		//build the frequencies as part of the header row. We do this after
		//gathering the info in the hash map because analyses may not
		//contain a complete set.

		StringBuilder buf = new StringBuilder();
		for(int i = 0; i < frequencies.size(); i++)
		{
			Double freq = frequencies.get(i);
			// Each heading gets its own decimal count from SSPUtils.findPrecision rather than the
			// flow precision.
			int frequencyPrecision = SSPUtils.findPrecision(freq);
			String s = RMAIO.setPrecision2(freq, frequencyPrecision);
			buf.append(RMAIO.leftJustify(colWidths.get(i), s).toString());
		}
		int len = 0;

		StringBuilder headerBuf = new StringBuilder();
		String pceStr = "Percent Chance Exceedance";
		// Centres the caption across the full width of the frequency headings, filled with dashes.
		pceStr = RMAIO.center(buf.length(),pceStr,'-').toString();
		writer.write("Table 2. Summary of Computed Curve");

		writer.newLine();
		headerBuf.append(RMAIO.rightJustify2(_aNameLen, "Analysis").toString());
		headerBuf.append("  ");
		headerBuf.append(RMAIO.rightJustify2(_dNameLen, "Data").toString());
		headerBuf.append("      ");
		headerBuf.append(pceStr);
		// The dash line matches the caption row's length. It is written above the header and again
		// below it.
		String s = RMAIO.fillString(headerBuf.length(), '-').toString();
		writer.write(s);
		writer.newLine();
		writer.write(headerBuf.toString());
		writer.newLine();
		writer.write(RMAIO.rightJustify2(_aNameLen, "Name").toString());
		writer.write("  ");
		writer.write(RMAIO.rightJustify2(_dNameLen, "Name").toString());
		writer.write("      ");
		///---------------------------------------------
		///Build the frequencies for the header
		writer.write(buf.toString());
		writer.newLine();
        // s still holds the dash line here. It must be written before the row loop reuses s for
        // values.
        writer.write(s);
		writer.newLine();
		//go across each analysis
		for(int i = 0; i < _analysisList.size(); i++ )
		{
			int currPlace = 0;
			Bulletin17BAnalysis analysis = _analysisList.get(i);


			writer.write(new PrintfFormat(_anameFormat).sprintf(analysis.getName()));
			writer.write(" ");
			Data data = analysis.getDataSet();
			String dataName;
			if(data != null)
			{
				dataName = data.getName();
				writer.write(new PrintfFormat(_dnameFormat).sprintf(dataName));
				writer.write(" ");
				DSSPairedDataContainer pdc = pdcMap.get(analysis);
				//if there's no curve for this analysis, skip it
				if(pdc == null || pdc.ydata == null || pdc.ydata.isEmpty())
				{
					writer.newLine();
					continue;
				}
				// The name cell is N+1 wide plus one space, and the data cell likewise, so these
				// four spaces make the same 6-column gap the header puts before the frequencies.
				writer.write("    "); //indent
				doubleArrayContainer yDataRow = (doubleArrayContainer)pdc.ydata.get(0);
				doubleArrayContainer xdata = pdc.xdata;

				for(int x = xdata.length - 1; x >= 0;x--)
				{
					Double freq = new Double(xdata.array[x]);
					int idx = frequencies.indexOf(freq);
					if(idx == -1)
						continue;
					freq = new Double(yDataRow.array[x]);
					//if the column index is different, put some extra spaces
					//in for the skipped columns
					for(int c = currPlace; c < idx; c++)
						writer.write(RMAIO.leftJustify(colWidths.get(c), " ").toString());
					s = SummaryReportUtils.formatDoubleValues(precision,freq);
					//Get the column width from the array we built previously.
					int colWidth = colWidths.get(idx);
					s = RMAIO.leftJustify(colWidth,s).toString();
					System.out.println("writeFreqCurveSummaryReport:s=["+s+"] len="+s.length()+" expected length="+colWidth);
					writer.write(s);
					// currPlace is the next column to fill. Columns this curve lacks are padded
					// with blanks of their own width above.
					currPlace = idx + 1;
				}
				writer.newLine();
			}
			else
			{
				dataName = "N/A";
				writer.newLine();
			}
		}
        writer.newLine();
	}
	/**
	 * Table 3 uses the same layout as Table 2 but tabulates row 1 of each paired data curve.
	 */
	protected void writeUpperConfLimitSummaryReport(BufferedWriter writer)
			throws IOException
	{
		int precision = _resultsDisplay.getPrecisionForParam(Parameter.PARAMID_FLOW);
		List<Double> frequencies = new ArrayList<Double>();//header to track distinct
		DSSIdentifier dssId = new DSSIdentifier();
		Map<Bulletin17BAnalysis, DSSPairedDataContainer> pdcMap = new HashMap<Bulletin17BAnalysis, DSSPairedDataContainer>();
		//get all the distinct percent chance frequencies for the header row and a map
		//of frequency curve path names for accessing the curve data.
		for(Bulletin17BAnalysis analysis : _analysisList)
		{
			Bulletin17bResults results = _resultsMap.get(analysis);
			if(results == null)
				continue;
			try
			{
				String dssFile = results.getOutputDssFileName();
				String dssPath = results.getFrequencyCurvePathname();
				dssId.setDSSPath(dssPath);
				dssId.setFileName(dssFile);
				DSSPairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPDContainer(dssId);
				if(pdc != null)
				{
					pdcMap.put(analysis,pdc);
					doubleArrayContainer xdata = pdc.xdata;

					for(int x = 0; x < xdata.length; x++)
					{
						Double freq = xdata.array[x];
						if(!frequencies.contains(freq))
						{
							frequencies.add(freq);
						}
					}
				}
			}
			catch (Exception e)
			{
				System.out.println("writeUpperConfLimitSummaryReport:Exception getting Upper Confidence Limit for "+analysis+" Exception:"+e);
			}
		}
		//next, get the column widths by looking through each curve. Do it
		//here so we only have to lookup the curve once.
		// Sorted before the widths are taken, so width i belongs to header column i.
		Collections.sort(frequencies);
		Collections.reverse(frequencies);
		List<Integer> colWidths = new ArrayList<Integer>(Collections.nCopies(frequencies.size(), 0));
		for(int i = 0; i < _analysisList.size(); i++)
		{
			Bulletin17BAnalysis analysis = _analysisList.get(i);
			DSSPairedDataContainer pdc = pdcMap.get(analysis);
			if(pdc == null || pdc.ydata == null || pdc.ydata.isEmpty())
				continue;
			// Row 1 is read here, so every non-empty ydata must hold at least two rows. The
			// isEmpty check above does not guarantee that.
			doubleArrayContainer yDataRow = (doubleArrayContainer)pdc.ydata.get(1);
			doubleArrayContainer xdata = pdc.xdata;

			for(int x = xdata.length - 1; x >= 0;x--)
			{
				Double freq = xdata.array[x];
				int idx = frequencies.indexOf(freq);
				if(idx == -1)
					continue;
				freq = yDataRow.array[x];
				String s = new PrintfFormat("%." + precision + "f ").sprintf(freq.doubleValue());
				s = RMAIO.leftJustify(s.length() + 2, s).toString();
				colWidths.set(idx, Math.max(colWidths.get(idx), s.length()));
			}
			System.out.println("writeUpperConfLimitSummaryReport:colwidths="+colWidths);
		}
		//build the frequencies as part of the header row. We do this after
		//gathering the info in the hash map because analyses may not
		//contain a complete set.

		StringBuilder buf = new StringBuilder();
		for(int i = 0; i < frequencies.size(); i++)
		{
			Double freq = frequencies.get(i);
			int frequencyPrecision = SSPUtils.findPrecision(freq);
			String s = RMAIO.setPrecision2(freq, frequencyPrecision);
			buf.append(RMAIO.leftJustify(colWidths.get(i), s).toString());
		}

		StringBuilder headerBuf = new StringBuilder();
		String pceStr = "Percent Chance Exceedance";
		pceStr = RMAIO.center(buf.length(),pceStr,'-').toString();
		writer.write("Table 3. Summary of Upper Confidence Limit");

		writer.newLine();
		headerBuf.append(RMAIO.rightJustify2(_aNameLen, "Analysis"));
		headerBuf.append("  ");
		headerBuf.append(RMAIO.rightJustify2(_dNameLen, "Data"));
		headerBuf.append("      ");
		headerBuf.append(pceStr);
		String s = RMAIO.fillString(headerBuf.length(), '-').toString();
		writer.write(s);
		writer.newLine();
		writer.write(headerBuf.toString());
		writer.newLine();
		writer.write(RMAIO.rightJustify2(_aNameLen, "Name").toString());
		writer.write("  ");
		writer.write(RMAIO.rightJustify2(_dNameLen, "Name").toString());
		writer.write("      ");
		///---------------------------------------------
		///Build the frequencies for the header
		writer.write(buf.toString());
		writer.newLine();
		writer.write(s);
		writer.newLine();
		//go across each analysis
		for(Bulletin17BAnalysis analysis : _analysisList)
		{
			int currPlace = 0;
			writer.write(new PrintfFormat(_anameFormat).sprintf(analysis.getName()));
			writer.write(" ");
			Data data = analysis.getDataSet();
			if(data != null)
			{
				String dataName = data.getName();
				writer.write(new PrintfFormat(_dnameFormat).sprintf(dataName));
				writer.write(" ");
				DSSPairedDataContainer pdc = pdcMap.get(analysis);
				//if there's no curve for this analysis, skip it
				if(pdc == null || pdc.ydata == null || pdc.ydata.isEmpty())
				{
					writer.newLine();
					continue;
				}
				writer.write("    "); //indent
				// Must read the same row as the width pass above, or the widths will not match the
				// values.
				doubleArrayContainer yDataRow = (doubleArrayContainer)pdc.ydata.get(1);
				doubleArrayContainer xdata = pdc.xdata;

				for(int x = xdata.length - 1; x >= 0;x--)
				{
					Double freq = xdata.array[x];
					int idx = frequencies.indexOf(freq);
					if(idx == -1)
						continue;
					freq = yDataRow.array[x];
					//if the column index is different, put some extra spaces
					//in for the skipped columns
					for(int c = currPlace; c < idx; c++)
						writer.write(RMAIO.leftJustify(colWidths.get(c), " ").toString());
					s = SummaryReportUtils.formatDoubleValues(precision,freq);
					//Get the column width from the array we built previously.
					int colWidth = colWidths.get(idx);
					s = RMAIO.leftJustify(colWidth,s).toString();
					System.out.println("writeUpperConfLimitSummaryReport:s=["+s+"] len="+s.length()+" expected length="+colWidth);
					writer.write(s);
					currPlace = idx + 1;
				}
				writer.newLine();
			}
			else
				writer.newLine();
		}
        writer.newLine();
	}
	/**
	 * Table 5 lists EMA variance per analysis under the same frequency columns as the curve
	 * tables.
	 */
	protected void writeVarianceSummaryReport(BufferedWriter writer)
			throws IOException
	{
		// Used as the number of decimal places in "%.5f" and in the gap padding.
		int varianceSigFigs = 5;
		List<Double> frequencies = new ArrayList<Double>();//header to track distinct
		DSSIdentifier dssId = new DSSIdentifier();
		Map<Bulletin17BAnalysis, DSSPairedDataContainer> pdcMap = new HashMap<Bulletin17BAnalysis, DSSPairedDataContainer>();
		//get all the distinct percent chance frequencies for the header row and a map
		//of frequency curve path names for accessing the curve data.
		for(Bulletin17BAnalysis analysis : _analysisList)
		{
			Bulletin17bResults results = _resultsMap.get(analysis);
			// The first analysis whose method is not EMA_17C_JAVA ends the method before any
			// header is written. Table 5 is produced only when every analysis in the list uses
			// EMA_17C_JAVA, and it is dropped even if earlier analyses passed this check.
			if(analysis.getStatsAndLimitsMethod() != StatisticsAndLimitsMethod.EMA_17C_JAVA)
				return; //skip the table unless EMA was used
			if(results == null)
				continue;
			try
			{
				String dssFile = results.getOutputDssFileName();
				String dssPath = results.getFrequencyCurvePathname();
				dssId.setDSSPath(dssPath);
				dssId.setFileName(dssFile);
				DSSPairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPDContainer(dssId);
				if(pdc != null)
				{
					pdcMap.put(analysis,pdc);
					doubleArrayContainer xdata = pdc.xdata;

					for(int x = 0; x < xdata.length; x++)
					{
						Double freq = xdata.array[x];
						if(!frequencies.contains(freq))
						{
							frequencies.add(freq);
						}
					}
				}
			}
			catch (Exception e)
			{
				System.out.println("writeVarianceSummaryReport:Exception getting Variance for "+analysis+" Exception:"+e);
			}
		}
		//next, get the column widths by looking through each curve. Do it
		//here so we only have to lookup the curve once.
		// Sorted before the widths are taken, so width i belongs to header column i.
		Collections.sort(frequencies);
		Collections.reverse(frequencies);
		List<Integer> colWidths = new ArrayList<Integer>(Collections.nCopies(frequencies.size(), 0));
		for(int i = 0; i < _analysisList.size(); i++)
		{
			Bulletin17BAnalysis analysis = _analysisList.get(i);
			DSSPairedDataContainer pdc = pdcMap.get(analysis);
			if(pdc == null || pdc.ydata == null || pdc.ydata.isEmpty())
				continue;
			doubleArrayContainer yDataRow = (doubleArrayContainer)pdc.ydata.get(1);
			doubleArrayContainer xdata = pdc.xdata;

			for(int x = xdata.length - 1; x >= 0;x--)
			{
				Double freq = xdata.array[x];
				int idx = frequencies.indexOf(freq);
				if(idx == -1)
					continue;
				freq = yDataRow.array[x];
				// For example, a value of 0.0123 formats as "0.01230 " (8 chars), padded to 10.
				String s = new PrintfFormat("%." + varianceSigFigs + "f ").sprintf(freq.doubleValue());
				s = RMAIO.leftJustify(s.length() + 2, s).toString();
				colWidths.set(idx, Math.max(colWidths.get(idx), s.length()));
			}
			System.out.println("writeVarianceSummaryReport:colwidths="+colWidths);
		}
		//build the frequencies as part of the header row. We do this after
		//gathering the info in the hash map because analyses may not
		//contain a complete set.

		StringBuilder buf = new StringBuilder();
		for(int i = 0; i < frequencies.size(); i++)
		{
			Double freq = frequencies.get(i);
			int frequencyPrecision = SSPUtils.findPrecision(freq);
			String s = RMAIO.setPrecision2(freq, frequencyPrecision);
			buf.append(RMAIO.leftJustify(colWidths.get(i), s).toString());
		}


		StringBuilder headerBuf = new StringBuilder();
		String pceStr = "Percent Chance Exceedance";
		pceStr = RMAIO.center(buf.length(),pceStr,'-').toString();
		writer.write("Table 5. Summary of Variance");

		writer.newLine();
		headerBuf.append(RMAIO.rightJustify2(_aNameLen, "Analysis"));
		headerBuf.append("  ");
		headerBuf.append(RMAIO.rightJustify2(_dNameLen, "Data"));
		headerBuf.append("      ");
		headerBuf.append(pceStr);
		String s = RMAIO.fillString(headerBuf.length(), '-').toString();
		writer.write(s);
		writer.newLine();
		writer.write(headerBuf.toString());
		writer.newLine();
		writer.write(RMAIO.rightJustify2(_aNameLen, "Name").toString());
		writer.write("  ");
		writer.write(RMAIO.rightJustify2(_dNameLen, "Name").toString());
		writer.write("      ");
		///---------------------------------------------
		///Build the frequencies for the header

		writer.write(buf.toString());
		writer.newLine();
		writer.write(s);
		writer.newLine();
		//go across each analysis
		for(Bulletin17BAnalysis analysis : _analysisList)
		{
			int currPlace = 0;

			writer.write(new PrintfFormat(_anameFormat).sprintf(analysis.getName()));
			writer.write(" ");
			Data data = analysis.getDataSet();
			if(data != null)
			{
				String dataName = data.getName();
				Bulletin17bResults results = _resultsMap.get(analysis);
				if (results == null)
				{
					writer.newLine();
					continue;
				}
				writer.write(new PrintfFormat(_dnameFormat).sprintf(dataName));
				writer.write(" ");
        doubleArrayContainer yDataRow;
        try
				{
					Bulletin17bStatistics stats = results.getStatistics();
          // Values come from the statistics rather than from the DSS curve. The curve is still
          // needed for its x ordinates.
          yDataRow = new doubleArrayContainer(stats.emaVariance);
				}
				catch (Exception e)
				{
					writer.newLine();
					System.out.println("Exception getting stats for " + analysis.getName() + " Error:" + e);
					continue;
				}

				DSSPairedDataContainer pdc = pdcMap.get(analysis);
				//if there's no curve for this analysis, skip it
				if(pdc == null || pdc.ydata == null || pdc.ydata.isEmpty())
				{
					writer.newLine();
					continue;
				}
				writer.write("    "); //indent
				doubleArrayContainer xdata = pdc.xdata;

				for(int x = xdata.length - 1; x >= 0;x--)
				{
					Double freq = xdata.array[x];
					int idx = frequencies.indexOf(freq);
					if(idx == -1)
						continue;
					// Values come from emaVariance but are indexed by this curve's x positions, so
					// emaVariance must hold at least xdata.length entries.
					freq = yDataRow.array[x];
					//if the column index is different, put some extra spaces
					//in for the skipped columns
					for(int c = currPlace; c < idx; c++)
						writer.write(RMAIO.leftJustify(colWidths.get(c), " ").toString());
					s = SummaryReportUtils.formatDoubleValues(varianceSigFigs, freq);
					//Get the column width from the array we built previously.
					int colWidth = colWidths.get(idx);
					s = RMAIO.leftJustify(colWidth, s).toString();
					System.out.println("writeVarianceSummaryReport:s=[" + s + "] len=" + s.length() + " expected length=" + colWidth);
					writer.write(s);
					currPlace = idx + 1;
				}
				writer.newLine();
			}
			else
				writer.newLine();
		}
        writer.newLine();
	}

	/**
	 * Table 4 uses the same layout as Table 2 but tabulates row 2 of each paired data curve.
	 */
	protected void writeLowerConfLimitSummaryReport(BufferedWriter writer)
			throws IOException
	{
		int precision = _resultsDisplay.getPrecisionForParam(Parameter.PARAMID_FLOW);
		List<Double> frequencies = new ArrayList<Double>();//header to track distinct
		DSSIdentifier dssId = new DSSIdentifier();
		Map<Bulletin17BAnalysis, DSSPairedDataContainer> pdcMap = new HashMap<Bulletin17BAnalysis, DSSPairedDataContainer>();
		//get all the distinct percent chance frequencies for the header row and a map
		//of frequency curve path names for accessing the curve data.
		for(Bulletin17BAnalysis analysis : _analysisList)
		{
			Bulletin17bResults results = _resultsMap.get(analysis);
			if(results == null)
				continue;
			try
			{
				String dssFile = results.getOutputDssFileName();
				String dssPath = results.getFrequencyCurvePathname();
				dssId.setDSSPath(dssPath);
				dssId.setFileName(dssFile);
				DSSPairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPDContainer(dssId);
				if(pdc != null)
				{
					pdcMap.put(analysis,pdc);
					doubleArrayContainer xdata = pdc.xdata;

					for(int x = 0; x < xdata.length; x++)
					{
						Double freq = xdata.array[x];
						if(!frequencies.contains(freq))
						{
							frequencies.add(freq);
						}
					}
				}
			}
			catch (Exception e)
			{
				System.out.println("writeLowerConfLimitSummaryReport:Exception getting Upper Confidence Limit for "+analysis+" Exception:"+e);
			}
		}
		//next, get the column widths by looking through each curve. Do it
		//here so we only have to lookup the curve once.
		// Sorted before the widths are taken, so width i belongs to header column i.
		Collections.sort(frequencies);
		Collections.reverse(frequencies);
		List<Integer> colWidths = new ArrayList<Integer>(Collections.nCopies(frequencies.size(), 0));
		for(int i = 0; i < _analysisList.size(); i++)
		{
			Bulletin17BAnalysis analysis = _analysisList.get(i);
			DSSPairedDataContainer pdc = pdcMap.get(analysis);
			if(pdc == null || pdc.ydata == null || pdc.ydata.isEmpty())
				continue;
			// Row 2 is read here, so every non-empty ydata must hold at least three rows.
			doubleArrayContainer yDataRow = (doubleArrayContainer)pdc.ydata.get(2);
			doubleArrayContainer xdata = pdc.xdata;

			for(int x = xdata.length - 1; x >= 0;x--)
			{
				Double freq = xdata.array[x];
				int idx = frequencies.indexOf(freq);
				if(idx == -1)
					continue;
				freq = yDataRow.array[x];
				String s = new PrintfFormat("%." + precision + "f ").sprintf(freq.doubleValue());
				s = RMAIO.leftJustify(s.length() + 2, s).toString();
				colWidths.set(idx, Math.max(colWidths.get(idx), s.length()));
			}
			System.out.println("writeLowerConfLimitSummaryReport:colwidths="+colWidths);
		}
		//build the frequencies as part of the header row. We do this after
		//gathering the info in the hash map because analyses may not
		//contain a complete set.

		StringBuilder buf = new StringBuilder();
		for(int i = 0; i < frequencies.size(); i++)
		{
			Double freq = frequencies.get(i);
			int frequencyPrecision = SSPUtils.findPrecision(freq);
			String s = RMAIO.setPrecision2(freq, frequencyPrecision);
			buf.append(RMAIO.leftJustify(colWidths.get(i), s).toString());
		}

		StringBuilder headerBuf = new StringBuilder();
		String pceStr = "Percent Chance Exceedance";
		pceStr = RMAIO.center(buf.length(),pceStr,'-').toString();
		writer.write("Table 4. Summary of Lower Confidence Limit");

        writer.newLine();
		headerBuf.append(RMAIO.rightJustify2(_aNameLen, "Analysis"));
		headerBuf.append("  ");
		headerBuf.append(RMAIO.rightJustify2(_dNameLen, "Data"));
		headerBuf.append("      ");
		headerBuf.append(pceStr);
		String s = RMAIO.fillString(headerBuf.length(), '-').toString();
		writer.write(s);
		writer.newLine();
		writer.write(headerBuf.toString());
		writer.newLine();
		writer.write(RMAIO.rightJustify2(_aNameLen, "Name").toString());
		writer.write("  ");
		writer.write(RMAIO.rightJustify2(_dNameLen, "Name").toString());
		writer.write("      ");
		///---------------------------------------------
		///Build the frequencies for the header
		writer.write(buf.toString());
		writer.newLine();
		writer.write(s);
		writer.newLine();
		//go across each analysis
		for(Bulletin17BAnalysis analysis : _analysisList)
		{
			int currPlace = 0;



			writer.write(new PrintfFormat(_anameFormat).sprintf(analysis.getName()));
			writer.write(" ");
			Data data = analysis.getDataSet();
			if(data != null)
			{
				String dataName = data.getName();
				writer.write(new PrintfFormat(_dnameFormat).sprintf(dataName));
				writer.write(" ");
				DSSPairedDataContainer pdc = pdcMap.get(analysis);
				//if there's no curve for this analysis, skip it
				if(pdc == null || pdc.ydata == null || pdc.ydata.isEmpty())
				{
					writer.newLine();
					continue;
				}
				writer.write("    "); //indent
				// Must read the same row as the width pass above, or the widths will not match the
				// values.
				doubleArrayContainer yDataRow = (doubleArrayContainer)pdc.ydata.get(2);
				doubleArrayContainer xdata = pdc.xdata;

				for(int x = xdata.length - 1; x >= 0;x--)
				{
					Double freq = xdata.array[x];
					int idx = frequencies.indexOf(freq);
					if(idx == -1)
						continue;
					freq = yDataRow.array[x];
					//if the column index is different, put some extra spaces
					//in for the skipped columns
					for(int c = currPlace; c < idx; c++)
						writer.write(RMAIO.leftJustify(colWidths.get(c), " ").toString());
					s = SummaryReportUtils.formatDoubleValues(precision,freq);
					//Get the column width from the array we built previously.
					int colWidth = colWidths.get(idx);
					s = RMAIO.leftJustify(colWidth,s).toString();
					System.out.println("writeLowerConfLimitSummaryReport:s=["+s+"] len="+s.length()+" expected length="+colWidth);
					writer.write(s);
					currPlace = idx + 1;
				}
				writer.newLine();
			}
			else
				writer.newLine();
		}
        writer.newLine();
	}
	/**
	 * Set during construction. It is the file written by generateReport, even if that write
	 * failed.
	 */
	public RmaFile getReportFile()
	{
		return _file;
	}
}
