/*
 * Reads the tile source name of an internet map layer back from the XML that OsmMapDataWriter
 * produces. read turns off entity expansion, external entities, external DTD loading and XInclude
 * before parsing. It then checks the root element name and keeps the trimmed text of the first
 * DataSourceName element. A document without that element gives data whose name stays null. Parser
 * and SAX failures are rethrown as IOException, so callers handle a single exception type.
 */
package hec.map.osm;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * What an internet map layer file (.osm) holds: the name of its tile source.
 */
public class OsmMapData
{
	/**
	 * OsmMapDataWriter uses these element names too, so what is written and what is read stay in
	 * step.
	 */
	static final String ROOT = "OsmMapData";
	static final String DATA_SOURCE_NAME = "DataSourceName";

	private String mDataSourceName;

	public OsmMapData()
	{
	}

	public String getDataSourceName()
	{
		return mDataSourceName;
	}

	public void setDataSourceName(String name)
	{
		mDataSourceName = name;
	}

	/**
	 * Reads the data written by {@link OsmMapDataWriter}.
	 */
	static OsmMapData read(InputStream in) throws IOException
	{
		try
		{
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setExpandEntityReferences(false);
			f.setFeature("http://xml.org/sax/features/external-general-entities", false);
			f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			f.setXIncludeAware(false);
			Document doc = f.newDocumentBuilder().parse(in);
			Element root = doc.getDocumentElement();
			if (!ROOT.equals(root.getNodeName()))
			{
				throw new IOException("Not an internet map file: root element is " + root.getNodeName());
			}
			OsmMapData data = new OsmMapData();
			// getElementsByTagName searches every descendant, not only direct children, and only
			// the first match counts.
			NodeList list = root.getElementsByTagName(DATA_SOURCE_NAME);
			if (list.getLength() > 0)
			{
				data.setDataSourceName(list.item(0).getTextContent().trim());
			}
			return data;
		}
		catch (ParserConfigurationException | SAXException ex)
		{
			throw new IOException("Cannot read internet map file: " + ex.getMessage(), ex);
		}
	}
}
