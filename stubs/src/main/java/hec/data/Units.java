/* Stand-in for the outside data library (hec.data), written from the program's calls. */
package hec.data;

import java.util.Locale;

/**
 * Units and unit systems (0 undefined, 1 English, 2 SI), and conversion of a parameter's values
 * between the systems.
 */
public final class Units
{
	/** Undefined unit system. */
	public static final int UNDEFINED_ID = 0;
	/** English unit system. */
	public static final int ENGLISH_ID = 1;
	/** SI unit system. */
	public static final int SI_ID = 2;

	/** Units (canonical form) with their other spellings, lower case. */
	private static final String[][] ALIASES = {
		{"cfs", "cu ft/s", "ft3/s", "cubic feet per second", "ft3/sec", "cu-ft/s"},
		{"cms", "cu m/s", "m3/s", "cumecs", "cubic meters per second", "m3/sec"},
		{"ft", "feet", "foot"},
		{"m", "meter", "meters", "metre", "metres"},
		{"in", "inch", "inches"},
		{"mm", "millimeter", "millimeters"},
		{"ac-ft", "acre-ft", "acre-feet", "af", "acft", "ac ft"},
		{"1000 m3", "1000m3", "1000 cu m", "tcm"},
		{"%", "percent", "pct"},
		{"deg F", "f", "degf", "deg-f", "fahrenheit"},
		{"deg C", "c", "degc", "deg-c", "celsius"},
		{"mph", "mi/hr", "miles per hour"},
		{"m/s", "m/sec", "meters per second"},
		{"unit", "units", "count", "number"}};

	/** Factor from English to SI of each parameter id (temperature is converted apart). */
	private static final double[] TO_SI = {1.0, 0.028316846592, 0.3048, 0.3048, 25.4, 1.23348183754752, 1.0, 1.0,
		25.4, 0.44704, 0.3048, 1.0};

	private Units()
	{
	}

	/** The canonical spelling of units (e.g. "CFS" gives "cfs"), or null when unknown. */
	public static String getUnitsForAlias(String units)
	{
		if (units == null)
		{
			return null;
		}
		String u = units.trim().toLowerCase(Locale.ROOT);
		for (String[] row : ALIASES)
		{
			for (String alias : row)
			{
				if (alias.toLowerCase(Locale.ROOT).equals(u))
				{
					return row[0];
				}
			}
		}
		return null;
	}

	/**
	 * The unit system of units: 1 English, 2 SI, 0 when unknown or the same in both (such as %).
	 */
	public static int getUnitSystemForUnits(String units)
	{
		String u = getUnitsForAlias(units);
		if (u == null)
		{
			return UNDEFINED_ID;
		}
		boolean english = false;
		boolean si = false;
		for (int i = 1; i < Parameter.NAMES.length; i++)
		{
			english |= Parameter.ENGLISH_UNITS[i].equals(u);
			si |= Parameter.SI_UNITS[i].equals(u);
		}
		if (english && !si)
		{
			return ENGLISH_ID;
		}
		if (si && !english)
		{
			return SI_ID;
		}
		return UNDEFINED_ID;
	}

	/** The name of a unit system: "English", "SI" or "Undefined". */
	public static String getUnitsStringForUnitsId(int unitSystem)
	{
		switch (unitSystem)
		{
			case ENGLISH_ID:
				return "English";
			case SI_ID:
				return "SI";
			default:
				return "Undefined";
		}
	}

	/** Whether the id is that of the English or the SI system. */
	public static boolean isValidUnitsSystem(int unitSystem)
	{
		return unitSystem == ENGLISH_ID || unitSystem == SI_ID;
	}

	/** Whether values in one set of units can be converted to another (same parameter family). */
	public static boolean canConvertBetweenUnits(String from, String to)
	{
		String f = getUnitsForAlias(from);
		String t = getUnitsForAlias(to);
		if (f == null || t == null)
		{
			return false;
		}
		if (f.equals(t))
		{
			return true;
		}
		for (int i = 1; i < Parameter.NAMES.length; i++)
		{
			String e = Parameter.ENGLISH_UNITS[i];
			String s = Parameter.SI_UNITS[i];
			if ((e.equals(f) && s.equals(t)) || (s.equals(f) && e.equals(t)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Converts a value of a parameter from one unit system to another.
	 *
	 * @throws UnitsConversionException when the parameter or a system is unknown and the units differ
	 */
	public static double convertUnits(double value, int paramId, int fromSystem, int toSystem)
		throws UnitsConversionException
	{
		if (fromSystem == toSystem)
		{
			return value;
		}
		if (paramId <= 0 || paramId >= Parameter.NAMES.length)
		{
			throw new UnitsConversionException("Unknown parameter id " + paramId);
		}
		if (Parameter.ENGLISH_UNITS[paramId].equals(Parameter.SI_UNITS[paramId]))
		{
			return value;
		}
		if (!isValidUnitsSystem(fromSystem) || !isValidUnitsSystem(toSystem))
		{
			throw new UnitsConversionException("Cannot convert " + Parameter.NAMES[paramId] + " from unit system "
				+ fromSystem + " to " + toSystem);
		}
		if (!TimeSeriesValues.isValid(value))
		{
			return value;
		}
		if (paramId == Parameter.PARAMID_TEMP)
		{
			return toSystem == SI_ID ? (value - 32.0) * 5.0 / 9.0 : value * 9.0 / 5.0 + 32.0;
		}
		return toSystem == SI_ID ? value * TO_SI[paramId] : value / TO_SI[paramId];
	}

	/** Converts values (in place) of a parameter from one unit system to another. */
	public static void convertUnits(double[] values, int paramId, int fromSystem, int toSystem)
		throws UnitsConversionException
	{
		if (values == null)
		{
			return;
		}
		for (int i = 0; i < values.length; i++)
		{
			values[i] = convertUnits(values[i], paramId, fromSystem, toSystem);
		}
	}

	/** Missing value test shared with the data containers. */
	private static final class TimeSeriesValues
	{
		static boolean isValid(double v)
		{
			return hec.io.TimeSeriesContainer.isValid(v);
		}
	}
}
