/*
 * Builds an XML document with an OsmMapData root and one DataSourceName element holding the data's
 * name. It writes that document indented and in UTF-8 to the stream given at construction, then
 * flushes. Closing the stream is left to the caller; setTileSource does this with
 * try-with-resources.
 */
package hec.map.osm;

import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes {@link OsmMapData} as a small XML document to a stream; the stream is left open.
 */
public class OsmMapDataWriter
{
	private final OutputStream mOut;

	public OsmMapDataWriter(OutputStream out)
	{
		mOut = out;
	}

	public void write(OsmMapData data) throws IOException
	{
		try
		{
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement(OsmMapData.ROOT);
			doc.appendChild(root);
			Element name = doc.createElement(OsmMapData.DATA_SOURCE_NAME);
			// A null name is written as empty text, so reading the file back gives "" rather than
			// null.
			name.setTextContent(data.getDataSourceName() != null ? data.getDataSourceName() : "");
			root.appendChild(name);
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.transform(new DOMSource(doc), new StreamResult(mOut));
			mOut.flush();
		}
		catch (ParserConfigurationException | TransformerException ex)
		{
			// Configuration and transform errors are wrapped, cause kept, so write throws only
			// IOException.
			throw new IOException("Cannot write internet map file: " + ex.getMessage(), ex);
		}
	}
}
