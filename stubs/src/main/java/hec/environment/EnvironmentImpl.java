/* Stand-in for the outside data library (hec.environment), written from the program's calls. */
package hec.environment;

import java.io.File;

/**
 * Facts about the user's computer.
 */
public class EnvironmentImpl
{
	/** The folder for the user's application data: %APPDATA% on Windows, else $XDG_DATA_HOME or ~/.local/share. */
	public String getUserAppData()
	{
		String appData = System.getenv("APPDATA");
		if (appData != null && !appData.isEmpty())
		{
			return appData;
		}
		String xdg = System.getenv("XDG_DATA_HOME");
		if (xdg != null && !xdg.isEmpty())
		{
			return xdg;
		}
		return System.getProperty("user.home") + File.separator + ".local" + File.separator + "share";
	}
}
