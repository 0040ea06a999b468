/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

/**
 * Identifies a map object shown on map panels: its identifier (a file path or a manager
 * identifier), whether it is a manager and whether it is shown. Identifiers are equal when their
 * identifier strings are.
 */
public class MapIdentifier
{
	private final String _identifier;
	private boolean _isManager;
	private boolean _mapShown = true;

	public MapIdentifier(String identifier)
	{
		_identifier = identifier;
	}

	/**
	 * An identifier for the object named by id: the path of its file, or its path when it has
	 * no file.
	 */
	public MapIdentifier(hec.io.Identifier id)
	{
		java.io.File f = id != null ? id.getFile() : null;
		_identifier = f != null ? f.getAbsolutePath() : id != null ? id.getPath() : null;
	}

	public String getIdentifier()
	{
		return _identifier;
	}

	public void setIsManager(boolean isManager)
	{
		_isManager = isManager;
	}

	public boolean isManager()
	{
		return _isManager;
	}

	public void setMapShown(boolean shown)
	{
		_mapShown = shown;
	}

	public boolean isMapShown()
	{
		return _mapShown;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!(obj instanceof MapIdentifier))
		{
			return false;
		}
		String other = ((MapIdentifier) obj)._identifier;
		return _identifier == null ? other == null : _identifier.equals(other);
	}

	@Override
	public int hashCode()
	{
		return _identifier == null ? 0 : _identifier.hashCode();
	}

	@Override
	public String toString()
	{
		return _identifier;
	}
}
