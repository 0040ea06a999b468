/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Application-wide settings by name. A setting not put falls back to the system property of the
 * same name.
 */
public class ConfigurationManager
{
	private static final Map<String, String> SETTINGS = new ConcurrentHashMap<>();

	private ConfigurationManager()
	{
	}

	public static void putString(String key, String value)
	{
		if (value == null)
		{
			SETTINGS.remove(key);
		}
		else
		{
			SETTINGS.put(key, value);
		}
	}

	public static String getString(String key, String defaultValue)
	{
		String v = SETTINGS.get(key);
		if (v == null)
		{
			v = System.getProperty(key);
		}
		return v == null ? defaultValue : v;
	}

	public static void putInt(String key, int value)
	{
		SETTINGS.put(key, Integer.toString(value));
	}

	public static int getInt(String key, int defaultValue)
	{
		String v = getString(key, null);
		if (v == null)
		{
			return defaultValue;
		}
		try
		{
			return Integer.parseInt(v.trim());
		}
		catch (NumberFormatException ex)
		{
			return defaultValue;
		}
	}
}
