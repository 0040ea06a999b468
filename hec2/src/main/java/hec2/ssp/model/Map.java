/*
 * Holds a project's map list, keeps it in step with the project's maps, and saves or reads it as
 * XML. setProject() moves this manager's map listener from the old project to the new one. When
 * maps are added or removed in the project, the list is replaced with the project's maps.
 * Listeners are told of a removal for each old map and an addition for each new one. saveData()
 * writes a "Map" root with Name, description and a mapsSet flag plus a "maps" child, and
 * readData() reads that same layout back.
 */
package hec2.ssp.model;

import com.rma.client.Browser;
import com.rma.client.MapSchematic;
import com.rma.event.ProjectMapListener;
import com.rma.io.RmaFile;
import com.rma.model.MapManager;
import com.rma.model.Project;
import com.rma.util.XMLUtilities;

import hec.map.MapGlyph;
import hec.map.MapObject;
import hec.map.crs.CoordinateReferenceSystem;

import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class Map extends MapManager implements ProjectMapListener
{
	@Override
	public void setProject(Project proj)
	{
		Project oldProj = this.getProject();
		if( oldProj != null )
		{
			oldProj.removeProjectMapListener( this );
		}
		super.setProject(proj);
		if( proj != null )
		{
			proj.addProjectMapListener( this );
		}
	}
	
	@Override
	public List getDependentManagers()
	{
		// On the first call the project's data store is registered as a dependent, so the project
		// must be an SSPProject.
		List mgrs = super.getDependentManagers();
		if( mgrs.size() == 0 )
		{
			this.addDependentManager( ((SSPProject)getProject()).getDataStore() );
		}
		return super.getDependentManagers();
	}
	
	@Override
	public List getMapsList()
	{
		if( hasMapsSet() ) return super.getMapsList();
		
		// No explicit list has been set when this runs, so the flag is put back after storing the
		// defaults. The project defaults then are not treated as a chosen list, whatever
		// setMapsList does to the flag.
		boolean mapsSet = hasMapsSet();
		this.setMapsList( getProject().getDefaultMaps() );
		setMapsSet( mapsSet );
		
		return super.getMapsList();
	}

	/** Save Method. */
	@Override
	public boolean saveData(RmaFile file)
	{
		Document doc = new Document();
		Element root = new Element("Map");
		root.setAttribute("Name",getName());
		XMLUtilities.saveDescription(root,this);
		root.setAttribute("mapsSet",String.valueOf(hasMapsSet()));
		doc.setRootElement(root);

		Element maps = new Element("maps");
		_mapsList.saveData(maps);
		root.addContent(maps);
		
		if( XMLUtilities.saveDocument(doc,file) )
		{
			setModified(false);
			return true;
		}
		return false;
	}

	/** Read Method. */
	public boolean readData()
	{
		Document doc = XMLUtilities.loadDocument(getFile());
		// Setters used while reading would otherwise mark the manager modified, and the finally
		// block turns modified events back on on every return path.
		setIgnoreModifiedEvents(true);
		try
		{
			if ( doc == null )
			{
				// A missing or unreadable file counts as a successful read that leaves the current
				// settings unchanged.
				return true;
			}

			Element root = doc.getRootElement();
			if ( !"Map".equals( root.getName() ) )
			{
				System.out.println("readData:not a Map XML file.");
				return false;
			}
			setName(root.getAttributeValue("Name"));
			XMLUtilities.setDescription(root,this);

			// A file without the attribute is read as having no maps set.
			_hasMapsSet = XMLUtilities.getAttributeValueAsBoolean(root,"mapsSet",false);
			Element maps = root.getChild("maps");
			if( maps != null ) _mapsList.readData(maps);

			setModified(false);
			return true;
		}
		finally
		{
			setIgnoreModifiedEvents(false);
		}
	}

	public void mapAdded(Project project, MapObject map)
	{
		// The list is replaced only when no map window is open or when this manager is drawn in
		// the active window.
		if( shouldAddMaps()  )
		{
			List<MapObject> maps = getProject().getMaps();
			List currentMaps = _mapsList.getMapsList();
			for( int i=0; i<currentMaps.size(); ++i )
			{
				MapObject mo = (MapObject)currentMaps.get(i);
				fireMapRemoved( mo.getMapIdentifier() );
			}

			// All removals are announced before the list is swapped, and all additions after.
			_mapsList.setMapsList(maps);
			for( int i=0; i<maps.size(); ++i )
			{
				MapObject mo = maps.get(i);
				fireMapAdded( mo );
			}
			setModified(true);
		}
	}

	private boolean shouldAddMaps()
	{
		MapSchematic activeMap = Browser.getBrowserFrame().getActiveMapWindow();
		// With no map window open, every map takes the change.
		if( activeMap == null ) return true;
		// The manager counts as shown when one of the active panel's glyphs belongs to it.
		List glyphs = activeMap.getMapPanel().managerGlyphList();
		for( int g=0; g<glyphs.size(); ++g )
		{
			MapGlyph glyph = (MapGlyph)glyphs.get(g);
			if( glyph.getMap() == this ) return true;
		}
		return false;
	}

	public void mapRemoved(Project p, MapObject map)
	{
		// Unlike an addition, a removal always rebuilds the list from the project's maps, whatever
		// map window is open.
		List<MapObject> maps = getProject().getMaps();
		List currentMaps = _mapsList.getMapsList();
		for( int i=0; i<currentMaps.size(); ++i )
		{
			MapObject mo = (MapObject)currentMaps.get(i);
			fireMapRemoved( mo.getMapIdentifier() );
		}

		_mapsList.setMapsList(maps);
		for( int i=0; i<maps.size(); ++i )
		{
			MapObject mo = maps.get(i);
			fireMapAdded( mo );
		}
		setModified(true);
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		Project p = getProject();
		// With no project there is no coordinate system, so null is returned.
		return p != null ? p.getCoordinateReferenceSystem() : null;
	}
}
