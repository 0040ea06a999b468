/* Stand-in for the outside utility library (rma.util), written from the program's calls. */
package rma.util;

import java.util.Arrays;

/**
 * Growable array of primitive doubles.
 */
public class DoubleArray
{
	protected double[] _data;
	protected int _size;

	public DoubleArray()
	{
		this(16);
	}

	public DoubleArray(int capacity)
	{
		_data = new double[Math.max(capacity, 1)];
	}

	public void add(double value)
	{
		if (_size == _data.length)
		{
			_data = Arrays.copyOf(_data, _data.length * 2);
		}
		_data[_size++] = value;
	}

	public double get(int index)
	{
		if (index < 0 || index >= _size)
		{
			throw new ArrayIndexOutOfBoundsException(index);
		}
		return _data[index];
	}

	public int size()
	{
		return _size;
	}

	public void clear()
	{
		_size = 0;
	}

	/**
	 * A copy of the values held.
	 */
	public double[] toArray()
	{
		return Arrays.copyOf(_data, _size);
	}
}
