package hec2.client;

import com.rma.client.Browser;

/**
 * The program's browser base: the framework's browser, started with the command line.
 */
public abstract class HecBrowser extends Browser
{
	/**
	 * Starts the browser with the command line arguments.
	 *
	 * @param args the command line arguments
	 */
	public HecBrowser(String[] args)
	{
		super(args);
	}
}
