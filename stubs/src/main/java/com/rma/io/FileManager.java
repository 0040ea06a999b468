/* Stand-in for the outside application framework (com.rma.io), written from the program's calls. */
package com.rma.io;

/**
 * Gives the framework's files by path.
 */
public interface FileManager
{
	RmaFile getFile(String path);

	boolean fileExists(String path);

	/**
	 * Makes the folder and its parents.
	 *
	 * @return true if the folder exists afterwards
	 */
	boolean createDirectory(String path);
}
