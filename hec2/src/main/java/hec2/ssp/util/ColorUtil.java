package hec2.ssp.util;

import java.awt.Color;

public class ColorUtil {

	private ColorUtil() {

	}

	/**
	 * this method desaturates a color by desaturating by a certain percentage
	 * 
	 * @param color
	 *            Color to desaturate
	 * @param percentage
	 *            a value between 0 and 1 representing the amount to desaturate
	 *            the color by. For example 0.1 would desaturate the color by
	 *            10%.
	 */
	public static Color desaturate(Color color, double percentage) {
		if (percentage > 1 || percentage < 0) {
			throw new IllegalArgumentException(
					"Must pass in a percentage value between 0 and 1");
		}
		int r = color.getRed(), b = color.getBlue(), g = color.getGreen();
		// The weights sum to 1, so L stays between 0 and 255. For r=200, g=100, b=0, L is 60+60+0
		// = 120, and percentage 0.5 gives new_r = 200 + 0.5*(120-200) = 160.
		double L = 0.3 * r + 0.6 * g + 0.1 * b;
		int new_r = (int) (r + percentage * (L - r));
		int new_g = (int) (g + percentage * (L - g));
		int new_b = (int) (b + percentage * (L - b));
		return new Color(new_r, new_g, new_b);

	}

	/**
	 * Bleach shift the color by the percentage passed in
	 * 
	 * @param color
	 * @param percentage
	 *            a value between 0 and 1 representing the amount to bleach
	 *            shift the color by. For example " .1" would bleach shift the
	 *            color by 10%
	 * @return the shifted color
	 */
	public static Color bleach(Color color, double percentage) {
		if (percentage > 1 || percentage < 0) {
			throw new IllegalArgumentException(
					"Must pass in a percentage value between 0 and 1");
		}
		// Each channel moves toward 255 by the given fraction, since the /255 and *255 cancel. Red
		// 100 at 0.5 gives 50 + 127.5, which truncates to 177.
		int red = (int) (255 * ((color.getRed() * (1.0 - percentage)) / 255 + percentage));
		int green = (int) (255 * ((color.getGreen() * (1.0 - percentage)) / 255 + percentage));
		int blue = (int) (255 * ((color.getBlue() * (1.0 - percentage)) / 255 + percentage));
		return new Color(red, green, blue);
	}

	/**
	 * Stain shift the color by the amount passed in
	 * 
	 * @param color
	 * @param amount
	 *            a value between 0 and 1 representing the amount to stain shift
	 *            the color by. For example "0" would stain shift the color by
	 *            0%, "1" would stain shift by 100%.
	 * @return the shifted color
	 */
	public static Color stain(Color color, double amount) {
		// amount is not range checked here. A value that puts a channel outside 0 to 255 makes the
		// Color constructor throw IllegalArgumentException. Red 200 at 0.25 gives 150.
		int red = (int) ((color.getRed() * (1.0 - amount) / 255) * 255);
		int green = (int) ((color.getGreen() * (1.0 - amount) / 255) * 255);
		int blue = (int) ((color.getBlue() * (1.0 - amount) / 255) * 255);
		return new Color(red, green, blue);
	}
	

}
