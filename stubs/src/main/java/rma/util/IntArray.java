/* Stand-in for the outside utility library (rma.util), written from the program's calls. */
package rma.util;

import java.util.Arrays;
import java.util.NoSuchElementException;

/**
 * Growable array of primitive ints.
 */
public class IntArray
{
	protected int[] _data;
	protected int _size;

	public IntArray()
	{
		this(16);
	}

	public IntArray(int capacity)
	{
		_data = new int[Math.max(capacity, 1)];
	}

	public void add(int value)
	{
		if (_size == _data.length)
		{
			_data = Arrays.copyOf(_data, _data.length * 2);
		}
		_data[_size++] = value;
	}

	public int firstElement()
	{
		if (_size == 0)
		{
			throw new NoSuchElementException();
		}
		return _data[0];
	}

	public boolean isEmpty()
	{
		return _size == 0;
	}

	public void clear()
	{
		_size = 0;
	}

	/**
	 * A copy of the values held.
	 */
	public int[] toArray()
	{
		return Arrays.copyOf(_data, _size);
	}
}
