/* Stand-in for the outside application framework (com.rma.factories), written from the program's calls. */
package com.rma.factories;

import com.rma.model.ManagerProxy;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.tree.MutableTreeNode;

/**
 * Maps a manager class to the class of the study-tree node that shows it.
 */
public class ProjectNodeFactory
{
	private static final Map<Class<?>, Class<?>> NODES = new LinkedHashMap<>();

	private ProjectNodeFactory()
	{
	}

	public static synchronized void addObjectToNodeMapping(Class<?> objectClass, Class<?> nodeClass)
	{
		NODES.put(objectClass, nodeClass);
	}

	/**
	 * @return the node class of the object class or its nearest mapped superclass, or null
	 */
	public static synchronized Class<?> getNodeClass(Class<?> objectClass)
	{
		for (Class<?> c = objectClass; c != null; c = c.getSuperclass())
		{
			Class<?> n = NODES.get(c);
			if (n != null)
			{
				return n;
			}
		}
		return null;
	}

	public static Class<?> getNodeClass(String objectClassName)
	{
		try
		{
			return getNodeClass(Class.forName(objectClassName));
		}
		catch (ClassNotFoundException | LinkageError ex)
		{
			return null;
		}
	}

	/**
	 * Makes the tree node of a proxy's manager: through the node class's constructor taking an
	 * Object (given the proxy), else its no-argument constructor.
	 *
	 * @return the node, or null when no node class is mapped or it cannot be made
	 */
	public static MutableTreeNode createNode(ManagerProxy proxy)
	{
		Class<?> cls = getNodeClass(proxy.getClassName());
		if (cls == null)
		{
			return null;
		}
		try
		{
			try
			{
				return (MutableTreeNode) cls.getConstructor(Object.class).newInstance(proxy);
			}
			catch (NoSuchMethodException ex)
			{
				return (MutableTreeNode) cls.getConstructor().newInstance();
			}
		}
		catch (ReflectiveOperationException | ClassCastException ex)
		{
			System.out.println("ProjectNodeFactory: cannot make " + cls.getName() + ": " + ex);
			return null;
		}
	}
}
