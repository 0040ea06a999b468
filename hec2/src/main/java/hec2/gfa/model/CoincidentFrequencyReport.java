/*
 * Writes the text report for a coincident frequency analysis. writeHeading prints a title block
 * with the analysis time centred under the heading line. writeInputData echoes the input settings,
 * the variable A curves, the frequency-index table and each response curve between begin and end
 * markers. The nested FrequencyIndexTable class lays out the fixed-width columns that
 * writeFrequencyIndexTable uses. That method alternates break-point rows with band rows, so each
 * band sits between its upper and lower bounds. Curves are printed through the inherited
 * writePairedValueTable after their axis names and units are set on the input's own curve objects.
 */
package hec2.gfa.model;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CoincidentFrequencyReport extends Report 
{
  

  /******************************************************************
    Nested class for writing Frequency Index Table
  ******************************************************************/

  class FrequencyIndexTable 
  {

    /**
     * These are field widths without padding; each fillLine column adds a space on each side plus
     * a bar, so 2 + 11 + 3 + 13 + 3 + 11 + 3 + 11 + 2 gives the TABLE_WIDTH of 59.
     */
    static final int FREQUENCY_WIDTH  = 11;
    static final int INDEX_WIDTH      = 13;
    static final int BREAKPOINT_WIDTH = 11;
    static final int ASSIGNED_WIDTH   = 11;
    
    Report.TableField _frequencyField  = new Report.TableField(FREQUENCY_WIDTH);
    Report.TableField _indexValueField = new Report.TableField(INDEX_WIDTH);
    Report.TableField _breakPointField = new Report.TableField(BREAKPOINT_WIDTH);
    Report.TableField _assignedField   = new Report.TableField(ASSIGNED_WIDTH);
    
    static final int TABLE_WIDTH      = 59;
    
    /**
     * A plain 59-dash rule with no bars, printed above the header rows.
     */
    String topLine() 
    {
      return Report.getDashes(TABLE_WIDTH);
    }

    /**
     * Bars fall in the same columns as in fillLine: each dash run is a field width plus its two
     * padding spaces, and the first run uses INDEX_WIDTH because 13 equals FREQUENCY_WIDTH + 2, so
     * 5 bars and 54 dashes make 59.
     */
    String dividedLine() 
    {
      StringBuilder line = new StringBuilder(TABLE_WIDTH);
     
      line.append('|').append(Report.getDashes(INDEX_WIDTH));
      line.append('|').append(Report.getDashes(INDEX_WIDTH + 2));
      line.append('|').append(Report.getDashes(BREAKPOINT_WIDTH + 2));
      line.append('|').append(Report.getDashes(ASSIGNED_WIDTH + 2)).append('|');

      return line.toString();
    }

    /**
     * Header cells are centred in their columns, while fillLine right-aligns so that numbers line
     * up on the right.
     */
    String fillHeader(String frequency, String index, String breakPoint,
      String assigned) 
    {
 
      StringBuilder line = new StringBuilder(TABLE_WIDTH);

      line.append("| ");
      line.append(_frequencyField.putStringCenter(frequency)).append(" | ");
      line.append(_indexValueField.putStringCenter(index)).append(" | ");
      line.append(_breakPointField.putStringCenter(breakPoint)).append(" | ");
      line.append(_assignedField.putStringCenter(assigned)).append(" |");

      return line.toString();
    }

    String fillLine(String percent, String indexValue, String breakPoint,
      String assigned) 
    {
  
      StringBuilder line = new StringBuilder(TABLE_WIDTH);

      line.append("| ");
      line.append(_frequencyField.putStringRight(percent)).append(" | ");
      line.append(_indexValueField.putStringRight(indexValue)).append(" | ");
      line.append(_breakPointField.putStringRight(breakPoint)).append(" | ");
      line.append(_assignedField.putStringRight(assigned)).append(" |");

      return line.toString();
    }
    
  }  /*--------------------- end of Nested class definitions ----------------*/

  public CoincidentFrequencyReport(ReportFormat reportFormat) 
  {
    super(reportFormat);
  }

  @Override
  protected void writeHeading(long analysisTime) throws GfaException
  {
    PrintWriter report = getReportWriter();
    String      line;
    String      date;
    int         spaces;

    // The heading line is read first because its length sets how far the date is indented.
    line = GFAI18n.getI18n("Gfa.Heading.Line").getText();
    report.println(line);
    report.println(GFAI18n.getI18n("Gfa.CoincidentFrequency").getText());

    // The month name and AM/PM marker come from the default locale, so the length of the date text
    // can vary.
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy   hh:mm a"); 
		date = dateFormat.format(new Date(analysisTime));
      
		// Centres the date under the heading line; e.g. a 60-character line and a 22-character
		// date give 19 spaces, and a date wider than the line gets none.
		spaces = (line.length() - date.length()) / 2;
      
		if(spaces < 0)
			spaces = 0;
            
		report.println(Report.getSpaces(spaces) + date);

    report.println(line);

    report.println();
  }

  void writeInputData(CoincidentFrequencyInput control)
  {
    // All writing sits in one try block; a GfaException from any step ends the echo at that point,
    // so later sections and the end marker are not written, and the exception goes no further.
    try{
    PrintWriter report = getReportWriter();
    String      number;

    report.println();
    report.println(GFAI18n.getI18n("Gfa.Input.BeginInput").getText());
    report.println();

    report.print(GFAI18n.getI18n("Gfa.Input.AnalysisName").getText());
    if (control.getAnalysisName() != null)
    {
      report.println(" " + control.getAnalysisName());
    }
    else
    {
      report.println();
    }

    report.print(GFAI18n.getI18n("Gfa.Input.Description").getText());
    if (control.getDescription() != null)
    {
      report.println(" " + control.getDescription());
    }
    else
    {
      report.println();
    }

    report.println();

    // The project path line is written only when the path is non-empty, while the report, result
    // and DSS file names are always written, null or not.
    if (control.getProjectPath() != null
        && control.getProjectPath().length() > 0)
    {
      report.println(GFAI18n.getI18n("Gfa.Input.ProjectPath").getText()
          + " " + control.getProjectPath());
    }

    report.println(
      GFAI18n.getI18n("Gfa.Input.ReportFileName").getText() 
        + " " + control.getReportFileName());
      report.println(
      GFAI18n.getI18n("Gfa.Input.ResultFileName").getText()
        + " " + control.getResultFileName());
    report.println();

    report.println(GFAI18n.getI18n("Gfa.Input.DSSFilename").getText()
        + " " + control.getDssFileName());
    report.println(GFAI18n.getI18n("Gfa.Output.DSSFilename").getText()
        + " " + control.getOutputDssFileName());
    report.println();

      // write rounding output
      if (control.isRoundOrdinateValues())
      {
        // The significant-digit line appears only when rounding is turned on.
        number = Integer.toString(control.getNumberSignificantDigits());
        report.println(GFAI18n.getI18n("Gfa.Input.RoundOrdinates").format(number));
      }

      report.print(GFAI18n.getI18n("Gfa.Input.YAxisScale").getText());

      report.println(" " + control.getYAxisScale().displayString());

    report.println();
    number = Integer.toString(this.getNumberFractionDigits());
    report.println(GFAI18n.getI18n("Gfa.Input.FractionDigits").format(number));
    
    // At most one kind of variable A curve is printed: the marginal curve if that flag is set,
    // otherwise the conditional curves, and none if neither flag is set.
    if (control.isMarginal()) {
      PairedValueFunction marginalCurveA = control.getMarginalFrequencyCurve();
      // Axis names and units are set on the curve held by the input, so they stay on that object
      // after the report is written.
      marginalCurveA.setXParameterName(GFAI18n.getI18n("Gfa.Coincident.Exceedance").getText());
      marginalCurveA.setXUnits(GFAI18n.getI18n("Gfa.Coincident.Percent").getText());
      marginalCurveA.setYParameterName(control.getVariableALabels().getParameterLabel());
      marginalCurveA.setYUnits(control.getVariableALabels().getUnitsLabel());

      String title = GFAI18n.getI18n("Gfa.Coincident.MarginalFrequency").getText();
      this.writePairedValueTable(title, marginalCurveA);

    } else if (control.isConditional()) {
      List<PairedValueFunction> conditionalCurveList = control.getConditionalFrequencyCurveList();
      int count = conditionalCurveList.size();
        PairedValueFunction conditionalCurve;
        String title;

      for (int i = 0; i < count; ++i) {
        conditionalCurve = conditionalCurveList.get(i);
        conditionalCurve.setXParameterName(GFAI18n.getI18n("Gfa.Coincident.Exceedance").getText());
        conditionalCurve.setXUnits(GFAI18n.getI18n("Gfa.Coincident.Percent").getText() );
        conditionalCurve.setYParameterName(control.getVariableALabels().
                getParameterLabel());
        conditionalCurve.setYUnits(control.getVariableALabels().getUnitsLabel());

        // Conditional tables are numbered from 1 in their titles.
        number = Integer.toString(i + 1);
        title = GFAI18n.getI18n("Gfa.Coincident.ConditionalFrequency").format(number);
        this.writePairedValueTable(title, conditionalCurve);
      }
    }

    // The table is printed whatever the curve mode, and it must be non-null because
    // writeFrequencyIndexTable reads it straight away.
    CFFrequencyIndexTable cfTable = control.getFrequencyIndexTable();

    report.println();
    report.println(GFAI18n.getI18n("Gfa.Coincident.IndexValueTable").getText());
    this.writeFrequencyIndexTable(cfTable);

    List<ResponseCurve> responseCurveList = control.getResponseCurveList();
    int count = responseCurveList.size();
      String title;

      for (int i = 0; i < count; ++i) {

          ResponseCurve responseCurve = responseCurveList.get(i);
        PairedValueFunction pvFunction = responseCurve.getCurveValues(); 
      // The index value in the title gets at most three fraction digits; e.g. 12.34567 prints as
      // 12.346.
      NumberFormat valueFormat = NumberFormat.getInstance();
      valueFormat.setMaximumFractionDigits(3);
      number = Integer.toString(i + 1);
      Object[] args = {number, valueFormat.format(responseCurve.getIndexValue())};
      
      

      pvFunction.setXParameterName(GFAI18n.getI18n("Gfa.Coincident.VariableA").getText());
      
      pvFunction.setXUnits(control.getVariableALabels().getUnitsLabel());

      // The y-axis name uses the same 1-based number as the title, and its units come from the
      // analysis output labels, while the x units are those of variable A.
      pvFunction.setYParameterName(GFAI18n.getI18n("Gfa.Coincident.CIsFunctionOfAB").format(number));
      pvFunction.setYUnits(control.getOutputLabels().getUnitsLabel());

      title = GFAI18n.getI18n("Gfa.Coincident.ResponseCurve").format(args);
      this.writePairedValueTable(title, pvFunction);
    }
    
    report.println();
    report.println(GFAI18n.getI18n("Gfa.Input.EndInput").getText());
    report.println();
    } catch(GfaException gfae){}
  }

  /**
   * Prints a top rule, three header rows (name, second word, units), a divider and the 100 break
   * point. Then, for each band, it prints a value row and a row with its lower break point, and it
   * ends with a closing divider.
   */
  void writeFrequencyIndexTable(CFFrequencyIndexTable cfTable)
    throws GfaException
  {
    PrintWriter report = getReportWriter();
    int         numberValues       = 0;
    int         numberFractionDigits;
    
    double [] frequencies;
    double [] indexValues;
    double [] assignedFrequencies;
    double [] breakPoints;
    FrequencyIndexTable table;
    String      frequencyStr       = "";
    String      indexStr           = "";
    String      breakStr           = "";
    String      assignedStr        = "";
    String      header;
    String      line;
    NumberFormat valueForm;

    report.println();

    table = new FrequencyIndexTable();
    report.println(table.topLine());

    frequencyStr = GFAI18n.getI18n("Gfa.Coincident.IndexValueTable.Occurrance").getText();
    indexStr     = GFAI18n.getI18n("Gfa.Coincident.IndexValueTable.Index").getText();
    breakStr     = GFAI18n.getI18n("Gfa.Coincident.IndexValueTable.Exceedance").getText();
    assignedStr  = GFAI18n.getI18n("Gfa.Coincident.IndexValueTable.Assigned").getText();

    header = table.fillHeader(frequencyStr, indexStr, breakStr, assignedStr);
    report.println(header);

    frequencyStr = GFAI18n.getI18n("Gfa.Coincident.IndexValueTable.Frequency").getText();
    indexStr     = GFAI18n.getI18n("Gfa.Coincident.IndexValueTable.Value").getText();
    breakStr     = GFAI18n.getI18n("Gfa.Coincident.IndexValueTable.BreakPoint").getText();
    assignedStr  = GFAI18n.getI18n("Gfa.Coincident.IndexValueTable.Exceedance").getText();

    header = table.fillHeader(frequencyStr, indexStr, breakStr, assignedStr);
    report.println(header);

    frequencyStr = GFAI18n.getI18n("Gfa.Coincident.IndexValueTable.Percent").getText();
    // The units row shows the table's own index-value units; the other three columns are
    // percentages.
    indexStr     = cfTable.getIndexValueUnits();
    breakStr     = GFAI18n.getI18n("Gfa.Coincident.IndexValueTable.Percent").getText();
    assignedStr  = GFAI18n.getI18n("Gfa.Coincident.IndexValueTable.Percent").getText();

    header = table.fillHeader(frequencyStr, indexStr, breakStr, assignedStr);
    report.println(header);

    report.println(table.dividedLine());

    numberValues = cfTable.getNumberIndexValues();

    frequencies       = cfTable.getPercentOccurrence();
    indexValues       = cfTable.getIndexValues();
    breakPoints       = cfTable.getBreakPoints();
    assignedFrequencies = cfTable.getAssignedFrequencies();

    // The inherited helper picks the digit count from the values and the index column width; it
    // serves as both minimum and maximum, so every index value shows the same number of digits.
    numberFractionDigits = getNumberFractionDigits(indexValues,
	FrequencyIndexTable.INDEX_WIDTH);

    valueForm = NumberFormat.getInstance();
    valueForm.setMinimumFractionDigits( numberFractionDigits );
    valueForm.setMaximumFractionDigits( numberFractionDigits );

    // The opening break point is written as the constant 100.0 rather than read from the array;
    // generateTable always stores 100 at index 0, so the two agree.
    breakStr = Double.toString( 100.0 );
    line = table.fillLine("", "", breakStr, "");
    report.println(line);

    // The arrays must hold at least numberValues entries, and the break points numberValues + 1.
    // E.g. percents 20, 60, 20 with break points 100, 80, 20, 0 print 100.0, then a 20.0 row
    // assigned 90.0, then 80.0, a 60.0 row assigned 50.0, 20.0, a 20.0 row assigned 10.0, and
    // finally 0.0.
    for (int i = 0; i < numberValues; ++i)
    {
      // Percentages and assigned frequencies use Double.toString, so they keep their raw form such
      // as 20.0 instead of the index-value format.
      frequencyStr = Double.toString( frequencies[i]);
      indexStr     = valueForm.format( indexValues[i]);
      assignedStr  = Double.toString( assignedFrequencies[i]);

      line = table.fillLine(frequencyStr, indexStr, "", assignedStr);
      report.println(line);

      // Band i's lower bound is break point i + 1, written on its own row below the band.
      breakStr = Double.toString( breakPoints[i+1]);

      line = table.fillLine("", "", breakStr, "");
      report.println(line);
    }

    line = table.dividedLine();
    report.println(line);
    report.println();
    
  }  /********** end writeFrequencyIndexTable *************************/
  
}
