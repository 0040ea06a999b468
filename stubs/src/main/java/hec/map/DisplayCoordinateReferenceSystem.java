/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import hec.map.crs.CoordinateReferenceSystem;

/**
 * Holds the coordinate reference system that map panels display in. Map objects in other systems
 * are transformed into it when drawn.
 */
public class DisplayCoordinateReferenceSystem
{
	private static final DisplayCoordinateReferenceSystem DEFAULT = new DisplayCoordinateReferenceSystem();

	private volatile CoordinateReferenceSystem _crs;

	public static DisplayCoordinateReferenceSystem getDefault()
	{
		return DEFAULT;
	}

	/**
	 * The display system, or null when none is set.
	 */
	public CoordinateReferenceSystem getCoordinateRefereceSystem()
	{
		return _crs;
	}

	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs)
	{
		_crs = crs;
	}
}
