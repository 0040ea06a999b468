/* Stand-in for the outside data library (hec.lang), written from the program's calls. */
package hec.lang;

/**
 * Debug switches by topic, set with the system property "debug.TOPIC=true" (or "debug=true" for all).
 */
public final class Logger
{
	private Logger()
	{
	}

	/** Whether debug output of a topic is on. */
	public static boolean canDebug(String topic)
	{
		return Boolean.getBoolean("debug") || Boolean.getBoolean("debug." + topic);
	}
}
