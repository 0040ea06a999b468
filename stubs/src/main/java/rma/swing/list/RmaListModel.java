/* Stand-in for the outside Swing library (rma.swing.list), written from the program's calls. */
package rma.swing.list;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * List and combo box model that can keep its items sorted (by their natural order when they
 * are Comparable, else by their text ignoring case).
 */
public class RmaListModel<E> extends DefaultComboBoxModel<E>
{
	private final boolean _sorted;

	public RmaListModel()
	{
		this(false);
	}

	public RmaListModel(boolean sorted)
	{
		super();
		_sorted = sorted;
	}

	public RmaListModel(boolean sorted, Collection<? extends E> items)
	{
		this(sorted);
		if (items != null)
		{
			List<E> list = new ArrayList<>(items);
			if (sorted)
			{
				list.sort(ORDER);
			}
			for (E e : list)
			{
				super.addElement(e);
			}
		}
	}

	public RmaListModel(boolean sorted, E[] items)
	{
		this(sorted, items == null ? null : java.util.Arrays.asList(items));
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static final Comparator<Object> ORDER = (a, b) ->
	{
		if (a == b)
		{
			return 0;
		}
		if (a == null)
		{
			return -1;
		}
		if (b == null)
		{
			return 1;
		}
		if (a instanceof Comparable && a.getClass().isInstance(b))
		{
			return ((Comparable) a).compareTo(b);
		}
		return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
	};

	/**
	 * Adds the item, in sorted place when the model is sorted.
	 */
	@Override
	public void addElement(E item)
	{
		if (!_sorted)
		{
			super.addElement(item);
			return;
		}
		int n = getSize();
		int i = 0;
		while (i < n && ORDER.compare(getElementAt(i), item) <= 0)
		{
			i++;
		}
		insertElementAt(item, i);
	}

	/**
	 * Inserts the item at the index.
	 */
	public void add(int index, E item)
	{
		insertElementAt(item, index);
	}

	public E get(int index)
	{
		return getElementAt(index);
	}

	public int size()
	{
		return getSize();
	}

	public boolean contains(Object item)
	{
		return getIndexOf(item) >= 0;
	}

	/**
	 * A copy of the items in order.
	 */
	public List<E> getList()
	{
		List<E> list = new ArrayList<>(getSize());
		for (int i = 0; i < getSize(); i++)
		{
			list.add(getElementAt(i));
		}
		return list;
	}
}
