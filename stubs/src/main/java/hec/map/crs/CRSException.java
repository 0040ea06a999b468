/* Stand-in for the outside map library's coordinate reference systems (hec.map.crs), written from the program's calls. */
package hec.map.crs;

/**
 * Thrown when a coordinate reference system cannot be parsed or a transform cannot be made or
 * applied.
 */
public class CRSException extends Exception
{
	public CRSException(String msg)
	{
		super(msg);
	}

	public CRSException(String msg, Throwable cause)
	{
		super(msg, cause);
	}
}
