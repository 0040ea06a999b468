/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import com.rma.util.I18n;

/**
 * Text of the framework's own bundle.
 */
public class BrowserI18n extends I18n
{
	public static final String BUNDLE_NAME = "com.rma.client.BrowserTexts";

	protected BrowserI18n(String prefix)
	{
		super(prefix, BUNDLE_NAME);
	}

	public static I18n getI18n(String prefix)
	{
		return new BrowserI18n(prefix);
	}
}
