package hec2.ssp.ui;

import com.rma.ui.UserCreatedContainerNode;

import hec2.ssp.model.Map;
import hec2.ssp.util.SSPI18n;

/**
 * Tree container node for the study's maps. Its name is the name of {@link MapFactory}, so a new
 * object made here (also from the new map window action) is a new map, made by that factory and
 * then opened in its own map window.
 */
public class MapContainerNode extends UserCreatedContainerNode
{
	public MapContainerNode()
	{
		super(SSPI18n.getI18n("MapFactory").getText());
		// Children of this node sort ignoring case.
		_caseInsensitiveSort = true;
	}

	/**
	 * @return the class name of the managers this container holds
	 */
	public String getManagerType()
	{
		return Map.class.getName();
	}
}
