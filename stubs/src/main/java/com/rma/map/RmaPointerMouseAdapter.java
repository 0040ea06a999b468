/* Stand-in for the outside application framework (com.rma.map), written from the program's calls. */
package com.rma.map;

import hec.map.MapCanvas;
import hec.map.MapPanel;
import hec.map.PointerMouseAdapter;

/**
 * The framework's pointer tool of a map panel (select, popup menu and double click on the map's
 * glyphs).
 */
public class RmaPointerMouseAdapter extends PointerMouseAdapter
{
	public RmaPointerMouseAdapter(MapPanel panel, MapCanvas canvas)
	{
		super(panel, canvas);
	}
}
