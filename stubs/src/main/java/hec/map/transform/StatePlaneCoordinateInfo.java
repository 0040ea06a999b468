/* Stand-in for the outside map library's coordinate transforms (hec.map.transform), written from the program's calls. */
package hec.map.transform;

/**
 * Describes a state-plane coordinate system: its linear units ("U.S. Feet", "Feet" or "Meters"),
 * its datum name and its FIPS zone number.
 */
public class StatePlaneCoordinateInfo
{
	/** Metres per linear unit. */
	private double _metresPerUnit = 1.0;
	private String _units = "Meters";
	private String _datum;
	private int _zone;

	public StatePlaneCoordinateInfo()
	{
	}

	/**
	 * Sets the units name and the datum name.
	 */
	public void set(String units, String datum)
	{
		_units = units;
		_datum = datum;
		String u = units == null ? "" : units.toLowerCase();
		if (u.contains("u.s.") || u.contains("survey"))
		{
			_metresPerUnit = 1200.0 / 3937.0;
		}
		else if (u.contains("f"))
		{
			_metresPerUnit = 0.3048;
		}
		else
		{
			_metresPerUnit = 1.0;
		}
	}

	/**
	 * Sets the FIPS zone number.
	 */
	public void setStatePlaneZone(int zone)
	{
		_zone = zone;
	}

	public int getStatePlaneZone()
	{
		return _zone;
	}

	public String getUnits()
	{
		return _units;
	}

	public String getDatum()
	{
		return _datum;
	}

	public double getMetresPerUnit()
	{
		return _metresPerUnit;
	}
}
