package hec2.ssp.ui;

import hec.data.ParamDouble;
import hec.geometry.LocalPt;
import hec.geometry.LocalRect;
import hec.geometry.WorldPt;
import hec.gfx2d.G2dEditComponent;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dMouseAdapter;
import hec.gfx2d.PairedDataGlyph;
import hec.gfx2d.Viewport;
import hec.heclib.util.intContainer;
import hec.lang.NamedType;

import hec2.ssp.model.ComputableTab;
import hec2.ssp.model.PlotLineEditable;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.lang.RmaMath;
import rma.swing.RmaJTable;
import rma.util.RMAConst;

/**
 * PlotLineEditTool allows the user to sketch the new curve.
 *
 */

public class PlotLineEditTool extends G2dMouseAdapter {

	G2dEditComponent eComp = null;
	JPanel _graphicsPanel = null;
	List<PairedDataGlyph> _editableGlyphs = new ArrayList<PairedDataGlyph>();
	Vector<LocalPt> _ptVec = new Vector<LocalPt>();
	LocalPt _beginPt = new LocalPt();
	LocalPt _endPt = new LocalPt();
	LocalPt _pt = new LocalPt();
	LocalPt _pt0 = new LocalPt();
	WorldPt _wpt = new WorldPt();
	LocalRect _lrc = new LocalRect();

	boolean _creatingLine = false;
	private boolean _editingLine;
	G2dGlyph _sysglyph = null;
	MultiEditPairedDataSet _pairedDataSet;
	private G2dLine _line;
	/**
	 * -1 means no point is picked, and mouseDragged does nothing in that state.
	 */
	private int _selectedIndex = -1;

	/**
	 * Create  PlotLineEditTool.   
	 * 
	 * @param c - G2dEditComponent
	 * @param comp - JPanel
	 */
	public PlotLineEditTool( G2dEditComponent c, JPanel comp) {
		eComp = c;
		_graphicsPanel = comp;
		// The edit component must also be a Viewport, or this cast throws ClassCastException.
		_viewport = (Viewport) eComp;
	}

	@Override
	/**
	 * mouseClicked switches line editing on when the line is double clicked and off when
	 * a double click misses the line; a single click while not editing hides the line symbols.
	 * 
	 * @param e - MouseEvent
	 */
	public void mouseClicked(MouseEvent e) {
		if (!_creatingLine) {
			if (e.getClickCount() == 2) {
				// double click on the line
				if (!findGlyph()) {
					return;
				}

				_pt.init(e.getX(), e.getY());

				_line = _sysglyph.getLine();

				if (_line != null) {
					if (_line.contains(_pt)) {
						_line.setSymbolsVisible(true);
						_editingLine = true;
					} else {
						_line.setSymbolsVisible(false);
						_editingLine = false;
						// Clears the picked world point, the same reset mouseReleased does after
						// each edit.
						_wpt.n = _wpt.e = Double.NEGATIVE_INFINITY;
					}
					_viewport.setDirty();
					_viewport.paintGfx();
					repaintGlyph();
				}
			} else if (!_editingLine) {
				// Single click
				if (!findGlyph()) {
					return;
				}

				_pt.init(e.getX(), e.getY());

				_editingLine = false;

				_line = _sysglyph.getLine();
				_line.setSymbolsVisible(false);

				_viewport.setDirty();
				_viewport.paintGfx();
				_selectedIndex = -1;
			}
		}
	}

	private void repaintGlyph() {
		_viewport.paintImmediately(new Rectangle(_viewport.getSize()));
		_viewport.paintGfx();
	}
	
	@Override
	public void mouseReleased(MouseEvent me) {
		// Releasing the right button ends a sketch. At least two points are needed to interpolate.
		if( _creatingLine	&& SwingUtilities.isRightMouseButton(me)) {
			//redraw the original cursor
			_viewport.setCursor( getCursor());
			_creatingLine = false;
			int len = _ptVec.size();
			_viewport.setDirty();

			if (len > 1) {
				findGlyph();
				if (_sysglyph != null) {
					Object obj  = _sysglyph.getG2dObject();

					if (_pairedDataSet != null) {
						int size = _ptVec.size();
						double [] xs = new double[size];
						double [] ys = new double[size];
						for( int i = 0; i < _ptVec.size(); i++) {
							LocalPt lpt = _ptVec.get(i);

							// Sketch points stay in pixel coordinates. Interpolation runs in pixel
							// space, and only the resulting y is converted back to world units.
							xs[i] = lpt.x;
							// for debug
							double worldE = _viewport.getScale().x2e( lpt.x );
							System.out.println("mouseReleased x=:" + lpt.x + " e=" + worldE);
							ys[i] = lpt.y;
						}
						RmaJTable table = _pairedDataSet.getTable();
						int rows = table.getRowCount();
						int idx = 0;
						intContainer ic = new intContainer();
						((PlotLineEditable) _pairedDataSet.getGraphicalTab()).setUpdatePlot(false);

						try {
							for( int r = 0; r < rows; r++ ) {
								// Column 0 holds a percent. For example, 10 becomes 0.10 before
								// e2x maps it to a pixel x.
								double val = ((ParamDouble) table.getValueAt(r, 0)).doubleValue();
								
								// these are internal value from 0.0 to 1.0.
								double percent = val / 100;
								
								// get local value
								double localX = _viewport.getScale().e2x( percent );
								
								// interpolated result
								double localY = linearInterpolate( xs, ys, localX, ic, false );
								if( RMAConst.isValidValue( localY )) {
									double n = _viewport.getScale().y2n( (int) localY );
									System.out.println("mouseReleased:x=" + val + " calculated y=" + n);
									// Only the first row whose column 0 exactly equals val is
									// updated.
									setTableValue( table, val, n );
								}
							}
						} finally {
							((PlotLineEditable) _pairedDataSet.getGraphicalTab()).setUpdatePlot(true);
						}
						// Runs later on the event queue, so it sees the finished table edits. The
						// tab is refilled only when compute succeeds.
						recompute();
					}
					repaintGlyph();
				}
			} else {
				repaintGlyph();
			}
			// The sketch is cleared after every right-button release, whatever the outcome.
			_ptVec.removeAllElements();
		} else if (_editingLine && _wpt.isValid()  ) {
			if (!findGlyph()) {
				return;
			}

			// Matches the picked y against ydata[0] within 0.1, and the first match wins.
			int row = findPdRow( _wpt );
			if( row > -1 ) {
				double n = _viewport.getScale().y2n( _pt.y );
				// Both the table and ydata are updated, so the plot matches the table before any
				// recompute.
				_pairedDataSet.getTable().setValueAt(n, row, 1);
				_pairedDataSet.ydata[0][row] = n;
				_viewport.setDirty();
				repaintGlyph();
			}
			_wpt.n = _wpt.e = Double.NEGATIVE_INFINITY;
		}
	}
	
	private void setTableValue(RmaJTable table, double val, double n) {
		int rowCnt = table.getRowCount();
		for ( int r = 0; r < rowCnt; r++ ) {
			if (((ParamDouble) table.getValueAt(r, 0)).doubleValue() == val) {
				table.setValueAt(n, r, 1);
				return;
			}
		}
		// not found!
		System.out.println("setTableValue:failed to find table row for PCE " + val );
	}
	
	private int findPdRow(WorldPt pt) {
		double n = pt.n;
		int rowCnt = _pairedDataSet.ydata[0].length;
		for( int i = 0; i < rowCnt; i++ ) {
			double val = _pairedDataSet.ydata[0][i];
			if( RmaMath.equals(val, n, .1 ) ) {
				return i;
			}
		}
		return -1;
	}

	private int findTableRow(WorldPt pt) {
		double n = pt.n;
		int rowCnt = _pairedDataSet.getTable().getRowCount();
		for( int i = 0; i < rowCnt; i++ ) {
			ParamDouble val = (ParamDouble) _pairedDataSet.getTable().getValueAt(i, 1);
			if( RmaMath.equals(val.doubleValue(), n, .1 ) ) {
				return i;
			}
		}
		return -1;
	}

	private void recompute() {
		EventQueue.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				AbstractHelpPanel tab  = _pairedDataSet.getGraphicalTab();
				if( tab instanceof ComputableTab) {
					ComputableTab ctab = (ComputableTab) _pairedDataSet.getGraphicalTab();
					if( ctab.compute( false, true ) ) {
						NamedType analysis = ctab.getAnalysis();
						tab.fillPanel(analysis);
						return;
					}
				}
			}
		});
	}

	@Override
	public void mousePressed(MouseEvent evt) {
		if( _viewport == null ) {
			return;
		}

		if( pressedButton1( evt )) {
			LocalPt pt = new LocalPt( evt.getX(), evt.getY());
			if( _creatingLine) {
				// we draw points until the right button is released
				_pt0.init(_pt);
				_pt.init(evt.getX(), evt.getY());

				int len = _ptVec.size();

				// A press left of the last point drops every trailing point whose x is not below
				// the new x. This keeps _ptVec ascending in x, which the interpolation search
				// relies on. The new point is then added only while the count stays below the
				// table row count.
				if (len > 0 && _ptVec.elementAt(len-1).x > _pt.x) {
					for (int i=len - 1; i >= 0; i--) {
						LocalPt tmpPt = _ptVec.elementAt(i);
						if (tmpPt.x < _pt.x) {
							break;
						}
						_ptVec.removeElementAt(i);
					}

					if (okToAddPoint()) {
						LocalPt tmpPt = new LocalPt(_pt);
						_ptVec.addElement(tmpPt);
					}
					repaintGlyph();
					drawVector(_ptVec);
					return;
				}

				drawPt(_pt, true);
				_ptVec.addElement(new LocalPt(_pt));
			} else if (_editingLine && evt.isControlDown() && evt.isShiftDown()) {
				_pt.init(evt.getX(), evt.getY());
				findGlyph();
				repaintGlyph();
			} else if (!_editingLine) {
				// The first left press over an editable glyph starts sketch mode with a crosshair
				// cursor.
				if( findGlyph() ) {
					_viewport.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

					_creatingLine = true;
					_pt0.init(evt.getX(), evt.getY());
					_pt.init(_pt0);

					drawPt(_pt, true);
					_ptVec.removeAllElements();
					_ptVec.addElement(new LocalPt(_pt));
				}
			} else if (_editingLine) {
				if (findGlyph()) {
					boolean assignedCursor = false;
					LocalPt lpt = new LocalPt();
					// get LocalPt nearest to assume point in e-n world coordinates
					_pt.init(evt.getX(), evt.getY());

					WorldPt wpt = new WorldPt();

					wpt.e = _viewport.getScale().x2e(_pt.x);
					wpt.n = _viewport.getScale().y2n(_pt.y);
					_wpt.init(_line.getNearestDataPt(wpt, false));
					// A 7x7 pixel box around the press decides whether the nearest data point
					// counts as hit.
					_lrc.init(_pt.x - 3, _pt.y - 3, _pt.x + 3, _pt.y + 3);
					int x = _viewport.getScale().e2x(_wpt.e);
					int y = _viewport.getScale().n2y(_wpt.n);
					lpt.x = x;
					lpt.y = y;
					if (_lrc.contains(lpt)) {
						_selectedIndex = 1;
						_pt.init(evt.getX(), evt.getY());
						_pt0.init(_pt);
					} else {
						wpt.e = _wpt.n = Double.NEGATIVE_INFINITY;
					}
				}
			}
		}
	}

	private boolean okToAddPoint() {
		int size = _ptVec.size();
		if(_sysglyph != null ) {
			int rowCnt = ((MultiEditPairedDataSet)_sysglyph.getG2dObject()).getTable().getRowCount();
			// Caps the sketch at one point per table row.
			return size < rowCnt;
		}
		return false;
	}

	/**
	 * mouseDragged - put cursor and draw while tracking mouse
	 */
	@Override
	public void mouseDragged(MouseEvent e) {
		if( _selectedIndex == -1 ) {
			return;
		}
		Graphics g = _viewport.getGraphics();
		// XOR with white: drawing the same segment twice erases it. The first drawLine removes the
		// previous rubber-band segment and the second draws the new one.
		g.setXORMode(new Color(0xFF, 0xFF, 0xFF));
		g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);
		LocalPt pt = new LocalPt(e.getX(), e.getY());
		_pt.init(pt);
		g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);
		g.setPaintMode();
		g.dispose();
	}

	/**
	 * mouseMoved - put cursor and draw while tracking mouse
	 */
	public void mouseMoved( MouseEvent e)
	{
		if( _creatingLine) {
			Graphics g = _graphicsPanel.getGraphics();
			g.setXORMode(new Color(0xFF, 0xFF, 0xFF));

			g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);

			_pt.init(e.getX(), e.getY());

			g.drawLine(_pt0.x, _pt0.y, _pt.x, _pt.y);

			g.setPaintMode();
			g.dispose();

		} else if (_editingLine) {
			boolean assignedCursor = false;
			LocalPt lpt = new LocalPt();
			// get LocalPt nearest to assume point in e-n world coordinates
			_pt.init(e.getX(), e.getY());

			_line.getNearestLocation(_pt, _wpt);
			_lrc.init(_pt.x - 3, _pt.y - 3, _pt.x + 3, _pt.y + 3);
			int x = _viewport.getScale().e2x(_wpt.e);
			int y = _viewport.getScale().n2y(_wpt.n);

			lpt.x = x;
			lpt.y = y;

			if (_lrc.contains(lpt)) {
				_viewport.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
				assignedCursor = true;
			}
			if (!assignedCursor) {
				_viewport.setCursor(getCursor());
			}
		}
	}

	boolean findGlyph() {
		if (eComp == null) {
			return false;
		}
		Vector glyphVec = eComp.getGlyphVector();
		int nglyphs = glyphVec.size();
		G2dGlyph g;
		PairedDataGlyph pdg;
		_editableGlyphs.clear();
		
		// Only the first PairedDataGlyph holding a MultiEditPairedDataSet is used. If none is
		// found, _sysglyph and _pairedDataSet keep their earlier values.
		for (int i = 0; i < nglyphs; i++) {
			g = (G2dGlyph) glyphVec.elementAt(i);
			if (g instanceof PairedDataGlyph) {
				pdg = (PairedDataGlyph) g;
				if( pdg.getG2dObject() instanceof MultiEditPairedDataSet) {
					_editableGlyphs.add(pdg);
					_sysglyph = pdg;
					_pairedDataSet = (MultiEditPairedDataSet) _sysglyph.getG2dObject();
					break;
				}
			}
		}
		if (_editableGlyphs == null || _editableGlyphs.size() < 1) {
			return false;
		}
		return (_sysglyph != null);
	}

	/**
	 * Static scratch arrays are shared by every instance, so drawPt calls must not overlap.
	 */
	static int[] _xpt = new int[4];
	static int[] _ypt = new int[4];
	static int[] _xp = new int[400];
	static int[] _yp = new int[400];

	/**
	 * drawPt - draw diamond style data point on xor mode
	 */
	void drawPt(LocalPt pt, boolean isXOR) {
		Graphics g = _graphicsPanel.getGraphics();

		if (isXOR) {
			g.setXORMode(new Color(0xFF, 0xFF, 0xFF));
		} else {
			g.setColor(Color.black);
		}

		_xpt[0] = pt.x - 3;
		_ypt[0] = pt.y;
		_xpt[1] = pt.x;
		_ypt[1] = pt.y + 3;
		_xpt[2] = pt.x + 3;
		_ypt[2] = pt.y;
		_xpt[3] = pt.x;
		_ypt[3] = pt.y - 3;
		try {
			g.fillPolygon(_xpt, _ypt, 4);
		} catch (java.lang.InternalError e) {
			// Retries once. A second InternalError propagates.
			g.fillPolygon(_xpt, _ypt, 4);
		}
		g.setPaintMode();
		g.dispose();
	}

	/**
	 * drawVector - draw diamond style data point vector on xor mode
	 */
	void drawVector(Vector ptVec) {
		if (ptVec == null || ptVec.size() < 1) {
			return;
		}

		Graphics g = _graphicsPanel.getGraphics();
		g.setXORMode(new Color(0xFF, 0xFF, 0xFF));
		LocalPt pt0;
		LocalPt pt1;
		int npts = ptVec.size();
		pt0 = (LocalPt) ptVec.elementAt(0);
		drawPt(pt0, true);

		for (int i = 1; i < npts; i++) {
			pt1 = (LocalPt) ptVec.elementAt(i);
			g.drawLine(pt0.x, pt0.y, pt1.x, pt1.y);
			drawPt(pt1, true);
			pt0 = pt1;
		}
		g.setPaintMode();
		g.dispose();
	}

	/**
	 * interpolate a Y for the given X from the xarray & yarray pair.
	 *
	 * @param xarray array of X values
	 * @param yarray array of Y values
	 * @param x x value to interpolate y value for
	 * @param lastIndex approximate index to start the search from
	 * @param doExtrapolation if true do extrpolation if needed
	 *
	 * @return interpolated y value for x or UNDEFINED if interpolation not possible
	 */
	private double linearInterpolate(double[] xarray, double[] yarray, double x, intContainer lastIndex, boolean doExtrapolation) {
		int numValues = xarray.length;
		int idx = findInterval(xarray, x, lastIndex.value);
		// findInterval's tests are half-open, so x equal to the last value gets no interval. The
		// last interval is used instead: xs {10,20,30} with x=30 gives idx 1, fact 1 and returns
		// ys[2].
		if (x == xarray[numValues - 1]) {
			idx = numValues - 2;
		}
		// now do extrapolation if needed and allowed
		if (doExtrapolation) {
			if (x < xarray[0]) {
				idx = 0;
			} else if (x >= xarray[numValues - 1]) {
				idx = numValues - 2;
			}
		}
		// No interval found and no extrapolation. The caller rejects this value with
		// RMAConst.isValidValue.
		if (idx == Integer.MIN_VALUE) {
			return -3.4028234663852886E38;
		}

		// Example: xs {10,20}, ys {100,200}, x=15 gives fact 0.5 and a result of 150.
		double fact = (x - xarray[idx]) / (xarray[idx + 1] - xarray[idx]);
		return yarray[idx] + fact * (yarray[idx + 1] - yarray[idx]);
	}

	/**
	 * faster long array search assume that the passed index is the one we want most of the time
	 * so we only actually do any searching if it is off of the passed index
	 *
	 * @param xvalues  ascending or descending array of X values
	 * @param x        X value to find interval for
	 * @param lastIndex approximate index
	 * @return index for interval of x, or MIN_INT otherwise
	 */
	private int findInterval(double[] xvalues, double x, int lastIndex) {
		boolean ascending = true;

		/* allow descending too */
		if (x < xvalues[0] || x > xvalues[xvalues.length - 1]) {
			if (x <= xvalues[0] && x >= xvalues[xvalues.length - 1]) {
				ascending = false;
			} else {
				return Integer.MIN_VALUE;
			}
		}
		int idx = lastIndex;
		// An out-of-range hint restarts at interval 0.
		if (idx < 0 || idx >= xvalues.length - 1) {
			idx = 0;
		}
		if (ascending) {
			if (idx < xvalues.length - 1 && x >= xvalues[idx] && x < xvalues[idx + 1]) {
				return idx;
			}
			// Also tries the interval just below the hint before falling back to binary search.
			if (--idx >= 0 && x >= xvalues[idx] && x < xvalues[idx + 1]) {
				return idx;
			}
		} else {
			if (idx > 0 && x <= xvalues[idx] && x > xvalues[idx - 1]) {
				return idx;
			}
			idx++;
			if (idx < xvalues.length - 1 && x <= xvalues[idx] && x > xvalues[idx - 1]) {
				return idx;
			}
		}
		idx = bisearch(xvalues, x, xvalues.length);
		return idx;
	}

	/**
	 * binary search for the interval containing x
	 *
	 * @param xarray ascending or descending array of x values
	 * @param x value to find
	 * @param n size of array
	 * @return 0 based index for x or lower
	 */
	protected static int bisearch(double[] xarray, double x, int n) {
		// k is 1-based (xarray[k-1]) and n+1 acts as the upper sentinel, so klo-1 is 0-based. For
		// {10,20,30} and x=25: k=2 sets klo=2, k=3 sets khi=3, and the result is 1. n must be at
		// least 1.
		int klo = 0;
		int khi = n + 1;
		int k = -1;
		boolean ascnd = false;

		if (xarray[n - 1] > xarray[0]) {
			while (khi - klo > 1) {
				k = (khi + klo) / 2;
				if (xarray[k - 1] > x) {
					khi = k;
				} else {
					klo = k;
				}
			}
		} else {
			while (khi - klo > 1) {
				k = (khi + klo) / 2;
				if (xarray[k - 1] < x) {
					khi = k;
				} else {
					klo = k;
				}
			}
		}
		return klo - 1;
	}
}
