/* Stand-in for the outside data library (hec.io), written from the program's calls. */
package hec.io;

import java.io.File;

/**
 * File access used by the data library: existence checks.
 */
public class FileManagerImpl
{
	private static final FileManagerImpl INSTANCE = new FileManagerImpl();

	/** The shared file manager. */
	public static FileManagerImpl getFileManager()
	{
		return INSTANCE;
	}

	/** Whether a file or folder exists. */
	public boolean fileExists(String path)
	{
		return path != null && new File(path).exists();
	}
}
