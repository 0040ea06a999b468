/*
 * Holds the ordered line-data entries added to a plot, with single or bulk adds and clearing.
 */
package hec2.ssp.model.plot.datamanager;

import hec2.ssp.model.plot.lineproperty.data.LineData;

import java.util.List;

public interface PlotDataManager<U extends LineData>
{
	int currentIndex();

	int getSize();

	void add( U dataEntry );

	void add( List<U> dataEntries );

	void clear();

	List<U> getAddedData();
}
