package hec2.gfa.util;

import com.rma.util.I18n;

/**
 * This class provides internationalization AKA accessor methods for the compute core's resource bundle
 *
 */
public class GFAI18n extends I18n {

	public static final String GFA_BUNDLE_NAME = "hec2.gfa.client.GFA"; //$NON-NLS-1$

	protected GFAI18n(String prefix, String bundleName) {
		super(prefix, bundleName);
	}

	/**
	 * Instantiate a compute core Internationalization object with the given prefix
	 * @param prefix Key prefix used to retrieve a string using one of the get functions
	 * @return An I18n object
	 */
	public static I18n getI18n(String prefix) {
		return new GFAI18n(prefix, GFA_BUNDLE_NAME);
	}
}
