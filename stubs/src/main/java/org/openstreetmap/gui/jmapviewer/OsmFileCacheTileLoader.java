/* Stand-in for the map-tile library (org.openstreetmap.gui.jmapviewer), written from the program's calls. */
package org.openstreetmap.gui.jmapviewer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.openstreetmap.gui.jmapviewer.interfaces.TileLoaderListener;
import org.openstreetmap.gui.jmapviewer.interfaces.TileSource;

/**
 * Loads tiles in the background, first from a folder of cached tiles
 * (cacheDir/source name/zoom/x/y.tile), then from the tile source's address (any URL: http, https
 * or file), keeping what it fetched in the folder. Cached tiles older than the age set by the
 * system property osm.filecache.maxage.days (7 by default) are fetched again, and used when the
 * fetch fails. The listener is told of every tile, whether it loaded or not.
 */
public class OsmFileCacheTileLoader
{
	private static final Logger LOGGER = Logger.getLogger(OsmFileCacheTileLoader.class.getName());
	private static final ThreadPoolExecutor EXECUTOR;

	static
	{
		EXECUTOR = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
			Thread t = new Thread(r, "Tile loader");
			t.setDaemon(true);
			return t;
		});
		EXECUTOR.allowCoreThreadTimeOut(true);
	}

	private final TileLoaderListener _listener;
	private final File _cacheDir;

	public OsmFileCacheTileLoader(TileLoaderListener listener, File cacheDir) throws IOException
	{
		_listener = listener;
		_cacheDir = cacheDir;
		if (!cacheDir.isDirectory() && !cacheDir.mkdirs())
		{
			throw new IOException("Cannot make the tile cache folder " + cacheDir);
		}
	}

	/**
	 * Queues tile for loading.
	 */
	public void loadTile(Tile tile)
	{
		EXECUTOR.execute(new Job(tile));
	}

	/**
	 * Drops this loader's queued loads; their tiles can be asked for again.
	 */
	public void cancelOutstandingTasks()
	{
		List<Runnable> mine = new ArrayList<Runnable>();
		for (Runnable r : EXECUTOR.getQueue().toArray(new Runnable[0]))
		{
			if (r instanceof Job && ((Job) r).owner() == this && EXECUTOR.remove(r))
			{
				mine.add(r);
			}
		}
		for (Runnable r : mine)
		{
			((Job) r)._tile.setLoading(false);
		}
	}

	private File cacheFile(Tile tile)
	{
		String name = tile.getSource().getName().replaceAll("[^A-Za-z0-9._-]", "_");
		return new File(_cacheDir, name + File.separator + tile.getZoom() + File.separator + tile.getXtile()
				+ File.separator + tile.getYtile() + ".tile");
	}

	private void load(Tile tile)
	{
		boolean ok = false;
		try
		{
			File file = cacheFile(tile);
			long maxAge = (long) (Double.parseDouble(System.getProperty("osm.filecache.maxage.days", "7")) * 86400000L);
			boolean fresh = file.isFile() && System.currentTimeMillis() - file.lastModified() < maxAge;
			if (fresh)
			{
				ok = setImage(tile, Files.readAllBytes(file.toPath()));
			}
			if (!ok)
			{
				try
				{
					byte[] data = fetch(tile.getSource(), tile);
					ok = setImage(tile, data);
					if (ok)
					{
						store(file, data);
					}
				}
				catch (IOException ex)
				{
					LOGGER.log(Level.FINE, "Tile " + tile + " not loaded: " + ex.getMessage());
				}
				if (!ok && file.isFile())
				{
					ok = setImage(tile, Files.readAllBytes(file.toPath()));
				}
			}
		}
		catch (IOException | RuntimeException ex)
		{
			LOGGER.log(Level.FINE, "Tile " + tile + " not loaded", ex);
		}
		finally
		{
			tile.setLoading(false);
			if (_listener != null)
			{
				_listener.tileLoadingFinished(tile, ok);
			}
			else
			{
				tile.setLoaded(true);
			}
		}
	}

	private static boolean setImage(Tile tile, byte[] data) throws IOException
	{
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
		if (img == null)
		{
			return false;
		}
		tile.setImage(img);
		return true;
	}

	private static byte[] fetch(TileSource source, Tile tile) throws IOException
	{
		URL url = new URL(source.getTileUrl(tile.getZoom(), tile.getXtile(), tile.getYtile()));
		URLConnection con = url.openConnection();
		con.setConnectTimeout(5000);
		con.setReadTimeout(15000);
		con.setRequestProperty("User-Agent", "Statistical hydrology map viewer");
		try (InputStream in = con.getInputStream())
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
			{
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		}
	}

	private static void store(File file, byte[] data)
	{
		try
		{
			File dir = file.getParentFile();
			if (!dir.isDirectory() && !dir.mkdirs())
			{
				return;
			}
			File tmp = new File(dir, file.getName() + ".part");
			Files.write(tmp.toPath(), data);
			Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException ex)
		{
			LOGGER.log(Level.FINE, "Tile not cached in " + file, ex);
		}
	}

	private final class Job implements Runnable
	{
		private final Tile _tile;

		Job(Tile tile)
		{
			_tile = tile;
		}

		OsmFileCacheTileLoader owner()
		{
			return OsmFileCacheTileLoader.this;
		}

		@Override
		public void run()
		{
			load(_tile);
		}
	}
}
