/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.LogAxis;
import hec.geometry.ProbabilityAxis;
import hec.geometry.Scale;
import hec.geometry.TSAxis;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * One plotting area of a panel, with up to four axes: X1 below, X2 above, Y1 left and Y2 right.
 * It draws its grid, its glyphs, marker lines, tic marks and axis titles, and lays the
 * components of its layers over the corners of the plotting area.
 * Axis indexes: 0 X1, 1 X2, 2 Y1, 3 Y2.
 */
public class Viewport extends JPanel implements G2dEditComponent
{
	static final String[] AXIS_IDS = {"X1", "X2", "Y1", "Y2"};
	private static final int TIC = 5;
	private static final int MINOR_TIC = 3;
	private static final Color GRID = new Color(200, 200, 200);
	private static final Color MINOR_GRID = new Color(232, 232, 232);

	protected G2dPanel _panel;
	private final Axis[] _axes = new Axis[4];
	private final boolean[] _axisUsed = new boolean[4];
	private final AxisTics[] _tics = new AxisTics[4];
	private final Axis[] _master = new Axis[2];
	private final Vector<G2dGlyph> _glyphs = new Vector<>();
	private final List<Scale> _scales = new ArrayList<>();
	private final List<String[]> _scaleIds = new ArrayList<>();
	private final List<G2dMarkerProperties> _axisMarkers = new ArrayList<>();
	private final List<ViewportLayout.Marker> _markerLines = new ArrayList<>();
	private final List<ViewportLayer> _layers = new ArrayList<>();
	private final ViewportDrawProp _properties = new ViewportDrawProp();
	private Rectangle _plotArea = new Rectangle();

	public Viewport(G2dPanel panel)
	{
		_panel = panel;
		setLayout(null);
		setOpaque(true);
		setBackground(Color.WHITE);
		for (int i = 0; i < 4; i++)
		{
			_axes[i] = new Axis();
			_axes[i].setHorizontal(i < 2);
			_tics[i] = new AxisTics(this, AXIS_IDS[i]);
		}
		ToolTipManager.sharedInstance().registerComponent(this);
		addMouseListeners();
	}

	/**
	 * Passes mouse presses, releases, clicks and drags to the panel's active mouse adapter.
	 */
	protected void addMouseListeners()
	{
		MouseAdapter forward = new MouseAdapter()
		{
			private G2dMouseAdapter target()
			{
				G2dMouseAdapter a = _panel == null ? null : _panel.getActiveMouseAdapter();
				// an adapter listening on this viewport itself already has the event
				return a == null || a.getRegisteredViewport() == Viewport.this ? null : a;
			}

			@Override
			public void mousePressed(MouseEvent e)
			{
				G2dMouseAdapter a = target();
				if (a != null)
				{
					a.mousePressed(e);
				}
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				G2dMouseAdapter a = target();
				if (a != null)
				{
					a.mouseReleased(e);
				}
			}

			@Override
			public void mouseClicked(MouseEvent e)
			{
				G2dMouseAdapter a = target();
				if (a != null)
				{
					a.mouseClicked(e);
				}
			}

			@Override
			public void mouseDragged(MouseEvent e)
			{
				G2dMouseAdapter a = target();
				if (a != null)
				{
					a.mouseDragged(e);
				}
			}
		};
		addMouseListener(forward);
		addMouseMotionListener(forward);
	}

	// ---------------------------------------------------------------- axes

	static int axisIndex(String id)
	{
		String key = ViewportLayout.key(id);
		for (int i = 0; i < 4; i++)
		{
			if (AXIS_IDS[i].equals(key))
			{
				return i;
			}
		}
		return -1;
	}

	static Axis newAxis(int type)
	{
		switch (type)
		{
			case Axis.TIME:
				return new TSAxis();
			case Axis.LOG:
				return new LogAxis();
			case Axis.PROBABILITY:
				return new ProbabilityAxis();
			default:
				return new Axis();
		}
	}

	/**
	 * The axis with the given id (X1, X2, Y1 or Y2, any case), or null.
	 */
	public Axis getAxis(String id)
	{
		int i = axisIndex(id);
		return i < 0 ? null : _axes[i];
	}

	/**
	 * The axis by index: 0 X1, 1 X2, 2 Y1, 3 Y2.
	 */
	Axis getAxis(int index)
	{
		return index >= 0 && index < 4 ? _axes[index] : null;
	}

	AxisTics getAxisTics(int index)
	{
		return _tics[index];
	}

	boolean isAxisUsed(int index)
	{
		return _axisUsed[index];
	}

	void setAxisUsed(int index, boolean used)
	{
		_axisUsed[index] = used;
	}

	/**
	 * Replaces the axis with a new one of the type, keeping its label and direction, and points
	 * the scales that used the old axis to the new one.
	 */
	void changeAxisType(String id, int type)
	{
		int i = axisIndex(id);
		if (i < 0 || _axes[i].getType() == type)
		{
			return;
		}
		Axis old = _axes[i];
		Axis axis = newAxis(type);
		axis.setLabel(old.getLabel());
		axis.setReversed(old.isReversed());
		axis.setHorizontal(i < 2);
		_axes[i] = axis;
		for (Scale s : _scales)
		{
			for (int k = 0; k < 2; k++)
			{
				if (s.getAxis(k) == old)
				{
					s.setAxis(axis, k);
				}
			}
		}
		for (int k = 0; k < 2; k++)
		{
			if (_master[k] == old)
			{
				_master[k] = axis;
			}
		}
		if (_panel != null)
		{
			_panel.updateDataRanges();
		}
		repaint();
	}

	/**
	 * The axis that zooming follows: 0 for x (X1 unless set), 1 for y (Y1 unless set).
	 */
	public Axis getMasterAxis(int index)
	{
		if (index < 0 || index > 1)
		{
			return null;
		}
		return _master[index] != null ? _master[index] : _axes[index == 0 ? 0 : 2];
	}

	public void setMasterAxis(int index, Axis axis)
	{
		if (index >= 0 && index < 2)
		{
			_master[index] = axis;
		}
	}

	/**
	 * The scale for curves drawn on the given x and y axes; one is kept for each pair.
	 */
	Scale getScale(String xId, String yId)
	{
		for (int i = 0; i < _scaleIds.size(); i++)
		{
			String[] ids = _scaleIds.get(i);
			if (ids[0].equals(xId) && ids[1].equals(yId))
			{
				return _scales.get(i);
			}
		}
		Scale s = new Scale(getAxis(xId), getAxis(yId));
		if (_panel != null)
		{
			s.setDisplayUnitSystem(_panel.getDisplayUnitsSystem());
		}
		_scales.add(s);
		_scaleIds.add(new String[] {xId, yId});
		return s;
	}

	/**
	 * The scale of X1 and Y1.
	 */
	public Scale getScale()
	{
		return getScale("X1", "Y1");
	}

	List<Scale> getScales()
	{
		return _scales;
	}

	/**
	 * The x and y axis ids of each scale, in the order of getScales.
	 */
	List<String[]> getScaleIds()
	{
		return _scaleIds;
	}

	// ---------------------------------------------------------------- contents

	@Override
	public Vector getGlyphVector()
	{
		return _glyphs;
	}

	void addGlyph(G2dGlyph glyph)
	{
		_glyphs.add(glyph);
	}

	/**
	 * The glyph drawing the object, or null.
	 */
	public G2dGlyph getGlyphForObject(Object obj)
	{
		for (G2dGlyph g : _glyphs)
		{
			if (g.getG2dObject() == obj)
			{
				return g;
			}
		}
		return null;
	}

	/**
	 * Adds a marker line at the marker's value, on x (drawOnAxis 0) or y (1).
	 */
	public void addAxisMarker(G2dMarkerProperties marker)
	{
		if (marker != null)
		{
			_axisMarkers.add(marker);
			repaint();
		}
	}

	/**
	 * Adds a plain marker line at an x value.
	 */
	public void addXAxisMarker(double value)
	{
		G2dMarkerProperties marker = new G2dMarkerProperties();
		marker.markerValue = value;
		marker.drawOnAxis = 0;
		addAxisMarker(marker);
	}

	void addMarkerLine(ViewportLayout.Marker marker)
	{
		_markerLines.add(marker);
	}

	void addLayer(ViewportLayer layer)
	{
		_layers.add(layer);
		layer.setViewport(this);
		add(layer.getComponent());
	}

	public ViewportDrawProp getProperties()
	{
		return _properties;
	}

	public void setMinorGridXVisible(boolean visible)
	{
		_properties.drawMinorXGrid = visible;
		repaint();
	}

	public void setMinorGridYVisible(boolean visible)
	{
		_properties.drawMinorYGrid = visible;
		repaint();
	}

	/**
	 * Scales the shown ranges of the master axes about their centres.
	 */
	public void zoomByFactor(double factor)
	{
		getMasterAxis(0).zoomByFactor(factor);
		getMasterAxis(1).zoomByFactor(factor);
		repaint();
	}

	public void setDirty()
	{
		repaint();
	}

	public void paintGfx()
	{
		repaint();
	}

	/**
	 * The plotting area inside the axes, in this viewport's pixels.
	 */
	Rectangle getPlotArea()
	{
		return new Rectangle(_plotArea);
	}

	// ---------------------------------------------------------------- layout and painting

	/**
	 * Works out the plotting area from the space the tic labels and axis titles need; stacked
	 * viewports share the widest left and right margins so their x axes line up.
	 */
	private Rectangle computePlotArea()
	{
		int[] m = margins();
		if (_panel != null)
		{
			for (Viewport vp : _panel.getViewports())
			{
				if (vp != this)
				{
					int[] o = vp.margins();
					m[0] = Math.max(m[0], o[0]);
					m[1] = Math.max(m[1], o[1]);
				}
			}
		}
		int w = getWidth();
		int h = getHeight();
		return new Rectangle(m[0], m[2], Math.max(1, w - m[0] - m[1]), Math.max(1, h - m[2] - m[3]));
	}

	/**
	 * The left, right, top and bottom margins the axes of this viewport need.
	 */
	private int[] margins()
	{
		int left = 10;
		int right = 14;
		int top = 10;
		int bottom = 8;
		for (int i = 0; i < 4; i++)
		{
			if (!isAxisShown(i))
			{
				continue;
			}
			FontMetrics tf = getFontMetrics(_tics[i].getTicFont());
			FontMetrics lf = getFontMetrics(_tics[i].getLabelFont());
			boolean hasLabel = !_axes[i].getLabel().isEmpty();
			if (i < 2)
			{
				int need = TIC + 2 + tf.getHeight() + (hasLabel ? lf.getHeight() + 2 : 0) + 2;
				for (double v : _axes[i].getMajorTics())
				{
					// room for half a tic label beyond either end of the axis
					int half = tf.stringWidth(_axes[i].getTicLabel(v)) / 2 + 2;
					left = Math.max(left, half);
					right = Math.max(right, half);
				}
				if (i == 0)
				{
					bottom = Math.max(bottom, need);
				}
				else
				{
					top = Math.max(top, need);
				}
			}
			else
			{
				int widest = 0;
				for (double v : _axes[i].getMajorTics())
				{
					widest = Math.max(widest, tf.stringWidth(_axes[i].getTicLabel(v)));
				}
				int need = TIC + 4 + widest + (hasLabel ? lf.getHeight() + 4 : 0) + 2;
				if (i == 2)
				{
					left = Math.max(left, need);
				}
				else
				{
					right = Math.max(right, need);
				}
			}
		}
		return new int[] {left, right, top, bottom};
	}

	private boolean isAxisShown(int i)
	{
		return i == 0 || i == 2 || _axisUsed[i];
	}

	/**
	 * Sets the pixel ranges of the axes and of the axes the scales use.
	 */
	private void placeAxes(Rectangle r)
	{
		for (int i = 0; i < 4; i++)
		{
			place(_axes[i], i < 2, r);
		}
		for (Scale s : _scales)
		{
			place(s.getAxis(0), true, r);
			place(s.getAxis(1), false, r);
		}
	}

	private static void place(Axis a, boolean horizontal, Rectangle r)
	{
		a.setHorizontal(horizontal);
		if (horizontal)
		{
			a.setPixelRange(r.x, r.x + r.width);
		}
		else
		{
			a.setPixelRange(r.y + r.height, r.y);
		}
	}

	@Override
	public void doLayout()
	{
		_plotArea = computePlotArea();
		placeAxes(_plotArea);
		for (ViewportLayer layer : _layers)
		{
			JComponent c = layer.getComponent();
			Dimension d = c.getPreferredSize();
			int x;
			int y;
			switch (layer.getLocation())
			{
				case TOP_LEFT:
					x = _plotArea.x + 4;
					y = _plotArea.y + 4;
					break;
				case BOTTOM_LEFT:
					x = _plotArea.x + 4;
					y = _plotArea.y + _plotArea.height - d.height - 4;
					break;
				case BOTTOM_RIGHT:
					x = _plotArea.x + _plotArea.width - d.width - 4;
					y = _plotArea.y + _plotArea.height - d.height - 4;
					break;
				default:
					x = _plotArea.x + _plotArea.width - d.width - 4;
					y = _plotArea.y + 4;
					break;
			}
			c.setBounds(x, y, d.width, d.height);
		}
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (_panel != null)
		{
			_panel.updateDataRanges();
		}
		_plotArea = computePlotArea();
		placeAxes(_plotArea);
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			Rectangle r = _plotArea;
			drawGrid(g2, r);
			for (G2dGlyph glyph : new ArrayList<>(_glyphs))
			{
				try
				{
					glyph.draw(g2);
				}
				catch (RuntimeException e)
				{
					java.util.logging.Logger.getLogger(Viewport.class.getName()).log(java.util.logging.Level.WARNING,
						"Cannot draw " + glyph.getName(), e);
				}
			}
			drawMarkers(g2, r);
			g2.setColor(Color.BLACK);
			g2.setStroke(new BasicStroke(1f));
			g2.drawRect(r.x, r.y, r.width, r.height);
			for (int i = 0; i < 4; i++)
			{
				if (isAxisShown(i))
				{
					drawAxis(g2, i, r);
				}
			}
		}
		finally
		{
			g2.dispose();
		}
	}

	private void drawGrid(Graphics2D g2, Rectangle r)
	{
		Axis x = getMasterAxis(0);
		Axis y = getMasterAxis(1);
		g2.setStroke(new BasicStroke(1f));
		if (_properties.drawMinorXGrid)
		{
			g2.setColor(MINOR_GRID);
			for (double v : x.getMinorTics())
			{
				int px = (int) Math.round(x.w2l(v));
				g2.drawLine(px, r.y, px, r.y + r.height);
			}
		}
		if (_properties.drawMinorYGrid)
		{
			g2.setColor(MINOR_GRID);
			for (double v : y.getMinorTics())
			{
				int py = (int) Math.round(y.w2l(v));
				g2.drawLine(r.x, py, r.x + r.width, py);
			}
		}
		g2.setColor(GRID);
		if (_properties.drawMajorXGrid)
		{
			for (double v : x.getMajorTics())
			{
				int px = (int) Math.round(x.w2l(v));
				g2.drawLine(px, r.y, px, r.y + r.height);
			}
		}
		if (_properties.drawMajorYGrid)
		{
			for (double v : y.getMajorTics())
			{
				int py = (int) Math.round(y.w2l(v));
				g2.drawLine(r.x, py, r.x + r.width, py);
			}
		}
	}

	private void drawMarkers(Graphics2D g2, Rectangle r)
	{
		List<Object[]> all = new ArrayList<>();
		for (G2dMarkerProperties m : _axisMarkers)
		{
			all.add(new Object[] {m.drawOnAxis == 1 ? "Y1" : "X1", m.markerValue, m});
		}
		for (ViewportLayout.Marker m : _markerLines)
		{
			all.add(new Object[] {m.axis, m.value, m.props});
		}
		Graphics2D gc = (Graphics2D) g2.create();
		try
		{
			gc.clipRect(r.x, r.y, r.width + 1, r.height + 1);
			for (Object[] o : all)
			{
				Axis axis = getAxis((String) o[0]);
				double v = (Double) o[1];
				G2dMarkerProperties p = (G2dMarkerProperties) o[2];
				if (axis == null || !axis.isValidValue(v))
				{
					continue;
				}
				int pos = (int) Math.round(axis.w2l(v));
				boolean vertical = axis.isHorizontal();
				if (p.drawLine)
				{
					gc.setColor(p.lineColor == null ? Color.BLACK : p.lineColor);
					gc.setStroke(G2dLine.stroke(p.lineWidth, p.lineStylePattern));
					if (vertical)
					{
						gc.drawLine(pos, r.y, pos, r.y + r.height);
					}
					else
					{
						gc.drawLine(r.x, pos, r.x + r.width, pos);
					}
				}
				if (p.drawLabel && p.markerLabel != null && !p.markerLabel.isEmpty())
				{
					Font f = p.getLabelFont() == null ? getFont() : p.getLabelFont();
					gc.setFont(f);
					FontMetrics fm = gc.getFontMetrics();
					int tw = fm.stringWidth(p.markerLabel);
					if (vertical)
					{
						int tx = p.getLabelPosition() == 1 ? pos + 3 : pos - tw - 3;
						gc.drawString(p.markerLabel, tx, r.y + fm.getAscent() + 2);
					}
					else
					{
						int ty = p.getLabelPosition() == 1 ? pos + fm.getAscent() + 2 : pos - 3;
						gc.drawString(p.markerLabel, r.x + r.width - tw - 4, ty);
					}
				}
			}
		}
		finally
		{
			gc.dispose();
		}
	}

	private void drawAxis(Graphics2D g2, int i, Rectangle r)
	{
		Axis axis = _axes[i];
		Font ticFont = _tics[i].getTicFont();
		Font labelFont = _tics[i].getLabelFont();
		g2.setColor(Color.BLACK);
		g2.setStroke(new BasicStroke(1f));
		g2.setFont(ticFont);
		FontMetrics fm = g2.getFontMetrics();
		int widest = 0;
		for (double v : axis.getMinorTics())
		{
			int p = (int) Math.round(axis.w2l(v));
			minorTic(g2, i, r, p);
		}
		List<int[]> used = new ArrayList<>();
		for (double v : axis.getMajorTics())
		{
			int p = (int) Math.round(axis.w2l(v));
			String text = axis.getTicLabel(v);
			int tw = fm.stringWidth(text);
			widest = Math.max(widest, tw);
			switch (i)
			{
				case 0:
					g2.drawLine(p, r.y + r.height, p, r.y + r.height + TIC);
					if (free(used, p - tw / 2, p + tw / 2))
					{
						g2.drawString(text, p - tw / 2, r.y + r.height + TIC + 2 + fm.getAscent());
					}
					break;
				case 1:
					g2.drawLine(p, r.y, p, r.y - TIC);
					if (free(used, p - tw / 2, p + tw / 2))
					{
						g2.drawString(text, p - tw / 2, r.y - TIC - 2 - fm.getDescent());
					}
					break;
				case 2:
					g2.drawLine(r.x - TIC, p, r.x, p);
					g2.drawString(text, r.x - TIC - 3 - tw, p + fm.getAscent() / 2 - 1);
					break;
				default:
					g2.drawLine(r.x + r.width, p, r.x + r.width + TIC, p);
					g2.drawString(text, r.x + r.width + TIC + 3, p + fm.getAscent() / 2 - 1);
					break;
			}
		}
		String label = axis.getLabel();
		if (label.isEmpty())
		{
			return;
		}
		g2.setFont(labelFont);
		FontMetrics lm = g2.getFontMetrics();
		int lw = lm.stringWidth(label);
		switch (i)
		{
			case 0:
				g2.drawString(label, r.x + (r.width - lw) / 2, r.y + r.height + TIC + 2 + fm.getHeight() + lm.getAscent());
				break;
			case 1:
				g2.drawString(label, r.x + (r.width - lw) / 2, r.y - TIC - 2 - fm.getHeight() - lm.getDescent());
				break;
			default:
			{
				AffineTransform old = g2.getTransform();
				int x = i == 2 ? r.x - TIC - 4 - widest - lm.getDescent() - 2 : r.x + r.width + TIC + 4 + widest + lm.getAscent() + 2;
				int y = r.y + (r.height + lw) / 2;
				g2.translate(x, y);
				g2.rotate(i == 2 ? -Math.PI / 2 : -Math.PI / 2);
				g2.drawString(label, 0, 0);
				g2.setTransform(old);
				break;
			}
		}
	}

	/**
	 * Whether a label from a to b keeps clear of the labels drawn so far; if so it is recorded.
	 */
	private static boolean free(List<int[]> used, int a, int b)
	{
		for (int[] u : used)
		{
			if (a < u[1] + 4 && b > u[0] - 4)
			{
				return false;
			}
		}
		used.add(new int[] {a, b});
		return true;
	}

	private static void minorTic(Graphics2D g2, int i, Rectangle r, int p)
	{
		switch (i)
		{
			case 0:
				g2.drawLine(p, r.y + r.height, p, r.y + r.height + MINOR_TIC);
				break;
			case 1:
				g2.drawLine(p, r.y, p, r.y - MINOR_TIC);
				break;
			case 2:
				g2.drawLine(r.x - MINOR_TIC, p, r.x, p);
				break;
			default:
				g2.drawLine(r.x + r.width, p, r.x + r.width + MINOR_TIC, p);
				break;
		}
	}

	/**
	 * The tooltip of the first glyph under the mouse.
	 */
	@Override
	public String getToolTipText(MouseEvent e)
	{
		for (G2dGlyph glyph : new ArrayList<>(_glyphs))
		{
			String tip = glyph.getToolTipText(e);
			if (tip != null)
			{
				return tip;
			}
		}
		return null;
	}

	@Override
	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
		{
			return super.getPreferredSize();
		}
		return new Dimension(400, 250);
	}

	G2dPanel getPanel()
	{
		return _panel;
	}
}
