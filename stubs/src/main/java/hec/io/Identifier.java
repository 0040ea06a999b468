/* Stand-in for the outside data library (hec.io), written from the program's calls. */
package hec.io;

import java.io.File;
import java.io.Serializable;

/**
 * Names a piece of data by a path, optionally with the file that holds it.
 */
public class Identifier implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String _path;
	private File _file;

	public Identifier()
	{
	}

	public Identifier(String path)
	{
		_path = path;
	}

	public Identifier(String path, File file)
	{
		_path = path;
		_file = file;
	}

	public String getPath()
	{
		return _path;
	}

	public void setPath(String path)
	{
		_path = path;
	}

	/** The file that holds the data; with none set, the file of the path. */
	public File getFile()
	{
		if (_file == null && _path != null)
		{
			return new File(_path);
		}
		return _file;
	}

	public void setFile(File file)
	{
		_file = file;
	}

	@Override
	public String toString()
	{
		return _path == null ? "" : _path;
	}
}
