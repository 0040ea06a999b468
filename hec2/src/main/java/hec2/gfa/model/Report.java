/*
 * Builds fixed-width, pipe-bordered text tables and labelled sections for an analysis report, and
 * writes them through one PrintWriter that is opened the first time it is needed. Each nested
 * table class knows its column widths and returns whole lines. The write methods look up localized
 * labels, format numbers with NumberFormat instances whose digits come from ResultsDisplay and the
 * ReportFormat, and print each table in order: top line, header rows, divided line, data rows,
 * closing line. setFilePath must run before the first write, because getReportWriter opens the
 * file at the stored path. The instance also holds the data set name, missing value and parameter
 * id that those methods read.
 */
package hec2.gfa.model;

import com.rma.io.FileManager;
import com.rma.io.FileManagerImpl;
import com.rma.io.RmaFile;

import hec.data.Parameter;
import hec.heclib.dss.DSSPathname;

import hec2.gfa.GfaException;
import hec2.gfa.Util;
import hec2.gfa.ema.EmaData;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.gfa.util.B17bI18n;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.LowOutlierTest;
import hec2.ssp.util.SSPUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.List;

import rma.stats.GoodnessOfFittingTests;
import rma.util.RMAConst;

/**
 * The <code>Report</code> is the base class for classes used to document the
 * input, output and intermediate results of an analysis.
 * <p>
 * The <code>Report</code> provides a generic structure for a report.
 * </p>
 */
public abstract class Report
{
    /**
     * Formats the custom analysis-year start day as the day number followed by the abbreviated
     * month name. It is read only by addWaterYearSpecificationToReport. No locale is passed to
     * ofPattern, so the month text follows the default locale.
     */
    private static final DateTimeFormatter MONTH_DAY_FORMAT = DateTimeFormatter.ofPattern("d MMM");

    /**
     * Defined the TableField class that manages fixed length strings as a field
     * in a table.
     */
    public static class TableField
    {
        /**
         * Number of characters every put method pads its result to. A put method never cuts text:
         * a string longer than _width comes back whole, so that row runs past its column border.
         * The field is not final because FreqTable.buildLeftTableField adds to it after
         * construction.
         */
        int _width;

        /**
         * Constructs the table field of specified width.
         *
         * @param width The character width of the table field.
         */
        public TableField(int width)
        {
            _width = width;
        }

        /**
         * Constructs a table field from two other table fields. This is used
         * when the width of a single field is spread over two fields.
         *
         * @param left The left table field.
         * @param nSpaces The number of spaces between the two field.
         * @param right The right table field.
         */
        public TableField(TableField left, int nSpaces, TableField right)
        {
            // The combined width includes the gap, so text centered in it can span both columns
            // and the space between them. Example: two 13-character confidence fields with a
            // 1-space gap give 27, the span that FreqTable centers its confidence-limit title
            // over.
            _width = left._width + nSpaces + right._width;
        }

        /**
         * Centers the string in the table field.
         *
         * @param string The string to be centered.
         * @return The string centered within the field with spaces on two sides.
         */
        public String putStringCenter(String string)
        {
            // Half of the spare space goes on the left, rounded down, and the rest on the right,
            // so with an odd remainder the extra blank is on the right. Example: width 11 and "ab"
            // give 4 spaces, "ab", then 5 spaces. Math.max keeps the count at zero for text wider
            // than the field, because getSpaces cannot take a negative count.
            StringBuilder buffer = new StringBuilder(_width);

            int nSpaces = Math.max(0, _width - string.length()) / 2;
            buffer.append(getSpaces(nSpaces)).append(string);
            // Measured from the builder rather than from the first count, so the right pad always
            // fills exactly up to _width whatever the left pad was.
            nSpaces = Math.max(0, _width - buffer.length());
            buffer.append(getSpaces(nSpaces));
            return buffer.toString();
        }

        /**
         * Right justifies the string in the table field.
         *
         * @param string The string to be right justified.
         * @return The string right justified within the field.
         */
        public String putStringRight(String string)
        {
            StringBuilder buffer = new StringBuilder(_width);

            // All spare space goes to the left, so numbers line up on their last digit. Example:
            // width 11 and "12.5" give 7 spaces and then the text, 11 characters in all.
            int nSpaces = Math.max(0, _width - string.length());
            buffer.append(getSpaces(nSpaces)).append(string);
            nSpaces = Math.max(0, _width - buffer.length());
            buffer.append(getSpaces(nSpaces));
            return buffer.toString();
        }

        /**
         * Right justifies the string in the table field with a specified number
         * of spaces left to the right boundary of the field.
         *
         * @param string The string to be right justified.
         * @param padRight The number of spaces left to the right boundary of
         * the filed
         * @return The string right justified within the field with the pad.
         */
        String putStringRight(String string, int padRight)
        {
            StringBuilder buffer = new StringBuilder(_width);

            // Keeps padRight columns free at the right edge of the field. Example: width 11,
            // padRight 1 and "12.5" give 11 - 1 - 4 = 6 leading spaces and the text, and the next
            // step adds the 1 trailing space to reach 11.
            int nSpaces = Math.max(0, _width - padRight - string.length());
            buffer.append(getSpaces(nSpaces)).append(string);
            nSpaces = Math.max(0, _width - buffer.length());
            buffer.append(getSpaces(nSpaces));
            return buffer.toString();
        }

        /**
         * Left justifies the string in the table field.
         *
         * @param string The string to be left justified.
         * @return The string left justified within the field.
         */
        public String putStringLeft(String string)
        {
            // The text starts at the first column and trailing spaces fill the field out to
            // _width. Labels in StatTable and the EMA tables are written this way so they line up
            // on their first letter.
            StringBuilder buffer = new StringBuilder(_width);
            buffer.append(string);
            int nSpaces = Math.max(0, _width - buffer.length());
            buffer.append(getSpaces(nSpaces));
            return buffer.toString();
        }
    }

    /**
     * A class for constructing lines on the percent chance exceedance table
     * used in seasonality analysis
     *
     */
    static class SeasonalityFreqTable
    {
        /**
         * The header labels are static, so they are looked up through GFAI18n once, when the class
         * is first initialized, and shared by every instance.
         */
        static final String PERCENT = GFAI18n.getI18n("Gfa.FreqTable.Percent").getText();
        static final String CHANCE = GFAI18n.getI18n("Gfa.FreqTable.Chance").getText();
        static final String EXCEEDANCE = GFAI18n.getI18n("Gfa.FreqTable.Exceedance").getText();
        static final String SEASON = GFAI18n.getI18n("Gfa.SeasonalityTable.Season").getText();
        static final String DATES = GFAI18n.getI18n("Gfa.SeasonalityTable.Dates").getText();
        static final String CONFIDENCE_LIMITS = GFAI18n.getI18n("Gfa.FreqTable.ConfidenceLimits").getText();

        private static final int NUM_COLUMNS = 2;
        /**
         * Three '|' characters border the two columns. getTableWidth adds them to the two column
         * widths.
         */
        private static final int NUM_DIVIDERS = 3;
        /**
         * Margin written on both sides of each field inside its column, so a column is its field
         * width plus twice this length.
         */
        private static final String STRING_BUFFER = "  ";
        /**
         * Both fields hold 11 characters, so each column is 11 + 2 × 2 = 15 characters and the
         * whole table is 15 + 15 + 3 = 33, the same as a line from getLine or bottomLine.
         */
        private static final int DEFAULT_FIELD_WIDTH = 11;

        private final TableField _percentChanceExceedanceField;
        private final TableField _seasonDatesField;

        /**
         * Default constructor
         */
        public SeasonalityFreqTable()
        {
            _percentChanceExceedanceField = new TableField(DEFAULT_FIELD_WIDTH);
            _seasonDatesField = new TableField(DEFAULT_FIELD_WIDTH);
        }

        /**
         * The column width counts the field and both margins but not the '|' borders, which
         * getTableWidth adds once for the table.
         */
        private int getPercentChanceExceedanceColumnWidth()
        {
            return DEFAULT_FIELD_WIDTH + STRING_BUFFER.length() * 2;
        }

        private int getSeasonDatesColumnWidth()
        {
            return DEFAULT_FIELD_WIDTH + STRING_BUFFER.length() * 2;
        }

        /**
         * Get width of the table of percent chance exceedance for seasionality
         * analysis.
         *
         * @return width of table
         */
        int getTableWidth()
        {
            return getPercentChanceExceedanceColumnWidth()
                    + getSeasonDatesColumnWidth()
                    + NUM_DIVIDERS;
        }

        /**
         * Creates header for seasionality frequency table
         *
         * @return three lines comprising the header
         */
        String fillHeader()
        {
            // Joins the three header rows with newlines but no trailing newline, so a single
            // println prints the whole header. The third row leaves the dates column blank under
            // the two-word labels above it.
            return fillHeader1() + "\n"
                    + fillHeader2() + "\n"
                    + fillHeader3();
        }

        private String fillHeader1()
        {
            return getLine(PERCENT, SEASON);
        }

        private String fillHeader2()
        {
            return getLine(CHANCE, DATES);
        }

        private String fillHeader3()
        {
            return getLine(EXCEEDANCE, "");
        }

        /**
         * Both values are right-justified in their 11-character fields between 2-space margins.
         * For values that fit, the result is exactly getTableWidth() characters. The capacity
         * given to the builder only sizes its buffer and does not limit the line.
         */
        String getLine(String percentChanceExceedance, String seasonDates)
        {
            StringBuilder line = new StringBuilder(getTableWidth());
            line.append('|').append(STRING_BUFFER).append(_percentChanceExceedanceField.putStringRight(percentChanceExceedance)).append(STRING_BUFFER);
            line.append('|').append(STRING_BUFFER).append(_seasonDatesField.putStringRight(seasonDates)).append(STRING_BUFFER);
            line.append('|');
            return line.toString();
        }

        /**
         * Plain run of dashes as wide as the table, with no column breaks. It closes the table
         * above the header.
         */
        String topLine()
        {
            return getDashes(getTableWidth());
        }

        /**
         * Dashes per column with a '|' at each border, the same 33 characters as a data row, so
         * the column breaks line up under the header.
         */
        String bottomLine()
        {
            StringBuilder line = new StringBuilder(getTableWidth());
            line.append('|').append(getDashes(getPercentChanceExceedanceColumnWidth()));
            line.append('|').append(getDashes(getSeasonDatesColumnWidth()));
            line.append('|');
            return line.toString();
        }
    }

    /**
     * <p>
     * {@code ParameterTable} provides methods for constructing a parameter
     * table for the report.</p>
     *
     */
    static class ParameterTable
    {
        /**
         * The header label is looked up once, when the class is first initialized.
         */
        private static final String PARAMETER = GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.Parameter").getText();

        private final TableField _parameter;

        /**
         * A 40-character field plus two 2-space margins makes a 44-character column, and the two
         * '|' borders make the table 46 characters wide.
         */
        private static final int DEFAULT_SIZE = 40;
        private static final String SPACE_BUFFER = "  ";
        private static final int NUM_COL = 1;
        private static final int NUM_DIVIDERS = 2;

        /**
         * Default constructor
         */
        public ParameterTable()
        {
            _parameter = new TableField(DEFAULT_SIZE);
        }

        String fillHeader()
        {
            return fillLine(PARAMETER);
        }

        /**
         * The value is right-justified in the 40-character field, between the margins and the two
         * borders. The header is produced by this same method, so it lines up with the rows.
         */
        String fillLine(String parameters)
        {
            StringBuilder line = new StringBuilder(getTableWidth());
            line.append("|").append(SPACE_BUFFER).append(_parameter.putStringRight(parameters)).append(SPACE_BUFFER).append("|");
            return line.toString();
        }

        String getTopLine()
        {
            return Report.getDashes(getTableWidth());
        }

        /**
         * Dashes across the single column between two '|' characters, the same width as a filled
         * line.
         */
        String getBottomLine()
        {
            StringBuilder line = new StringBuilder(getTableWidth());
            line.append("|").append(getDashes(getParameterColumnWidth())).append("|");
                
            return line.toString();
        }

        private int getTableWidth()
        {
            return getParameterColumnWidth() + NUM_DIVIDERS;
        }

        private int getParameterColumnWidth()
        {
            return (DEFAULT_SIZE + SPACE_BUFFER.length() * 2);
        }
    }

    /**
     * <p>{@code DfaParameterTable} provides methods for constructing a parameter
     * table for the report for a distribution fitting analysis.</p>
     *
     */
    static class DfaParameterTable
    {
        private static final String PARAMETER = GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.Parameter").getText();

        private final TableField _parameter;

        /**
         * A 65-character field plus two 2-space margins gives a 69-character column and a
         * 71-character table with its two borders.
         */
        private static final int DEFAULT_SIZE = 65;
        private static final String SPACE_BUFFER = "  ";
        private static final int NUM_COL = 1;
        private static final int NUM_DIVIDERS = 2;

        /**
         * Default constructor
         */
        public DfaParameterTable()
        {
            _parameter = new TableField(DEFAULT_SIZE);
        }

        String fillHeader()
        {
            return fillLine(PARAMETER);
        }

        /**
         * Unlike ParameterTable, the value is centered in its field, so the header label sits over
         * the middle of the column.
         */
        String fillLine(String parameters)
        {
            StringBuilder line = new StringBuilder(getTableWidth());
            line.append("|").append(SPACE_BUFFER).append(_parameter.putStringCenter(parameters)).append(SPACE_BUFFER).append("|");
            return line.toString();
        }

        String getTopLine()
        {
            return Report.getDashes(getTableWidth());
        }

        String getBottomLine()
        {
            StringBuilder line = new StringBuilder(getTableWidth());
            line.append("|").append(getDashes(getParameterColumnWidth())).append("|");
                
            return line.toString();
        }

        private int getTableWidth()
        {
            return getParameterColumnWidth() + NUM_DIVIDERS;
        }

        private int getParameterColumnWidth()
        {
            return (DEFAULT_SIZE + SPACE_BUFFER.length() * 2);
        }
    }

    /**
     * <p>
     * {@code KolmogorovSmirnovTable} provides methods for constructing a
     * Kolmogorov-Smirnov test statistic table for the report.
     * </p>
     *
     */
    static class KolmogorovSmirnovTable
    {
        private static final String KOL_SMIRNOV = GoodnessOfFittingTests.KOLMOGOROVSMIRNOV.toString();
        private static final String TEST_STATISTICS = GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.TestStatistic").getText();

        private static final String SPACE_BUFFER = "  ";
        private final TableField _kolmogorovSmirnov;
        private static final int NUM_COL = 1;
        private static final int NUM_DIVIDERS = 2;

        /**
         * Default constructor
         */
        public KolmogorovSmirnovTable()
        {
            // The field is exactly as wide as the test name, so the first header row fills it with
            // no spare space and shorter values are right-justified to the same edge.
            _kolmogorovSmirnov = new TableField(KOL_SMIRNOV.length());
        }

        String fillHeader()
        {
            // Two header rows, the test name and then the test-statistic label, joined by a
            // newline with no trailing newline, so one println writes both.
            return fillHeader1() + "\n" + fillHeader2();
        }

        /**
         * Test name length plus a 2-space margin on each side. The two '|' borders are added in
         * getTableWidth.
         */
        private int getKolSmirnovColumnWidth()
        {
            return KOL_SMIRNOV.length() + SPACE_BUFFER.length() * 2;
        }

        private String fillHeader1()
        {
            return fillLine(KOL_SMIRNOV);
        }

        private String fillHeader2()
        {
            return fillLine(TEST_STATISTICS);
        }

        private boolean isKolSmirnovSet(String kolSmirnov)
        {
            // Only the exact text "-1.000" counts as not set. Any other spelling of the same
            // number, such as "-1.0" or "-1", is printed as it is.
            return !"-1.000".equals(kolSmirnov);
        }

        String fillLine(String kolSmirnov)
        {
            // A value that is not set is printed as an empty field, so the row keeps its borders
            // and its width.
            if (!isKolSmirnovSet(kolSmirnov))
                kolSmirnov = "";

            StringBuilder line = new StringBuilder(getTableWidth());
            line.append("|").append(SPACE_BUFFER).append(_kolmogorovSmirnov.putStringRight(kolSmirnov)).append(SPACE_BUFFER).append("|");
            return line.toString();
        }

        String getTopLine()
        {
            return Report.getDashes(getTableWidth());
        }

        String getBottomLine()
        {
            StringBuilder line = new StringBuilder(getTableWidth());
            line.append("|").append(getDashes(getKolSmirnovColumnWidth())).append("|");
            return line.toString();
        }

        private int getTableWidth()
        {
            return getKolSmirnovColumnWidth() + NUM_DIVIDERS;
        }
    }

    /**
     * <p>
     * {@code FreqTable} provides methods for constructing lines on the
     * frequency table for the report.
     * </p>
     *
     */
    static class FreqTable
    {
        /**
         * Fixed widths of the six possible fields. The EMA variance and expected-probability
         * fields are rebuilt in the constructor, with width zero when their column is turned off.
         */
        static final int COMPUTED_WIDTH = 13;
        static final int EMA_VARIANCE_WIDTH = 13;
        static final int EXPECTED_WIDTH = 13;
        static final int EXCEEDANCE_WIDTH = 11;
        static final int UP_CON_WIDTH = 13;
        static final int LOW_CON_WIDTH = 13;

        private final boolean _hasExpectedCol;
        private final boolean _hasEmaVariance;

        /**
         * Starting widths. The constructor replaces _emaVarianceField and _expectedField, so their
         * width depends on the flags.
         */
        TableField _computedField = new TableField(COMPUTED_WIDTH);
        TableField _emaVarianceField = new TableField(EMA_VARIANCE_WIDTH);
        TableField _expectedField = new TableField(EXPECTED_WIDTH);
        TableField _exceedanceField = new TableField(EXCEEDANCE_WIDTH);
        TableField _upperConfField = new TableField(UP_CON_WIDTH);
        TableField _lowerConfField = new TableField(LOW_CON_WIDTH);

        /**
         * The middle section is 1 space + the 11-character exceedance field + 1 space = 13. The
         * right section is 1 + 13 + 1 + 13 + 1 = 29, holding the two confidence fields.
         */
        static final int MIDDLE_WIDTH = 13;
        static final int RIGHT_WIDTH = 29;
        /**
         * These two constants describe the layout with the EMA column and without the expected
         * column: 13 + 13 + 4 = 30 and 30 + 13 + 29 + 4 = 76. Instances work out their real widths
         * with getLeftWidth and getTableWidth.
         */
        static final int LEFT_WIDTH = COMPUTED_WIDTH + EMA_VARIANCE_WIDTH + 4;
        static final int TABLE_WIDTH = LEFT_WIDTH + MIDDLE_WIDTH + RIGHT_WIDTH + 4;

        /**
         * A zero-width field returns only the text it is given. The write methods pass empty text
         * for an absent column, so that column takes no space while fillHeader1, fillHeader2 and
         * fillLine keep the same sequence of calls.
         */
        FreqTable(boolean hasEmaVariance, boolean hasExpectedCol)
        {
            _hasEmaVariance = hasEmaVariance;
            _hasExpectedCol = hasExpectedCol;

            int emaVarianceFieldWidth = 0;
            if (_hasEmaVariance)
                emaVarianceFieldWidth = EMA_VARIANCE_WIDTH;
            int expectedFieldWidth = 0;
            if (_hasExpectedCol)
                expectedFieldWidth = EXPECTED_WIDTH;

            _emaVarianceField = new TableField(emaVarianceFieldWidth);
            _expectedField = new TableField(expectedFieldWidth);
        }

        String topLine()
        {
            return Report.getDashes(getTableWidth());
        }

        private boolean isEmaAndExpectedBothActive()
        {
            return _hasEmaVariance && _hasExpectedCol;
        }

        /**
         * Returns the width of the frequency table.
         *
         * @return The number of characters across the frequency table.
         */
        private int getTableWidth()
        {
            // The 4 counts the four '|' borders around the left, middle and right sections.
            return getLeftWidth() + MIDDLE_WIDTH + RIGHT_WIDTH + 4;
        }

        private int getLeftWidth()
        {
            // The left width is dependent on whether EMA and/or Expected
            // columns are present.
            int leftWidth = COMPUTED_WIDTH + 4;
            if (_hasEmaVariance)
            {
                leftWidth += EMA_VARIANCE_WIDTH;
            }
            if (_hasExpectedCol)
            {
                leftWidth += EXPECTED_WIDTH;
            }
            return leftWidth;
        }

        private TableField buildLeftTableField()
        {
            // Starts from the computed field and joins each optional field that is present with no
            // gap, so a centered title can span every ordinate column.
            TableField fieldToCombineWithComputed = _computedField;
            if (_hasEmaVariance)
            {
                fieldToCombineWithComputed = new TableField(fieldToCombineWithComputed, 0, _emaVarianceField);
            }

            if (_hasExpectedCol)
            {
                fieldToCombineWithComputed = new TableField(fieldToCombineWithComputed, 0, _expectedField);
            }

            // Account for the two separator spaces between the left columns.
            fieldToCombineWithComputed._width += 2;

            return fieldToCombineWithComputed;
        }

        /**
         * Dashes for the left, middle and right sections between four '|' characters. It is
         * printed below the header and again as the table's bottom border.
         */
        String dividedLine()
        {
            StringBuilder line = new StringBuilder(getTableWidth());
            line.append('|').append(getDashes(getLeftWidth()));
            line.append('|').append(getDashes(MIDDLE_WIDTH));
            line.append('|').append(getDashes(RIGHT_WIDTH)).append('|');
            return line.toString();
        }

        String fillHeader1(String computed, String emaVariance, String expected,
                String percent, String conLimits)
        {
            // First header row: each column title is centered in its own field, and the
            // confidence-limit title is centered across both limit fields and the one space
            // between them.
            StringBuilder line = new StringBuilder(getTableWidth());
            line.append("| ");

            line.append(_computedField.putStringCenter(computed)).append(" ");
            line.append(_emaVarianceField.putStringCenter(emaVariance)).append(" ");
            line.append(_expectedField.putStringCenter(expected)).append(" | ");

            line.append(_exceedanceField.putStringCenter(percent)).append(" | ");
            TableField confField = new TableField(_upperConfField, 1, _lowerConfField);
            line.append(confField.putStringCenter(conLimits)).append(" |");
            return line.toString();
        }

        String fillHeader2(String curve, String emaVariance, String probability,
                String chance, String upLimit, String lowLimit)
        {
            // Second header row: the column titles are centered, while the two confidence levels
            // are right-justified so they sit above the limit values in the data rows.
            StringBuilder line = new StringBuilder(getTableWidth());
            line.append("| ");

            line.append(_computedField.putStringCenter(curve)).append(" ");
            line.append(_emaVarianceField.putStringCenter(emaVariance)).append(" ");
            line.append(_expectedField.putStringCenter(probability)).append(" | ");

            line.append(_exceedanceField.putStringCenter(chance)).append(" | ");
            line.append(_upperConfField.putStringRight(upLimit)).append(" ");
            line.append(_lowerConfField.putStringRight(lowLimit)).append(" |");
            return line.toString();
        }

        String fillHeader3(String parameter, String units, String exceedance)
        {
            String parameterString;
            // Units are added after a comma only when they are not empty. Example: "Flow" and
            // "cfs" give "Flow, cfs", while "Flow" with null or "" gives just "Flow". The same
            // text is centered again over the confidence-limit span.
            if (units != null && units.length() > 0)
            {
                parameterString = parameter + ", " + units;
            }
            else
            {
                parameterString = parameter;
            }

            StringBuilder line = new StringBuilder(getTableWidth());
            line.append("| ");

            TableField field = buildLeftTableField();
            line.append(field.putStringCenter(parameterString)).append(" | ");

            line.append(_exceedanceField.putStringCenter(exceedance)).append(" | ");
            field = new TableField(_upperConfField, 1, _lowerConfField);
            line.append(field.putStringCenter(parameterString)).append(" |");
            return line.toString();
        }

        String fillLine(String computed, String emaVariance, String expected,
                String exceedance, String upLimit, String lowLimit)
        {
            // Data row: every value is right-justified in its field. Absent optional columns take
            // no space because their fields have width zero and their text is empty.
            StringBuilder line = new StringBuilder(getTableWidth());
            line.append("| ");

            line.append(_computedField.putStringRight(computed)).append(" ");
            line.append(_emaVarianceField.putStringRight(emaVariance)).append(" ");
            line.append(_expectedField.putStringRight(expected)).append(" | ");

            // The exceedance value stops one space short of its field's right edge, which moves it
            // left of the column border.
            line.append(_exceedanceField.putStringRight(exceedance, 1)).append(" | ");
            line.append(_upperConfField.putStringRight(upLimit)).append(" ");
            line.append(_lowerConfField.putStringRight(lowLimit)).append(" |");
            return line.toString();
        }
    }

    /**
     * <p>
     * {@code UserDefinedFreqTable} provides methods for constructing lines
     * on a user defined frequency table for the report.
     * </p>
     *
     */
    class UserDefinedFreqTable
    {
        /**
         * The single ordinate field is 14 characters; the exceedance and each limit field are 11.
         */
        static final int DEFINED_WIDTH = 14;
        static final int EXCEEDANCE_WIDTH = 11;
        static final int UP_CON_WIDTH = 11;
        static final int LOW_CON_WIDTH = 11;

        TableField _definedField = new TableField(DEFINED_WIDTH);
        TableField _exceedanceField = new TableField(EXCEEDANCE_WIDTH);
        TableField _upperConfField = new TableField(UP_CON_WIDTH);
        TableField _lowerConfField = new TableField(LOW_CON_WIDTH);

        /**
         * Left = 1 + 14 + 1 = 16, middle = 1 + 11 + 1 = 13, right = 1 + 11 + 1 + 11 + 1 = 25. With
         * four borders the table is 16 + 13 + 25 + 4 = 58 characters.
         */
        static final int LEFT_WIDTH = DEFINED_WIDTH + 2;
        static final int MIDDLE_WIDTH = 13;
        static final int RIGHT_WIDTH = 25;

        static final int TABLE_WIDTH = LEFT_WIDTH + MIDDLE_WIDTH + RIGHT_WIDTH + 4;

        String topLine()
        {
            return Report.getDashes(TABLE_WIDTH);
        }

        String dividedLine()
        {
            // Dashes for the three sections between four '|' characters, 58 characters in all. It
            // is used under the header and as the bottom border.
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append('|').append(getDashes(LEFT_WIDTH));
            line.append('|').append(getDashes(MIDDLE_WIDTH));
            line.append('|').append(getDashes(RIGHT_WIDTH)).append('|');
            return line.toString();
        }

        String fillHeader1(String computed, String percent, String conLimits)
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("| ");

            line.append(_definedField.putStringCenter(computed)).append(" | ");
            line.append(_exceedanceField.putStringCenter(percent)).append(" | ");
            // The confidence-limit title is centered over 11 + 1 + 11 = 23 characters, covering
            // both limit fields.
            TableField confField = new TableField(_upperConfField, 1, _lowerConfField);
            line.append(confField.putStringCenter(conLimits)).append(" |");
            return line.toString();
        }

        String fillHeader2(String curve, String probability, String chance,
                String upLimit, String lowLimit)
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("| ");

            line.append(_definedField.putStringCenter(curve)).append(" | ");
            line.append(_exceedanceField.putStringCenter(chance)).append(" | ");
            line.append(_upperConfField.putStringRight(upLimit)).append(" ");
            line.append(_lowerConfField.putStringRight(lowLimit)).append(" |");
            return line.toString();
        }

        String fillHeader3(String parameter, String units, String exceedance)
        {
            String parameterString;
            // As in FreqTable, units are added after a comma only when present, and the combined
            // text heads both the ordinate column and the limit span.
            if (units != null && units.length() > 0)
            {
                parameterString = parameter + ", " + units;
            }
            else
            {
                parameterString = parameter;
            }

            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("| ");
            line.append(_definedField.putStringCenter(parameterString)).append(" | ");

            line.append(_exceedanceField.putStringCenter(exceedance)).append(" | ");
            TableField field = new TableField(_upperConfField, 1, _lowerConfField);
            line.append(field.putStringCenter(parameterString)).append(" |");
            return line.toString();
        }

        String fillLine(String computed, String exceedance,
                String upLimit, String lowLimit)
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("| ");

            // The 3 below is the padding.
            line.append(_definedField.putStringRight(computed)).append(" | ");
            // The exceedance value ends three spaces before its field's right edge. Example:
            // "50.000" (6 characters) gets 11 - 3 - 6 = 2 leading spaces and 3 trailing ones.
            line.append(_exceedanceField.putStringRight(exceedance, 3)).append(" | ");
            line.append(_upperConfField.putStringRight(upLimit)).append(" ");
            line.append(_lowerConfField.putStringRight(lowLimit)).append(" |");
            return line.toString();
        }
    }

    /**
     * Encapsulates methods and attributes for the table of p-values.
     */
    class PValueTable
    {
        /**
         * Rank field of 13 characters and p-value field of 11 characters.
         */
        static final int INDEX_WIDTH = 13;
        static final int P_VALUE_WIDTH = 11;

        /**
         * Left side = 2 leading spaces + 13 + 1 = 16, right side = 1 + 11 + 1 = 13, and with three
         * borders the table is 16 + 13 + 3 = 32.
         */
        static final int LEFT_SIDE_WIDTH = INDEX_WIDTH + 3;
        static final int RIGHT_SIDE_WIDTH = P_VALUE_WIDTH + 2;

        static final int TABLE_WIDTH = LEFT_SIDE_WIDTH + RIGHT_SIDE_WIDTH + 3;

        TableField _indexField = new TableField(INDEX_WIDTH);
        TableField _pValueField = new TableField(P_VALUE_WIDTH);

        String topLine()
        {
            return Report.getDashes(TABLE_WIDTH);
        }

        /**
         * Dashes for the two sides between three '|' characters, matching the 32-character width
         * of the header and data rows.
         */
        String dividedLine()
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append('|').append(getDashes(LEFT_SIDE_WIDTH));
            line.append('|').append(getDashes(RIGHT_SIDE_WIDTH)).append('|');
            return line.toString();
        }

        /**
         * Both header labels are centered in their fields. writePValues calls this twice to stack
         * a two-line label over the rank column.
         */
        String fillHeader(String label1, String label2)
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("|  ");

            line.append(_indexField.putStringCenter(label1)).append(" | ");
            line.append(_pValueField.putStringCenter(label2)).append(" |");
            return line.toString();
        }

        /**
         * The rank and the formatted p-value, with its '*' marker if any, are each
         * right-justified, so ranks and exponents line up on their last character.
         */
        String fillLine(String value1, double value2Double, String value2, int offset)
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("|  ");

            line.append(_indexField.putStringRight(value1)).append(" | ");
            
            int whiteSpace = 2;
            
            line.append(_pValueField.putStringRight(value2));

            line.append(" |");
            return line.toString();
        }

        /**
         * Returns a line of text explaining the * character next to p values
         * 
         * @return note as a string.
         */
        String finishingLine()
        {
            String note = "* = p-value corresponds to a zero flow value.";
            
            return note;
        }
    }

    /**
     * Encapsulates methods and attributes for the table of statistics. Also
     * used for the table that lists distribution parameters.
     */
    class StatTable
    {
        /**
         * Label and value fields for each side: 15 + 10 on the left for statistics, 19 + 7 on the
         * right for event counts.
         */
        static final int STAT_LABEL_WIDTH = 15;
        static final int STAT_WIDTH = 10;
        static final int NUMBER_LABEL_WIDTH = 19;
        static final int NUMBER_WIDTH = 7;

        /**
         * Left side = 2 + 15 + 1 + 10 + 2 = 30, right side = 2 + 19 + 1 + 7 + 2 = 31, and with
         * three borders the table is 30 + 31 + 3 = 64.
         */
        static final int LEFT_SIDE_WIDTH = STAT_LABEL_WIDTH + STAT_WIDTH + 5;
        static final int RIGHT_SIDE_WIDTH = NUMBER_LABEL_WIDTH + NUMBER_WIDTH + 5;

        static final int TABLE_WIDTH = LEFT_SIDE_WIDTH + RIGHT_SIDE_WIDTH + 3;

        TableField _statLabelField = new TableField(STAT_LABEL_WIDTH);
        TableField _statField = new TableField(STAT_WIDTH);
        TableField _numberLabelField = new TableField(NUMBER_LABEL_WIDTH);
        TableField _numberField = new TableField(NUMBER_WIDTH);

        String topLine()
        {
            return Report.getDashes(TABLE_WIDTH);
        }

        /**
         * Dashes for the two sides between three '|' characters, 64 characters, used both under
         * the header and as the closing border.
         */
        String dividedLine()
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append('|').append(getDashes(LEFT_SIDE_WIDTH));
            line.append('|').append(getDashes(RIGHT_SIDE_WIDTH)).append('|');
            return line.toString();
        }

        String fillHeader(String label1, String label2)
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("|  ");

            // Each header is centered across its side's label field, one space and value field: 15
            // + 1 + 10 = 26 on the left and 19 + 1 + 7 = 27 on the right.
            TableField field = new TableField(_statLabelField, 1, _statField);
            line.append(field.putStringCenter(label1)).append("  |  ");

            field = new TableField(_numberLabelField, 1, _numberField);
            line.append(field.putStringCenter(label2)).append("  |");
            return line.toString();
        }

        String fillLine(String label1, String value1, String label2, String value2, int offset)
        {
            // Labels are left-justified and values right-justified. offset keeps that many columns
            // free at the right of the 7-character count. Example: "12" with offset 3 gets 2
            // leading spaces and 3 trailing ones, so it ends three columns left of a count written
            // with offset 0.
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("|  ");

            line.append(_statLabelField.putStringLeft(label1)).append(" ");
            line.append(_statField.putStringRight(value1)).append("  |  ");

            line.append(_numberLabelField.putStringLeft(label2)).append(" ");
            line.append(_numberField.putStringRight(value2, offset)).append("  |");
            return line.toString();
        }
    }

    /**
     * Encapsulates methods and attributes for the table of goodness of fitting tests
     */
    static class FittingMethodStatisticsTable
    {
        private static final String DISTRIBUTION = GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.Distribution").getText();
        private static final String PARAMETER = GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.Parameter").getText();
        private static final String TEST_STATISTICS = GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.TestStatistic").getText();

        /**
         * Distribution column = 32 + 2 × 3 = 38, parameter column = 63 + 2 × 7 = 77, and the test
         * column is the test name's length + 6. The four '|' borders are added in getTableWidth.
         */
        private static final int DISTRIBUTION_FIELD_WIDTH = 32;
        private static final int PARAMETER_FIELD_WIDTH = 63;
        private static final String SPACE_BUFFER_SIZE_SEVEN = "       ";
        private static final String SPACE_BUFFER_SIZE_THREE = "   ";
        private static final int NUM_COLUMNS = 3;
        private static final int NUM_DIVIDERS = 4;

        private final TableField _distributionField;
        private final TableField _parameterField;
        private final TableField _goodnessOfFittingField;

        private final GoodnessOfFittingTests _goodnessOfFittingTest;

        /**
         * Constructs the table for the specified goodness of fitting test.
         * 
         * @param goodnessOfFittingTest the goodness of fitting test
         */
        public FittingMethodStatisticsTable(GoodnessOfFittingTests goodnessOfFittingTest)
        {
            _goodnessOfFittingTest = goodnessOfFittingTest;
            _distributionField = new TableField(DISTRIBUTION_FIELD_WIDTH);
            _parameterField = new TableField(PARAMETER_FIELD_WIDTH);
            // The test field is exactly as wide as the test's name, so the header text fills it
            // and the values are centered under it.
            _goodnessOfFittingField = new TableField(goodnessOfFittingTest.toString().length());
        }

        String topLine()
        {
            return Report.getDashes(getTableWidth());
        }

        String bottomLine()
        {
            StringBuilder line = new StringBuilder(getTableWidth());
            line.append("|").append(Report.getDashes(getDistributionColumnWidth()));
            line.append("|").append(Report.getDashes(getParameterColumnWidth()));
            line.append("|").append(Report.getDashes(getGoodnessOfFittingColumnWidth())).append("|");
            return line.toString();
        }

        /**
         * The header goes through the same fillLine as the data rows, so the titles are centered
         * in the same fields as the values.
         */
        String fillHeader()
        {
            return fillLine(DISTRIBUTION, PARAMETER, _goodnessOfFittingTest.toString());
        }

        String fillLine(String distribution, String parameter, String goodnessOfFittingTest)
        {
            StringBuilder line = new StringBuilder(getTableWidth());
            // Each value is centered in its field, with 3-space margins on the distribution and
            // test columns and 7-space margins on the parameter column.
            line.append("|").append(SPACE_BUFFER_SIZE_THREE).append(_distributionField.putStringCenter(distribution)).append(SPACE_BUFFER_SIZE_THREE);
            line.append("|").append(SPACE_BUFFER_SIZE_SEVEN).append(_parameterField.putStringCenter(parameter)).append(SPACE_BUFFER_SIZE_SEVEN);
            line.append("|").append(SPACE_BUFFER_SIZE_THREE).append(_goodnessOfFittingField.putStringCenter(goodnessOfFittingTest)).append(SPACE_BUFFER_SIZE_THREE).append("|");
            return line.toString();
        }
        
        /**
         * Plain line, without borders, that puts the localized fitting-method label and the method
         * name on one line above the table.
         */
        String fittingMethodLine(String fittingMethod)
        {
            StringBuilder line = new StringBuilder();
            line.append(GFAI18n.getI18n("Gfa.DistributionFittingAnalysis.FittingMethod").getText() + " " + fittingMethod);
            
            return line.toString();
        }

        String testStatisticsLine()
        {
            StringBuilder line = new StringBuilder(getTableWidth());
            // The distribution and parameter columns are left blank. The test-statistic label is
            // right-justified in a field only as wide as the test name, so a longer label comes
            // back whole and widens the line.
            line.append("|").append(Report.getSpaces(getDistributionColumnWidth()));
            line.append("|").append(Report.getSpaces(getParameterColumnWidth()));
            line.append("|").append(SPACE_BUFFER_SIZE_THREE).append(_goodnessOfFittingField.putStringRight(TEST_STATISTICS)).append(SPACE_BUFFER_SIZE_THREE).append("|");
            return line.toString();
        }

        private int getTableWidth()
        {
            return getDistributionColumnWidth() + getParameterColumnWidth() + getGoodnessOfFittingColumnWidth() + NUM_DIVIDERS;
        }

        private int getDistributionColumnWidth()
        {
            int distributionColumnWidth =  (DISTRIBUTION_FIELD_WIDTH + SPACE_BUFFER_SIZE_THREE.length() * 2);
            
            return distributionColumnWidth;
        }

        private int getParameterColumnWidth()
        {
            int parameterColumnWidth = (PARAMETER_FIELD_WIDTH + SPACE_BUFFER_SIZE_SEVEN.length() * 2);
            
            return parameterColumnWidth;
        }

        private int getGoodnessOfFittingColumnWidth()
        {
            int goodnessOfFittingColumWidth =  _goodnessOfFittingTest.toString().length() + SPACE_BUFFER_SIZE_THREE.length() * 2;
            
            return goodnessOfFittingColumWidth;
        }
    }
    
    /**
     * <p>
     * {@code StatisticsTable} provides methods for constructing a statistics
     * table for the report.
     * </p>
     *
     */
    static class StatisticsTable
    {
        private static final String STATISTIC = GFAI18n.getI18n("Gfa.DataSummaryStatsDlg.TableCol.Stats").getText();
        private static final String ORIG_DATA = GFAI18n.getI18n("Gfa.DataSummaryStatsDlg.TableCol.OrigData").getText();
        private static final String FILTERED_DATA = GFAI18n.getI18n("Gfa.DataSummaryStatsDlg.TableCol.ProcessedData").getText();

        private static final String SPACE_BUFFER_SIZE_THREE = "   ";
        /**
         * The statistic column is 12 + 6 = 18 characters. Each data column is the length of its
         * localized header + 6, so their widths follow the label text in use.
         */
        private static final int STATISTICS_FIELD_WIDTH = 12;
        private static final int NUM_COLUMNS = 3;
        private static final int NUM_DIVIDERS = 4;

        private TableField _statisticsField;
        private TableField _originalDataField;
        private TableField _filteredDataField;

        /**
         * Default constructor
         */
        public StatisticsTable()
        {
            // Both data fields are sized to their own header labels, so the header exactly fills
            // them and the values are right-justified to the same edge.
            _statisticsField = new TableField(STATISTICS_FIELD_WIDTH);
            _originalDataField = new TableField(ORIG_DATA.length());
            _filteredDataField = new TableField(FILTERED_DATA.length());
        }

        /**
         * Returns the width of the statistics table.
         *
         * @return The number of characters across the statistics table.
         */
        private int getTableWidth()
        {
            return getStatisticsColumnWidth() + getOriginalDataColumnWidth() + getFilteredDataColumnWidth() + NUM_DIVIDERS;
        }

        private int getStatisticsColumnWidth()
        {
            return STATISTICS_FIELD_WIDTH + SPACE_BUFFER_SIZE_THREE.length() * 2;
        }

        private int getOriginalDataColumnWidth()
        {
            return ORIG_DATA.length() + SPACE_BUFFER_SIZE_THREE.length() * 2;
        }

        private int getFilteredDataColumnWidth()
        {
            return FILTERED_DATA.length() + SPACE_BUFFER_SIZE_THREE.length() * 2;
        }

        String topLine()
        {
            return Report.getDashes(getTableWidth());
        }

        String bottomLine()
        {
            StringBuilder line = new StringBuilder(getTableWidth());
            line.append("|").append(Report.getDashes(getStatisticsColumnWidth()));
            line.append("|").append(Report.getDashes(getOriginalDataColumnWidth()));
            line.append("|").append(Report.getDashes(getFilteredDataColumnWidth())).append("|");
            return line.toString();
        }

        String fillHeader()
        {
            return fillLine(STATISTIC, ORIG_DATA, FILTERED_DATA);
        }

        String fillLine(String statisticsLabel, String origData, String filteredData)
        {
            StringBuilder line = new StringBuilder(getTableWidth());
            // The statistic label and both values are right-justified inside 3-space margins. The
            // header uses this same method, so everything lines up on the right edge of each
            // column.
            line.append("|").append(SPACE_BUFFER_SIZE_THREE).append(_statisticsField.putStringRight(statisticsLabel)).append(SPACE_BUFFER_SIZE_THREE);
            line.append("|").append(SPACE_BUFFER_SIZE_THREE).append(_originalDataField.putStringRight(origData)).append(SPACE_BUFFER_SIZE_THREE);
            line.append("|").append(SPACE_BUFFER_SIZE_THREE).append(_filteredDataField.putStringRight(filteredData)).append(SPACE_BUFFER_SIZE_THREE).append("|");
            return line.toString();
        }
    }

    /**
     * Encapsulates methods and attributes for the table of plotting positions
     * and ordered data.
     */
    class PlotPositionTable
    {
        /**
         * Fields for the date parts and observed value on the left, and rank, analysis year,
         * ordered value and plotting position on the right.
         */
        static final int DAY_WIDTH = 3;
        static final int MONTH_WIDTH = 3;
        static final int YEAR_WIDTH = 4;
        static final int VALUE1_WIDTH = 11;
        static final int RANK_WIDTH = 4;
        static final int ANALYSIS_YEAR_WIDTH = 8;
        static final int VALUE2_WIDTH = 11;
        static final int PLOT_POS_WIDTH = 8;

        /**
         * Left side = 3 + 3 + 4 + 11 + 6 spaces = 27. Right side = 4 + 8 + 11 + 8 + 7 = 38, where
         * the 7 includes the one-character outlier mark. With three borders the table is 27 + 38 +
         * 3 = 68.
         */
        static final int LEFT_SIDE_WIDTH = DAY_WIDTH + MONTH_WIDTH + YEAR_WIDTH + VALUE1_WIDTH + 6;
        static final int RIGHT_SIDE_WIDTH = RANK_WIDTH + ANALYSIS_YEAR_WIDTH + VALUE2_WIDTH + PLOT_POS_WIDTH + 7;

        // Column at which the outlier note starts.
        static final int END_VALUE2 = LEFT_SIDE_WIDTH + RANK_WIDTH + ANALYSIS_YEAR_WIDTH + VALUE2_WIDTH + 6;

        static final int TABLE_WIDTH = LEFT_SIDE_WIDTH + RIGHT_SIDE_WIDTH + 3;

        TableField _dayField = new TableField(DAY_WIDTH);
        TableField _monthField = new TableField(MONTH_WIDTH);
        TableField _yearField = new TableField(YEAR_WIDTH);
        TableField _value1Field = new TableField(VALUE1_WIDTH);
        TableField _rankField = new TableField(RANK_WIDTH);
        TableField _analysisYearField = new TableField(ANALYSIS_YEAR_WIDTH);
        TableField _value2Field = new TableField(VALUE2_WIDTH);
        TableField _plotPosField = new TableField(PLOT_POS_WIDTH);
        /**
         * Date field = 3 + 1 + (3 + 1 + 4) = 12, spanning day, month and year, so a whole
         * formatted date is right-justified under the three sub-headers.
         */
        TableField _dateField = new TableField(_dayField, 1,
                new TableField(_monthField, 1, _yearField));

        String topLine()
        {
            return Report.getDashes(TABLE_WIDTH);
        }

        String bottomLine()
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            // Dashes for the two sides between three '|' characters, 68 characters in all.
            line.append('|').append(getDashes(LEFT_SIDE_WIDTH));
            line.append('|').append(getDashes(RIGHT_SIDE_WIDTH)).append('|');
            return line.toString();
        }

        String fillHeader(String label1, String label2)
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("| ");

            // Each section title is centered over its side less its outer spaces: 12 + 1 + 11 = 24
            // on the left, and 4 + 1 + 8 + 1 + 11 + 2 + 8 = 35 on the right.
            TableField field = new TableField(_dateField, 1, _value1Field);
            line.append(field.putStringCenter(label1)).append("  |  ");

            field = new TableField(_rankField, 1,
                    new TableField(_analysisYearField, 1,
                            new TableField(_value2Field, 2, _plotPosField)));
            line.append(field.putStringCenter(label2)).append(" |");
            return line.toString();
        }

        String fillHeader(String day, String month, String year, String value,
                String rank, String analysisYear, String plotPos)
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("| ");

            // Sub-header row: the same value label is written over both the observed-value and
            // ordered-value columns. Rank and plotting position are centered and the rest
            // right-justified.
            line.append(_dayField.putStringRight(day)).append(" ");
            line.append(_monthField.putStringRight(month)).append(" ");
            line.append(_yearField.putStringRight(year)).append(" ");
            line.append(_value1Field.putStringRight(value)).append("  |  ");

            line.append(_rankField.putStringCenter(rank)).append(" ");
            line.append(_analysisYearField.putStringRight(analysisYear)).append(" ");
            line.append(_value2Field.putStringRight(value)).append("  ");
            line.append(_plotPosField.putStringCenter(plotPos)).append(" |");
            return line.toString();
        }

        String fillLine(String date, String value1, String rank,
                String analysisYear, String value2, String outlier, String plotPos)
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("| ");

            // Data row. outlier must be exactly one character ("*" or " "), because it is appended
            // between the ordered value and its separator, and the right side's 38-character width
            // counts one character there.
            line.append(_dateField.putStringRight(date)).append(" ");
            line.append(_value1Field.putStringRight(value1)).append("  |  ");

            // The rank stops one space short of its field edge. Example: "7" in the 4-character
            // field gives 2 spaces, "7" and 1 space.
            line.append(_rankField.putStringRight(rank, 1)).append(" ");
            line.append(_analysisYearField.putStringRight(analysisYear)).append(" ");
            line.append(_value2Field.putStringRight(value2)).append(outlier).append(" ");
            line.append(_plotPosField.putStringCenter(plotPos)).append(" |");
            return line.toString();
        }

        String fillLine(String note)
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append('|');
            // Right-justifies the note so it ends one space before the closing border. Example: a
            // 30-character note gets 68 - 1 - 2 - 30 = 35 spaces and reaches 66 characters, and
            // then one space and '|' bring the line to 68.
            int numberSpaces = Math.max(0, TABLE_WIDTH - line.length() - 2 - note.
                    length());
            line.append(Report.getSpaces(numberSpaces)).append(note);
            numberSpaces = Math.max(0, TABLE_WIDTH - line.length() - 1);
            line.append(Report.getSpaces(numberSpaces)).append('|');
            return line.toString();
        }

        String outlierNote(String note)
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            // END_VALUE2 is 27 + 4 + 8 + 11 + 6 = 56, the position at which fillLine writes the
            // outlier mark: '|' at 0, left side 1–27, '|' at 28, 2 spaces, rank, space, year,
            // space and value. The note's leading '*' therefore falls under the marks.
            int numberSpaces = Math.max(0, END_VALUE2);
            line.append(Report.getSpaces(numberSpaces)).append(note);
            return line.toString();
        }
    }

    /**
     * Class manages and writes the observed flows and their modifications
     * (used for EMA quality assurance) to the report file.
     */
    class EmaDataTable
    {
        /**
         * Year, observed flow, lower and upper value, and type fields. The log-value and threshold
         * fields use the same widths.
         */
        static final int YEAR_WIDTH = 4;
        static final int OBS_Q_WIDTH = 11;
        static final int Q_LOWER_WIDTH = 11;
        static final int Q_UPPER_WIDTH = 11;
        static final int THRESHOLD_LOWER_WIDTH = 11;
        static final int THRESHOLD_UPPER_WIDTH = 11;
        static final int Q_TYPE_WIDTH = 4;

        /**
         * Data column = 4 + 11 + 4 = 19. Flow column = 11 + 11 + 4 = 26. The log-flow, threshold
         * and log-threshold columns are 11 + 11 + 3 = 25 each, and the type column is 4 + 2 = 6.
         */
        static final int DATA_COL_WIDTH = YEAR_WIDTH + OBS_Q_WIDTH + 4;
        static final int FLOW_COL_WIDTH = Q_LOWER_WIDTH + Q_UPPER_WIDTH + 4;
        static final int LOG10FLOW_COL_WIDTH = Q_LOWER_WIDTH + Q_UPPER_WIDTH + 3;
        static final int THRESHOLD_COL_WIDTH = Q_LOWER_WIDTH + Q_UPPER_WIDTH + 3;
        static final int LOG10THRESHOLD_COL_WIDTH = Q_LOWER_WIDTH + Q_UPPER_WIDTH + 3;
        static final int TYPE_COL_WIDTH = Q_TYPE_WIDTH + 2;

        /**
         * 19 + 26 + 25 + 25 + 25 + 6 + 5 = 131. This counts five borders, while dividedLine draws
         * seven '|' for 133 characters, which is why topLine adds 2.
         */
        static final int TABLE_WIDTH = DATA_COL_WIDTH + FLOW_COL_WIDTH + LOG10FLOW_COL_WIDTH
                + THRESHOLD_COL_WIDTH + LOG10THRESHOLD_COL_WIDTH + TYPE_COL_WIDTH + 5;

        TableField _yearField = new TableField(YEAR_WIDTH);
        TableField _obsField = new TableField(OBS_Q_WIDTH);
        TableField _qLowerField = new TableField(Q_LOWER_WIDTH);
        TableField _qUpperField = new TableField(Q_UPPER_WIDTH);
        TableField _qLog10LowerField = new TableField(Q_LOWER_WIDTH);
        TableField _qLog10UpperField = new TableField(Q_UPPER_WIDTH);
        TableField _thresholdLowerField = new TableField(THRESHOLD_LOWER_WIDTH);
        TableField _thresholdUpperField = new TableField(THRESHOLD_UPPER_WIDTH);
        TableField _thresholdLog10LowerField = new TableField(THRESHOLD_LOWER_WIDTH);
        TableField _thresholdLog10UpperField = new TableField(THRESHOLD_UPPER_WIDTH);
        TableField _typeField = new TableField(Q_TYPE_WIDTH);

        String topLine()
        {
            return Report.getDashes(TABLE_WIDTH + 2);
        }

        String dividedLine()
        {
            // Dashes for the six columns between seven '|' characters, 133 characters in all.
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append('|').append(getDashes(DATA_COL_WIDTH));
            line.append('|').append(getDashes(FLOW_COL_WIDTH));
            line.append('|').append(getDashes(LOG10FLOW_COL_WIDTH));
            line.append('|').append(getDashes(THRESHOLD_COL_WIDTH));
            line.append('|').append(getDashes(LOG10THRESHOLD_COL_WIDTH));
            line.append('|').append(getDashes(TYPE_COL_WIDTH)).append('|');
            return line.toString();
        }

        String fillHeaderLine1(String year, String peak, String value,
                String log10Value, String threshold, String log10Threshold,
                String type)
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("| ");

            line.append(_yearField.putStringCenter(year)).append("  ");
            line.append(_obsField.putStringCenter(peak)).append(" | ");

            // Each two-field title spans both fields and their gap: 11 + 2 + 11 = 24 for the
            // values, and 11 + 1 + 11 = 23 for log values, thresholds and log thresholds.
            TableField valueField = new TableField(_qLowerField, 2, _qUpperField);
            line.append(valueField.putStringCenter(value)).append(" | ");

            TableField log10ValueField = new TableField(_qLog10LowerField, 1, _qLog10UpperField);
            line.append(log10ValueField.putStringCenter(log10Value)).append(" | ");

            TableField thresholdField = new TableField(_thresholdLowerField, 1, _thresholdUpperField);
            line.append(thresholdField.putStringCenter(threshold)).append(" | ");

            TableField log10ThresholdField = new TableField(_thresholdLog10LowerField, 1, _thresholdLog10UpperField);
            line.append(log10ThresholdField.putStringCenter(log10Threshold)).append(" | ");

            line.append(_typeField.putStringCenter(type)).append(" | ");
            return line.toString();
        }

        String fillHeaderLine2(String year, String peak,
                String lowValue, String highValue,
                String lowLog10Value, String highLog10Value,
                String lowThreshold, String highThreshold,
                String lowLog10Threshold, String highLog10Threshold,
                String type)
        {
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("| ");

            // Second header row: the low and high labels are centered over each field of a pair,
            // under the titles written by fillHeaderLine1.
            line.append(_yearField.putStringCenter(year)).append("  ");
            line.append(_obsField.putStringCenter(peak)).append(" | ");

            line.append(_qLowerField.putStringCenter(lowValue)).append("  ");
            line.append(_qUpperField.putStringCenter(highValue)).append(" | ");

            line.append(_qLog10LowerField.putStringCenter(lowLog10Value)).append("  ");
            line.append(_qLog10UpperField.putStringCenter(highLog10Value)).append("| ");

            line.append(_thresholdLowerField.putStringCenter(lowThreshold)).append(" ");
            line.append(_thresholdUpperField.putStringCenter(highThreshold)).append(" | ");

            line.append(_thresholdLog10LowerField.putStringCenter(lowLog10Threshold)).append(" ");
            line.append(_thresholdLog10UpperField.putStringCenter(highLog10Threshold)).append(" | ");

            line.append(_typeField.putStringCenter(type)).append(" | ");
            return line.toString();
        }

        String fillLine(String analysisYear, String obsFlow, String qLower, String qUpper,
                String qLog10Lower, String qLog10Upper, String thresholdLower,
                String thresholdUpper, String thresholdLog10Lower, String thresholdLog10Upper, String type)
        {
            // Data row: numbers are right-justified and the type code centered. Section widths
            // follow the column constants: the data section is 1 + 4 + 1 + 11 + 2 = 19 and the
            // flow section is 2 + 11 + 1 + 11 + 1 = 26.
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("| ");

            line.append(_yearField.putStringRight(analysisYear)).append(" ");
            line.append(_obsField.putStringRight(obsFlow)).append("  |  ");

            line.append(_qLowerField.putStringRight(qLower)).append(" ");
            line.append(_qUpperField.putStringRight(qUpper)).append(" | ");

            line.append(_qLog10LowerField.putStringRight(qLog10Lower)).append(" ");
            line.append(_qLog10UpperField.putStringRight(qLog10Upper)).append(" | ");

            line.append(_thresholdLowerField.putStringRight(thresholdLower)).append(" ");
            line.append(_thresholdUpperField.putStringRight(thresholdUpper)).append(" | ");
            
            line.append(_thresholdLog10LowerField.putStringRight(thresholdLog10Lower)).append(" ");
            line.append(_thresholdLog10UpperField.putStringRight(thresholdLog10Upper)).append(" | ");

            line.append(_typeField.putStringCenter(type)).append(" |");
            return line.toString();
        }
    }

    class EmaMomentTable
    {

        /**
         * Fields for the row label and the four moment columns.
         */
        static final int LABEL_WIDTH = 45;
        static final int MEAN_WIDTH = 10;
        static final int VARIANCE_WIDTH = 10;
        static final int STD_DEV_WIDTH = 10;
        static final int SKEW_WIDTH = 10;

        /**
         * 45 + 4 × 10 = 85 characters of fields plus six 2-space margins (12) gives 97, matching
         * the "  " written before the label and after every field.
         */
        static final int TABLE_WIDTH = LABEL_WIDTH + MEAN_WIDTH + VARIANCE_WIDTH + STD_DEV_WIDTH + SKEW_WIDTH + 12;

        TableField _labelField = new TableField(LABEL_WIDTH);
        TableField _meanField = new TableField(MEAN_WIDTH);
        TableField _varianceField = new TableField(VARIANCE_WIDTH);
        TableField _stdDevField = new TableField(STD_DEV_WIDTH);
        TableField _skewField = new TableField(SKEW_WIDTH);

        String topLine()
        {
            return Report.getDashes(TABLE_WIDTH);
        }

        String fillHeader(String label, String mean, String variance, String stdDev, String skew)
        {
            // Borderless row: the label is left-justified and the four column titles centered over
            // their fields.
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("  ");
            line.append(_labelField.putStringLeft(label)).append("  ");
            line.append(_meanField.putStringCenter(mean)).append("  ");
            line.append(_varianceField.putStringCenter(variance)).append("  ");
            line.append(_stdDevField.putStringCenter(stdDev)).append("  ");
            line.append(_skewField.putStringCenter(skew)).append("  ");

            return line.toString();
        }

        String fillLine(String label, String mean, String variance, String stdDev, String skew)
        {
            // Data row: the label is left-justified and each number right-justified, so values
            // line up on their last digit.
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("  ");
            line.append(_labelField.putStringLeft(label)).append("  ");
            line.append(_meanField.putStringRight(mean)).append("  ");
            line.append(_varianceField.putStringRight(variance)).append("  ");
            line.append(_stdDevField.putStringRight(stdDev)).append("  ");
            line.append(_skewField.putStringRight(skew)).append("  ");
            return line.toString();
        }
    }// end class EmaMomentTable

    class EmaStatsTable
    {

        static final int LABEL_WIDTH = 45;
        static final int VALUE_WIDTH = 10;

        /**
         * 45 + 10 + three 2-space margins = 61 characters.
         */
        static final int TABLE_WIDTH = LABEL_WIDTH + VALUE_WIDTH + 6;

        TableField _labelField = new TableField(LABEL_WIDTH);
        TableField _valueField = new TableField(VALUE_WIDTH);

        String topLine()
        {
            return Report.getDashes(TABLE_WIDTH);
        }

        String fillHeader(String label, String value)
        {
            // Header form: the label is left-justified and the value title centered in its
            // 10-character field.
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("  ");
            line.append(_labelField.putStringLeft(label)).append("  ");
            line.append(_valueField.putStringCenter(value)).append("  ");

            return line.toString();
        }

        String fillLine(String label, String value)
        {
            // The label is left-justified and the value right-justified. writeEmaData also passes
            // a pre-built line of three covariance values here, and because no put method cuts
            // text, that wider string comes back whole.
            StringBuilder line = new StringBuilder(TABLE_WIDTH);
            line.append("  ");
            line.append(_labelField.putStringLeft(label)).append("  ");
            line.append(_valueField.putStringRight(value)).append("  ");

            return line.toString();
        }
    }// end class EmaStatsTable

    /**
     * Print writer of character based text output streams
     */
    private PrintWriter _reportWriter = null;

    /**
     * Defines the report format
     */
    private ReportFormat _reportFormat;

    /**
     * The parameter label.
     */
    private String _parameterLabel;

    /**
     * The parameter id: flow, stage, precip, volume
     */
    private int _paramId = -1;

    /**
     * The file path of the report file
     */
    private String _filePath;

    /**
     * Name of the dataset
     */
    private String dataSetName;

    /**
     * Compared with == against event values in writePlottingPositions to print "---".
     * initializeVariables sets it only for frequency analyses; otherwise it keeps the double
     * default 0.0 unless setMissingValue is called.
     */
    private double missingValue;

    /**
     * Width of the outlier and skew weighting sections.
     */
    private static final int LINE_WIDTH = 65;

    /**
     * Maximum number of characters in a report line.
     */
    protected static int REPORT_WIDTH = Math.max(76, PlotPositionTable.TABLE_WIDTH);

    /**
     * Construct a report instance
     *
     * @param format the report format
     */
    protected Report(ReportFormat format)
    {
        // Only stores the format. The report file is not opened until the first getReportWriter
        // call.
        _reportFormat = format;
    }

    /**
     * Returns the report format object
     *
     * @return the report format object
     */
    protected ReportFormat getReportFormat()
    {
        return _reportFormat;
    }

    /**
     * Writes the report header with the time of creation
     *
     * @param time - the system time when the report is being generated
     * @throws GfaException Signals an error when writing to report file.
     */
    protected abstract void writeHeading(long time) throws GfaException;

    /**
     * Writes the frequency table of analytical results.
     *
     * @param freqCurve the frequency ordinate values and statistical data.
     * @throws GfaException Signals an error when writing to report file.
     */
    void writeFrequencyCurve(FrequencyCurve freqCurve) throws GfaException
    {
        // Delegates with the localized default frequency-curve title.
        String title = GFAI18n.getI18n("Gfa.FreqTable.FrequencyCurve").getText();
        writeFrequencyCurve(freqCurve, title);
    }

    /**
     * Writes the frequency table of analytical results.
     *
     * @param freqCurve the frequency ordinate values and statistical data
     * @param title the descriptive title
     * @throws GfaException Signals an error when writing to report file.
     */
    void writeFrequencyCurve(FrequencyCurve freqCurve, String title)
            throws GfaException
    {
        // Adapts the report's PrintWriter to the ReportWriter interface, so the shared
        // table-writing overload can also write to a ReportWriter supplied elsewhere. Only
        // println() and println(String) are forwarded.
        PrintWriter report = getReportWriter();

        // Wrapper to convert PrintWriter into ReportWriter
        ReportWriter reportWriter = new ReportWriter()
        {
            @Override
            public void println()
            {
                report.println();
            }

            @Override
            public void println(String line)
            {
                report.println(line);
            }
        };

        writeFrequencyCurve(freqCurve, title, reportWriter);
    }

    /**
     * Writes the frequency table of analytical results.
     * <p>
     * The row values of the frequency table are the computed ordinates, the
     * optional EMA variance and expected probability values, the exceedance
     * probabilities and the confidence limits.
     * <p>
     *
     * @param freqCurve the frequency ordinate values and statistical data.
     * @param title the descriptive title
     * @param report reporter needed to make other tools take ownership of
     * report writing
     * @throws GfaException Signals an error when writing to report file.
     */
    void writeFrequencyCurve(FrequencyCurve freqCurve, String title, ReportWriter report)
            throws GfaException
    {
        // Layout: two blank lines, title, data set name, top line, three header rows, divided
        // line, one row per frequency, divided line, then any expected-probability warnings. This
        // overload never opens the report file itself; every line goes to the ReportWriter it is
        // given.
        report.println();
        report.println();

        // table heading
        report.println(title);
        report.println(getDataSetName());
        boolean roundValues = _reportFormat.isRoundOrdinateValues();
        boolean isEMA = freqCurve.isEMA();
        boolean isComputeExpectedProbability = freqCurve.isComputeExpectedProbability();
        // Column presence is fixed once from the curve. The same two flags later decide whether
        // variance and expected values are formatted, so the header and the rows always agree.
        FreqTable table = new FreqTable(isEMA, isComputeExpectedProbability);
        report.println(table.topLine());

        // row 1
        String computed = GFAI18n.getI18n("Gfa.FreqTable.Computed").getText();
        // These labels stay empty when their column is off. The zero-width fields in FreqTable
        // then add nothing for them, in the header and in every row.
        String col2Label = ""; // EMA variance, leave blank.
        String col3Label = ""; // Expected probability, leave blank.

        if (isEMA)
        {
            col2Label = GFAI18n.getI18n("Gfa.FreqTable.Variance").getText();
        }
        if (isComputeExpectedProbability)
        {
            col3Label = GFAI18n.getI18n("Gfa.FreqTable.Expected").getText();
        }
        String percent = GFAI18n.getI18n("Gfa.FreqTable.Percent").getText();
        String confLimits = GFAI18n.getI18n("Gfa.FreqTable.ConfidenceLimits").getText();
        report.println(table.fillHeader1(computed, col2Label, col3Label, percent, confLimits));

        // row 2
        String curve = GFAI18n.getI18n("Gfa.FreqTable.Curve").getText();

        if (isEMA)
        {
            col2Label = GFAI18n.getI18n("Gfa.FreqTable.LogEMA").getText();
        }
        if (isComputeExpectedProbability)
        {
            col3Label = GFAI18n.getI18n("Gfa.FreqTable.Probability").getText();
        }

        String chance;
        // For curves of high events the usual chance label is used; otherwise the label under the
        // "Gfa.FreqTable.ChanceNon" key is shown.
        if (freqCurve.useHighEvents())
        {
            chance = GFAI18n.getI18n("Gfa.FreqTable.Chance").getText();
        } else
        {
            chance = GFAI18n.getI18n("Gfa.FreqTable.ChanceNon").getText();
        }

        // Confidence levels appear in the header with 2 to 3 fraction digits: 0.05 prints as
        // "0.05" and 0.975 as "0.975", using the default locale's decimal separator.
        NumberFormat form = NumberFormat.getInstance();
        form.setMinimumFractionDigits(2);
        form.setMaximumFractionDigits(3);

        String upLimit = form.format(freqCurve.getUpperConfidenceLevel());
        String lowLimit = form.format(freqCurve.getLowerConfidenceLevel());

        report.println(table.fillHeader2(curve, col2Label, col3Label, chance, upLimit, lowLimit));

        // row3
        String exceedance = GFAI18n.getI18n("Gfa.FreqTable.Exceedance").getText();
        report.println(table.fillHeader3(freqCurve.getParameterLabel(), freqCurve.getUnitsLabel(), exceedance));

        // row 4
        report.println(table.dividedLine());

        // rest of table
        double computedValues[] = freqCurve.getComputedValues();

        // The digit count comes from the parameter id through ResultsDisplay, not from the values.
        // Minimum and maximum are equal, so every ordinate and limit shows the same number of
        // decimals and they line up.
        int numberFractionDigits = getNumberFractionDigits(computedValues, FreqTable.COMPUTED_WIDTH);
        NumberFormat valueForm = NumberFormat.getInstance();
        valueForm.setMinimumFractionDigits(numberFractionDigits);
        valueForm.setMaximumFractionDigits(numberFractionDigits);

        // Placeholder shown for NaN entries in any numeric column.
        String nanString = "---";
        double value;

        double frequencies[] = freqCurve.getFrequencies();

        double expectedValues[] = freqCurve.getExpectedValues();

        double upperConfidenceValues[] = freqCurve.getUpperConfidenceValues();
        double lowerConfidenceValues[] = freqCurve.getLowerConfidenceValues();
        double variance[] = null;
        NumberFormat varianceForm = NumberFormat.getInstance();
        int freqCount = frequencies.length;

        // Begin logic for additional EMA-specific additional table columns.
        if (isEMA)
        {
            //fill variance array
            variance = freqCurve.getEmaVariance();
            // The variance column's digit count is the largest that
            // SSPUtils.determineSigFigsPrecision returns over all rows, never less than 5, so
            // every variance prints with the same number of decimals. variance must have at least
            // freqCount entries.
            int minSigFigEquivalent = 5;
            int greatestSigFigEquivalent = 5;

            for (int i = 0; i < freqCount; i++)
            {
                int currentSigFigEquivalent = SSPUtils.determineSigFigsPrecision(minSigFigEquivalent, variance[i]);

                if (currentSigFigEquivalent > greatestSigFigEquivalent)
                {
                    greatestSigFigEquivalent = currentSigFigEquivalent;
                }

            }

            varianceForm.setMinimumFractionDigits(greatestSigFigEquivalent);
            varianceForm.setMaximumFractionDigits(greatestSigFigEquivalent);

        }
        // End logic for additional EMA-specific table columns.

        int freqPrecision = getPrecision(frequencies, 6);
        NumberFormat freqForm = NumberFormat.getInstance();
        freqForm.setMinimumFractionDigits(1);
        freqForm.setMaximumFractionDigits(freqPrecision);

        // Ordinates, expected values and limits are rounded to this many significant digits only
        // when the report format asks for it. Formatting then fixes the decimals.
        int numberSignificantDigits = getNumberSignificantDigits();
        for (int i = 0; i < freqCount; i++)
        {
            // Each column is handled on its own, so a NaN in one column does not blank the rest of
            // the row.
            if (Double.isNaN(computedValues[i]))
            {
                computed = nanString;
            } else
            {
                value = computedValues[i];
                if (roundValues)
                {
                    value = Util.round(value, numberSignificantDigits);
                }
                computed = valueForm.format(value);
            }

            if (isEMA)
            {
                // A null variance array also gives the placeholder, so an EMA curve without
                // variances still prints full rows.
                if (variance == null || Double.isNaN(variance[i]))
                {
                    col2Label = nanString; // display the special value.
                } else
                {
                    value = variance[i];
                    col2Label = varianceForm.format(value);
                }
            }
            if (isComputeExpectedProbability)
            {
                if (expectedValues == null || Double.isNaN(expectedValues[i]))
                {
                    col3Label = nanString; // display the special value.
                } else
                {
                    value = expectedValues[i];
                    if (roundValues)
                    {
                        value = Util.round(value, numberSignificantDigits);
                    }
                    col3Label = valueForm.format(value);
                }
            }

            // Frequencies always pass through Util.round with 4, whether or not ordinate rounding
            // is turned on.
            value = Util.round(frequencies[i], 4);
            exceedance = freqForm.format(value);

            // NaN limits show the placeholder. Infinite limits are not checked here and go to the
            // formatter.
            if (Double.isNaN(upperConfidenceValues[i]))
            {
                upLimit = nanString;
            } else
            {
                value = upperConfidenceValues[i];
                if (roundValues)
                {
                    value = Util.round(value, numberSignificantDigits);
                }
                upLimit = valueForm.format(value);
            }

            if (Double.isNaN(lowerConfidenceValues[i]))
            {
                lowLimit = nanString;
            } else
            {
                value = lowerConfidenceValues[i];
                if (roundValues)
                {
                    value = Util.round(value, numberSignificantDigits);
                }
                lowLimit = valueForm.format(value);
            }

            report.println(table.fillLine(computed, col2Label, col3Label, exceedance, upLimit, lowLimit));
        }

        // lower border
        report.println(table.dividedLine());

        // Any warning text is printed as one more line after the bottom border.
        if (freqCurve.getExpectedProbabilityWarnings() != null)
        {
            report.println(freqCurve.getExpectedProbabilityWarnings());
        }
    }

    /**
     * Writes the user defined frequency table.
     *
     * @param freqCurve the frequency ordinate values and statistical data.
     * @param title the descriptive title
     * @throws GfaException Signals an error when writing to report file.
     */
    void writeUserDefinedFrequencyCurve(GraphicalFrequencyCurve freqCurve,
            String title) throws GfaException
    {
        // Same layout as the frequency table, but with a single user-defined ordinate column and
        // no EMA or expected columns. Limits that are NaN or infinite both print as "---".
        PrintWriter report = getReportWriter();

        report.println();
        report.println();

        // table heading
        report.println(title);
        report.println(getDataSetName());
        boolean roundValues = _reportFormat.isRoundOrdinateValues();

        UserDefinedFreqTable table = new UserDefinedFreqTable();
        report.println(table.topLine());

        // row 1
        String defined = GFAI18n.getI18n("Gfa.FreqTable.UserDefined").getText();
        String percent = GFAI18n.getI18n("Gfa.FreqTable.Percent").getText();
        String confLimits = GFAI18n.getI18n("Gfa.FreqTable.ConfidenceLimits").getText();
        report.println(table.fillHeader1(defined, percent, confLimits));

        // row 2
        String curve = GFAI18n.getI18n("Gfa.FreqTable.Curve").getText();
        String probability = GFAI18n.getI18n("Gfa.FreqTable.Probability").getText();
        String chance;
        // As in writeFrequencyCurve, the chance label depends on whether the curve uses high
        // events.
        if (freqCurve.useHighEvents())
        {
            chance = GFAI18n.getI18n("Gfa.FreqTable.Chance").getText();
        } else
        {
            chance = GFAI18n.getI18n("Gfa.FreqTable.ChanceNon").getText();
        }

        NumberFormat form = NumberFormat.getInstance();
        form.setMinimumFractionDigits(2);
        form.setMaximumFractionDigits(3);
        String upLimit = form.format(freqCurve.getUpperConfidenceLevel());
        String lowLimit = form.format(freqCurve.getLowerConfidenceLevel());

        report.println(table.fillHeader2(curve, probability, chance, upLimit, lowLimit));

        // row3
        String exceedance = GFAI18n.getI18n("Gfa.FreqTable.Exceedance").getText();
        report.println(table.fillHeader3(freqCurve.getParameterLabel(),
                freqCurve.getUnitsLabel(), exceedance));

        // row 4
        report.println(table.dividedLine());

        // rest of table
        double computedValues[] = freqCurve.getComputedValues();

        // The digit count comes from the parameter id only; the array and width arguments do not
        // change it.
        int numberFractionDigits = getNumberFractionDigits(computedValues, FreqTable.COMPUTED_WIDTH);
        NumberFormat valueForm = NumberFormat.getInstance();
        valueForm.setMinimumFractionDigits(numberFractionDigits);
        valueForm.setMaximumFractionDigits(numberFractionDigits);

        String nanString = "---";
        double value;

        double frequencies[] = freqCurve.getFrequencies();

        double upperConfidenceValues[] = freqCurve.getUpperConfidenceValues();
        double lowerConfidenceValues[] = freqCurve.getLowerConfidenceValues();

        // Unlike writeFrequencyCurve, the frequency column uses a fixed digit count: minimum and
        // maximum both equal getPrecision(frequencies, 3). With 3, both 0.5 and 0.002 show three
        // decimals ("0.500", "0.002").
        int freqPrecision = getPrecision(frequencies, 3);
        NumberFormat freqForm = NumberFormat.getInstance();
        freqForm.setMinimumFractionDigits(freqPrecision);
        freqForm.setMaximumFractionDigits(freqPrecision);

        int freqCount = frequencies.length;

        int numberSignificantDigits = getNumberSignificantDigits();

        for (int i = 0; i < freqCount; i++)
        {
            if (Double.isNaN(computedValues[i]))
            {
                defined = nanString;
            } else
            {
                value = computedValues[i];
                if (roundValues)
                {
                    value = Util.round(value, numberSignificantDigits);
                }
                defined = valueForm.format(value);
            }

            // Each frequency passes through Util.round with 4 before formatting, as in the
            // computed-curve table.
            value = Util.round(frequencies[i], 4);
            exceedance = freqForm.format(value);

            // Infinite limits are treated like NaN and shown as "---".
            if (Double.isNaN(upperConfidenceValues[i])
                    || Double.isInfinite(upperConfidenceValues[i]))
            {
                upLimit = nanString;
            } else
            {
                value = upperConfidenceValues[i];
                if (roundValues)
                {
                    value = Util.round(value, numberSignificantDigits);
                }
                upLimit = valueForm.format(value);
            }

            if (Double.isNaN(lowerConfidenceValues[i])
                    || Double.isInfinite(lowerConfidenceValues[i]))
            {
                lowLimit = nanString;
            } else
            {
                value = lowerConfidenceValues[i];
                if (roundValues)
                {
                    value = Util.round(value, numberSignificantDigits);
                }
                lowLimit = valueForm.format(value);
            }

            report.println(table.fillLine(defined, exceedance, upLimit, lowLimit));

        }

        // lower border
        report.println(table.dividedLine());
    }

    /**
     * Writes the plotting position table.
     * <p>
     * The plotting position table lists all events including outliers.</p>
     *
     * @param dataSet the data set containing events
     * @param ppType the plotting position type
     * @throws GfaException Signals an error when writing to report file.
     */
    void writePlottingPositions(DataSet dataSet, PlottingPositionType ppType)
            throws GfaException
    {
        // Rows pair the events in time order on the left with the same events in descending value
        // order on the right. Notes follow the table for weighted historic data, outliers and the
        // Hirsch-Stedinger plotting position.
        PrintWriter report = getReportWriter();
        EventList eventList = dataSet.getSampleEventList();

        // table heading
        report.println();
        // The heading comes from B17bI18n, while the analysis-year labels below come from GFAI18n.
        report.println(B17bI18n.getI18n("B17b.PPTable.PlottingPositions").getText());
        report.println(getDataSetName());

        // formating-related local variables
        NumberFormat ppForm = NumberFormat.getInstance();
        // Plotting positions always show exactly 2 decimals.
        ppForm.setMinimumFractionDigits(2);
        ppForm.setMaximumFractionDigits(2);
        NumberFormat yrForm = NumberFormat.getInstance();
        // Years are padded to at least 4 digits.
        yrForm.setMinimumIntegerDigits(4);
        NumberFormat intForm = NumberFormat.getInstance();

        // temporary variables for table entries
        String date, value1;
        String value2, outlier;
        Event event;

        EventList timeList;

        double value;

        int eventCount = eventList.size();

        PlotPositionTable table = new PlotPositionTable();
        report.println(table.topLine());

        // row 1
        String label1 = B17bI18n.getI18n("B17b.PPTable.EventsAnalyzed").getText();
        String label2 = B17bI18n.getI18n("B17b.PPTable.OrderedEvents").getText();
        report.println(table.fillHeader(label1, label2));

        // row 2
        String parameter = eventList.getParameterName();
        // Keeps only the text before the first '-', and only when the dash is not the first
        // character. Example: "FLOW-ANNUAL" becomes "FLOW", while "-X" is kept as it is.
        int dash = parameter.indexOf('-');
        if (dash > 0)
        {
            parameter = parameter.substring(0, dash);
        }
        String units = eventList.getParameterUnits();
        String day = "";
        String month = "";
        String year = "";
        String rank = "";
        String analysisYear = "";
        // Any other analysis-year type leaves the column title blank.
        switch (dataSet.getAnalysisYearType())
        {
            case CALENDAR:
                analysisYear = GFAI18n.getI18n("Gfa.PPTable.Calendar").getText();
                break;
            case WATER_YEAR:
                analysisYear = GFAI18n.getI18n("Gfa.PPTable.Water").getText();
                break;
            case OTHER:
                analysisYear = GFAI18n.getI18n("Gfa.PPTable.Analysis").getText();
                break;
            default:
                break;
        }
        String plotPos = "";
        // Any other plotting-position type leaves the column title blank.
        switch (ppType)
        {
            case HAZEN:
                plotPos = B17bI18n.getI18n("B17b.PPTable.Hazen").getText();
                break;
            case HIRSCH_STEDINGER:
                plotPos = B17bI18n.getI18n("B17b.PPTable.HirschStedinger").getText();
                break;
            case MEDIAN:
                plotPos = B17bI18n.getI18n("B17b.PPTable.Median").getText();
                break;
            case OTHER:
                plotPos = B17bI18n.getI18n("B17b.PPTable.Other").getText();
                break;
            case WEIBULL:
                plotPos = B17bI18n.getI18n("B17b.PPTable.Weibull").getText();
                break;
            default:
                break;
        }
        // Second header row: the parameter name sits over both value columns, and the year-type
        // and plotting-position names over their columns. The day, month, year and rank cells are
        // blank here.
        report.println(table.fillHeader(day, month, year, parameter, rank,
                analysisYear, plotPos));

        // row 3
        day = B17bI18n.getI18n("B17b.PPTable.Day").getText();
        month = B17bI18n.getI18n("B17b.PPTable.Month").getText();
        year = B17bI18n.getI18n("B17b.PPTable.Year").getText();
        rank = B17bI18n.getI18n("B17b.PPTable.Rank").getText();
        analysisYear = B17bI18n.getI18n("B17b.PPTable.Year").getText();
        plotPos = B17bI18n.getI18n("B17b.PPTable.PlotPosition").getText();
        report.println(table.fillHeader(day, month, year, units, rank,
                analysisYear, plotPos));

        report.println(table.bottomLine());

        // rest of table: copy events, sorted ascending in time and descending by value
        timeList = new EventList(eventList);
        timeList.sortByDateAscending();
        eventList.sortByValueDescending();


        // get(0) needs at least one event. The value read here does not change the digit count,
        // which comes from the parameter id.
        event = eventList.get(0);
        value = event.getValue();
        int numberFractionDigits = getNumberFractionDigits(value,
                PlotPositionTable.VALUE1_WIDTH);
        NumberFormat valueForm = NumberFormat.getInstance();
        valueForm.setMinimumFractionDigits(numberFractionDigits);
        valueForm.setMaximumFractionDigits(numberFractionDigits);

        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
        Calendar calendar = Calendar.getInstance();
        int numberSignificantDigits = getNumberSignificantDigits();

        boolean roundValues = _reportFormat.isRoundOrdinateValues();
        SampleStatistics stats = dataSet.getSampleStatistics();
        double missingValue = getMissingValue();
        
        for (int index = 0; index < eventCount; index++)
        {
            Event timeEvent = timeList.get(index);
            calendar.setTimeInMillis(timeEvent.getTime().getTimeInMillis());
            date = timeEvent.getTime().date(7);

            value = timeEvent.getValue();
            // Values equal to the report's missing value, or undefined by RMAConst, print as
            // "---". Otherwise they are rounded to significant digits if the format asks, then
            // formatted.
            if (value == missingValue || RMAConst.isUndefinedValue(value))
            {
                value1 = "---";
            } else
            {
                if (roundValues)
                {
                    value = Util.round(value, numberSignificantDigits);
                }
                value1 = valueForm.format(value);
            }
            
            event = eventList.get(index);
            // Rank is the 1-based position in value order. It uses a plain NumberFormat, so ranks
            // above 999 get the locale's grouping separator, e.g. "1,000".
            rank = intForm.format(index + 1);
            analysisYear = Integer.toString(event.getAnalysisYear());

            value = event.getValue();
            if (value == missingValue || RMAConst.isUndefinedValue(value))
            {
                value2 = "---";
            } else
            {
                if (roundValues)
                {
                    value = Util.round(value, numberSignificantDigits);
                }
                value2 = valueForm.format(value);
            }

            // Outlier events get a "*" right after their ordered value; the others get one blank,
            // so the column keeps its width.
            if (event.isOutlier())
            {
                outlier = "*";
            } else
            {
                outlier = " ";
            }
            value = event.getPlotPosition();
            // Plotting positions that RMAConst does not accept as valid print as "---".
            if (RMAConst.isValidValue(value))
            {
                plotPos = ppForm.format(event.getPlotPosition());
            } else
            {
                
                plotPos = "---";
            }
            report.println(table.fillLine(date, value1, rank, analysisYear, value2,
                    outlier, plotPos));
        }// for
        report.println(table.bottomLine());

        // Notes if historic data are weighted
        if (stats.getHistoricPeriod() > 0
                && stats.getSystematicWeight() != 1.0)
        {
            String note = B17bI18n.getI18n("B17b.PPTable.Note1").getText() + " "
                    + Integer.toString(stats.getHistoricPeriod());
            report.println(table.fillLine(note));
            int number = stats.getNumberHistoricEvents()
                    + stats.getNumberHighOutliers();
            note = B17bI18n.getI18n("B17b.PPTable.Note2").getText() + " "
                    + Integer.toString(number);
            report.println(table.fillLine(note));
            NumberFormat form = NumberFormat.getInstance();
            form.setMaximumFractionDigits(4);
            note = B17bI18n.getI18n("B17b.PPTable.Note3").getText() + " "
                    + form.format(stats.getSystematicWeight());
            report.println(table.fillLine(note));

            // bottom line
            report.println(table.topLine());
        }

        // Note if outliers 
        if (stats.getNumberHighOutliers() > 0
                || stats.getNumberLowOutliers() > 0)
        {
            String note = "* " + B17bI18n.getI18n("B17b.PPTable.Outlier").getText();
            report.println(table.outlierNote(note));
        }

        // Note if Hirsch-Stedinger plot position type selected
        if (ppType.equals(PlottingPositionType.HIRSCH_STEDINGER))
        {
            String note = "* " + GFAI18n.getI18n("Gfa.PPTable.HSOutlierNote").getText();
            report.println(note);
        }


        // write one blank line
        report.println();
    }

    /**
     * Writes the table of p-values listed in order of rank.
     */
    void writePValues(EmaData data)
    {
        // With no EMA data or no p-values, nothing at all is written, not even the title.
        if(data == null)
        {
            return; // exit here if data is not available
        }        
        if(data.getPValues() == null)
        {
            return; // exit here if data is not available
        }
        
        PrintWriter report = getReportWriter();
        report.println();
        report.println();
        report.println(GFAI18n.getI18n("Gfa.Report.PValues.Title").getText());
        report.println(this.getDataSetName());
        
        double[] pValues = data.getPValues();        
        
        PValueTable table = new PValueTable();

        // first line
        report.println(table.topLine());
        
        // row 1
        String label1 = GFAI18n.getI18n("Gfa.Report.PValues.NumOutlier1").getText();
        // The rank title is split across two header rows; the second row leaves the p-value column
        // blank.
        String label2 = GFAI18n.getI18n("Gfa.Report.PValues.PValues").getText();
        
        report.println(table.fillHeader(label1, label2));
        
        // row 2
        label1 = GFAI18n.getI18n("Gfa.Report.PValues.NumOutlier2").getText();
        label2 = "";
        report.println(table.fillHeader(label1, label2));       

        // row 3
        report.println(table.dividedLine());
        
        // Scientific notation with three decimals: 0.01234 prints as "1.234E-2".
        NumberFormat statForm = new DecimalFormat("0.000E0");

        // The first numberZeroFlowValues p-values get a '*'. The counter goes down by one as each
        // row prints, so with 2 zero flows only ranks 1 and 2 are starred.
        int numberZeroFlowValues = data.getNumberZeroFlowValues();
        
        // -99 marks the end of the valid p-values
        for(int i = 0; i < pValues.length; i++)
        {
            // -99 ends the list: the loop stops at the first such entry, and ranks are array index
            // + 1.
            if(pValues[i] != -99.)
            {
                String pValue = String.valueOf(statForm.format(pValues[i]));
                
                if(numberZeroFlowValues-- > 0)
                {
                    pValue += "*";
                }
                
                report.println(table.fillLine(String.valueOf(i+1), pValues[i], pValue, 0));               
            }
            else
            {
                break;
            }
            
        }// end for
        report.println(table.dividedLine());
        
         // row 4
        report.println(table.finishingLine());
    }
    
    /**
     * Writes the table of statistics.
     * <p>
     * For Pearson type distributions the mean, standard deviation and skews
     * are listed; for other distributions the distribution parameters are
     * listed. The numbers of historic, outlier, zero, missing and systematic
     * events are listed beside them, together with the length of the historic
     * period if it exceeds the number of systematic events.</p>
     *
     * @param distribution the sample distribution
     * @param stats the sample statistics
     * @throws GfaException Signals an error when writing to report file.
     */
    void writeStatistics(SampleDistribution distribution, SampleStatistics stats)
            throws GfaException
    {
        PrintWriter report = getReportWriter();

        report.println();
        report.println();

        DistributionType distributionType = distribution.getType();

        if (distributionType.equals(DistributionType.PEARSON3))
        {
            // Only DistributionType.PEARSON3 gets a title line, chosen by statistic type 1 to 4.
            // Other types, or other statistic types, print no title, and the table starts after
            // the data set name.
            switch (stats.getStatisticType())
            {
                case 1:
                    // report is systematic statistics
                    report.println(B17bI18n.getI18n("B17b.StatTable.SystematicStatistics").getText());
                    break;

                case 2:
                    // report is adjusted statistics
                    report.println(B17bI18n.getI18n("B17b.StatTable.AdjustedStatistics").getText());
                    break;
                case 3:
                    // report is synthetic statistics
                    report.println(B17bI18n.getI18n("B17b.StatTable.SyntheticStatistics").getText());
                    break;
                case 4:
                    // report is conditional statistics
                    report.println(B17bI18n.getI18n("B17b.StatTable.ConditionalStatistics").getText());
                    break;
                default:
                    break;
            }
        }
        report.println(getDataSetName());

        StatTable table = new StatTable();
        report.println(table.topLine());

        // For log-transformed statistics an extra header line above the main header says so.
        if (stats.isUseLogTransform())
        {
            String label1 = B17bI18n.getI18n("B17b.StatTable.LogTransform").getText();
            String label2 = "";
            report.println(table.fillHeader(label1, label2));
        }

        // row 1
        String label1 = stats.getParameterName() + ", " + stats.getUnits();
        String label2 = B17bI18n.getI18n("B17b.StatTable.NumberEvents").getText();
        report.println(table.fillHeader(label1, label2));
        report.println(table.dividedLine());

        // rest of table
        NumberFormat statForm = NumberFormat.getInstance();

        // Statistics use ResultsDisplay's precision for id -1, with minimum and maximum equal, so
        // every statistic shows the same decimals.
        int precision = getNumberStatsFractionDigits();

        statForm.setMinimumFractionDigits(precision);
        statForm.setMaximumFractionDigits(precision);

        NumberFormat intForm = NumberFormat.getInstance();
        // Counts are printed with no decimals.
        intForm.setMaximumFractionDigits(0);

        String value1 = "";
        String value2 = "";

        String[] parameterLabels = distribution.getParameterNames();
        double[] parameterValues = distribution.getParameterValues();
        int parameterCount = parameterLabels.length;
        // lineCount indexes the distribution parameters and rises by one per row from row 2 to row
        // 7, so a row that does not show a moment shows parameter lineCount, or stays blank if
        // there are not that many. Example: a type outside the Pearson, normal and none group with
        // 3 parameters shows them in rows 2–4 and leaves rows 5–7 blank.
        int lineCount = 0;

        // row 2
        if (distributionType.equals(DistributionType.PEARSON317C)
                || distributionType.equals(DistributionType.PEARSON3)
                || distributionType.equals(DistributionType.NORMAL)
                || distributionType.equals(DistributionType.NONE))
        {
            label1 = B17bI18n.getI18n("B17b.StatTable.Mean").getText();
            value1 = statForm.format(stats.getMean());
        } else if (lineCount < parameterCount)
        {
            label1 = parameterLabels[lineCount];
            value1 = statForm.format(parameterValues[lineCount]);
        } else
        {
            label1 = "";
            value1 = "";
        }
        label2 = B17bI18n.getI18n("B17b.StatTable.HistoricEvents").getText();
        value2 = intForm.format(stats.getNumberHistoricEvents());
        report.println(table.fillLine(label1, value1, label2, value2, 0));
        lineCount++;

        // row 3
        if (distributionType.equals(DistributionType.PEARSON317C)
                || distributionType.equals(DistributionType.PEARSON3)
                || distributionType.equals(DistributionType.NORMAL)
                || distributionType.equals(DistributionType.NONE))
        {

            label1 = B17bI18n.getI18n("B17b.StatTable.StandardDeviation").getText();
            value1 = statForm.format(stats.getStandardDeviation());
        } else if (lineCount < parameterCount)
        {
            label1 = parameterLabels[lineCount];
            value1 = statForm.format(parameterValues[lineCount]);
        } else
        {
            label1 = "";
            value1 = "";
        }
        label2 = B17bI18n.getI18n("B17b.StatTable.HighOutliers").getText();
        value2 = intForm.format(stats.getNumberHighOutliers());
        // The outlier, zero and missing counts use offset 3, so they end three columns left of the
        // historic and systematic counts written with offset 0.
        report.println(table.fillLine(label1, value1, label2, value2, 3));
        lineCount++;

        // row 4
        if (distributionType.equals(DistributionType.PEARSON317C)
                || distributionType.equals(DistributionType.PEARSON3)
                || distributionType.equals(DistributionType.NORMAL)
                || distributionType.equals(DistributionType.NONE))
        {
            label1 = B17bI18n.getI18n("B17b.StatTable.StationSkew").getText();
            value1 = statForm.format(stats.getStationSkew());
        } else if (lineCount < parameterCount)
        {
            label1 = parameterLabels[lineCount];
            value1 = statForm.format(parameterValues[lineCount]);
        } else
        {
            label1 = "";
            value1 = "";
        }
        label2 = B17bI18n.getI18n("B17b.StatTable.LowOutliers").getText();
        value2 = intForm.format(stats.getNumberLowOutliers());
        report.println(table.fillLine(label1, value1, label2, value2, 3));
        lineCount++;

        // row 5
        if (distributionType.equals(DistributionType.PEARSON317C)
                || distributionType.equals(DistributionType.PEARSON3))
        {
            label1 = B17bI18n.getI18n("B17b.StatTable.RegionalSkew").getText();
            double regionalSkew = stats.getRegionalSkew();

            // A regional skew that is NaN or infinite shows "---". The weighted and adopted skews
            // below are checked only for NaN.
            if (Double.isNaN(regionalSkew) || Double.isInfinite(regionalSkew))
            {
                value1 = "---";
            } else
            {
                value1 = statForm.format(regionalSkew);
            }
        } else if (lineCount < parameterCount)
        {
            label1 = parameterLabels[lineCount];
            value1 = statForm.format(parameterValues[lineCount]);
        } else
        {
            label1 = "";
            value1 = "";
        }
        label2 = B17bI18n.getI18n("B17b.StatTable.ZeroEvents").getText();
        value2 = intForm.format(stats.getNumberZero());
        report.println(table.fillLine(label1, value1, label2, value2, 3));
        lineCount++;

        // row 6
        if (distributionType.equals(DistributionType.PEARSON317C)
                || distributionType.equals(DistributionType.PEARSON3))
        {
            label1 = B17bI18n.getI18n("B17b.StatTable.WeightedSkew").getText();
            if (Double.isNaN(stats.getWeightedSkew()))
            {
                value1 = "---";
            } else
            {
                value1 = statForm.format(stats.getWeightedSkew());
            }
        } else if (lineCount < parameterCount)
        {
            label1 = parameterLabels[lineCount];
            value1 = statForm.format(parameterValues[lineCount]);
        } else
        {
            label1 = "";
            value1 = "";
        }
        label2 = B17bI18n.getI18n("B17b.StatTable.MissingEvents").getText();
        value2 = intForm.format(stats.getNumberMissing());
        report.println(table.fillLine(label1, value1, label2, value2, 3));
        lineCount++;

        // row 7
        if (distributionType.equals(DistributionType.PEARSON317C)
                || distributionType.equals(DistributionType.PEARSON3))
        {
            label1 = B17bI18n.getI18n("B17b.StatTable.AdoptedSkew").getText();
            if (Double.isNaN(stats.getAdoptedSkew()))
            {
                value1 = "---";
            } else
            {
                value1 = statForm.format(stats.getAdoptedSkew());
            }
        } else if (lineCount < parameterCount)
        {
            label1 = parameterLabels[lineCount];
            value1 = statForm.format(parameterValues[lineCount]);
        } else
        {
            label1 = "";
            value1 = "";
        }
        label2 = B17bI18n.getI18n("B17b.StatTable.SystematicEvents").getText();
        value2 = intForm.format(stats.getNumberSystematicEvents());
        report.println(table.fillLine(label1, value1, label2, value2, 0));
        lineCount++;

        // row 8
        if (stats.getHistoricPeriod() > stats.getNumberSystematicEvents())
        {
            label1 = "";
            value1 = "";
            label2 = B17bI18n.getI18n("B17b.StatTable.HistoricPeriod").getText();
            value2 = intForm.format(stats.getHistoricPeriod());
            report.println(table.fillLine(label1, value1, label2, value2, 0));
        }

        // row 9
        report.println(table.dividedLine());
    }

    /**
     * Lists user-entered statistics in the StatTable layout. Parameter name and units come from
     * the sample statistics unless the user set their own, and any statistic the user did not set
     * prints as "---". After the table, a warning is written when a user skew is given for a
     * normal distribution.
     */
    void writeUserStatistics(FrequencyAnalysisInput control, UserStatistics userStats, SampleStatistics stats)
            throws GfaException
    {
        PrintWriter report = getReportWriter();

        report.println();
        report.println();
        report.println(GFAI18n.getI18n("Gfa.Stat.Table.User.Statistics").getText());
        report.println(getDataSetName());

        StatTable table = new StatTable();
        report.println(table.topLine());

        if (stats.isUseLogTransform())
        {
            String label1 = B17bI18n.getI18n("B17b.StatTable.LogTransform").getText();
            String label2 = "";
            report.println(table.fillHeader(label1, label2));
        }

        String parameterName = stats.getParameterName();
        String units = stats.getUnits();
        if (userStats.useParameterName())
        {
            parameterName = userStats.getParameterName();
        }
        if (userStats.useUnits())
        {
            units = userStats.getUnits();
        }
        // row 1
        String label1 = parameterName + ", " + units;
        String label2 = B17bI18n.getI18n("B17b.StatTable.NumberEvents").getText();
        report.println(table.fillHeader(label1, label2));
        report.println(table.dividedLine());

        // rest of table
        NumberFormat statForm = NumberFormat.getInstance();

        int precision = getNumberStatsFractionDigits();

        statForm.setMinimumFractionDigits(precision);
        statForm.setMaximumFractionDigits(precision);

        NumberFormat intForm = NumberFormat.getInstance();
        intForm.setMaximumFractionDigits(0);

        String value1 = "";
        String value2 = "";

        // row 2
        label1 = GFAI18n.getI18n("Gfa.Stat.Table.Mean").getText();
        // Each user value is printed only if its use flag is set; otherwise "---" shows that the
        // computed value was kept.
        if (userStats.useMean())
        {
            value1 = statForm.format(userStats.getMean());
        } else
        {
            value1 = "---";
        }
        label2 = GFAI18n.getI18n("Gfa.Stat.Table.Equiv.Number.Events").getText();
        if (userStats.useNumberYears())
        {
            value2 = intForm.format(userStats.getNumberYears());
        } else
        {
            value2 = "---";
        }
        report.println(table.fillLine(label1, value1, label2, value2, 0));

        // row 3
        label1 = GFAI18n.getI18n("Gfa.Stat.Table.Std.Dev").getText();
        if (userStats.useStandardDeviation())
        {
            value1 = statForm.format(userStats.getStandardDeviation());
        } else
        {
            value1 = "---";
        }
        label2 = "";
        value2 = "";
        report.println(table.fillLine(label1, value1, label2, value2, 0));

        // row 4
        label1 = GFAI18n.getI18n("Gfa.Stat.Table.User.Skew").getText();
        if (userStats.useSkew())
        {
            value1 = statForm.format(userStats.getSkew());
        } else
        {
            value1 = "---";
        }
        label2 = "";
        value2 = "";
        report.println(table.fillLine(label1, value1, label2, value2, 0));

        // row 5
        report.println(table.dividedLine());
        // Warning goes through writeWarning, so it is surrounded by blank lines and prefixed with
        // the localized warning label.
        if (userStats.useSkew() && control.getDistributionType().equals(DistributionType.NORMAL))
        {
            String message = GFAI18n.getI18n("Gfa.Stat.Table.User.Skew.Warning").getText();
            writeWarning(message);
        }

    }

    /**
     * Returns the PrintWriter object associated with this object, creating and
     * initializing it on demand
     *
     * @return the PrintWriter object associated with this object
     */
    public PrintWriter getReportWriter() throws GfaException
    {
        // Opens the file only once; later calls return the same writer. If opening fails,
        // _reportWriter stays null, so the next call tries again.
        if (_reportWriter == null)
        {
            openFile();
        }

        return _reportWriter;
    }

    /**
     * Set the path of the output file to that specified. The path may be
     * absolute or relative to the project path.
     *
     * @param path the project path
     * @param fileName the file name
     * @throws GfaException when fileName is undefined or of zero length, or
     * when the fileName is relative and the path is undefined
     */
    public void setFilePath(String path, String fileName) throws GfaException
    {
        // Absolute file names are used as given. Relative ones are resolved against path, e.g.
        // "/proj" and "report.txt" give "/proj/report.txt". A null or empty file name, or a
        // relative name with no path, throws GfaException and leaves the stored path unchanged.
        if (fileName != null && fileName.length() != 0)
        {
            File f = new File(fileName);

            if (f.isAbsolute())
            {
                _filePath = f.getAbsolutePath();
            } else
            {
                if (path == null || path.length() == 0)
                {
                    String message = GFAI18n.getI18n("Gfa.Error").getText() + " "
                            + GFAI18n.getI18n("Gfa.Error.Undefined_Project_Path").getText();
                    throw new GfaException(message);
                }
                _filePath = new File(path, fileName).getAbsolutePath();
            }
        } else
        {
            String message = GFAI18n.getI18n("Gfa.Error").getText() + " "
                    + GFAI18n.getI18n("Gfa.Error.Undefined_Report_Filename").getText();
            throw new GfaException(message);
        }
    }

    private void openFile() throws GfaException
    {
        // Creates the file if it does not exist and refuses it if it cannot be written, before
        // opening the writer. Each failure becomes a GfaException carrying the path or the IO
        // message.
        FileManager fileManager = FileManagerImpl.getFileManager();
        RmaFile file = fileManager.getFile(_filePath);

        if (!file.exists())
        {
            try
            {
                file.createNewFile();
            } catch (IOException ioe)
            {
                String message = GFAI18n.getI18n("Gfa.Error").getText() + " "
                        + GFAI18n.getI18n("Gfa.FileCreationError").getText() + " "
                        + _filePath;
                throw new GfaException(message);
            }
        }

        if (!file.canWrite())
        {
            String message = GFAI18n.getI18n("Gfa.Error").getText() + " "
                    + GFAI18n.getI18n("Gfa.FileWriteError").getText() + " "
                    + _filePath;
            throw new GfaException(message);
        }

        try
        {
            _reportWriter = createReportWriter(file);
        } catch (IOException ioe)
        {
            throw new GfaException(ioe.getLocalizedMessage());
        }
    }

    /**
     * Creates the report writer for the report file. Subclasses may override
     * this to create a different writer.
     *
     * @param file the report file
     * @return the report writer
     * @throws java.io.IOException
     */
    protected PrintWriter createReportWriter(RmaFile file) throws IOException
    {
        // FileWriter without an append flag truncates, so an existing report file is written over
        // from the start. Passing file here works because RmaFile is a File type.
        return new PrintWriter(new FileWriter(file));
    }

    /**
     * Closes the PrintWriter object associated with this control
     */
    public void closeFile()
    {
        // Does nothing if no write ever opened the file.
        if (_reportWriter != null)
        {
            _reportWriter.close();
        }
    }

    /**
     * Initializes the data set name and, for frequency analyses, the missing
     * value from the analysis input.
     *
     * @param input the analysis control object
     */
    public void initializeVariables(AnalysisInput input)
    {
        // Frequency inputs set both the data set name and the missing value; duration inputs set
        // only the name; any other input changes nothing.
        if (input instanceof FrequencyAnalysisInput)
        {
            FrequencyAnalysisInput control = (FrequencyAnalysisInput) input;
            setDataSetName(control.getDataSetName());
            setMissingValue(control.getMissingValue());
        } else if (input instanceof DurationAnalysisInput)
        {
            DurationAnalysisInput control = (DurationAnalysisInput) input;
            setDataSetName(control.getDataSetName());
        }
    }

    /**
     * returns a string of spaces
     *
     * @param count number of spaces
     * @return a string of spaces
     */
    public static String getSpaces(int count)
    {
        // StringBuilder throws NegativeArraySizeException for a negative capacity, which is why
        // callers clamp their counts with Math.max(0, ...). A count of zero gives the empty
        // string.
        StringBuilder buffer = new StringBuilder(count);

        for (int i = 0; i < count; i++)
        {
            buffer.append(' ');
        }

        return buffer.toString();
    }

    /**
     * returns a string of dashes
     *
     * @param count number of dashes
     * @return a string of dashes
     */
    public static String getDashes(int count)
    {
        // Same rule as getSpaces: a negative count throws from the StringBuilder constructor, and
        // zero gives the empty string.
        StringBuilder buffer = new StringBuilder(count);

        for (int i = 0; i < count; i++)
        {
            buffer.append('-');
        }

        return buffer.toString();
    }

    /**
     * returns a string of equals
     *
     * @param count number of equals
     * @return a string of equals
     */
    public static String getEquals(int count)
    {
        // Same rule as getSpaces, filling with '=' for the double separator.
        StringBuilder buffer = new StringBuilder(count);

        for (int i = 0; i < count; i++)
        {
            buffer.append('=');
        }

        return buffer.toString();
    }

    /**
     * Write a general message to the report file.
     *
     * @param message
     * @throws GfaException Signals an error when writing to report file.
     */
    public void writeMessage(String message) throws GfaException
    {
        PrintWriter report = getReportWriter();
        report.println(message);
    }

    /**
     * Write an error message to the report file.
     *
     * @param message
     * @throws GfaException Signals an error when writing to report file.
     */
    public void writeError(String message) throws GfaException
    {
        PrintWriter report = getReportWriter();
        // Error, warning and note messages are set off by a blank line before and after and begin
        // with their localized label.
        report.println();
        report.println(GFAI18n.getI18n("Gfa.Error").getText() + " " + message);
        report.println();
    }

    /**
     * Write a warning message to the report file.
     *
     * @param message
     * @throws GfaException Signals an error when writing to report file.
     */
    public void writeWarning(String message) throws GfaException
    {
        PrintWriter report = getReportWriter();
        report.println();
        report.println(GFAI18n.getI18n("Gfa.Warning").getText() + " " + message);
        report.println();
    }

    /**
     * Write a note message to the report file.
     *
     * @param message
     * @throws GfaException Signals an error when writing to report file.
     */
    public void writeNote(String message) throws GfaException
    {
        PrintWriter report = getReportWriter();
        report.println();
        report.println(GFAI18n.getI18n("Gfa.Note").getText() + " " + message);
        report.println();
    }

    /**
     * Write a line of dashes to the report file.
     *
     * @throws GfaException Signals an error when writing to report file.
     */
    public void writeSeparator() throws GfaException
    {
        PrintWriter report = getReportWriter();
        // REPORT_WIDTH is max(76, 68) = 76 characters, since the plotting-position table is 68
        // wide.
        report.println(getDashes(REPORT_WIDTH));
    }

    public void writeDoubleSeparator() throws GfaException
    {
        PrintWriter report = getReportWriter();

        report.println(getEquals(REPORT_WIDTH));
    }

    /**
     * Returns the parameter label.
     *
     * @return the parameter label.
     */
    public String getParameterLabel()
    {
        return _parameterLabel;
    }

    /**
     * Sets the parameter label.
     *
     * @param param the parameter label.
     */
    public void setParameterLabel(String param)
    {
        _parameterLabel = param;
    }

    /**
     * Returns the parameterId.
     *
     * @return the parameterId.
     */
    int getParamId()
    {
        // -1 until a parameter is recognized, which is also the id that
        // getNumberStatsFractionDigits uses.
        return _paramId;
    }

    /**
     * Sets the parameterId.
     *
     * @param paramId
     */
    void setParamId(int paramId)
    {
        _paramId = paramId;
    }

    /**
     * set the paramId from this pathname
     *
     * @param pathname
     */
    public void setParamId(String pathname)
    {
        // Uses the DSS pathname's C part when the text contains '/', otherwise the whole text,
        // lowercased. Substrings are tested in the order flow, precip, stage, vol, so
        // "/A/B/FLOW-ANNUAL/D/E/F/" gives the flow id, "Volume" the volume id, and text matching
        // none leaves -1.
        int paramId = -1;

        if (pathname != null)
        {
            String param;
            if (pathname.contains("/"))
            {
                DSSPathname path = new DSSPathname(pathname);
                param = path.cPart().toLowerCase();
            } else
            {
                param = pathname.toLowerCase();
            }

            if (param == null || param.length() == 0)
            {
                paramId = -1;
            } else if (param.contains("flow"))
            {
                paramId = Parameter.PARAMID_FLOW;
            } else if (param.contains("precip"))
            {
                paramId = Parameter.PARAMID_PRECIP;
            } else if (param.contains("stage"))
            {
                paramId = Parameter.PARAMID_STAGE;
            } else if (param.contains("vol"))
            {
                paramId = Parameter.PARAMID_VOLUME;
            }
        }
        setParamId(paramId);
    }

    /**
     * Returns the number of fraction digits as set by ResultsDisplay and based
     * on the paramId.
     *
     * @return the number of fraction digits.
     */
    public int getNumberFractionDigits()
    {
        // Decimals for values of the current parameter, as ResultsDisplay sets them for the id
        // found by setParamId.
        return ResultsDisplay.getInstance().getPrecisionForParam(getParamId());
    }

    /**
     * Returns the number of fraction digits for the current parameter. The
     * values and the column width are not used.
     *
     * @param values the values
     * @param nCols the number of digits in the output field
     * @return the total number of fraction digits.
     */
    int getNumberFractionDigits(double[] values, int nCols)
    {
        int numberDigits;

        // Returned number is based on the paramID.
        numberDigits = getNumberFractionDigits();
        // The result is the same for any array and width.
        return numberDigits;
    }

    /**
     * Returns the number of fraction digits for the current parameter. The
     * value and the column width are not used.
     *
     * @param value the value
     * @param nCols the number of digits in the output field
     * @return the total number of fraction digits.
     */
    int getNumberFractionDigits(double value, int nCols)
    {
        int numberDigits;

        numberDigits = getNumberFractionDigits();
     
        return numberDigits;
    }

    /**
     * Determine a suitable precision for a report table based on the values in
     * the table.
     *
     * @param array the report column, typically the values column
     * @param maxPrecision the maximum precision
     * @return the precision of the report table.
     */
    public int getPrecision(double[] array, int maxPrecision)
    {
        // Delegates to Util.getPrecision with the same array and cap.
        int precision = Util.getPrecision(array, maxPrecision);

        return precision;
    }

    /**
     * Returns the number of fraction digits for statistics as set by
     * ResultsDisplay.
     *
     * @return the number of fraction digits.
     */
    public int getNumberStatsFractionDigits()
    {
        // Id -1 asks ResultsDisplay for its precision without a parameter, the same id an unset
        // parameter has.
        return ResultsDisplay.getInstance().getPrecisionForParam(-1);
    }

    /**
     * Returns the number of siginificant digits for the Report file
     *
     * @return the number of significant digits.
     */
    public int getNumberSignificantDigits()
    {
        return _reportFormat.getNumberSignificantDigits();
    }

    /**
     * Returns the name of the dataset
     *
     * @return the name of the dataset
     */
    public String getDataSetName()
    {
        return dataSetName;
    }

    /**
     * Sets the name of the dataset
     *
     * @param dataSetName the name of the data set
     */
    public void setDataSetName(String dataSetName)
    {
        this.dataSetName = dataSetName;
    }

    /**
     * Returns the value used to indicate data is missing
     *
     * @return the value used to indicate data is missing
     */
    public double getMissingValue()
    {
        return missingValue;
    }

    /**
     * Sets the value used to indicate data is missing
     *
     * @param missingValue the value used to indicate data is missing
     */
    public void setMissingValue(double missingValue)
    {
        this.missingValue = missingValue;
    }

    void writeOutlierResults(SampleStatistics stats,
            FrequencyAnalysisInput control, boolean highFirst, boolean isMaximumData)
            throws GfaException
    {
        PrintWriter report = getReportWriter();
        report.println();

        // Both the high and low sections are always written, between two 65-dash lines; highFirst
        // only picks which comes first.
        String longDivider = getDashes(Report.LINE_WIDTH);

        report.println(GFAI18n.getI18n("Gfa.Report.OutlierTests").getText());
        report.println(longDivider);
        if (highFirst)
        {
            writeHighOutlierInfo(stats, control, isMaximumData);
        }

        writeLowOutlierInfo(stats, control, isMaximumData);

        if (!highFirst)
        {
            writeHighOutlierInfo(stats, control, isMaximumData);
        }

        report.println(longDivider);
    }

    protected void writeHighOutlierInfo(SampleStatistics stats,
            FrequencyAnalysisInput control, boolean isMaximumData) throws GfaException
    {
        PrintWriter report = getReportWriter();
        String highOutlierTest = GFAI18n.getI18n("Gfa.Report.HighOutlierTest").getText();
        // The short dividers above and below the heading are exactly as long as the heading text.
        String shortDivider = getDashes(highOutlierTest.length());

        report.println();
        report.println();
        report.println(shortDivider);
        report.println(highOutlierTest);
        report.println(shortDivider);

        NumberFormat form = NumberFormat.getInstance();
        form.setMaximumFractionDigits(3);
        String sampleSize = Integer.toString(stats.getHighOutlierTestSampleSize());
        String label = GFAI18n.getI18n("Gfa.Report.HighOutlierDeviate").format(sampleSize);
        String value = form.format(stats.getHighOutlierTestDeviate());

        // Right-aligns "label value" to end at column 65. Example: a 40-character label and
        // "2.345" get 65 - 40 - 5 - 1 = 19 spaces. Math.max keeps the count from going negative
        // for long labels.
        int numberSpaces = Math.max(Report.LINE_WIDTH - label.length()
                - value.length() - 1, 0);
        report.println(getSpaces(numberSpaces) + label + " " + value);

        // The test and threshold values get one decimal more than the parameter's display
        // precision, while the deviate above keeps at most 3.
        form.setMaximumFractionDigits(getNumberFractionDigits() + 1);
        label = GFAI18n.getI18n("Gfa.Report.HighOutlierTestValue").getText();
        value = form.format(stats.getHighOutlierTestValue());
        numberSpaces = Math.max(Report.LINE_WIDTH - label.length()
                - value.length() - 1, 0);
        report.println(getSpaces(numberSpaces) + label + " " + value);

        report.println();

        int numberHighOutliers = stats.getNumberHighOutliers();
        String highOutliers = Integer.toString(numberHighOutliers);

        // A user threshold is reported only if it is enabled and positive; otherwise the line
        // repeats the computed test value as the criterion.
        if (control.isUseHighOutlierThreshold()
                && control.getHighOutlierThreshold() > 0)
        {
            label = GFAI18n.getI18n("Gfa.Report.HighOutliersThreshold").format(highOutliers);
            value = form.format(control.getHighOutlierThreshold());
            numberSpaces = Math.max(Report.LINE_WIDTH - label.length()
                    - value.length() - 1, 0);
            report.println(getSpaces(numberSpaces) + label + " " + value);
        } else
        {
            label = GFAI18n.getI18n("Gfa.Report.HighOutliers").format(highOutliers);
            value = form.format(stats.getHighOutlierTestValue());
            numberSpaces = Math.max(Report.LINE_WIDTH - label.length()
                    - value.length() - 1, 0);
            report.println(getSpaces(numberSpaces) + label + " " + value);
        }

        // For maximum data with high outliers, a five-line note framed by the L0 line is printed.
        // Every line uses the indent that centers L0 in 65 columns, so the lines share one left
        // edge.
        if (isMaximumData && numberHighOutliers > 0)
        {
            report.println();
            label = GFAI18n.getI18n("Gfa.Report.OutlierNoteL0").getText();
            numberSpaces = Math.max(0, Report.LINE_WIDTH - label.length()) / 2;
            report.println(getSpaces(numberSpaces) + label);
            label = GFAI18n.getI18n("Gfa.Report.OutlierNoteL1").getText();
            report.println(getSpaces(numberSpaces) + label);
            label = GFAI18n.getI18n("Gfa.Report.OutlierNoteL2").getText();
            report.println(getSpaces(numberSpaces) + label);
            label = GFAI18n.getI18n("Gfa.Report.OutlierNoteL3").getText();
            report.println(getSpaces(numberSpaces) + label);
            label = GFAI18n.getI18n("Gfa.Report.OutlierNoteL0").getText();
            report.println(getSpaces(numberSpaces) + label);
        }

        // Note 1 appears when there are high outliers, or for maximum data with historic events.
        if (numberHighOutliers > 0
                || (isMaximumData && stats.getNumberHistoricEvents() > 0))
        {
            report.println();
            label = GFAI18n.getI18n("Gfa.Report.HighOutlierNote1").format(highOutliers);
            numberSpaces = Math.max(0, Report.LINE_WIDTH - label.length());
            report.println(getSpaces(numberSpaces) + label);
        }

        // Note 2 gives the historic event count, but only for maximum data.
        if (isMaximumData && stats.getNumberHistoricEvents() > 0)
        {
            String historicEvents = Integer.toString(stats.getNumberHistoricEvents());
            label = GFAI18n.getI18n("Gfa.Report.HighOutlierNote2").format(historicEvents);
            numberSpaces = Math.max(0, Report.LINE_WIDTH - label.length());
            report.println(getSpaces(numberSpaces) + label);
        }
    }

    protected void writeLowOutlierInfo(SampleStatistics stats,
            FrequencyAnalysisInput control, boolean isMaximumData) throws GfaException
    {
        PrintWriter report = getReportWriter();

        String lowOutlierTest = GFAI18n.getI18n("Gfa.Report.LowOutlierTest").getText();
        String shortDivider = getDashes(lowOutlierTest.length());

        report.println();
        report.println();
        report.println(shortDivider);
        report.println(lowOutlierTest);
        report.println(shortDivider);

        NumberFormat form = NumberFormat.getInstance();
        form.setMaximumFractionDigits(3);

        // The deviate line appears only for the single Grubbs-Beck test; other test types go
        // straight to the test value.
        if (LowOutlierTest.SingleGrubbsBeck.equals(control.getLowOutlierTestType()))
        {
            String sampleSize = Integer.toString(stats.getLowOutlierTestSampleSize());
            String label = GFAI18n.getI18n("Gfa.Report.LowOutlierDeviate").format(sampleSize);
            String value = form.format(stats.getLowOutlierTestDeviate());

            int numberSpaces = Math.max(Report.LINE_WIDTH - label.length() - value.length() - 1,
                    0);
            report.println(getSpaces(numberSpaces) + label + " " + value);
        }

        int numberLowOutliers = stats.getNumberLowOutliers();
        String lowOutliers = Integer.toString(numberLowOutliers);

        double computedTestValue = stats.getLowOutlierTestValue();
        // As for high outliers, the test value gets one decimal more than the parameter's display
        // precision.
        form.setMaximumFractionDigits(getNumberFractionDigits() + 1);

        String label = GFAI18n.getI18n("Gfa.Report.LowOutlierTestValue").getText();
        String value = form.format(computedTestValue);
        int numberSpaces = Math.max(0, Report.LINE_WIDTH - label.length()
                - value.length() - 1);
        report.println(getSpaces(numberSpaces) + label + " " + value);
        report.println();

        double inputTestValue = control.getLowOutlierThreshold();
        // A user threshold is reported only if it is enabled and positive; otherwise the computed
        // test value is shown again.
        if (control.isUseLowOutlierThreshold() && inputTestValue > 0)
        {
            label = GFAI18n.getI18n("Gfa.Report.LowOutliersThreshold").format(Integer.valueOf(numberLowOutliers));
            value = form.format(inputTestValue);
            numberSpaces = Math.max(0, Report.LINE_WIDTH - label.length()
                    - value.length() - 1);
            report.println(getSpaces(numberSpaces) + label + " " + value);
        } else
        {
            label = GFAI18n.getI18n("Gfa.Report.LowOutliers").format(Integer.valueOf(numberLowOutliers));
            value = form.format(stats.getLowOutlierTestValue());
            numberSpaces = Math.max(0, Report.LINE_WIDTH - label.length()
                    - value.length() - 1);
            report.println(getSpaces(numberSpaces) + label + " " + value);
        }

        report.println();

        // When there are zero or incompletely missing values, their two counts fill the note's
        // placeholders in that order.
        if (stats.getNumberZero() > 0 || stats.getNumberIncompleteMissing() > 0)
        {
            Object[] args = new Object[2];

            args[0] = Integer.toString(stats.getNumberZero());
            args[1] = Integer.toString(stats.getNumberIncompleteMissing());

            label = GFAI18n.getI18n("Gfa.Report.Low.ZeroMissingNote").format(args);
            report.println(label);
        }

        // The framed note is the mirror of the high-outlier one: it is printed for data that are
        // not maximum data and have low outliers.
        if (!isMaximumData && numberLowOutliers > 0)
        {
            report.println();
            label = GFAI18n.getI18n("Gfa.Report.OutlierNoteL0").getText();
            numberSpaces = Math.max(0, Report.LINE_WIDTH - label.length()) / 2;
            report.println(getSpaces(numberSpaces) + label);
            label = GFAI18n.getI18n("Gfa.Report.OutlierNoteL1").getText();
            report.println(getSpaces(numberSpaces) + label);
            label = GFAI18n.getI18n("Gfa.Report.OutlierNoteL2").getText();
            report.println(getSpaces(numberSpaces) + label);
            label = GFAI18n.getI18n("Gfa.Report.OutlierNoteL3").getText();
            report.println(getSpaces(numberSpaces) + label);
            label = GFAI18n.getI18n("Gfa.Report.OutlierNoteL0").getText();
            report.println(getSpaces(numberSpaces) + label);
        }

        // Note 1 appears when there are low outliers, or for non-maximum data with historic
        // events; note 2 gives that historic count.
        if (stats.getNumberLowOutliers() > 0
                || (!isMaximumData && stats.getNumberHistoricEvents() > 0))
        {
            report.println();
            label = GFAI18n.getI18n("Gfa.Report.LowOutlierNote1").format(lowOutliers);
            numberSpaces = Math.max(0, Report.LINE_WIDTH - label.length());
            report.println(getSpaces(numberSpaces) + label);
        }

        if (!isMaximumData && stats.getNumberHistoricEvents() > 0)
        {
            String historicEvents = Integer.toString(stats.getNumberHistoricEvents());
            label = GFAI18n.getI18n("Gfa.Report.LowOutlierNote2").format(historicEvents);
            numberSpaces = Math.max(0, Report.LINE_WIDTH - label.length());
            report.println(getSpaces(numberSpaces) + label);
        }
    }

    /**
     * Write the skew weighting to the report.
     *
     * @param stats
     * @param control
     * @throws GfaException
     */
    void writeSkewWeighting(SampleStatistics stats, FrequencyAnalysisInput control)
            throws GfaException
    {
        // Nothing is written when no skew is used.
        if (control.getSkewParameters().getSkewType().equals(SkewType.NONE))
        {
            return;
        }
        PrintWriter report = getReportWriter();
        report.println();
        report.println();
        String longDivider = getDashes(Report.LINE_WIDTH);
        report.println(GFAI18n.getI18n("Gfa.Report.SkewWeighting").getText());
        report.println(longDivider);

        NumberFormat form = NumberFormat.getInstance();
        form.setMaximumFractionDigits(3);

        String sampleSize = Integer.toString(stats.getStationSkewSampleSize());
        String label = GFAI18n.getI18n("Gfa.Report.StationSkewMSE").format(sampleSize);
        String value = form.format(stats.getStationSkewMSE());

        // Label on the left and value pushed to column 65 with at least one space. Example: a
        // 50-character label and "0.302" get 10 spaces, for a 65-character line.
        int numberSpaces = Math.max(Report.LINE_WIDTH - label.length() - value.length(), 1);
        report.println(label + getSpaces(numberSpaces) + value);

        // A regional MSE that is NaN or equals the input's missing value is reported as undefined
        // rather than printed.
        if (Double.isNaN(control.getRegionalSkewMSE())
                || control.getRegionalSkewMSE() == control.getMissingValue())
        {
            report.println(GFAI18n.getI18n("Gfa.Report.RegionalSkewMSEUndefined").getText());
        } else
        {
            label = GFAI18n.getI18n("Gfa.Report.RegionalSkewMSE").getText();
            value = form.format(control.getRegionalSkewMSE());
            numberSpaces = Math.max(Report.LINE_WIDTH - label.length() - value.length(), 1);
            report.println(label + getSpaces(numberSpaces) + value);
        }
        report.println(longDivider);
    }

    /**
     * Writes the message log to the report file.
     *
     * @param messageList a List containing the message strings.
     * @throws GfaException
     */
    protected void writeMessageLog(List<String> messageList) throws GfaException
    {
        PrintWriter report = getReportWriter();
        // One blank line, then each message on its own line, in list order.
        report.println();
        for (String message : messageList)
        {
            report.println(message);
        }
    }

    /**
     * Write the processed EMA data (i.e. modifications of the input thresholds
     * and flows) to the report.
     *
     * @param emaData emaData
     * @throws GfaException
     */
    public void writeEmaData(EmaData emaData) throws GfaException
    {
        // Writes three parts: the modified flows and thresholds per year, a table of at-site and
        // regional moments, and a list of EMA statistics, with blank lines between.
        PrintWriter report = getReportWriter();

        report.println();
        report.println();
        report.println(GFAI18n.getI18n("Gfa.Report.EmaData.Title").getText());
        report.println(getDataSetName());

        EmaDataTable dataTable = new EmaDataTable();
        report.println(dataTable.topLine());

        // Header line 1
        String year = "";
        String peak = "";
        String valueStr = GFAI18n.getI18n("Gfa.Report.EmaData.Value").getText();
        String log10ValueStr = GFAI18n.getI18n("Gfa.Report.EmaData.Log10Value").getText();
        String thresholdStr = GFAI18n.getI18n("Gfa.Report.EmaData.Threshold").getText();
        String log10ThresholdStr = GFAI18n.getI18n("Gfa.Report.EmaData.Log10Threshold").getText();
        String typeStr = "";
        // The first header row has blank year, peak and type cells; their labels go in the second
        // row under the paired titles.
        report.println(dataTable.fillHeaderLine1(year, peak, valueStr,
                log10ValueStr, thresholdStr, log10ThresholdStr, typeStr));

        // Header line 2
        year = GFAI18n.getI18n("Gfa.Report.EmaData.Year").getText();
        peak = GFAI18n.getI18n("Gfa.Report.EmaData.Peak").getText();

        typeStr = GFAI18n.getI18n("Gfa.Report.EmaData.Type").getText();

        String lowValueStr = GFAI18n.getI18n("Gfa.Report.EmaData.Low").getText();
        String highValueStr = GFAI18n.getI18n("Gfa.Report.EmaData.High").getText();
        String lowLog10ValueStr = GFAI18n.getI18n("Gfa.Report.EmaData.Low").getText();
        String highLog10ValueStr = GFAI18n.getI18n("Gfa.Report.EmaData.High").getText();

        String lowThresholdStr = GFAI18n.getI18n("Gfa.Report.EmaData.Low").getText();
        String highThresholdStr = GFAI18n.getI18n("Gfa.Report.EmaData.High").getText();

        String lowLog10ThresholdStr = GFAI18n.getI18n("Gfa.Report.EmaData.Low").getText();
        String highLog10ThresholdStr = GFAI18n.getI18n("Gfa.Report.EmaData.High").getText();
        report.println(dataTable.fillHeaderLine2(year, peak,
                lowValueStr, highValueStr,
                lowLog10ValueStr, highLog10ValueStr,
                lowThresholdStr, highThresholdStr,
                lowLog10ThresholdStr, highLog10ThresholdStr, typeStr));

        report.println(dataTable.dividedLine());

        // Every array is read at the same index, one row per year. The waterYear length sets the
        // row count, so every other array needs at least that many entries.
        int[] waterYear = emaData.getWaterYear();
        double[] obsFlows = emaData.getObservedQ();

        double[] lowerFlows = emaData.getModifiedQl();
        double[] upperFlows = emaData.getModifiedQu();

        double[] lowerLog10Flows = emaData.getModifiedLogQl();
        double[] upperLog10Flows = emaData.getModifiedLogQu();

        double[] lowerThresholds = emaData.getModifiedTl();
        double[] upperThresholds = emaData.getModifiedTu();

        double[] lowerLog10Thresholds = emaData.getModifiedLogTl();
        double[] upperLog10Thresholds = emaData.getModifiedLogTu();

        String[] qType = emaData.getEventType();

        int numberFractionDigits = getNumberFractionDigits(obsFlows, EmaDataTable.OBS_Q_WIDTH);
        NumberFormat valueForm = NumberFormat.getInstance();
        valueForm.setMinimumFractionDigits(numberFractionDigits);
        valueForm.setMaximumFractionDigits(numberFractionDigits);

        int count = waterYear.length;
        double value;
        for (int i = 0; i < count; i++)
        {

            year = Integer.toString(waterYear[i]);

            String obsQ;

            // A negative observed flow prints as "---".
            if (obsFlows[i] < 0)
            {
                obsQ = "---";
            } else
            {
                obsQ = valueForm.format(obsFlows[i]);
            }

            String qLower;
            value = lowerFlows[i];
            // Numbers outside the printable range (lower bounds below 0.1, upper above 1e9, log
            // lower below -1, log upper above 9) use Double.toString, so their magnitude stays
            // visible. With 2 decimals, 1.0E-99 would show as "0.00", while Double.toString gives
            // "1.0E-99".
            if (value < 0.1)
            {
                qLower = Double.toString(value);
            } else
            {
                qLower = valueForm.format(value);
            }

            String qUpper;
            value = upperFlows[i];
            if (value > 1.0E9)
            {
                qUpper = Double.toString(value);
            } else
            {
                qUpper = valueForm.format(value);
            }

            String qLog10Lower;
            value = lowerLog10Flows[i];
            if (value < -1.0)
            {
                qLog10Lower = Double.toString(value);
            } else
            {
                qLog10Lower = valueForm.format(value);
            }

            String qLog10Upper;
            value = upperLog10Flows[i];
            if (value > 9.0)
            {
                qLog10Upper = Double.toString(value);
            } else
            {
                qLog10Upper = valueForm.format(value);
            }

            String thresholdLower;
            value = lowerThresholds[i];
            if (value < 0.1)
            {
                thresholdLower = Double.toString(value);
            } else
            {
                thresholdLower = valueForm.format(value);
            }

            String thresholdUpper;
            value = upperThresholds[i];
            if (value > 1.0E9)
            {
                thresholdUpper = Double.toString(value);
            } else
            {
                thresholdUpper = valueForm.format(value);
            }

            String thresholdLog10Lower;
            value = lowerLog10Thresholds[i];
            if (value < -1.0)
            {
                thresholdLog10Lower = Double.toString(value);
            } else
            {
                thresholdLog10Lower = valueForm.format(value);
            }

            String thresholdLog10Upper;
            value = upperLog10Thresholds[i];
            if (value > 9.0)
            {
                thresholdLog10Upper = Double.toString(value);
            } else
            {
                thresholdLog10Upper = valueForm.format(value);
            }
            
            report.println(dataTable.fillLine(year, obsQ, qLower, qUpper,
                    qLog10Lower, qLog10Upper,
                    thresholdLower, thresholdUpper,
                    thresholdLog10Lower, thresholdLog10Upper,
                    qType[i]));

        }// end for

        // row 4
        report.println(dataTable.dividedLine());

        //-------------------------------------------
        report.println();
        report.println();

        // Table of moments at site and regional
        EmaMomentTable momentTable = new EmaMomentTable();
        report.println(momentTable.topLine());

        // row 1
        String label = GFAI18n.getI18n("Gfa.Report.EmaMoments.Title").getText();
        String meanStr = GFAI18n.getI18n("Gfa.Report.EmaMoments.Mean").getText();
        String varianceStr = GFAI18n.getI18n("Gfa.Report.EmaMoments.Variance").getText();
        String stdDevStr = GFAI18n.getI18n("Gfa.Report.EmaMoments.StdDev").getText();
        String skewStr = GFAI18n.getI18n("Gfa.Report.EmaMoments.Skew").getText();

        report.println(momentTable.fillHeader(label, meanStr, varianceStr, stdDevStr, skewStr));

        report.println(momentTable.topLine());

        // rest of table
        NumberFormat momentForm = NumberFormat.getInstance();

        // Moments always show 6 decimals, whatever the parameter precision.
        momentForm.setMinimumFractionDigits(6);
        momentForm.setMaximumFractionDigits(6);

        // moments[0], [1] and [2] fill the mean, variance and skew columns, and the standard
        // deviation column is the square root of moments[1]. For example, a variance of 0.04
        // prints 0.200000. Each array needs at least three entries.
        double[] moments = emaData.getAtSiteMoments();

        label = GFAI18n.getI18n("Gfa.Report.EmaMoments.AtSite").getText();
        meanStr = momentForm.format(moments[0]);
        varianceStr = momentForm.format(moments[1]);
        stdDevStr = momentForm.format(Math.sqrt(moments[1]));
        skewStr = momentForm.format(moments[2]);

        report.println(momentTable.fillLine(label, meanStr, varianceStr, stdDevStr, skewStr));

        moments = emaData.getRegionalMomentsB17Skew();

        label = GFAI18n.getI18n("Gfa.Report.EmaMoments.RegionalB17b").getText();
        meanStr = momentForm.format(moments[0]);
        varianceStr = momentForm.format(moments[1]);
        stdDevStr = momentForm.format(Math.sqrt(moments[1]));
        skewStr = momentForm.format(moments[2]);

        report.println(momentTable.fillLine(label, meanStr, varianceStr, stdDevStr, skewStr));

        moments = emaData.getRegionalMomentsSpecifiedSkew();

        label = GFAI18n.getI18n("Gfa.Report.EmaMoments.RegionalSpec").getText();
        meanStr = momentForm.format(moments[0]);
        varianceStr = momentForm.format(moments[1]);
        stdDevStr = momentForm.format(Math.sqrt(moments[1]));
        skewStr = momentForm.format(moments[2]);

        report.println(momentTable.fillLine(label, meanStr, varianceStr, stdDevStr, skewStr));

        report.println(momentTable.topLine());
        //-------------------------------------------
        report.println();
        report.println();

        // Table of EMA-related statistics
        EmaStatsTable statsTable = new EmaStatsTable();

        // rest of table
        valueForm = NumberFormat.getInstance();

        // Every statistic below shows 6 decimals, including the final threshold count.
        valueForm.setMinimumFractionDigits(6);
        valueForm.setMaximumFractionDigits(6);

        label = GFAI18n.getI18n("Gfa.Report.EmaStats.EmaEstMseSkew").getText();
        value = emaData.getEmaMseSkew();
        // A value of zero or less prints as "---" here and for each statistic below.
        if (value > 0.0)
        {
            valueStr = valueForm.format(value);
        } else
        {
            valueStr = "---";
        }
        report.println(statsTable.fillLine(label, valueStr));

        label = GFAI18n.getI18n("Gfa.Report.EmaStats.SystMseSkew").getText();
        value = emaData.getSystematicMseSkew();
        if (value > 0.0)
        {
            valueStr = valueForm.format(value);
        } else
        {
            valueStr = "---";
        }
        report.println(statsTable.fillLine(label, valueStr));

        label = GFAI18n.getI18n("Gfa.Report.EmaStats.EmaComputedSkewMse").getText();
        value = emaData.getEmaComputedMse();
        if (value > 0.0)
        {
            valueStr = valueForm.format(value);
        } else
        {
            valueStr = "---";
        }
        report.println(statsTable.fillLine(label, valueStr));

        label = GFAI18n.getI18n("Gfa.Report.EmaStats.MseCovarianceMatrix").getText();

        double[] covarianceMatrix = emaData.getEmaMseCovarianceMatrix();

        // the covariance matrix is written three values per line
        TableField val1Field = new TableField(10);
        TableField val2Field = new TableField(10);
        TableField val3Field = new TableField(10);
        // Three values per line. The label shows only on the first line and is blanked after it.
        // The loop reads i + 1 and i + 2, so the array length needs to be a multiple of 3; a
        // length of 9 gives three lines.
        if (covarianceMatrix != null && covarianceMatrix.length > 1)
        {
            report.println();

            for (int i = 0; i < covarianceMatrix.length; i += 3)
            {
                String val1String = valueForm.format(covarianceMatrix[i]);
                String val2String = valueForm.format(covarianceMatrix[i + 1]);
                String val3String = valueForm.format(covarianceMatrix[i + 2]);

                // Each value is centered in a 10-character field with 2-space margins. The
                // resulting 38-character string is passed as the stats table value and kept whole.
                String line = "  " + val1Field.putStringCenter(val1String)
                        + "  " + val2Field.putStringCenter(val2String)
                        + "  " + val3Field.putStringCenter(val3String) + "  ";

                report.println(statsTable.fillLine(label, line));

                label = "";
            }
            report.println();
        }

        label = GFAI18n.getI18n("Gfa.Report.EmaStats.Erl").getText();
        value = emaData.getEffectiveRecordLength();
        if (value > 0.0)
        {
            valueStr = valueForm.format(value);
        } else
        {
            valueStr = "---";
        }
        report.println(statsTable.fillLine(label, valueStr));

        label = GFAI18n.getI18n("Gfa.Report.EmaStats.SystematicHistoricErl").getText();
        value = emaData.getSystematicHistoricalErl();
        if (value > 0.0)
        {
            valueStr = valueForm.format(value);
        } else
        {
            valueStr = "---";
        }
        report.println(statsTable.fillLine(label, valueStr));

        label = GFAI18n.getI18n("Gfa.Report.EmaStats.CohnLaneBaierErl").getText();
        value = emaData.getCohnLaneBaierErl();
        if (value > 0.0)
        {
            valueStr = valueForm.format(value);
        } else
        {
            valueStr = "---";
        }
        report.println(statsTable.fillLine(label, valueStr));

        label = GFAI18n.getI18n("Gfa.Report.EmaStats.MargoErl").getText();
        value = emaData.getMargoErl();
        if (value > 0.0)
        {
            valueStr = valueForm.format(value);
        } else
        {
            valueStr = "---";
        }
        report.println(statsTable.fillLine(label, valueStr));

        label = GFAI18n.getI18n("Gfa.Report.EmaStats.CriticalValue").getText();
        value = emaData.getGBCriticalValue();
        if (value > 0.0)
        {
            valueStr = valueForm.format(value);
        } else
        {
            valueStr = "---";
        }
        report.println(statsTable.fillLine(label, valueStr));

        label  = GFAI18n.getI18n("Gfa.Report.EmaStats.NumYearsNonZeroInfThresholds").getText();
        
        double []logTl = emaData.getModifiedLogTl();
        
        int numNonZeroInfThresholds = 0;
        
        // Counts the entries whose log lower threshold differs from the value Math.log10(1e-99)
        // returns. The count goes through the 6-decimal format, so 12 prints as "12.000000".
        for(double tl : logTl)
        {
            if(tl != Math.log10(1e-99))
            {
                numNonZeroInfThresholds++;
            }
        }
        
        valueStr = valueForm.format(numNonZeroInfThresholds);
                
        report.println(statsTable.fillLine(label, valueStr));
    }

    /**
     * Formats the number with as many digits after the decimal point as its
     * fractional part needs (maximum 9) when its magnitude is less than one.
     *
     * @param number the number being formated
     * @return the formatted number.
     */
    public static String formatFraction(double number)
    {
        // The digit search runs only for magnitudes strictly between 0 and 1. Zero and values of 1
        // or more keep a minimum of 0 decimals and NumberFormat's default maximum of 3, so 1.23456
        // prints as "1.235".
        int fractionDigits = 0;

        // Compute the fractional part, (maximum 9) digits
        double fraction = Math.abs(number);
        if (fraction < 1.0 && fraction > 0.0)
        {
            fractionDigits = 9;
            for (int i = 0; i < 9; i++)
            {
                // Each step shifts one more decimal into the integer part and stops once the rest
                // is under 1e-10. Example: 0.25 becomes 2.5, then 25.0, giving 2 digits. If no
                // step ends it, 9 digits are used.
                fraction *= 10.0;
                if (Math.abs(fraction - (int) (fraction)) < 1.0E-10)
                {
                    fractionDigits = i + 1;
                    break;
                }
            }
        }
        NumberFormat format = NumberFormat.getInstance();
        // Setting a minimum above the current maximum raises the maximum too, so 0.123456 keeps
        // all six decimals.
        format.setMinimumFractionDigits(fractionDigits);
        return format.format(number);
    }

    /**
     * Copy the contents of the log file to the report file.
     *
     * @param logFileName
     */
    public void copyLogFile(String logFileName)
    {
        // A null or empty name, or a file that does not exist, writes nothing. IO errors and a
        // failure to open the report are printed to standard error and not passed on, so the
        // caller goes on.
        if (logFileName != null && logFileName.length() > 0)
        {
            try
            {
                File file = new File(logFileName);
                if (file.exists())
                {
                    // try-with-resources closes both readers even if copying stops partway. Lines
                    // are copied as they are, after the log's name and a blank line.
                    try ( FileReader log = new FileReader(logFileName);  BufferedReader reader = new BufferedReader(log))
                    {
                        PrintWriter report = getReportWriter();
                        report.println();
                        report.println(logFileName);
                        report.println();

                        String line;
                        while ((line = reader.readLine()) != null)
                        {
                            report.println(line);
                        }
                    }
                }
            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            } catch (GfaException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Write the input file header to the report file.
     *
     * @param name
     * @param description
     */
    public void writeInputHeader(String name, String description)
    {
        // Each label is printed without a line end so the value follows on the same line; a null
        // value leaves the label alone on its line. A failure to open the report comes out of
        // getReportWriter.
        PrintWriter report = getReportWriter();
        report.println();
        report.println(GFAI18n.getI18n("Gfa.Input.BeginInput").getText());
        report.println();
        report.print(GFAI18n.getI18n("Gfa.Input.AnalysisName").getText());
        if (name != null)
        {
            report.println(" " + name);
        } else
        {
            report.println();
        }

        report.print(GFAI18n.getI18n("Gfa.Input.Description").getText());
        if (description != null)
        {
            report.println(" " + description);
        } else
        {
            report.println();
        }
        report.println();
    }

    /**
     * Write the input file name information to the report file
     *
     * @param control
     */
    public void writeFileNameInformation(AnalysisInput control)
    {
        PrintWriter report = getReportWriter();
        // The project path line appears only when the path is non-empty. The report, result and
        // DSS file names are always printed, even if null.
        if (control.getProjectPath() != null
                && control.getProjectPath().length() > 0)
        {
            report.println(GFAI18n.getI18n("Gfa.Input.ProjectPath").getText()
                    + " " + control.getProjectPath());
        }
        report.println(GFAI18n.getI18n("Gfa.Input.ReportFileName").getText()
                + " " + control.getReportFileName());
        report.println(GFAI18n.getI18n("Gfa.Input.ResultFileName").getText()
                + " " + control.getResultFileName());
        report.println();
        report.println(GFAI18n.getI18n("Gfa.Input.DSSFilename").getText()
                + " " + control.getDssFileName());
        report.println();
    }

    /**
     * Writes a table of paired values.
     *
     * @param title the descriptive title
     * @param freqCurve the paired values to be written.
     * @throws GfaException Signals an error when writing to report file.
     */
    public void writePairedValueTable(String title, PairedValueFunction freqCurve)
            throws GfaException
    {
        PrintWriter report = getReportWriter();

        report.println();
        report.println();

        // table heading
        report.println(title);

        report.println();

        PairedValueTable table = new PairedValueTable();
        report.println(table.topLine());

        // row 1
        String header = table.fillHeader(freqCurve.getXParameterName(), freqCurve.getYParameterName());
        report.println(header);

        // row 2
        header = table.fillHeader(freqCurve.getXUnits(), freqCurve.getYUnits());
        report.println(header);

        // row 3
        report.println(table.dividedLine());

        // rest of table
        String frequencyStr = "";
        String valueStr = "";
        double[] frequencies = freqCurve.getXArray();
        double[] values = freqCurve.getYArray();

        int numberValues = values.length;

        // determine row increment. About 20 rows are listed if there are more than 100 values
        int increment = 1;
        if (numberValues > 100)
        {
            int desiredNumberEntries = 20;
            increment = numberValues / desiredNumberEntries;
        }

        // The digit count comes from the parameter id only; the values and _rightWidth do not
        // change it.
        int numberFractionDigits = getNumberFractionDigits(values, table._rightWidth);
        NumberFormat valueForm = NumberFormat.getInstance();
        valueForm.setMinimumFractionDigits(numberFractionDigits);
        valueForm.setMaximumFractionDigits(numberFractionDigits);

        // The frequency column has a fixed digit count: minimum and maximum both equal
        // getPrecision(frequencies, 3).
        int freqPrecision = getPrecision(frequencies, 3);
        NumberFormat freqForm = NumberFormat.getInstance();
        freqForm.setMinimumFractionDigits(freqPrecision);
        freqForm.setMaximumFractionDigits(freqPrecision);
        for (int i = 0; i < numberValues; i = i + increment)
        {
            frequencyStr = freqForm.format(frequencies[i]);
            valueStr = valueForm.format(values[i]);
            String line = table.fillLine(frequencyStr, valueStr);
            report.println(line);
        }// end for

        // Add the last line if the increment skipped it.
        if (((numberValues - 1) % increment) != 0)
        {
            int i = numberValues - 1;
            frequencyStr = freqForm.format(frequencies[i]);
            valueStr = valueForm.format(values[i]);
            String line = table.fillLine(frequencyStr, valueStr);
            report.println(line);
        }

        // lower border
        String line = table.dividedLine();
        report.println(line);

        // When rows were skipped, a note gives the total count and the step.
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

    class PairedValueTable
    {
        /**
         * Both fields are 13 characters. A line is "| " + 13 + " | " + 13 + " |" = 33, the table
         * width computed below.
         */
        private int _leftWidth = 13;
        int _rightWidth = 13;

        TableField _leftField = new TableField(_leftWidth);
        TableField _rightField = new TableField(_rightWidth);

        // Table has a leftMargin and rightMargin of one, a column margin of 2, and
        // dividing lines.

        private int _tableWidth = _leftWidth + _rightWidth + 7;

        String topLine()
        {
            return Report.getDashes(_tableWidth);
        }

        String dividedLine()
        {
            StringBuilder line = new StringBuilder(_tableWidth);
            // Each section's dashes are its field plus the two spaces around it: '|' + 15 + '|' +
            // 15 + '|' = 33.
            line.append('|').append(getDashes(_leftWidth + 2));

            line.append('|').append(getDashes(_rightWidth + 2)).append('|');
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

        /**
         *
         * @param headerLength the length of the column text
         * @param values the array of values to be placed in the column
         * @param precision the number of digits past the decimal
         * @return the column length
         */
        int determineColumnWidth(int headerLength, double[] values, int precision)
        {
            // Width is the largest of the header length and (int) log10|x| + precision + 2 over
            // the non-zero values; zeros are skipped. Example: 1234.5 with precision 2 gives 3 + 2
            // + 2 = 7, the length of "1234.50".
            int width = headerLength;
            for (int i = 0; i < values.length; i++)
            {
                double x = Math.abs(values[i]);
                if (x > 0.0)
                {
                    int nc = ((int) Math.log10(x)) + precision + 2;
                    width = Math.max(width, nc);
                }
            }
            return width;
        }
    }

    /**
     * Print the result of the expected probability method to the report.
     *
     * @param control
     * @param report
     */
    public void printExpectedProbabilityMethod(FrequencyAnalysisInput control,
            PrintWriter report)
    {
        // Selections 0 to 3 each print one localized line; any other value prints only the blank
        // line that follows.
        int expectedProbabilityMethod = control.getExpectedProbabilitySelection();
        switch (expectedProbabilityMethod)
        {
            case 0:
                report.println(GFAI18n.getI18n("Gfa.Input.ComputeExpectedProbabilityB17B").getText());
                break;
            case 1:
                report.println(GFAI18n.getI18n("Gfa.Input.DoNotComputeExpectedProbability").getText());
                break;
            case 2:
                report.println(GFAI18n.getI18n("Gfa.Input.ComputeExpectedProbabilityBootstrap").getText());
                break;
            case 3:
                report.println(GFAI18n.getI18n("Gfa.Input.ComputeExpectedProbabilityNumericalIntegration").getText());
                break;
            default:
                break;
        }
        report.println();
    }

    /**
     * Writes the analysis year specification to the report.
     *
     * @param report
     * @param type
     * @param customDefinition
     */
    protected void addWaterYearSpecificationToReport(PrintWriter report, AnalysisYearType type,
            MonthDay customDefinition)
    {
        // The label and a space are printed without a line end so the year type follows on the
        // same line. For OTHER, a second line gives the start day, e.g. October 1 as "1 Oct" in an
        // English locale, and customDefinition must then be non-null.
        report.print(GFAI18n.getI18n("Gfa.Input.AnalysisYear").getText() + " ");
        switch (type)
        {
            case CALENDAR:
                report.println(GFAI18n.getI18n("Gfa.Input.CalendarYear").getText());
                break;
            case WATER_YEAR:
                report.println(GFAI18n.getI18n("Gfa.Input.WaterYear").getText());
                break;
            case OTHER:
                report.println(GFAI18n.getI18n("Gfa.Input.OtherYear").getText());
                String startDay = customDefinition.format(MONTH_DAY_FORMAT);
                report.println(GFAI18n.getI18n("Gfa.Input.AnalysisYearStartDay").getText() + " " + startDay);
                break;
            default:
                break;
        }
    }

}
