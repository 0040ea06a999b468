/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import hec.map.crs.CoordinateReferenceSystem;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A map layer kept in a file. {@link #createMapObject(File)} makes the map object for a file by
 * its extension; each extension is mapped to a class name with {@link #addFileTypeMapping}.
 * Internet tile maps (.osm files) are mapped to hec.map.osm.OsmMapObject from the start.
 */
public abstract class MapObject implements MapObjectInterface
{
	private static final Map<String, String> FILE_TYPES = new HashMap<String, String>();

	static
	{
		FILE_TYPES.put("osm", "hec.map.osm.OsmMapObject");
	}

	protected File _file;
	protected MapIdentifier _mapIdentifier;
	protected WorldRect _extent;

	protected MapObject()
	{
	}

	protected MapObject(File file)
	{
		_file = file;
	}

	/**
	 * Maps a file extension (without the dot) to the MapObject subclass that reads such files.
	 * The class needs a public constructor taking a File.
	 */
	public static void addFileTypeMapping(String extension, String className)
	{
		FILE_TYPES.put(extension.toLowerCase(Locale.ROOT), className);
	}

	/**
	 * Makes the map object for file from its extension, or throws IOException when no class is
	 * mapped to it or the class cannot be made.
	 */
	public static MapObject createMapObject(File file) throws IOException
	{
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
		String cls = FILE_TYPES.get(ext);
		if (cls == null)
		{
			throw new IOException("No map type for file " + file);
		}
		try
		{
			Constructor<?> ctor = Class.forName(cls).getConstructor(File.class);
			return (MapObject) ctor.newInstance(file);
		}
		catch (ReflectiveOperationException | ClassCastException ex)
		{
			throw new IOException("Cannot make map " + cls + " for " + file + ": " + ex, ex);
		}
	}

	public File getFile()
	{
		return _file;
	}

	public void setFile(File file)
	{
		_file = file;
		_mapIdentifier = null;
	}

	/**
	 * The file name without its folder.
	 */
	public String getName()
	{
		return _file != null ? _file.getName() : String.valueOf(_mapIdentifier);
	}

	@Override
	public void setMapIdentifier(MapIdentifier id)
	{
		_mapIdentifier = id;
	}

	/**
	 * The identifier, made from the file's absolute path when none was set.
	 */
	@Override
	public MapIdentifier getMapIdentifier()
	{
		if (_mapIdentifier == null && _file != null)
		{
			_mapIdentifier = new MapIdentifier(_file.getAbsolutePath());
		}
		return _mapIdentifier;
	}

	@Override
	public void setExtent(WorldRect rc)
	{
		_extent = rc;
	}

	@Override
	public WorldRect getExtent()
	{
		return _extent;
	}

	@Override
	public void load() throws IOException
	{
	}

	@Override
	public void unload()
	{
	}

	@Override
	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return null;
	}

	@Override
	public String toString()
	{
		return getName();
	}
}
