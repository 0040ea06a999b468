/* Stand-in for the outside application framework (com.rma.io), written from the program's calls. */
package com.rma.io;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A file of the framework's file manager, with buffered text readers and writers.
 */
public class RmaFile extends File
{
	public RmaFile(String path)
	{
		super(path);
	}

	/**
	 * @return a reader of the file, or null if it cannot be opened
	 */
	public BufferedReader getBufferedReader()
	{
		try
		{
			return Files.newBufferedReader(toPath(), StandardCharsets.UTF_8);
		}
		catch (IOException | RuntimeException ex)
		{
			System.out.println("RmaFile: cannot read " + getAbsolutePath() + ": " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Opens the file for writing from the start, making its folder if needed.
	 *
	 * @return a writer of the file, or null if it cannot be opened
	 */
	public BufferedWriter getBufferedWriter()
	{
		try
		{
			File parent = getAbsoluteFile().getParentFile();
			if (parent != null)
			{
				parent.mkdirs();
			}
			return Files.newBufferedWriter(toPath(), StandardCharsets.UTF_8);
		}
		catch (IOException | RuntimeException ex)
		{
			System.out.println("RmaFile: cannot write " + getAbsolutePath() + ": " + ex.getMessage());
			return null;
		}
	}
}
