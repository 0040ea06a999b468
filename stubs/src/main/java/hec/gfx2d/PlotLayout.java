/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import java.util.ArrayList;
import java.util.List;

/**
 * The description of a plot: its title, its viewports stacked top to bottom with their relative
 * heights, and whether it shows a legend and a toolbar.
 */
public class PlotLayout
{
	private String _title = "";
	private final List<ViewportLayout> _viewports = new ArrayList<>();
	private final List<Double> _weights = new ArrayList<>();
	private boolean _hasLegend = true;
	private boolean _hasToolbar;
	private ViewportToolbarProp _toolbarProperties;

	public String getTitle()
	{
		return _title;
	}

	public void setTitle(String title)
	{
		_title = title == null ? "" : title;
	}

	/**
	 * Adds an empty viewport of weight one and returns it.
	 */
	public ViewportLayout addViewport()
	{
		ViewportLayout vl = new ViewportLayout();
		addViewport(vl, 1.0);
		return vl;
	}

	public void addViewport(ViewportLayout viewport, double weight)
	{
		_viewports.add(viewport);
		_weights.add(weight > 0 ? weight : 1.0);
	}

	public List<ViewportLayout> getViewports()
	{
		return _viewports;
	}

	public int getViewportCount()
	{
		return _viewports.size();
	}

	/**
	 * The relative height of the viewport, or zero when it is not in this layout.
	 */
	public double getViewportWeight(ViewportLayout viewport)
	{
		int i = _viewports.indexOf(viewport);
		return i < 0 || i >= _weights.size() ? 0 : _weights.get(i);
	}

	public boolean hasLegend()
	{
		return _hasLegend;
	}

	public void setHasLegend(boolean hasLegend)
	{
		_hasLegend = hasLegend;
	}

	public boolean hasToolbar()
	{
		return _hasToolbar;
	}

	public void setHasToolbar(boolean hasToolbar)
	{
		_hasToolbar = hasToolbar;
	}

	public void setToolbarOn()
	{
		_hasToolbar = true;
	}

	public void setToolbarOff()
	{
		_hasToolbar = false;
	}

	public ViewportToolbarProp getToolbarProperties()
	{
		return _toolbarProperties;
	}

	public void setToolbarProperties(ViewportToolbarProp properties)
	{
		_toolbarProperties = properties;
	}
}
