/* Stand-in for the outside data library (hec.io), written from the program's calls. */
package hec.io;

import java.io.Serializable;

/**
 * Base of the data records kept in a DSS file: the record's file and pathname parts, location
 * and free text. Fields are public, as the program reads and writes them directly.
 */
public class DataContainer implements Cloneable, Serializable
{
	private static final long serialVersionUID = 1L;

	/** Horizontal datum names by code (0 unset, 1 NAD27, 2 NAD83, 3 WGS84). */
	private static final String[] DATUMS = {"", "NAD27", "NAD83", "WGS84"};

	/** DSS file the record belongs to. */
	public String fileName;
	/** Full /A/B/C/D/E/F/ pathname. */
	public String fullName;
	/** A part. */
	public String watershed;
	/** B part. */
	public String location;
	/** F part. */
	public String version;
	/** Free text kept with the record. */
	public String supplementalInfo;
	/** Extra object a reader may attach (e.g. the record information); not stored. */
	public transient Object otherInfo;
	/** Coordinate system code: 0 none, 1 latitude/longitude, 2 state plane, 3 other, 4 UTM. */
	public int coordinateSystem;
	/** Coordinate system zone number. */
	public int coordinateID;
	/** Horizontal units: 1 feet, otherwise meters or degrees. */
	public int horizontalUnits;
	/** Horizontal datum code, see {@link #getHorizontalDatum()}. */
	public int horizontalDatum;
	/** X (east) coordinate of the location. */
	public double xOrdinate;
	/** Y (north) coordinate of the location. */
	public double yOrdinate;
	/** Z (elevation) of the location. */
	public double zOrdinate;
	/** Data type code. */
	public int dataType;

	public DataContainer()
	{
	}

	public String getFullName()
	{
		return fullName;
	}

	public void setFullName(String name)
	{
		fullName = name;
	}

	/** The name of the data: its location (B part). */
	public String getName()
	{
		return location;
	}

	/** Sets the name of the data: its location (B part). */
	public void setName(String name)
	{
		location = name;
	}

	/** The horizontal datum name ("NAD27", "NAD83", "WGS84" or empty). */
	public String getHorizontalDatum()
	{
		if (horizontalDatum >= 0 && horizontalDatum < DATUMS.length)
		{
			return DATUMS[horizontalDatum];
		}
		return "";
	}

	/** Copies this container's fields into another container. */
	public void clone(DataContainer target)
	{
		if (target == null || target == this)
		{
			return;
		}
		target.fileName = fileName;
		target.fullName = fullName;
		target.watershed = watershed;
		target.location = location;
		target.version = version;
		target.supplementalInfo = supplementalInfo;
		target.otherInfo = otherInfo;
		target.coordinateSystem = coordinateSystem;
		target.coordinateID = coordinateID;
		target.horizontalUnits = horizontalUnits;
		target.horizontalDatum = horizontalDatum;
		target.xOrdinate = xOrdinate;
		target.yOrdinate = yOrdinate;
		target.zOrdinate = zOrdinate;
		target.dataType = dataType;
	}

	/** A deep copy of this container. */
	@Override
	public Object clone()
	{
		try
		{
			DataContainer copy = getClass().getDeclaredConstructor().newInstance();
			clone(copy);
			return copy;
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString()
	{
		return fullName == null ? super.toString() : fullName;
	}
}
