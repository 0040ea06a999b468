package hec2.ssp.map;

import com.rma.map.RmaPointerMouseAdapter;

import hec.map.ButtonGifStrings;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapCanvas;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.WorldPt;
import hec.map.WorldRect;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.List;

import javax.swing.SwingUtilities;

import rma.swing.RmaImage;

/**
 * Pointer tool that offers popup, select and double-click events to shown glyphs, last in the list
 * first. It remembers the glyph that took the last event so that glyph's selection can be cleared
 * on the next one.
 */
public class SSPPointerMouseAdapter extends RmaPointerMouseAdapter
		implements MouseListener, MouseMotionListener {
	public static final String POINTER_CURSOR = "PointerCursor";

	LocalPt _pt = new LocalPt();

	LocalPt _selectedPt = null;

	WorldPt _selectedWPt = null;

	LocalRect _lrc = new LocalRect();

	WorldRect _wrc = new WorldRect();

	MapGlyph _selectionGlyph = null;

	Cursor _pointerCursor;

	public SSPPointerMouseAdapter(MapPanel panel, MapCanvas canvas) {
		super(panel, canvas);
		try {
			Image pointerCursor = RmaImage.loadURLImage(canvas,
					"Images/PointerCursor.gif");
			// The hotspot (0,0) is the image's top-left corner. If loading fails, _pointerCursor
			// stays null and getCursor falls back to the superclass cursor.
			_pointerCursor = Toolkit.getDefaultToolkit().createCustomCursor(
					pointerCursor, new Point(0, 0), POINTER_CURSOR);
		} catch (Exception e) {
			System.out
					.println("init:failed to find cursor image: Images/PointerCursor.gif. Error:"
							+ e);
		}
	}

	public void init() {
	}

	public void abort() {
		if (_selectionGlyph != null)
			_selectionGlyph.clearSelection();
	}

	/**
	 * Popup menu for right button click.
	 * 
	 * @param e the mouse event that caused the popup menu to appear
	 */
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger() || pressedButton3(e)) {
			LocalPt pt = new LocalPt(e.getX(), e.getY());
			List gvec = _mapPanel.cloneCombinedGlyphList();
			for (int i = gvec.size() - 1; i >= 0; i--) {
				MapGlyph g = (MapGlyph) gvec.get(i);
				if (g.isShown()) {
					if (g.objectPopupMenu(pt, e.getModifiers())) {
						_selectionGlyph = g;
						return; // only first glyph to catch mouse
					}
				}
			}
			// _selectionGlyph is not reset in this method, so the empty-click hook runs only when
			// no glyph holds a selection from an earlier event.
			if (_selectionGlyph == null) {
				handleEmptyRightClick(e);
			}
		}

	}

	/**
	 * Does nothing here. Subclasses can override it to react to right-clicks that no glyph takes.
	 */
	protected void handleEmptyRightClick(MouseEvent e) {

	}

	/**
	 * In the event of a single left click, clears the previous selection
	 * (unless shift is held) and selects the object under the pointer on the
	 * topmost shown glyph.
	 * 
	 * @see MapGlyph#objectSelect
	 * @param e the mouse event that caused initiated this action
	 */
	public void mouseReleased(MouseEvent e) {
		if (pressedButton1(e)) {
			LocalPt pt = new LocalPt(e.getX(), e.getY());
			List gvec = _mapPanel.cloneCombinedGlyphList();
			// With Shift held, the previous selection is kept, so the new pick adds to it.
			if (_selectionGlyph != null) {
				if (!e.isShiftDown()) {
					_selectionGlyph.clearSelection();
				}
				_selectionGlyph = null;
			}
			// Right-button releases never select anything.
			if (!e.isPopupTrigger()
					&& !SwingUtilities.isRightMouseButton(e)) {
				for (int i = gvec.size() - 1; i >= 0; i--) {
					MapGlyph g = (MapGlyph) gvec.get(i);
					if (g.isShown()) {
						if (g.objectSelect(pt, e.getModifiers()) != null) {
							_selectionGlyph = g;
							return; // only first glyph to catch mouse
						}
					}
				}
			}
		}
	}
	public void mouseMoved(MouseEvent e) {
		super.mouseMoved(e);
	}

	public void mouseDragged(MouseEvent e) {
		super.mouseDragged(e);
	}
	
	/**
	 * Double-click action. Passes the double click to the topmost shown glyph
	 * that handles it.
	 * 
	 * @see MapGlyph#objectDoubleClick
	 * @param e the mouse event that caused this action
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			LocalPt pt = new LocalPt(e.getX(), e.getY());
			List gvec = _mapPanel.cloneCombinedGlyphList();
			// Any selection is cleared first, so a double-click that no glyph takes leaves nothing
			// selected.
			if (_selectionGlyph != null) {
				_selectionGlyph.clearSelection();
				_selectionGlyph = null;
			}
			for (int i = gvec.size() - 1; i >= 0; i--) {
				MapGlyph g = (MapGlyph) gvec.get(i);
				if (g.isShown()) {
					if (g.objectDoubleClick(pt, e.getModifiers()) == true) {
						_selectionGlyph = g;
						return; // only first glyph to catch mouse
					}
				}
			}
		}
	}

	/**
	 * Returns the adapter's cursor
	 * 
	 * @return cursor
	 */
	public Cursor getCursor() {
		if (_pointerCursor == null) {
			return super.getCursor();
		}
		return _pointerCursor;
	}

	/**
	 * Builds the default button Gif strings for this adapter.
	 */
	public static ButtonGifStrings buildDefaultButtonGifStrings() {
		ButtonGifStrings bgstr = new ButtonGifStrings();
		bgstr.up = "Images/Point.gif";
		bgstr.down = "Images/Point.gif";
		bgstr.over = "Images/Point.gif";
		bgstr.on = "Images/Point.gif";
		bgstr.borderPainted = true;
		bgstr.adapter = SSPPointerMouseAdapter.class.getName();
		bgstr.toolTipText = "Pointer Tool";
		return bgstr;
	}
}
