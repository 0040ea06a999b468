/* Stand-in for the outside update-check library (hec.update.schema), written from the program's calls. */
package hec.update.schema;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A named link of a build (download or release notes).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Link
{
	@XmlAttribute(name = "name")
	private String _name;

	@XmlAttribute(name = "url")
	private String _url;

	public String getName()
	{
		return _name;
	}

	public String getUrl()
	{
		return _url;
	}
}
