/* Stand-in for the outside application framework (com.rma.factories), written from the program's calls. */
package com.rma.factories;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map from a class to a class name, looked up for a class, its superclasses and interfaces.
 */
class ClassMapping
{
	private final Map<Class<?>, String> _map = new LinkedHashMap<>();

	synchronized void put(Class<?> cls, String value)
	{
		_map.put(cls, value);
	}

	/**
	 * @return the value of the class, or of its nearest superclass or interface, or null
	 */
	synchronized String get(Class<?> cls)
	{
		for (Class<?> c = cls; c != null; c = c.getSuperclass())
		{
			String v = _map.get(c);
			if (v != null)
			{
				return v;
			}
			v = fromInterfaces(c);
			if (v != null)
			{
				return v;
			}
		}
		return null;
	}

	private String fromInterfaces(Class<?> c)
	{
		for (Class<?> i : c.getInterfaces())
		{
			String v = _map.get(i);
			if (v == null)
			{
				v = fromInterfaces(i);
			}
			if (v != null)
			{
				return v;
			}
		}
		return null;
	}
}
