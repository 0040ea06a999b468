/*
 * Stores an entry's curves as G2dData in argument order, whether they arrive as G2dData or as
 * DataContainers mapped through DataMapper. getDataContainer maps a stored curve back on each
 * call, so indexes match between both views.
 */
package hec2.ssp.model.plot;

import hec.gfx2d.G2dData;
import hec.io.DataContainer;

import hec2.ssp.model.DataMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds curves as G2dData in the order given; DataContainers are mapped on the way in.
 */
public class PlotDataEntry {
  private final List<G2dData> _dataSet = new ArrayList<>();

  /**
   * With no arguments the entry has zero curves, and getDataSet(0), which MultiPlot uses for
   * placement, then throws.
   */
  public PlotDataEntry(DataContainer... data) {
    Arrays.stream(data)
          .forEach(this::addDataContainer);
  }

  public PlotDataEntry(G2dData... data) {
    Arrays.stream(data)
          .forEach(this::addDataSet);
  }

  private void addDataContainer(DataContainer dataContainer) {
    G2dData dataSet = DataMapper.mapToDataSet(dataContainer);
    _dataSet.add(dataSet);
  }

  private void addDataSet(G2dData dataSet) {
    _dataSet.add(dataSet);
  }

  public DataContainer getDataContainer(int index) {
    G2dData dataSet = getDataSet(index);
    // The result comes from a fresh mapping every call.
    return DataMapper.mapToDataContainer(dataSet);
  }

  /**
   * Throws IndexOutOfBoundsException unless 0 <= index < getNumberOfCurves().
   */
  public G2dData getDataSet(int index) {
    return _dataSet.get(index);
  }

  public int getNumberOfCurves() {
    return _dataSet.size();
  }
}
