/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.geometry.LocalPt;

/**
 * A component the pointer tool can select things in.
 */
public interface G2dPointerComponent
{
	/**
	 * Selects what is at the point; true when something was selected.
	 */
	boolean objectSelect(LocalPt pt, int modifiers);
}
