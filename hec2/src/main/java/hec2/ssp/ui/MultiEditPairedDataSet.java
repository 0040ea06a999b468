package hec2.ssp.ui;

import hec.geometry.WorldRect;
import hec.io.PairedDataContainer;

import hec2.ssp.client.SSPPairedDataSet;
import hec2.ssp.model.PlottedCurveTypes;

import rma.swing.RmaJTable;

/**
 * A paired data set that holds onto a table
 */
public class MultiEditPairedDataSet extends SSPPairedDataSet
{
	private RmaJTable _freqTable;
	private AbstractHelpPanel _tab;

	/**
	 * Default Constructor
	 * 
	 * @param table
	 *            the table for which this PDS view of
	 */
	public MultiEditPairedDataSet(RmaJTable table, AbstractHelpPanel panel,
		PairedDataContainer dummyPdc, PlottedCurveTypes[] curveTypes)
	{
		super(dummyPdc, curveTypes);
		_freqTable = table;
		_tab = panel;
	}
	
	/**
	 * Replaces only the panel; the table stays the one given to the constructor.
	 */
	public void setTable(AbstractHelpPanel tab)
	{
		_tab = tab;
	}

	public RmaJTable getTable()
	{
		return _freqTable;
	}
	
	public AbstractHelpPanel getGraphicalTab()
	{
		return _tab;
	}
	
	/**
	 * Replaces placeholder bounds (north and south both 1) with fixed default ranges.
	 */
	public WorldRect getBounds()
	{
		WorldRect b = super.getBounds();
		// The inherited bounds field is adjusted here, but the local b from super.getBounds is
		// what gets returned.
		if(bounds != null)
		{
			if(bounds.n == 1 && bounds.s ==1)
			{
				bounds.w = .002;
				bounds.n = 99900;
				bounds.e = .990;
				bounds.s = 100;
			}			
		}
		return b;
	
	}

}
