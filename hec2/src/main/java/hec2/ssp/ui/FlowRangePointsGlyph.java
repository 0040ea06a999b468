/*
 * Draws each flow range point as a bracket on a time plot: a vertical bar from the low value to
 * the high value at one date in the point's year, plus horizontal lines at the high and low values
 * across that year. The constructor builds the lines once from the point set, and drawing,
 * tooltips and hit testing all reuse that list. Callers mark lines for emphasis through the
 * highlight list, which draw reads to set widths. findPoint and the tooltip turn a mouse position
 * into world coordinates on the first matching line.
 */
package hec2.ssp.ui;

import hec.data.DataSetException;
import hec.data.Units;
import hec.geometry.LocalPt;
import hec.geometry.Scale;
import hec.geometry.WorldPt;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dLine;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.Viewport;
import hec.heclib.util.HecTime;

import hec2.ssp.model.FlowRangePoint;
import hec2.ssp.model.FlowRangePoints;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class FlowRangePointsGlyph extends G2dGlyph{

	private FlowRangePoints _obj;
	private List<G2dLine> _lines = new ArrayList<G2dLine>();
	/**
	 * Lines drawn at width 4 instead of 2; addHighLightLine fills this list, clearHighLightedLines
	 * empties it, and draw matches entries against _lines with contains.
	 */
	private List<G2dLine> _highLightedLines = new ArrayList<G2dLine>();



	public FlowRangePointsGlyph(Viewport view, FlowRangePoints map, Scale scl) {
		super(view, map, scl);
		_obj = map;
        createLines(scl);
	}


	/**
	 * Adds three lines per point, in the order vertical, top, bottom, so n points give 3n lines; x
	 * values are HecTime minutes.
	 */
	private void createLines(Scale scale){
		List<FlowRangePoint> points = _obj.getPoints();
		HecTime time = new HecTime();
		for(int i=0; i<points.size(); i++){
			FlowRangePoint point = points.get(i);
			G2dLine line = new G2dLine();
			line.setName(point.getName());
			G2dLineProperties props = line.getProperties();
			props._lineWidth = 2.0f;
			props._lineColor = Color.BLACK;
			line.setProperties(props);

			double[] xarray = new double[2]; // in minutes
			double[] yarray = new double[2];
			time.set(point.getTime());
			// The vertical bar is put on month 7, day 2 of the point's year, whatever the point's
			// own month and day.
			time.setYearMonthDay(time.year(),7, 2);
			xarray[0] = time.getMinutes();
			xarray[1] = time.getMinutes();

			yarray[1] = point.getHighValue();
			yarray[0] = point.getLowValue();

			line.addLineData(xarray, yarray, 2);
			line.setScale(scale);
			line.setGlyph(this);
			_lines.add(line);

			//add top line
			G2dLine topLine = new G2dLine();
			topLine.setName(point.getName());
			props = line.getProperties();
			props._lineWidth = 2.0f;
			props._lineColor = Color.BLACK;
			topLine.setProperties(props);

			xarray = new double[2]; // in minutes
			yarray = new double[2];
			time.set(point.getTime());
			// The top and bottom lines run from January 1 to December 31 of the point's year.
			time.setYearMonthDay(time.year(),1, 1);
			xarray[0] = time.getMinutes();
			time.setYearMonthDay(time.year(), 12, 31);
			xarray[1] = time.getMinutes();

			yarray[1] = point.getHighValue();
			yarray[0] = point.getHighValue();

			topLine.addLineData(xarray, yarray, 2);
			topLine.setScale(scale);
			topLine.setGlyph(this);
			_lines.add(topLine);

			//add bottom line
			G2dLine bottomLine = new G2dLine();
			bottomLine.setName(point.getName());
			props = bottomLine.getProperties();
			props._lineWidth = 2.0f;
			props._lineColor = Color.BLACK;
			bottomLine.setProperties(props);
			xarray = new double[2]; // in minutes
			yarray = new double[2];
			time.set(point.getTime());
			time.setYearMonthDay(time.year(),1, 1);
			xarray[0] = time.getMinutes();
			time.setYearMonthDay(time.year(), 12, 31);
			xarray[1] = time.getMinutes();

			yarray[1] = point.getLowValue();
			yarray[0] = point.getLowValue();

			bottomLine.addLineData(xarray, yarray, 2);
			bottomLine.setScale(scale);
			bottomLine.setGlyph(this);
			_lines.add(bottomLine);

		}
	}

	public List<G2dLine> getLines(){
		return _lines;
	}

    /**
     * Every line's width is reset on each pass, so removing a line from the highlight list takes
     * effect on the next redraw; an exception on one line is printed and the remaining lines still
     * draw.
     */
    public void draw(Graphics g) {

        if (_obj == null) {
            return;
        }

        Rectangle rect = getVisibleRect();
        for (int i = 0; i < _lines.size(); i++) {
        	try{
        		G2dLine  line = _lines.get(i);
        		if(_highLightedLines.contains(line))
        			line.setLineWidth(4.0f);
        		else
        			line.setLineWidth(2.0f);
        		_lines.get(i).drawLine(g, rect);
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
    }

    public void addHighLightLine(G2dLine line){
    	if(line != null){
    		_highLightedLines.add(line);
    	}
    }

   public void clearHighLightedLines(){
    	_highLightedLines.clear();
    }
   
    @Override()
    public String getToolTipText(MouseEvent e) {
		if (e == null) {
			return null;
		}

		if (_obj == null) {
			return null;
		}

		LocalPt pt = new LocalPt(e.getX(), e.getY());
        // This only checks that some line contains the point; the loop then builds text from the
        // first line, in list order, whose nearest location is not negative infinity.
        if(containsPoint(pt)){
        	//use the first line that yields a nearest location to this point
            WorldPt wp = new WorldPt();
            HecTime hTime = new HecTime();

            for(int i=0; i<_lines.size(); i++){
            	G2dLine  line = _lines.get(i);
            	double distance = line.getNearestLocation(pt, wp);
            	if(distance != Double.NEGATIVE_INFINITY){
            		double x = wp.e;
            		hTime.setMinutes((long) x);
            		// display time zone offset

                    int dataHourOffset = _obj.getGmtOffset();			
    				TimeZone dispTimeZone = _scale.getDisplayTimeZone();
    				if (RMAConst.isValidValue(dataHourOffset) && dispTimeZone != null) {
    					int dispHourOffset = dispTimeZone.getRawOffset() / 3600000; // zone raw
    																				// offset
    					if (dispTimeZone.inDaylightTime(hTime.getJavaDate(0)))
    						dispHourOffset += 1;
    					// Shifts the time from the data's GMT offset to the display zone, adding
    					// an hour while that zone is in daylight time; e.g. data at -8 shown in a
    					// zone with raw offset -8 in daylight gives a display offset of -7 and
    					// diff -1, so 60 minutes are added.
    					int diff = dataHourOffset - dispHourOffset;
    					hTime.subtract(diff * 60); // diff in minutes
    				}
    				String xvalstr = hTime.dateAndTime();

    				double yVal;
    				try {

    					// Units are converted only when the parameter id is set and both unit
    					// systems are nonzero; otherwise, or if conversion throws
    					// DataSetException, the raw y value is shown with precision 2.
    					if (_obj.getYParameterId() != -1 && _obj.getUnitSystem() != 0
    						&& _scale.getDisplayUnitSystem() != 0) {
    						yVal = Units.convertUnits(wp.n, _obj.getYParameterId(), _obj.getUnitSystem(),
    							_scale.getDisplayUnitSystem());

    						return "<html>" +_obj.getName() + "<br>[" + xvalstr + ", " + RMAIO.setPrecision2(yVal, 2) + "]" + "</html>";

    					} else {
    						yVal = wp.n;
    						return "<html>" +_obj.getName() + "<br>[" + xvalstr + ", " + RMAIO.setPrecision2(yVal, 2) + "]" + "</html>";
    					}
    				} catch (DataSetException exp) {
    					return "<html>" +_obj.getName() + "<br>[" + xvalstr + ", " + RMAIO.setPrecision2(wp.n, 2) + "]" + "</html>";
    				}
            	}
            }
 
        }
		return null;
	}



	private boolean containsPoint(LocalPt pt){
		for(int i=0; i<_lines.size(); i++){
			if(_lines.get(i).contains(pt)){
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the nearest world point on the first line, in list order, that contains the mouse
	 * position, or null if no line contains it or the nearest location is negative infinity.
	 */
	public WorldPt findPoint(MouseEvent e) {
		if (e == null) {
			return null;
		}

		if (_obj == null) {
			return null;
		}

		LocalPt pt = new LocalPt(e.getX(), e.getY());
		for(int i=0; i<_lines.size(); i++){
			G2dLine  line = _lines.get(i);
			if(line.contains(pt)){
				// yes the mouse event is inside this line
				WorldPt wp = new WorldPt();
				double distance = line.getNearestLocation(pt, wp);
				if(distance != Double.NEGATIVE_INFINITY){
					return wp;
				}
			}
		}

		return null;
	}
	
}
