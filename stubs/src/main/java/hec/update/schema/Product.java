/* Stand-in for the outside update-check library (hec.update.schema), written from the program's calls. */
package hec.update.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A product of the update feed with its release channels.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Product
{
	@XmlAttribute(name = "name")
	private String _name;

	@XmlElement(name = "channel")
	private List<Channel> _channels = new ArrayList<>();

	public String getName()
	{
		return _name;
	}

	/**
	 * @return the channel with the given id, or null.
	 */
	public Channel getChannelById(String id)
	{
		for (Channel c : _channels)
		{
			if (c.getId() != null && c.getId().equals(id))
			{
				return c;
			}
		}
		return null;
	}
}
