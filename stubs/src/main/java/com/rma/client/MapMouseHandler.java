/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import hec.lang.NamedType;
import hec.map.LocalPt;

/**
 * Handles clicks on objects of one class shown in a map window.
 */
public interface MapMouseHandler
{
	/** Shows the popup menu for one object; true if handled. */
	boolean objectPopupMenu(NamedType obj, LocalPt pt);

	/** Shows the popup menu for several objects; true if handled. */
	boolean objectPopupMenu(NamedType[] objs, LocalPt pt);

	boolean objectDoubleClick(NamedType obj, LocalPt pt);
}
