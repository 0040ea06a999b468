/*
 * Getters exposing flood data for EMA fitting: lower and upper data arrays, systematic,
 * low-outlier and zero-flow counts, low-outlier test settings and the source sample.
 */
package hec2.gfa.model;

import hec2.gfa.model.sample.Sample;
import hec2.ssp.model.LowOutlierTest;

import rma.stats.Pearson3B17CDist;

public interface EmaFloodData
{
	Pearson3B17CDist getP3InitializedWithSystematicProductMoments();

	double[] getLowerData();

	double[] getUpperData();

	int getNumberSystematic();

	int getNumberLowOutlier();

	double getGbCrit();

	LowOutlierTest getType();

	double getGbKLow();

	int getNumberZeroFlowValues();

	double[] getGbPValues();

	EmaFloodDataType getEmaFloodDataType();

	Sample getSample();
}
