/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import java.awt.Component;

/**
 * What the start-up splash window shows, and how long.
 */
public class SplashInformation
{
	public String appName;
	/** Shortest time the splash stays up, in milliseconds. */
	public int minTime;
	/** Time to wait before the splash is shown, in milliseconds. */
	public int waitTime;
	/** Resource path of the splash image. */
	public String image;
	/** The application class, whose version resource is read. */
	public Class clientAppClass;
	public String companyName;
	public String companyName2;
	public String companyName3;
	public String addressLine1;
	public String addressLine2;
	public String addressLine3;
	public String url;
	/** Width of the text area, in pixels. */
	public int width = 400;
	public Component parent;
}
