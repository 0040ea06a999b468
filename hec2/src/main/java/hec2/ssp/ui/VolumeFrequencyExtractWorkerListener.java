/*
 * Callback interface that receives the duration data sets once an extract computation finishes.
 */
package hec2.ssp.ui;

import hec2.gfa.model.sample.DurationDataSet;

import java.util.List;

public interface VolumeFrequencyExtractWorkerListener {
	void computeFinished(List<DurationDataSet> results);
}
