/* Stand-in for the outside data library (hec.io), written from the program's calls. */
package hec.io;

/**
 * A paired data record: one set of x ordinates and one or more curves of y ordinates.
 */
public class PairedDataContainer extends DataContainer
{
	private static final long serialVersionUID = 1L;

	/** X ordinates. */
	public double[] xOrdinates;
	/** Y ordinates, one array per curve. */
	public double[][] yOrdinates;
	/** Number of curves. */
	public int numberCurves;
	/** Number of ordinates in each curve. */
	public int numberOrdinates;
	/** Curve labels. */
	public String[] labels;
	/** Whether the labels are used. */
	public boolean labelsUsed;
	/** X units. */
	public String xunits;
	/** Y units. */
	public String yunits;
	/** X data type, e.g. "UNT", "LINEAR", "PROBABILITY". */
	public String xtype;
	/** Y data type. */
	public String ytype;
	/** X parameter (first half of the C part). */
	public String xparameter;
	/** Y parameter (second half of the C part). */
	public String yparameter;
	/** D part. */
	public String date;
	/** E part. */
	public String other;
	/** Whether the values are kept as doubles rather than floats. */
	public boolean storedAsdoubles;
	/** Decimal places of the x ordinates, or -1. */
	public int xprecision = -1;
	/** Decimal places of the y ordinates, or -1. */
	public int yprecision = -1;

	public PairedDataContainer()
	{
	}

	public String getXUnits()
	{
		return xunits;
	}

	public String getYUnits()
	{
		return yunits;
	}

	/** Sets the curve labels and marks them used. */
	public void setLabels(String[] labels)
	{
		this.labels = labels;
		labelsUsed = labels != null;
	}

	@Override
	public void clone(DataContainer target)
	{
		super.clone(target);
		if (!(target instanceof PairedDataContainer) || target == this)
		{
			return;
		}
		PairedDataContainer t = (PairedDataContainer) target;
		t.xOrdinates = xOrdinates == null ? null : xOrdinates.clone();
		if (yOrdinates == null)
		{
			t.yOrdinates = null;
		}
		else
		{
			t.yOrdinates = new double[yOrdinates.length][];
			for (int i = 0; i < yOrdinates.length; i++)
			{
				t.yOrdinates[i] = yOrdinates[i] == null ? null : yOrdinates[i].clone();
			}
		}
		t.numberCurves = numberCurves;
		t.numberOrdinates = numberOrdinates;
		t.labels = labels == null ? null : labels.clone();
		t.labelsUsed = labelsUsed;
		t.xunits = xunits;
		t.yunits = yunits;
		t.xtype = xtype;
		t.ytype = ytype;
		t.xparameter = xparameter;
		t.yparameter = yparameter;
		t.date = date;
		t.other = other;
		t.storedAsdoubles = storedAsdoubles;
		t.xprecision = xprecision;
		t.yprecision = yprecision;
	}
}
