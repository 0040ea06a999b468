package hec.map.osm;

import hec.map.DisplayCoordinateReferenceSystem;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;

import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openstreetmap.gui.jmapviewer.MemoryTileCache;
import org.openstreetmap.gui.jmapviewer.interfaces.TileCache;
import org.openstreetmap.gui.jmapviewer.interfaces.TileSource;

/**
 * Draws the tiles of an {@link OsmMapObject} under the other glyphs. Each new view is rendered in
 * the background by a {@link TileDrawingThread} into an image of the view; until it is done, the
 * last finished image is drawn where its area now lies. Tiles that cannot be had leave the map
 * drawn without them.
 */
public class OsmMapGlyph extends MapGlyph implements PropertyChangeListener
{
	private static final Logger logger = Logger.getLogger(OsmMapGlyph.class.getName());
	/** Tiles kept in memory, shared by all internet map glyphs. */
	private static final TileCache TILE_CACHE = new MemoryTileCache();
	private static final ExecutorService DRAWING_SERVICE = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "Internet map drawing");
		t.setDaemon(true);
		return t;
	});

	private TileDrawingThread mThread;
	private MapScale mThreadScale;
	private BufferedImage mThreadImage;
	private TileSource mThreadSource;
	private CoordinateReferenceSystem mThreadCrs;

	private BufferedImage mImage;
	private MapScale mImageScale;
	private TileSource mImageSource;
	private CoordinateReferenceSystem mImageCrs;

	public OsmMapGlyph(MapPanel panel, OsmMapObject map)
	{
		super(panel, map);
		_glyphLevel = -100f;
		map.addPropertyChangeListener(this);
	}

	@Override
	public void draw(Graphics g, MapScale scl)
	{
		OsmMapObject map = (OsmMapObject) getMap();
		if (map == null || g == null || scl == null)
		{
			return;
		}
		TileSource ts = map.getTileSource();
		CoordinateReferenceSystem crs = DisplayCoordinateReferenceSystem.getDefault().getCoordinateRefereceSystem();
		if (ts == null || crs == null)
		{
			return;
		}
		MapScale current = new MapScale(scl);
		synchronized (this)
		{
			boolean imageCurrent = mImage != null && ts == mImageSource && crs.equals(mImageCrs);
			if (imageCurrent)
			{
				// A finished image is no longer written by its thread, so it is drawn without the
				// image lock (the thread holds that lock while it waits for tiles).
				drawImage(g, mImage, mImageScale, current);
				if (current.equals(mImageScale))
				{
					return;
				}
			}
			if (mThread != null && current.equals(mThreadScale) && ts == mThreadSource && crs.equals(mThreadCrs))
			{
				return;
			}
			startThread(current, ts, crs);
		}
	}

	/**
	 * Draws img, made for scale from, where its world area lies in scale to.
	 */
	private static void drawImage(Graphics g, BufferedImage img, MapScale from, MapScale to)
	{
		if (from.equals(to))
		{
			g.drawImage(img, 0, 0, null);
			return;
		}
		WorldRect wr = from.getWorldRect();
		LocalPt nw = to.wp2lp(new WorldPt(wr.w, wr.n));
		LocalPt se = to.wp2lp(new WorldPt(wr.e, wr.s));
		int w = se.x - nw.x, h = se.y - nw.y;
		if (w > 0 && h > 0)
		{
			g.drawImage(img, nw.x, nw.y, w, h, null);
		}
	}

	private void startThread(MapScale scale, TileSource ts, CoordinateReferenceSystem crs)
	{
		stopThread();
		int w = Math.max(1, scale.getViewRect().width()), h = Math.max(1, scale.getViewRect().height());
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		TileDrawingThread t = new TileDrawingThread(img, this, scale, ts, TILE_CACHE);
		t.setDisplayCoordinateReferenceSystem(crs);
		t.initialize();
		mThread = t;
		mThreadScale = scale;
		mThreadImage = img;
		mThreadSource = ts;
		mThreadCrs = crs;
		DRAWING_SERVICE.submit(() -> {
			try
			{
				return t.call();
			}
			catch (Exception ex)
			{
				logger.log(Level.WARNING, "Internet map drawing failed", ex);
				return null;
			}
		});
	}

	private void stopThread()
	{
		if (mThread != null)
		{
			mThread.stop();
			mThread = null;
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		boolean repaint = false;
		synchronized (this)
		{
			if (TileDrawingThread.TILE_IMAGE_DRAWN.equals(evt.getPropertyName()))
			{
				if (evt.getSource() == mThread)
				{
					mImage = mThreadImage;
					mImageScale = mThreadScale;
					mImageSource = mThreadSource;
					mImageCrs = mThreadCrs;
					mThread = null;
					repaint = true;
				}
			}
			else if (OsmMapObject.TILE_SOURCE_PROPERTY.equals(evt.getPropertyName()))
			{
				stopThread();
				mImage = null;
				repaint = true;
			}
		}
		if (repaint)
		{
			EventQueue.invokeLater(() -> getMapPanel().paintMap());
		}
	}

	@Override
	public void close()
	{
		super.close();
		synchronized (this)
		{
			stopThread();
			mImage = null;
		}
		if (getMap() instanceof OsmMapObject)
		{
			((OsmMapObject) getMap()).removePropertyChangeListener(this);
		}
	}
}
