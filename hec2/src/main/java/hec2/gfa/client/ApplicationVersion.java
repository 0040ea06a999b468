package hec2.gfa.client;

// Use this class to get the Application version for the main G17App program (used by report info) to be used by
// graphics classes
public final class ApplicationVersion
{
    // application Name/Version
    private static String APPLICATION_NAME = "";
    /**
     * Both values stay empty until set, and the setters ignore null, so the getters never return
     * null.
     */
    private static String APPLICATION_VERSION = "";

    private ApplicationVersion()
    {
    }

    public static final String getApplicationName()
    {
        return APPLICATION_NAME;
    }

    public static final String getApplicationVersion()
    {
        return APPLICATION_VERSION;
    }

    public static final void setApplicationName(String name)
    {
        if (name != null)
            APPLICATION_NAME = name;
    }

    public static final void setApplicationVersion(String version)
    {
        if (version != null)
            APPLICATION_VERSION = version;
    }
}
