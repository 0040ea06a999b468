/*
 * Shows the world coordinates under the mouse in the status bar of the enclosing SSP plot panel,
 * using per-parameter precision from the results display settings. mouseMoved first looks for a
 * glyph whose tool tip covers the point and prints the bracketed part of that tip. Otherwise it
 * converts the pixel position through the viewport scale, takes precision from the first glyph's
 * data set and prints "[x, y]". init registers this adapter for motion events on the first
 * viewport, and abort removes it again.
 */
package hec2.ssp.gfx2d;

import hec.geometry.Axis;
import hec.geometry.TSAxis;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dObject;
import hec.gfx2d.G2dPointerAdapter;
import hec.gfx2d.G2dPointerComponent;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.Viewport;
import hec.heclib.util.HecTime;

import hec2.gfa.model.ResultsDisplay;
import hec2.ssp.util.SSPUtils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import rma.util.RMAIO;

public class SspG2dPointerAdapter extends G2dPointerAdapter {

    /**
     * Reused buffer for the status text; it is cleared before each coordinate string is built, so
     * text from the previous event never carries over.
     */
    protected StringBuilder _strbuf = new StringBuilder(512);
    /**
     * Set only when the panel given to the constructor is an SspG2dPanel; while null, init, abort
     * and mouseMoved do nothing beyond the superclass.
     */
    SspG2dPanel _sspG2dPanel;

    /**
     * Pixel position of the crosshair last drawn, or -1 before any has been drawn; drawCrosshair
     * redraws lines at these positions to erase the old ones.
     */
    private int _lastX = -1;
    private int _lastY = -1;
    /**
     * Scratch rectangle passed to calculateInnerArea so each crosshair draw reuses it instead of
     * allocating.
     */
    private Rectangle _rect = new Rectangle();

    public SspG2dPointerAdapter(G2dPointerComponent component, JPanel g2dPanel) {
	    super(component, g2dPanel);
        if (g2dPanel instanceof SspG2dPanel)
        {
            _sspG2dPanel = (SspG2dPanel)g2dPanel;
        }
    }

    /** initialize  */
    @Override
    public void init() {
	super.init();
    // Only the first viewport gets the listener; the length check keeps an empty viewport array
    // from throwing.
    if (_sspG2dPanel != null && _sspG2dPanel.getViewports().length > 0)
    {
        _sspG2dPanel.getViewports()[0].addMouseMotionListener(this);
    }
}

    /** abort  */
    @Override
    public void abort() {
	    super.abort();
        if (_sspG2dPanel != null && _sspG2dPanel.getViewports().length > 0)
        {
            _sspG2dPanel.getViewports()[0].removeMouseMotionListener(this);
        }
    }

    /**
     * Overridden to provide values with the precision specified in the results display settings.
     * If the ink is within a glyph that has a tool tip, the ink coordinates are not displayed
     * but the value from the tool tip is.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        if (_sspG2dPanel == null)
        {
            return;
        }
        Viewport[] viewports = _sspG2dPanel.getViewports();
        if (viewports == null || viewports.length == 0) {
            return;
        }
        // Events from a component other than a viewport clear the status bar rather than leave
        // stale coordinates.
        if (!(e.getSource() instanceof Viewport)) {
             // outside of viewport - don't show ink coordinates in them
            _sspG2dPanel.printStatus("");    // clear status bar
            return;
        }
        _strbuf.setLength(0);
        Viewport vp = (Viewport)e.getSource();
        Vector glyphVec = vp.getGlyphVector();
        // The first glyph, in vector order, that returns a tool tip for this point wins, and its
        // bracketed text replaces the coordinate readout.
        for (int i=0; i<glyphVec.size(); i++) {
            G2dGlyph glyph = (G2dGlyph)glyphVec.get(i);
            String tip = glyph.getToolTipText(e);
            if (tip!= null) {
                tip = cleanToolTip(tip);
                _sspG2dPanel.printStatus(tip);
                drawCrosshair(vp, e);
                return;
            }
        }
        // With no glyphs there is no data set to take precision from, so the status is left as it
        // was.
        if (glyphVec.isEmpty())
        {
            return;
        }
        G2dGlyph glyph = (G2dGlyph)glyphVec.get(0);
        G2dObject obj = glyph.getG2dObject() ;

        // Only the first glyph's data set decides precision. A parameter id of -1, or a negative
        // precision from the settings, leaves the value at -1, and findPrecision then derives one
        // from the value itself.
        int xPrecision = -1;    // value of -1 triggers use of findPrecision() on value
        int yPrecision = -1;

        if ((obj instanceof PairedDataSet)) {
            PairedDataSet pds = (PairedDataSet)obj ;
            int xparamId = pds.getXParameterId() ;
            int yparamId = pds.getYParameterId() ;
            int precision = getAxisPrecision(xparamId);
            if (precision >= 0) {
                xPrecision = precision;
            }
            precision = getAxisPrecision(yparamId);
            if (precision >= 0) {
                yPrecision = precision;
            }
        } else if (obj instanceof TimeSeriesDataSet)
        {
            TimeSeriesDataSet tsds = (TimeSeriesDataSet)obj;
            int yparamId = tsds.getYParameterId() ;
            int precision = getAxisPrecision(yparamId);
            if (precision >= 0) {
                yPrecision = precision;
            }
        }

        // x2e and y2n convert the pixel position to east and north world values on this viewport's
        // scale.
        double xval = vp.getScale().x2e(e.getX());
        double yval = vp.getScale().y2n(e.getY());
        drawCrosshair(vp, e);
        String xstr = null;
        Axis xaxis = vp.getAxis("x1");
        // On a time-series axis the x world value is read as a minute count, truncated by the int
        // cast, and shown as date and time; the numeric x precision is then unused.
        if ((Object) xaxis instanceof TSAxis) {
            HecTime time = new HecTime();
            time.setMinutes((int)xval);
            xstr = time.dateAndTime();
        }

        if (xPrecision < 0) {
            xPrecision = SSPUtils.findPrecision(xval);
        }
        if (yPrecision < 0) {
            yPrecision = SSPUtils.findPrecision(yval);
        }

        _strbuf.append("[") ;
        if (xstr == null) {
            _strbuf.append(RMAIO.setPrecision2(xval, xPrecision)) ;
        }
        else {
            _strbuf.append(xstr) ;
        }
        _strbuf.append(", ") ;
        _strbuf.append(RMAIO.setPrecision2(yval, yPrecision)) ;
        _strbuf.append("]") ;
        _sspG2dPanel.printStatus(_strbuf.toString());
    }

    /**
     * Draws horizontal and vertical lines in the viewport indicating the ink location.
     */
    private void drawCrosshair(Viewport vp, MouseEvent e) {
        // Crosshairs are drawn only when the system property Plots.drawCrossHairs is "true".
        if (Boolean.getBoolean("Plots.drawCrossHairs"))
        {
            Rectangle rect = SwingUtilities.calculateInnerArea(vp, _rect);
            Graphics graphics = vp.getGraphics();
            graphics.setXORMode(Color.WHITE);
            // Drawing the previous lines again in XOR mode restores the pixels beneath them, which
            // erases the old crosshair before the new one is drawn.
            if (_lastX > -1) {
                // remove old crosshairs from screen
                graphics.drawLine(_lastX, rect.y, _lastX, rect.y+rect.height);
            }
            if (_lastY > -1) {
                graphics.drawLine(rect.x, _lastY, rect.x+rect.width, _lastY);
            }
            _lastX = e.getX();
            _lastY = e.getY();
            graphics.drawLine(e.getX(), rect.y, e.getX(), rect.y + rect.height);
            graphics.drawLine(rect.x, e.getY(), rect.x + rect.width, e.getY());
            // Returns the context to paint mode and disposes it, since getGraphics hands this
            // method a fresh Graphics.
            graphics.setPaintMode();
            graphics.dispose();
        }
    }

    /**
     * Returns the results-display precision for a parameter id, or -1 when the id is -1; callers
     * treat any negative result as no setting.
     */
    private int getAxisPrecision(int xparamId)
    {
        if (xparamId != -1) {
            ResultsDisplay resultsDisplay = ResultsDisplay.getInstance();
            return resultsDisplay.getPrecisionForParam(xparamId);
        }
        return -1;
    }



    /**
     * Keeps only the text from the first '[' through the next ']'. For example, "Flow [12.5, 3.0]
     * cfs" becomes "[12.5, 3.0]", and a tip without brackets is returned unchanged.
     */
    private String cleanToolTip(String tip)
    {
        int idx = tip.indexOf('[');
        if (idx > -1)
        {
            tip = tip.substring(idx);
        }
        idx = tip.indexOf(']');
        if (idx > -1)
        {
            tip = tip.substring(0, idx+1);
        }
        return tip;
    }
}
