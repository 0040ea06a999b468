package hec2.gfa.util;

import com.rma.util.I18n;

/**
 * This class provides internationalization AKA accessor methods for the Bulletin 17B resource bundle
 *
 */
public class B17bI18n extends I18n {

	public static final String B17B_BUNDLE_NAME = "hec2.gfa.client.B17b"; //$NON-NLS-1$

	protected B17bI18n(String prefix, String bundleName) {
		super(prefix, bundleName);
	}

	/**
	 * Instantiate a Bulletin 17B Internationalization object with the given prefix
	 * @param prefix Key prefix used to retrieve a string using one of the get functions
	 * @return An I18n object
	 */
	public static I18n getI18n(String prefix) {
		return new B17bI18n(prefix, B17B_BUNDLE_NAME);
	}
}
