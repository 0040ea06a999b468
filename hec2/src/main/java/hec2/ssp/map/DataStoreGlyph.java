/*
 * Draws every Data point of the project on the map as a triangle or small circle with an optional
 * name label, and handles tooltips, hit testing, selection, popup menus and double-click editing
 * for those points. Each point's stored ordinates are read from its DataContainer, given a
 * coordinate reference system built from its coordinate system, datum and units, and turned into
 * screen positions through a TransformMapScale between that system and the display system. The
 * static _dataToCRS cache ties these steps together: transform fills it, scale and hits read it,
 * and it is emptied when a project closes. draw must run before hit testing and the draw property
 * calls, because it loads _dataList and _drawProp.
 */
package hec2.ssp.map;

import com.rma.client.Browser;
import com.rma.client.MapWindow;
import com.rma.event.ModifiableListener;
import com.rma.event.ProjectAdapter;
import com.rma.event.ProjectEvent;
import com.rma.map.DrawPropMapGlyph;
import com.rma.map.MapToolsGlyph;
import com.rma.model.Project;

import hec.io.DataContainer;
import hec.lang.NamedType;
import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.LocalPt;
import hec.map.LocalRect;
import hec.map.MapGlyph;
import hec.map.MapLabelItem;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.TransformMapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.transform.StatePlaneCoordinateInfo;

import hec2.ssp.model.Data;
import hec2.ssp.model.DataStore;
import hec2.ssp.ui.DataNode;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.lang.Modifiable;
import rma.swing.RmaImage;

/**
 *
 * DataStoreGlyph
 *
 * This is the glyph class that draws data points on the ssp map
 * It also handles get tooltip information, object selection, and popup menu display
 * Draw information is stored in DataDrawPropData and exposed
 * via DrawPropMapGlyph interface
 *
 */

public class DataStoreGlyph extends MapGlyph implements ModifiableListener, DrawPropMapGlyph, PropertyChangeListener, MapToolsGlyph
{

    private static final Logger logger = Logger.getLogger(DataStoreGlyph.class.getName());

    private static final String CLARK_1866_NAD27 = "Clarke 1866(NAD27)";
    private static final String CLARK_1866 = "Clarke 1866";
    private static final String GRS_1980_NAD = null;
    private static final String GRS_1980 = null;
    private static final String US_FEET = "foot_survey_us";
    private static final String METERS = null;
    /**
     * Lat/long WKT template; MessageFormat fills {0} with the datum name and {1} with the spheroid
     * name.
     */
    private static final String LAT_LONG_WKT = "GEOGCS[\"Geographic\","
                                                + "  DATUM[\"{0}\", SPHEROID[\"{1}\", 6378206.4, 294.9786982]],"
                                                + " PRIMEM[\"Greenwich\", 0.0],"
                                                + " UNIT[\"degree\", 0.017453292519943295],"
                                                + " AXIS[\"Lon\", EAST],"
                                                + " AXIS[\"Lat\", NORTH]]";
    private static final String LAT_LONG_CLARK_1980 = null;

    /**UTM WKT template. Parameters are the datum name, the spheroid name, the unit name, the central meridian, the false easting and the unit's size in metres.*/
    private static final String UTM_WKT    = "PROJCS[\"Universal Transverse Mercator\", "
                                             + "GEOGCS[\"GEOCS\", "
                                             + "DATUM[\"{0}\",    "
                                             + "SPHEROID[\"{1}\", 6378206.4, 294.9786982]],   "
                                             + "PRIMEM[\"Greenwich\", 0.0],   "
                                             + "UNIT[\"degree\", 0.017453292519943295],   "
                                             + "AXIS[\"Geodetic longitude\", EAST],   "
                                             + "AXIS[\"Geodetic latitude\", NORTH]], "
                                             + "PROJECTION[\"Transverse_Mercator\"], "
                                             + "PARAMETER[\"central_meridian\", {3}], "
                                             + "PARAMETER[\"latitude_of_origin\", 0.0], "
                                             + "PARAMETER[\"scale_factor\", 0.9996], "
                                             + "PARAMETER[\"false_easting\", {4}], "
                                             + "PARAMETER[\"false_northing\", 0.0], "
                                             + "UNIT[\"{2}\", {5}], "
                                             + "AXIS[\"X\", EAST], "
                                             + "AXIS[\"Y\", NORTH]]";

    /**
     * Per-Data cache of coordinate reference systems shared by all glyph instances; only non-null
     * results are stored, by transform, and the static block clears it on project close.
     */
    private static Map<Data, CoordinateReferenceSystem> _dataToCRS = new HashMap<Data, CoordinateReferenceSystem>();

    /**
     * Icon images shared by all instances; the first constructed glyph loads them and later ones
     * reuse them.
     */
    static Image _image, _selImage;
    /**
     * Lazily built systems: the two lat/long ones are kept once parsed, while _utmCRS is
     * overwritten by each UTM lookup, so per-data reuse depends on _dataToCRS.
     */
    private static CoordinateReferenceSystem _latLong1866CRS, _latLong1980CRS, _utmCRS;
    private boolean _doTransform = true;
    private WorldRect _bounds;

    private double _areaWidth, _areaHeight;
    private double[] inxCoor = new double[1];
    private double[] inyCoor = new double[1];
    private double[] outxCoor = new double[1];
    private double[] outyCoor = new double[1];
    private Font _nameFont = new Font("default", Font.PLAIN, 10);
    private Font _selFont = new Font("default", Font.PLAIN, 12);
    /**
     * The project's Data list, refreshed on every draw; null until the first draw, so the
     * findObject methods return null before then.
     */
    private List _dataList;

    /** list of possible selected objects in the flow area. **/
    private List _selectionList = new ArrayList();
    private DataDrawingAttributeSet _das;
    /**
     * Draw properties for the current map scale, reset at the start of every draw and null before
     * the first one.
     */
    private DataDrawPropData _drawProp;
    private static boolean _debug;

    /**
     * Scratch point that each world-to-local conversion writes into, so x and y are copied out
     * right after each conversion.
     */
    private LocalPt _lpt = new LocalPt();

    /**
     * Registered once, when the class loads; clearing the cache on project close drops the Data
     * keys of the closed project, so their systems are rebuilt on the next transform.
     */
    static
    {
        //catch project closed event and clear transformation map
        Project.addStaticProjectListener(new ProjectAdapter() {
            public void projectClosed(ProjectEvent evt)
            {
                _dataToCRS.clear();
            }
        });
    }

    public DataStoreGlyph(MapPanel panel, DataStore ds)
    {
        super(panel, ds);
        // Listening to the store lets modifiedStateChanged repaint the map; close removes this
        // listener along with the property listener added in setMap.
        ds.addModifiableListener(this);

        if (_image == null)
        {
            _image = RmaImage.loadURLImage(panel, "Images/flow.gif");
            _selImage = RmaImage.loadURLImage(panel, "Images/flowSel.gif");
        }

        //load drawing attributes for data points
        ModeDrawingAttributeSet modeDas = ModeDrawingAttributeSet.getModeAttributeSet(panel.toString());
        // The cast assumes the mode's "Data" model attribute set is a DataDrawingAttributeSet;
        // linking it back to this glyph is what isShown and setShown rely on.
        _das = (DataDrawingAttributeSet) modeDas.getModelAttributeSet("Data");
        _das.setGlyph(this);
    }

    @Override
    public void setMap(MapObjectInterface map)
    {
        super.setMap(map);
        if (map == null)
        {
            return;
        }
        ((DataStore) map).addPropertyChangeListener(this);
    }

    @Override
    public void close()
    {
        super.close();
        DataStore ds = (DataStore) getMap();
        if (ds != null)
        {
            ds.removePropertyChangeListener(this);
            ds.removeModifiableListener(this);
        }
    }

    /**draws all data points of the project, then the selected ones on top**/
    public void draw(Graphics graphics, MapScale scl)
    {
        //get draw properties for the viewport's current map scale
        _drawProp = getDataForCurrentScale();
        _debug = hec.lang.Logger.canDebug("maps");
        DataStore ds = (DataStore) getMap();
        // Looked up again on each draw, so points added to or removed from the project appear on
        // the next repaint.
        _dataList = ds.getProject().getManagerListForType(Data.class);

        int i, size = _dataList.size();
        if (_debug)
        {
            System.out.println("DataStoreGlyph.draw:drawing " + size + " data points");
        }
        Data data;
        // Each point is wrapped in its own try so that one failing point does not stop the rest
        // from being drawn.
        for (i = 0; i < size; i++)
        {
            data = (Data) _dataList.get(i);
            try
            {
                drawData(graphics, scl, data, false);
            }
            catch (Exception e)
            {
                System.out.println("draw:exception drawing " + data + " Error: " + e);
            }
        }

        //draw the selected data
        MapGlyph.Selection sel;
        // Drawn in a second pass so that highlighted points paint over any unselected point at the
        // same spot.
        for (i = 0; i < _selectionList.size(); i++)
        {
            sel = (MapGlyph.Selection) _selectionList.get(i);
            data = (Data) sel.object;
            try
            {
                drawData(graphics, scl, data, true);
            }
            catch (Exception e)
            {
                System.out.println("draw:exception drawing selected " + data + " Error: " + e);
            }
        }

    }

    public DataDrawPropData getDataForCurrentScale()
    {
        // The viewport scale is truncated to an int before lookup, so for example 24000.7 and
        // 24000.2 both select the properties stored for 24000.
        int scale = (int) _mapPanel.viewport().computeMapScale();
        return DataDrawPropData.getData(scale);
    }

    public void drawData(Graphics g, MapScale scl, Data data, boolean selected)
    {
        if (g == null || scl == null || data == null)
        {
            return;
        }

        logger.finer("draw:start----------------->");
        // A null world point means the point has not been converted yet; the first branch computes
        // it and stores it on the Data so later draws take the second branch.
        WorldPt pt = data.getWorldPt();
        if (_debug && data.getDataContainer() != null)
        {
            System.out.println("drawData:data=" + data + " world coord=" + data.getDataContainer().xOrdinate + "," + data.getDataContainer().yOrdinate);
        }
        try
        {
            WorldPt coords;
            int x, y;
            if (pt == null)
            {
                coords = transform(data);
                // The result is stored even when it is null, so a point that cannot be converted
                // is tried again on every draw.
                data.setWorldPt(coords);
                if (_debug)
                {
                    System.out.println("drawData:data=" + data + " transformed coord=" + coords);
                }
                if (coords == null)
                {
                    return;
                }
                // The per-data scale converts from the data's own system to the display system, so
                // points in different systems land on one screen.
                MapScale scale = scale(this, data);
                if (scale == null)
                {
                    return;
                }
                scale.wp2lp(coords, _lpt);
                x = _lpt.x;
                y = _lpt.y;
                pt = coords;
            }
            else
            {
                MapScale scale = scale(this, data);
                if (scale == null)
                {
                    return;
                }
                // A failed conversion is printed and the point is not drawn.
                try
                {
                    scale.wp2lp(pt, _lpt);
                }
                catch (Exception e)
                {
                    System.out.println("drawData:exception transforming " + data + " Error:" + e);
                    return;
                }
                x = _lpt.x;
                y = _lpt.y;
            }
            if (_debug)
            {
                System.out.println("drawData:" + data + " local coord x=" + x + ",y=" + y);
            }

            //draw the normal icon
            int width = 8;
            int halfWidth = width / 2;
            if (_das.isAttributeShown(DataDrawingAttributeSet.ICONS))
            {

                // When both images are loaded the scale-sized triangle from drawDataIcon is drawn;
                // otherwise a circle, yellow when selected and blue otherwise, with a red outline.
                if (_image != null && _selImage != null)
                {
                    drawDataIcon(g, x, y, selected);
                }
                else
                {
                    g.setColor(selected ? Color.yellow : Color.BLUE);
                    g.fillOval(x - halfWidth, y - halfWidth, width, width);
                    g.setColor(Color.RED);
                    g.drawOval(x - halfWidth, y - halfWidth, width, width);
                }
            }

            //now draw any labels associated with the data
            if (_drawProp.drawDataName)
            {
                // The short id is preferred for the label, and the full name is used when the
                // short id is null or empty.
                String name = data.getShortId();
                if (name == null || name.length() == 0)
                {
                    name = data.getName();
                }
                //draw the name of the data
                float level = selected ? -1f : _glyphLevel + 0.3f;
                Font f = _drawProp.nameFont;
                // The label is queued on the viewport rather than drawn here, so the viewport
                // places and paints it later with the data's label position.
                _mapPanel.viewport().addMapLabelItem(new MapLabelItem(name, x, y,
                        data.getLabelPosition(), (int) (halfWidth * 1.5 + 3), level, f, _drawProp.outlineColor, null, g));
            }
        }
        catch (Exception e)
        {
            System.out.println("drawData:exception " + e);
        }
        finally
        {
            logger.finer("draw:end<-----------------");
        }
    }


    /**
     * Scratch vertex arrays reused by every drawDataIcon call.
     */
    private int[] xcoord = new int[3];
    private int[] ycoord = new int[3];

    protected void drawDataIcon(Graphics g, int x, int y, boolean selected)
    {
        //draw the triangular icon
        int size = _drawProp.size;
        // Example with size 10 at (100, 50): apex (100, 55), right corner (105, 45), left corner
        // (95, 45). With an odd size such as 9, size / 2 is 4, so the corners fall at x + 4 and x
        // - 5.
        xcoord[0] = x; //apex
        xcoord[1] = x + size / 2; //right corner
        xcoord[2] = xcoord[1] - size; //left corner

        //since panel coordinates are inverted upside down, compute pyramid by subtraction
        ycoord[0] = y + size / 2; //apex
        ycoord[1] = ycoord[0] - size; //right corner
        ycoord[2] = ycoord[1]; //left corner - same as right

        if (selected)
        {
            g.setColor(Color.YELLOW);
        }
        else
        {
            g.setColor(_drawProp.fillColor);
        }

        // The triangle is filled first and outlined after, so the outline color stays on top of
        // the fill.
        g.fillPolygon(xcoord, ycoord, 3);
        g.setColor(_drawProp.outlineColor);
        g.drawPolygon(xcoord, ycoord, 3);
    }



    /**
     * Reads a packed degrees/minutes/seconds value from the decimal digits of its integer part:
     * the last two digits are seconds, the two before them are minutes, and the rest are degrees.
     * Example: 1203015.0 gives "1203015", so seconds 15, minutes 30 and degrees 120, which is 120
     * + 30/60 + 15/3600, about 120.5042.
     */
    private static double convertToDecimal(double dms)
    {
        String str = String.valueOf(dms);
        //drop the decimal point and everything after it.
        int idx = str.indexOf(".");
        if (idx > -1)
        {
            str = str.substring(0, idx);
        }
        int len = str.length();
        // The length includes any minus sign, so an integer part shorter than four characters,
        // such as 15 or -15, returns 0.
        if (len < 4)
        {
            return 0;
        }
        // A leading minus sign is left out of the degree digits and applied once at the end. For
        // example, -1203015.0 gives degrees "120", minutes "30" and seconds "15", and returns
        // about -120.5042.
        int start = dms < 0 ? 1 : 0;
        String secStr = "0", minStr = "0", decStr = "0";
        if (len >= 2) //seconds 2 chars
        {
            secStr = str.substring(len - 2, len);
            if (len >= 4) //minutes 2 chars
            {
                minStr = str.substring(len - 4, len - 2);
                // Degrees are only read when there are six or more characters, so 3015 becomes 0
                // degrees, 30 minutes and 15 seconds, which is 0.5042.
                if (len >= 6) //degrees: everything before the minutes
                {
                    decStr = str.substring(start, len - 4);
                }
            }
        }


        int d = Integer.valueOf(decStr).intValue();
        int m = Integer.valueOf(minStr).intValue();
        int s = Integer.valueOf(secStr).intValue();
        double degrees = (double) d + (double) m / 60 + (double) s / 3600;
        if (start == 1)
        {
            degrees *= -1;
        }
        return degrees;
    }

    /**
     * Builds a coordinate reference system from the container's coordinateSystem code, horizontal
     * datum and units, and returns null for a null container, an unknown datum or an unsupported
     * code.
     */
    private static CoordinateReferenceSystem getCoordinateInfoForData(DataContainer dc)
    {
        if (dc == null)
        {
            return null;
        }
        String datum = dc.getHorizontalDatum();
        CoordinateReferenceSystem crs = null;
        switch (dc.coordinateSystem)
        {
            case 0: //no coordinate system
                if (_debug)
                {
                    System.out.println("getCoordinateInfoForData:no coordinate system set for " + dc);
                }
                return null;
            case 1: //lat/long
                // Datum names are compared without regard to case, so "nad27" and "NAD27" pick the
                // same system.
                if ("NAD27".equalsIgnoreCase(datum))
                {
                    //create or reuse lat/long clark 1866 crs
                    if (_latLong1866CRS == null)
                    {
                        String wktStr = MessageFormat.format(LAT_LONG_WKT, new Object[]
                                {
                                    CLARK_1866_NAD27, CLARK_1866
                                });
                        try
                        {
                            // The parsed system is kept in a static field, so the WKT is parsed
                            // only once; when parsing fails the field stays null and the next call
                            // tries again.
                            _latLong1866CRS = CRS.getDefault().parseWkt(wktStr);
                        }
                        catch (CRSException e)
                        {
                            System.out.println("getCoordinateInfoForData:WKT string is [" + wktStr + "]");
                            e.printStackTrace();
                            return null;
                        }
                    }
                    crs = _latLong1866CRS;
                }
                else if ("NAD83".equalsIgnoreCase(datum))
                {
                    //create or reuse lat/long grs 1980 crs
                    if (_latLong1980CRS == null)
                    {
                        String wktStr = MessageFormat.format(LAT_LONG_WKT, new Object[]
                                {
                                    GRS_1980_NAD, GRS_1980
                                });
                        try
                        {
                            _latLong1980CRS = CRS.getDefault().parseWkt(wktStr);
                        }
                        catch (CRSException e)
                        {
                            System.out.println("getCoordinateInfoForData:WKT string is [" + wktStr + "]");
                            e.printStackTrace();
                            return null;
                        }
                    }
                    crs = _latLong1980CRS;
                }
                else
                {
                    System.out.println("getCoordinateInfoForData:no recognized datum (" + datum + ")for " + dc);
                }
                return crs;
            case 2: //state plane
                //for state plane, need to use custom StatePlaneCoordinateInfo

                StatePlaneCoordinateInfo spinfo = new StatePlaneCoordinateInfo();

                if ("NAD27".equalsIgnoreCase(datum))
                {
                    datum = "Clarke 1866(NAD27)";
                }
                else if ("NAD83".equalsIgnoreCase(datum))
                {
                    datum = "GRS 1980(NAD83)";
                }
                if (dc.horizontalUnits == 1)
                {
                    spinfo.set("U.S. Feet", datum);
                }
                else
                {
                    spinfo.set("Meters", datum);
                }

                //coordinateID is the zone number
                spinfo.setStatePlaneZone(dc.coordinateID);
                return null; //hack
            case 4: //UTM
                //create the UTM crs for this data's zone, datum and units; _dataToCRS caches it per data
                {
                    String units, falseEasting, unitSize;
                    // A horizontalUnits value of 1 selects survey feet, with the false easting and
                    // unit size written in those units; any other value takes the metre branch.
                    if (dc.horizontalUnits == 1)
                    {
                        units = US_FEET;
                        falseEasting = "1640416.6666666667";
                        unitSize = "0.3048006096012192";
                    }
                    else
                    {
                        units = METERS;
                        falseEasting = "500000.0";
                        unitSize = "1.0";
                    }
                    String wktStr = null;
                    // The zone comes from the absolute value of coordinateID, so -15 and 15 give
                    // the same central meridian, -93 degrees.
                    double centralMeridian = getCentralMeridian(-177, 6, Math.abs(dc.coordinateID));
                    if ("NAD27".equalsIgnoreCase(datum))
                    {
                        wktStr = MessageFormat.format(UTM_WKT, new Object[]
                                {
                                    CLARK_1866_NAD27, CLARK_1866, units, new Double(centralMeridian), falseEasting, unitSize
                                });
                    }
                    else if ("NAD83".equalsIgnoreCase(datum))
                    {
                        wktStr = MessageFormat.format(UTM_WKT, new Object[]
                                {
                                    GRS_1980_NAD, GRS_1980, units, new Double(centralMeridian), falseEasting, unitSize
                                });
                    }
                    else
                    {
                        return null;
                    }
                    try
                    {

                        // Each UTM call parses a new system and replaces _utmCRS, so data in
                        // different zones do not share one; transform keeps each data's system in
                        // _dataToCRS.
                        _utmCRS = CRS.getDefault().parseWkt(wktStr);
                    }
                    catch (CRSException e)
                    {
                        System.out.println("getCoordinateInfoForData:WKT string is [" + wktStr + "]");
                        e.printStackTrace();
                        return null;
                    }
                }
                return _utmCRS;
            case 5: //spatial reference
                return null;
            default:
                return null;
        }
    }

    @Override
    public void modifiedStateChanged(Modifiable obj, boolean modified)
    {
        // Only changes to this glyph's own store that mark it modified trigger a repaint; a change
        // back to unmodified does nothing.
        if (obj == getMap() && modified)
        {
            // The repaint is posted to the AWT event thread, so the listener may be called from
            // any thread.
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run()
                {
                    getMapPanel().paintMap();
                }
            });
        }
    }

    public String getToolTipText(WorldPt wpt, MouseEvent e)
    {
        // The tooltip is the full name of the topmost point hit within findObject's 20-pixel
        // tolerance, or null when no point is hit.
        Data data = findObject(wpt);
        if (data == null)
        {
            return null;
        }
        return data.getName();
    }

    /**finds data glyphs on a given world point*/
    public Data findObject(WorldPt wpt)
    {
        if (getMap() == null || wpt == null || _dataList == null)
        {
            return null;
        }
        MapScale scl = (MapScale) _mapPanel.scale(this);
        LocalPt lpt = (LocalPt) scl.wp2lp(wpt);
        // The tolerance is the world-space width of 20 pixels, measured east from the clicked
        // point, so it tracks the zoom level; it is used to build the rectangle that hits tests
        // against.
        double tol = (double) (scl.lp2wp(new LocalPt(lpt.x + 20, lpt.y)).e -
                               scl.lp2wp(new LocalPt(lpt.x, lpt.y)).e);
        WorldRect rc = new WorldRect(wpt, tol);

        int i, imax = _dataList.size();
        Data data;
        // With i running from 1 to imax the index runs from imax - 1 down to 0, so the point drawn
        // last, which sits on top, is checked first; for a list of three points the order is 2, 1,
        // 0.
        for (i = 1; i <= imax; i++)
        {
            data = (Data) _dataList.get(imax - i); //get the top one first..
            if (hits(rc, data))
            {
                return data;
            }
        }
        return null;
    }

    public List<Data> findObjects(WorldPt wpt)
    {
        if (getMap() == null || wpt == null || _dataList == null)
        {
            return null;
        }
        // Uses a 6-pixel tolerance from the glyph's scale, unlike the 20 pixels used by
        // findObject. It returns every hit, topmost first, and returns an empty list when nothing
        // is hit.
        MapScale scl = _mapPanel.scale(this);
        double tol = scl.lp2wp(new LocalPt(6, 0)).e - scl.lp2wp(new LocalPt(0, 0)).e;
        WorldRect rc = new WorldRect(wpt, tol);

        int i, imax = _dataList.size();
        Data data;
        List<Data> dataList = new ArrayList<Data>();
        for (i = 1; i <= imax; i++)
        {
            data = (Data) _dataList.get(imax - i); //get the top one first..
            if (hits(rc, data))
            {
                dataList.add(data);
            }
        }
        return dataList;
    }

    /**true when the data point, converted into the display coordinate system, lies in rc*/
    private boolean hits(WorldRect rc, Data data)
    {
        // Points that have not yet been given a world point by drawData or objectSelect cannot be
        // hit.
        if (data == null || data.getWorldPt() == null)
        {
            return false;
        }
        MapScale dataScl = scale(this, data);
        if (dataScl == null)
        {
            return false;
        }
        // The data point is sent through its own scale to screen pixels and then back through the
        // panel scale to world coordinates, so it is compared in the same space as rc.
        return rc.contains(_mapPanel.scale(this).lp2wp(dataScl.wp2lp(data.getWorldPt())));
    }

    public NamedType findObject(LocalPt lpt)
    {
        // The local point is turned into a world point with the glyph's panel scale before the
        // world-point search runs.
        WorldPt wpt = getMapPanel().scale(this).lp2wp(lpt);
        return findObject(wpt);
    }

    public List<? extends NamedType> findObjects(LocalPt lpt)
    {
        WorldPt wpt = getMapPanel().scale(this).lp2wp(lpt);
        return findObjects(wpt);
    }

    @Override
    public boolean objectDoubleClick(LocalPt pt, int modifiers)
    {
        Data obj = (Data) findObject(pt);
        if (obj == null)
        {
            return false;
        }
        // Double-click opens the editor of the matching project tree node; it returns false when
        // the tree has no node for that data.
        DataNode node = (DataNode) Browser.getBrowserFrame().getProjectTree().getNodeForManager(obj);
        if (node != null)
        {
            node.editManager();
            return true;
        }
        return false;
    }

    @Override
    public boolean objectPopupMenu(LocalPt pt, int modifiers)
    {
        // The cast assumes the Data list from findObjects; null comes back only when there is no
        // map, no point or no prior draw.
        List<NamedType> list = (List<NamedType>) findObjects(pt);
        if (list == null)
        {
            return false;
        }
        NamedType obj;
        boolean contains;
        for (int i = 0; i < list.size(); i++)
        {
            obj = list.get(i);

            // Each hit that is not already selected is added to the selection and drawn
            // highlighted on both the viewport graphics and its buffered graphics, without a full
            // repaint.
            MapGlyph.Selection sel = new MapGlyph.Selection(this, obj, false);
            contains = _selectionList.contains(sel);
            if (!contains)
            {
                DataStore ds = (DataStore) getMap();
                ds.getProject();
                _selectionList.add(sel);
                drawData(_mapPanel.viewport().getGraphics(), _mapPanel.scale(this), (Data) obj, true);
                drawData(_mapPanel.viewport().getBufferedGraphics(), _mapPanel.scale(this), (Data) obj, true);
            }
        }
        // A single hit gets the single-object menu; any other count, including an empty list, is
        // passed to the current module as an array.
        if (list.size() == 1)
        {
            return Browser.getBrowserFrame().getCurrentModule().objectPopupMenu(list.get(0), pt);
        }
        else
        {
            return Browser.getBrowserFrame().getCurrentModule().objectPopupMenu(list.toArray(new NamedType[list.size()]), pt);
        }
    }

    /**Selects the data object at the given local point.
    * Shift-clicking an already selected object deselects it; clicking empty space clears the selection.*/
    @Override
    public NamedType objectSelect(LocalPt pt, int modifiers)
    {
        NamedType obj = findObject(pt);

        if (obj != null)
        {
            Selection sel = new Selection(this, obj, false);
            boolean contains = _selectionList.contains(sel);
            // An unselected hit is added without clearing earlier selections, so plain clicks add
            // to the selection; only clicking empty space clears it.
            if (!contains)
            {
                DataStore ds = (DataStore) getMap();
                _selectionList.add(sel);
                drawData(_mapPanel.viewport().getGraphics(), _mapPanel.scale(this), (Data) obj, true);
                drawData(_mapPanel.viewport().getBufferedGraphics(), _mapPanel.scale(this), (Data) obj, true);
                _mapPanel.paintMap();
            }
            else if (contains && isShiftDown(modifiers) && (modifiers & MouseEvent.BUTTON3_MASK) == 0)
            {
                _selectionList.remove(sel);
                _mapPanel.paintMap();
            }
        }
        else
        {
            clearSelection();
        }
        return obj;
    }

    /**Data object selection based on a map feature. add if true**/
    public void objectSelect(Data data, boolean add)
    {
        if (data == null)
        {
            return;
        }
        Selection sel = new Selection(this, data, false);
        boolean contains = _selectionList.contains(sel);
        // An object that is already selected returns at once, even when add is false, so other
        // selections are kept in that case.
        if (!contains)
        {
            if (!add)
            {
                _selectionList.clear();
            }
            DataStore ds = (DataStore) getMap();
            _selectionList.add(sel);
            drawData(_mapPanel.viewport().getGraphics(), _mapPanel.scale(this), data, true);
            drawData(_mapPanel.viewport().getBufferedGraphics(), _mapPanel.scale(this), data, true);

            // When the point lies outside the current view, the view rectangle is grown to include
            // it, so a selection made from elsewhere brings the point into sight.
            LocalRect lr = getMapPanel().scale(this).getViewRect();
            WorldPt wpt = data.getWorldPt();
            if (wpt == null)
            {
                return;
            }
            MapScale dataScale = scale(this, data);
            if (dataScale == null)
            {
                return;
            }
            LocalPt lpt = dataScale.wp2lp(wpt);
            if (!lr.contains(lpt))
            {
                lr.growToPoint(lpt);
                getMapPanel().scale(this).setViewRect(lr);
            }
        }
    }

    @Override
    public void clearSelection()
    {
        // The selection is emptied and the map repainted, so the highlighted points return to
        // normal on the next draw.
        _selectionList.clear();
        getMapPanel().paintMap();
    }

    public List getSelectedDataObjects()
    {
        // The list copies the selected objects in the order they were selected, so changing it
        // does not change the selection.
        List dataList = new ArrayList(_selectionList.size());
        for (int i = 0; i < _selectionList.size(); i++)
        {
            MapGlyph.Selection sel = (MapGlyph.Selection) _selectionList.get(i);
            dataList.add(sel.object);
        }
        return dataList;
    }

    /////////////////////  ModelDrawingAttributes /////////////////////////

    @Override
    public boolean isShown()
    {
        // Visibility is decided by the shared Data attribute set when one exists, and by the base
        // glyph otherwise.
        ModelDrawingAttributeSet aset = _das;
        if (aset == null)
        {
            return super.isShown();
        }
        return aset.isShown();
    }

    @Override
    public void setShown(boolean shown)
    {
        ModelDrawingAttributeSet aset = _das;
        if (aset == null)
        {
            super.setShown(shown);
        }
        aset.setShown(shown);
    }

    public ModelDrawingAttributeSet getAttributeSet()
    {
        return _das;
    }

    public static WorldPt transform(Data data)
    {
        // Returns the container's ordinates as a WorldPt in the data's own system, or null when no
        // system is found or lat/long values are out of range; converting to the display system is
        // left to the scale from scale(Data).
        DataContainer dc = data.getDataContainer();

        // A cached system is reused; only a cache miss builds one, and only a non-null result
        // reaches the cache below.
        CoordinateReferenceSystem dataCRS = _dataToCRS.get(data);
        if (dataCRS == null)
        {
            dataCRS = getCoordinateInfoForData(dc);
        }

        if (dataCRS == null)
        {
            logger.fine("transform:failed to get CoordinateReferenceSystem for " + data);
            return null;
        }
        if (_debug)
        {
            System.out.println("transform:Data CRS=" + dataCRS);
        }


        CoordinateReferenceSystem displayCRS = (CoordinateReferenceSystem) DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();

        //save the data to transform CRS cache
        _dataToCRS.put(data, dataCRS);

        //get world points
        double longitude, latitude;
        // A horizontalUnits value of 4 means the ordinates are in the packed form that
        // convertToDecimal reads, such as 1203015.0 for 120 degrees 30 minutes 15 seconds.
        if (dc.horizontalUnits == 4)
        {
            //ordinates are in packed degrees/minutes/seconds form
            longitude = convertToDecimal(dc.xOrdinate);
            latitude = convertToDecimal(dc.yOrdinate);
        }
        else
        {
            longitude = dc.xOrdinate;
            latitude = dc.yOrdinate;
        }

        // Latitude/longitude ordinates are checked as degrees. Values outside +/-90 latitude or
        // +/-180 longitude give null, so the point is not drawn.
        if (dc.coordinateSystem == 1 && (latitude < -90.0 || latitude > 90.0))
        {
            System.out.println("transform:bad coordinates for " + data + " lat=" + latitude + " long " + longitude);
            return null;
        }
        if (dc.coordinateSystem == 1 && (longitude < -180.0 || longitude > 180.0))
        {
            System.out.println("transform:bad coordinates for " + data + " lat=" + latitude + " long " + longitude);
            return null;
        }
      
        double[] outxCoor = new double[1];
        double[] outyCoor = new double[1];

        double[] outCoor = new double[2];
        // The point is returned in both branches; a missing display system is only reported.
        if (displayCRS != null)
        {
            return new WorldPt(longitude, latitude);
        }
        else
        {
            System.out.println("transform:no Display CRS set");
            return new WorldPt(longitude, latitude);
        }

    }

    public List getDrawingProperties()
    {
        // The list holds the draw properties picked by the last draw, so it holds null before the
        // first draw.
        List l = new ArrayList(1);
        l.add(_drawProp);
        return l;
    }

    public void newDrawPropData(int name)
    {
        // Requires a prior draw, since _drawProp is only set there.
        _drawProp.createDPData(name);
    }

    public void deleteDrawPropertiesForScale(int mapScale)
    {
        DataDrawPropData.deleteDPProperties(mapScale);
    }

    /**we catch the propertychanges here so we can adjust the map extents as needed**/
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt == null)
        {
            return;
        }
        // Only "extents" changes are handled; the panel grows and repaints only when the new store
        // extent lies outside its current maximum extents.
        if ("extents".equals(evt.getPropertyName()))
        {
            WorldRect wr = getMap().getExtent();
            if (wr == null)
            {
                return;
            }
            if (!getMapPanel().getMaxExtents().contains(wr))
            {
                getMapPanel().growRegionExtents(wr);
                getMapPanel().paintMap();
            }
        }
    }

    public void addMapMouseHandlers(MapWindow map)
    {

        // The handler is registered under Data.class, and removeMapMouseHandlers removes it by
        // that same key.
        DataStoreMapMouseHandler mapHandler = new DataStoreMapMouseHandler(map);
        map.addMapMouseHandler(Data.class, mapHandler);
    }

    public void removeMapMouseHandlers(MapWindow schematic)
    {
        schematic.removeMapMouseHandler(Data.class);
    }

    /**since we may have many different coordinate systems, the scale must account for this.
     */
    public MapScale scale(MapGlyph glyph, Data data)
    {
        // A cache miss calls transform only for its side effect of filling _dataToCRS; null means
        // no system can be built for the data, and callers skip the point.
        CoordinateReferenceSystem dataCRS = _dataToCRS.get(data);
        if (dataCRS == null)
        {
            transform(data);
            dataCRS = _dataToCRS.get(data);
            if (dataCRS == null)
            {
                return null;
            }
        }
        try
        {
            // Wraps the panel scale with a conversion between the display system and the data's
            // system; a CRSException is logged and gives null.
            return new TransformMapScale(_mapPanel.scale(),
                                         (CoordinateReferenceSystem) hec.map.DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem(),
                                         dataCRS);
        }
        catch (CRSException ex)
        {
            Logger.getLogger(MapPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public static double getCentralMeridian(double centralLongitudeZone1, double zoneWidth, int zoneNumber)
    {
        //the central longitude for zone n is centralLongZone1 + (n - 1)*zoneWidth
        double t = centralLongitudeZone1 + (double) (zoneNumber - 1) * zoneWidth;

        //convert the central longitude to range -180 to 180.  t is in degrees.

        t = t - 360.0 * Math.floor((t + 180.0) / 360.0);
        return t;
    }

}
