/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.geometry.LocalPt;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The pointer tool: a left click picks the glyph under the mouse and tells the panel's
 * selection listeners.
 */
public class G2dPointerAdapter extends G2dMouseAdapter
{
	protected G2dPointerComponent _component;
	protected JPanel _g2dPanel;

	public G2dPointerAdapter(G2dPointerComponent component, JPanel g2dPanel)
	{
		_component = component;
		_g2dPanel = g2dPanel;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		if (!SwingUtilities.isLeftMouseButton(e) || !(e.getSource() instanceof Viewport))
		{
			return;
		}
		if (_component != null && _component.objectSelect(new LocalPt(e.getX(), e.getY()), e.getModifiersEx()))
		{
			return;
		}
		Viewport vp = (Viewport) e.getSource();
		LocalPt pt = new LocalPt(e.getX(), e.getY());
		for (Object o : vp.getGlyphVector())
		{
			G2dGlyph glyph = (G2dGlyph) o;
			G2dLine line = glyph.getLine();
			if (line != null && line.contains(pt) && _g2dPanel instanceof G2dPanel)
			{
				((G2dPanel) _g2dPanel).fireObjectSelection(glyph);
				return;
			}
		}
	}
}
