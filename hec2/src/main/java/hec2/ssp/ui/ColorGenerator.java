package hec2.ssp.ui;

import hec.gfx2d.G2dPanel;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Class to generate Colors
 */
public class ColorGenerator
{
	/**
	 * Tracks how many times each color has been handed out; a color with no entry counts as zero.
	 */
	private final Map<Color, Integer> _colorOccurrences;
	private final Color[] _colors;
	
	/**
	 * Default Constructor
	 */
	public ColorGenerator()
	{
		this(null);
	}

	/**
	 * Constructor
	 * @param colors - the array of Colors to generate
	 */
	public ColorGenerator(Color[] colors)
	{
		_colorOccurrences = new HashMap<>();
		// Null or empty input falls back to the G2dPanel line colors. The array is kept as given,
		// not copied.
		if (colors == null || colors.length == 0)
		{
			colors = G2dPanel.getLineColors();
		}
		boolean containsNull = Arrays.stream(colors).anyMatch(Objects::isNull);
		if (containsNull)
		{
			throw new IllegalArgumentException("Cannot have null Colors.");
		}
		_colors = colors;
	}

	/**
	 * @return the next color, the one used the least so far
	 */
	public Color getNextColor()
	{
		return findColorWithMinimumOccurrences();
	}

	/**
	 * Subtract the occurrence that has already been created
	 * @param color - the color to subtract
	 */
	public void subtractOccurrence(Color color)
	{
		Integer occurrence = _colorOccurrences.get(color);
		if(occurrence != null)
		{
			// Counts never go below zero. A color with no count is stored without a number, which
			// still reads back as zero.
			occurrence = occurrence == 0 ? 0 : occurrence - 1;
		}
		_colorOccurrences.put(color, occurrence);
	}

	/**
	 * Clear the color occurrence counts
	 */
	public void clear()
	{
		_colorOccurrences.clear();
	}

	/**
	 * @return the color that occurs the minimum number of times
	 */
	private Color findColorWithMinimumOccurrences()
	{
		Color[] colors = getColors();
		Color colorWithMinimumOccurrence = null;
		int minimumNumberOfOccurrences = Integer.MAX_VALUE;
		for (Color color : colors)
		{
			Integer numberOccurrences = getNumberOfOccurrences(color);
			// Strict less-than breaks ties toward the earlier array entry. With colors A, B, C,
			// the first three calls give A, B, C, and the fourth gives A again.
			if (numberOccurrences < minimumNumberOfOccurrences)
			{
				minimumNumberOfOccurrences = numberOccurrences;
				colorWithMinimumOccurrence = color;
			}
		}
		// The chosen color's count goes up before it is returned.
		_colorOccurrences.put(colorWithMinimumOccurrence, minimumNumberOfOccurrences + 1);
		return colorWithMinimumOccurrence;
	}

	/**
	 * Get the number of occurrences of a color in the list
	 * @param color - the Color to check
	 * @return - the number of occurrences
	 */
	private Integer getNumberOfOccurrences(Color color)
	{
		Integer numberOccurrences = _colorOccurrences.get(color);
		if (numberOccurrences == null)
		{
			numberOccurrences = 0;
		}
		return numberOccurrences;
	}

	/**
	 * get the array of Colors
	 * @return color array
	 */
	private Color[] getColors()
	{
		return _colors;
	}
}
