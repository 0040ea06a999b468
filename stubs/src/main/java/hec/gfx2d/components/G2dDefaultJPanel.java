/* Stand-in for the plot library (hec.gfx2d.components), written from the program's calls. */
package hec.gfx2d.components;

import java.awt.LayoutManager;

import rma.swing.DefaultJPanel;

/**
 * A page of a plot property editor.
 */
public class G2dDefaultJPanel extends DefaultJPanel
{
	public G2dDefaultJPanel(LayoutManager layout)
	{
		super(layout);
	}
}
