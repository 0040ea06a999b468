/*
 * Supplies a read-only table of per-duration sample statistics: column 0 holds localized row
 * labels and each later column c shows the statistics of the (c-1)th duration data set. The
 * constructor fixes the row layout once. There are fourteen statistics rows, and when any data set
 * has a user-statistics frequency curve there is also a header row at index 14 followed by four
 * adjusted-statistics rows; the constructor shades that header row in the given table. getValueAt
 * maps each row to a SampleStatistics, DurationDataSet or FrequencyCurve getter. It writes the
 * number into one shared ParamDouble with the display precision and returns a clone of it.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.io.PairedDataContainer;

import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.SkewType;
import hec2.gfa.model.sample.DurationDataSet;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.ssp.util.SSPI18n;

import java.util.List;

import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;

/**
 * Rows 0 to 13 follow the order of _statsRowHeaders and of switch cases 0 to 13 in getValueAt, so
 * adding or moving a statistic means changing both in the same order.
 */
public class VolDurationStatsTableModel extends AbstractRmaTableModel
{
    // row headers for the sample statistics rows
    private static String[] _statsRowHeaders = {SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.Mean").getText(),
                                                SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.StdDev").getText(),
                                                SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.StationSkew").getText(),
                                                SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.RegionalSkew").getText(),
                                                SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.WeightedSkew").getText(),
                                                SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.AdoptedSkew").getText(),
                                                SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.EMAEstimateOfMSE").getText(),
                                                SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.GrubbsBeckCriticalValue").getText(),
                                                SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.HistoricEvents").getText(),
                                                SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.LowOutliersAndZeroFlow").getText(),
                                                SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.NumMissingYears").getText(),
                                                SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.SystematicEvents").getText(),
                                                SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.HistoricPeriod").getText(),
                                                SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.EquivalentRecordLength").getText()
                                                 };
                                                 
    // row headers for the user statistics rows
 private static String[] _userStatsRowHeaders = { SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.AdjMean").getText(),
                                                        SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.AdjStdDev").getText(),
                                                        SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.AdjSkew").getText(),
                                                        SSPI18n.getI18n("VDA.Analytical.Table.RowHeader.AdjNumYear").getText()
                                                         };

//  0 = Mean log-transformed
//  1 = Standard Deviation
//  2 = skew
//  3 = Regional Skew
//  4 = Weighted Skew
//  5 = Adopted skew
//  6 = Estimated MSE of Station Skew
//  7 = Grubbs-Beck Low Outlier
//  8 = Number of Historical Events
//  9 = Number of Low Outliers and Zero Flows
// 10 = Number of Years Missing Some Data
// 11 = Number of Systematic Events
// 12 = Historic Period
// 13 = Equivalent Years of Record
	private String[] _statsHeader;
	private List<PairedDataContainer> _pdcList;
    /**
     * Column c (c of 1 or more) reads element c-1, so this list needs an entry for every data
     * column; the lookup sits outside the try blocks, so a short list throws to the caller.
     */
    private List<DurationDataSet> _durationDataSets;
	/**
	 * Set to 14 when no data set has a user-statistics curve, and to 19 (14 plus a header row plus
	 * 4) when one does.
	 */
	private int _rowCnt;
	private PairedDataContainer _firstPdc;
    // stats header row index
    private int _headerRow;
    // user stats row index
    private int _headerRow2 = -1;
	/**
	 * Recomputed on every getValueAt call, so its value only holds for the cell being read.
	 */
	private int _precision;
	private boolean _hasUserStats;
	/**
	 * Indexed by column index on the user-statistics header row, so it needs one entry per column.
	 */
	private String[] _userStatsHeader;
	/**
	 * One instance is reused for every numeric cell; its unit system comes from the current
	 * project when the model is built.
	 */
	private ParamDouble _paramDouble;
    private Parameter _param;
    private ResultsDisplay _resultsDisplay = ResultsDisplay.getInstance();
    
    
    
    /**
     * Builds the row layout from the data sets; the table passed in has its row colours cleared,
     * and the user-statistics header row gets the background of the table's parent.
     */
    public VolDurationStatsTableModel( String[] headers, String[] statsHeaders, String[] userStatsHeaders,
        				  List<PairedDataContainer> pdcList, List<DurationDataSet> durationDataList,
                          RmaJTable table)
	{
		m_columnNames = headers;
		_statsHeader = statsHeaders;
		_userStatsHeader = userStatsHeaders;
		_pdcList = pdcList;
        _durationDataSets = durationDataList;

		PairedDataContainer pdc = null;
		_paramDouble = new ParamDouble();
		_paramDouble.setUnitSystem(Browser.getBrowserFrame().getCurrentProject().getUnitSystem());

		// Keeps the first paired data container that has x ordinates as _firstPdc; the row count
		// set inside this loop is discarded just below.
		for (int i = 0; i < pdcList.size(); i++)
		{
			pdc = pdcList.get(i);
			if (pdc != null && pdc.xOrdinates != null)
			{
				_rowCnt = pdc.xOrdinates.length;
				_firstPdc = pdc;
				break;
			}
		}

		// The row count is rebuilt from the statistics rows alone, so the number of ordinates does
		// not affect the table height.
		_rowCnt = 0;

        int additionalRows = (_statsRowHeaders.length);

        // One data set with a user-statistics curve is enough to add the user block to every
        // column; the loop stops at the first such set.
        for (int i=0; i < durationDataList.size(); i++)
        {
            DurationDataSet dd = durationDataList.get(i);
            if (dd.getUserStatsFrequencyCurve() != null)
            {
                _hasUserStats = true;
                // With _headerRow at 0, the user header lands at row 14, directly after the
                // fourteen statistics rows.
                _headerRow2 = _headerRow + _statsRowHeaders.length;
                additionalRows += 5;    // header row, plus four more
                break;
            }
        }

		// Example: with no user curves this gives 0 + 14 = 14 rows; with at least one it gives 0 +
		// 19 = 19.
		_rowCnt = _headerRow  + additionalRows;

        // Clearing first means that, without user statistics, no row keeps a background colour
        // that was set earlier.
        table.clearColors();
        if (_headerRow2 > -1)
        {
            table.setRowBackground(_headerRow2, table.getParent().getBackground());
        }
	}


	/**
	 *	Returns the number of rows in the model. A
	 *	<B>JTable</B> uses this method to determine how many rows it
	 *	should display.  This method should be quick, as it
	 *	is called frequently during rendering.
	 *
	 *	@return The number of rows in the model
	 *	@see #getColumnCount
	 */
	@Override
	public int getRowCount()
	{
		return _rowCnt;
	}

	/**
	 *	Returns true if the cell at <B>rowIndex</B> and
	 *	<B>columnIndex</B>
	 *	is editable.  Otherwise, <B>setValueAt</B>
	 *	on the cell will not change the value of that cell.
	 *
	 *	@param	rowIndex	the row whose value to be queried
	 *	@param	columnIndex	the column whose value to be queried
	 *	@return	true if the cell is editable
	 *	@see #setValueAt
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}


	/**
	 *	Returns the value for the cell at <B>columnIndex</B> and
	 *	<B>rowIndex</B>.
	 *
	 *	@param	rowIndex	the row whose value is to be queried
	 *	@param	colIndex 	the column whose value is to be queried
	 *	@return	the value Object at the specified cell
	 */
	@Override
	public Object getValueAt(int rowIndex, int colIndex)
	{
		if (rowIndex < 0 || colIndex < 0)
		{
			return null;
		}

		_precision = 1;

		// Column 0 is the label column; because _headerRow is 0, every non-negative row in that
		// column takes this branch.
		if (colIndex == 0 && rowIndex >= _headerRow)
		{

            if(rowIndex == _headerRow2)
            {
                // The label column shows entry 0 of _userStatsHeader on the user header row.
                return _userStatsHeader[colIndex];
            }

            if (rowIndex < _statsRowHeaders.length)
            {
                return _statsRowHeaders[rowIndex];
            }
            
            // Rows after the user header map into _userStatsRowHeaders: row 15 gives 0 (adjusted
            // mean) and row 18 gives 3 (adjusted number of years).
            int newRow = rowIndex - _statsRowHeaders.length - 1;

            if (newRow < 0)
            {
                newRow = 0;
            }

            return _userStatsRowHeaders[newRow];
		}

        // In data columns, the user header row shows that column's own entry of _userStatsHeader
        // instead of a value.
        if (rowIndex == _headerRow2)
        {
            return _userStatsHeader[colIndex];
        }

        // Column c shows data set c-1; for example, column 1 reads the first data set.
        DurationDataSet dds = _durationDataSets.get(colIndex -1);
        SampleStatistics ss = dds.getSampleStatistics();
        // Precision is requested for parameter id -1, not for a parameter of the data; a returned
        // -1 falls back to 1.
        _precision = _resultsDisplay.getPrecisionForParam(-1);

        if (_precision == -1)
        {
            _precision = 1;
        }
        
        // Any exception from the statistics getters, including one from a null SampleStatistics,
        // turns into a null cell instead of reaching the table.
        try {
        
            switch (rowIndex)
            {

                case 0 :    // 0 = Mean log-transformed
                {
                    _paramDouble.setValue(ss.getMean());
                    _paramDouble.setPrecision(_precision);
                    // A clone is returned because the next call overwrites _paramDouble.
                    return _paramDouble.clone();

                }
                case 1 :    // 1 = Standard Deviation
                {
                    _paramDouble.setValue(ss.getStandardDeviation());
                    _paramDouble.setPrecision(_precision);
                    return _paramDouble.clone();

                }
                case 2 :    // 2 = Station Skew
                {
                    _paramDouble.setValue(ss.getStationSkew());
                    _paramDouble.setPrecision(_precision);
                    return _paramDouble.clone();

                }
                case 3 :    // 3 = Regional Skew
                {
                    // Regional skew does not apply when the skew type is station only, so
                    // NEGATIVE_INFINITY is stored in its place; case 4 does the same for weighted
                    // skew.
                    if (SkewType.STATION == ss.getSkewType())
                    {
                        _paramDouble.setValue(Double.NEGATIVE_INFINITY);
                    }
                    else
                    {
                        _paramDouble.setValue(ss.getRegionalSkew());
                    }
                    _paramDouble.setPrecision(_precision);
                    return _paramDouble.clone();
                }
                case 4 :    // 4 = Weighted Skew
                {
                    if (SkewType.STATION == ss.getSkewType())
                    {
                        _paramDouble.setValue(Double.NEGATIVE_INFINITY);
                    }
                    else
                    {
                        _paramDouble.setValue(ss.getWeightedSkew());
                    }
                    _paramDouble.setPrecision(_precision);
                    return _paramDouble.clone();
                }


                case 5 :    // 5 = Adopted Skew
                {
                    _paramDouble.setValue(ss.getAdoptedSkew());
                    _paramDouble.setPrecision(_precision);
                    return _paramDouble.clone();
                }

                case 6 :    // 6 = Estimated MSE of Station Skew
                {
                    // A NaN EMA estimate is replaced by NEGATIVE_INFINITY; case 7 treats a NaN
                    // Grubbs-Beck critical value the same way.
                    if (!Double.isNaN(ss.getEmaEstimateMSE()))
                    {
                        _paramDouble.setValue(ss.getEmaEstimateMSE());
                    }
                    else
                    {
                        _paramDouble.setValue(Double.NEGATIVE_INFINITY);
                    }

                    _paramDouble.setPrecision(_precision);
                    return _paramDouble.clone();
                }

                case 7 :    // 7 = Grubbs-Beck Low Outlier
                {
                    if (!Double.isNaN(ss.getGBCriticalValue()))
                    {
                        _paramDouble.setValue(ss.getGBCriticalValue());
                    }
                    else
                    {
                        _paramDouble.setValue(Double.NEGATIVE_INFINITY);
                    }

                    _paramDouble.setPrecision(_precision);
                    return _paramDouble.clone();
                }

                case 8 :    // 8 = Number of Historical Events
                {
                    int value = ss.getNumberHistoricEvents();

                    // A negative count is stored as NEGATIVE_INFINITY; cases 9, 10 and 11 apply
                    // the same rule to their counts.
                    if (value >= 0)
                    {
                        _paramDouble.setValue(value);
                    }
                    else
                    {
                        _paramDouble.setValue(Double.NEGATIVE_INFINITY);
                    }

                    _paramDouble.setPrecision(_precision);
                    return _paramDouble.clone();
                }

                case 9 :    // 9 = Number of Low Outliers and Zero Flows
                {
                    // Low outliers and zero flows share one row; for example, 2 low outliers and 1
                    // zero flow give 3.
                    int value = ss.getNumberLowOutliers() + ss.getNumberZero();

                    if (value >= 0)
                    {
                        _paramDouble.setValue(value);
                    }
                    else
                    {
                        _paramDouble.setValue(Double.NEGATIVE_INFINITY);
                    }

                    _paramDouble.setPrecision(_precision);
                    return _paramDouble.clone();
                }
                case 10 :    // 10 = Number of Years Missing Some Data
                {
                    // This count comes from the duration data set itself, not from its
                    // SampleStatistics.
                    int value = dds.getNumberYearsMissingSomeData();

                    if (value >= 0)
                    {
                        _paramDouble.setValue(value);
                    }
                    else
                    {
                        _paramDouble.setValue(Double.NEGATIVE_INFINITY);
                    }

                    _paramDouble.setPrecision(_precision);
                    return _paramDouble.clone();
                }

                case 11:    // Number of Systematic Events
                {
                    int value = ss.getNumberSystematicEvents();

                    if (value >= 0)
                    {
                        _paramDouble.setValue(value);
                    }
                    else
                    {
                        _paramDouble.setValue(Double.NEGATIVE_INFINITY);
                    }

                    _paramDouble.setPrecision(_precision);
                    return _paramDouble.clone();
                }

                case 12:    // Historic Period
                {
                    // A historic period of -1 is stored as NEGATIVE_INFINITY; any other value is
                    // shown as is.
                    if (ss.getHistoricPeriod() != -1)
                    {
                        _paramDouble.setValue(ss.getHistoricPeriod());
                    }
                    else
                    {
                        _paramDouble.setValue(Double.NEGATIVE_INFINITY);
                    }

                    _paramDouble.setPrecision(_precision);
                    return _paramDouble.clone();
                }

                case 13:    // Equivalent Years of Record
                {
                    _paramDouble.setValue(ss.getMargoEquivRecordLength());
                    _paramDouble.setPrecision(_precision);
                    Object o =  _paramDouble.clone();
                    return o;
                }
            }
        }
        catch (Exception ex)
        {
            return null;
        }
        
        // Reached for rows 14 and above outside the label column, since cases 0 to 13 return; row
        // 15 gives newRow 0 and row 18 gives 3.
        int newRow = rowIndex - _statsRowHeaders.length - 1;

        FrequencyCurve ufc = dds.getUserStatsFrequencyCurve();

        // A data set without its own user curve leaves its user rows blank, even when other
        // columns have one.
        if (ufc == null)
        {
            return null;
        }
        
        try 
        {
            switch (newRow)
            {
                case 0 :    // 0 = User Adopted Mean log-transformed
                {
                    _paramDouble.setValue(ufc.getMean());
                    _paramDouble.setPrecision(_precision);
                    return _paramDouble.clone();
                }
                case 1 :    // 1 = User Adopted Standard Deviation
                {
                    _paramDouble.setValue(ufc.getStandardDeviation());
                    _paramDouble.setPrecision(_precision);
                    return _paramDouble.clone();
                }
                case 2 :    // 2 = User Adopted Skew
                {
                    _paramDouble.setValue(ufc.getSkew());
                    _paramDouble.setPrecision(_precision);
                    return _paramDouble.clone();
                }
                case 3 :    // 3 = User Sample Size
                {
                    // The sample size is returned as a plain Integer, without the precision set on
                    // the other cells.
                    return Integer.valueOf(ufc.getNumberEvents());
                }
            }            
        }
        catch (Exception ex)
        {
            return null;
        }
		// Any row index not matched above, such as one past the last user row, yields null.
		return null;
	}
}
