/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.WorldRect;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

/**
 * A plot: a title, a column of viewports built from a plot layout, an optional legend and an
 * optional toolbar of mouse tools. Data sets and containers given in the layout are drawn as
 * lines and points on the viewports' axes.
 */
public class G2dPanel extends JPanel implements G2dPointerComponent
{
	private static final Logger LOGGER = Logger.getLogger(G2dPanel.class.getName());

	private static final Color[] LINE_COLORS = {Color.BLUE, Color.RED, new Color(0, 150, 0), Color.MAGENTA,
		new Color(255, 140, 0), new Color(0, 170, 170), Color.BLACK, new Color(139, 69, 19), Color.GRAY,
		new Color(128, 0, 128), new Color(0, 0, 128), new Color(128, 128, 0)};
	private static final Color[] FILL_COLORS = {new Color(173, 216, 230), new Color(255, 182, 193),
		new Color(144, 238, 144), new Color(238, 130, 238), new Color(255, 218, 185), new Color(175, 238, 238),
		Color.LIGHT_GRAY, new Color(222, 184, 135), new Color(211, 211, 211), new Color(216, 191, 216),
		new Color(176, 196, 222), new Color(240, 230, 140)};

	private final G2dTitle _title = new G2dTitle();
	private final JPanel _viewportPanel = new JPanel(new GridBagLayout());
	private final G2dLegend _legend = new G2dLegend(this);
	private final ViewportToolbar _toolbar = new ViewportToolbar(this);
	private final List<Viewport> _viewports = new ArrayList<>();
	private final List<ObjectSelectionListener> _selectionListeners = new ArrayList<>();
	private final List<G2dDialog> _popupWindows = new ArrayList<>();
	private PlotLayout _plotLayout;
	private PopupPlotCreator _popupPlotCreator = new DefaultPopupPlotCreator();
	private G2dMouseAdapter _activeAdapter;
	private int _displayUnitsSystem;
	private int _viewportSpacing = 4;

	public G2dPanel()
	{
		super(new BorderLayout());
		setBackground(Color.WHITE);
		_viewportPanel.setBackground(Color.WHITE);
		add(_viewportPanel, BorderLayout.CENTER);
		addPopupMenu(_viewportPanel);
	}

	public static Color[] getLineColors()
	{
		return LINE_COLORS.clone();
	}

	public static Color[] getFillColors()
	{
		return FILL_COLORS.clone();
	}

	// ---------------------------------------------------------------- building

	/**
	 * Builds the plot with no viewports, ready for a layout.
	 */
	public void buildDefaultComponents()
	{
		PlotLayout layout = new PlotLayout();
		buildComponents(layout);
	}

	/**
	 * Builds one viewport holding each data object or container on Y1, coloured in turn from
	 * the given colours (or the line colours).
	 */
	public void buildComponents(Vector plotObjects, Vector colorVec)
	{
		PlotLayout layout = new PlotLayout();
		ViewportLayout vl = layout.addViewport();
		if (plotObjects != null)
		{
			for (int i = 0; i < plotObjects.size(); i++)
			{
				G2dLineProperties p = new G2dLineProperties();
				Color c = colorVec != null && i < colorVec.size() && colorVec.get(i) instanceof Color
					? (Color) colorVec.get(i) : LINE_COLORS[i % LINE_COLORS.length];
				p._lineColor = c;
				p._pointLineColor = c;
				vl.addCurve("Y1", plotObjects.get(i), p);
			}
		}
		buildComponents(layout);
	}

	/**
	 * Builds one viewport holding the data objects on Y1 with the line properties of the same
	 * index.
	 */
	public void buildComponents(List<? extends G2dObject> objects, List<G2dLineProperties> props, boolean hasToolbar,
		boolean hasLegend)
	{
		PlotLayout layout = new PlotLayout();
		layout.setHasToolbar(hasToolbar);
		layout.setHasLegend(hasLegend);
		ViewportLayout vl = layout.addViewport();
		for (int i = 0; i < objects.size(); i++)
		{
			G2dLineProperties p = props != null && i < props.size() ? props.get(i) : null;
			vl.addCurve("Y1", objects.get(i), p);
		}
		buildComponents(layout);
	}

	/**
	 * Builds the title, toolbar, viewports and legend from the layout.
	 */
	public void buildComponents(PlotLayout plotLayout)
	{
		if (plotLayout == null)
		{
			return;
		}
		if (_activeAdapter != null)
		{
			_activeAdapter.abort();
		}
		_plotLayout = plotLayout;
		removeAll();
		_viewportPanel.removeAll();
		_viewports.clear();

		_title.setText(plotLayout.getTitle());
		add(_title, BorderLayout.NORTH);
		add(_viewportPanel, BorderLayout.CENTER);

		List<ViewportLayout> layouts = plotLayout.getViewports();
		int colorIndex = 0;
		for (int v = 0; v < layouts.size(); v++)
		{
			ViewportLayout vl = layouts.get(v);
			Viewport vp = createViewport();
			addPopupMenu(vp);
			colorIndex = fillViewport(vp, vl, colorIndex);
			_viewports.add(vp);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = v;
			gbc.weightx = 1;
			gbc.weighty = plotLayout.getViewportWeight(vl);
			gbc.fill = GridBagConstraints.BOTH;
			gbc.insets = new Insets(v == 0 ? 0 : _viewportSpacing, 0, 0, 0);
			_viewportPanel.add(vp, gbc);
		}

		_toolbar.clear();
		if (plotLayout.hasToolbar())
		{
			ViewportToolbarProp props = plotLayout.getToolbarProperties();
			if (props == null)
			{
				createDefaultMapTools(_toolbar);
			}
			else
			{
				for (ToolbarButtonProp p : props.getButtonProps())
				{
					addTool(p);
				}
			}
			add(_toolbar, BorderLayout.WEST);
		}
		if (plotLayout.hasLegend())
		{
			add(_legend, BorderLayout.EAST);
		}
		updateDataRanges();
		_legend.refreshLegendItems();

		if (_activeAdapter == null)
		{
			_activeAdapter = createDefaultMouseAdapter();
		}
		if (_activeAdapter != null)
		{
			_activeAdapter.init();
		}
		revalidate();
		repaint();
	}

	/**
	 * Makes the axes of the viewport and a glyph for each of its curves.
	 */
	private int fillViewport(Viewport vp, ViewportLayout vl, int colorIndex)
	{
		List<ViewportLayout.Curve> curves = vl.getCurves();
		List<G2dObject> objects = new ArrayList<>();
		for (ViewportLayout.Curve c : curves)
		{
			G2dObject obj = null;
			try
			{
				obj = ViewportLayout.toObject(c.data);
			}
			catch (IllegalArgumentException e)
			{
				LOGGER.log(Level.WARNING, e.getMessage());
			}
			objects.add(obj);
		}
		for (int i = 0; i < 4; i++)
		{
			String id = Viewport.AXIS_IDS[i];
			boolean used = false;
			int dataType = 0;
			for (int k = 0; k < curves.size(); k++)
			{
				ViewportLayout.Curve c = curves.get(k);
				G2dObject obj = objects.get(k);
				if (obj == null)
				{
					continue;
				}
				if ((i < 2 && c.xAxis.equals(id)) || (i >= 2 && c.yAxis.equals(id)))
				{
					used = true;
					if (dataType == 0)
					{
						dataType = i < 2 ? obj.getXAxisType() : obj.getYAxisType();
					}
				}
			}
			String label = vl.getAxisLabel(id);
			int type = ViewportLayout.axisTypeCode(vl.getAxisType(id));
			if (type == 0)
			{
				type = dataType;
			}
			if (type == 0 && i == 1)
			{
				type = vp.getAxis(0).getType();
			}
			if (type == 0 && i == 3)
			{
				type = vp.getAxis(2).getType();
			}
			vp.changeAxisType(id, type == 0 ? Axis.LINEAR : type);
			vp.setAxisUsed(i, used || (i % 2 == 1 && vl.getAxisLabel(id) != null && !vl.getAxisLabel(id).isEmpty()));
			Axis axis = vp.getAxis(id);
			axis.setReversed(vl.isAxisReversed(id));
			if (label != null)
			{
				axis.setLabel(label);
			}
			else if (used)
			{
				for (int k = 0; k < curves.size(); k++)
				{
					ViewportLayout.Curve c = curves.get(k);
					G2dObject obj = objects.get(k);
					if (obj != null && ((i < 2 && c.xAxis.equals(id)) || (i >= 2 && c.yAxis.equals(id))))
					{
						String name = i < 2 ? obj.getXAxisName() : obj.getYAxisName();
						if (name != null && !name.isEmpty())
						{
							axis.setLabel(name);
							break;
						}
					}
				}
			}
		}
		for (int k = 0; k < curves.size(); k++)
		{
			ViewportLayout.Curve c = curves.get(k);
			G2dObject obj = objects.get(k);
			if (obj == null)
			{
				continue;
			}
			try
			{
				obj.load();
			}
			catch (RuntimeException e)
			{
				LOGGER.log(Level.WARNING, "Cannot load " + obj.getName(), e);
			}
			if (obj instanceof PairedDataSet && vp.getAxis(c.xAxis).getType() == Axis.PROBABILITY)
			{
				((PairedDataSet) obj).setProbabilityX(true);
			}
			Scale scale = vp.getScale(c.xAxis, c.yAxis);
			G2dGlyph glyph = G2dGlyphFactory.createGlyph(vp, obj, scale);
			G2dGlyphDrawProp drawProp = new G2dGlyphDrawProp();
			int count = Math.max(1, obj.getCurveCount());
			for (int n = 0; n < count; n++)
			{
				// curves past the properties given take the last ones
				G2dLineProperties p = n < c.props.size() ? c.props.get(n)
					: (c.props.isEmpty() ? null : c.props.get(c.props.size() - 1));
				if (p == null)
				{
					p = new G2dLineProperties();
					p._lineColor = LINE_COLORS[colorIndex % LINE_COLORS.length];
					p._pointLineColor = p._lineColor;
					colorIndex++;
				}
				drawProp.lineProperties.add(p);
			}
			glyph.setProperties(drawProp);
			vp.addGlyph(glyph);
		}
		for (ViewportLayout.Marker m : vl.getMarkers())
		{
			vp.addMarkerLine(m);
		}
		for (ViewportLayer layer : vl.getViewportLayers())
		{
			vp.addLayer(layer);
		}
		return colorIndex;
	}

	/**
	 * Sets the gap in pixels between stacked viewports.
	 */
	public void setHorizontalViewportSpacing(int spacing)
	{
		_viewportSpacing = Math.max(0, spacing);
		GridBagLayout gbl = (GridBagLayout) _viewportPanel.getLayout();
		for (int i = 0; i < _viewports.size(); i++)
		{
			GridBagConstraints gbc = gbl.getConstraints(_viewports.get(i));
			gbc.insets = new Insets(i == 0 ? 0 : _viewportSpacing, 0, 0, 0);
			gbl.setConstraints(_viewports.get(i), gbc);
		}
		_viewportPanel.revalidate();
	}

	/**
	 * Makes a viewport for the panel; subclasses may make their own kind.
	 */
	protected Viewport createViewport()
	{
		return new Viewport(this);
	}

	/**
	 * Adds a data object to the first viewport, on X1 and Y1.
	 */
	public void addPlotObject(G2dObject obj, G2dLineProperties props, boolean redraw)
	{
		if (_viewports.isEmpty() || obj == null)
		{
			return;
		}
		Viewport vp = _viewports.get(0);
		G2dGlyph glyph = G2dGlyphFactory.createGlyph(vp, obj, vp.getScale("X1", "Y1"));
		G2dGlyphDrawProp drawProp = new G2dGlyphDrawProp();
		drawProp.lineProperties.add(props == null ? new G2dLineProperties() : props);
		glyph.setProperties(drawProp);
		vp.addGlyph(glyph);
		updateDataRanges();
		_legend.refreshLegendItems();
		if (redraw)
		{
			paintGfx();
		}
	}

	/**
	 * Removes the viewports, title, legend entries and toolbar.
	 */
	public void clearPanel()
	{
		if (_activeAdapter != null)
		{
			_activeAdapter.abort();
		}
		_plotLayout = null;
		_viewports.clear();
		_viewportPanel.removeAll();
		removeAll();
		add(_viewportPanel, BorderLayout.CENTER);
		_title.setText("");
		_legend.refreshLegendItems();
		revalidate();
		repaint();
	}

	// ---------------------------------------------------------------- axes and ranges

	public Viewport[] getViewports()
	{
		return _viewports.toArray(new Viewport[0]);
	}

	/**
	 * The axis of a viewport by index: 0 X1, 1 X2, 2 Y1, 3 Y2.
	 */
	public Axis getViewportAxis(Viewport viewport, int index)
	{
		return viewport == null ? null : viewport.getAxis(index);
	}

	/**
	 * The tics of the shown axes, viewport by viewport in the order X1, X2, Y1, Y2; null when
	 * there is no such index. A panel not yet laid out gives the tics of an empty viewport.
	 */
	public AxisTics getAxisTics(int index)
	{
		List<AxisTics> list = new ArrayList<>();
		for (Viewport vp : _viewports.isEmpty() ? List.of(new Viewport(this)) : _viewports)
		{
			for (int i = 0; i < 4; i++)
			{
				if (i == 0 || i == 2 || vp.isAxisUsed(i))
				{
					list.add(vp.getAxisTics(i));
				}
			}
		}
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	/**
	 * The scales of all the viewports' curves.
	 */
	public Scale[] getScales()
	{
		List<Scale> list = new ArrayList<>();
		for (Viewport vp : _viewports)
		{
			list.addAll(vp.getScales());
		}
		return list.toArray(new Scale[0]);
	}

	/**
	 * Gives each axis the range of the data drawn against it. An unused X2 or Y2 axis, or an X2
	 * of the same kind as X1, shows the range of X1 (or Y1).
	 */
	void updateDataRanges()
	{
		Map<Axis, double[]> ranges = new IdentityHashMap<>();
		List<Axis> axes = new ArrayList<>();
		for (Viewport vp : _viewports)
		{
			Axis x1 = vp.getAxis(0);
			Axis x2 = vp.getAxis(1);
			Axis y1 = vp.getAxis(2);
			Axis y2 = vp.getAxis(3);
			x1.setLinkedAxis(null);
			y1.setLinkedAxis(null);
			x2.setLinkedAxis(!vp.isAxisUsed(1) || x2.getType() == x1.getType() ? x1 : null);
			y2.setLinkedAxis(!vp.isAxisUsed(3) ? y1 : null);
			// an axis whose curves the program moved onto another axis shows that axis's range
			List<Scale> scales = vp.getScales();
			List<String[]> ids = vp.getScaleIds();
			for (int k = 0; k < scales.size(); k++)
			{
				for (int j = 0; j < 2; j++)
				{
					Axis own = vp.getAxis(ids.get(k)[j]);
					Axis used = scales.get(k).getAxis(j);
					if (own != null && used != own && used.getType() == own.getType())
					{
						own.setLinkedAxis(used);
					}
				}
			}
			for (int i = 0; i < 4; i++)
			{
				axes.add(vp.getAxis(i));
			}
			for (Scale s : vp.getScales())
			{
				axes.add(s.getAxis(0));
				axes.add(s.getAxis(1));
			}
			for (Object o : vp.getGlyphVector())
			{
				G2dGlyph glyph = (G2dGlyph) o;
				G2dObject obj = glyph.getG2dObject();
				Scale s = glyph.getScale();
				if (obj == null || s == null)
				{
					continue;
				}
				WorldRect b;
				try
				{
					b = obj.getBounds();
				}
				catch (RuntimeException e)
				{
					continue;
				}
				if (b == null)
				{
					continue;
				}
				include(ranges, s.getAxis(0), b.minX(), b.maxX(), obj, true);
				include(ranges, s.getAxis(1), b.minY(), b.maxY(), obj, false);
			}
		}
		for (Axis a : axes)
		{
			double[] r = ranges.get(a);
			if (r != null)
			{
				a.setDataRange(r[0], r[1]);
			}
			else
			{
				a.setDataRange(Double.NaN, Double.NaN);
			}
		}
	}

	/**
	 * Widens the range kept for the axis (or the axis it is linked to) by the values that can be
	 * placed on it.
	 */
	private static void include(Map<Axis, double[]> ranges, Axis axis, double lo, double hi, G2dObject obj,
		boolean isX)
	{
		Axis target = axis.getLinkedAxis() != null ? axis.getLinkedAxis() : axis;
		if (!axis.isValidValue(lo) || !axis.isValidValue(hi))
		{
			double[] r = placeableRange(axis, obj, isX);
			if (r == null)
			{
				return;
			}
			lo = r[0];
			hi = r[1];
		}
		double[] r = ranges.get(target);
		if (r == null)
		{
			ranges.put(target, new double[] {lo, hi});
		}
		else
		{
			r[0] = Math.min(r[0], lo);
			r[1] = Math.max(r[1], hi);
		}
	}

	private static double[] placeableRange(Axis axis, G2dObject obj, boolean isX)
	{
		double lo = Double.POSITIVE_INFINITY;
		double hi = Double.NEGATIVE_INFINITY;
		int count = obj.getCurveCount();
		double[] x = obj.getXValues();
		for (int c = 0; c < count; c++)
		{
			double[] v = isX ? x : obj.getYValues(c);
			if (v == null)
			{
				continue;
			}
			for (double d : v)
			{
				if (axis.isValidValue(d) && G2dData.isValid(d))
				{
					lo = Math.min(lo, d);
					hi = Math.max(hi, d);
				}
			}
			if (isX)
			{
				break;
			}
		}
		return lo > hi ? null : new double[] {lo, hi};
	}

	/**
	 * Sets every axis back to following its data.
	 */
	public void resetAllDataLimits()
	{
		for (Viewport vp : _viewports)
		{
			for (int i = 0; i < 4; i++)
			{
				vp.getAxis(i).resetLimits();
			}
		}
		updateDataRanges();
		paintGfx();
	}

	public void setDisplayUnitsSystem(int unitSystem)
	{
		_displayUnitsSystem = unitSystem;
		for (Scale s : getScales())
		{
			s.setDisplayUnitSystem(unitSystem);
		}
		paintGfx();
	}

	public int getDisplayUnitsSystem()
	{
		return _displayUnitsSystem;
	}

	// ---------------------------------------------------------------- title, legend, toolbar

	public void setTitle(String title)
	{
		_title.setText(title);
		if (_plotLayout != null)
		{
			_plotLayout.setTitle(title);
		}
	}

	G2dTitle getPlotTitle()
	{
		return _title;
	}

	public G2dLegend getLegendPanel()
	{
		return _legend;
	}

	public ViewportToolbar getViewportToolbar()
	{
		return _toolbar;
	}

	/**
	 * Puts the pointer and zoom buttons on the toolbar.
	 */
	public void createDefaultMapTools(ViewportToolbar tools)
	{
		ToolbarButtonProp pointer = new ToolbarButtonProp();
		pointer.up = "Images/Point.gif";
		pointer.down = pointer.up;
		pointer.over = pointer.up;
		pointer.on = pointer.up;
		pointer.adapter = G2dPointerAdapter.class.getName();
		pointer.toolTipText = "Pointer";
		addTool(pointer);
		ToolbarButtonProp zoom = new ToolbarButtonProp();
		zoom.up = "Images/ZoomUp.gif";
		zoom.down = "Images/ZoomDown.gif";
		zoom.over = zoom.up;
		zoom.on = zoom.down;
		zoom.adapter = G2dZoomAdapter.class.getName();
		zoom.toolTipText = "Zoom";
		addTool(zoom);
	}

	/**
	 * Adds a toolbar button that switches on the mouse adapter it names.
	 */
	public void addTool(ToolbarButtonProp prop)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.anchor = GridBagConstraints.NORTH;
		_toolbar.addToolButton(new JToggleButton(), prop, gbc);
	}

	// ---------------------------------------------------------------- mouse

	/**
	 * The adapter the panel starts with: the pointer.
	 */
	protected G2dMouseAdapter createDefaultMouseAdapter()
	{
		return new G2dPointerAdapter(this, this);
	}

	G2dMouseAdapter getActiveMouseAdapter()
	{
		return _activeAdapter;
	}

	/**
	 * Switches to the mouse adapter of the named class. Its constructor takes the panel (or a
	 * viewport, for editing tools) and a panel.
	 */
	void setMouseAdapter(String className)
	{
		if (className == null)
		{
			return;
		}
		if (_activeAdapter != null && _activeAdapter.getClass().getName().equals(className))
		{
			return;
		}
		G2dMouseAdapter adapter = makeAdapter(className);
		if (adapter == null)
		{
			return;
		}
		if (_activeAdapter != null)
		{
			_activeAdapter.abort();
		}
		_activeAdapter = adapter;
		_activeAdapter.init();
	}

	private G2dMouseAdapter makeAdapter(String className)
	{
		try
		{
			Class<?> cls = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
			Viewport vp = _viewports.isEmpty() ? null : _viewports.get(0);
			for (Constructor<?> ctor : cls.getConstructors())
			{
				Class<?>[] t = ctor.getParameterTypes();
				if (t.length == 2)
				{
					if (t[0].isInstance(this) && t[1].isInstance(this))
					{
						return (G2dMouseAdapter) ctor.newInstance(this, this);
					}
					if (vp != null && t[0].isInstance(vp) && t[1].isInstance(vp))
					{
						return (G2dMouseAdapter) ctor.newInstance(vp, vp);
					}
				}
				else if (t.length == 0)
				{
					return (G2dMouseAdapter) ctor.newInstance();
				}
			}
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			LOGGER.log(Level.WARNING, "Cannot make mouse adapter " + className, e);
		}
		return null;
	}

	/**
	 * The pointer asks the panel first; the panel claims nothing.
	 */
	@Override
	public boolean objectSelect(LocalPt pt, int modifiers)
	{
		return false;
	}

	public void addObjectSelectionListener(ObjectSelectionListener listener)
	{
		if (listener != null)
		{
			_selectionListeners.add(listener);
		}
	}

	/**
	 * Tells the listeners that a glyph was picked.
	 */
	void fireObjectSelection(G2dGlyph glyph)
	{
		ObjectSelectionEvent e = new ObjectSelectionEvent(this, glyph);
		for (ObjectSelectionListener l : new ArrayList<>(_selectionListeners))
		{
			l.objectSelectionChanged(e);
		}
	}

	// ---------------------------------------------------------------- popup plots

	public void registerPopupPlotCreator(PopupPlotCreator creator)
	{
		if (creator != null)
		{
			_popupPlotCreator = creator;
		}
	}

	/**
	 * Makes a window showing this plot's layout; subclasses may make their own.
	 */
	protected G2dDialog createPopupPlot()
	{
		if (_plotLayout == null)
		{
			return null;
		}
		Window w = SwingUtilities.getWindowAncestor(this);
		Frame owner = w instanceof Frame ? (Frame) w : null;
		G2dDialog dlg = _popupPlotCreator.createPopupPlot(owner, _title.getText(), false, _plotLayout);
		if (dlg != null)
		{
			addPopupWindow(dlg);
		}
		return dlg;
	}

	/**
	 * Opens a window showing this plot.
	 */
	public void showPopupPlot()
	{
		G2dDialog dlg = createPopupPlot();
		if (dlg != null)
		{
			dlg.setVisible(true);
		}
	}

	public void addPopupWindow(G2dDialog dialog)
	{
		if (dialog != null && !_popupWindows.contains(dialog))
		{
			_popupWindows.add(dialog);
		}
	}

	private void addPopupMenu(Component c)
	{
		c.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				maybeShow(e);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				maybeShow(e);
			}

			private void maybeShow(MouseEvent e)
			{
				// no menu while an editing tool owns the viewport's mouse
				if (!e.isPopupTrigger() || _plotLayout == null
					|| _activeAdapter != null && _activeAdapter.getRegisteredViewport() != null)
				{
					return;
				}
				JPopupMenu menu = new JPopupMenu();
				JMenuItem item = new JMenuItem("Plot in Window...");
				item.addActionListener(a -> showPopupPlot());
				menu.add(item);
				menu.show(e.getComponent(), e.getX(), e.getY());
			}
		});
	}

	// ---------------------------------------------------------------- painting

	public void paintGfx()
	{
		for (Viewport vp : _viewports)
		{
			vp.repaint();
		}
		_title.repaint();
		repaint();
	}

	/**
	 * Runs the action on every component of the panel, and on the tics of every axis.
	 */
	public void applyToAll(Consumer<Object> action)
	{
		applyTo(this, action);
		for (Viewport vp : _viewports)
		{
			for (int i = 0; i < 4; i++)
			{
				action.accept(vp.getAxisTics(i));
			}
		}
	}

	private static void applyTo(Component c, Consumer<Object> action)
	{
		action.accept(c);
		if (c instanceof Container)
		{
			for (Component child : ((Container) c).getComponents())
			{
				applyTo(child, action);
			}
		}
	}
}
