package hec2.gfa.model;

import hec.io.PairedDataContainer;

/**
 *	This interface assumes the given DSS path refers to a PD part (pathname)
 *	of a PairedData record.  It is the implementing classes responsibility
 *	to ensure this assumption is true.
 */
public interface DataPairAnalysis
{
	/**
	 *	Returns a paired data structure referenced by the given DSS pathname
	 *	and part (optional)
	 *	
	 *	@param dssFileName an absolute description of a dss file
	 *	@param pairedDataPathname a valid dss pathname and part (e.g. /Stdin/Calaveras Dam #1A/Gates-Out: Stage-Flow//Curve #2/)
	 *	@return a paired data container referenced by the parameters (null if error)
	 */
	public PairedDataContainer getDataPair(String dssFileName, String pairedDataPathname);
}
