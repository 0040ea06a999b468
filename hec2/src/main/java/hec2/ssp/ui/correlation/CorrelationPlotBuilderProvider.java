/*
 * Creates a SinglePlot builder for correlation plots, wired with a data manager, an axis provider,
 * a labels provider and linear axis types. Data changes in the manager notify the axis provider,
 * and its axis mapping changes notify the labels provider, so axes and labels follow the data.
 * Each call creates new provider and manager objects.
 */
package hec2.ssp.ui.correlation;

import hec2.ssp.model.correlation.plot.CorrelationAxisIdentifier;
import hec2.ssp.model.correlation.plot.CorrelationAxisLabelExtractor;
import hec2.ssp.model.plot.PlotBuilderProvider;
import hec2.ssp.model.plot.SinglePlot;
import hec2.ssp.model.plot.axislabels.DataLabelsProvider;
import hec2.ssp.model.plot.axisprovider.AxisFromDataTypeProvider;
import hec2.ssp.model.plot.axistypes.LinearAxisTypeProvider;
import hec2.ssp.model.plot.datamanager.PlotEntryDataManager;
import hec2.ssp.model.plot.lineproperty.data.LineData;

public class CorrelationPlotBuilderProvider<T extends LineData> implements PlotBuilderProvider<T>
{
	@Override
	public SinglePlot.Builder<T> getPlotBuilder()
	{
		CorrelationAxisIdentifier axisIdentifier = new CorrelationAxisIdentifier();
		CorrelationAxisLabelExtractor labelExtractor = new CorrelationAxisLabelExtractor();
		LinearAxisTypeProvider typeProvider = new LinearAxisTypeProvider();
		DataLabelsProvider labelsProvider = new DataLabelsProvider( labelExtractor );
		AxisFromDataTypeProvider axisProvider = new AxisFromDataTypeProvider( axisIdentifier );
		// The labels provider listens for axis mapping changes, so axis labels follow the mapping.
		axisProvider.addAxisMappingChangedListener( labelsProvider );
		PlotEntryDataManager<T> dataManager = new PlotEntryDataManager<>();
		// The axis provider listens for data changes, so axes follow the plotted data.
		dataManager.addDataChangeListener( axisProvider );

		SinglePlot.Builder<T> builder = new SinglePlot.Builder<T>()
			.dataManager( dataManager )
			.axisProvider( axisProvider )
			.axisLabelsProvider( labelsProvider )
			.axisTypesProvider( typeProvider );
		return builder;
	}
}
