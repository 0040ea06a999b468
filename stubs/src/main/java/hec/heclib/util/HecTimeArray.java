/* Stand-in for the outside data library (hec.heclib.util), written from the program's calls. */
package hec.heclib.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A resizable array of times.
 */
public class HecTimeArray implements Serializable
{
	private static final long serialVersionUID = 1L;

	private HecTime[] _times;

	public HecTimeArray()
	{
		this(0);
	}

	/** An array of the given size, each element undefined. */
	public HecTimeArray(int size)
	{
		_times = new HecTime[0];
		setSize(size);
	}

	/** Sets the size; new elements are undefined and kept elements stay. */
	public void setSize(int size)
	{
		int old = _times.length;
		_times = Arrays.copyOf(_times, Math.max(0, size));
		for (int i = old; i < _times.length; i++)
		{
			_times[i] = new HecTime();
		}
	}

	/** Same as {@link #setSize(int)}. */
	public void resize(int size)
	{
		setSize(size);
	}

	public int numberElements()
	{
		return _times.length;
	}

	/** The time at an index (the array's own object). */
	public HecTime element(int index)
	{
		return _times[index];
	}

	/** The time at an index (the array's own object). */
	public HecTime elementAt(int index)
	{
		return _times[index];
	}

	/** Sets a copy of the given time at an index, growing the array when needed. */
	public void set(int index, HecTime time)
	{
		if (index >= _times.length)
		{
			setSize(index + 1);
		}
		_times[index] = time == null ? new HecTime() : new HecTime(time);
	}

	/** Sets a copy of the given time at an index. */
	public void setElementAt(HecTime time, int index)
	{
		set(index, time);
	}

	/** The last defined time, or null when none is. */
	public HecTime lastDefined()
	{
		for (int i = _times.length - 1; i >= 0; i--)
		{
			if (_times[i].isDefined())
			{
				return _times[i];
			}
		}
		return null;
	}

	/** The times as an array (the array's own objects). */
	public HecTime[] timeArray()
	{
		return _times.clone();
	}

	@Override
	public String toString()
	{
		return Arrays.toString(_times);
	}
}
