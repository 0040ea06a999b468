/* Stand-in for the outside map library's coordinate reference systems (hec.map.crs), written from the program's calls. */
package hec.map.crs;

import java.util.ArrayList;
import java.util.List;

/**
 * One element of a well-known-text (WKT) coordinate system: a keyword with its quoted strings,
 * numbers, bare words and child elements, in order.
 */
class WktNode
{
	final String keyword;
	final List<Object> values = new ArrayList<Object>();

	private WktNode(String keyword)
	{
		this.keyword = keyword;
	}

	/**
	 * Parses a whole WKT string; its root element is returned.
	 */
	static WktNode parse(String wkt) throws CRSException
	{
		if (wkt == null)
		{
			throw new CRSException("No WKT given");
		}
		int[] pos = new int[] {0};
		WktNode node = parseNode(wkt, pos);
		skipSpace(wkt, pos);
		if (pos[0] < wkt.length())
		{
			throw new CRSException("Unexpected text after the WKT at " + pos[0] + ": " + wkt);
		}
		return node;
	}

	private static void skipSpace(String s, int[] pos)
	{
		while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0])))
		{
			pos[0]++;
		}
	}

	private static String word(String s, int[] pos)
	{
		int start = pos[0];
		while (pos[0] < s.length())
		{
			char c = s.charAt(pos[0]);
			if (Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-' || c == '+')
			{
				pos[0]++;
			}
			else
			{
				break;
			}
		}
		return s.substring(start, pos[0]);
	}

	private static WktNode parseNode(String s, int[] pos) throws CRSException
	{
		skipSpace(s, pos);
		String kw = word(s, pos);
		if (kw.isEmpty())
		{
			throw new CRSException("Keyword expected at " + pos[0] + ": " + s);
		}
		WktNode node = new WktNode(kw.toUpperCase());
		skipSpace(s, pos);
		if (pos[0] >= s.length() || (s.charAt(pos[0]) != '[' && s.charAt(pos[0]) != '('))
		{
			throw new CRSException("'[' expected after " + kw + " at " + pos[0]);
		}
		char close = s.charAt(pos[0]) == '[' ? ']' : ')';
		pos[0]++;
		while (true)
		{
			skipSpace(s, pos);
			if (pos[0] >= s.length())
			{
				throw new CRSException("Unterminated element " + kw);
			}
			char c = s.charAt(pos[0]);
			if (c == close)
			{
				pos[0]++;
				return node;
			}
			if (c == ',')
			{
				pos[0]++;
				continue;
			}
			if (c == '"')
			{
				int end = s.indexOf('"', pos[0] + 1);
				if (end < 0)
				{
					throw new CRSException("Unterminated string in " + kw);
				}
				node.values.add(s.substring(pos[0] + 1, end));
				pos[0] = end + 1;
				continue;
			}
			int save = pos[0];
			String w = word(s, pos);
			if (w.isEmpty())
			{
				throw new CRSException("Unexpected character '" + c + "' at " + pos[0] + " in " + kw);
			}
			skipSpace(s, pos);
			if (pos[0] < s.length() && (s.charAt(pos[0]) == '[' || s.charAt(pos[0]) == '('))
			{
				pos[0] = save;
				node.values.add(parseNode(s, pos));
			}
			else
			{
				try
				{
					node.values.add(Double.valueOf(w));
				}
				catch (NumberFormatException ex)
				{
					node.values.add(new Word(w));
				}
			}
		}
	}

	/** A bare (unquoted, non-numeric) word such as EAST. */
	static final class Word
	{
		final String text;

		Word(String text)
		{
			this.text = text;
		}

		@Override
		public String toString()
		{
			return text;
		}
	}

	/** The first child element with the keyword, or null. */
	WktNode child(String kw)
	{
		for (Object o : values)
		{
			if (o instanceof WktNode && ((WktNode) o).keyword.equals(kw))
			{
				return (WktNode) o;
			}
		}
		return null;
	}

	/** All child elements with the keyword. */
	List<WktNode> children(String kw)
	{
		List<WktNode> list = new ArrayList<WktNode>();
		for (Object o : values)
		{
			if (o instanceof WktNode && ((WktNode) o).keyword.equals(kw))
			{
				list.add((WktNode) o);
			}
		}
		return list;
	}

	/** The first quoted string, or null. */
	String name()
	{
		for (Object o : values)
		{
			if (o instanceof String)
			{
				return (String) o;
			}
		}
		return null;
	}

	/** The index-th number among the values, or def when there is none. */
	double number(int index, double def)
	{
		int i = 0;
		for (Object o : values)
		{
			if (o instanceof Double)
			{
				if (i == index)
				{
					return ((Double) o).doubleValue();
				}
				i++;
			}
		}
		return def;
	}
}
