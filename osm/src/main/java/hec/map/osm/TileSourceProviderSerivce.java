package hec.map.osm;

import java.util.Collection;

import org.openstreetmap.gui.jmapviewer.interfaces.TileSource;

/**
 * Supplies tile sources for internet map layers. Implementations registered as services (in
 * META-INF/services) are asked by {@link OsmMapObject} when it looks a tile source up by name.
 */
public abstract class TileSourceProviderSerivce
{
	public abstract TileSource getDefaultTileSource();

	public abstract Collection<TileSource> getTilesSources();
}
