/*
 * Creates SSP projects for the browser and supplies their file extension, default coordinate
 * system and default map extents. The coordinate system is parsed once, in a static block, from a
 * geographic WKT string. createProject wraps the given file in an SSPProject, sets the name and
 * description when they are non-null, and creates the data store and base map only when the file
 * does not exist yet. Every instance equals every other, and all share hash code 7 to match.
 */
package hec2.ssp.factories;

import com.rma.client.NewBrowserProjectFactory;
import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec.map.WorldRect;
import hec.map.crs.CRS;
import hec.map.crs.CRSException;
import hec.map.crs.CoordinateReferenceSystem;

import hec2.ssp.model.SSPProject;
import hec2.ssp.util.SSPI18n;

public class NewSSPProjectFactory extends NewBrowserProjectFactory {

	private static CoordinateReferenceSystem GEO_PROJECTION_CRS;

	static {
		try {
			GEO_PROJECTION_CRS = CRS.getDefault().parseWkt(
				"GEOGCS[\"Geographic\", DATUM[\"GRS 1980(NAD83)\", SPHEROID"
				+"[\"GRS80\", 6378137.0,  298.257222101]], PRIMEM[\"Greenwich\""
				+", 0.0], UNIT[\"degree\", 0.017453292519943295], AXIS[\"Lon\""
				+", EAST], AXIS[\"Lat\", NORTH]]");
		} catch (CRSException crse) {
			System.out.println("NewSSPProjectFactory.init:"+crse.getMessage());
			// If parsing fails, the message is printed and the CRS stays null, so getNewProjectCrs
			// returns null.
			GEO_PROJECTION_CRS = null;
		}
	}


	public Project createProject(String name, String description, RmaFile file)
	{
		SSPProject p = new SSPProject(file);

		if (name != null)
			p.setName(name);

		if (description != null)
			p.setDescription(description);

		if (file != null && !file.exists()) {
			p.createDataStore();
			p.createBaseMap();
		}

		return p;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof NewSSPProjectFactory;
	}

	@Override
	public int hashCode()
	{
		return 7;
	}

	public String getProjectFileExtension()
	{
		return SSPI18n.getI18n("StudyFile.Extension").getText();
	}

	public String getProjectFileExtensionDescription()
	{
		return SSPI18n.getI18n("StudyFile.Extension.Description").getText();
	}

	protected CoordinateReferenceSystem getNewProjectCrs() {
		return GEO_PROJECTION_CRS;
	}

	@Override
	protected WorldRect getDefaultExtents(
			CoordinateReferenceSystem crs) {
		// Only a CRS whose name is "geographic", in any case, gets this fixed box; a null CRS or
		// any other name goes to the superclass.
		if (crs != null && crs.getName() != null
				&& "geographic".equalsIgnoreCase(crs.getName())) {
			return new WorldRect(-126.0, 50.0, -66.0, 24.0);
		} else {
			return super.getDefaultExtents(crs);
		}
	}

}
