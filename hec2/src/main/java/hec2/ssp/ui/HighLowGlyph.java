/*
 * Draws a HighLowDataSet in a viewport as one vertical bar per point, spanning that point's low
 * value to its high value at the point's x position. The constructor builds all bars once from the
 * points present at that time, draw paints each of them within the visible area, and
 * getToolTipText reports the world coordinates of the nearest bar data point under the mouse.
 */
package hec2.ssp.ui;

import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.Viewport;
import hec.heclib.util.HecTime;

import hec2.ssp.model.HighLowDataSet;
import hec2.ssp.model.HighLowPoint;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import rma.util.RMAIO;

/**
 * 
 * A "glyph" (like a layer) in a Viewport that renders/displays each HighLowPt as a vertical line in a Paired Data Source.
 *
 */

public class HighLowGlyph extends G2dGlyph
{

	/**
	 * Same data set that is passed to the superclass.
	 */
	private HighLowDataSet _obj;
	private List<G2dLine> _lines = new ArrayList<G2dLine>();
	
	public HighLowGlyph(Viewport view, HighLowDataSet map, Scale scl) 
	{
		super(view, map, scl);
		this._obj = map;
		
		createLines(scl);
	}
	
	private void createLines(Scale scale)
	{
		List<HighLowPoint> points = _obj.getPoints();
		HecTime htime = new HecTime();
		// Each point gives a two-vertex line sharing one x value, drawn 2 pixels wide in black and
		// tied to the given scale and to this glyph.
		for (int i = 0; i  < points.size(); ++i) 
		{
			 HighLowPoint point = points.get(i);
			 G2dLine line = new G2dLine();
             G2dLineProperties props = line.getProperties();
             props._lineWidth = 2.0f;
             props._lineColor = Color.BLACK;
             line.setProperties(props);
             double[] xarray = new double[2];
             double[] yarray = new double[2];
             xarray[0] = point.getXValue();
             xarray[1] = point.getXValue();
             yarray[1] = point.getHighValue();
             yarray[0] = point.getLowValue();
             line.addLineData(xarray, yarray, 2);
             line.setScale(scale);
             line.setGlyph(this);
             _lines.add(line);
		}
	}
	


	public void draw(Graphics g)
	{
		if (_obj == null)
		{
			return;
		}
		Rectangle rect = getVisibleRect();
		for (int i = 0; i < _lines.size(); i++) 
		{
			try 
			{
				// A failure on one bar is printed and the loop goes on, so the remaining bars are
				// still drawn.
				_lines.get(i).drawLine(g, rect);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public String getToolTipText(MouseEvent e)
	{
		if (e == null)
		{
			return null;
		}

		LocalPt pt = new LocalPt(e.getX(), e.getY());
		// The first bar that contains the mouse point decides the tip; its nearest vertex is
		// converted from local to world units on each axis and rounded to that axis's significant
		// figures, giving text like "[x,y]".
		for (int i = 0; i < _lines.size(); i++) 
		{
			G2dLine line = _lines.get(i);
			if (line.contains(pt))
			{
				LocalPt rpt = line.getNearestDataPt(pt);
				if (rpt != null)
				{
			        //todo: display units on label.
			        String xval = RMAIO.setPrecision2(_scale.getAxis(0).l2w(rpt.x), _scale.getAxis(0).getSigFig());
			        String yval = RMAIO.setPrecision2(_scale.getAxis(1).l2w(rpt.y), _scale.getAxis(1).getSigFig());
			        return new String("["+xval+","+yval+"]");
				}
			}
		}
		return null;
	}
}
