/*
 * Maps each data filter outcome to a cell color, a short color label and a description.
 * ACCEPTEDCELLCOLOR uses plain blue; every other constant is labeled "Red" but gets its own RGB
 * value, each differing from the base by one step in some channels. That way Color.equals can
 * still tell the exclusion reasons apart, while users see the same red.
 */
package hec2.ssp.model;

import java.awt.Color;

public enum DataFilterOptionColors {
	ACCEPTEDCELLCOLOR(Color.blue, "Blue", "Accepted value to be used in the Analysis"),
	/**
	 * 0xDC,0x14,0x3C is the base red; the constants below raise red, green or blue by one in each
	 * combination, so no two colors are equal.
	 */
	USERMODIFIEDCELLCOLOR(new java.awt.Color(0xDC, 0X14, 0X3C), "Red", "Value was editied manually by user"),
	MINTHRESHOLDCELLCOLOR(new java.awt.Color(0xDC, 0X15, 0X3C), "Red", "Minimum threshold exclusion"),
	MAXTHRESHOLDCELLCOLOR(new java.awt.Color(0xDC, 0X14, 0X3D), "Red", "Maximum threshold exclusion"),
	DATEVALUECOLOR(new java.awt.Color(0xDD, 0X14, 0X3C), "Red", "Data, season, or annual/partial exclusion"),
	USEREXCLUDEDCELLCOLOR(new java.awt.Color(0xDD, 0X15, 0X3C), "Red", "Manually excluded data by user"),
	PEAKSOVERTHRESHOLDCOLOR(new java.awt.Color(0xDD, 0X14, 0X3D), "Red", "Peaks Over Threshold (Partial Duration) Exclusion"),
	STARTINGPOOLCELLCOLOR(new java.awt.Color(0xDD, 0X15, 0X3D), "Red", "Starting Pool Stage/Elevation exclusion");

	private final Color _color;
	private final String _name;
	private final String _description;

	private DataFilterOptionColors( Color color, String name, String description){
		_color = color;
		_name = name;
		_description = description;
	}

	/**
	 * Returns the color label rather than the constant name, so displays show "Blue" or "Red".
	 */
	@Override
	public String toString() {
		return _name;
	}

	public String getDescription() {
		return _description;
	}

	public Color getColor(){
		return _color;
	}
}
