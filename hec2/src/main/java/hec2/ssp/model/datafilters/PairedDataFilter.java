/*
 * Gives DataFilter a helper for building a filtered PairedDataContainer. Fields are cloned from
 * the original and then replaced by copies of the given arrays, leaving a single y curve.
 * numberOrdinates follows xOrdinates.length, so the y array is expected to match it.
 */
package hec2.ssp.model.datafilters;

import hec.io.PairedDataContainer;

public interface PairedDataFilter extends DataFilter<PairedDataContainer>
{
	default PairedDataContainer buildPairedDataContainer(PairedDataContainer originalData
			, double[] xOrdinates, double[] yOrdinates)
	{
		PairedDataContainer filteredData = new PairedDataContainer();
		originalData.clone(filteredData);
		// After this line the result and the original share one otherInfo object, so a change made
		// through either shows in both.
		filteredData.otherInfo = originalData.otherInfo;
		filteredData.xOrdinates = xOrdinates.clone();
		filteredData.yOrdinates = new double[][] { yOrdinates.clone() };
		filteredData.numberOrdinates = xOrdinates.length;
		return filteredData;
	}
}
