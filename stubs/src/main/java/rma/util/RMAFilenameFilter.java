/* Stand-in for the outside utility library (rma.util), written from the program's calls. */
package rma.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * File filter by extension, usable both in a file chooser and for File.list.
 * Extensions may be given as "dss", ".dss" or "*.dss".
 */
public class RMAFilenameFilter extends FileFilter implements FilenameFilter
{
	private final String[] _extensions;
	private final String _description;

	public RMAFilenameFilter(String extension, String description)
	{
		this(new String[] {extension}, description);
	}

	public RMAFilenameFilter(String[] extensions)
	{
		this(extensions, null);
	}

	public RMAFilenameFilter(String[] extensions, String description)
	{
		_extensions = new String[extensions.length];
		for (int i = 0; i < extensions.length; i++)
		{
			_extensions[i] = normalize(extensions[i]);
		}
		_description = description;
	}

	private static String normalize(String ext)
	{
		String e = ext == null ? "" : ext.trim();
		if (e.startsWith("*"))
		{
			e = e.substring(1);
		}
		if (e.startsWith("."))
		{
			e = e.substring(1);
		}
		return e.toLowerCase(Locale.ROOT);
	}

	/**
	 * True when the name ends with one of the extensions.
	 */
	public boolean acceptName(String name)
	{
		String lower = name.toLowerCase(Locale.ROOT);
		for (String ext : _extensions)
		{
			if (ext.isEmpty() || lower.endsWith("." + ext))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() || acceptName(file.getName());
	}

	@Override
	public boolean accept(File dir, String name)
	{
		return acceptName(name);
	}

	@Override
	public String getDescription()
	{
		StringBuilder sb = new StringBuilder();
		for (String ext : _extensions)
		{
			if (sb.length() > 0)
			{
				sb.append(", ");
			}
			sb.append("*.").append(ext);
		}
		if (_description == null || _description.isEmpty())
		{
			return sb.toString();
		}
		return _description + " (" + sb + ")";
	}

	public String[] getExtensions()
	{
		return _extensions.clone();
	}
}
