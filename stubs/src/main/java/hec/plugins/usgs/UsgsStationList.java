/* Stand-in for the outside gauge-data plug-in (hec.plugins.usgs), written from the program's calls. */
package hec.plugins.usgs;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A list of gauge stations.
 */
public class UsgsStationList extends Vector<UsgsStation>
{
	/**
	 * @return the stations marked for import.
	 */
	public List<UsgsStation> getSelectedStationList()
	{
		List<UsgsStation> list = new ArrayList<>();
		for (UsgsStation s : this)
		{
			if (s.isSelected())
			{
				list.add(s);
			}
		}
		return list;
	}

	/**
	 * @return the station with the given number, or null.
	 */
	public UsgsStation getStation(String stationId)
	{
		for (UsgsStation s : this)
		{
			if (s._stationId != null && s._stationId.equals(stationId))
			{
				return s;
			}
		}
		return null;
	}
}
