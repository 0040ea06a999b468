/* Stand-in for the outside map library's coordinate reference systems (hec.map.crs), written from the program's calls. */
package hec.map.crs;

/**
 * Entry point for coordinate reference systems: parses well-known text and finds transforms
 * between two systems.
 */
public class CRS
{
	private static final CRS DEFAULT = new CRS();

	protected CRS()
	{
	}

	public static CRS getDefault()
	{
		return DEFAULT;
	}

	/**
	 * Reads a coordinate reference system from its well-known text (GEOGCS, PROJCS or LOCAL_CS).
	 */
	public CoordinateReferenceSystem parseWkt(String wkt) throws CRSException
	{
		return new CoordinateReferenceSystem(wkt);
	}

	/**
	 * A transform from src to dst ordinates. Datum differences are ignored, so lenient has no
	 * further effect; a local system can only be transformed to an equal one.
	 */
	public Transform findTransform(CoordinateReferenceSystem src, CoordinateReferenceSystem dst, boolean lenient)
			throws CRSException
	{
		if (src == null || dst == null)
		{
			throw new CRSException("No coordinate reference system to transform " + (src == null ? "from" : "to"));
		}
		if ((src.isLocal() || dst.isLocal()) && !src.equals(dst))
		{
			throw new CRSException("No transform between a local and another coordinate system");
		}
		return new Transform(src, dst);
	}
}
