/* Stand-in for the outside application framework (com.rma.util), written from the program's calls. */
package com.rma.util;

import com.rma.model.Manager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Helpers for the XML files of managers and layouts (JDOM 1).
 */
public class XMLUtilities
{
	private XMLUtilities()
	{
	}

	/**
	 * @return the document of the file, or null if it is missing or cannot be parsed
	 */
	public static Document loadDocument(File file)
	{
		if (file == null || !file.exists())
		{
			return null;
		}
		try
		{
			return new SAXBuilder().build(file);
		}
		catch (JDOMException | IOException ex)
		{
			System.out.println("loadDocument: " + file + ": " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Writes the document, indented, making the file's folder if needed.
	 *
	 * @return true if written
	 */
	public static boolean saveDocument(Document doc, File file)
	{
		if (doc == null || file == null)
		{
			return false;
		}
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null)
		{
			parent.mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file))
		{
			new XMLOutputter(Format.getPrettyFormat()).output(doc, out);
			return true;
		}
		catch (IOException ex)
		{
			System.out.println("saveDocument: " + file + ": " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Writes the manager's description as a "Description" child.
	 */
	public static void saveDescription(Element parent, Manager mgr)
	{
		String desc = mgr.getDescription();
		if (desc != null)
		{
			Element e = new Element("Description");
			e.setText(desc);
			parent.addContent(e);
		}
	}

	/**
	 * Sets the manager's description from a "Description" child, if there is one.
	 */
	public static void setDescription(Element parent, Manager mgr)
	{
		Element e = parent.getChild("Description");
		if (e != null)
		{
			mgr.setDescription(e.getText());
		}
	}

	public static boolean getAttributeValueAsBoolean(Element elem, String name, boolean defaultValue)
	{
		String v = elem == null ? null : elem.getAttributeValue(name);
		if (v == null)
		{
			return defaultValue;
		}
		return Boolean.parseBoolean(v.trim());
	}

	public static int getAttributeValueAsInt(Element elem, String name, int defaultValue)
	{
		String v = elem == null ? null : elem.getAttributeValue(name);
		if (v == null)
		{
			return defaultValue;
		}
		try
		{
			return Integer.parseInt(v.trim());
		}
		catch (NumberFormatException ex)
		{
			return defaultValue;
		}
	}

	/**
	 * Adds one "Value" child per number.
	 */
	public static void createArrayElements(Element parent, double[] values)
	{
		if (values == null)
		{
			return;
		}
		for (double v : values)
		{
			Element e = new Element("Value");
			e.setText(Double.toString(v));
			parent.addContent(e);
		}
	}

	/**
	 * @return the numbers of the "Value" children; unreadable ones are skipped
	 */
	public static double[] getDoubleArrayElements(Element parent)
	{
		List<Double> list = new ArrayList<>();
		for (Object o : parent.getChildren("Value"))
		{
			try
			{
				list.add(Double.parseDouble(((Element) o).getTextTrim()));
			}
			catch (NumberFormatException ex)
			{
				// skipped
			}
		}
		double[] d = new double[list.size()];
		for (int i = 0; i < d.length; i++)
		{
			d[i] = list.get(i);
		}
		return d;
	}
}
