package hec2.gfa.model;

import hec.io.PairedDataContainer;

import hec2.ssp.model.Data;

import java.util.Collections;
import java.util.stream.DoubleStream;

import rma.stats.PlottingPositions;

/**
 * Instantiate, passing a PlottingPositions object that represents the chosen methodology of
 * calculating plot positions.
 *
 */
public class PlotPositionCalculator implements IPlotPositionCalculator
{
    private final PlottingPositions _plottingPositions;
    private PlottingPositionType _type;

    /**
     * Creates a calculator for the chosen plot position calculation strategy.
     * The plotting position type used for labels is derived from the standard plotting position
     * of the passed PlottingPositions.
     * @param plottingPositions - the PlottingPositions used to compute the plot positions
     */
    public PlotPositionCalculator(PlottingPositions plottingPositions)
    {
        _plottingPositions = plottingPositions;
        // The type follows the library's standard plotting position; if no constant maps to it,
        // the label falls back to OTHER.
        _type = PlottingPositionType.getPlottingPositionType(plottingPositions.getStandardPlottingPosition());
    }
    /**
     * Creates a calculator for the chosen plot position calculation strategy.
     * @param plottingPositions - the PlottingPositions used to compute the plot positions
     * @param type - the PlottingPositionType used for the curve label
     */
    public PlotPositionCalculator(PlottingPositions plottingPositions, PlottingPositionType type)
    {
        _plottingPositions = plottingPositions;
        _type = type;
    }

    @Override
    public PairedDataContainer calculate(Data data, boolean isUseLog)
    {
        PairedDataContainer pdc = null;
        // A null Data gives a null container, not an empty one.
        if (data != null)
        {
            int numberOfEvents = data.getValues().length;
            // Ranks passed to the library start at 1, so the first event is computed as rank 1 of
            // numberOfEvents.
            double[] plotPositions = computePlotPositions(numberOfEvents, _plottingPositions);
            pdc = buildPairedDataContainer(data, plotPositions, isUseLog);
        }
        return pdc;
    }

    private double[] computePlotPositions(int numberOfEvents, PlottingPositions plottingPositions)
    {
        double[] retval = new double[numberOfEvents];
        for (int i = 0; i < numberOfEvents; ++i)
        {
            retval[i] = plottingPositions.computePlottingPosition(i + 1, numberOfEvents);
        }
        return retval;
    }

    /**
     * Purpose:     To calculate plotting points.
     * Parameters:	numberEvents	- Number of events.
     *				periodOfRecord	- Period of record.
     *				constantA		- 'A' parameter.
     *				constantB		- 'B' parameter.
     * Returns:		The plotting positions; positions at or above 1.0 are set to -Float.MAX_VALUE.
     */
    double[] computePlotPositions(int numberEvents, int periodOfRecord, double constantA, double constantB)
    {
        // The divisor is N - A - B + 1. For example, A = 0, B = 0 and a 9-year record give 10, so
        // rank 1 yields 0.1 and rank 9 yields 0.9.
        double divisor = periodOfRecord - constantA - constantB + 1.0;

        double[] plotPositions = new double[numberEvents];

        for (int index = 0; index < numberEvents; index++)
        {
            int rank = index + 1;

            double plotPosition = (rank - constantA) / divisor;

            // A position of 1.0 or more is replaced by -Float.MAX_VALUE, so callers must treat
            // that value as a marker rather than a frequency.
            if (plotPosition >= 1.0)
            {
                plotPosition = -Float.MAX_VALUE;
            }

            plotPositions[index] = plotPosition;
        }

        return plotPositions;
    }

    private PairedDataContainer buildPairedDataContainer(Data data, double[] plottingPositions,
                                                         boolean isUseLog)
    {
        PairedDataContainer pdc = new PairedDataContainer();
        pdc.xunits = "Percent";
        pdc.xparameter = "Frequency";
        pdc.xtype = "PROB";
        pdc.yparameter = data.getYParameter();
        pdc.yunits = data.getYUnits();
        if (isUseLog)
        {
            pdc.ytype = "LOG";
        }
        else
        {
            pdc.ytype ="UNT";
        }
        double[] values = data.getValues();
        final int eventCount = values.length;
        final int numberCurves = 1;

        // Positions are scaled to percent to match xunits and sorted in ascending order.
        double[] sortedPlottingPositions = DoubleStream.of(plottingPositions)
                .map(val -> val * 100.0)
                .boxed()
                .sorted()
                .mapToDouble(Double::doubleValue)
                .toArray();
        // Values are sorted in descending order. The smallest frequency is then paired with the
        // largest value, and pairing follows sort order, not input order.
        double[] sortedValues = DoubleStream.of(values)
                .boxed()
                .sorted(Collections.reverseOrder())
                .mapToDouble(Double::doubleValue)
                .toArray();
        pdc.xOrdinates = sortedPlottingPositions;
        double[][] yOrdinates = new double[][]{ sortedValues };
        pdc.yOrdinates = yOrdinates;
        // An empty value array gives zero ordinates and empty arrays.
        pdc.numberOrdinates = eventCount;
        pdc.numberCurves = numberCurves;
        pdc.labels = new String[numberCurves];
        // A type with no case below throws, and a null _type throws NullPointerException in the
        // switch.
        switch (_type)
        {
            case HAZEN:
                pdc.labels[0] = "Observed Events (Hazen plotting positions)";
                break;
            case HIRSCH_STEDINGER:
                pdc.labels[0] = "Observed Events (Hirsch-Stedinger plotting positions)";
                break;
            case MEDIAN:
                pdc.labels[0] = "Observed Events (Median plotting positions)";
                break;
            case OTHER:
                pdc.labels[0] = "Observed Events (Other plotting positions)";
                break;
            case WEIBULL:
                pdc.labels[0] = "Observed Events (Weibull plotting positions)";
                break;
            default:
                throw new IllegalArgumentException("Unknown plotting posiotion type: " + _type);
        }
        pdc.labelsUsed = true;

        return pdc;
    }
}
