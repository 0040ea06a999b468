/* Stand-in for the outside application framework (com.rma.io), written from the program's calls. */
package com.rma.io;

import java.io.File;

/**
 * The file manager on the local file system.
 */
public class FileManagerImpl implements FileManager
{
	private static final FileManagerImpl INSTANCE = new FileManagerImpl();

	public static FileManagerImpl getFileManager()
	{
		return INSTANCE;
	}

	public RmaFile getFile(String path)
	{
		return path == null ? null : new RmaFile(path);
	}

	public boolean fileExists(String path)
	{
		return path != null && new File(path).exists();
	}

	public boolean createDirectory(String path)
	{
		if (path == null)
		{
			return false;
		}
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}
}
