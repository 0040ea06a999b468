/* Stand-in for the plot library (hec.gfx2d), written from the program's calls. */
package hec.gfx2d;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The default line styles of the plots, by style name. The styles are read from the file
 * "defaultLineStyles.config" in the resource package the program sets, then from the override
 * file it sets; styles found in neither come from the built-in table. A name with no style gets
 * the next colour of the plot palette (the palette starts again at reset).
 * <p>
 * Each file line is a properties entry: the style name, then settings separated by ';', e.g.
 * {@code Computed\ Curve = lineColor=#FF0000; lineWidth=2; pattern=solid; drawLine=true;
 * drawPoints=false; symbolType=7; symbolSize=7; pointLineColor=#FF0000; pointFillColor=none;
 * fillType=0; fillColor=#C0C0C0; stepStyle=0}.
 */
public final class DataTypeFactory
{
	private static final Logger LOGGER = Logger.getLogger(DataTypeFactory.class.getName());
	static final String FILE_NAME = "defaultLineStyles.config";

	private static String _defaultPackage = "";
	private static String _overrideFile;
	private static DataTypeFactory _factory;

	/** Styles by upper-case name, in the order first defined. */
	private final Map<String, Object[]> _styles = new LinkedHashMap<>();
	/** Styles handed out for unnamed or unknown names since the last reset. */
	private final Map<String, G2dLineProperties> _given = new HashMap<>();
	private int _nextColor;

	private DataTypeFactory()
	{
		load();
	}

	public static synchronized DataTypeFactory getFactory()
	{
		if (_factory == null)
		{
			_factory = new DataTypeFactory();
		}
		return _factory;
	}

	/**
	 * Sets the resource package (a path with slashes) that holds the default style file.
	 */
	public static synchronized void setDefaultPackage(String resourcePackage)
	{
		_defaultPackage = resourcePackage == null ? "" : resourcePackage;
		_factory = null;
	}

	/**
	 * Sets the file whose styles replace the defaults, and where edited styles are saved.
	 */
	public static synchronized void setOverrideFile(String path)
	{
		_overrideFile = path;
		_factory = null;
	}

	static synchronized String getOverrideFile()
	{
		return _overrideFile;
	}

	// ---------------------------------------------------------------- reading

	private void load()
	{
		builtIn();
		String resource = _defaultPackage + (_defaultPackage.isEmpty() || _defaultPackage.endsWith("/") ? "" : "/") + FILE_NAME;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null)
		{
			loader = DataTypeFactory.class.getClassLoader();
		}
		try (InputStream in = loader.getResourceAsStream(resource))
		{
			if (in != null)
			{
				read(in);
			}
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "Cannot read " + resource, e);
		}
		if (_overrideFile != null)
		{
			File f = new File(_overrideFile);
			if (f.isFile())
			{
				try (InputStream in = new FileInputStream(f))
				{
					read(in);
				}
				catch (IOException e)
				{
					LOGGER.log(Level.WARNING, "Cannot read " + f, e);
				}
			}
		}
	}

	private void read(InputStream in) throws IOException
	{
		Properties p = new Properties();
		p.load(in);
		for (String name : p.stringPropertyNames())
		{
			put(name, parse(p.getProperty(name)));
		}
	}

	private void put(String name, G2dLineProperties props)
	{
		_styles.put(name.trim().toUpperCase(), new Object[] {name.trim(), props});
	}

	private static G2dLineProperties parse(String text)
	{
		G2dLineProperties p = new G2dLineProperties();
		for (String part : text.split(";"))
		{
			int eq = part.indexOf('=');
			if (eq < 0)
			{
				continue;
			}
			String key = part.substring(0, eq).trim();
			String value = part.substring(eq + 1).trim();
			try
			{
				switch (key)
				{
					case "lineColor":
						p._lineColor = color(value);
						break;
					case "lineWidth":
						p._lineWidth = Float.parseFloat(value);
						break;
					case "pattern":
						p._lineStylePattern = pattern(value);
						break;
					case "drawLine":
						p._drawLine = Boolean.parseBoolean(value);
						break;
					case "drawPoints":
						p._drawPoints = Boolean.parseBoolean(value);
						break;
					case "symbolType":
						p._symbolType = Integer.parseInt(value);
						break;
					case "symbolSize":
						p._symbolSize = Float.parseFloat(value);
						break;
					case "pointLineColor":
						p._pointLineColor = color(value);
						break;
					case "pointFillColor":
						p._pointFillColor = color(value);
						break;
					case "fillType":
						p._fillType = Integer.parseInt(value);
						break;
					case "fillColor":
						p._fillColor = color(value);
						break;
					case "stepStyle":
						p._lineStepStyle = Integer.parseInt(value);
						break;
					default:
						break;
				}
			}
			catch (NumberFormatException e)
			{
				LOGGER.warning("Bad line style setting " + part);
			}
		}
		return p;
	}

	private static Color color(String value)
	{
		if (value.isEmpty() || value.equalsIgnoreCase("none"))
		{
			return null;
		}
		return Color.decode(value);
	}

	static float[] pattern(String value)
	{
		switch (value.toLowerCase())
		{
			case "dash":
			case "dashed":
				return G2dLineProperties.DASH_STYLE_PATTERN;
			case "dot":
			case "dotted":
				return G2dLineProperties.DOT_STYLE_PATTERN;
			default:
				return G2dLineProperties.SOLID_STYLE_PATTERN;
		}
	}

	static String patternName(float[] pattern)
	{
		if (pattern == null || pattern.length == 0)
		{
			return "solid";
		}
		return pattern[0] <= 2f ? "dotted" : "dashed";
	}

	private static String colorText(Color c)
	{
		return c == null ? "none" : String.format("#%06X", c.getRGB() & 0xFFFFFF);
	}

	static String format(G2dLineProperties p)
	{
		return "lineColor=" + colorText(p._lineColor) + "; lineWidth=" + p._lineWidth + "; pattern="
			+ patternName(p._lineStylePattern) + "; drawLine=" + p._drawLine + "; drawPoints=" + p._drawPoints
			+ "; symbolType=" + p._symbolType + "; symbolSize=" + p._symbolSize + "; pointLineColor="
			+ colorText(p._pointLineColor) + "; pointFillColor=" + colorText(p._pointFillColor) + "; fillType="
			+ p._fillType + "; fillColor=" + colorText(p._fillColor) + "; stepStyle=" + p._lineStepStyle;
	}

	/**
	 * The styles used when no file gives them.
	 */
	private void builtIn()
	{
		put("Computed Curve", line(Color.RED, 2f, null));
		put("Confidence Limits", line(Color.BLUE, 1f, G2dLineProperties.DASH_STYLE_PATTERN));
		put("Expected Probability", line(new Color(0, 150, 0), 1f, G2dLineProperties.DASH_STYLE_PATTERN));
		put("Observed Events", points(Color.BLUE, 7));
		put("High Outlier", points(Color.RED, 3));
		put("Low Outlier", points(Color.MAGENTA, 11));
		put("Mixed Population Curve", line(Color.RED, 2f, null));
		put("MPA", line(Color.RED, 2f, null));
		put("Data", line(Color.BLUE, 1f, null));
		G2dLineProperties neb = line(new Color(255, 140, 0), 1f, null);
		neb._fillColor = new Color(255, 200, 120);
		put("Non Exceedance Bounds", neb);
		put("EMA Perception Threshold - Total Record", line(new Color(198, 255, 198), 1f, null));
		put("EMA Perception Threshold", line(new Color(255, 198, 198), 1f, null));
		put("Record Extension - Primary", line(Color.BLUE, 1f, null));
		put("Record Extension - Secondary", line(Color.RED, 1f, null));
		put("Record Extension - Computed", line(new Color(0, 150, 0), 1f, G2dLineProperties.DASH_STYLE_PATTERN));
		put("Record Extension - Concurrent Record", line(Color.BLACK, 2f, null));
		put("Record Extension - Extended Record", line(new Color(0, 150, 0), 2f, null));
	}

	private static G2dLineProperties line(Color c, float width, float[] pattern)
	{
		G2dLineProperties p = new G2dLineProperties();
		p._lineColor = c;
		p._pointLineColor = c;
		p._lineWidth = width;
		p._lineStylePattern = pattern;
		return p;
	}

	private static G2dLineProperties points(Color c, int symbol)
	{
		G2dLineProperties p = line(c, 1f, null);
		p._drawLine = false;
		p._drawPoints = true;
		p._symbolType = symbol;
		return p;
	}

	// ---------------------------------------------------------------- lookups

	/**
	 * Starts the palette for unnamed styles again.
	 */
	public void reset()
	{
		_given.clear();
		_nextColor = 0;
	}

	/**
	 * A style for the kind of data in the container.
	 */
	public G2dLineProperties getLineProperties(DataContainer dc)
	{
		return next(typeKey(dc));
	}

	/**
	 * A copy of the named style. A name with no style gets the next palette colour when
	 * useDefault is true, else null.
	 */
	public G2dLineProperties getLineProperties(DataContainer dc, String name, boolean useDefault)
	{
		Object[] style = name == null ? null : _styles.get(name.trim().toUpperCase());
		if (style != null)
		{
			return ((G2dLineProperties) style[1]).clone();
		}
		if (!useDefault)
		{
			return null;
		}
		return next(typeKey(dc) + "|" + name);
	}

	private static String typeKey(DataContainer dc)
	{
		if (dc instanceof TimeSeriesContainer)
		{
			TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
			return "TS|" + tsc.parameter + "|" + tsc.type;
		}
		if (dc instanceof PairedDataContainer)
		{
			PairedDataContainer pdc = (PairedDataContainer) dc;
			return "PD|" + pdc.xparameter + "|" + pdc.yparameter;
		}
		return "";
	}

	/**
	 * The style handed out for the key since the reset, or a new one in the next palette colour.
	 */
	private G2dLineProperties next(String key)
	{
		G2dLineProperties p = _given.get(key);
		if (p == null)
		{
			Color[] colors = G2dPanel.getLineColors();
			p = line(colors[_nextColor % colors.length], 1f, null);
			_nextColor++;
			_given.put(key, p);
		}
		return p.clone();
	}

	// ---------------------------------------------------------------- editing

	/**
	 * The style names, in order.
	 */
	List<String> getStyleNames()
	{
		List<String> names = new ArrayList<>();
		for (Object[] s : _styles.values())
		{
			names.add((String) s[0]);
		}
		return names;
	}

	G2dLineProperties getStyle(String name)
	{
		Object[] s = _styles.get(name.trim().toUpperCase());
		return s == null ? null : ((G2dLineProperties) s[1]).clone();
	}

	void setStyle(String name, G2dLineProperties props)
	{
		put(name, props.clone());
	}

	/**
	 * Writes every style to the override file.
	 */
	void save() throws IOException
	{
		String path = getOverrideFile();
		if (path == null)
		{
			throw new IOException("No line style file is set");
		}
		File f = new File(path);
		File dir = f.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.isDirectory())
		{
			throw new IOException("The folder " + dir + " does not exist");
		}
		Properties p = new Properties();
		for (Object[] s : _styles.values())
		{
			p.setProperty((String) s[0], format((G2dLineProperties) s[1]));
		}
		try (OutputStream out = new FileOutputStream(f))
		{
			p.store(out, "Default plot line styles");
		}
	}
}
