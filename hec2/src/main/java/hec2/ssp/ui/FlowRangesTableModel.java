/*
 * Builds and edits a Swing table of one row per year, each with a year, a peak, a low and a high
 * bound, and a data type. Rows come from three sources: the annual maximum of each analysis year
 * in a time series, with gap years filled by system-added rows; historic events placed in front of
 * the data rows; and a DataValues object that is merged in by year, or built from the rows on
 * export. What a cell shows, and whether it can be edited, depends on the panel's date filter and
 * date range. For years the filter rejects, separate user-entered and override values are shown
 * and stored instead of the real peak and bounds. Edits set per-row user-set flags so that later
 * automatic updates leave those bounds alone, and every change fires a table event unless pasting
 * is on.
 */
package hec2.ssp.ui;

import com.rma.model.Project;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hec2.gfa.client.GFAUtils;
import hec2.gfa.model.EmaDataType;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.sample.Event;
import hec2.ssp.model.DataValues;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

public class FlowRangesTableModel extends AbstractRmaTableModel
{
	private TimeSeriesContainer _dataTsc;
	/**
	 * Row order is display order; year lookups scan this list linearly.
	 */
	private List<FlowRangeRow> _rows = new ArrayList<FlowRangeRow>();
	private HecTime _startTime = new HecTime();
	private HecTime _endTime = new HecTime();
	/**
	 * While true, setValueAt changes rows without firing table events, so the caller must refresh
	 * the table after a paste.
	 */
	private boolean _pasting;
	/**
	 * A value of -1 means no parameter has been set; getParameterID then falls back to flow, but
	 * getColumnParameter returns the -1 as it is.
	 */
	private int _paramID = -1;
	/**
	 * Rebuilt on each getValueAt call, so each returned cell value is a new object.
	 */
	private ParamDouble _lowPD;
	private ParamDouble _highPD;
	private ParamDouble _peakPD;
	/**
	 * Sentinel returned by getRowIndexForYear; it can never be a valid list index.
	 */
	private static final int ROW_NOT_FOUND = Integer.MIN_VALUE;
	/**
	 * Column indexes; the headers passed to the constructor must follow this order.
	 */
	private static final int YEAR = 0;
	private static final int PEAK = 1;
	private static final int LOW_VALUE = 2;
	private static final int HIGH_VALUE = 3;
	private static final int DATA_TYPE = 4;
	
	private PerceptionThresholdsPanel _perceptionThresholdsPanel;
	public FlowRangesTableModel(PerceptionThresholdsPanel perceptionThresholdsPanel,String[] headers)
	{
		super();
		_perceptionThresholdsPanel = perceptionThresholdsPanel;
		m_columnNames = headers;
	}
	public void setPasting(boolean pasting)
	{
		_pasting = pasting;
	}
	/**
	 * Only system-added rows holding a valid peak override are reset, and each reset fires an
	 * update for its PEAK cell alone.
	 */
	public void clearHistoricPeakOverrides()
	{
		int rowCnt = _rows.size();
		for (int r = 0; r < rowCnt; r++)
		{
			FlowRangeRow dr = _rows.get(r);
			if (RMAConst.isValidValue(dr.peakOverride) && dr.systemAdded)
			{
				_rows.get(r).peakOverride = Double.NEGATIVE_INFINITY;
				fireTableCellUpdated(r, PEAK);
			}
		}
	}

	public void clearAll()
	{
		_rows.clear();
		this.fireTableDataChanged();
	}

	/**
	 * Low and high are read through getValueAt, so the exported bound is the displayed one: a
	 * fallback peak or an override, not always the stored field. Infinite bounds are exported as
	 * positive infinity, and the method returns null when the table has no rows.
	 */
	public DataValues getDataValues()
	{
		DataValues dv = new DataValues();

		int rowCnt = getRowCount();
		for (int r = 0; r < rowCnt; r++)
		{
			FlowRangeRow row = _rows.get(r);
			dv.setPeak(row.year, row.peak);
			Object d = getValueAt(r, LOW_VALUE);
			if(row.isLowerInf)
			{
				dv.addLowValue(row.year, Double.POSITIVE_INFINITY,row.userSetLowValue);	
			}
			else
			{
				dv.addLowValue(row.year, RMAIO.parseDouble(d),row.userSetLowValue);
			}
			d = getValueAt(r, HIGH_VALUE);
			if(row.isUpperInf)
			{
				dv.addHighValue(row.year, Double.POSITIVE_INFINITY,row.userSetHighValue);
			}
			else
			{
				dv.addHighValue(row.year, RMAIO.parseDouble(d),row.userSetHighValue);
			}
			dv.setDataType(row.year, row.dataType);
			dv.setSystemAdded(row.year, row.systemAdded);
		}
		if (dv.size() == 0)
		{
			return null;
		}
		return dv;
	}

	/**
	 * Replace the non-data rows of the table with the historic events.
	 * @param historicEvents
	 */
	public void setHistoricEvents(List<Event> historicEvents)
	{
		// Drop every row that did not come from the time series, so earlier historic rows are not
		// duplicated.
		Iterator<FlowRangeRow> iter = _rows.iterator();
		while (iter.hasNext())
		{
			FlowRangeRow row = iter.next();
			if (row.fromData)
			{
				continue;
			}
			iter.remove();
		}

		if (historicEvents == null)
		{
			this.fireTableDataChanged();
			return;
		}

		// Walking backward while inserting at index 0 keeps the events' order: events for 1950 and
		// 1960 give 1960 first, then 1950 in front of it, so 1950, 1960, then the data rows.
		for (int i = historicEvents.size() - 1; i >= 0; i--)
		{
			Event e = historicEvents.get(i);
			FlowRangeRow row = new FlowRangeRow(e.getTime().year(), e.getValue(),false);
			_rows.add(0, row);
		}
		this.fireTableDataChanged();
	}

	/**
	 * Merges by year: existing rows are updated and unknown years are appended. A missing or
	 * positive-infinite bound sets the infinite flag, while an undefined bound keeps the row's
	 * previous value. A null argument returns without firing an event.
	 */
	public void setDataValues(DataValues dv)
	{
		if(dv == null)
		{
			return;
		}
		Iterator<Integer> years = dv.getYears();
		while (years.hasNext())
		{
			int year = years.next();
			FlowRangeRow dr = getFlowRangeRowForYear(year);
			if (dr == null)//user may have added different year to table than data.
			{
				dr = new FlowRangeRow(year, Double.NEGATIVE_INFINITY,false);
				_rows.add(dr);
			}
			double low = dv.getLowValue(year);
			if(RMAConst.isMissingValue(low) || low == Double.POSITIVE_INFINITY)
			{
				dr.isLowerInf = true;
			}
			else
			{
				dr.isLowerInf = false;
				if(!RMAConst.isUndefinedValue(low))
				{
					dr.lowValue = low;
				}
			}			
			double high = dv.getHighValue(year);
			
			if(RMAConst.isMissingValue(high) || high == Double.POSITIVE_INFINITY)
			{
				dr.isUpperInf = true;
			}
			else
			{
				dr.isUpperInf = false;
				if(!RMAConst.isUndefinedValue(high))
				{
					dr.highValue = high;
				}
			}					
			dr.peak = dv.getPeakValue(year);
			dr.dataType = dv.getDataType(year);
			
			// A row with no peak can only be censored.
			if (RMAConst.isUndefinedValue(dr.peak))
			{
				dr.dataType = EmaDataType.CENS;
			}
			// The check reads the incoming type: a censored year that still carries a peak has its
			// peak and both bounds cleared to negative infinity.
			if (dv.getDataType(year) == EmaDataType.CENS && !RMAConst.isUndefinedValue(dr.peak))
			{
				dr.lowValue = Double.NEGATIVE_INFINITY;
				dr.peak = Double.NEGATIVE_INFINITY;
				dr.highValue = Double.NEGATIVE_INFINITY;
			}
			dr.userSetLowValue = dv.isUserSetLowValue(year);
			dr.userSetHighValue = dv.isUserSetHighValue(year);
			dr.systemAdded = dv.isSystemAdded(year);
		}
		fireTableDataChanged();
	}
	/**
	 * A missing low marks the bound as infinite; an undefined low clears the flag but keeps the
	 * stored value.
	 */
	private void setLowValueForFlowRange(FlowRangeRow row, double low)
	{
		if(RMAConst.isMissingValue(low))
		{
			row.isLowerInf = true;
		}
		else
		{
			row.isLowerInf = false;
			if(!RMAConst.isUndefinedValue(low))
			{
				row.lowValue = low;
			}
		}
	}
	private boolean isValidIndex(int index)
	{
		return (index >= 0) && (index < _rows.size());
	}
	private boolean isValidRowIndex(int rowIndex)
	{
		return (0 <= rowIndex) && (rowIndex < getRowCount());
	}
	private boolean isValidColumnIndex(int colIndex)
	{
		return (0 <= colIndex) && (colIndex < getColumnCount());
	}
	private boolean isRowExistForYear(int year)
	{
		return getRowIndexForYear(year) != ROW_NOT_FOUND;
	}
	/**
	 * Checks every row without stopping early, so when a year appears twice the last matching
	 * index is returned.
	 */
	private int getRowIndexForYear(int year)
	{
		int rowCnt = _rows.size();
		int rowIndex = ROW_NOT_FOUND;
		for (int row = 0; row < rowCnt; row++)
		{
			FlowRangeRow dr = _rows.get(row);
			if (dr != null && year == dr.year)
			{
				rowIndex = row;
			}
		}
		return rowIndex;
	}
	public void setExtractedTimeSeriesContainer()
	{
	}
	/**
	 * Clears all rows, historic ones too, then rebuilds one row per analysis year from the series.
	 * For example, values dated 2000, 2000 and 2003 give a 2000 row with the larger of the first
	 * two values, system-added rows for 2001 and 2002, and a 2003 row added on the last sample. An
	 * empty series leaves the table empty.
	 */
	public void setDataTimeSeriesContainer(TimeSeriesContainer tsc)
	{
		this.clearAll();
		_dataTsc = tsc;
		if (_dataTsc == null)
		{
			removeFromDataRows();
			return;
		}

		int prevYear = Integer.MIN_VALUE;
		HecTime time = new HecTime();
		double maxValue = Double.NEGATIVE_INFINITY;
		int num = _dataTsc.numberValues;
		for (int i = 0; i < num; i++)
		{
			time.set(_dataTsc.getHecTime(i));
			int year = time.year();
			// Shifts the calendar year by the offset that the panel's water-year demarcation date
			// gives, so samples are grouped by analysis year.
			int yearMod = GFAUtils.determineAnalysisYear(_perceptionThresholdsPanel.getWaterYearDemarcationDate(), time);
			year = year + yearMod;
			if (prevYear == Integer.MIN_VALUE)
			{
				prevYear = year;
			}

			// Same year: keep a running maximum. A new year: close out the previous year's row and
			// start the maximum from this sample.
			if (year == prevYear)
			{
				if (_dataTsc.values[i] > maxValue)
				{
					maxValue = _dataTsc.values[i];
				}
			}
			else
			{
				FlowRangeRow row = new FlowRangeRow(prevYear, maxValue,true);
				_rows.add(row);

				maxValue = _dataTsc.values[i];
			}

			// fill in the years missing between data years
			while (prevYear != Integer.MIN_VALUE && year != prevYear + 1 && year != prevYear)
			{
				prevYear++;
				FlowRangeRow row = new FlowRangeRow(prevYear, Double.NEGATIVE_INFINITY,true);
				row.systemAdded = true;
				_rows.add(row);
			}
			// The last year is only closed out here, because no following sample triggers the
			// year-change branch.
			if (i == num - 1)
			{
				FlowRangeRow row = new FlowRangeRow(year, maxValue,true);
				_rows.add(row);
			}
			prevYear = year;
		}
		
		setCensoredDataTypesForEmptyPeaks();
		this.fireTableDataChanged();
	}
	/**
	 * Run after rebuilding so gap years start censored.
	 */
	private void setCensoredDataTypesForEmptyPeaks()
	{
		for(FlowRangeRow row:_rows)
		{
			if(RMAConst.isUndefinedValue(row.peak))
			{
				row.dataType = EmaDataType.CENS;
			}
		}
		
	}
	@Override
	public int getRowCount()
	{
		return _rows.size();
	}
	/**
	 * Iterates backward so removing by index does not shift rows still to be visited. The single
	 * delete event spans from the lowest to the highest removed index.
	 */
	public void removeFromDataRows()
	{
		int firstRow = Integer.MAX_VALUE;
		int lastRow = -1;
		final int rowCnt = this.getRowCount();
		for (int r = rowCnt - 1; r >= 0; r--)
		{
			FlowRangeRow dr = _rows.get(r);
			if (dr.fromData)
			{
				_rows.remove(r);
				if (lastRow == -1)
				{
					lastRow = r;
				}
				firstRow = Math.min(firstRow, r);
			}
		}
		if (lastRow > -1)
		{
			this.fireTableRowsDeleted(firstRow, lastRow);
		}
	}
	/**
	 * Returns null for any cell while the panel has no date filter. Bound cells show an empty
	 * string outside the panel's date range and "inf" for infinite bounds. Otherwise they show a
	 * ParamDouble in the project's unit system, with the precision that ResultsDisplay gives for
	 * the parameter.
	 */
	@Override
	public Object getValueAt(int row, int col)
	{
		if (row < 0 || row >= _rows.size())
		{
			return null;
		}
		if (col < 0 || col >= m_columnNames.length)
		{
			return null;
		}
		FlowRangeRow rowData = _rows.get(row);
		if(rowData != null && _perceptionThresholdsPanel.getDateFilter() != null )
		{
			_lowPD =  new ParamDouble(0.0,this.getParameterID(),Project.getCurrentProject().getUnitSystem());
			_highPD =  new ParamDouble(0.0,this.getParameterID(),Project.getCurrentProject().getUnitSystem());
			_peakPD =  new ParamDouble(0.0,this.getParameterID(),Project.getCurrentProject().getUnitSystem());
			
			ResultsDisplay rd = ResultsDisplay.getInstance();
			int precision = rd.getPrecisionForParam(_peakPD.getParameterId());
			_peakPD.setPrecision(precision);
			_highPD.setPrecision(precision);
			_lowPD.setPrecision(precision);
			
			switch (col)
			{
				case YEAR:
					return rowData.year;
				case PEAK:
					// For years the filter rejects, the separately entered peak is shown instead
					// of the real one.
					if (!_perceptionThresholdsPanel.getDateFilter().filter(rowData.year))
					{
						_peakPD.setValue(rowData.peakUserEntered);
						_peakPD.setPrecision(precision);
						return _peakPD;
					}

					if (RMAConst.isUndefinedValue(rowData.peak))
					{
						return null;
					}

					_peakPD.setValue(rowData.peak);
					_peakPD.setPrecision(precision);
					return _peakPD;
				case LOW_VALUE:
					if (!_perceptionThresholdsPanel.isInDateRange(rowData))
					{
						return "";
					}

					if (!_perceptionThresholdsPanel.getDateFilter().filter(rowData.year))
					{
						_lowPD.setValue(rowData.lowValueOverride);
						_lowPD.setPrecision(precision);
						return _lowPD;
					}

					if(rowData.isLowerInf)
					{
						return "inf";
					}
					
					// An undefined bound that the user never set falls back to the peak; one the
					// user did set falls through and shows the undefined value as is.
					if (RMAConst.isUndefinedValue(rowData.lowValue))
					{
						if (!rowData.userSetLowValue)
						{
							_lowPD.setValue(rowData.peak);
							_lowPD.setPrecision(precision);
							return _lowPD;
						}
					}

					_lowPD.setValue(rowData.lowValue);
					_lowPD.setPrecision(precision);
					return _lowPD;
				case HIGH_VALUE:
					if (!_perceptionThresholdsPanel.isInDateRange(rowData))
					{
						return "";
					}

					if (!_perceptionThresholdsPanel.getDateFilter().filter(rowData.year))
					{
						_highPD.setValue(rowData.highValueOverride);
						_highPD.setPrecision(precision);
						return _highPD;						
					}

					if(rowData.isUpperInf)
					{
						return "inf";
					}
					
					if (RMAConst.isUndefinedValue(rowData.highValue))
					{
						if (!rowData.userSetHighValue)
						{
							_highPD.setValue(rowData.peak);
							_highPD.setPrecision(precision);
							return _highPD;
						}
					}
					_highPD.setValue(rowData.highValue);
					_highPD.setPrecision(precision);
					return _highPD;
				case DATA_TYPE:
					// Reading this cell also forces the stored type to censored when the peak is
					// undefined.
					if (RMAConst.isUndefinedValue(rowData.peak))
					{
						rowData.dataType = EmaDataType.CENS;
					}
					return rowData.dataType;
				default:
					return null;
			}
		}
		else
		{
			return null;
		}
	}
	/**
	 * Scans threshold rows from last to second, skipping row 0, and uses the first row whose year
	 * span covers this row. Example: a high threshold that is undefined with a low of 500 returns
	 * 500. Some combinations return negative infinity or the fixed value -901.0. With no covering
	 * row, the row's own high value is returned.
	 */
	protected double getHighValueFromThresholdsTable(FlowRangeRow rowData)
	{
		int rowCnt = _perceptionThresholdsPanel.getThresholdsTable().getRowCount();
		if (rowCnt > 1)
		{
			for (int i = rowCnt - 1; i > 0; i--)
			{
				ThresholdRow tr = _perceptionThresholdsPanel.getThresholdsTableModel().get(i);
				if (tr.startYear <= rowData.year && rowData.year <= tr.endYear)
				{
					if (RMAConst.isUndefinedValue(tr.highThreshold) && tr.lowThreshold > 0)
					{						
						return tr.lowThreshold;
					}
					if(tr.lowThreshold == 0 && RMAConst.isUndefinedValue(tr.highThreshold))
					{
						return Double.NEGATIVE_INFINITY;
					}
					if(!RMAConst.isUndefinedValue(tr.highThreshold) && tr.lowThreshold == 0)
					{
						return -901.0;
					}
					if(RMAConst.isUndefinedValue(tr.highThreshold) && RMAConst.isUndefinedValue(tr.lowThreshold))
					{
						return -901.0;
					}
					// Any defined low threshold reaching this test gives negative infinity.
					if(!RMAConst.isUndefinedValue(tr.lowThreshold))
					{//-inf
						return Double.NEGATIVE_INFINITY;
					}
					if (tr.lowThreshold == 0)
					{
						return tr.highThreshold;						
					}
				}
			}
		}
		return rowData.highValue;
	}
	/**
	 * Uses the same scan as getHighValueFromThresholdsTable. For the same example (high undefined,
	 * low 500) it returns 0.0, and a defined high with a zero low returns that high. Otherwise it
	 * falls back to the row's own low value.
	 */
	protected double getLowValueFromThresholdsTable(FlowRangeRow rowData)
	{
		int rowCnt = _perceptionThresholdsPanel.getThresholdsTable().getRowCount();
		if (rowCnt > 1)
		{
			for (int i = rowCnt - 1; i > 0; i--)
			{
				ThresholdRow tr = _perceptionThresholdsPanel.getThresholdsTableModel().get(i);
				if (tr.startYear <= rowData.year && rowData.year <= tr.endYear)
				{
					if (RMAConst.isUndefinedValue(tr.highThreshold) && tr.lowThreshold > 0)
					{
						return 0.0d;
					}
					if(tr.lowThreshold == 0 && RMAConst.isUndefinedValue(tr.highThreshold))
					{
						return rowData.lowValue;
					}
					if(!RMAConst.isUndefinedValue(tr.highThreshold) && tr.lowThreshold == 0)
					{
						return tr.highThreshold;
					}
					if(RMAConst.isUndefinedValue(tr.highThreshold) && RMAConst.isUndefinedValue(tr.lowThreshold))
					{
						return 0.0d;
					}
					if(!RMAConst.isUndefinedValue(tr.lowThreshold))
					{
						return rowData.lowValue;
					}
					if (tr.lowThreshold == 0)
					{
						return tr.highThreshold;						
					}
				}
			}
		}
		return rowData.lowValue;
	}
	/**
	 * Rules are checked in order, and the first match wins. The data type is always editable, and
	 * value columns are editable for years the filter rejects. Rows outside the date range are
	 * read-only. System-added and censored rows allow the peak to be edited, while other rows
	 * allow only the bounds.
	 */
	@Override
	public boolean isCellEditable(int row, int col)
	{
		if (row < 0 || row >= _rows.size())
		{
			return false;
		}
		if (col < 0 || col >= m_columnNames.length)
		{
			return false;
		}
		if (col == DATA_TYPE)
		{
			return true;
		}

		FlowRangeRow data = _rows.get(row);
		if (col > YEAR && !_perceptionThresholdsPanel.getDateFilter().filter(data.year))
		{
			return true;
		}

		if (!_perceptionThresholdsPanel.isInDateRange(data))
		{
			return false;
		}

		if (data.systemAdded && col > YEAR)
		{
			return true;
		}

		if(data.dataType == EmaDataType.CENS && col > YEAR)
		{
			return true;
		}
		
		return col > PEAK;//year and peak are non-editable
	}

	/**
	 * Upsert: updates the row for the year if one exists, otherwise appends a new data row.
	 */
	public void setDataForYear(int year, double value)
	{
		if (isRowExistForYear(year))
		{
			updateFlowRangeRow(year, value);
		}
		else
		{
			addFlowRangeRow(year, value);
		}
	}

	/**
	 * The peak of a censored row is left unchanged, but its bounds are still updated.
	 */
	private void updateFlowRangeRow(int year, double value)
	{
		FlowRangeRow flowRangeRow = getFlowRangeRowForYear(year);
		if (flowRangeRow.dataType != EmaDataType.CENS)
		{
			flowRangeRow.peak = value;
		}
		setLowAndHighValue(year, value);
	}

	/**
	 * Appended rows are marked as data rows, and add fires the insert event.
	 */
	private void addFlowRangeRow(int year, double value)
	{
		this.add(new FlowRangeRow(year, value, true));
		setLowAndHighValue(year, value);
	}
	/**
	 * Routes through setValueAt, so a bound is written only when it is not user-set. Unless the
	 * panel reports it is updating from data, the write also marks the bound as user-set.
	 */
	private void setLowAndHighValue(int year, double value)
	{
		int row = getRowIndexForYear(year);
		FlowRangeRow flowRangeRow = getFlowRangeRowForYear(year);
		if (flowRangeRow.userSetLowValue == false)
		{
			setValueAt(value, row, LOW_VALUE);
		}
		if (flowRangeRow.userSetHighValue == false)
		{
			setValueAt(value, row, HIGH_VALUE);
		}
	}

	private boolean isWithinAbsoluteTimeRange(FlowRangeRow rowData)
	{
		return _perceptionThresholdsPanel.getDateFilter().filter(rowData.year);
	}

	/**
	 * For filtered-out years, only the user-entered peak changes. Inside the filter, only
	 * system-added rows take the peak, and any peak other than negative infinity locks both bounds
	 * as user-set.
	 */
	private void setPeakValueForRow(FlowRangeRow rowData, Object obj)
	{
		if (!isWithinAbsoluteTimeRange(rowData))
		{
			rowData.peakUserEntered = RMAIO.parseDouble(obj);
		}
		else
		{
			if (rowData.systemAdded)
			{
				rowData.peak = RMAIO.parseDouble(obj);
				if (rowData.peak != Double.NEGATIVE_INFINITY)
				{
					rowData.userSetHighValue = true;
					rowData.userSetLowValue = true;
				}
			}
		}
		if (RMAConst.isUndefinedValue(rowData.peak))
		{
			rowData.dataType = EmaDataType.CENS;
		}
	}

	/**
	 * Inside the filter, the bound columns can show the peak as a fallback, so the whole row must
	 * be repainted.
	 */
	private boolean shouldFireAllColumn(FlowRangeRow row)
	{
		boolean fireAllColumns = false;
		if (isWithinAbsoluteTimeRange(row))
		{
			fireAllColumns = true;
		}
		return fireAllColumns;
	}

	@Override
	public void setValueAt(Object obj, final int row, final int col)
	{
		if (!isValidRowIndex(row) || !isValidColumnIndex(col))
		{
			return;
		}
		FlowRangeRow rowData = _rows.get(row);
		boolean fireAllColumns = false;
		switch (col)
		{
			case PEAK:
				setPeakValueForRow(rowData, obj);
				fireAllColumns = shouldFireAllColumn(rowData);
				break;
			case LOW_VALUE:
				// A null value, or an undefined ParamDouble, resets the low bound to unset, not
				// user-set and finite.
				if (obj == null || (obj instanceof ParamDouble && RMAConst.isUndefinedValue(((ParamDouble) obj).doubleValue())))
				{
					rowData.lowValue = Double.NEGATIVE_INFINITY;
					rowData.userSetLowValue = false;
					rowData.isLowerInf = false;
					break;
				}
				double val = RMAIO.parseDouble(obj);
				// For filtered-out years, the value goes only to the override and the real bound
				// is untouched.
				if (!_perceptionThresholdsPanel.getDateFilter().filter(rowData.year))
				{
					rowData.lowValueOverride = val;
					break;
				}
				
				// A missing parsed value means an infinite bound; the stored low value is kept.
				if(RMAConst.isMissingValue(val))
				{
					rowData.isLowerInf = true;
					break;
				}
				rowData.isLowerInf = false;
				if( ("").equals(obj))
				{
					rowData.lowValue = Double.NEGATIVE_INFINITY;
					rowData.userSetLowValue = false;
					
					// The foreground reset is deferred to the event queue so it runs after the
					// current edit has finished.
					EventQueue.invokeLater(new Runnable()
					{
						public void run()
						{
							_perceptionThresholdsPanel.getFlowRangesTable().setCellForeground(row, col, null);
						}
					});
				}
				else
				{
					rowData.lowValue = val;
				}
				// Edits made while the panel is loading from data are not treated as user choices.
				if (_perceptionThresholdsPanel.isUpdatingFlowTableFromData() == false && !("").equals(obj))
				{
					rowData.userSetLowValue = true;
				}

				break;
			case HIGH_VALUE:
				// Mirrors the low-bound handling above, for the high bound.
				if (obj == null || (obj instanceof ParamDouble && RMAConst.isUndefinedValue(((ParamDouble) obj).doubleValue())))
				{
					rowData.highValue = Double.NEGATIVE_INFINITY;
					rowData.userSetHighValue = false;
					rowData.isUpperInf = false;
					break;
				}
				val = RMAIO.parseDouble(obj);

				if (!_perceptionThresholdsPanel.getDateFilter().filter(rowData.year))
				{
					rowData.highValueOverride = val;
					break;
				}
				if(RMAConst.isMissingValue(val))
				{
					rowData.isUpperInf = true;
					break;
				}
				rowData.isUpperInf = false;
				if( ("").equals(obj))
				{
					rowData.highValue = Double.NEGATIVE_INFINITY;
					rowData.userSetHighValue = false;
					
					EventQueue.invokeLater(new Runnable()
					{
						public void run()
						{
							_perceptionThresholdsPanel.getFlowRangesTable().setCellForeground(row, col, null);
						}
					});
				}
				else
				{
					rowData.highValue = val;
				}

				if (_perceptionThresholdsPanel.isUpdatingFlowTableFromData() == false && !("").equals(obj))
				{
					rowData.userSetHighValue = true;
				}
				break;
			// Censoring a non-system-added row clears its peak and both bounds; system-added rows
			// keep their values. An undefined peak always forces the censored type.
			case DATA_TYPE:
				if (obj instanceof EmaDataType)
				{
					rowData.dataType = (EmaDataType) obj;
					if (RMAConst.isUndefinedValue(rowData.peak))
					{
						rowData.dataType = EmaDataType.CENS;
					}
					if (rowData.dataType == EmaDataType.CENS && !rowData.systemAdded)
					{
						rowData.lowValue = Double.NEGATIVE_INFINITY;
						rowData.peak = Double.NEGATIVE_INFINITY;
						rowData.highValue = Double.NEGATIVE_INFINITY;
						fireAllColumns = true;
					}
				}
				break;
		}
		// While pasting, no event is fired; otherwise the whole row is refreshed or only the
		// edited cell.
		if (_pasting == false)
		{
			if (fireAllColumns == true)
			{
				this.fireTableRowsUpdated(row, row);
			}
			else
			{
				this.fireTableCellUpdated(row, col);
			}
		}
	}

	public FlowRangeRow get(int row)
	{
		return _rows.get(row);
	}

	/**
	 * Throws on an empty table, because List.get(0) has no element to return.
	 */
	public FlowRangeRow getFirstFlowRangeRow()
	{
		return _rows.get(0);
	}
	
	
	/**
	 * Returns null when no row has the year.
	 */
	private FlowRangeRow getFlowRangeRowForYear(int year)
	{	
		FlowRangeRow dr = null;
		int index = this.getRowIndexForYear(year);
		if (isValidIndex(index))
		{
			dr = _rows.get(index);
		}
		return dr;
	}
	
	public void insert(int index, FlowRangeRow newRow)
	{
		_rows.add(index, newRow);
		this.fireTableRowsInserted(index, index);
	}

	public void add(FlowRangeRow newRow)
	{
		_rows.add(newRow);
		int index = _rows.size() - 1;
		this.fireTableRowsInserted(index, index);
	}

	/**
	 * The row is located with indexOf, that is, by equals, and nothing happens if it is not found.
	 */
	public void remove(FlowRangeRow trow)
	{
		int row = _rows.indexOf(trow);
		if (row > -1)
		{
			_rows.remove(trow);
			this.fireTableRowsDeleted(row, row);
		}
	}

	/**
	 * A null or undefined start leaves the start time undefined; the end is copied as given.
	 */
	public void clipDataToTimeWindow(HecTime start, HecTime end)
	{
		if (start != null && start.isDefined())
		{
			_startTime.set(start);
		}
		else
		{
			_startTime.setUndefined();
		}
		_endTime.set(end);
	}

	public TimeSeriesContainer getTimeSeriesContainer()
	{
		return _dataTsc;
	}
	

	private int getParameterID()
	{
		if (_paramID == -1)
		{
			return Parameter.PARAMID_FLOW;
		}

		return _paramID;
	}

	public void setParameter(int paramID)
	{
		_paramID = paramID;
	}
	@Override
	public int getColumnParameter(int col)
	{
		switch (col)
		{
			case HIGH_VALUE:
			case LOW_VALUE:
			case PEAK:
				return _paramID;
			default:
				break;
		}
		return -1;
	}
}
