/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.geometry.WorldRect;

/**
 * Something a viewport can draw: one or more curves of y values over shared x values, with the
 * names and types of the axes they belong on.
 * Axis types: 0 undefined, 1 linear, 2 time (minutes), 3 logarithmic, 4 probability.
 */
public interface G2dObject
{
	String getName();

	String getXAxisName();

	String getYAxisName();

	int getXAxisType();

	int getYAxisType();

	void load();

	void unload();

	/**
	 * The rectangle holding the data, or null when there is none.
	 */
	WorldRect getBounds();

	String getLineStyleName();

	int getCurveCount();

	double[] getXValues();

	double[] getYValues(int curveNum);

	boolean canSwapXYValues();

	boolean swapXYValues();

	void setSwapXYValues(boolean swap);
}
