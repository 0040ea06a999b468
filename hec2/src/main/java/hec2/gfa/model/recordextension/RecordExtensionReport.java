/*
 * Produces the plain-text report for a record extension analysis, in which a secondary series Y is
 * extended from a primary series X. Every writer prints to the shared stream from
 * getReportWriter(), so sections appear in the order they are called. Sections are the heading and
 * an echo of the inputs, then a table of initial statistics for the complete, concurrent and
 * non-concurrent periods. Last comes a final block with the Matalas-Jacobs estimators, the
 * intercept and slope used for augmentation, the regression equations and the list of new events.
 * Three inner helper classes build the fixed-width bordered rows: InitialStatisticsTable,
 * FinalStatisticsTable and ExtendedValues.
 */
package hec2.gfa.model.recordextension;

import hec.data.Parameter;
import hec.heclib.util.HecTime;

import hec2.gfa.model.Report;
import hec2.gfa.model.ReportFormat;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.recordextension.methods.LinearRecordExtension;
import hec2.gfa.model.recordextension.methods.LinearRecordExtensionParameters;
import hec2.gfa.model.recordextension.methods.RecordExtensionMOVE1;
import hec2.gfa.model.recordextension.methods.RecordExtensionMOVE2;
import hec2.gfa.model.recordextension.methods.RecordExtensionMOVE3;
import hec2.gfa.model.recordextension.methods.RecordExtensionMOVE3Point5;
import hec2.gfa.model.recordextension.methods.RecordExtensionMOVE4;
import hec2.gfa.model.recordextension.methods.RecordExtensionOrdinaryLeastSquares;
import hec2.gfa.model.sample.SimpleEvent;
import hec2.gfa.model.sample.SimpleEventList;
import hec2.gfa.util.B17bI18n;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.util.SSPUtils;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Class to create the Record Extension report.
 *
 */
public class RecordExtensionReport extends Report {

    /**
     * The ReportFormat is handed straight to Report, which owns the writer and the shared
     * formatting settings used below.
     */
    protected RecordExtensionReport( ReportFormat format ) {
        super( format );
    }  
  
    /**
     * Prints the rule, the localized title, the analysis time centred under the rule, and the rule
     * again.
     */
    @Override
    protected void writeHeading( long analysisTime ) {
        PrintWriter report = getReportWriter();
        String line = GFAI18n.getI18n( "Gfa.Heading.Line" ).getText();
        report.println( line );
        report.println( GFAI18n.getI18n( "Gfa.RecordExtension" ).getText() );
        // The pattern gives day, short month and four-digit year, then three spaces and a 12-hour
        // clock time with an AM/PM marker; month and marker text follow the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat( "dd MMM yyyy   hh:mm a" );
        String date = dateFormat.format( new Date( analysisTime ) );
        // Centres the date on the heading rule. A 74-character rule and a 22-character date give
        // (74 - 22) / 2 = 26 leading spaces. The clamp below keeps a date longer than the rule
        // from producing a negative count.
        int spaces = (line.length() - date.length()) / 2;
        if( spaces < 0 ) {
            spaces = 0;
        }
        report.println( getSpaces( spaces ) + date );
        report.println( line );
        report.println();
    }
  

    /**
     * Writes the input data to the report.
     *
     * @param control
     */
    void writeInputData( RecordExtensionAnalysisInput control ) {
        
        // Echoes the run settings before any results. Null analysis name or description leaves the
        // label with nothing after it, and the project path line is printed only when that path is
        // non-empty.
        PrintWriter report = getReportWriter();

        report.println();
        report.println( GFAI18n.getI18n( "Gfa.Input.BeginInput" ).getText() );
        report.println();

        report.print( GFAI18n.getI18n( "Gfa.Input.AnalysisName" ).getText() );
        if( control.getAnalysisName() != null ) {
            report.println( " " + control.getAnalysisName() );
        } else {
            report.println();
        }
        report.print( GFAI18n.getI18n( "Gfa.Input.Description" ).getText() );
        if( control.getDescription() != null ) {
            report.println( " " + control.getDescription() );
        } else {
            report.println();
        }
        report.println();

        report.println( GFAI18n.getI18n( "Gfa.Input.DSSFilename" ).getText() + " " + control.getDssFileName() );

        report.println();
        report.println( GFAI18n.getI18n( "Gfa.RecordExtension.Method" ).getText() + " "
                        + control.getRecordExtensionMethod() );
        
        // Only the MOVE.3.5 method has the choice of years, so only that method gets the extra
        // line.
        if( RecordExtensionMethod.MOVE3POINT5.equals( control.getRecordExtensionMethod() ) ) {            
            writeMove3B17COptionToReport( report, control.getIsMatchSkew() );
        }
        
        report.println();
        // Water-year handling comes from the analysis year type and its start, both printed by the
        // shared Report helper.
        addWaterYearSpecificationToReport( report, control.getAnalysisYearType(), control.getAnalyisYearStart() );
        control.getRecordExtensionSampleContainer().getRecordExtensionDataContainer();
        report.println();  
        
        // Both samples are read without a null check, so the container must already hold a primary
        // and a secondary sample when the input is echoed.
        RecordExtensionSample primarySample = control.getRecordExtensionSampleContainer().getPrimarySample();
        RecordExtensionSample secondarySample = control.getRecordExtensionSampleContainer().getSecondarySample();

        report.println( GFAI18n.getI18n( "Gfa.RecordExtension.PrimaryPathname" ).getText()
                + " " + primarySample.getPathname() );      
        report.println( GFAI18n.getI18n( "Gfa.RecordExtension.PrimaryDateRange" ).getText()
                        + " " + getDateRange( primarySample ) );   
        report.println( GFAI18n.getI18n( "Gfa.RecordExtension.SecondaryPathname" ).getText()
                        + " " + secondarySample.getPathname() );
        report.println( GFAI18n.getI18n( "Gfa.RecordExtension.SecondaryDateRange" ).getText()
                        + " " + getDateRange( secondarySample ) );  
        
        report.println();                
             
        report.print( GFAI18n.getI18n( "Gfa.Input.StartDate" ).getText() );
        // A missing or undefined container start time falls back to the earlier of the two sample
        // start times. The printed start therefore always reflects real data, even when the user
        // set no start.
        if( (control.getRecordExtensionSampleContainer().getStartTime() == null) ||
                (!control.getRecordExtensionSampleContainer().getStartTime().isDefined()) ) {

            report.print( " " + getEarliestDate( primarySample, secondarySample ) );
        } else {
            report.print( " " + control.getRecordExtensionSampleContainer().getStartTime().date( 7 ) );
        }
        
        report.println();
        report.print( GFAI18n.getI18n( "Gfa.Input.EndDate" ).getText() );
        // Same fallback for the end, using the later of the two sample end times.
        if( (control.getRecordExtensionSampleContainer().getEndTime() == null) ||
                (!control.getRecordExtensionSampleContainer().getEndTime().isDefined()) ) {
            report.print( " " + getLatestDate( primarySample, secondarySample ));
        } else {
            report.print( "   " + control.getRecordExtensionSampleContainer().getEndTime().date( 7 ) );
        }
        report.println();
        report.println();
        if( control.getProjectPath() != null && !control.getProjectPath().isEmpty() ) {
            report.println( GFAI18n.getI18n( "Gfa.Input.ProjectPath" ).getText() + " "
                            + control.getProjectPath() );                                       
        }
        report.println( GFAI18n.getI18n( "Gfa.Output.DSSFilename" ).getText() + " "
                        + control.getOutputDssFileName() );  
        
        report.println( GFAI18n.getI18n( "Gfa.Input.ReportFileName" ).getText() + " "
                        + control.getReportFileName() );
        report.println( GFAI18n.getI18n( "Gfa.Input.ResultFileName" ).getText() + " "
                        + control.getResultFileName() );

        // The full primary and secondary event lists are echoed only for annual-event data, each
        // under its own series name.
        if( control.getRecordExtensionSampleContainer().isAnnualEvent() ) {
            report.println();  
            writeExtendedEvents( primarySample.getEventList(), control.getPrimaryName() );
            report.println();      
            writeExtendedEvents( secondarySample.getEventList(), control.getSecondaryName() );
        
        }
        
        report.println();
        report.println( GFAI18n.getI18n( "Gfa.Input.EndInput" ).getText() );
        report.println();
                 
    }
    
    /**
     * Writes which years are used for the MOVE.3.5 extension method.
     * 
     * @param report
     * @param isMatchSkew
     */
    protected void writeMove3B17COptionToReport(PrintWriter report, boolean isMatchSkew) {
        
        report.print( GFAI18n.getI18n( "Gfa.RecordExtension.YearsForExtensionMethod" ).getText() + " " );  

        // A false isMatchSkew means the most-recent-years option; true means the years are picked
        // to match the skew.
        if( ! isMatchSkew) {

            report.println( GFAI18n.getI18n( "Gfa.RecordExtension.MostRecentNeYearsOption" ).getText() );
            
        } else {

            report.println( GFAI18n.getI18n( "Gfa.RecordExtension.MatchN2SkewOption" ).getText() );
        }
    }       
    
    /**
     * Uses the default HecTime date text for both ends, joined by " - ", giving each sample's own
     * span independent of any analysis window.
     */
    private String getDateRange( RecordExtensionSample sample ) {
        HecTime startTime = sample.getStartTime();
        HecTime endTime = sample.getEndTime();
        return startTime.date() + " - " + endTime.date();
    }
    
    /**
     * Returns the earlier start of the two samples. On a tie, the greaterThanEqualTo test is true
     * and the second sample's start is returned; it has the same date either way.
     */
    private String getEarliestDate( RecordExtensionSample sample1, RecordExtensionSample sample2 ) {
        HecTime startTime1 = sample1.getStartTime();
        HecTime startTime2 = sample2.getStartTime();

        if( startTime1.greaterThanEqualTo( startTime2 ) ) {
            return startTime2.date();
        } else {
            return startTime1.date();
        }
        
    }   
    
    /**
     * Returns the later end of the two samples. Despite the local names, both values are end
     * times. On a tie the first sample's end is returned.
     */
    private String getLatestDate( RecordExtensionSample sample1, RecordExtensionSample sample2 ) {
        HecTime startTime1 = sample1.getEndTime();
        HecTime startTime2 = sample2.getEndTime();

        if( startTime1.greaterThanEqualTo( startTime2 ) ) {
            return startTime1.date();
        } else {
            return startTime2.date();
        }
        
    }    


    /**
     * Writes the initial statistics.
     *
     * @param control
     */
    public void writeInitialResults( RecordExtensionAnalysisInput control ) {

        // The initial statistics form one 74-character bordered table. A full-width title row is
        // followed by three sections, each closed by a divider, and a plain dash rule closes the
        // table.
        getReportWriter().println( GFAI18n.getI18n( "Gfa.RecordExtension.Initial" ).getText() );
        getReportWriter().println();
        InitialStatisticsTable table = new InitialStatisticsTable();
        PrintWriter report = getReportWriter();
        // top line
        report.println( table.topLine() );

        // fill line statistics, values
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistics" ).getText() ) );
        // divider line
        report.println( table.dividerLine() );

        // The complete-record section comes first, then the concurrent (overlap) section, then the
        // non-concurrent one. Each writer adds its own title row, divider and header rows inside
        // the shared table.
        writeCompleteRecordStatistics( control, table, report );
        
        // divider line
        report.println( table.dividerLine() );

        writeConcurrentRecordStatistics( control, table, report );
        
        // divider line
        report.println( table.dividerLine() );
        
        writeNonConcurrentRecordStatistics( control, table, report );      

        // bottom line
        report.println( table.topLine() );
        report.println();
        // The closing label is printed after a blank line, outside the table border.
        getReportWriter().println( GFAI18n.getI18n( "Gfa.RecordExtension.EndOfInitial" ).getText() );
    }
    
    /**
     * The overlap section first shows two merged-cell rows: the count of concurrent values, taken
     * from the primary overlap statistics, and the linear correlation over the overlap. Per-series
     * mean, variance, standard deviation and skew follow under the Y/X header.
     */
    private void writeConcurrentRecordStatistics(RecordExtensionAnalysisInput control, 
            InitialStatisticsTable table, PrintWriter report) {
        int statsPrecision = getNumberStatsFractionDigits();
       // The row after this title uses the two-column centred layout, which is why bottomLine2 is
       // used beneath it instead of bottomLine.
       report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.ConcurrentRecord" ).getText() ) );
        // divider line
        report.println( table.dividerLine() );

        // fill line 
        
        report.println( table.fillLineCenter(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic" ).getText(),
                GFAI18n.getI18n( "Gfa.RecordExtension.Value" ).getText() ) );       
        
        // divider line
        report.println( table.bottomLine2() );
        
        // fill line - Number of Values

        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.NumVals" ).getText(),                
                RMAIO.setPrecision2( control.getRecordExtensionSampleContainer().
                getRecordExtensionDataContainer().getPrimaryRecordOverlapStatistics().
                getNumberOfValues(), 0 ) ) );

        //fill line - Linear Correlation
        
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.LinearCorrelation" ).getText(),                
                RMAIO.setPrecision2( control.getRecordExtensionSampleContainer().
                getRecordExtensionDataContainer().getRecordOverlapCorrelation(), statsPrecision) ) ); 
  
        // divider line
        report.println( table.bottomLine() );        
       
        // fill line headers        
        report.println( table.fillHeader( control.getPrimaryName(),
                        control.getSecondaryName() ) );      
        // divider line
        report.println( table.bottomLine() );
    

        // The overlap statistics for both series share the same four moment rows as the other
        // sections.
        writeTablePortion( control.getRecordExtensionSampleContainer().
                getRecordExtensionDataContainer().getPrimaryRecordOverlapStatistics(),
                control.getRecordExtensionSampleContainer().getRecordExtensionDataContainer().
                getSecondaryRecordOverlapStatistics(), table, report );    
    }
    
    /**
     * The non-concurrent section counts values outside the overlap for each series. Secondary (Y)
     * is passed first and primary (X) second, matching the column order set by fillHeader.
     */
    private void writeNonConcurrentRecordStatistics(RecordExtensionAnalysisInput control, 
            InitialStatisticsTable table, PrintWriter report) {

       report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.NonConcurrentRecord" ).getText() ) );
        // divider line
        report.println( table.dividerLine() );

        // fill line headers        
        report.println( table.fillHeader( control.getPrimaryName(),
                        control.getSecondaryName() ) );      
        // divider line
        report.println( table.bottomLine() );
        
        // fill line - Number of Values

        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.NumVals" ).getText(),                
                RMAIO.setPrecision2( control.getRecordExtensionSampleContainer().
                getRecordExtensionDataContainer().getSecondaryRecordNonOverlapStatistics().
                getNumberOfValues(), 0 ),                     
                RMAIO.setPrecision2( control.getRecordExtensionSampleContainer().
                getRecordExtensionDataContainer().getPrimaryRecordNonOverlapStatistics().
                getNumberOfValues(), 0 ) ) );           

        // Moments for the non-overlap parts. The primary non-overlap values are the ones from
        // which the extended record is later built.
        writeTablePortion( control.getRecordExtensionSampleContainer().getRecordExtensionDataContainer().
                getPrimaryRecordNonOverlapStatistics(),
                control.getRecordExtensionSampleContainer().getRecordExtensionDataContainer().
                getSecondaryRecordNonOverlapStatistics(), table, report ); 
    } 
            
    /**
     * The complete-record section reports statistics over each full series, before any overlap
     * split.
     */
    private void writeCompleteRecordStatistics(RecordExtensionAnalysisInput control, 
            InitialStatisticsTable table, PrintWriter report) {
       report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.CompleteRecord" ).getText() ) );
        // divider line
        report.println( table.dividerLine() );
        // fill line headers

        report.println( table.fillHeader( control.getPrimaryName(),
                        control.getSecondaryName() ) );
      
        // divider line
        report.println( table.bottomLine() );  
        
        // fill line - Number of Values

        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.NumVals" ).getText(),                
                RMAIO.setPrecision2( control.getRecordExtensionSampleContainer().
                getRecordExtensionDataContainer().getFullSecondaryRecordStatistics().
                getNumberOfValues(), 0 ),                     
                RMAIO.setPrecision2( control.getRecordExtensionSampleContainer().
                getRecordExtensionDataContainer().getFullPrimaryRecordStatistics().
                getNumberOfValues(), 0 ) ) );
        // Moment rows for the full primary and secondary records.
        writeTablePortion( control.getRecordExtensionSampleContainer().getRecordExtensionDataContainer().
                getFullPrimaryRecordStatistics(),
                control.getRecordExtensionSampleContainer().getRecordExtensionDataContainer().
                getFullSecondaryRecordStatistics(), table, report );      
    }
    
    /**
     * Shared by all three sections: writes mean, variance, standard deviation and skew. Each row
     * prints secondary in the first data column and primary in the second, rounded to the report's
     * statistics precision.
     */
    private void writeTablePortion( RecordExtensionDataSummaryStatistics primary,
            RecordExtensionDataSummaryStatistics secondary, 
            InitialStatisticsTable table, PrintWriter report ) {
        int statsPrecision = getNumberStatsFractionDigits();
        // fill line values - Average
        
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.Mean" ).getText(),                
                RMAIO.setPrecision2( secondary.getMean(), statsPrecision ),                       
                RMAIO.setPrecision2( primary.getMean(), statsPrecision  ) ) );

        // fill line - Variance
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.Variance" ).getText(),
                RMAIO.setPrecision2( secondary.getVariance(), statsPrecision ),
                RMAIO.setPrecision2( primary.getVariance(), statsPrecision ) ) );

        // fill line - Standard Deviation
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.StdDev" ).getText(),
                RMAIO.setPrecision2( secondary.getStandardDeviation(), statsPrecision ),
                RMAIO.setPrecision2( primary.getStandardDeviation(), statsPrecision ) ) );

        // fill line - Skew
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.Skew" ).getText(),                
                RMAIO.setPrecision2( secondary.getSkew(), statsPrecision ),                
                RMAIO.setPrecision2( primary.getSkew(), statsPrecision ) ) );          
    }
    
    /**
     * Row builder for the initial-statistics table. The label column is 18 + 2 * 3 = 24 characters
     * and each data column 17 + 2 * 3 = 23. With four pipes, every row and rule is 24 + 23 + 23 +
     * 4 = 74 characters wide.
     */
    private class InitialStatisticsTable {

        /**
         * Three spaces of padding on both sides of every cell; the column-width getters count it
         * twice.
         */
        private static final String SPACE_BUFFER_SIZE_THREE = "   ";
        private static final int STATISTICS_FIELD_WIDTH = 18;
        private static final int NUM_COLUMNS = 3;
        /**
         * Four pipe characters per row: one at the left edge, one after each of the three columns.
         */
        private static final int NUM_DIVIDERS = NUM_COLUMNS + 1; // One divider on each side of each column
        private int width;       
        private Report.TableField _statisticsField;
        private Report.TableField _firstDataField;
        private Report.TableField _secondDataField;
        /**
         * Spans both data columns, width 17 * 2 = 34. With the extra 7 + 3 + 3 spaces and a
         * closing pipe it fills the same 48 characters as two 23-wide columns plus their pipes.
         */
        private Report.TableField _mergedDataField;
        /**
         * Full-width title cell. Its 72 characters plus the two border pipes make the 74-character
         * row.
         */
        private Report.TableField _titleDataField;
        
        public InitialStatisticsTable() {
            width = 17;
            _statisticsField = new Report.TableField( STATISTICS_FIELD_WIDTH );
            _firstDataField = new Report.TableField( width );
            _secondDataField = new Report.TableField( width );
            _mergedDataField = new Report.TableField( width * 2 );
            // The title width 72 is the table width 74 less the two border pipes; changing any
            // column width here means changing this too.
            _titleDataField = new Report.TableField( 72 );
        }

        /**
         * 24 + 23 + 23 + 4 = 74. Every rule and row in this table is sized from this sum.
         */
        private int getTableWidth() {
            return getStatisticsColumnWidth()
                    + getSecondaryDataColumnWidth()
                    + getPrimaryDataColumnWidth()
                    + NUM_DIVIDERS;
        }

        private int getStatisticsColumnWidth() {
            return STATISTICS_FIELD_WIDTH + SPACE_BUFFER_SIZE_THREE.length() * 2;
        }

        private int getSecondaryDataColumnWidth() {
            return width + SPACE_BUFFER_SIZE_THREE.length() * 2;
        }

        private int getPrimaryDataColumnWidth() {
            return width + SPACE_BUFFER_SIZE_THREE.length() * 2;
        }

        /**
         * Plain dash rule of full width with no border pipes; used above the table and again as
         * the closing rule.
         */
        String topLine() {
            return Report.getDashes( getTableWidth() );
        }

        /**
         * Full-width rule with pipes at both ends: 1 + 72 + 1 = 74 characters.
         */
        String dividerLine() {
            return "|" + Report.getDashes( getTableWidth() - 2 ) + "|";
        }

        /**
         * Rule that marks the three column boundaries with pipes, for use above and below
         * three-column rows.
         */
        String bottomLine() {
            StringBuilder line = new StringBuilder( getTableWidth() );
            line.append( "|" ).append( Report.getDashes( getStatisticsColumnWidth() ) );
            line.append( "|" ).append( Report.getDashes( getSecondaryDataColumnWidth() ) );
            line.append( "|" ).append( Report.getDashes( getPrimaryDataColumnWidth() ) ).append( "|" );
            return line.toString();
        }
        
        /**
         * Same as bottomLine, but a dash replaces the pipe between the two data columns. This
         * suits the merged value cell produced by fillLineCenter and the two-argument fillLine.
         */
        String bottomLine2() {
            StringBuilder line = new StringBuilder( getTableWidth() );
            line.append( "|" ).append( Report.getDashes( getStatisticsColumnWidth() ) );
            line.append( "|" ).append( Report.getDashes( getSecondaryDataColumnWidth() ) );
            line.append( "-" ).append( Report.getDashes( getPrimaryDataColumnWidth() ) ).append( "|" );
            return line.toString();
        }    
        
        /**
         * Builds the column-heading row. Names longer than 13 characters are cut to 13, so "Y ("
         * plus name plus ")" fits the 17-wide data field. Null names are not cut and appear as
         * "null" inside the brackets.
         */
        String fillHeader( String primary, String secondary ) {
            if( primary != null && primary.length() > 13 ) {
                primary = primary.substring( 0, 13 );
            }
            if( secondary != null &&  secondary.length() > 13 ) {
                secondary = secondary.substring( 0, 13 );
            }

            // The secondary series is labelled Y and goes in the first data column; the primary
            // series is labelled X and goes in the second.
            return fillLine( GFAI18n.getI18n( "Gfa.RecordExtension.Statistic" ).getText(),
                    "Y (" + secondary +")", "X (" + primary + ")" );
        }

        /**
         * Three-cell row: the label is left-aligned and both values right-aligned. The first value
         * goes under Y and the second under X, so callers pass secondary before primary. 1 + 24 +
         * 1 + 23 + 1 + 23 + 1 = 74 characters.
         */
        String fillLine( String statisticsLabel, 
                String origData, String filteredData ) {

            StringBuilder line = new StringBuilder( getTableWidth() );
            line.append( "|" ).append( SPACE_BUFFER_SIZE_THREE ).append( _statisticsField.putStringLeft( statisticsLabel ) ).append( SPACE_BUFFER_SIZE_THREE );
            line.append( "|" ).append( SPACE_BUFFER_SIZE_THREE ).append( _firstDataField.putStringRight( origData ) ).append( SPACE_BUFFER_SIZE_THREE );
            line.append( "|" ).append( SPACE_BUFFER_SIZE_THREE ).append( _secondDataField.putStringRight( filteredData ) ).append( SPACE_BUFFER_SIZE_THREE ).append( "|" );
            return line.toString();
        }
        
        /**
         * Two-cell row with the label centred in its 18-wide field. The value spans the merged
         * 48-character region: 7 + 3 + 34 + 3 spaces and a closing pipe, with no pipe between the
         * data columns.
         */
        String fillLineCenter( String statisticsLabel, 
                String origData) {
            
            StringBuilder line = new StringBuilder( getTableWidth() );
            line.append( "|" ).append( SPACE_BUFFER_SIZE_THREE ).append( _statisticsField.putStringCenter( statisticsLabel ) ).append( SPACE_BUFFER_SIZE_THREE ).append( "|" );
            line.append( "       " ).append( SPACE_BUFFER_SIZE_THREE ).append( _mergedDataField.putStringRight( origData ) ).append( SPACE_BUFFER_SIZE_THREE ).append( "|" );
            return line.toString();
        }
        
        /**
         * Same layout as fillLineCenter except that the label is left-aligned. Used for single
         * values such as the overlap count and the correlation.
         */
        String fillLine( String statisticsLabel,
                String origData ) {

            StringBuilder line = new StringBuilder( getTableWidth() );
            line.append( "|" ).append( SPACE_BUFFER_SIZE_THREE ).append( _statisticsField.putStringLeft( statisticsLabel ) ).append( SPACE_BUFFER_SIZE_THREE ).append( "|" );
            line.append( "       " ).append( SPACE_BUFFER_SIZE_THREE ).append( _mergedDataField.putStringRight( origData ) ).append( SPACE_BUFFER_SIZE_THREE ).append( "|" );
            return line.toString();
        }
        
        /**
         * Full-width title row: one label centred in the 72-wide field between two border pipes.
         */
        String fillLine( String statisticsLabel) {
            
            StringBuilder line = new StringBuilder( getTableWidth() );
            line.append( "|" );
            line.append( "" ).append(_titleDataField.putStringCenter( statisticsLabel ) );
            line.append( "" ).append( "|" );
            return line.toString();        
        }
    } // end of initial stats class

    /**
     * Writes results to report after completion of analysis.
     *
     * @param control
     * @param result
     */
    public void writeFinalResults( RecordExtensionAnalysisInput control, RecordExtensionAnalysisResults result ) {

        // Final block order: estimator and equation tables, then only the newly extended events,
        // then the end label.
        getReportWriter().println();
        getReportWriter().println( GFAI18n.getI18n( "Gfa.RecordExtension.Final" ).getText() );

        writeFinalParameterTable( control, result );
        
        // The extended list comes from the results. Only the events whose times fall in the
        // non-overlapping primary sample are kept below.
        SimpleEventList extendedList = result.getExtendedEventList();
        
        control.getRecordExtensionSampleContainer().getNonOverlapingPrimarySample().getEventList();
        
        // A new list is used so that the parameter name and units set below label only the report
        // output and leave the results' own list untouched.
        SimpleEventList onlyNewEvents = new SimpleEventList();
        
        for (SimpleEvent event : extendedList) {

            // An event is kept only when the non-overlapping primary sample has an event at that
            // exact time, so the overlap years already held by the secondary series are left out.
            // For example, if the primary has only years A and B outside the overlap, the list
            // keeps just the extended events for A and B.
            if (control.getRecordExtensionSampleContainer().getNonOverlapingPrimarySample().getEventList().containsEventAtTime(event.getTime())) {
                onlyNewEvents.add(event);
            }
            
        }
        
        // A user-supplied parameter label takes precedence; otherwise the secondary sample's
        // parameter name is used, since the extended values belong to that series.
        if( control.getOutputLabels().useParameterLabel() ) {
            
            onlyNewEvents.setParameter( control.getOutputLabels().getParameterLabel() );
            
        } else {

            onlyNewEvents.setParameter( control.getRecordExtensionSampleContainer().
                    getSecondarySample().getEventList().getParameterName() );
            
        }
        
        // Units follow the same rule: the label when requested, otherwise the secondary sample's
        // units.
        if( control.getOutputLabels().useUnitsLabel() ) {
            
            onlyNewEvents.setParameterUnits( control.getOutputLabels().getUnitsLabel() );
            
        } else {
            
            onlyNewEvents.setParameterUnits( control.getRecordExtensionSampleContainer().
                    getSecondarySample().getEventList().getParameterUnits() );
            
        }
        
        // The section title is the extended-record message formatted with the secondary series
        // name.
        writeExtendedEvents( onlyNewEvents, GFAI18n.getI18n( "Gfa.RecordExtension.ExtendedRecord" ).format( control.getSecondaryName() ) );
        
        getReportWriter().println( GFAI18n.getI18n( "Gfa.RecordExtension.EndOfFinal" ).getText() );
        
    }
    
    /**
     * Prints a date/value list under a title. The table's first header row holds only the
     * parameter name, the second holds the localized Day/Month/Year labels with the units, and
     * each event then gives one row.
     */
    void writeExtendedEvents( SimpleEventList eventList, String title ) {
        PrintWriter report = getReportWriter();
        report.println();       
        report.println( title );

        NumberFormat ppForm = NumberFormat.getInstance();
        ppForm.setMinimumFractionDigits(2);
        ppForm.setMaximumFractionDigits(2);
        NumberFormat yrForm = NumberFormat.getInstance();
        yrForm.setMinimumIntegerDigits(4);
        // Values are rounded to the precision set for flow parameters, whatever parameter the list
        // actually holds.
        int flowPrecision = ResultsDisplay.getInstance().
                getPrecisionForParam( Parameter.PARAMID_FLOW );

        ExtendedValues table = new ExtendedValues();
        report.println( table.topLine() );

        // A name with no dash, or with its dash in the first position (index 0), is printed whole;
        // for example "FLOW-REG" becomes "FLOW", while "-FLOW" stays as it is.
        String parameter = eventList.getParameterName();

        // keep only the part before the first '-'
        int dash = parameter.indexOf(45);
        if (dash > 0) {
            parameter = parameter.substring(0, dash);
        }

        String units = eventList.getParameterUnits();
        String day = "";
        String month = "";
        String year = "";
        // The blank day, month and year fields put the parameter name over the value column alone;
        // the real column labels come on the next header row.
        report.println( table.fillHeader( day, month, year, parameter ) );
        day = B17bI18n.getI18n( "B17b.PPTable.Day" ).getText();
        month = B17bI18n.getI18n( "B17b.PPTable.Month" ).getText();
        year = B17bI18n.getI18n( "B17b.PPTable.Year" ).getText();
        report.println(table.fillHeader(day, month, year, units));

        report.println( table.topLine() );
        // Looked up once; an event value equal to this, or undefined by RMAConst, is shown as
        // "---" rather than as a number.
        double missingValue = getMissingValue();
        for( SimpleEvent event : eventList ) {

            // Each date is produced by HecTime's numbered date style and placed in the composite
            // date field, which right-aligns it.
            String date = event.getTime().date( 7 );

            String value1;
            if( event.getValue() != missingValue && !RMAConst.isUndefinedValue( event.getValue() ) ) {
                value1 = RMAIO.setPrecision2( event.getValue(), flowPrecision );
            } else {

                value1 = "---";
            }
 
            report.println( table.fillLine( date,   value1 ) );
        }
        report.println( table.bottomLine() );
        report.println();
    }

    /**
     * The final table is built once and shared by three sections: Matalas-Jacobs estimators,
     * estimators for augmentation, then the log and linear regression equations. Each section
     * opens and closes with its own rule.
     */
    private void writeFinalParameterTable( RecordExtensionAnalysisInput control, RecordExtensionAnalysisResults result ) {
        
        FinalStatisticsTable table = new FinalStatisticsTable();
        PrintWriter report = getReportWriter();
        report.println();        
        writeMJEstimators( result.getMatalasJacobsEstimators(), table, report );        
        report.println();
        writeEstimatorsForAugmentation( result.getRecordExtensionParameters(), table, report );
        report.println();
        writeLogEquation( result, control, table, report );
        report.println();
    }
    
    
    /**
     * Writes count, mean, variance, standard deviation and skew of an extended record in the
     * narrow two-column layout, titled with the secondary name.
     */
    private void writeExtendedRecordStatistics( String secondaryName, 
            RecordExtensionDataSummaryStatistics extendedRecordSummaryStatistics,
            FinalStatisticsTable table, PrintWriter report ) {

        int statsPrecision = getNumberStatsFractionDigits();
        // false picks the 55-character rules; the value cells stay 20 wide in either layout.
        boolean isWider = false;
        report.println( table.topLine( isWider ) );
        report.println( table.fillLine( GFAI18n.getI18n( "Gfa.RecordExtension.ExtendedRecord" ).
                format( secondaryName ), isWider ) ); 
        
        // divider line
        report.println( table.dividerLine( isWider ) );
        
        // fill line headers
        
        report.println( table.fillHeader( GFAI18n.getI18n( "Gfa.RecordExtension.Statistic" ).getText(),
                GFAI18n.getI18n( "Gfa.RecordExtension.Value" ).getText() ) );
        
        // divider line
        report.println( table.bottomLine() );

        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.NumVals" ).getText(),
                RMAIO.setPrecision2( extendedRecordSummaryStatistics.
                        getNumberOfValues(), 0 ) , isWider ) );        
        
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.Mean" ).getText(),                
                RMAIO.setPrecision2( extendedRecordSummaryStatistics.getMean(),
                        statsPrecision ), isWider ) );

        // fill line - Variance
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.Variance" ).getText(),
                RMAIO.setPrecision2( extendedRecordSummaryStatistics.getVariance(),
                        statsPrecision ), isWider ) );

        // fill line - Standard Deviation
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.StdDev" ).getText(),
                RMAIO.setPrecision2( extendedRecordSummaryStatistics.getStandardDeviation(),
                        statsPrecision ) , isWider ) );

        // fill line - Skew
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.Skew" ).getText(),                
                RMAIO.setPrecision2( extendedRecordSummaryStatistics.getSkew(),
                        statsPrecision ) , isWider ) ); 

        report.println( table.topLine( isWider ) );
    }
    
    /**
     * Prints the intercept and slope of the fitted relation. These are the same parameters
     * writeLogEquation turns into equations.
     */
    private void writeEstimatorsForAugmentation( LinearRecordExtensionParameters parameters,
           FinalStatisticsTable table, PrintWriter report ) {

        int statsPrecision = getNumberStatsFractionDigits();
        boolean isWider = false;
        report.println( table.topLine( isWider ) );
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.EstimatorsForAugmentation" ).getText(), isWider ) );
        // divider line
        report.println( table.dividerLine( isWider ) );

        // fill line headers

        report.println( table.fillHeader( GFAI18n.getI18n( "Gfa.RecordExtension.Estimator" ).getText(),
                GFAI18n.getI18n( "Gfa.RecordExtension.Value" ).getText() ) );

        // divider line
        report.println( table.bottomLine() );

        // Both values are rounded to the report's statistics precision.
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.Intercept" ).getText(),
                RMAIO.setPrecision2( parameters.getIntercept(), statsPrecision ) , isWider ) );
        
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.Slope" ).getText(),
                RMAIO.setPrecision2( parameters.getSlope(), statsPrecision ) , isWider ) ); 
        report.println( table.topLine( isWider ) );        
    }
    

    
    /**
     * Writes the fitted relation twice: in log form using intercept, slope and the mean of the
     * primary record used for estimation, and as an equivalent power-law coefficient and exponent.
     */
    private void writeLogEquation( RecordExtensionAnalysisResults results,
            RecordExtensionAnalysisInput input, 
            FinalStatisticsTable table, PrintWriter report ) {
        int statsPrecision = getNumberStatsFractionDigits();
        // true selects the 74-character rules, giving the longer equation text a wider frame.
        boolean isWider = true;
        report.println( table.topLine( isWider ) );
        
        // The title is padded with 26 spaces on each side before centring.
        String extraSpace = "                          ";
        report.println( table.fillLine( extraSpace + GFAI18n.getI18n(
                "Gfa.RecordExtension.RegressionEquations" ).getText() + extraSpace, isWider ) );
        // divider line
        report.println( table.dividerLine( isWider ) );
        
        LinearRecordExtensionParameters parameters;
        parameters = results.getRecordExtensionParameters();      
        
        // The intercept and slope apply in log space; the coefficient computed below is 10 raised
        // to a log-space value.
        double interceptLog = parameters.getIntercept();
        double slopeLog = parameters.getSlope();
        
        LinearRecordExtension linearRecordExtension;

        // An extension object of the input's method type is built on the same sample container
        // only to obtain the primary-record mean for estimation. That mean depends on the method,
        // so the equation must use the matching class.
        switch( input.getRecordExtensionMethod() ) {
            case MOVE1:
                linearRecordExtension = new RecordExtensionMOVE1( input.getRecordExtensionSampleContainer() );
                break;
            case MOVE2:
                linearRecordExtension = new RecordExtensionMOVE2( input.getRecordExtensionSampleContainer() );
                break;
            case MOVE3:
                linearRecordExtension = new RecordExtensionMOVE3( input.getRecordExtensionSampleContainer() );
                break;
            case MOVE3POINT5:
                linearRecordExtension = new RecordExtensionMOVE3Point5( input.getRecordExtensionSampleContainer() );
                break;
            case MOVE4:
                linearRecordExtension = new RecordExtensionMOVE4( input.getRecordExtensionSampleContainer() );
                break;
            // Any method not listed, including ordinary least squares, falls to the least-squares
            // class.
            default:
                linearRecordExtension = new RecordExtensionOrdinaryLeastSquares( input.getRecordExtensionSampleContainer() );
        }     
        
        double meanOfPrimaryRecordForEstimation = linearRecordExtension.getMeanOfPrimaryRecordForEstimation();                 

           
        // The log-form message is filled with three rounded values in order: intercept, slope and
        // mean of the primary record used for estimation.
        String logEquation = GFAI18n.getI18n( "Gfa.RecordExtension.LogEquation" ).format( new Object[] {
                RMAIO.setPrecision2( interceptLog, statsPrecision ),
                RMAIO.setPrecision2( slopeLog, statsPrecision ),
                RMAIO.setPrecision2( meanOfPrimaryRecordForEstimation, statsPrecision ) } );
        
        // Moves the mean into the constant term: coefficient = 10^(intercept - slope * mean). For
        // intercept 2.0, slope 0.8 and mean 3.0, this is 10^(2.0 - 2.4) = 10^-0.4 ≈ 0.398.
        double coefficient = Math.pow(10, interceptLog + slopeLog * ( -1.0 * meanOfPrimaryRecordForEstimation ));
        
        // One space less is used once the coefficient has two or more integer digits, so the wider
        // number shifts left. For example, 0.398 gets 20 spaces and 316.2 gets 19.
        if( coefficient >= 10.0 ) {
            extraSpace = "                   ";
        } else {
            extraSpace = "                    ";
        }

        // The linear form takes the rounded coefficient and reuses the slope as its exponent.
        String linearEquation = extraSpace + GFAI18n.getI18n( "Gfa.RecordExtension.LinearEquation" ).format( new Object[] {
                RMAIO.setPrecision2( coefficient, statsPrecision ),
                RMAIO.setPrecision2( slopeLog, statsPrecision ) } );
        
        report.println(
                table.fillLine( GFAI18n.getI18n( "Gfa.RecordExtension.LogEquationLabel" ).getText(),
               logEquation, isWider ) );
      
       report.println(
                table.fillLine( GFAI18n.getI18n( "Gfa.RecordExtension.LinearEquationLabel" ).getText(),
               linearEquation, isWider ) );
      
       report.println( table.topLine( isWider ) );
    }
    
    /**
     * Writes the Matalas-Jacobs estimators: the concurrent count, then a mean block and a variance
     * block. Each block lists the estimate, the effective record lengths ne and ne plus
     * concurrent, and the variance of that estimate.
     */
    private void writeMJEstimators( MatalasJacobsEstimators estimators,
            FinalStatisticsTable table, PrintWriter report ) {

        boolean isWider = false;
        int statsPrecision = getNumberStatsFractionDigits();
        // The two variance-of-estimate rows use at least 5 decimal places, since these values are
        // often small.
        int variancePrecision = 5;
        double varianceOfTheVariance = estimators.getTheVarianceOfTheVariance();
        // The required digits are derived from the variance of the variance. If they exceed 5 they
        // replace it, but they never lower it below 5.
        int currentSigFigEquivalent = SSPUtils.determineSigFigsPrecision( variancePrecision, varianceOfTheVariance );
        
        // Raising the precision only when needed keeps very small variances from being printed as
        // zero.
        if( currentSigFigEquivalent > variancePrecision ) {
            variancePrecision = currentSigFigEquivalent;
        }
                
        report.println( table.topLine( isWider ) );
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.MatalasJacobsEstimators" ).getText(), isWider ) );
        // divider line
        report.println( table.dividerLine( isWider ) );

        // fill line headers

        report.println( table.fillHeader( GFAI18n.getI18n( "Gfa.RecordExtension.Statistic" ).getText(),
                GFAI18n.getI18n( "Gfa.RecordExtension.Value" ).getText() ) );

        // divider line
        report.println( table.bottomLine() );

        // fill line - Values
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.ConcurrentValues" ).getText(),
                String.valueOf( estimators.getConcurrentValues() ), isWider ) );

        // divider line
        report.println( table.dividerLine( isWider ) );

        // fill line MEAN
        report.println( table.fillLine( GFAI18n.getI18n( "Gfa.RecordExtension.Mean" ).getText(), isWider ) );

        // divider line
        report.println( table.dividerLine( isWider ) );

        // fill mean

        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.Mean" ).getText(),
                RMAIO.setPrecision2( estimators.getMean(), statsPrecision ) , isWider ) );

        // Effective record length of the mean, printed with the ordinary statistics precision.
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.ne" ).getText(),
                RMAIO.setPrecision2( estimators.getEffectiveRecordLengthOfTheMean(), statsPrecision ), isWider ) );

        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.nePlus" ).getText(),
                RMAIO.setPrecision2( estimators.getEffectiveRecordLengthOfTheMeanPlusConcurrent(), statsPrecision ), isWider ) );

        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.VarianceOfMean" ).getText(),
                RMAIO.setPrecision2( estimators.getTheVarianceOfTheMean(), variancePrecision ), isWider ) );

        // divider line
        report.println( table.dividerLine( isWider ) );

        // fill line VARIANCE
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Variance" ).getText(), isWider ) );

        // divider line
        report.println( table.dividerLine( isWider ) );

        // fill variance

        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.Variance" ).getText(),
                RMAIO.setPrecision2( estimators.getVariance(), statsPrecision ), isWider ) );

        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.StdDev" ).getText(),
                RMAIO.setPrecision2( estimators.getStandardDeviation(), statsPrecision ), isWider ) );
        

        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.ne" ).getText(),
                RMAIO.setPrecision2( estimators.getEffectiveRecordLengthOfTheVariance(), statsPrecision ), isWider ) );

        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.nePlus" ).getText(),
                RMAIO.setPrecision2( estimators.getEffectiveRecordLengthOfTheVariancePlusConcurrent(), statsPrecision ), isWider ) );
        
        // Printed with the same variancePrecision as the variance of the mean, so both rows have
        // matching decimal places.
        report.println( table.fillLine(
                GFAI18n.getI18n( "Gfa.RecordExtension.Statistic.VarianceOfVariance" ).getText(),
                RMAIO.setPrecision2( estimators.getTheVarianceOfTheVariance(), variancePrecision ), isWider ) );        
        
        report.println( table.topLine( isWider ) );
    }
    
    /**
     * Row builder for the final tables. Two 20-wide cells padded by 3 on each side, plus three
     * pipes, give 1 + 26 + 1 + 26 + 1 = 55, which is TOTAL_WIDTH.
     */
    private class FinalStatisticsTable {
        private static final int COLUMN_WIDTH = 20;
        private static final int TOTAL_WIDTH = 55;
        /**
         * Used only for the equations section, where isWider is true.
         */
        private static final int TOTAL_WIDTH_WIDER = 74;
        private static final String SPACE_BUFFER_SIZE_THREE = "   ";
        private Report.TableField _columnDataField;
        private Report.TableField _titleDataField;
        /**
         * One 20-wide field serves both label and value cells. The title field is 53 wide, so with
         * two border pipes a title row is 55 characters.
         */
        public FinalStatisticsTable() {
            int width = COLUMN_WIDTH;
            _columnDataField = new Report.TableField( width );
            _titleDataField = new Report.TableField( 53 );

        }

        private int getTableWidth() {
            return TOTAL_WIDTH;
        }
        
        private int getTableWidthWider() {
            return TOTAL_WIDTH_WIDER;
        }

        /**
         * Only the dash rules and the builder capacities change with isWider; cell widths stay
         * fixed.
         */
        private String topLine( boolean isWider ) {
            int tableWidth;
            if (isWider) {
                tableWidth = getTableWidthWider();
            } else {
                tableWidth = getTableWidth();
            }
            return Report.getDashes( tableWidth );
        }

        private String dividerLine( boolean isWider ) {
            
            int tableWidth;
            if (isWider) {
                tableWidth = getTableWidthWider();
            } else {
                tableWidth = getTableWidth();
            }            
            return "|" + Report.getDashes( tableWidth - 2 ) + "|";
        }

        /**
         * Column-boundary rule for the 55-character layout, drawn regardless of isWider.
         */
        private String bottomLine() {
            StringBuilder line = new StringBuilder( getTableWidth() );
            line.append( "|" ).append( Report.getDashes( COLUMN_WIDTH + SPACE_BUFFER_SIZE_THREE.length() * 2 ) );
            line.append( "|" ).append( Report.getDashes( COLUMN_WIDTH + SPACE_BUFFER_SIZE_THREE.length() * 2 ) ).append( "|" );
            return line.toString();
        }

        /**
         * Both header cells are centred in the same 20-wide field.
         */
        private String fillHeader( String label, String data ) {
            StringBuilder line = new StringBuilder( getTableWidth() );
            line.append( "|" ).append( SPACE_BUFFER_SIZE_THREE ).append( _columnDataField.putStringCenter( label ) ).append( SPACE_BUFFER_SIZE_THREE );
            line.append( "|" ).append( SPACE_BUFFER_SIZE_THREE ).append( _columnDataField.putStringCenter( data ) ).append( SPACE_BUFFER_SIZE_THREE );
            line.append( "|" );
            return line.toString();
        }

        /**
         * Label left-aligned, value right-aligned. isWider only sets the StringBuilder's starting
         * capacity, so the cells are the same in both layouts.
         */
        private String fillLine( String label, String data, boolean isWider ) {
            
            int tableWidth;
            if (isWider) {
                tableWidth = getTableWidthWider();
            } else {
                tableWidth = getTableWidth();
            }
            
            StringBuilder line = new StringBuilder( tableWidth );
            line.append( "|" ).append( SPACE_BUFFER_SIZE_THREE ).append( _columnDataField.putStringLeft( label ) ).append( SPACE_BUFFER_SIZE_THREE );
            line.append( "|" ).append( SPACE_BUFFER_SIZE_THREE ).append( _columnDataField.putStringRight( data ) ).append( SPACE_BUFFER_SIZE_THREE );
            line.append( "|" );
            return line.toString();
        }

        
        /**
         * Title row: the label centred in the 53-wide title field between two pipes.
         */
        String fillLine( String statisticsLabel, boolean isWider ) {
            
            int tableWidth;
            if (isWider) {
                tableWidth = getTableWidthWider();
            } else {
                tableWidth = getTableWidth();
            }            
            
            StringBuilder line = new StringBuilder( tableWidth );
            line.append( "|" );
            line.append( _titleDataField.putStringCenter( statisticsLabel ) );
            line.append( "|" );
            return line.toString();        
        }
    } // final class
    
    
    /**
     * Row builder for the date/value listing. Rows are pipe-bordered: a date cell, then an 11-wide
     * value cell.
     */
    private class ExtendedValues {

        static final int DAY_WIDTH = 3;
        static final int MONTH_WIDTH = 3;
        static final int YEAR_WIDTH = 4;
        static final int VALUE1_WIDTH = 11;

        static final int RANK_WIDTH = 4;
        static final int ANALYSIS_YEAR_WIDTH = 8;
        static final int VALUE2_WIDTH = 11;
        static final int PLOT_POS_WIDTH = 8;

        /**
         * Inner width of the listing; topLine adds 2 to cover the border pipes, giving 29 dashes.
         */
        static final int LEFT_SIDE_WIDTH = 27;

        static final int RIGHT_SIDE_WIDTH = 38;

        /**
         * Used only as the starting StringBuilder capacity; it does not limit or pad any row.
         */
        static final int TABLE_WIDTH = 68;

        Report.TableField _dayField;
        Report.TableField _monthField;
        Report.TableField _yearField;
        Report.TableField _value1Field;

        /**
         * The composite date field holds day, month and year as one right-aligned cell. It is
         * built from the 3-, 3- and 4-wide fields with one-character gaps.
         */
        Report.TableField _dateField;


        public ExtendedValues() {
            _dayField = new Report.TableField( DAY_WIDTH );
            _monthField = new Report.TableField(MONTH_WIDTH);
            _yearField = new Report.TableField(YEAR_WIDTH);
            _value1Field = new Report.TableField( VALUE1_WIDTH );
            // The same day, month and year fields are used by fillHeader, so the header labels
            // line up over the parts of each date.
            _dateField = new Report.TableField( _dayField, 1,
                    (new Report.TableField( _monthField,1,_yearField)));
        }
        
        /**
         * 27 + 2 = 29 dashes, matching the width of bottomLine's pipe-bordered rule.
         */
        String topLine() {
            return Report.getDashes( LEFT_SIDE_WIDTH + 2 );
        }
        
        /**
         * Closing rule: a pipe at each end around 27 dashes.
         */
        String bottomLine() {
            StringBuilder line = new StringBuilder( TABLE_WIDTH );
            line.append( '|' ).append( Report.getDashes( LEFT_SIDE_WIDTH ) );
            line.append( '|' );
            return line.toString();
        }       

        /**
         * Header row: day, month and year right-aligned in their own fields, then the value label
         * in the 11-wide field. It ends with two spaces, a pipe and a trailing space.
         */
        String fillHeader( String day, String month, String year, String value ) {
            StringBuilder line = new StringBuilder( TABLE_WIDTH );
            line.append( "| " );
            line.append( _dayField.putStringRight( day ) ).append( " " );
            line.append( _monthField.putStringRight( month ) ).append( " " );
            line.append( _yearField.putStringRight( year ) ).append( " " );
            line.append( _value1Field.putStringRight( value ) ).append("  | " );
            return line.toString();
        }

        /**
         * Data row: the whole date text goes in the composite date field and the already formatted
         * value (or "---") is right-aligned in the value field.
         */
        String fillLine( String date,  String value1 ) {
            StringBuilder line = new StringBuilder( TABLE_WIDTH );
            line.append( "| " );
            line.append( _dateField.putStringRight( date ) ).append( " " );
            line.append( _value1Field.putStringRight( value1 ) ).append( "  |" );
            return line.toString();
        }
    } // end of ExtendedValues class    
}
