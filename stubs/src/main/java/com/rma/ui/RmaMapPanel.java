/* Stand-in for the outside application framework (com.rma.ui), written from the program's calls. */
package com.rma.ui;

import com.rma.map.RmaPointerMouseAdapter;

import hec.map.ButtonGifStrings;
import hec.map.MapPanel;
import hec.map.MapToolPanel;

/**
 * The framework's map panel: the map library's panel whose pointer tool is the framework's
 * pointer.
 */
public class RmaMapPanel extends MapPanel
{
	public RmaMapPanel()
	{
		super();
	}

	/**
	 * @return the map library's tools, with the framework's pointer tool at index 0
	 */
	@Override
	public MapToolPanel createDefaultMapTools()
	{
		MapToolPanel tools = super.createDefaultMapTools();
		ButtonGifStrings bgs = tools.getButtonGifStrings(0);
		if (bgs != null && bgs.adapter != null && bgs.adapter.contains("PointerMouse"))
		{
			bgs.adapter = RmaPointerMouseAdapter.class.getName();
		}
		return tools;
	}
}
