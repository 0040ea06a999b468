package hec2.ssp.ui;

import hec2.ssp.model.dft.DFTDistributionTypes;
import hec2.ssp.model.dft.DistributionTypesDisplayer;

import java.util.Comparator;

/**
 * Sort order for distribution cells of the distribution fitting table: by distribution name,
 * then by fitting method. Cells that hold no distribution compare as equal, so a following
 * comparator decides their order.
 */
public class DistributionTypesComparator implements Comparator<Object>
{
	@Override
	public int compare(Object o1, Object o2)
	{
		DFTDistributionTypes t1 = toType(o1);
		DFTDistributionTypes t2 = toType(o2);
		if (t1 == null || t2 == null)
		{
			if (t1 == t2)
			{
				return 0;
			}
			// distributions before anything else
			return t1 == null ? 1 : -1;
		}
		int cmp = t1.getName().compareToIgnoreCase(t2.getName());
		if (cmp != 0)
		{
			return cmp;
		}
		return Integer.compare(t1.getFittingMethod().ordinal(), t2.getFittingMethod().ordinal());
	}

	private static DFTDistributionTypes toType(Object o)
	{
		if (o instanceof DistributionTypesDisplayer)
		{
			return ((DistributionTypesDisplayer) o).getDistributionTypes();
		}
		if (o instanceof DFTDistributionTypes)
		{
			return (DFTDistributionTypes) o;
		}
		return null;
	}
}
