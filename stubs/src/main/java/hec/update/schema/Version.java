/* Stand-in for the outside update-check library (hec.update.schema), written from the program's calls. */
package hec.update.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * Version numbers of a build. Patch and beta number may be absent (null).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Version
{
	@XmlAttribute(name = "major")
	private Integer _major;

	@XmlAttribute(name = "minor")
	private Integer _minor;

	@XmlAttribute(name = "patch")
	private Integer _patch;

	@XmlAttribute(name = "betaNumber")
	private Integer _betaNumber;

	public Integer getMajor()
	{
		return _major;
	}

	public Integer getMinor()
	{
		return _minor;
	}

	public Integer getPatch()
	{
		return _patch;
	}

	public Integer getBetaNumber()
	{
		return _betaNumber;
	}

	/**
	 * Orders versions by major, minor, patch, then beta number, a missing beta number (a
	 * release) ranking above every beta of the same numbers. A null version ranks lowest.
	 */
	static int compare(Version a, Version b)
	{
		if (a == null || b == null)
		{
			return a == b ? 0 : (a == null ? -1 : 1);
		}
		int c = Integer.compare(val(a._major), val(b._major));
		if (c == 0)
		{
			c = Integer.compare(val(a._minor), val(b._minor));
		}
		if (c == 0)
		{
			c = Integer.compare(val(a._patch), val(b._patch));
		}
		if (c == 0)
		{
			int ba = a._betaNumber == null ? Integer.MAX_VALUE : a._betaNumber;
			int bb = b._betaNumber == null ? Integer.MAX_VALUE : b._betaNumber;
			c = Integer.compare(ba, bb);
		}
		return c;
	}

	private static int val(Integer i)
	{
		return i == null ? 0 : i;
	}
}
