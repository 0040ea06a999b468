package hec2.ssp.util;

import com.rma.util.I18n;

import java.util.ResourceBundle;

/**
 * This class provides internationalization AKA accessor methods for a resource bundle
 *
 */
public class SSPI18n extends I18n {

	public static final String SSP_BUNDLE_NAME = "hec2.ssp.client.SSP"; //$NON-NLS-1$

	/**
	 * Loaded when the class initializes, so a missing bundle makes the first use of SSPI18n fail.
	 */
	private static final ResourceBundle SSP_RESOURCE_BUNDLE = ResourceBundle.getBundle(SSP_BUNDLE_NAME);
	
	private ResourceBundle _resourceBundle;

	
	protected SSPI18n(String prefix, String bundleName) {
		super(prefix, bundleName);
	}
	
	/**
	 * Instantiate an SSP Internationalization object with the given prefix
	 * @param prefix Key prefix used to retrieve a string using one of the get functions
	 * @return An I18n object
	 */
	public static I18n getI18n(String prefix) {
		// Each call builds a new object bound to the SSP bundle.
		return new SSPI18n(prefix, SSPI18n.SSP_BUNDLE_NAME);
	}
}
