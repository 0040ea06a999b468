/*
 * Turns correlation results into rows of an events table. Each update empties the table, then
 * appends one row for every cell that carries a paired-data container. A row shows the pair's
 * first two labels joined by "-", the year span of its x ordinates, and how many x ordinates there
 * are. The x ordinates are read as times and converted with HecTime so their years can be shown.
 */
package hec2.gfa.model;

import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;

import hec2.ssp.model.correlation.TableResultsController;
import hec2.ssp.ui.correlation.CellData;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.stream.Collectors;

import rma.swing.RmaJTable;

public class CorrelationTableToEventsTableController implements TableResultsController
{

    private final RmaJTable _eventsTable;

    public CorrelationTableToEventsTableController(RmaJTable eventsTable)
    {
        _eventsTable = eventsTable;
    }

    @Override
    public void update(List<CellData> cellData)
    {
        // Clearing first makes each update replace the table's contents instead of adding to them.
        _eventsTable.deleteCells();

        // Cells whose data pair is null are still collected here but are dropped by appendData, so
        // the table can end up with fewer rows than cellData has entries.
        List<PairedDataContainer> dataPairs = cellData.stream()
                .map(cell -> cell.getDataPair())
                .collect(Collectors.toList());

        for(PairedDataContainer dataPair : dataPairs)
        {
            appendData(dataPair);
        }

    }

    private void appendData(PairedDataContainer dataPair)
    {
        if(dataPair == null)
        {
            return;
        }

        addDataToEventsTable(dataPair);
    }

    private void addDataToEventsTable(PairedDataContainer data)
    {
        Vector row = new Vector();
        // The labels array needs at least two entries. Columns are added in a fixed order: label
        // pair, year range, count.
        row.add(data.labels[0] + "-" + data.labels[1]);
        final double[] xOrdinates = data.xOrdinates;
        String overlappingDateRange = extractOverlappingDateRange(xOrdinates);
        row.add(overlappingDateRange);
        String numberOfOverLappingValues = extractNumberOfOverLappingValues(xOrdinates);

        row.add(numberOfOverLappingValues);
        _eventsTable.appendRow(row);
    }

    private String extractOverlappingDateRange(double[] timesIn)
    {
        String overlappingDateRange;
        if(timesIn == null || timesIn.length == 0)
        {
            overlappingDateRange = "N/A";
        }
        else
        {
            // The clone is sorted so the container's own array is left in its order. After
            // sorting, the first and last entries are the earliest and latest times, and both are
            // truncated to int before conversion.
            double[] times = timesIn.clone();
            Arrays.sort(times);

            double begin = times[0];
            double end = times[times.length - 1];
            HecTime beginDate = new HecTime((int) begin, 1);
            HecTime endDate = new HecTime((int) end, 1);

            // Only the years of the two times are shown, joined by "-", so a span inside one year
            // shows the same year twice.
            overlappingDateRange = beginDate.year() + "-" + endDate.year();
        }
        return overlappingDateRange;
    }

    private String extractNumberOfOverLappingValues(double[] times)
    {
        String numberOfOverLappingValues;
        // Only a null array gives "N/A" here. An empty array gives "0", while the date-range
        // column shows "N/A" for it.
        if(times == null)
        {
            numberOfOverLappingValues = "N/A";
        }
        else
        {
            numberOfOverLappingValues = Integer.toString(times.length);
        }
        return numberOfOverLappingValues;
    }
}
