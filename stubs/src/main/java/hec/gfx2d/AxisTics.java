/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.geometry.Axis;

import java.awt.Font;

/**
 * The tic marks, tic labels and title of one axis of a viewport.
 */
public class AxisTics
{
	private final Viewport _viewport;
	private final String _axisId;
	private Font _ticFont = new Font("Dialog", Font.PLAIN, 11);
	private Font _labelFont = new Font("Dialog", Font.PLAIN, 12);

	AxisTics(Viewport viewport, String axisId)
	{
		_viewport = viewport;
		_axisId = axisId;
	}

	public Axis getAxis()
	{
		return _viewport.getAxis(_axisId);
	}

	String getAxisId()
	{
		return _axisId;
	}

	/**
	 * Sets the point sizes of the tic labels, the axis title, and the second-level tic labels and
	 * title (the last two are drawn with the first two here).
	 */
	public void setFontSizes(int ticSize, int labelSize, int ticSize2, int labelSize2)
	{
		_ticFont = _ticFont.deriveFont((float) ticSize);
		_labelFont = _labelFont.deriveFont((float) labelSize);
		_viewport.repaint();
	}

	/**
	 * Makes the axis logarithmic.
	 */
	public void setLogarithmic()
	{
		_viewport.changeAxisType(_axisId, Axis.LOG);
	}

	Font getTicFont()
	{
		return _ticFont;
	}

	Font getLabelFont()
	{
		return _labelFont;
	}
}
