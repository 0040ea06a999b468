/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import javax.swing.JComponent;

/**
 * A component laid over a viewport's plotting area, in one of its corners.
 */
public class ViewportLayer<T extends JComponent>
{
	/**
	 * The corner of the plotting area the component sits in.
	 */
	public enum Location
	{
		TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
	}

	private final T _component;
	private Location _location = Location.TOP_RIGHT;
	private Viewport _viewport;

	public ViewportLayer(T component)
	{
		_component = component;
	}

	public T getComponent()
	{
		return _component;
	}

	public Location getLocation()
	{
		return _location;
	}

	/**
	 * Moves the component; a viewport showing it lays it out again.
	 */
	public void setLocation(Location location)
	{
		if (location != null)
		{
			_location = location;
		}
		if (_viewport != null)
		{
			_viewport.revalidate();
			_viewport.repaint();
		}
	}

	void setViewport(Viewport viewport)
	{
		_viewport = viewport;
	}
}
