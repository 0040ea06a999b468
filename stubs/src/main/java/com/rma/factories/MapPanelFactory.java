/* Stand-in for the outside application framework (com.rma.factories), written from the program's calls. */
package com.rma.factories;

import com.rma.ui.RmaMapPanel;

/**
 * Gives the map panel class of the application's map windows.
 */
public class MapPanelFactory
{
	private static Class<? extends RmaMapPanel> _panelClass = RmaMapPanel.class;

	private MapPanelFactory()
	{
	}

	public static void setMapPanelClass(Class<? extends RmaMapPanel> cls)
	{
		_panelClass = cls == null ? RmaMapPanel.class : cls;
	}

	/**
	 * @return a new map panel of the registered class
	 */
	public static RmaMapPanel createMapPanel()
	{
		try
		{
			return _panelClass.getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException ex)
		{
			System.out.println("MapPanelFactory: " + ex);
			return new RmaMapPanel();
		}
	}
}
