/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The description of one viewport of a plot: its curves, each tied to an x axis (X1 or X2) and
 * a y axis (Y1 or Y2), the labels, names, types and directions of those axes, marker lines and
 * overlaid components. A panel builds the viewport from it.
 */
public class ViewportLayout
{
	/**
	 * A curve: the data, the axes it is drawn on, the properties of each of its lines.
	 */
	static final class Curve
	{
		final String xAxis;
		final String yAxis;
		final Object data;
		final List<G2dLineProperties> props;

		Curve(String xAxis, String yAxis, Object data, List<G2dLineProperties> props)
		{
			this.xAxis = xAxis;
			this.yAxis = yAxis;
			this.data = data;
			this.props = props;
		}
	}

	/**
	 * A marker line at a value of an axis.
	 */
	static final class Marker
	{
		final String axis;
		final double value;
		final G2dMarkerProperties props;

		Marker(String axis, double value, G2dMarkerProperties props)
		{
			this.axis = axis;
			this.value = value;
			this.props = props;
		}
	}

	private final List<Curve> _curves = new ArrayList<>();
	private final List<Marker> _markers = new ArrayList<>();
	private final Map<String, String> _labels = new HashMap<>();
	private final Map<String, String> _names = new HashMap<>();
	private final Map<String, String> _types = new HashMap<>();
	private final Map<String, Boolean> _reversed = new HashMap<>();
	private final List<ViewportLayer> _layers = new ArrayList<>();

	static String key(String axis)
	{
		return axis == null ? "Y1" : axis.trim().toUpperCase();
	}

	private static List<G2dLineProperties> list(G2dLineProperties props)
	{
		List<G2dLineProperties> list = new ArrayList<>();
		list.add(props);
		return list;
	}

	private void add(String xAxis, String yAxis, Object data, List<? extends G2dLineProperties> props)
	{
		if (data == null)
		{
			return;
		}
		List<G2dLineProperties> copy = props == null ? new ArrayList<>() : new ArrayList<>(props);
		_curves.add(new Curve(key(xAxis), key(yAxis), data, copy));
	}

	/**
	 * Adds a curve on X1 and the given y axis; data is a data object or a data container.
	 */
	public void addCurve(String yAxis, Object data)
	{
		add("X1", yAxis, data, null);
	}

	public void addCurve(String yAxis, Object data, G2dLineProperties props)
	{
		add("X1", yAxis, data, list(props));
	}

	public void addCurve(String yAxis, Object data, List<? extends G2dLineProperties> props)
	{
		add("X1", yAxis, data, props);
	}

	public void addCurve(String xAxis, String yAxis, Object data, G2dLineProperties props)
	{
		add(xAxis, yAxis, data, list(props));
	}

	public void addCurve(String xAxis, String yAxis, Object data, List<? extends G2dLineProperties> props)
	{
		add(xAxis, yAxis, data, props);
	}

	List<Curve> getCurves()
	{
		return Collections.unmodifiableList(_curves);
	}

	/**
	 * The data of the curves drawn on Y1 against the given x axis.
	 */
	public List<Object> getY1Data(String xAxis)
	{
		List<Object> list = new ArrayList<>();
		for (Curve c : _curves)
		{
			if (c.yAxis.equals("Y1") && c.xAxis.equals(key(xAxis)))
			{
				list.add(c.data);
			}
		}
		return list;
	}

	/**
	 * The line properties of the curves drawn on Y1 against the given x axis.
	 */
	public List<List<G2dLineProperties>> getY1DataProperties(String xAxis)
	{
		List<List<G2dLineProperties>> list = new ArrayList<>();
		for (Curve c : _curves)
		{
			if (c.yAxis.equals("Y1") && c.xAxis.equals(key(xAxis)))
			{
				list.add(c.props);
			}
		}
		return list;
	}

	public boolean hasY1Data(String xAxis)
	{
		return !getY1Data(xAxis).isEmpty();
	}

	public void setAxisLabel(String axis, String label)
	{
		_labels.put(key(axis), label);
	}

	public String getAxisLabel(String axis)
	{
		return _labels.get(key(axis));
	}

	public void setAxisName(String axis, String name)
	{
		_names.put(key(axis), name);
	}

	public String getAxisName(String axis)
	{
		return _names.get(key(axis));
	}

	/**
	 * Sets the axis type: "Linear", "Log", "Probability" or "Time".
	 */
	public void setAxisType(String axis, String type)
	{
		if (type == null)
		{
			_types.remove(key(axis));
		}
		else
		{
			_types.put(key(axis), type);
		}
	}

	public String getAxisType(String axis)
	{
		return _types.get(key(axis));
	}

	public void setAxisReversed(String axis, boolean reversed)
	{
		_reversed.put(key(axis), reversed);
	}

	boolean isAxisReversed(String axis)
	{
		return Boolean.TRUE.equals(_reversed.get(key(axis)));
	}

	/**
	 * The type name for an axis type code (1 linear, 2 time, 3 log, 4 probability).
	 */
	public String convertAxisType(int type)
	{
		switch (type)
		{
			case 2:
				return "Time";
			case 3:
				return "Log";
			case 4:
				return "Probability";
			default:
				return "Linear";
		}
	}

	/**
	 * The type code for an axis type name; 0 when the name is not known.
	 */
	static int axisTypeCode(String type)
	{
		if (type == null)
		{
			return 0;
		}
		String t = type.trim().toUpperCase();
		if (t.startsWith("LOG"))
		{
			return 3;
		}
		if (t.startsWith("PROB") || t.startsWith("FREQ"))
		{
			return 4;
		}
		if (t.startsWith("TIME") || t.startsWith("DATE"))
		{
			return 2;
		}
		if (t.startsWith("LIN") || t.startsWith("UNT"))
		{
			return 1;
		}
		return 0;
	}

	public void addMarkerLine(String axis, double value, G2dMarkerProperties props)
	{
		_markers.add(new Marker(key(axis), value, props == null ? new G2dMarkerProperties() : props.copy()));
	}

	List<Marker> getMarkers()
	{
		return Collections.unmodifiableList(_markers);
	}

	/**
	 * The components laid over the viewport; the program adds to this list.
	 */
	public List<ViewportLayer> getViewportLayers()
	{
		return _layers;
	}

	/**
	 * The data object for a curve's data: containers are wrapped in data sets.
	 */
	static G2dObject toObject(Object data)
	{
		if (data instanceof G2dObject)
		{
			return (G2dObject) data;
		}
		if (data instanceof PairedDataContainer)
		{
			return new PairedDataSet((PairedDataContainer) data);
		}
		if (data instanceof TimeSeriesContainer)
		{
			return new TimeSeriesDataSet((TimeSeriesContainer) data);
		}
		if (data instanceof DataContainer)
		{
			throw new IllegalArgumentException("Cannot plot " + data.getClass().getName());
		}
		return null;
	}
}
