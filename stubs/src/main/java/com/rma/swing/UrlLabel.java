/* Stand-in for the outside application framework (com.rma.swing), written from the program's calls. */
package com.rma.swing;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;

/**
 * A label that opens a web address (or a mail address) when clicked.
 */
public class UrlLabel extends JLabel
{
	private String _url;

	public UrlLabel(String text)
	{
		super("<html><u>" + text + "</u></html>");
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				openUrl();
			}
		});
	}

	/**
	 * @param url the address to open: a web address, or a mail address (with or without "mailto:")
	 */
	public void setUrl(String url)
	{
		_url = url;
		setToolTipText(url);
	}

	private void openUrl()
	{
		if (_url == null || _url.isEmpty() || !Desktop.isDesktopSupported())
		{
			return;
		}
		try
		{
			Desktop desktop = Desktop.getDesktop();
			if (_url.startsWith("mailto:") || (_url.contains("@") && !_url.contains("://")))
			{
				String address = _url.startsWith("mailto:") ? _url : "mailto:" + _url;
				desktop.mail(new URI(address));
			}
			else
			{
				desktop.browse(new URI(_url));
			}
		}
		catch (Exception e)
		{
			Logger.getLogger(UrlLabel.class.getName()).log(Level.INFO, "cannot open " + _url, e);
		}
	}
}
