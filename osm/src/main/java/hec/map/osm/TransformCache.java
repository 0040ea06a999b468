package hec.map.osm;

import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.Transform;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Transforms already found, keyed by their source and target coordinate reference systems. It is
 * shared by the tile drawing threads, so it is safe to use from several threads.
 */
public class TransformCache
{
	private final ConcurrentHashMap<List<CoordinateReferenceSystem>, Transform> mTransforms = new ConcurrentHashMap<List<CoordinateReferenceSystem>, Transform>();

	/**
	 * The cached transform from src to dst, or null when there is none.
	 */
	public Transform get(CoordinateReferenceSystem src, CoordinateReferenceSystem dst)
	{
		if (src == null || dst == null)
		{
			return null;
		}
		return mTransforms.get(Arrays.asList(src, dst));
	}

	/**
	 * Keeps transform for src to dst unless one is kept already.
	 */
	public void putIfAbsent(CoordinateReferenceSystem src, CoordinateReferenceSystem dst, Transform transform)
	{
		if (src == null || dst == null || transform == null)
		{
			return;
		}
		mTransforms.putIfAbsent(Arrays.asList(src, dst), transform);
	}
}
