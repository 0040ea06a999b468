/* Stand-in for the outside data library (hec.data), written from the program's calls. */
package hec.data;

import java.util.Locale;

/**
 * A physical parameter (flow, stage, precipitation, ...) with its units in the English and SI
 * unit systems. Parameters are known by id; a name is matched ignoring case, by its base part
 * (the text before a dash, so "FLOW-PEAK" is flow) and by common aliases.
 */
public class Parameter
{
	/** No parameter. */
	public static final int PARAMID_UNDEFINED = -1;
	public static final int PARAMID_FLOW = 1;
	public static final int PARAMID_STAGE = 2;
	public static final int PARAMID_ELEV = 3;
	public static final int PARAMID_PRECIP = 4;
	public static final int PARAMID_VOLUME = 5;
	public static final int PARAMID_PERCENT = 6;
	public static final int PARAMID_TEMP = 7;
	public static final int PARAMID_SWE = 8;
	public static final int PARAMID_SPEED = 9;
	public static final int PARAMID_DEPTH = 10;
	public static final int PARAMID_COUNT = 11;

	/** Parameter names by id (index = id). */
	static final String[] NAMES = {"", "Flow", "Stage", "Elev", "Precip", "Volume", "Percent", "Temp", "SWE",
		"Speed", "Depth", "Count"};
	/** English units by id. */
	static final String[] ENGLISH_UNITS = {"", "cfs", "ft", "ft", "in", "ac-ft", "%", "deg F", "in", "mph", "ft",
		"unit"};
	/** SI units by id. */
	static final String[] SI_UNITS = {"", "cms", "m", "m", "mm", "1000 m3", "%", "deg C", "mm", "m/s", "m", "unit"};
	/** Other names of the parameters, lower case, with their ids. */
	private static final Object[][] ALIASES = {
		{"discharge", PARAMID_FLOW}, {"q", PARAMID_FLOW}, {"peak flow", PARAMID_FLOW}, {"annual peak flow", PARAMID_FLOW},
		{"flow", PARAMID_FLOW}, {"height", PARAMID_STAGE}, {"gage height", PARAMID_STAGE},
		{"elevation", PARAMID_ELEV}, {"precipitation", PARAMID_PRECIP}, {"rain", PARAMID_PRECIP},
		{"stor", PARAMID_VOLUME}, {"storage", PARAMID_VOLUME}, {"vol", PARAMID_VOLUME},
		{"freq", PARAMID_PERCENT}, {"frequency", PARAMID_PERCENT}, {"probability", PARAMID_PERCENT},
		{"exceedance", PARAMID_PERCENT}, {"percent exceedance", PARAMID_PERCENT}, {"excd prob", PARAMID_PERCENT},
		{"excd. prob.", PARAMID_PERCENT}, {"%", PARAMID_PERCENT}, {"temperature", PARAMID_TEMP},
		{"snow water equivalent", PARAMID_SWE}, {"speed-wind", PARAMID_SPEED}, {"wind speed", PARAMID_SPEED},
		{"windspeed", PARAMID_SPEED}, {"depth-snow", PARAMID_DEPTH}};

	private int _id = PARAMID_UNDEFINED;
	private String _name = "";

	public Parameter()
	{
	}

	/** The parameter of a name. */
	public Parameter(String name) throws DataSetIllegalArgumentException
	{
		setParameter(name);
	}

	/** The parameter of an id. */
	public static Parameter getParameter(int id) throws DataSetIllegalArgumentException
	{
		if (id <= 0 || id >= NAMES.length)
		{
			throw new DataSetIllegalArgumentException("Unknown parameter id " + id);
		}
		Parameter p = new Parameter();
		p._id = id;
		p._name = NAMES[id];
		return p;
	}

	/** Sets the parameter by name. */
	public void setParameter(String name) throws DataSetIllegalArgumentException
	{
		int id = idOf(name);
		if (id == PARAMID_UNDEFINED)
		{
			throw new DataSetIllegalArgumentException("Unknown parameter " + name);
		}
		_id = id;
		_name = name.trim();
	}

	/** Sets the base parameter by name (e.g. "Stage"), keeping this object's name if it fits. */
	public void setBaseParameter(String name) throws DataSetIllegalArgumentException
	{
		int id = idOf(name);
		if (id == PARAMID_UNDEFINED)
		{
			throw new DataSetIllegalArgumentException("Unknown parameter " + name);
		}
		_id = id;
		_name = NAMES[id];
	}

	public int getParameterId()
	{
		return _id;
	}

	public String getParameterName()
	{
		return _name;
	}

	/** The units of this parameter in a unit system (1 English, 2 SI). */
	public String getUnitsString(int unitSystem)
	{
		return getUnitsStringForSystem(_id, unitSystem);
	}

	@Override
	public String toString()
	{
		return _name;
	}

	/** The id of a parameter name, or {@link #PARAMID_UNDEFINED}. */
	static int idOf(String name)
	{
		if (name == null)
		{
			return PARAMID_UNDEFINED;
		}
		String n = name.trim().toLowerCase(Locale.ROOT);
		if (n.isEmpty())
		{
			return PARAMID_UNDEFINED;
		}
		int id = exact(n);
		if (id == PARAMID_UNDEFINED && n.indexOf('-') > 0)
		{
			id = exact(n.substring(0, n.indexOf('-')).trim());
		}
		return id;
	}

	private static int exact(String n)
	{
		for (int i = 1; i < NAMES.length; i++)
		{
			if (NAMES[i].toLowerCase(Locale.ROOT).equals(n))
			{
				return i;
			}
		}
		for (Object[] alias : ALIASES)
		{
			if (alias[0].equals(n))
			{
				return (Integer) alias[1];
			}
		}
		return PARAMID_UNDEFINED;
	}

	/** The name of a parameter id ("" when unknown). */
	public static String getParamString(int id)
	{
		if (id <= 0 || id >= NAMES.length)
		{
			return "";
		}
		return NAMES[id];
	}

	/** The id of the base parameter of a name (e.g. "FLOW-PEAK" gives the flow id), or -1. */
	public static int getBaseParameterIndex(String name)
	{
		return idOf(name);
	}

	/** The units of a parameter in a unit system (1 English, 2 SI); "" when unknown. */
	public static String getUnitsStringForSystem(int id, int unitSystem)
	{
		if (id <= 0 || id >= NAMES.length)
		{
			return "";
		}
		return unitSystem == Units.SI_ID ? SI_UNITS[id] : ENGLISH_UNITS[id];
	}

	/**
	 * The parameter whose units these are (e.g. "cfs" or "cms" give flow, "ft" stage), or null
	 * when the units belong to no parameter.
	 */
	public static Parameter getParameterForUnitsString(String units)
	{
		String u = Units.getUnitsForAlias(units);
		if (u == null)
		{
			return null;
		}
		for (int i = 1; i < NAMES.length; i++)
		{
			if (ENGLISH_UNITS[i].equalsIgnoreCase(u) || SI_UNITS[i].equalsIgnoreCase(u))
			{
				Parameter p = new Parameter();
				p._id = i;
				p._name = NAMES[i];
				return p;
			}
		}
		return null;
	}
}
