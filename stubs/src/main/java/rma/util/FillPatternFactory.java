/* Stand-in for the outside utility library (rma.util), written from the program's calls. */
package rma.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * Paints for background fills: solid colour or hatch patterns in the colour.
 */
public final class FillPatternFactory
{
	/** Solid fill. */
	private static final int SOLID = 0;
	/** Horizontal lines. */
	private static final int HORIZONTAL = 1;
	/** Vertical lines. */
	private static final int VERTICAL = 2;
	/** Diagonal lines, rising. */
	private static final int DIAGONAL = 3;
	/** Diagonal lines, falling. */
	private static final int BACK_DIAGONAL = 4;
	/** Horizontal and vertical lines. */
	private static final int CROSS = 5;

	private static final int SIZE = 8;

	private FillPatternFactory()
	{
	}

	/**
	 * The paint for the fill type in the colour; unknown types give the solid colour.
	 */
	public static Paint createFillPattern(int fillType, Color color)
	{
		Color c = color == null ? Color.WHITE : color;
		if (fillType <= SOLID || fillType > CROSS)
		{
			return c;
		}
		BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		switch (fillType)
		{
			case HORIZONTAL:
				g.drawLine(0, 0, SIZE, 0);
				break;
			case VERTICAL:
				g.drawLine(0, 0, 0, SIZE);
				break;
			case DIAGONAL:
				g.drawLine(0, SIZE - 1, SIZE - 1, 0);
				break;
			case BACK_DIAGONAL:
				g.drawLine(0, 0, SIZE - 1, SIZE - 1);
				break;
			default:
				g.drawLine(0, 0, SIZE, 0);
				g.drawLine(0, 0, 0, SIZE);
				break;
		}
		g.dispose();
		return new TexturePaint(img, new Rectangle(0, 0, SIZE, SIZE));
	}
}
