/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.util.EventListener;

/**
 * Hears when a glyph of a plot is picked.
 */
public interface ObjectSelectionListener extends EventListener
{
	void objectSelectionChanged(ObjectSelectionEvent e);
}
