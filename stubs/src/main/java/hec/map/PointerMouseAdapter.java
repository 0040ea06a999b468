/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import java.awt.event.MouseEvent;
import java.util.List;

/**
 * The pointer tool: a click selects the object under the pointer on the topmost shown glyph that
 * has one, a right click asks the glyphs for a popup menu and a double click is offered to them,
 * last glyph first.
 */
public class PointerMouseAdapter extends MapMouseAdapter
{
	public PointerMouseAdapter(MapPanel panel, MapCanvas canvas)
	{
		super(panel, canvas);
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		if (e.isPopupTrigger() || pressedButton3(e))
		{
			LocalPt pt = new LocalPt(e.getX(), e.getY());
			List<MapGlyph> glyphs = _mapPanel.cloneCombinedGlyphList();
			for (int i = glyphs.size() - 1; i >= 0; i--)
			{
				MapGlyph g = glyphs.get(i);
				if (g.isShown() && g.objectPopupMenu(pt, e.getModifiers()))
				{
					return;
				}
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (pressedButton1(e))
		{
			LocalPt pt = new LocalPt(e.getX(), e.getY());
			List<MapGlyph> glyphs = _mapPanel.cloneCombinedGlyphList();
			for (int i = glyphs.size() - 1; i >= 0; i--)
			{
				MapGlyph g = glyphs.get(i);
				if (g.isShown() && g.objectSelect(pt, e.getModifiers()) != null)
				{
					return;
				}
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2)
		{
			LocalPt pt = new LocalPt(e.getX(), e.getY());
			List<MapGlyph> glyphs = _mapPanel.cloneCombinedGlyphList();
			for (int i = glyphs.size() - 1; i >= 0; i--)
			{
				MapGlyph g = glyphs.get(i);
				if (g.isShown() && g.objectDoubleClick(pt, e.getModifiers()))
				{
					return;
				}
			}
		}
	}
}
