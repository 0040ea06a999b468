/* Stand-in for the outside application framework (com.rma.factories), written from the program's calls. */
package com.rma.factories;

import com.rma.client.Browser;
import com.rma.model.Project;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The registered new-object factories; a factory equal to, or of the same class as, one already
 * registered is not added again.
 */
public class NewObjectFactoryList
{
	private static final List<NewObjectFactory> FACTORIES = new ArrayList<>();

	private NewObjectFactoryList()
	{
	}

	public static synchronized void addNewObjectFactory(NewObjectFactory factory)
	{
		if (factory == null)
		{
			return;
		}
		for (NewObjectFactory f : FACTORIES)
		{
			if (f.equals(factory) || f.getClass() == factory.getClass())
			{
				return;
			}
		}
		FACTORIES.add(factory);
	}

	public static synchronized List<NewObjectFactory> getNewObjectFactories()
	{
		return new ArrayList<>(FACTORIES);
	}

	/**
	 * @return the factory making objects of the class name, or null
	 */
	public static synchronized NewObjectFactory getNewObjectFactory(String className)
	{
		for (NewObjectFactory f : FACTORIES)
		{
			if (className != null && className.equals(f.getObjectClassName()))
			{
				return f;
			}
		}
		return null;
	}

	/**
	 * Asks for a name and description and makes a new manager in the current study with the
	 * factory of that name (a container's name).
	 *
	 * @return the new object, or null if cancelled or there is no such factory
	 */
	public static Object createNewObject(String factoryName, String title)
	{
		NewObjectFactory factory = null;
		for (NewObjectFactory f : getNewObjectFactories())
		{
			if (factoryName != null && factoryName.equals(f.getName()))
			{
				factory = f;
			}
		}
		Project proj = Project.getCurrentProject();
		if (!(factory instanceof AbstractNewManagerFactory) || proj.isNoProject())
		{
			return null;
		}
		JTextField name = new JTextField(25);
		JTextField desc = new JTextField(25);
		JPanel p = new JPanel(new java.awt.GridLayout(0, 1, 2, 2));
		p.add(new javax.swing.JLabel("Name:"));
		p.add(name);
		p.add(new javax.swing.JLabel("Description:"));
		p.add(desc);
		String dlgTitle = title == null || title.isEmpty() ? "New " + factory.getName() : title;
		while (true)
		{
			int opt = JOptionPane.showConfirmDialog(Browser.getBrowserFrame(), p, dlgTitle, JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE);
			if (opt != JOptionPane.OK_OPTION)
			{
				return null;
			}
			String n = name.getText().trim();
			if (n.isEmpty())
			{
				continue;
			}
			if (proj.getManager(n, factory.getObjectClassName()) != null)
			{
				JOptionPane.showMessageDialog(Browser.getBrowserFrame(), n + " already exists.");
				continue;
			}
			return ((AbstractNewManagerFactory) factory).createNewManager(proj, n, desc.getText().trim());
		}
	}
}
