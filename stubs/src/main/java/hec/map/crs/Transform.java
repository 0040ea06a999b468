/* Stand-in for the outside map library's coordinate reference systems (hec.map.crs), written from the program's calls. */
package hec.map.crs;

import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Converts ordinates from a source to a target coordinate reference system, through geographic
 * longitude and latitude.
 */
public class Transform
{
	private final CoordinateReferenceSystem _src;
	private final CoordinateReferenceSystem _dst;
	private final boolean _identity;

	Transform(CoordinateReferenceSystem src, CoordinateReferenceSystem dst)
	{
		_src = src;
		_dst = dst;
		_identity = src.equals(dst);
	}

	public CoordinateReferenceSystem getSource()
	{
		return _src;
	}

	public CoordinateReferenceSystem getTarget()
	{
		return _dst;
	}

	/**
	 * The transform the other way.
	 */
	public Transform inverse()
	{
		return new Transform(_dst, _src);
	}

	/**
	 * Transforms n points from the source arrays (from srcOff) into the destination arrays (from
	 * dstOff). The arrays may be the same. A point that cannot be transformed becomes NaN.
	 */
	public void transform(double[] srcX, double[] srcY, int srcOff, double[] dstX, double[] dstY, int dstOff, int n)
			throws CRSException
	{
		if (_identity)
		{
			System.arraycopy(srcX, srcOff, dstX, dstOff, n);
			System.arraycopy(srcY, srcOff, dstY, dstOff, n);
			return;
		}
		double[] ll = new double[2];
		for (int i = 0; i < n; i++)
		{
			double x = srcX[srcOff + i], y = srcY[srcOff + i];
			if (Double.isNaN(x) || Double.isNaN(y))
			{
				dstX[dstOff + i] = Double.NaN;
				dstY[dstOff + i] = Double.NaN;
				continue;
			}
			_src.toGeographic(x, y, ll);
			_dst.fromGeographic(ll[0], ll[1], ll);
			dstX[dstOff + i] = ll[0];
			dstY[dstOff + i] = ll[1];
		}
	}

	/**
	 * Reprojects an image whose extent in source ordinates is srcRect (x, y is its south-west
	 * corner). The result has the size of the source image and covers the bounding box of the
	 * transformed corners and edge midpoints of srcRect; pixels that fall outside the source stay
	 * transparent.
	 */
	public Image transform(BufferedImage src, Rectangle2D srcRect) throws CRSException
	{
		int width = src.getWidth(), height = src.getHeight();
		if (_identity || width == 0 || height == 0)
		{
			return src;
		}
		double sw = srcRect.getMinX(), se = srcRect.getMaxX(), ss = srcRect.getMinY(), sn = srcRect.getMaxY();
		double mx = (sw + se) / 2, my = (ss + sn) / 2;
		double[] xs = {se, se, se, mx, sw, sw, sw, mx};
		double[] ys = {sn, my, ss, ss, ss, my, sn, sn};
		transform(xs, ys, 0, xs, ys, 0, 8);
		double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY;
		double minY = Double.POSITIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < 8; i++)
		{
			minX = Math.min(minX, xs[i]);
			maxX = Math.max(maxX, xs[i]);
			minY = Math.min(minY, ys[i]);
			maxY = Math.max(maxY, ys[i]);
		}
		if (!(maxX > minX && maxY > minY))
		{
			throw new CRSException("The image extent cannot be transformed");
		}
		Transform back = inverse();
		BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		double[] rowX = new double[width];
		double[] rowY = new double[width];
		double dx = (maxX - minX) / width, dy = (maxY - minY) / height;
		double px = width / (se - sw), py = height / (sn - ss);
		int[] line = new int[width];
		for (int j = 0; j < height; j++)
		{
			double y = maxY - (j + 0.5) * dy;
			for (int i = 0; i < width; i++)
			{
				rowX[i] = minX + (i + 0.5) * dx;
				rowY[i] = y;
			}
			back.transform(rowX, rowY, 0, rowX, rowY, 0, width);
			for (int i = 0; i < width; i++)
			{
				int sx = (int) Math.floor((rowX[i] - sw) * px);
				int sy = (int) Math.floor((sn - rowY[i]) * py);
				line[i] = sx >= 0 && sx < width && sy >= 0 && sy < height ? src.getRGB(sx, sy) : 0;
			}
			out.setRGB(0, j, width, 1, line, 0, width);
		}
		return out;
	}

	@Override
	public String toString()
	{
		return "Transform[" + _src + " -> " + _dst + "]";
	}
}
