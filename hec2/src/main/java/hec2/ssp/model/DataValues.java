package hec2.ssp.model;

import hec.heclib.util.HecTime;

import hec2.gfa.model.EmaDataType;
import hec2.ssp.ui.DateFilter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Low, high and peak values by year.
 */
public class DataValues implements Serializable, Cloneable
{
	/**
	 * The values array holds low, high and, when present, peak in slots 0, 1 and 2. Entries
	 * created by the add/set methods hold only low and high.
	 */
	class DataValue implements Serializable, Cloneable
	{
		double[] values;
		EmaDataType dataType;
		public boolean userSetLowValue;
		public boolean userSetHighValue;
		public boolean systemAdded;

		@Override
		public DataValue clone()
		{
			try
			{
				DataValue that = (DataValue)super.clone();

				that.values = new double[values.length];
				System.arraycopy(values, 0, that.values, 0, values.length);

				return that;
			}
			catch (CloneNotSupportedException e)
			{
				System.out.println("DataValue.clone:exception "+ e);
			}
			return null;
		}

		@Override
		public String toString() {
			return this.dataType + Arrays.toString(values);
		}
	}

	/**
	 * Keyed by year. Insertion order is kept, so saveData writes rows in the order they were added
	 * or read, and a repeated year replaces the earlier entry.
	 */
	java.util.Map<Integer, DataValue>	_values	= new LinkedHashMap<>();

	private static final int YEAR_INDEX = 0;
	private static final int LOW_VALUE_INDEX = 1;
	private static final int HIGH_VALUE_INDEX = 2;
	private static final int PEAK_VALUE_INDEX = 3;
	private static final int DATA_TYPE_INDEX = 4;
	private static final int WAS_LOW_USER_SET_INDEX = 5;
	private static final int WAS_HIGH_USER_SET_INDEX = 6;
	private static final int WAS_SYSTEM_ADDED_INDEX = 7;
	private static final String NEG_DOUBLE_INF = Double.toString(Double.NEGATIVE_INFINITY);

	/**
	 * Constructor.
	 */
	public DataValues()
	{
	}

	/**
	 * Copy constructor.
	 * @param other DataValues to copy.
	 */
	public DataValues(DataValues other)
	{
		// Each entry is cloned, so changes to this copy do not reach the other's arrays.
		for (Integer index : other._values.keySet())
		{
			_values.put(index, other._values.get(index).clone());
		}
	}

	/**
	 * Low value for a year.
	 * @param year year of value.
	 * @param lowValue value.
	 */
	public void addLowValue(int year, double lowValue, boolean userSetValue)
	{
		DataValue dataValue = _values.get(year);
		if (dataValue == null)
		{
			dataValue = createAndAddDataValueForYear(year);
		}
		dataValue.userSetLowValue = userSetValue;
		// The *_INDEX constants name file columns; as array slots, YEAR_INDEX (0) is the low and
		// LOW_VALUE_INDEX (1) the high.
		dataValue.values[YEAR_INDEX] = lowValue;
	}

	/**
	 * High value for a year.
	 * @param year year of value.
	 * @param highValue value.
	 */
	public void addHighValue(int year, double highValue, boolean userSetValue)
	{
		DataValue dataValue = _values.get(year);
		if (dataValue == null)
		{
			dataValue = createAndAddDataValueForYear(year);
		}
		dataValue.userSetHighValue = userSetValue;
		dataValue.values[LOW_VALUE_INDEX] = highValue;
	}

	/**
	 * Data Type for a year.
	 * @param year year of value.
	 * @param dataType value.
	 */
	public void setDataType(int year, EmaDataType dataType)
	{
		DataValue value = _values.get(year);
		if (value == null)
		{
			value = createAndAddDataValueForYear(year);
		}
		value.dataType = dataType;
	}

	/**
	 * System Added for a year.
	 * @param year year of value.
	 * @param isSystemAdded value.
	 */
	public void setSystemAdded(int year, boolean isSystemAdded)
	{
		DataValue dataValue = _values.get(year);
		if (dataValue == null)
		{
			dataValue = createAndAddDataValueForYear(year);
		}
		dataValue.systemAdded = isSystemAdded;
	}

	private DataValue createAndAddDataValueForYear(int year)
	{
		DataValue dataValue = new DataValue();
		// New entries start with low and high at negative infinity and no peak slot; setPeak grows
		// the array to three.
		dataValue.values = new double[2];
		dataValue.values[YEAR_INDEX] = Double.NEGATIVE_INFINITY;
		dataValue.values[LOW_VALUE_INDEX] = Double.NEGATIVE_INFINITY;
		_values.put(year, dataValue);
		return dataValue;
	}

	/**
	 * Returns the number of values.
	 */
	public int size()
	{
		return _values.size();
	}

	/**
	 * Saves data for the specified project.
	 * @param out buffered writer
	 */
	public void saveData(BufferedWriter out)
	{
		RMAIO.fout(out, "DataValuesStart");
		Set<java.util.Map.Entry<Integer, DataValue>> eset = _values.entrySet();
		Iterator<java.util.Map.Entry<Integer, DataValue>> iter = eset.iterator();
		try
		{
			while (iter.hasNext())
			{
				java.util.Map.Entry<Integer, DataValue> next = iter.next();
				int year = next.getKey();
				DataValue dv = next.getValue();

				// Each row is year, low, high, peak, data type, low user set, high user set,
				// system added. For example "1990,120.0,450.0,800.0,SYST,T,F,F".
				if (dv == null || dv.values == null || dv.values.length == 0)
					continue;

				// year, low, high, peak, data type, user set low, user set high, system added
				out.write(String.valueOf(year));
				out.write(",");
				// Negative infinity (unset) is written as its text. Other invalid values are
				// written as a single space, which getFlowRangeValueFor reads back as -901.0.
				if (Double.NEGATIVE_INFINITY != dv.values[YEAR_INDEX] && !RMAConst.isValidValue(dv.values[YEAR_INDEX]))
				{
					out.write(" ");
				}
				else
				{
					out.write(String.valueOf(dv.values[YEAR_INDEX]));
				}

				out.write(",");
				if (Double.NEGATIVE_INFINITY != dv.values[LOW_VALUE_INDEX] && !RMAConst.isValidValue(dv.values[LOW_VALUE_INDEX]))
				{
					out.write(" ");
				}
				else
				{
					out.write(String.valueOf(dv.values[LOW_VALUE_INDEX]));
				}

				// A two-slot entry writes a blank peak column so the later columns stay in place.
				if (dv.values.length >= 3)
				{
					if (RMAConst.isValidValue(dv.values[HIGH_VALUE_INDEX]))
					{
						out.write(",");
						out.write(String.valueOf(dv.values[HIGH_VALUE_INDEX]));
					}
					else
					{
						out.write(", ");
					}
				}
				else
				{
					out.write(", ");
				}
				out.write(",");
				if (dv.dataType == null)
				{
					out.write(EmaDataType.CENS.name());	// No data type set, so CENS
				}
				else
				{
					out.write(dv.dataType.name());
				}
				out.write(",");
				out.write(dv.userSetLowValue? "T" : "F");
				out.write(",");
				out.write(dv.userSetHighValue? "T" : "F");
				out.write(",");
				out.write(dv.systemAdded? "T" : "F");


				out.newLine();
			}
		}
		catch (IOException e)
		{
			System.out.println("saveData:exception writing DataValues " + e);
		}
		RMAIO.fout(out, "DataValuesEnd");
	}

	/**
	 * Reads data for the specified project.
	 * @param reader buffered reader
	 */
	public void loadData(BufferedReader reader)
	{
		// Cleared before the null check, so a null reader leaves this empty.
		_values.clear();

		if (reader == null)
			return;
		try
		{
			String str;
			int year;
			while ((str = reader.readLine()) != null)
			{
				if (str.contains("DataValuesEnd"))
				{
					return;
				}
				String[] parts = str.split(",");
				// The "DataValuesStart" line and any row with fewer than three columns or no
				// parsable year are skipped.
				if (!isValid(parts))
				{
					continue;
				}
				year = RMAIO.parseInt(parts[YEAR_INDEX]);
				DataValue dv = new DataValue();
				// One slot fewer than the columns. For the eight-column example, low=120.0,
				// high=450.0 and peak=800.0 go to slots 0 to 2.
				double[] lowHigh = new double[parts.length-1];
				lowHigh[YEAR_INDEX] = getFlowRangeValueFor(LOW_VALUE_INDEX, parts);
				lowHigh[LOW_VALUE_INDEX] = getFlowRangeValueFor(HIGH_VALUE_INDEX, parts);
				if (lowHigh.length >= 3)
				{
					//
					// Data types may also be found in the peak value column, so if that column
					// is not a valid number, look for a data type there.
					//
					if (parts.length >= 5)
					{
						// Correct column
						dv.dataType = EmaDataType.valueOf(parts[DATA_TYPE_INDEX]);
						// A name that is not an EmaDataType constant throws
						// IllegalArgumentException from valueOf, which loadData does not catch.
						lowHigh[2] = RMAIO.parseDouble(parts[PEAK_VALUE_INDEX]);
						if (parts.length >= 7)
						{
							// *If* it has any of these columns, it *should* have all of them
							dv.userSetLowValue = "T".equalsIgnoreCase(parts[WAS_LOW_USER_SET_INDEX]);
							dv.userSetHighValue = "T".equalsIgnoreCase(parts[WAS_HIGH_USER_SET_INDEX]);
							if (parts.length >= 8)
							{
								// System added flag
								dv.systemAdded = "T".equalsIgnoreCase(parts[WAS_SYSTEM_ADDED_INDEX]);
							}
						}
					}
					else
					{
					    try
					    {
					        dv.dataType = EmaDataType.valueOf(parts[3]);
					    }
					    catch (IllegalArgumentException e)
					    {
					        // Not a data type, so, is it an actual peak value?
					        double val = RMAIO.parseDouble(parts[3]);
					        if (RMAConst.isValidValue(val))
					        {
					            lowHigh[2] = val;
					        }
					    }
					}
				}
				dv.values = lowHigh;
				_values.put(year, dv);
			}
		}
		catch (IOException e)
		{
			System.out.println("loadData:exception reading data " + e);
		}
	}

	private boolean isValid(String[] parts)
	{
		boolean isValid = true;
		if (parts == null || parts.length < 3)
		{
			isValid = false;
		}
		if (parts[YEAR_INDEX] == null || parts[YEAR_INDEX].isEmpty())
		{
			isValid = false;
		}
		int year = RMAIO.parseInt(parts[YEAR_INDEX]);
		if (RMAConst.isUndefinedValue(year))
		{
			isValid = false;
		}
		return isValid;
	}

	/**
	 * Returns the value in the given column, or -901.0 (undefined) if the column is blank.
	 */
	private double getFlowRangeValueFor(int whichIndex, String[] parts)
	{
		double retVal;
		if (parts[whichIndex] == null || parts[whichIndex].isEmpty() || " ".equals(parts[whichIndex]))
		{
			retVal = -901.0;
		}
		else
		{
			retVal = RMAIO.parseDouble(parts[whichIndex]);
		}
		return retVal;
	}


	/**
	 * Returns an iterator for the values.
	 */
	public Iterator<Integer> getYears()
	{
		Set<Integer> keys = _values.keySet();
		return keys.iterator();
	}

	/**
	 * Returns the low.
	 * @param year year
	 */
	public double getLowValue(int year)
	{
		DataValue dv = _values.get(year);
		if (dv == null || dv.values == null)
			return Double.NEGATIVE_INFINITY;

		return dv.values[0];
	}

	/**
	 * Returns the peak.
	 * @param year year
	 */
	public double getPeakValue(int year)
	{
		DataValue dv = _values.get(year);
		if (dv == null || dv.values == null)
			return Double.NEGATIVE_INFINITY;

		if (dv.values.length >= 3)
			return dv.values[2];
		return Double.NEGATIVE_INFINITY;
	}

	public double getHighValue(int year)
	{
		DataValue dv = _values.get(year);
		if (dv == null || dv.values == null)
			return Double.NEGATIVE_INFINITY;

		return dv.values[1];
	}

	/**
	 * Returns the data type from the data file for that year.
	 * @param year year
	 * @return data type
	 */
	public EmaDataType getDataType(int year)
	{
		DataValue dv = _values.get(year);
		// A year with no entry counts as SYST. When no type is stored, the type follows from the
		// array length and peak.
		if (dv == null)
			return EmaDataType.SYST;

		if (dv.dataType == null)
		{
			if (dv.values != null)
			{
				if (dv.values.length == 3)
				{
					return EmaDataType.CENS;
				}
				else if (dv.values.length >= 4)
				{
					if (RMAConst.isUndefinedValue(dv.values[PEAK_VALUE_INDEX]))
					{
						return EmaDataType.CENS;
					}
				}
			}
			return EmaDataType.SYST;
		}
		return dv.dataType;
	}

	/**
	 * Returns whether the low value was user set. This is only used to determine if defaults were used.
	 *
	 * @param year year to check for.
	 * @return flag is user set.
	 */
	public boolean isUserSetLowValue(int year)
	{
		DataValue dv = _values.get(year);
		if (dv == null)
		{
			return false;
		}
		return dv.userSetLowValue;
	}

	/**
	 * Returns whether the high value was user set. This is only used to determine if defaults were used.
	 *
	 * @param year year to check for.
	 * @return flag is user set.
	 */
	public boolean isUserSetHighValue(int year)
	{
		DataValue dv = _values.get(year);
		if (dv == null)
		{
			return false;
		}
		return dv.userSetHighValue;
	}

	/**
	 * Returns whether the value was added by the system. This is only used to determine if defaults were used.
	 *
	 * @param year year to check for.
	 * @return flag is added.
	 */
	public boolean isSystemAdded(int year)
	{
		DataValue dv = _values.get(year);
		if (dv == null)
		{
			return false;
		}
		return dv.systemAdded;
	}

	public void setPeak(int year, double peak)
	{
		DataValue dv = _values.get(year);
		// Keeps an existing low and high. A new year gets negative infinity for both, with all
		// flags false.
		if (dv != null && dv.values != null && dv.values.length >= 3)
		{
			dv.values[2] = peak;
			return;
		}
		if (dv == null)
		{
			dv = new DataValue();
		}
		double[] newValues = new double[3];
		if (dv.values != null)
		{
			newValues[0] = dv.values[0];
			newValues[1] = dv.values[1];
		}
		else
		{
			newValues[0] = Double.NEGATIVE_INFINITY;
			newValues[1] = Double.NEGATIVE_INFINITY;
		}
		newValues[2] = peak;
		dv.values = newValues;
		_values.put(year, dv);
	}

	public DataValues filter(HecTime startDate, HecTime endDate)
	{
		// With neither date defined this returns the same object, not a copy.
		if (!startDate.isDateDefined() && !endDate.isDateDefined())
		{
			return this;
		}

		DateFilter filter = new DateFilter();
		filter.setStartDate(startDate);
		filter.setEndDate(endDate);
		Iterator<Integer> years = getYears();
		DataValues dvs = new DataValues();
		while (years.hasNext())
		{
			int year = years.next();

			if (filter.filter(year))
			{
				DataValue dv = _values.get(year);
				// The filtered result shares DataValue objects with this one, so edits to its
				// entries show up in both.
				dvs._values.put(year, dv);
			}
		}
		return dvs;
	}

	@Override
	public DataValues clone()
	{
		try
		{
			DataValues that = (DataValues)super.clone();

			that._values = new LinkedHashMap<>();
			Set<java.util.Map.Entry<Integer, DataValue>> eset = _values.entrySet();
			Iterator<java.util.Map.Entry<Integer, DataValue>> iter = eset.iterator();
			while (iter.hasNext())
			{
				java.util.Map.Entry<Integer, DataValue> next = iter.next();
				DataValue dv = next.getValue().clone();
				that._values.put(next.getKey(), dv);
			}
			return that;
		}
		catch (CloneNotSupportedException e)
		{
			System.out.println("DataValues.clone: exception "+ e);
		}
		return null;
	}

    public NavigableSet<Integer> getHistoricalDataDates() {
        // Sorted ascending, unlike the insertion-ordered map.
        NavigableSet<Integer> retval = new TreeSet<>();
        for (Integer val : _values.keySet()) {
            if (EmaDataType.HIST.equals(_values.get(val).dataType)) {
                retval.add(val);
            }
        }
        return retval;
    }

}
