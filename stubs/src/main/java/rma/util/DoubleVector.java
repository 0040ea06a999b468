/* Stand-in for the outside utility library (rma.util), written from the program's calls. */
package rma.util;

import java.util.Arrays;

/**
 * Growable vector of primitive doubles that can be sorted.
 */
public class DoubleVector extends DoubleArray
{
	public DoubleVector()
	{
	}

	public DoubleVector(int capacity)
	{
		super(capacity);
	}

	public void add(Double value)
	{
		add(value == null ? RMAConst.UNDEF_DOUBLE : value.doubleValue());
	}

	public void addAll(DoubleVector other)
	{
		if (other == null)
		{
			return;
		}
		for (int i = 0; i < other.size(); i++)
		{
			add(other.get(i));
		}
	}

	/**
	 * Sorts ascending, or descending when reverse is true.
	 */
	public void sort(boolean reverse)
	{
		Arrays.sort(_data, 0, _size);
		if (reverse)
		{
			for (int i = 0, j = _size - 1; i < j; i++, j--)
			{
				double t = _data[i];
				_data[i] = _data[j];
				_data[j] = t;
			}
		}
	}
}
