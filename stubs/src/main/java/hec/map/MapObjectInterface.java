/* Stand-in for the outside map library (hec.map), written from the program's calls. */
package hec.map;

import hec.map.crs.CoordinateReferenceSystem;

import java.io.IOException;

/**
 * Something that can be shown on a map panel by a glyph: a map layer or a manager of the
 * application. It has an identifier, a world extent and a coordinate reference system.
 */
public interface MapObjectInterface
{
	void setMapIdentifier(MapIdentifier id);

	MapIdentifier getMapIdentifier();

	void setExtent(WorldRect rc);

	/**
	 * The extent in the object's own coordinate reference system, or null when it has none.
	 */
	WorldRect getExtent();

	void load() throws IOException;

	void unload();

	/**
	 * The coordinate reference system of the object's world points, or null when unknown.
	 */
	CoordinateReferenceSystem getCoordinateReferenceSystem();
}
