/* Stand-in for the outside update-check library (hec.update.schema), written from the program's calls. */
package hec.update.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A release channel (for example release or beta) holding builds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Channel
{
	@XmlAttribute(name = "id")
	private String _id;

	@XmlElement(name = "build")
	private List<Build> _builds = new ArrayList<>();

	public String getId()
	{
		return _id;
	}

	public List<Build> getBuildList()
	{
		return _builds;
	}

	/**
	 * @return the build with the highest version (major, minor, patch, beta number; a build
	 * without a beta number ranks above the betas of the same number); on a tie the later one in
	 * the feed. Null when the channel has no build.
	 */
	public Build getLatestBuild()
	{
		Build latest = null;
		for (Build b : _builds)
		{
			if (latest == null || Version.compare(b.getVersion(), latest.getVersion()) >= 0)
			{
				latest = b;
			}
		}
		return latest;
	}
}
