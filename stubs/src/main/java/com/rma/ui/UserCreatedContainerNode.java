/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import com.rma.factories.NewObjectFactoryList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A container whose objects the user makes: its popup menu has a New item that calls
 * {@link #createNewObject(String)}.
 */
public abstract class UserCreatedContainerNode extends AbstractContainerNode
{
	/** The New item of the popup menu, made by {@link #createNewMenu()}. */
	protected JMenuItem _newMenuItem;

	/**
	 * @param name the name shown for the container
	 */
	public UserCreatedContainerNode(String name)
	{
		super(name);
	}

	@Override
	public abstract String getManagerType();

	/**
	 * Makes the New item.
	 */
	protected void createNewMenu()
	{
		_newMenuItem = new JMenuItem("New...");
		_newMenuItem.addActionListener(e -> createNewObject());
	}

	/**
	 * @return the New item (or menu) put in the popup menu
	 */
	protected JMenuItem getNewMenuItem()
	{
		return _newMenuItem;
	}

	@Override
	protected void createMenus(JPopupMenu popup)
	{
		createNewMenu();
		JMenuItem item = getNewMenuItem();
		if (item != null)
		{
			popup.add(item);
		}
	}

	/**
	 * Makes a new object through the new-object factory registered for this container.
	 */
	@Override
	protected void createNewObject(String title)
	{
		NewObjectFactoryList.createNewObject(getName(), title);
	}
}
