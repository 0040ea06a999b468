/*
 * Static helpers for the statistical analysis code. They cover display precision and rounding,
 * ordering checks on ordinate arrays with localized messages, and reading counts, values and year
 * spans from time-series or paired-data containers. They also hide and show Swing table columns,
 * draw a highlighted curve, compute skew mean-square-error and equivalent record length formulas,
 * build a per-OS cache directory path, and generate random samples through a distribution's
 * inverse CDF. The only shared state is two fields set once in the static block: a formatter used
 * to write values without exponent notation, and a power-of-ten table used by rounding. Several
 * helpers build on each other: the validators call the ordering checks, the equivalent-years
 * method calls both container counters, and the iterative skew record length starts from the
 * closed-form one.
 */
package hec2.ssp.util;

import hec.environment.EnvironmentImpl;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.TimeSeriesGlyph;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.gfa.client.GFAUtils;
import hec2.gfa.model.PrecisionDisplay;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.ssp.client.SspVersion;
import hec2.ssp.model.Data;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.text.DecimalFormat;
import java.time.MonthDay;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.swing.table.TableColumn;

import rma.stats.AbstractContDist;
import rma.util.RMAConst;

/**
 *
 * Utility class for SSP
 *
 */
public class SSPUtils
{
    /**
     * Uses Locale.ROOT so the decimal separator is always '.', which findPrecision searches for.
     * Allowing 340 fraction digits lets a tiny value such as 1E-300 print every digit in plain
     * notation.
     */
    private static DecimalFormat _formater;
    private static double[] roundPower10Double;

    static
    {
        _formater = (DecimalFormat) DecimalFormat.getInstance(Locale.ROOT);
        _formater.setMaximumFractionDigits(340);
        // Holds 10^0 through 10^15, indexed by precision. roundToPrecision therefore accepts
        // precision 0 to 15 only; any other index throws ArrayIndexOutOfBoundsException.
        roundPower10Double = new double[]
                {
                        1, 10, 100, 1000, 10000, 100000, 1000000,
                        10000000, 100000000, 1000000000, 10000000000L,
                        100000000000L, 1000000000000L, 10000000000000L,
                        100000000000000L, 1000000000000000L
                };
    }

    /**
     * Blocks instantiation; every member is static.
     */
    private SSPUtils()
    {
    }

    /**
     * Returns 1 for any value above 2. Otherwise it counts the digits after the '.' and, when
     * there are more than 10, looks for a shorter cut in that digit run. If the result still
     * exceeds the configured places setting, it falls back to 3.
     */
    public static int findPrecision(double val)
    {
        if (val > 2.)
        {
            return 1;
        }
        String s = String.valueOf(val);
        // String.valueOf switches to scientific notation for small magnitudes, so the 'E' marks a
        // string whose digits can't be counted directly.
        int idx = s.indexOf("E");
        int precision = 0;
        String value;

        if (idx > -1)
        {
            value = _formater.format(val);
        }
        else
        {
            value = Double.toString(val);
        }


        int decimal = value.indexOf(".");
        if (decimal >= 0)
        {
            // Example: 0.125 gives "0.125", decimal at 1, length 5, so precision is 3.
            precision = value.trim().length() - decimal - 1;
        }
        else
        {
            precision = 0;
        }
        // Long digit runs come from binary rounding noise. Example: 0.30000000000000004 first
        // counts 17 places. In the loop, '3' sets foundNonZero, then the '0' at index 3 gives
        // precision 3 - 1 - 1 = 1.
        if (precision > 10)
        {
            if (decimal >= 0)
            {
                int i;
                int len = value.length();
                boolean foundNonZero = false;
                boolean lastChWasNine = false;
                int nineCnt = 0;
                PrecisionDisplay precisionDisplayMgr = PrecisionDisplay.getInstance();
                int precisionPlaces = precisionDisplayMgr.getPrecisionForId(PrecisionDisplay.PRECISION_PLACES_ID);
                for (i = decimal + 1; i < len; ++i)
                {
                    char ch = value.charAt(i);
                    if (ch != '9')
                    {
                        lastChWasNine = false;
                        nineCnt = 0;
                    }
                    else
                    {

                        if (ch == '9')
                        {
                            nineCnt++;
                            lastChWasNine = true;
                        }
                    }

                    if (foundNonZero && ch == '0')
                    {
                        precision = i - decimal - 1;
                        break;
                    }
                    if (ch != '0')
                    {
                        foundNonZero = true;
                    }

                    // A run of four nines cuts back to before the run. Example: 0.7999999999999999
                    // reaches nineCnt 4 at index 6, so precision is 6 - 1 - 4 = 1, which displays
                    // as 0.8.
                    if (nineCnt > 3)
                    {
                        precision = i - decimal - nineCnt;
                        break;
                    }
                }
                // The limit comes from the user-level PrecisionDisplay setting, so the same value
                // can yield different results under different settings.
                if (precision > precisionPlaces)
                {
                    precision = 3;
                }
                return precision;
            }
            else
            {
                precision = 3;

            }
        }

        return precision;
    }

    /**
     * Generates how many precision places are needed to achieve the desired significant figures.
     * Uses exponent to determine how many decimal places would need to be shown.
     *
     * @param desiredSigFigs
     *            - integer number of desired significant figures
     * @param value
     *            - the value to find decimal places for
     * @return - integer of precision places needed.
     */
    public static int determineSigFigsPrecision(int desiredSigFigs, double value)
    {
        int equivalentPrecision = 0;

        // Zero and NaN have no usable logarithm, so the requested figure count is returned as the
        // place count.
        if (value == 0 || Double.isNaN(value))
        {
            return desiredSigFigs;
        }

        // Example: 0.00345 with 3 figures: log10 is -2.46, floor gives -3, abs gives 3, and 3 + 3
        // - 1 = 5 places. Because of the abs, 345 gives 2 + 3 - 1 = 4 places as well.
        equivalentPrecision = (int) (Math.abs(Math.floor(Math.log10(Math.abs(value)))) + desiredSigFigs - 1);

        return equivalentPrecision;
    }

    /**
     * Scales by 10^precision, rounds to the nearest whole number and scales back. Example: 3.14159
     * at precision 2 becomes 314.159, then 314, then "3.14". The text comes from Double.toString,
     * so 3 at precision 2 gives "3.0".
     */
    public static String roundToPrecision(double value, int precision)
    {
        String roundedValue = "0";

        if (value == 0 || Double.isNaN(value))
        {
            return roundedValue;
        }


        double power10 = roundPower10Double[precision];

        value = value * power10;
        value = Math.round(value);
        roundedValue = Double.toString((value / power10));

        return roundedValue;
    }

    /**
     * Produces one duration per data set in list order. A null list yields an empty list.
     */
    public static List<Integer> getDurationYearsFromList(List<DurationDataSet> dataSet)
    {
        List<Integer> durationsList = new ArrayList<>();

        if (dataSet != null)
        {
            for (int i = 0; i < dataSet.size(); i++)
            {
                int duration = getDurationYearForIndex(dataSet,i);
                durationsList.add(duration);
            }
        }

        return durationsList;
    }

    /**
     * A null list or an out-of-range index yields 0 rather than an exception.
     */
    public static int getDurationYearForIndex( List<DurationDataSet> dataSet, int index)
    {
        int duration = 0;

        if (dataSet != null && (index >= 0 && index < dataSet.size()))
        {

            duration = dataSet.get(index).getDuration();
        }

        return duration;
    }

    /**
     * A null return means the array is in order; a non-null return is the localized message to
     * show. A null array passes, because hasIncreasingValues treats it as ordered.
     */
    public static String validateThatOrdinatesAreIncreasing(double[] freqArray)
    {
        String retVal = null;
        if (hasIncreasingValues(freqArray) == false)
        {
            retVal = SSPI18n.getI18n("SortOrdinates.Msg.IncreasingOrder").getText();
        }
        return retVal;
    }

    /**
     * Follows the same null-means-valid contract as the increasing validator, but for
     * non-increasing order.
     */
    public static String validateThatOrdinatesAreDecreasing(double[] freqArray)
    {
        String retVal = null;
        if (hasDecreasingValues(freqArray) == false)
        {
            retVal = SSPI18n.getI18n("SortOrdinates.Msg.DecreasingOrder").getText();
        }
        return retVal;
    }

    /**
     * A null array yields an empty list instead of null.
     */
    public static List<Integer> convertIntegerArrayToList(int[] arr)
    {
        List<Integer> list = new ArrayList<>();
        if (arr != null)
        {
            for (int i = 0; i < arr.length; i++)
            {
                list.add(arr[i]);
            }
        }

        return list;
    }

    /**
     * Examines double array to see if there is at least one valid (not NaN or undefined) value.
     * @param array - double array of values
     * @return true/false whether there is at least one valid value.
     */
    public static boolean hasAtLeastOneValidValue(double[] array)
    {
        // An empty array gives false. Unlike the ordering checks, a null array is not accepted:
        // Arrays.stream throws NullPointerException.
        return Arrays.stream(array)
                .filter(RMAConst::isValidValue)
                .findAny()
                .isPresent();
    }

    /**
     * The order need not be strict, since equal neighbours pass: {1,2,2,3} is true and {1,3,2} is
     * false. Null, empty and one-element arrays are true.
     */
    public static boolean hasIncreasingValues(double[] freqArray)
    {
        if (freqArray != null)
        {
            boolean isIncreasing = true;

            for (int i = 0; i < freqArray.length - 1; ++i)
            {
                if (freqArray[i] > freqArray[i + 1])
                {
                    isIncreasing = false;
                }
            }
            return isIncreasing;
        }

        return true;
    }

    /**
     * Elements are unboxed for the comparison, so a null element throws NullPointerException.
     */
    public static boolean hasIncreasingValues(List<Integer> list)
    {
        if (list != null)
        {
            boolean isIncreasing = true;

            for (int i = 0; i < list.size() - 1; ++i)
            {
                if (list.get(i) > list.get(i + 1))
                {
                    isIncreasing = false;
                }
            }

            return isIncreasing;
        }

        return true;
    }

    /**
     * Walks from the end and fails if any element exceeds the one before it. Equal neighbours
     * pass, so {5,5,3} is true.
     */
    public static boolean hasDecreasingValues(double[] freqArray)
    {
        if (freqArray != null)
        {
            boolean isDecreasing = true;

            for (int i = freqArray.length -1; i > 0; --i)
            {
                if (freqArray[i] > freqArray[i - 1])
                {
                    isDecreasing = false;
                }
            }

            return isDecreasing;
        }

        return true;
    }

    /**
     * For a time series, returns the span from the first to the last time in whole 365-day years,
     * truncated by integer division. Example: a span of 800 days gives 2. For paired data, it
     * returns the length of the first y-ordinate curve.
     */
    public static int getNumberOfYears(DataContainer dc, int defaultYears)
    {
        if (dc instanceof TimeSeriesContainer)
        {
            if (((TimeSeriesContainer)dc).numberValues <= 0)
            {
                return defaultYears;
            }
            int[] times = ((TimeSeriesContainer)dc).times;
            HecTime startTime = new HecTime();
            // Reads times[0] only after confirming numberValues is positive, so an empty series
            // returns the default instead.
            startTime.set(times[0]);
            HecTime endTime = new HecTime();
            endTime.set(times[times.length -1]);
            endTime.subtract(startTime);
            return (endTime.value() / 60 / 24 / 365); //value is in minutes so convert to days and then to years
        }
        else if (dc instanceof PairedDataContainer)
        {
            return ((PairedDataContainer)dc).yOrdinates[0].length;
        }
        else
        {
            return defaultYears;
        }
    }

    /**
     * Counts values the same way getNumberOfYears picks its source. Any other container type,
     * including null, gets the caller's default.
     */
    public static int getNumberOfDataValues(DataContainer dc, int defaultCnt)
    {
        if (dc instanceof TimeSeriesContainer)
        {

            return ((TimeSeriesContainer)dc).numberValues;
        }
        else if (dc instanceof PairedDataContainer)
        {
            return ((PairedDataContainer)dc).yOrdinates[0].length;
        }
        else
        {
            return defaultCnt;
        }
    }

    /**
     * Returns the container's own array reference, not a copy, so writing into the result changes
     * the container. Unsupported types get a new empty array.
     */
    public static double[] getValues(DataContainer dataContainer)
    {
        double[] values;

        if (dataContainer instanceof PairedDataContainer)
        {
            PairedDataContainer pdc = (PairedDataContainer)dataContainer;
            values =pdc.yOrdinates[0];
        }
        else if (dataContainer instanceof TimeSeriesContainer)
        {
            TimeSeriesContainer tsc = (TimeSeriesContainer)dataContainer;
            values =tsc.values;
        }
        else
        {
            values = new double[0];
        }

        return values;
    }

    /**
     * Drops only values exactly equal to that single sentinel; NaN passes through unchanged. A
     * null array throws NullPointerException.
     */
    public static double[] filterUndefinedDoubles(double[] data)
    {
        return Arrays
                .stream(data)
                .filter(value -> value != -3.4028234663852886E38) // Exclude undefined values
                .toArray();
    }

    /**
     * Null equals only null. Otherwise the lists are compared element by element in order with
     * equals, so the same elements in a different order are unequal.
     */
    public static boolean isListArraysEqual(List<?> list1, List<?> list2)
    {
        if (list1 == null || list2 == null)
        {
            return list1 == list2;
        }
        if (list1.size() != list2.size())
        {
            return false;
        }

        list1 = new ArrayList<>(list1);
        list2 = new ArrayList<>(list2);

        return list1.equals(list2);
    }

    /**
     * Returns the value at the first time whose water year matches year. The water year is the
     * calendar year plus the offset GFAUtils.determineAnalysisYear gives for a start of October 1.
     * A null or empty series, or no match, gives negative infinity.
     */
    public static double getPeakFromPdc(TimeSeriesContainer tsc, int year)
    {
        if (tsc == null || tsc.numberValues == 0)
        {
            return Double.NEGATIVE_INFINITY;
        }

        MonthDay waterYearStart = MonthDay.of(10,1);
        HecTime time = new HecTime();
        // One HecTime is reused and reset on each pass rather than created per value.
        for (int i = 0; i < tsc.times.length; i++)
        {
            time.set(tsc.times[i]);
            int yearMod = GFAUtils.determineAnalysisYear(waterYearStart, time);
            int timeYear = time.year();
            timeYear += yearMod;
            if (timeYear == year)
            {
                return tsc.values[i];
            }
        }

        return Double.NEGATIVE_INFINITY;
    }


    /**
     * Sets every width to zero and turns off resizing, so the user can't drag the column back
     * open. showColumnBySize reverses this.
     */
    public static void hideColumnBySize(TableColumn column)
    {
        column.setMaxWidth(0);
        column.setMinWidth(0);
        column.setPreferredWidth(0);
        column.setWidth(0);
        column.setResizable(false);
    }

    /**
     * Minimum goes to 50 first, so TableColumn's clamping raises a requested width below 50 to 50.
     */
    public static void showColumnBySize(TableColumn column, int width)
    {
        column.setMinWidth(50);
        column.setMaxWidth(Integer.MAX_VALUE);
        column.setPreferredWidth(width);
        column.setWidth(width);
        column.setResizable(true);
    }

    /**
     * Returns defaultValue if the value is null otherwise value is returned.
     * @param value
     * @param defaultValue
     * @return the first non-null value of parameters
     */
    public static <T> T getValueOrDefault(T value, T defaultValue)
    {
        return value == null ? defaultValue : value;
    }

    /**
     * Only a null array falls back to the default. A null element is returned as is, and a bad
     * index throws.
     */
    public static <T> T getValueOrDefault(T[] value, int index, T defaultValue)
    {
        return value == null ? defaultValue : value[index];
    }

    /**
     * Takes the smaller of the value count and the year span. Example: 40 values spanning 39 years
     * gives 39. Unsupported container types default both to 5, while null data gives 0.
     */
    public static int getEquivYearsOfRecordFromData(Data data)
    {
        int equivYearsOfRecord = 0;
        if (data != null)
        {
            DataContainer dc = data.getDataContainer();
            int numValues = getNumberOfDataValues(dc, 5);
            int years = getNumberOfYears(dc, 5);
            equivYearsOfRecord  = Math.min(numValues, years);
        }

        return equivYearsOfRecord;
    }


    /**
     * Reverses an array in place.
     * @param reverse array of double values
     * @return the same array, reversed.
     */
    public static double[] reverseDoubleArray(double[] reverse)
    {
        // Swaps mirrored pairs in place, leaving the middle element of an odd-length array where
        // it is. A null array throws NullPointerException.
        int length = reverse.length;
        for (int i = 0; i < length/2; i++)
        {
            double tempVal = reverse[i];
            reverse[i] = reverse[length - 1 - i];
            reverse[length - 1 - i] = tempVal;
        }
        return reverse;
    }

    /**
     * Extract day from HecTime as dd and the month as MMM from the HecTime.
     * @param time HecTime
     * @return extracted dd and MMM as String
     */
    public static String hecTimeToDDMMM(HecTime time)
    {
        // Keeps the first six characters of the style-4 date text. An empty string is returned
        // unchanged.
        String date = time.date(4);
        if (!date.isEmpty())
        {
            date = date.substring(0, 6);
        }
        return  date;
    }

    /**
     * Paints the glyph's first line once directly onto its viewport graphics, with width and
     * symbol size enlarged by 4. It then restores the original properties, so only this one paint
     * appears highlighted.
     */
    public static void drawTsCurveSelected(TimeSeriesGlyph glyph)
    {
        if (glyph == null)
        {
            return;
        }
        G2dLine line = glyph.getLine(0);
        Rectangle clipBounds = glyph.getViewport().getBounds();
        Graphics g = glyph.getViewport().getGraphics();
        if (line != null)
        {
            G2dLineProperties properties = line.getProperties();
            // The copy must be taken before the shared properties object is changed in place;
            // without it the enlarged sizes would stick.
            G2dLineProperties original = properties.clone();
            properties._lineWidth += 4f;
            properties._symbolSize += 4f;
            line.setProperties(properties);
            // The rectangle starts at the origin with the viewport's size, because the line draws
            // in the viewport's own coordinates.
            Rectangle rect = new Rectangle(0,0,clipBounds.width, clipBounds.height);
            line.drawLine(g, rect);
            line.setProperties(original);
        }
    }

    /**
     * MSE = 10^(alpha - beta * log10(n / 10)), with alpha and beta piecewise in |skew|. Example:
     * skew 0 and n = 100 give alpha -0.33, beta 0.94, so 10^-1.27 ≈ 0.0537.
     */
    public static double computeB17BMse(double skew, double recordLength)
    {
        double mse;

        double alpha = 0;
        if (Math.abs(skew) <= 0.9)
        {
            alpha = -0.33 + 0.08 * Math.abs(skew);
        }
        else
        {
            alpha = -0.52 + 0.3 * Math.abs(skew);
        }

        double beta = 0;
        if (Math.abs(skew) <= 1.5)
        {
            beta = 0.94 - 0.26 * Math.abs(skew);
        }
        else
        {
            beta = 0.55;
        }

        mse = Math.pow(10, alpha-beta * Math.log10(recordLength / 10.0));

        return mse;
    }

    /**
     * Inverts computeB17BMse: n = 10 * 10^((alpha - log10 mse) / beta). Example: skew 0 with mse
     * 0.0537 gives (-0.33 + 1.27) / 0.94 = 1, so n = 100. Its alpha and beta branches must stay
     * identical to that method's.
     */
    public static double computeB17BEquivalentRecordLength(double skew, double mse)
    {
        double equivalentRecordLength;

        double alpha = 0;
        if (Math.abs(skew) <= 0.9)
        {
            alpha = -0.33 + 0.08 * Math.abs(skew);
        }
        else
        {
            alpha = -0.52 + 0.3 * Math.abs(skew);
        }

        double beta = 0;
        if (Math.abs(skew) <= 1.5)
        {
            beta = 0.94 - 0.26 * Math.abs(skew);
        }
        else
        {
            beta = 0.55;
        }

        equivalentRecordLength = Math.pow(10, (alpha - Math.log10(mse)) / beta) * 10;

        return equivalentRecordLength;
    }



    /**
     * Computes the Skew MSE value for the record length and skew.
     *
     * @param skew
     *            - the skew value
     * @param numberObservations
     *            - the number of data points in the analysis
     * @return - double value for the Skew MSE
     */
    public static double computeGSCSkewMse(double skew, double numberObservations)
    {
        // A, B and C are small-sample corrections that shrink toward zero as n grows, leaving 6/n
        // * (1 + 1.5g² + 0.3125g⁴). Example: g = 0 and n = 50 give A ≈ -0.0067, so MSE ≈ 0.12 -
        // 0.0067 = 0.1133.
        double A = -17.75 / Math.pow(numberObservations, 2) + 50.06 / Math.pow(numberObservations, 3);
        double B = 3.93 / Math.pow(numberObservations, .3) - 30.97 / Math.pow(numberObservations, .6) + 37.1 / Math.pow(numberObservations, .9);
        double C = -6.16 / Math.pow(numberObservations, .56) + 36.83 / Math.pow(numberObservations, 1.12) - 66.9 / Math.pow(numberObservations, 1.68);
        double mse2 = (6.0 / numberObservations + A) * (1 + (1.5 + B) * Math.pow(skew, 2) + (0.3125 + C) * Math.pow(skew, 4));

        return mse2;
    }


    /**
     * Finds the record length n at which computeGSCSkewMse equals skewMse, starting from the
     * closed-form estimate. Skews outside plus or minus √2 return that estimate directly. After
     * 100 iterations the last n is returned, even without convergence.
     */
    public static double computeGSCEq2EquivalentRecordLength(double skew, double skewMse)
    {
        double initialSkewERL = computeB17BEquivalentRecordLength(skew, skewMse);
        double updatedSkewERL = initialSkewERL;
        double tolerance = 1E-10;
        int iteration = 0;
        double skewMin = -1 * Math.sqrt(2);
        double skewMax = Math.sqrt(2);

        if (skew < skewMin || skew > skewMax)
        {
            return initialSkewERL;
        }
        else
        {
            while (iteration < 100)
            {
                iteration += 1;
                double computedSkewMse = computeGSCSkewMse(skew, updatedSkewERL);
                double deltaMse = computedSkewMse - skewMse;
                // Scales n by the relative MSE error. Since MSE falls as n grows, a computed MSE
                // above the target pushes n up and one below pulls it down.
                double deltaErl = updatedSkewERL * (deltaMse / skewMse);

                // Check for convergence
                if (Math.abs(computedSkewMse - skewMse) < tolerance)
                {
                    // Found a valid equivalent record length
                    break;
                }
                updatedSkewERL = updatedSkewERL + deltaErl;
            }
        }
        return updatedSkewERL;
    }

    /**
     * Example: 50 observations, at-site MSE 0.2 and regional MSE 0.1 give 100. A zero regional MSE
     * yields infinity or NaN under double arithmetic.
     */
    public static double computeGSCEq16EquivalentRecordLength(double numObs, double atSiteSkewMse, double regionalSkewMse)
    {
        return numObs * atSiteSkewMse / regionalSkewMse;
    }

    //if Windows, will be ~/AppData/Roaming/HEC/HEC-SSP/<version>
    //need to concatenate ~/cache if one wants to get the cache directory
    public static  String getCacheDir()
    {
        // Windows is matched by prefix and Mac by substring; every other OS gets a hidden ".hec"
        // folder under the user's home directory.
        String osName = System.getProperty("os.name").toLowerCase();
        String versionNumber = hec2.ssp.client.SspVersion.versionNumber(3);

        if (osName.startsWith("windows"))
        {
            try
            {
                // The environment lookup supplies the application data folder. Any exception there
                // falls back to building the same Roaming path from user.home.
                EnvironmentImpl env = new EnvironmentImpl();
                String appDataDir = env.getUserAppData();
                return appDataDir + File.separator + "HEC" + File.separator + "HEC-SSP" + File.separator + versionNumber;
            }
            catch (Exception e)
            {
                // fall back to using the Java system property
                String userHomeDir = System.getProperty("user.home");
                return userHomeDir + File.separator + "AppData" + File.separator + "Roaming" + File.separator + "HEC" +
                        File.separator + "HEC-SSP" + File.separator + versionNumber;
            }
        }
        else if (osName.contains("mac"))
        {
            String userHomeDir = System.getProperty("user.home");
            return userHomeDir + File.separator + "Library" + File.separator + "Application Support" +
                    File.separator + "HEC" + File.separator + "HEC-SSP" + File.separator + versionNumber;
        }
        else
        {
            String userHomeDir = System.getProperty("user.home");
            return userHomeDir + File.separator + ".hec" + File.separator + "hec-ssp" + File.separator + versionNumber;
        }
    }

    /**
     * The same seed and distribution always reproduce the same values. Each uniform draw from
     * nextDouble in [0, 1) is mapped through the inverse CDF.
     */
    public static double[] generateRandomValuesWithSeed(long seed, AbstractContDist distribution, int recordLength)
    {
        double[] randomValues = new double[recordLength];
        Random random = new Random(seed);

        for (int j = 0; j < recordLength; j++)
        {
            randomValues[j] = distribution.invCDF(random.nextDouble());
        }

        return randomValues;
    }

    /**
     * A new unseeded generator is created per call, so results differ between calls.
     */
    public static double[] generateRandomValuesWithoutSeed(AbstractContDist distribution, int recordLength)
    {
        double[] randomValues = new double[recordLength];
        Random random = new Random();

        for (int j = 0; j < recordLength; j++)
        {
            randomValues[j] = distribution.invCDF(random.nextDouble());
        }

        return randomValues;
    }

    /**
     * The fixed seed makes the whole set reproducible. One generator is shared across
     * realizations, so each realization continues the stream: with recordLength 3, realization 2
     * uses draws 4 to 6. Changing recordLength therefore shifts every later realization.
     */
    public static List<double[]> generateRealizationsOfRandomValues(AbstractContDist distribution, int numRealizations, int recordLength)
    {
        long seed = 12345L;
        List<double[]> randomValues = new ArrayList<>();
        Random random = new Random(seed);

        for (int i = 0; i < numRealizations; i++)
        {
            double[] values = new double[recordLength];
            for (int j = 0; j < recordLength; j++)
            {
                values[j] = distribution.invCDF(random.nextDouble());
            }
            randomValues.add(values);
        }
        return randomValues;
    }

}
