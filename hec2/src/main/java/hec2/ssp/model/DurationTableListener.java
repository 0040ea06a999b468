/*
 * Callback for new duration table data, and for a new list of duration data sets together with a
 * verify flag.
 */
package hec2.ssp.model;

import hec2.gfa.model.EmaTableData;
import hec2.gfa.model.sample.DurationDataSet;

import java.util.List;

public interface DurationTableListener
{
	public void setEmaTableData(EmaTableData data);
	public void setDurationDataSet(List<DurationDataSet> data, boolean shouldBeVerified);
}
