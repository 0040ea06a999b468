/* Stand-in for the outside application framework (com.rma.map), written from the program's calls. */
package com.rma.map;

import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.crs.CoordinateReferenceSystem;

/**
 * The framework's handle on the coordinate system maps are drawn in; it sets the map library's
 * display coordinate system.
 */
public class DispalyCoordinateSystem
{
	private static final DispalyCoordinateSystem DEFAULT = new DispalyCoordinateSystem();

	private DispalyCoordinateSystem()
	{
	}

	public static DispalyCoordinateSystem getDefault()
	{
		return DEFAULT;
	}

	/**
	 * @param crs the coordinate system maps are drawn in; null for none
	 */
	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs)
	{
		DisplayCoordinateReferenceSystem.getDefault().setCoordinateReferenceSystem(crs);
	}
}
