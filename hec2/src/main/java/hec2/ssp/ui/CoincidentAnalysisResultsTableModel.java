/*
 * Holds a copy of one paired-data curve and serves it as a read-only table with two columns.
 * setData trims the x ordinates and the first y curve to the shorter length, turns the y parameter
 * into an id and fires a full data change. getValueAt then returns the raw frequency in column 0
 * and, in column 1, the curve value rounded to the display precision for that id.
 */
package hec2.ssp.ui;

import hec.data.Parameter;
import hec.io.PairedDataContainer;

import hec2.gfa.model.ResultsDisplay;
import hec2.ssp.util.SSPI18n;

import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAIO;

/**
 * Table of the coincident frequency curve: the frequency (percent chance of exceedance) and the
 * curve's value, shown with the precision set for its parameter.
 */
public class CoincidentAnalysisResultsTableModel extends AbstractRmaTableModel
{
	private static final long serialVersionUID = 1L;

	private double[] _frequencies = new double[0];
	private double[] _values = new double[0];
	private int _paramId = -1;

	public CoincidentAnalysisResultsTableModel()
	{
		m_columnNames = new String[] {
			SSPI18n.getI18n("CC.Analysis.ResultsTab.Table.FreqInPercent").getText(),
			SSPI18n.getI18n("CC.Analysis.ResultsTab.Table.FreqCurve").getText()
		};
	}

	/**
	 * Shows the curve; null empties the table.
	 */
	public void setData(PairedDataContainer pdc)
	{
		if (pdc == null || pdc.xOrdinates == null || pdc.yOrdinates == null || pdc.yOrdinates.length == 0)
		{
			_frequencies = new double[0];
			_values = new double[0];
			_paramId = -1;
		}
		else
		{
			// Only the first y curve is shown. Taking the shorter length keeps both arrays the
			// same size, so any row valid for _frequencies is valid for _values; 10 x ordinates
			// and 8 y values give 8 rows.
			int n = Math.min(pdc.xOrdinates.length, pdc.yOrdinates[0].length);
			_frequencies = java.util.Arrays.copyOf(pdc.xOrdinates, n);
			_values = java.util.Arrays.copyOf(pdc.yOrdinates[0], n);
			_paramId = getParamId(pdc.yparameter);
		}
		fireTableDataChanged();
	}

	/**
	 * A null or empty name, or any exception while building the Parameter, yields -1, the same id
	 * setData stores for an empty table.
	 */
	private static int getParamId(String name)
	{
		if (name == null || name.isEmpty())
		{
			return -1;
		}
		try
		{
			return new Parameter(name).getParameterId();
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	@Override
	public int getRowCount()
	{
		return _frequencies.length;
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		if (row < 0 || row >= _frequencies.length)
		{
			return null;
		}
		if (col == 0)
		{
			return _frequencies[row];
		}
		if (col == 1)
		{
			double v = _values[row];
			// Infinite or NaN values show as an empty cell instead of being rounded.
			if (Double.isInfinite(v) || Double.isNaN(v))
			{
				return "";
			}
			return RMAIO.setPrecision2(v, ResultsDisplay.getInstance().getPrecisionForParam(_paramId));
		}
		return null;
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return false;
	}
}
