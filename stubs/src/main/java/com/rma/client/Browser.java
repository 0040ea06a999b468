/* Stand-in for the outside application framework (com.rma.client), written from the program's calls. */
package com.rma.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The application: the one browser of the process and its main frame.
 * <p>
 * The constructor registers the browser (getBrowser), sets the look and feel, shows the splash,
 * builds the frame through createFrame (on the event thread) and shows it unless the system
 * property hideBrowserFrame is true. A study named on the command line (an argument that is an
 * existing file, or the argument after "-p") is opened once the application's constructor has
 * returned.
 */
public abstract class Browser
{
	private static Browser _browser;
	private static BrowserFrame _browserFrame;

	private final String[] _args;
	private BrowserPreferences _preferences;

	protected Browser(String[] args)
	{
		_browser = this;
		_args = args == null ? new String[0] : args.clone();
		runOnEdt(this::setLookandFeel);
		JWindow splash = showSplash();
		runOnEdt(() ->
		{
			BrowserFrame frame = createFrame();
			_browserFrame = frame;
			if (!Boolean.getBoolean("hideBrowserFrame") && !GraphicsEnvironment.isHeadless())
			{
				frame.setVisible(true);
			}
		});
		String project = getProjectArgument();
		if (project != null)
		{
			openWhenReady(project);
		}
		if (splash != null)
		{
			SwingUtilities.invokeLater(splash::toFront);
		}
	}

	/**
	 * Opens the study once the application's constructor (which runs on after this one and
	 * registers the study factory) has returned.
	 */
	private void openWhenReady(String project)
	{
		Thread builder = Thread.currentThread();
		String app = getClass().getName();
		Thread t = new Thread(() ->
		{
			while (builder.isAlive() && inConstructor(builder, app))
			{
				try
				{
					Thread.sleep(20);
				}
				catch (InterruptedException ex)
				{
					return;
				}
			}
			SwingUtilities.invokeLater(() ->
			{
				if (_browserFrame != null)
				{
					_browserFrame.projectOpen(project);
				}
			});
		}, "open study");
		t.setDaemon(true);
		t.start();
	}

	private static boolean inConstructor(Thread thread, String className)
	{
		for (StackTraceElement e : thread.getStackTrace())
		{
			if (className.equals(e.getClassName()) && "<init>".equals(e.getMethodName()))
			{
				return true;
			}
		}
		return false;
	}

	private static void runOnEdt(Runnable r)
	{
		if (SwingUtilities.isEventDispatchThread())
		{
			r.run();
			return;
		}
		try
		{
			SwingUtilities.invokeAndWait(r);
		}
		catch (InterruptedException ex)
		{
			Thread.currentThread().interrupt();
		}
		catch (InvocationTargetException ex)
		{
			Throwable cause = ex.getCause();
			if (cause instanceof RuntimeException)
			{
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error)
			{
				throw (Error) cause;
			}
			throw new IllegalStateException(cause);
		}
	}

	/**
	 * @return the study file named on the command line, or null
	 */
	private String getProjectArgument()
	{
		for (int i = 0; i < _args.length; i++)
		{
			if ("-p".equals(_args[i]) && i + 1 < _args.length)
			{
				return _args[i + 1];
			}
		}
		for (String a : _args)
		{
			if (!a.startsWith("-") && new File(a).isFile())
			{
				return a;
			}
		}
		return null;
	}

	/**
	 * Shows the splash for its minimum time, unless the frame is hidden or there is no screen.
	 */
	private JWindow showSplash()
	{
		if (Boolean.getBoolean("hideBrowserFrame") || GraphicsEnvironment.isHeadless())
		{
			return null;
		}
		SplashInformation info = getSplashInformation();
		if (info == null)
		{
			return null;
		}
		JWindow[] holder = new JWindow[1];
		runOnEdt(() ->
		{
			JWindow w = new JWindow();
			JPanel p = new JPanel(new BorderLayout());
			p.setBorder(BorderFactory.createLineBorder(Color.GRAY));
			URL url = info.image == null ? null : Browser.class.getClassLoader().getResource(info.image);
			if (url != null)
			{
				p.add(new JLabel(new ImageIcon(url)), BorderLayout.CENTER);
			}
			StringBuilder sb = new StringBuilder("<html>");
			append(sb, info.appName);
			append(sb, info.companyName);
			append(sb, info.companyName2);
			append(sb, info.companyName3);
			append(sb, info.addressLine1);
			append(sb, info.addressLine2);
			append(sb, info.addressLine3);
			append(sb, info.url);
			JLabel text = new JLabel(sb.toString());
			text.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
			p.add(text, BorderLayout.SOUTH);
			w.setContentPane(p);
			w.pack();
			Dimension d = w.getSize();
			if (d.width < info.width)
			{
				w.setSize(info.width, d.height);
			}
			w.setLocationRelativeTo(info.parent);
			w.setVisible(true);
			Timer t = new Timer(Math.max(0, info.minTime), e -> w.dispose());
			t.setRepeats(false);
			t.start();
			holder[0] = w;
		});
		return holder[0];
	}

	private static void append(StringBuilder sb, String s)
	{
		if (s != null && !s.isEmpty())
		{
			sb.append(s.replace("&", "&amp;").replace("<", "&lt;")).append("<br>");
		}
	}

	public static Browser getBrowser()
	{
		return _browser;
	}

	/**
	 * @return the main frame; set as soon as the frame's constructor starts
	 */
	public static BrowserFrame getBrowserFrame()
	{
		return _browserFrame;
	}

	static void setBrowserFrame(BrowserFrame frame)
	{
		_browserFrame = frame;
	}

	/**
	 * Builds the main frame.
	 */
	protected abstract BrowserFrame createFrame();

	/**
	 * Sets the look and feel before any window is made.
	 */
	protected void setLookandFeel()
	{
	}

	public SplashInformation getSplashInformation()
	{
		SplashInformation info = new SplashInformation();
		info.appName = getAppType();
		return info;
	}

	/**
	 * @return the user's login name
	 */
	public String getUser()
	{
		return System.getProperty("user.name", "user");
	}

	/**
	 * Shows an error message over the main frame (or prints it when there is no screen).
	 */
	public void postError(String msg, String title)
	{
		postErrorMessage(msg, title);
	}

	static void postErrorMessage(String msg, String title)
	{
		if (GraphicsEnvironment.isHeadless() || _browserFrame == null || !_browserFrame.isShowing())
		{
			System.out.println(title + ": " + msg);
			return;
		}
		Runnable r = () -> JOptionPane.showMessageDialog(_browserFrame, msg, title, JOptionPane.ERROR_MESSAGE);
		if (SwingUtilities.isEventDispatchThread())
		{
			r.run();
		}
		else
		{
			SwingUtilities.invokeLater(r);
		}
	}

	public BrowserPreferences getPreferences()
	{
		if (_preferences == null)
		{
			_preferences = new BrowserPreferences(getAppType());
		}
		return _preferences;
	}

	/** The application's name. */
	public String getAppType()
	{
		return getClass().getSimpleName();
	}

	/** The word for a study. */
	public String getProjectLabel()
	{
		return "Project";
	}

	public String getProjectsLabel()
	{
		return "Projects";
	}

	/** The study file extension, without the dot. */
	public String getProjectFileExtension()
	{
		return "prj";
	}

	public String getProjectFileExtensionDescription()
	{
		return getProjectLabel() + " files";
	}

	/**
	 * @return the folder under the user's home for new studies
	 */
	public String getDefaultProjectSubDirectory()
	{
		return getAppType();
	}
}
