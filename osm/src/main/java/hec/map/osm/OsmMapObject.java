package hec.map.osm;

import hec.map.MapGlyphFactory;
import hec.map.MapObject;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.osm.tilesources.GoogleSatelliteTileSource;
import hec.map.osm.tilesources.GoogleStreetMapTileSource;
import hec.map.osm.tilesources.GoogleTerrainTileSource;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openstreetmap.gui.jmapviewer.interfaces.TileSource;
import org.openstreetmap.gui.jmapviewer.tilesources.BingAerialTileSource;
import org.openstreetmap.gui.jmapviewer.tilesources.OsmTileSource;

/**
 * An internet background map layer: a .osm file naming the tile source whose tiles are drawn
 * under the other layers by {@link OsmMapGlyph}. Changing the tile source rewrites the file and
 * tells the listeners (property "tileSource"), also those of other map objects of the same file.
 */
public class OsmMapObject extends MapObject
{
	private static final Logger logger = Logger.getLogger(OsmMapObject.class.getName());
	public static final String TILE_SOURCE_PROPERTY = "tileSource";

	static
	{
		MapGlyphFactory.addMapping(OsmMapObject.class.getName(), OsmMapGlyph.class.getName());
	}

	/** Every map object made, so that objects of the same file follow each other's tile source. */
	private static final List<WeakReference<OsmMapObject>> INSTANCES = new ArrayList<WeakReference<OsmMapObject>>();

	private TileSource mTileSource;
	private final PropertyChangeSupport mChangeSupport = new PropertyChangeSupport(this);

	public OsmMapObject(File file)
	{
		super(file);
		synchronized (INSTANCES)
		{
			INSTANCES.add(new WeakReference<OsmMapObject>(this));
		}
	}

	/**
	 * Reads the tile source name from the file. A name that no known source has gives the
	 * OpenStreetMap (Mapnik) source.
	 */
	@Override
	public void load() throws IOException
	{
		File f = getFile();
		if (f == null)
		{
			throw new IOException("No internet map file");
		}
		OsmMapData data;
		try (InputStream in = new FileInputStream(f))
		{
			data = OsmMapData.read(in);
		}
		TileSource ts = findTileSource(data.getDataSourceName());
		TileSource old = mTileSource;
		if (old == null || ts.getClass() != old.getClass())
		{
			mTileSource = ts;
			mChangeSupport.firePropertyChange(TILE_SOURCE_PROPERTY, old, ts);
		}
	}

	/**
	 * The tile source, read from the file on first use.
	 */
	public TileSource getTileSource()
	{
		if (mTileSource == null && getFile() != null && getFile().isFile())
		{
			try
			{
				load();
			}
			catch (IOException ex)
			{
				logger.log(Level.WARNING, "Cannot read internet map " + getFile(), ex);
			}
		}
		return mTileSource;
	}

	/**
	 * Changes the tile source, writes it to the file and tells the listeners.
	 */
	public void setTileSource(TileSource ts)
	{
		TileSource old = mTileSource;
		mTileSource = ts;
		File f = getFile();
		if (f != null && ts != null)
		{
			try (OutputStream out = new FileOutputStream(f))
			{
				OsmMapData data = new OsmMapData();
				data.setDataSourceName(ts.getName());
				new OsmMapDataWriter(out).write(data);
			}
			catch (IOException ex)
			{
				logger.log(Level.WARNING, "Cannot write internet map " + f, ex);
			}
		}
		mChangeSupport.firePropertyChange(TILE_SOURCE_PROPERTY, old, ts);
		for (OsmMapObject other : sameFile())
		{
			TileSource otherOld = other.mTileSource;
			other.mTileSource = ts;
			other.mChangeSupport.firePropertyChange(TILE_SOURCE_PROPERTY, otherOld, ts);
		}
	}

	/**
	 * The other live map objects of this object's file.
	 */
	private List<OsmMapObject> sameFile()
	{
		List<OsmMapObject> list = new ArrayList<OsmMapObject>();
		File f = getFile();
		if (f == null)
		{
			return list;
		}
		File abs = f.getAbsoluteFile();
		synchronized (INSTANCES)
		{
			for (Iterator<WeakReference<OsmMapObject>> it = INSTANCES.iterator(); it.hasNext();)
			{
				OsmMapObject o = it.next().get();
				if (o == null)
				{
					it.remove();
				}
				else if (o != this && o.getFile() != null && o.getFile().getAbsoluteFile().equals(abs))
				{
					list.add(o);
				}
			}
		}
		return list;
	}

	/**
	 * Tiles are kept in Web Mercator.
	 */
	@Override
	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return TileDrawingThread.DEFAULT_MCRS;
	}

	/**
	 * A background map has no extent of its own.
	 */
	@Override
	public hec.map.WorldRect getExtent()
	{
		return null;
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		mChangeSupport.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		mChangeSupport.removePropertyChangeListener(l);
	}

	/**
	 * The known tile sources: the built-in ones, then those of registered providers.
	 */
	static List<TileSource> getKnownTileSources()
	{
		List<TileSource> list = new ArrayList<TileSource>();
		list.add(new OsmTileSource.Mapnik());
		list.add(new BingAerialTileSource());
		list.add(new GoogleSatelliteTileSource());
		list.add(new GoogleStreetMapTileSource());
		list.add(new GoogleTerrainTileSource());
		try
		{
			for (TileSourceProviderSerivce p : ServiceLoader.load(TileSourceProviderSerivce.class))
			{
				list.addAll(p.getTilesSources());
			}
		}
		catch (ServiceConfigurationError | RuntimeException ex)
		{
			logger.log(Level.WARNING, "Cannot load tile source providers", ex);
		}
		return list;
	}

	private static TileSource findTileSource(String name)
	{
		List<TileSource> known = getKnownTileSources();
		for (TileSource ts : known)
		{
			if (ts.getName().equals(name))
			{
				return ts;
			}
		}
		logger.warning("Unknown tile source \"" + name + "\"; using " + known.get(0).getName());
		return known.get(0);
	}
}
