/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import com.rma.ui.RmaMapPanel;

/**
 * A window showing a map panel, dispatching clicks on objects to a handler per object class.
 */
public interface MapWindow
{
	RmaMapPanel getMapPanel();

	void addMapMouseHandler(Class<?> objClass, MapMouseHandler handler);

	void removeMapMouseHandler(Class<?> objClass);
}
