/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import javax.swing.UIManager;

/**
 * Sets the platform's own look and feel.
 */
public class LookAndFeel
{
	private LookAndFeel()
	{
	}

	/**
	 * Uses the system look and feel; on failure the current one stays.
	 */
	public static void setLookAndFeel()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception ex)
		{
			System.out.println("setLookAndFeel: " + ex);
		}
	}
}
