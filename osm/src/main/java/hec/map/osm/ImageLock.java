package hec.map.osm;

/**
 * The lock held while tile images are drawn into a glyph's image, so that a drawing thread and
 * the map panel never use the image at the same time.
 */
public final class ImageLock
{
	public static final Object IMAGE_LOCK = new Object();

	private ImageLock()
	{
	}
}
