package hec2.ssp.model;

import com.rma.io.DssFileManagerImpl;

import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;

import java.util.Vector;

/**
 * Searches the DSS data files for a path matching a pathname whose parts may hold
 * comma delimited lists, using wildcards in place of those lists.
 */
public class DssPathScanner
{
	private final DSSPathname _pathname;
	private final DSSIdentifier _dssIdentifier;
	private String _scannedPath;


	public DssPathScanner(DSSPathname pathname, DSSIdentifier dssIdentifier)
	{
		_pathname = pathname;
		_dssIdentifier = dssIdentifier;
		// The scan runs once, here, so the found path reflects the pathname and data files as they
		// were at construction. Later changes need a new scanner.
		scan();
	}

	/**
	 * Builds a search string from the pathname parts:
	 * 1.   The A part is used as is.
	 * 2.   If the B part has a comma, only the text before the first comma is used, followed by "@".
	 * 3.   If the C, D or E part has a comma, only the text before the first comma is used, followed by "*".
	 * 4.   If the F part has a comma, the whole part is put in quotes.
	 *
	 * Then search using this string to see if there are any matching paths in the current dss data files.
	 * If there are then use the first match.
	 */
	private void scan()
	{
		StringBuilder buf = new StringBuilder();
		String part;
		int idx;

		part = _pathname.getAPart();
		// Null or empty parts add nothing to the search string, so they place no limit on the
		// match.
		if(part != null && part.length() > 0)
		{
			buf.append("A=").append(part);
		}
		part = _pathname.getBPart();
		if(part != null && part.length() > 0)
		{
			buf.append(" B=");
			idx = part.indexOf(',');
			if(idx > -1)
			{
				part = part.substring(0, idx);
				// For example, parts A "R", B "G1,G2" and F "RUN" give the search string "A=R
				// B=G1@ F=RUN".
				part = part.concat("@");
			}
			buf.append(part);

		}
		part = _pathname.getCPart();
		if(part != null && part.length() > 0)
		{
			buf.append(" C=");
			idx = part.indexOf(',');
			if(idx > -1)
			{
				part = part.substring(0, idx);
				part = part.concat("*");
			}
			buf.append(part);
		}
		part = _pathname.getDPart();
		if(part != null && part.length() > 0)
		{
			buf.append(" D=");
			idx = part.indexOf(',');
			if(idx > -1)
			{
				part = part.substring(0, idx);
				part = part.concat("*");
			}
			buf.append(part);
		}
		part = _pathname.getEPart();
		if(part != null && part.length() > 0)
		{
			buf.append(" E=");
			idx = part.indexOf(',');
			if(idx > -1)
			{
				part = part.substring(0, idx);
				part = part.concat("*");
			}
			buf.append(part);
		}
		part = _pathname.getFPart();
		if(part != null && part.length() > 0)
		{
			buf.append(" F=");
			idx = part.indexOf(',');
			if(idx > -1)
			{
				// Unlike the other parts, the F part keeps its commas and is quoted whole.
				part = "\"".concat(part).concat("\"");
			}
			buf.append(part);
		}

		String scannedPath = buf.toString();
		Vector<String> paths = DssFileManagerImpl.getDssFileManager().searchDSSPaths(_dssIdentifier, scannedPath);
		// With no match, _scannedPath stays null, so foundScannedPath() is false and
		// getScannedPath() returns null.
		if(paths.size() > 0)
		{
			_scannedPath = paths.get(0); // arbitrarily take the first found path as the update path.
		}

	}

	/**
	 * @return true if a matching path was found by the scan.
	 */
	public boolean foundScannedPath()
	{
		return _scannedPath != null;
	}


	public String getScannedPath()
	{
		return _scannedPath;
	}

}
