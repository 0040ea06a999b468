/*
 * Builds the map panel's default tools, selects button 1, and swaps in SSPPointerMouseAdapter for
 * the first button when its adapter class name contains "PointerMouse".
 */
package hec2.ssp.map;

import com.rma.ui.RmaMapPanel;

import hec.map.ButtonGifStrings;
import hec.map.MapToolPanel;

public class SSPMapPanel extends RmaMapPanel
{

	public SSPMapPanel()
	{
		super();
	}

	public MapToolPanel createDefaultMapTools()
	{
		MapToolPanel tools = super.createDefaultMapTools();
		tools.selectButton(1);
		ButtonGifStrings bgs = tools.getButtonGifStrings(0);
		if (bgs != null)
		{
			// swap the default pointer tool for the SSP pointer adapter
			if (bgs.adapter.contains("PointerMouse")) 
			{
				bgs.adapter = SSPPointerMouseAdapter.class.getName();	
			}
		}
		return tools;

	}

}
