/* Stand-in for the outside data library (hec.heclib.dss), written from the program's calls. */
package hec.heclib.dss;

/**
 * The last error of a DSS call.
 */
public class DSSErrorMessage
{
	/** File of the error. */
	public String dssFileName;
	/** Error code, 0 when there was none. */
	public int errorCode;
	/** Error text, empty when there was none. */
	public String errorMessage = "";

	@Override
	public String toString()
	{
		return errorMessage;
	}
}
