/* Stand-in for the outside data library (hec.heclib.dss), written from the program's calls. */
package hec.heclib.dss;

import java.util.Locale;

/**
 * A DSS pathname of six parts, written "/A/B/C/D/E/F/": A the watershed or project, B the
 * location, C the parameter, D the start date or block, E the interval or other, F the version.
 */
public class DSSPathname implements Cloneable
{
	private final String[] _parts = {"", "", "", "", "", ""};

	public DSSPathname()
	{
	}

	public DSSPathname(String pathname)
	{
		setPathname(pathname);
	}

	/**
	 * Sets all six parts from "/A/B/C/D/E/F/".
	 *
	 * @return 0 when the text has six parts, -1 otherwise (the parts are then cleared)
	 */
	public int setPathname(String pathname)
	{
		String[] parts = split(pathname);
		if (parts == null)
		{
			for (int i = 0; i < 6; i++)
			{
				_parts[i] = "";
			}
			return -1;
		}
		System.arraycopy(parts, 0, _parts, 0, 6);
		return 0;
	}

	/** The six parts of "/A/B/C/D/E/F/", or null when the text is not a pathname. */
	public static String[] split(String pathname)
	{
		if (pathname == null)
		{
			return null;
		}
		String p = pathname.trim();
		if (p.length() < 7 || p.charAt(0) != '/' || p.charAt(p.length() - 1) != '/')
		{
			return null;
		}
		String[] parts = p.substring(1, p.length() - 1).split("/", -1);
		if (parts.length != 6)
		{
			return null;
		}
		return parts;
	}

	/** "/A/B/C/D/E/F/". */
	public String getPathname()
	{
		StringBuilder sb = new StringBuilder("/");
		for (String part : _parts)
		{
			sb.append(part).append('/');
		}
		return sb.toString();
	}

	/** Same as {@link #getPathname()}. */
	public String pathname()
	{
		return getPathname();
	}

	/** The parts as a catalogue search string, "A=a B=b C=c D=d E=e F=f" (a part with a comma or space is quoted). */
	public String getPathnameParts()
	{
		String[] names = {"A", "B", "C", "D", "E", "F"};
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 6; i++)
		{
			if (i > 0)
			{
				sb.append(' ');
			}
			String part = _parts[i];
			if (part.indexOf(',') >= 0 || part.indexOf(' ') >= 0)
			{
				part = "\"" + part + "\"";
			}
			sb.append(names[i]).append('=').append(part);
		}
		return sb.toString();
	}

	public String aPart()
	{
		return _parts[0];
	}

	public String bPart()
	{
		return _parts[1];
	}

	public String cPart()
	{
		return _parts[2];
	}

	public String dPart()
	{
		return _parts[3];
	}

	public String ePart()
	{
		return _parts[4];
	}

	public String fPart()
	{
		return _parts[5];
	}

	public String getAPart()
	{
		return _parts[0];
	}

	public String getBPart()
	{
		return _parts[1];
	}

	public String getCPart()
	{
		return _parts[2];
	}

	public String getDPart()
	{
		return _parts[3];
	}

	public String getEPart()
	{
		return _parts[4];
	}

	public String getFPart()
	{
		return _parts[5];
	}

	public void setAPart(String part)
	{
		set(0, part);
	}

	public void setBPart(String part)
	{
		set(1, part);
	}

	public void setCPart(String part)
	{
		set(2, part);
	}

	public void setDPart(String part)
	{
		set(3, part);
	}

	public void setEPart(String part)
	{
		set(4, part);
	}

	public void setFPart(String part)
	{
		set(5, part);
	}

	/** The x parameter of a paired data C part "X-Y" (the text before the first dash). */
	public String getPairedDataX()
	{
		String c = _parts[2];
		int idx = c.indexOf('-');
		return idx < 0 ? c : c.substring(0, idx);
	}

	/** The y parameter of a paired data C part "X-Y" (the text after the first dash). */
	public String getPairedDataY()
	{
		String c = _parts[2];
		int idx = c.indexOf('-');
		return idx < 0 ? "" : c.substring(idx + 1);
	}

	private void set(int index, String part)
	{
		_parts[index] = part == null ? "" : part.replace('/', '-');
	}

	/**
	 * Whether a pathname matches a mask. The mask is either a pathname whose parts may hold
	 * wildcards, or a search string of the form "A=a B=b F=\"f, g\"" naming only the parts to
	 * check. In a part, "*" matches any text (so "x*" is a prefix and "*x*" a substring), "@"
	 * or an empty part of a pathname mask matches anything. Case is ignored.
	 */
	public static boolean matches(String pathname, String mask)
	{
		String[] parts = split(pathname);
		if (parts == null)
		{
			return false;
		}
		if (mask == null || mask.trim().isEmpty() || mask.trim().equals("*"))
		{
			return true;
		}
		String[] masks = split(mask);
		if (masks == null)
		{
			masks = parseSearchString(mask);
			if (masks == null)
			{
				return false;
			}
		}
		for (int i = 0; i < 6; i++)
		{
			if (!partMatches(parts[i], masks[i]))
			{
				return false;
			}
		}
		return true;
	}

	/** Whether one part matches one part mask (null, empty, "@" and "*" match anything). */
	public static boolean partMatches(String part, String mask)
	{
		if (mask == null || mask.isEmpty() || mask.equals("@") || mask.equals("*"))
		{
			return true;
		}
		String p = part.toUpperCase(Locale.ROOT);
		String m = mask.toUpperCase(Locale.ROOT).replace('@', '*');
		StringBuilder re = new StringBuilder();
		for (char ch : m.toCharArray())
		{
			if (ch == '*')
			{
				re.append(".*");
			}
			else
			{
				re.append(java.util.regex.Pattern.quote(String.valueOf(ch)));
			}
		}
		return p.matches(re.toString());
	}

	/**
	 * Reads a search string "A=a B=b C=c D=d E=e F=f" (values may be quoted, parts left out match
	 * anything) into six part masks, or null when it is not one.
	 */
	static String[] parseSearchString(String text)
	{
		String[] masks = new String[6];
		String s = text.trim();
		int i = 0;
		boolean any = false;
		while (i < s.length())
		{
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			{
				i++;
			}
			if (i + 1 >= s.length())
			{
				break;
			}
			char name = Character.toUpperCase(s.charAt(i));
			if (name < 'A' || name > 'F' || s.charAt(i + 1) != '=')
			{
				return null;
			}
			i += 2;
			String value;
			if (i < s.length() && s.charAt(i) == '"')
			{
				int close = s.indexOf('"', i + 1);
				if (close < 0)
				{
					close = s.length();
				}
				value = s.substring(i + 1, close);
				i = Math.min(s.length(), close + 1);
			}
			else
			{
				int start = i;
				// A value runs to the next " X=" that starts another part.
				while (i < s.length() && !(Character.isWhitespace(s.charAt(i)) && nextIsPart(s, i)))
				{
					i++;
				}
				value = s.substring(start, i).trim();
			}
			masks[name - 'A'] = value;
			any = true;
		}
		return any ? masks : null;
	}

	private static boolean nextIsPart(String s, int i)
	{
		int j = i;
		while (j < s.length() && Character.isWhitespace(s.charAt(j)))
		{
			j++;
		}
		if (j + 1 >= s.length())
		{
			return j >= s.length();
		}
		char c = Character.toUpperCase(s.charAt(j));
		return c >= 'A' && c <= 'F' && s.charAt(j + 1) == '=';
	}

	@Override
	public DSSPathname clone()
	{
		return new DSSPathname(getPathname());
	}

	@Override
	public String toString()
	{
		return getPathname();
	}
}
