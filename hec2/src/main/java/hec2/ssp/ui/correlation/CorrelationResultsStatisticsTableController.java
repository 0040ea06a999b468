package hec2.ssp.ui.correlation;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;
import com.rma.model.Project;

import hec.data.ParamDouble;

import hec2.gfa.model.Correlation.SummaryStatistics;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.SummaryStatisticsAnalysis;

import java.util.Vector;

import javax.swing.SwingConstants;

import rma.swing.RmaJTable;

/**
 * Controls the table which shows the results of the aggregated location data
 * under a tab
 */
public class CorrelationResultsStatisticsTableController
{
	/**
	 * The gui component of the table
	 */
	private RmaJTable _statisticsTable;

	/**
	 * Constructs a new table controller
	 *
	 * @param eventsTable the gui component of the table
	 */
	public CorrelationResultsStatisticsTableController( RmaJTable eventsTable )
	{
		_statisticsTable = eventsTable;
		//double the row height and center the cell contents horizontally
		int rowHeight = _statisticsTable.getRowHeight();
		int padding = 5;
		// For example, a 16-pixel row becomes 16 * 2 + 5 = 37 pixels.
		_statisticsTable.setRowHeight( rowHeight*2 + padding );
		_statisticsTable.setHorizontalAlignment( SwingConstants.CENTER );
	}

	/**
	 * Fills the table with the input {@code analysis}
	 *
	 * @param analysis the statistics to be filled in the table
	 * @param dataLocationNames the data locations being correlated
	 * e.g. station 23456
	 * @param headerNames the custom row header name for each data location
	 */
	public void fillTable( SummaryStatisticsAnalysis analysis,
												 String[] dataLocationNames,
												 String[] headerNames )
	{
		//clear previous values out of table
		_statisticsTable.deleteCells();

		// headerNames must be at least as long as dataLocationNames, or indexing fails. An empty
		// array leaves the table empty.
		for( int i = 0; i < dataLocationNames.length; i++ )
		{
			String dataLocationName = dataLocationNames[i];
			String rowHeaderName = headerNames[i];
			Vector row = new Vector();
			row.add( rowHeaderName );
			//-1 is used as the unspecified parameter code
			int precision = ResultsDisplay.getInstance().getPrecisionForParam( -1 );
			SummaryStatistics summaryStatistic = analysis.getSummaryStatistics( dataLocationName );
			// Locations without statistics get "N/A" in all three columns, so every row has four
			// cells.
			if( summaryStatistic != null )
			{
				// Each value is built with the unspecified parameter code and the current unit
				// system. getUnits is looked up again for each value.
				ParamDouble mean = new ParamDouble( summaryStatistic.getMean(),
																						-1, getUnits(),
																						precision );
				row.add( mean );
				ParamDouble stddev = new ParamDouble( summaryStatistic.getStDev(),
																							-1, getUnits
																							(),
																							precision );
				row.add( stddev );
				ParamDouble skew = new ParamDouble( summaryStatistic.getSkew(),
																						-1, getUnits
																						(),
																						precision );
				row.add( skew );
			}
			else
			{
				row.add( "N/A" );
				row.add( "N/A" );
				row.add( "N/A" );
			}
			_statisticsTable.appendRow( row );
		}

		// Revalidate and repaint after all rows are appended, so the new rows and heights are laid
		// out and drawn.
		_statisticsTable.revalidate();
		_statisticsTable.repaint();
	}

	/**
	 * @return the current Browser's unit system, or 1 if there is no current project
	 */
	private int getUnits()
	{
		// 1 is the fallback when there is no browser frame or no current project.
		int units = 1;
		BrowserFrame frame = Browser.getBrowserFrame();
		if( frame != null )
		{
			Project project = frame.getCurrentProject();
			if( project != null )
			{
				units = project.getUnitSystem();
			}
		}

		return units;
	}
}
