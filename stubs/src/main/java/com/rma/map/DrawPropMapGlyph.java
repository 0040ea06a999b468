/* Stand-in for the outside application framework (com.rma.map), written from the program's calls. */
package com.rma.map;

import java.util.List;

/**
 * A map glyph whose drawing properties can be kept per map scale.
 */
public interface DrawPropMapGlyph
{
	/**
	 * @return the glyph's drawing properties
	 */
	List getDrawingProperties();

	/**
	 * Makes drawing properties for the map scale.
	 */
	void newDrawPropData(int mapScale);

	/**
	 * Removes the drawing properties of the map scale.
	 */
	void deleteDrawPropertiesForScale(int mapScale);
}
