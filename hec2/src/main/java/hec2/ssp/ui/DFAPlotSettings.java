/*
 * Declares the getters an implementer supplies so a plot panel can draw a distribution fitting
 * result apart from its editor. They cover the fitting choices, the plotting position, filtered
 * input data, frequency ordinates and plot labels. No setters are declared, so a panel only reads
 * these settings.
 */
package hec2.ssp.ui;

import hec.chart.DistributionPlotTypes;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;

import hec2.gfa.model.DistributionFittingMethod;
import hec2.gfa.model.OutputLabels;
import hec2.gfa.model.PlottingPositionType;
import hec2.ssp.model.ConfidenceIntervalAndExpectedProbabilityProperties;
import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.DistributionFittingDataTypes;
import hec2.ssp.model.XAxisPlotType;

import java.util.List;
import java.util.Map;

import rma.stats.ClipData;
import rma.stats.ContDist;

/**
 * The settings a distribution fitting plot panel draws with when it is shown apart from the
 * distribution fitting editor.
 */
public interface DFAPlotSettings
{
	DistributionFittingMethod getFittingMethod();

	PlottingPositionType getPlottingPositionType();

	DataFilterOptions getDataFilterOptions();

	boolean getDisplayOriginal();

	double[] getUserSpecifiedNonExceedanceFrequencyOrdinates();

	double[] getUserSpecifiedFrequencyOrdinates();

	boolean getUseUserSpecifiedFrequencyOrdinates();

	XAxisPlotType getXAxisPlotType();

	/**
	 * Each analytical distribution maps to the clip data that goes with it.
	 */
	Map<ContDist, ClipData> getAnalyticalDistributionClipDistList();

	/**
	 * The flood season sizes returned depend on the plot type passed in.
	 */
	double[] getFloodSeasonSizeArray(DistributionPlotTypes plotType);

	List<HecTime> getBinDateList();

	DistributionFittingDataTypes getParameterType();

	String getPlotLabels();

	DataContainer getFilteredData();

	ConfidenceIntervalAndExpectedProbabilityProperties getConfidenceIntervalProperties();

	OutputLabels getOutputLabels();

	double getPlottingPositionA();

	double getPlottingPositionB();
}
