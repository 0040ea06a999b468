/* Stand-in for the outside utility library (rma.util), written from the program's calls. */
package rma.util;

import org.jdom.Element;

/**
 * Reads typed attribute values from XML elements, with a default when absent or unreadable.
 */
public final class RmaBaseXmlUtilities
{
	private RmaBaseXmlUtilities()
	{
	}

	private static String value(Element element, String name)
	{
		if (element == null || name == null)
		{
			return null;
		}
		String s = element.getAttributeValue(name);
		return s == null ? null : s.trim();
	}

	public static double getAttributeValueAsDouble(Element element, String name, double defaultValue)
	{
		String s = value(element, name);
		if (s == null || s.isEmpty())
		{
			return defaultValue;
		}
		try
		{
			return Double.parseDouble(s);
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public static int getAttributeValueAsInt(Element element, String name, int defaultValue)
	{
		String s = value(element, name);
		if (s == null || s.isEmpty())
		{
			return defaultValue;
		}
		try
		{
			return Integer.parseInt(s);
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public static boolean getAttributeValueAsBoolean(Element element, String name, boolean defaultValue)
	{
		String s = value(element, name);
		if ("true".equalsIgnoreCase(s))
		{
			return true;
		}
		if ("false".equalsIgnoreCase(s))
		{
			return false;
		}
		return defaultValue;
	}
}
