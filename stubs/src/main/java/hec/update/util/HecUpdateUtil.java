/* Stand-in for the outside update-check library (hec.update.util), written from the program's calls. */
package hec.update.util;

import hec.update.schema.Products;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.bind.JAXB;

/**
 * Reads the update feed.
 * <p>
 * The feed address is a setting: the system property {@value #FEED_PROPERTY} (any URL, such as
 * file:/path/products.xml or http://localhost:port/products.xml). When it is not set, no feed is
 * read and no update is offered; the address the caller passes is never contacted.
 */
public final class HecUpdateUtil
{
	/** System property holding the address of the update feed. */
	public static final String FEED_PROPERTY = "update.feed.url";

	private static final int TIMEOUT_MS = 5000;

	private HecUpdateUtil()
	{
	}

	/**
	 * @param url the caller's feed address; replaced by the setting.
	 * @return the parsed feed, or null when no feed is set or it cannot be read or parsed.
	 */
	public static Products parseProductsXml(URL url)
	{
		String setting = System.getProperty(FEED_PROPERTY);
		if (setting == null || setting.trim().isEmpty())
		{
			return null;
		}
		try
		{
			URLConnection conn = new URL(setting.trim()).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			try (InputStream in = conn.getInputStream())
			{
				return JAXB.unmarshal(in, Products.class);
			}
		}
		catch (Exception e)
		{
			System.err.println("Update feed " + setting + " could not be read: " + e);
			return null;
		}
	}
}
