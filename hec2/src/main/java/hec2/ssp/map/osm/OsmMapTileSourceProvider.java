/*
 * Supplies the list of available map tile sources and a default one. It starts from OpenStreetMap
 * Mapnik and replaces both from XML property files when they exist. The constructor sets the
 * built-in default and lists two candidate files: TileSourceProperties.xml in the working
 * directory, then config/TileSourceProperties.xml under user.dir. It then loads them in that
 * order. Each file is read through JAXB into the nested TileSourceProperties and
 * TileSourceProperty classes, and each enabled entry is created by class name through its
 * no-argument constructor. Any file that yields at least one tile source replaces the whole list
 * and default, so the last such file wins.
 */
package hec2.ssp.map.osm;

import hec.map.osm.TileSourceProviderSerivce;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXB;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import org.openstreetmap.gui.jmapviewer.interfaces.TileSource;
import org.openstreetmap.gui.jmapviewer.tilesources.OsmTileSource;

public class OsmMapTileSourceProvider extends TileSourceProviderSerivce
{
    List<File> mTileSourcePropertiesList = new ArrayList<File>();
    List<TileSource> mTileSourceList = new ArrayList<TileSource>();
    TileSource mDefaultTileSource = null;

    public OsmMapTileSourceProvider()
    {
        //Init default
		mDefaultTileSource = new OsmTileSource.Mapnik();
        mTileSourceList.add(mDefaultTileSource);

        //Init Properties location
        mTileSourcePropertiesList.add(new File("TileSourceProperties.xml"));
        mTileSourcePropertiesList.add(new File(System.getProperty("user.dir") + "/config/TileSourceProperties.xml"));
        
        loadPropertyData();
    }

    final void loadPropertyData()
    {
        for(File mTileSourceProperties: mTileSourcePropertiesList)
        {
            if(!mTileSourceProperties.exists())
            {
                continue;
            }
            // Only class-loading and instantiation errors are caught per entry. A file that JAXB
            // cannot parse throws out of this method and out of the constructor.
            TileSourceProperties tsp = JAXB.unmarshal(mTileSourceProperties, TileSourceProperties.class);
            List<TileSource> tempTileSourceList = new ArrayList<TileSource>();
            TileSource tempDefaultTileSource = null;
		    for(TileSourceProperty tileSourceProperty: tsp.mTileSources)
            {
                if(! tileSourceProperty.enabled)
                {
                    continue;
                }
                
                // An entry whose class is missing, cannot be instantiated, or is not a TileSource
                // is skipped without dropping the rest of the file. The first two cases are
                // logged.
                Class c;
                try
				{
					c = Class.forName(tileSourceProperty.className);
				}
				catch (ClassNotFoundException ex)
				{
					Logger.getLogger(OsmMapTileSourceProvider.class.getName()).log(Level.SEVERE, null, ex);
                    continue;
				}
                if (c == null)
				{
		            continue;
		        }
                Object tsObj;
                try
				{
					tsObj = c.newInstance();
				}
				catch (InstantiationException ex)
				{
					Logger.getLogger(OsmMapTileSourceProvider.class.getName()).log(Level.SEVERE, null, ex);
                    continue;
				}
				catch (IllegalAccessException ex)
				{
					Logger.getLogger(OsmMapTileSourceProvider.class.getName()).log(Level.SEVERE, null, ex);
                    continue;
				}
                if(!(tsObj instanceof TileSource))
                {
                    continue;
                }
                TileSource ts = (TileSource) tsObj;
                tempTileSourceList.add(ts);
                // When several enabled entries are flagged as default, the last one in file order
                // is kept.
                if(tileSourceProperty.defaultTileSource)
                {
                    tempDefaultTileSource = ts;
                }
            }
            
            // A file whose entries are all disabled or unusable leaves the previous list and
            // default untouched.
            if(!tempTileSourceList.isEmpty())
            {
                mTileSourceList = tempTileSourceList;
                if(tempDefaultTileSource == null)
                {
                    // With no flagged default, the first source created from this file becomes the
                    // default.
                    mDefaultTileSource = tempTileSourceList.get(0);
                }
                else
                {
                    mDefaultTileSource = tempDefaultTileSource;
                }

            }

        }

    }

	public TileSource getDefaultTileSource()
	{
		return mDefaultTileSource;
	}

	public Collection<TileSource> getTilesSources()
	{
		// Returns the internal list itself, not a copy, so changes made by a caller alter the
		// provider's list.
		return mTileSourceList;
	}


	/**
	 * Root element TileSourcesProperties, holding one TileSources element per entry.
	 */
	@XmlRootElement(name="TileSourcesProperties")
	protected static class TileSourceProperties
	{
		@XmlElement(name="TileSources")
		List<TileSourceProperty> mTileSources = new ArrayList<TileSourceProperty>();

	}

	/**
	 * Missing elements fall back to an empty class name, enabled, and not default. An empty class
	 * name fails Class.forName and is skipped.
	 */
	@XmlRootElement(name="TileSource")
	public static class TileSourceProperty
	{
		@XmlElement(name="TileSourceClassName")
		String className = "";

		@XmlElement(name="TileSourceEnabled")
		boolean enabled = true;
        
        @XmlElement(name="DefaultTileSource")
		boolean defaultTileSource = false;
	}
}
