/* Stand-in for the outside update-check library (hec.update.schema), written from the program's calls. */
package hec.update.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * One build of a channel: its version, an optional message and its link buttons.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Build
{
	@XmlElement(name = "version")
	private Version _version;

	@XmlElement(name = "message")
	private String _message;

	@XmlElement(name = "button")
	private List<Link> _buttons = new ArrayList<>();

	public Version getVersion()
	{
		return _version;
	}

	public String getMessage()
	{
		return _message;
	}

	/**
	 * @return the link button with the given name, or null.
	 */
	public Link getButtonByName(String name)
	{
		for (Link l : _buttons)
		{
			if (l.getName() != null && l.getName().equals(name))
			{
				return l;
			}
		}
		return null;
	}
}
