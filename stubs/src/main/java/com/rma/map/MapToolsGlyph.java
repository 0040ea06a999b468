/* Stand-in for the outside application framework (com.rma.map), written from the program's calls. */
package com.rma.map;

import com.rma.client.MapWindow;

/**
 * A map glyph that installs its own mouse handlers on the map windows showing it.
 */
public interface MapToolsGlyph
{
	/**
	 * Installs the glyph's mouse handlers on the map window.
	 */
	void addMapMouseHandlers(MapWindow map);

	/**
	 * Removes the glyph's mouse handlers from the map window.
	 */
	void removeMapMouseHandlers(MapWindow map);
}
