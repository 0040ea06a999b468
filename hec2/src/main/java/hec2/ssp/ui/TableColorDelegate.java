package hec2.ssp.ui;

import java.awt.Color;

/**
 * Interface to define the method signature for requesting the color to use for a specific
 * cell location
 */
public interface TableColorDelegate {
	/**
	 * Implementations pick the color for a cell from its row and column indices.
	 */
	Color getColorAt(int row, int col);
}
