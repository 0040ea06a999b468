/*
 * Renders a background map from web map tiles into a shared image, and runs as a Callable on an
 * executor. After construction, initialize must run to build the tile controller and its
 * file-cache loader. call then picks the display CRS, computeTileInformation converts the map
 * scale's extent to lat/lon and chooses a zoom and a tile index range, and drawImage paints each
 * tile into an intermediate ARGB image, waiting for tiles still loading. transformAndDrawImage
 * reprojects that image into the display CRS and pastes it into the target image under
 * ImageLock.IMAGE_LOCK, and a TILE_IMAGE_DRAWN event then goes to the listener. stop sets a
 * volatile flag that is checked between steps, and CRS transforms are reused through a
 * TransformCache.
 */
package hec.map.osm;

import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.LocalRect;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.Transform;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RGBImageFilter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openstreetmap.gui.jmapviewer.OsmFileCacheTileLoader;
import org.openstreetmap.gui.jmapviewer.Tile;
import org.openstreetmap.gui.jmapviewer.TileController;
import org.openstreetmap.gui.jmapviewer.interfaces.TileCache;
import org.openstreetmap.gui.jmapviewer.interfaces.TileLoaderListener;
import org.openstreetmap.gui.jmapviewer.interfaces.TileSource;

/**
 * Implements Callable so an executor can run it, and TileLoaderListener so the tile loader reports
 * finished downloads back to the same object that is waiting for them.
 */
public class TileDrawingThread  implements Callable, TileLoaderListener {
  
    private final static Logger logger = Logger.getLogger(TileDrawingThread.class.getName());
    /**
     * Default tile-side and lat/lon CRS, parsed from the WKT strings below in the static block;
     * either one is null if its parse threw.
     */
    public static final CoordinateReferenceSystem DEFAULT_LAT_LON;
    public static final CoordinateReferenceSystem DEFAULT_MCRS;
    /**
     * WGS 84 geographic lat/lon, used as the intermediate CRS through which map extents are turned
     * into tile indices.
     */
    public static final String DEFAULT_LAT_WKT = "GEOGCS[\"WGS 84\",\n" +
            "    DATUM[\"WGS_1984\",\n" +
            "        SPHEROID[\"WGS 84\",6378137,298.257223563,\n" +
            "            AUTHORITY[\"EPSG\",\"7030\"]],\n" +
            "        AUTHORITY[\"EPSG\",\"6326\"]],\n" +
            "    PRIMEM[\"Greenwich\",0,\n" +
            "        AUTHORITY[\"EPSG\",\"8901\"]],\n" +
            "    UNIT[\"degree\",0.01745329251994328,\n" +
            "        AUTHORITY[\"EPSG\",\"9122\"]],\n" +
            "    AUTHORITY[\"EPSG\",\"4326\"]]";
    
    
    /**
     * WGS 84 / Pseudo-Mercator, the CRS the tile images are taken to be in when the short
     * constructor is used.
     */
    public static final String DEFAULT_MER_WKT = "PROJCS[\"WGS 84 / Pseudo-Mercator\",\n" +
        "  GEOGCS[\"WGS 84\",\n" +
        "    DATUM[\"WGS_1984\",\n" +
        "      SPHEROID[\"WGS 84\", 6378137, 298.257223563, AUTHORITY[\"EPSG\",\"7030\"]],\n" +
        "      AUTHORITY[\"EPSG\",\"6326\"]],\n" +
        "    PRIMEM[\"Greenwich\", 0, AUTHORITY[\"EPSG\",\"8901\"]],\n" +
        "    UNIT[\"degree\", 0.01745329251994328, AUTHORITY[\"EPSG\",\"9122\"]],\n" +
        "    AUTHORITY[\"EPSG\",\"4326\"]],\n" +
        "  PROJECTION[\"Mercator_1SP\"],\n" +
        "  PARAMETER[\"central_meridian\",0],\n" +
        "  PARAMETER[\"scale_factor\",1],\n" +
        "  PARAMETER[\"false_easting\",0],\n" +
        "  PARAMETER[\"false_northing\",0],\n" +
        "  UNIT[\"metre\", 1, AUTHORITY[\"EPSG\",\"9001\"]],\n" +
        "  AXIS[\"X\",EAST],\n" +
        "  AXIS[\"Y\",NORTH],\n" +
        "  AUTHORITY[\"EPSG\",\"3857\"]]";
    
    /**
     * Fully transparent colour (alpha 0) that RGBImageFilterImpl compares against exactly, alpha
     * included.
     */
    public static final Color TRANSPARENT_COLOR = new Color(1,255,1, 0); //transparent
    
    /**
     * Counter shared by all instances; each constructor takes its current value as id and then
     * increments it.
     */
    static int cntr = 0;
    
    static{
      CoordinateReferenceSystem lat = null;
      CoordinateReferenceSystem m = null;
      try {
        lat = CRS.getDefault().parseWkt(DEFAULT_LAT_WKT);
        m = CRS.getDefault().parseWkt(DEFAULT_MER_WKT);
      } catch (CRSException ex) {
        logger.log(Level.SEVERE, null, ex);
      } finally{
        // Assigning in finally gives the final fields a value on every path, so a failed parse
        // leaves them null instead of aborting class initialisation.
        DEFAULT_LAT_LON = lat;
        DEFAULT_MCRS = m;
      }
    }
    
    /**
     * Shared by every instance made with the short constructor, so a transform found for a CRS
     * pair by one instance is reused by later ones.
     */
    public static TransformCache staticTransformCache = new TransformCache();
    
    /**
     * Target image that the reprojected tiles are pasted into; writes to it happen while holding
     * ImageLock.IMAGE_LOCK.
     */
    final Image mImage;
    MapScale mScale = null;
    TileController tileController = null;
    TileSource tileSource;
    TileCache tileCache;
    /**
     * Receives a TILE_IMAGE_DRAWN event each time the tile image has been drawn, unless a stop was
     * requested.
     */
    PropertyChangeListener mListener;
    /**
     * CRS the tile images are in (the fromCRS argument); LAT_LON below is the geographic CRS
     * (toCRS) used to compute tile indices.
     */
    protected CoordinateReferenceSystem mCrs;
    protected CoordinateReferenceSystem LAT_LON;
    long id;
    /**
     * Volatile because stop is called from another thread while drawImage and the loader callback
     * poll this flag.
     */
    volatile boolean stopped = false;
    /**
     * Intermediate image holding the tile grid; it is kept between runs and reused while its size
     * still matches the grid.
     */
    BufferedImage mTileImage = null;
    /**
     * Tile index bounds of the extent: north and west are floored, south and east are ceiled, so
     * the grid fully covers the view.
     */
    double mTn = 0.0, mTs = 0.0, mTe = 0.0, mTw = 0.0;
    /**
     * Grid size in tiles and the zoom level chosen by computeTileInformation.
     */
    int mNumTilesWide = 0, mNumTilesTall = 0, mZoom;
    /**
     * View extent in lat/lon; drawImage later overwrites its edges with the exact coordinates of
     * the tile boundaries.
     */
    WorldRect wrInLatLon;
    TransformCache transformCache;
    
    /**
     * Uses the shared transform cache, pseudo-Mercator as the tile CRS and WGS 84 lat/lon as the
     * geographic CRS.
     */
    public TileDrawingThread(Image img, PropertyChangeListener listener, MapScale scale, TileSource ts, TileCache tc){
      this(img, listener, scale, ts, tc, staticTransformCache, DEFAULT_MCRS, DEFAULT_LAT_LON);
    }
    
    public TileDrawingThread(Image img, PropertyChangeListener listener, MapScale scale, TileSource ts, TileCache tc, TransformCache cache, CoordinateReferenceSystem fromCRS, CoordinateReferenceSystem toCRS){
        id = cntr++;
        mImage = img;
        // Works from its own MapScale built from the caller's, rather than holding the caller's
        // object.
        mScale = new MapScale(scale);
        mListener = listener;
        tileSource = ts;
        tileCache = tc;
        transformCache = cache;
        mCrs = fromCRS;
        LAT_LON = toCRS;
    }
    
    /**
     * Must be called before call or stop, since both use the tile controller made here. The cache
     * folder defaults to osmtilecache under java.io.tmpdir, and the osm.filecache.dir system
     * property overrides it; if the file loader cannot be created, the error is logged and the
     * controller is left without this loader.
     */
    public void initialize() {
      stopped = false;
      String mCacheDir = System.getProperty("java.io.tmpdir") + "/osmtilecache";
      mCacheDir = System.getProperty("osm.filecache.dir", mCacheDir);
      
      tileController = new TileController(tileSource, tileCache, this);
      try {
          OsmFileCacheTileLoader loader = new OsmFileCacheTileLoader(this, new File(mCacheDir));
          tileController.setTileLoader(loader);
      } catch (IOException ex) {
          Logger.getLogger(OsmMapGlyph.class.getName()).log(Level.SEVERE, "IOException caught setting up the OsmFileCacheTileLoader.", ex);
      }
    }
    
    /**
     * Sets the flag first so that loops polling isStopped end, then cancels the tile downloads
     * still queued.
     */
    public synchronized void stop() {
      stopped = true;
      tileController.cancelOutstandingJobs();
    }

    public boolean isStopped() {
      return stopped;
    }
    
    /**
     * Returns this so the Future from an executor hands back the drawing object itself.
     */
    @Override
    public Object call() throws Exception {
      run();
      return this;
    }

    //this is the display coordinate system used while transforming tiles AND also
    //used by glyphs when drawing the final image.
    CoordinateReferenceSystem mDisplayCoordinateReferenceSystem=null;
    
    public void setDisplayCoordinateReferenceSystem(CoordinateReferenceSystem displayCoordinateSystem) {
        mDisplayCoordinateReferenceSystem = displayCoordinateSystem;
    }
    

    public static final String TILE_IMAGE_DRAWN = "TileImageDrawn";

    /**
     * Prefers the CRS set on this instance and otherwise falls back to the global default display
     * CRS; the result can still be null.
     */
    private CoordinateReferenceSystem getDrawingCoordinateReferenceSystem() {
        return mDisplayCoordinateReferenceSystem != null ? mDisplayCoordinateReferenceSystem :
                DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
    }
    
    /**
     * Draws only when a display CRS exists and its WKT does not mention a local CS, since tiles
     * need a georeferenced CRS to be placed; otherwise it logs at INFO and does nothing. drawImage
     * runs holding ImageLock.IMAGE_LOCK, and transformAndDrawImage takes the same lock again,
     * which Java monitors allow on the same thread.
     */
    private void run() throws Exception{
      
      CoordinateReferenceSystem dCrs = getDrawingCoordinateReferenceSystem();
      
      if(dCrs !=null && !dCrs.toWKT().toLowerCase().contains("local cs")) {
          //calculate number of tiles, which tiles, etc..
          computeTileInformation();
          synchronized (ImageLock.IMAGE_LOCK) {
              drawImage(mImage, mScale);
          }
      } else {
          String msg = "No Display Coordinate System or \"Local CS\" defined." +
                  " Unable to draw Internet Map Tiles";
          Logger.getLogger(this.getClass().getName()).log(Level.INFO, msg);
      }
    }

    /**
     * Chooses the zoom level and the range of tile indices that covers the map scale's world
     * extent, storing them in fields that drawImage reads.
     */
    private void computeTileInformation() throws CRSException {
      
        CoordinateReferenceSystem dCrs =  getDrawingCoordinateReferenceSystem();
        if(dCrs == null || dCrs.toWKT().toLowerCase().contains("local cs")) {
            String msg = "No Display Coordinate System or \"Local CS\" defined." +
                    " Unable to draw Internet Map Tiles";
            Logger.getLogger(this.getClass().getName()).log(Level.INFO, msg);
            return;  //********* EARLY EXIT BECAUSE NO COORDINATE SYSTEM DEFINED
        }
        
        //convert the given map scale to latlon
        wrInLatLon = transformRect(mScale.getWorldRect(), dCrs, LAT_LON);
        
        //get local rect of given map scale.
        LocalRect viewRect = mScale.getViewRect();
        
        //calculate the zoom based on map scale and view width/height
        int GLOBE_WIDTH = 256; // a constant (in pixels) where we divide the circumference of the globe for the
        // 0th zoom layer
        
        //angle between west and east..
        double west = wrInLatLon.w, east = wrInLatLon.e, angle = east - west;
        // Handles an extent that crosses the antimeridian: west 170 and east -170 give -340, which
        // becomes a span of 20 degrees.
        if(angle < 0) angle += 360;
        
        //find number of tiles in angle (360 degrees) that will fit in view..
        mZoom = (int) Math.round( Math.log(viewRect.width() * 360 / angle / GLOBE_WIDTH) / Math.log(2));
        // Zoom is the power of two that fits best: a 1024 pixel view over 90 degrees gives
        // 1024*360/90/256 = 16, and log2 of that is zoom 4. The result is then clamped to the tile
        // source's supported range.
        mZoom = mZoom < tileSource.getMinZoom() ? tileSource.getMinZoom() : mZoom;
        mZoom = mZoom > tileSource.getMaxZoom() ? tileSource.getMaxZoom() : mZoom;
        
        //find the tileX & tileY that correspond to north, south ,east, west
        //edges of the map extent
        mTn = Math.floor(tileSource.latToTileY(wrInLatLon.n, mZoom));
        // Tile Y grows southward, so the north edge is floored and the south edge is ceiled; for
        // example, 3.4 and 5.2 give rows 3 to 6, which is three rows tall.
        mTs = Math.ceil(tileSource.latToTileY(wrInLatLon.s, mZoom));
        mTe = Math.ceil(tileSource.lonToTileX(wrInLatLon.e, mZoom));
        // Columns work the same way: x from 10.7 to 12.1 gives mTw 10 and mTe 13, three tiles
        // wide, because the loops in drawImage run from the floor up to, but not including, the
        // ceiling.
        mTw = Math.floor(tileSource.lonToTileX(wrInLatLon.w, mZoom));
        mNumTilesWide = (int)Math.abs(mTe - mTw);
        mNumTilesTall = (int)Math.abs(mTn - mTs);
    }

    /**
     * Fills mTileImage with the tile grid, waits for tiles still loading, then reprojects the
     * image, pastes it into the target and notifies the listener. It relies on
     * computeTileInformation having already run on this instance, since it reads the tile bounds
     * and wrInLatLon.
     */
    private void drawImage(Image image, MapScale scl) throws Exception {

        if (tileSource == null) return;

        CoordinateReferenceSystem dCrs = getDrawingCoordinateReferenceSystem();

        if(dCrs == null || dCrs.toWKT().toLowerCase().contains("local cs")) {
            return;  //********* EARLY EXIT BECAUSE NO COORDINATE SYSTEM DEFINED
        }
        
        //get the precise corner coordinates of the mapscale that correspond
        //to the nearest tile boundries, and store that in a WorldRect object.
        wrInLatLon.n = tileSource.tileYToLat((int) mTn, mZoom);
        // Using the snapped edges instead of the view's own edges keeps the geographic extent
        // matched to the pixel grid, so the image is not stretched when it is reprojected.
        wrInLatLon.s = tileSource.tileYToLat((int) mTs, mZoom);
        wrInLatLon.e = tileSource.tileXToLon((int) mTe, mZoom);
        wrInLatLon.w = tileSource.tileXToLon((int) mTw, mZoom);

        //use the tileSource to create an image with the correct dimensions in 
        //tile coordinates.
        int tileSize = tileSource.getTileSize();
        // A new image is made only when the grid size changes; a reused image still holds pixels
        // from the last run, and these are cleared cell by cell below.
        if (mTileImage == null || mTileImage.getWidth() != mNumTilesWide * tileSize
                || mTileImage.getHeight() != mNumTilesTall * tileSize) {
            
            mTileImage = new BufferedImage(mNumTilesWide * tileSize,
                    mNumTilesTall * tileSize, BufferedImage.TYPE_INT_ARGB);

            // Clear sets every pixel to fully transparent, so cells that get no tile stay
            // see-through.
            Graphics2D graphics = (Graphics2D) mTileImage.getGraphics();
            graphics.setComposite(AlphaComposite.Clear);
            graphics.fillRect(0, 0, mTileImage.getWidth(), mTileImage.getHeight());
            graphics.setComposite(AlphaComposite.Src);
            graphics.dispose();
        }
        Graphics2D bGraphics = (Graphics2D) mTileImage.getGraphics();
        
        //loop through all tiles in the extent
        int  posx = 0, posy = 0;
        // Tiles not yet downloaded are kept with their pixel offset so they can be painted after
        // the first pass.
        Queue<UnloadedTile> unloadedTileQueue = new LinkedList<UnloadedTile>();

        // posx and posy advance by one tile size per column and per row, so column x sits at (x -
        // mTw) * tileSize pixels.
        for (int x = (int) mTw; x < mTe; x++) {
            posy = 0;
            for (int y = (int) mTn; y < mTs; y++) {

                //periodically check for a stop request
                if(isStopped()) return;
                
                // The controller may return a tile that is still loading; a null tile leaves its
                // cell untouched.
                Tile tile = tileController.getTile(x, y, mZoom);
                if (tile != null) {
                    if (tile.isLoaded()) {
                        // Clearing the cell before painting with Src makes the transparent parts
                        // of a tile replace the old pixels instead of blending over them.
                        bGraphics.setComposite(AlphaComposite.Clear);
                        bGraphics.fillRect(posx, posy, tileSize, tileSize);
                        bGraphics.setComposite(AlphaComposite.Src);
                        tile.paint(bGraphics, posx, posy);
                    }else{
                        UnloadedTile ut = new UnloadedTile();
                        ut.tile = tile;
                        ut.imageCoordx = posx;
                        ut.imageCoordy = posy;
                        unloadedTileQueue.add(ut);
                    }
                }
                posy += tileSize;
            }
            posx += tileSize;
        }

        // Polls the queue until each pending tile is marked loaded or a stop is requested, and a
        // tile still loading goes back to the tail. tileLoadingFinished marks tiles loaded even
        // when the download failed, so failed tiles also leave the queue.
        while(!unloadedTileQueue.isEmpty() && !isStopped()) {
            UnloadedTile tile = unloadedTileQueue.poll();
            if(tile == null) continue;
            if(tile.tile.isLoaded()) {
                posx = tile.imageCoordx;
                posy = tile.imageCoordy;
                bGraphics.setComposite(AlphaComposite.Clear);
                bGraphics.fillRect(posx, posy, tileSize, tileSize);
                bGraphics.setComposite(AlphaComposite.Src);
                tile.tile.paint(bGraphics, posx, posy);
            } else {
                unloadedTileQueue.add(tile);
            }
        }
        
        bGraphics.dispose();
        
        // Passes the snapped lat/lon extent so that the reprojected image lines up with the tile
        // grid it was painted from.
        transformAndDrawImage(mTileImage, wrInLatLon, image, scl);

        // The event's new value is the tile image itself; no event is sent after a stop.
        if(!isStopped())
          mListener.propertyChange(new PropertyChangeEvent(this,
                            TILE_IMAGE_DRAWN, null, mTileImage));
    }
    
    /**
     * Reprojects the tile image, which is framed in lat/lon, into the display CRS and draws it
     * into dstImage at the pixel position that the map scale gives for its extent.
     */
    private void transformAndDrawImage(BufferedImage srcImage, WorldRect srcRectInLatLon, Image dstImage, MapScale scl) throws CRSException {
               CoordinateReferenceSystem dCrs = getDrawingCoordinateReferenceSystem();
          
        //the tile image is transformed into display coordinates and then pasted
        //into the final image (dstImage)
        Image transformedImage = null;
        WorldRect mercatorRect = null;
        
        try{

          //make sure there wasn't a previous request to stop (multithreaded env)
          if(isStopped()) return;

          //we know the source CRS (mCrs) for the tiles is mercator and we know the target CRS
          //so just transform the 4 rectangle coordinates into target CRS, and its axis aligned bounding rectangle
          //because the angle can get distorted.
          mercatorRect = transformRect(srcRectInLatLon, LAT_LON, mCrs);

          //now transform the srcImage from mercator to the display CRS...
          if(!mCrs.equals(dCrs)) {
            // The image is warped only when the tile CRS differs from the display CRS; otherwise
            // it is drawn as it is.
            Transform transform = transformLookup(mCrs, dCrs);
            transformedImage = transform.transform(srcImage, mercatorRect.getRectangle2D());
          }
          else transformedImage = srcImage;
        }catch(NoClassDefFoundError ex){
         Logger.getLogger(OsmMapGlyph.class.getName()).log(Level.SEVERE, null, ex); 
        }
        
        
        try {
            //now we need to know where the mercator image lies on the final image so
            //transform the mercatorRect into some set of local coordinates based on the mapScale and draw the transformedImage there.
            
            double[] transformXPts = new double[8];
            double[] transformYPts = new double[8];
              // Samples eight points on the border in the order NE, east middle, SE, south middle,
              // SW, west middle, NW, north middle. Projected edges can bend, and the midpoints
              // widen the bounding box to cover that bend.
              transformXPts[0] = mercatorRect.e;
              transformXPts[1] = mercatorRect.e;
              transformXPts[2] = mercatorRect.e;
              transformXPts[3] = mercatorRect.e - mercatorRect.width()/2d;
              transformXPts[4] = mercatorRect.w;
              transformXPts[5] = mercatorRect.w;
              transformXPts[6] = mercatorRect.w;
              transformXPts[7] = mercatorRect.e - mercatorRect.width()/2d;

              transformYPts[0] = mercatorRect.n;
              transformYPts[1] = mercatorRect.n - mercatorRect.height()/2d;
              transformYPts[2] = mercatorRect.s;
              transformYPts[3] = mercatorRect.s;
              transformYPts[4] = mercatorRect.s;
              transformYPts[5] = mercatorRect.n - mercatorRect.height()/2d;
              transformYPts[6] = mercatorRect.n;
              transformYPts[7] = mercatorRect.n;

              // If no transform is found, the points stay in the tile CRS's own units.
              Transform transform = transformLookup(mCrs, dCrs);
              if (transform != null) {
                try {
                  transform.transform(transformXPts, transformYPts, 0,
                      transformXPts, transformYPts, 0, 8);
                } catch (CRSException ex) {
                  Logger.getLogger(TileDrawingThread.class.getName()).log(Level.SEVERE, null, ex);
                }
              }

            // The axis-aligned bounding box of the eight projected points is the extent of the
            // warped image in display coordinates.
            double maxX = Math.max(transformXPts[0], Math.max(transformXPts[1], Math.max(transformXPts[2], Math.max(transformXPts[3],
                          Math.max(transformXPts[4], Math.max(transformXPts[5], Math.max(transformXPts[6], transformXPts[7])))))));
            double minX = Math.min(transformXPts[0], Math.min(transformXPts[1], Math.min(transformXPts[2], Math.min(transformXPts[3],
                          Math.min(transformXPts[4], Math.min(transformXPts[5], Math.min(transformXPts[6], transformXPts[7])))))));
            double maxY = Math.max(transformYPts[0], Math.max(transformYPts[1], Math.max(transformYPts[2], Math.max(transformYPts[3],
                          Math.max(transformYPts[4], Math.max(transformYPts[5], Math.max(transformYPts[6], transformYPts[7])))))));
            double minY = Math.min(transformYPts[0], Math.min(transformYPts[1], Math.min(transformYPts[2], Math.min(transformYPts[3],
                          Math.min(transformYPts[4], Math.min(transformYPts[5], Math.min(transformYPts[6], transformYPts[7])))))));

            WorldRect imageWr = new WorldRect(minX, maxY, maxX, minY);

          if(isStopped()) return;

          //get the scl which should be the local rect of the entire image (dstImage).
          WorldRect earthRect = scl.getWorldRect();

          // Local pixel positions are offsets from the map scale's west and north edges multiplied
          // by its scale; for example, with a scale west of 1000, an image west of 900 and an x
          // scale of 0.5, localLeft is -50.
          double localLeft = (imageWr.w - earthRect.w) * scl.getXScale();
          double localRight = (imageWr.e - earthRect.w) *scl.getXScale();
          double localTop = (imageWr.n - earthRect.n) * scl.getYScale();
          double localBottom = (imageWr.s - earthRect.n) * scl.getYScale();

          // Maps source pixels to local pixels: a 768 pixel wide tile image spanning -50 to 718
          // gives an xscl of 1.0.
          double xscl = (localRight - localLeft) / srcImage.getWidth(null);
          double yscl = (localBottom - localTop) / srcImage.getHeight(null);

          // The translate comes before the scale, so source pixel (px, py) lands at (localLeft +
          // px*xscl, localTop + py*yscl).
          AffineTransform at = new AffineTransform();
          at.translate(localLeft, localTop);
          at.scale(xscl, yscl);
          
          if(!isStopped())
            synchronized (ImageLock.IMAGE_LOCK) {
               // Drawn under the shared image lock with the Src composite, so the tile pixels,
               // alpha included, replace whatever was in that region of dstImage.
               java.awt.Graphics2D glyphGraphcis = (Graphics2D)(dstImage.getGraphics());
               glyphGraphcis.setComposite(AlphaComposite.Src);
               glyphGraphcis.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
               glyphGraphcis.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
               glyphGraphcis.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
               glyphGraphcis.drawImage(transformedImage, at, null);
               glyphGraphcis.dispose();
            }
            
        } catch (Exception ex) {
            Logger.getLogger(this.getClass().getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Returns the axis-aligned box that encloses the four transformed corners of bounds. A null
     * bounds gives null, and when no transform is found the same bounds object is returned
     * unconverted.
     */
    protected WorldRect transformRect(WorldRect bounds, CoordinateReferenceSystem fromCrs,
      CoordinateReferenceSystem toCrs) throws CRSException {
    WorldRect wr = bounds;
    if(bounds == null) {
      logger.log(Level.FINE, "MapGlph.transformRect() : NULL rectangle passed in as a parameter. Returning NULL");
    } else {
      double[] transformXPts;
      double[] transformYPts;
      
      transformXPts = new double[4];
      transformYPts = new double[4];
      
      Transform transform = transformLookup(fromCrs, toCrs);
      if(transform != null) {
        transformXPts[0] = bounds.e;
        transformYPts[0] = bounds.n;
        transformXPts[1] = bounds.w;
        transformYPts[1] = bounds.n;
        transformXPts[2] = bounds.w;
        transformYPts[2] = bounds.s;
        transformXPts[3] = bounds.e;
        transformYPts[3] = bounds.s;

        // Transforms in place, since the output arrays are the same as the input arrays.
        transform.transform(transformXPts, transformYPts, 0,
          transformXPts, transformYPts, 0, 4);

        //get extent of converted rectangle
        wr = new WorldRect();
        WorldPt pt = new WorldPt();
        pt.e = transformXPts[0];
        pt.n = transformYPts[0];
        wr.grow(pt);
        pt.e = transformXPts[1];
        pt.n = transformYPts[1];
        wr.grow(pt);
        pt.e = transformXPts[2];
        pt.n = transformYPts[2];
        wr.grow(pt);
        pt.e = transformXPts[3];
        pt.n = transformYPts[3];
        wr.grow(pt);
      }
    }
      
    return wr;
  }
  
  /**
   * Returns the cached transform for the CRS pair, or finds one through the default CRS factory
   * and caches it. On a CRSException it logs and returns null, and nothing is cached, so the next
   * call for that pair searches again.
   */
  protected Transform transformLookup(CoordinateReferenceSystem srcCrs,
    CoordinateReferenceSystem targetCrs) {
    Transform transform = transformCache.get(srcCrs, targetCrs);

    if(transform == null ) {
      try {
        transform = CRS.getDefault().findTransform(srcCrs, targetCrs, true);
        transformCache.putIfAbsent(srcCrs, targetCrs, transform);
      } catch (CRSException ex) {
        logger.log(Level.SEVERE, null, ex); }
    }

    return transform;
  }

    /**
     * Image filter that turns pixels exactly matching TRANSPARENT_COLOR, alpha included, into
     * opaque white, because OR-ing with all bits set gives 0xffffffff whatever the second operand
     * is; every other pixel is returned unchanged.
     */
    public static class RGBImageFilterImpl extends RGBImageFilter{
        
         @Override
         public final int filterRGB(int x, int y, int rgb)
         {
             if ( TRANSPARENT_COLOR.getRGB() == rgb )
             {
                 return 0xffffffff | Color.WHITE.getRGB();
             }
             else
             {
                 // nothing to do
                 return rgb;
             }
         }
     }

    
    ExecutorService mTileLoadingExService = Executors.newFixedThreadPool(1); 
    
    /**
     * Called by the tile loader when a download ends. The tile is marked loaded before the success
     * check, so a failed tile still counts as done and drawImage's wait loop stops waiting for it.
     */
    @Override
    public void tileLoadingFinished(final Tile tile, boolean success) {
      tile.setLoaded(true);
      if (!success){
        return;
      }
      
      if(isStopped()) return;
      
      //task that draws the loaded tile image into the final image; it is created but never run
      Runnable r = new Runnable() {
          @Override
          public void run() {
              int tilesize = tileSource.getTileSize();
              // Places the tile by its index offset from the grid's north-west tile; tile x 5 with
              // mTw 3 and a size of 256 gives posx 512.
              int posx = (int) (tile.getXtile() - mTw) * tilesize;
              int posy = (int) (tile.getYtile() - mTn) * tilesize;

              Graphics tileImageGfx = mTileImage.getGraphics();
              ((Graphics2D) tileImageGfx).setComposite(AlphaComposite.Clear);
              ((Graphics2D) tileImageGfx).fillRect(posx, posy, tilesize, tilesize);
              ((Graphics2D) tileImageGfx).setComposite(AlphaComposite.Src);
              tile.paint(tileImageGfx, posx, posy);
              tileImageGfx.dispose();
              try {
                  // Reprojects the whole tile image again, not only the new tile, because the
                  // image is pasted as one piece.
                  transformAndDrawImage(mTileImage, wrInLatLon, mImage, mScale);
              } catch (CRSException e) {
                  String msg = "Transform Exception occurred when drawing recently loaded tile.";
                  Logger.getLogger(TileDrawingThread.this.getClass().getName()).log(Level.FINE, msg, e);
              }
              if(!isStopped())
                mListener.propertyChange(new PropertyChangeEvent(TileDrawingThread.this,
                          TILE_IMAGE_DRAWN, null, mTileImage));
          }
      };
    }

    public TileCache getTileCache() {
        return tileCache;
    }

    /**
     * Pairs a tile that is still loading with its pixel offset in mTileImage so drawImage can
     * paint it later.
     */
    private class UnloadedTile {
        Tile tile;
        int imageCoordx;
        int imageCoordy;
    }
}
