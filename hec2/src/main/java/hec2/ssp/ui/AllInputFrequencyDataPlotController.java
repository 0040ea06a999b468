/*
 * Draws every location tab's frequency curve and observed events on one shared G2dPanel, with
 * curve index 0 in default lines and index 1 as open circles. For each tab, both containers are
 * cloned into new objects before the location name is prefixed to the label and the x axis is set
 * to probability in percent. The results are then mapped to plot data.
 */
package hec2.ssp.ui;

import hec.gfx2d.G2dData;
import hec.gfx2d.G2dPanel;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;

import hec2.ssp.model.DataMapper;
import hec2.ssp.model.plot.SimplePlot;
import hec2.ssp.model.plot.lineproperty.DefaultLinesPropertyGenerator;
import hec2.ssp.model.plot.lineproperty.OpenCircleLinePropertyGenerator;
import hec2.ssp.model.plot.lineproperty.data.PlotData;

import java.util.ArrayList;
import java.util.List;

public class AllInputFrequencyDataPlotController {
    private final List<LocationInfoTabInfo> _locationInfoTabInfos = new ArrayList<>();
    private final G2dPanel _plotPanel;
    public AllInputFrequencyDataPlotController(G2dPanel plotPanel) {
        _plotPanel = plotPanel;
    }

    /**
     * Replaces the stored tab list and builds a new plot on each call.
     */
    public void fillPlot(List<LocationInfoTabInfo> locationInfoTabInfos) {
        _locationInfoTabInfos.clear();
        _locationInfoTabInfos.addAll(locationInfoTabInfos);
        SimplePlot<PlotData> plot = new SimplePlot.Builder<PlotData>()
            .plotPanel(_plotPanel)
            .linePropertyForCurveIndex(0, new DefaultLinesPropertyGenerator())
            .linePropertyForCurveIndex(1, new OpenCircleLinePropertyGenerator())
            .build();

        List<PlotData> plotDataEntries = new ArrayList<>();
        for(LocationInfoTabInfo locationInfoTab : _locationInfoTabInfos) {
            PlotData plotData = locationInfoTab.getPlotDataEntry();
            DataContainer freqCurve = plotData.getDataContainer(0);
            DataContainer observedEvent = plotData.getDataContainer(1);

            String dataLocationName = locationInfoTab.getDataLocation().getName();
            // Both containers must be PairedDataContainer instances, or the casts fail.
            G2dData freqCurvePdc = setupPdc((PairedDataContainer)freqCurve, dataLocationName);
            G2dData observedEventPdc = setupPdc((PairedDataContainer)observedEvent, dataLocationName);

            PlotData plotDataWithDataLocationLabels = new PlotData(freqCurvePdc, observedEventPdc);
            plotDataEntries.add(plotDataWithDataLocationLabels);
        }

        plot.setData(plotDataEntries);
    }

    private G2dData setupPdc(final PairedDataContainer pdc, String dataLocationName){
        G2dData data = null;

        // A null container yields null plot data.
        if (pdc != null) {

            PairedDataContainer clonedPdc = null;
            clonedPdc = new PairedDataContainer();
            pdc.clone(clonedPdc);

            // For example, location "A" with the label "Flow" gives "A Flow".
            clonedPdc.labels[0] = dataLocationName + " " + clonedPdc.labels[0];
            clonedPdc.xparameter = "Probability";
            clonedPdc.xtype = "PROB";	// Note PROB type is needed for the Prob axis
            clonedPdc.xunits = "Percent";
            data = DataMapper.mapToDataSet(clonedPdc);
            // probability value in g2dData is not unit converted
            data.setYParameterId(-1);
            data.setUnitSystem(1);

        }
        return data;
    }
}
