/* Stand-in for the outside data library (hec.io), written from the program's calls. */
package hec.io;

import hec.heclib.util.doubleArrayContainer;

import java.util.Vector;

/**
 * Paired data read from a DSS file, with its ordinates also held as array holders: {@link #xdata}
 * for the x ordinates and {@link #ydata} with one {@link doubleArrayContainer} per curve.
 */
public class DSSPairedDataContainer extends PairedDataContainer
{
	private static final long serialVersionUID = 1L;

	/** X ordinates. */
	public doubleArrayContainer xdata = new doubleArrayContainer();
	/** Y ordinates, one {@link doubleArrayContainer} per curve. */
	public Vector<doubleArrayContainer> ydata = new Vector<>();

	public DSSPairedDataContainer()
	{
	}

	/** A copy of paired data, with the array holders filled. */
	public DSSPairedDataContainer(PairedDataContainer pdc)
	{
		if (pdc != null)
		{
			pdc.clone(this);
		}
		fillArrays();
	}

	/** The record's pathname. */
	public String getDSSPath()
	{
		return fullName;
	}

	/** Fills {@link #xdata} and {@link #ydata} from the ordinates. */
	public void fillArrays()
	{
		xdata = new doubleArrayContainer(xOrdinates == null ? new double[0] : xOrdinates.clone());
		ydata = new Vector<>();
		if (yOrdinates != null)
		{
			for (double[] curve : yOrdinates)
			{
				ydata.add(new doubleArrayContainer(curve == null ? new double[0] : curve.clone()));
			}
		}
	}

	@Override
	public void clone(DataContainer target)
	{
		super.clone(target);
		if (target instanceof DSSPairedDataContainer && target != this)
		{
			((DSSPairedDataContainer) target).fillArrays();
		}
	}
}
