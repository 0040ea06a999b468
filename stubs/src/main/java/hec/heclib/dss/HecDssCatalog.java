/* Stand-in for the outside data library (hec.heclib.dss), written from the program's calls. */
package hec.heclib.dss;

/**
 * The catalogue of a DSS file (see {@link HecDataManager#getCatalog(boolean, String)}).
 */
public class HecDssCatalog extends HecDataManager
{
	public HecDssCatalog()
	{
	}

	public HecDssCatalog(String fileName)
	{
		super(fileName);
	}
}
