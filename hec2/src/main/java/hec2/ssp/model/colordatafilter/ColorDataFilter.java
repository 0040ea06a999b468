/*
 * Extends DataFilter with colors, which maps each time or x ordinate of a container to a Color; in
 * the implementations shown, null means the point was kept.
 */
package hec2.ssp.model.colordatafilter;

import hec.io.DataContainer;

import hec2.ssp.model.datafilters.DataFilter;

import java.awt.Color;
import java.util.Map;

public interface ColorDataFilter<T extends DataContainer> extends DataFilter<T>
{

	Map<Double, Color> colors(T data);

}
