package hec2.gfa.model;

/**
 * EmaTableData.java
 * This stores the 1st intermediate table that
 * is created for the EMA threshold computation
 * algorithm.
 */
public class EmaTableData
{
	/**
	 * All fields are final and set only in the constructor, so a row never changes after creation.
	 */
	private final int _durationYear;
	private final int _year;
	private final double _value;

	public EmaTableData(int durationYear, int year, double value)
	{
		_durationYear = durationYear;
		_year = year;
		_value = value;
	}

	/**
	 * @return the duration year
	 */
	public int getDurationYear()
	{
		return _durationYear;
	}

	/**
	 * @return the year
	 */
	public int getYear()
	{
		return _year;
	}

	/**
	 * @return the value
	 */
	public double getValue()
	{
		return _value;
	}
}
