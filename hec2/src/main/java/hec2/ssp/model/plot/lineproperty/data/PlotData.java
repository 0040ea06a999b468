/*
 * Holds an ordered list of drawable data sets. The list is filled either directly or by converting
 * each given container through DataMapper, and each set is converted back through DataMapper when
 * a container is requested.
 */
package hec2.ssp.model.plot.lineproperty.data;

import hec.gfx2d.G2dData;
import hec.io.DataContainer;

import hec2.ssp.model.DataMapper;

import java.util.ArrayList;
import java.util.List;

public class PlotData implements LineData {

  private final List<G2dData> _dataSet = new ArrayList<G2dData>();

  public PlotData(DataContainer ... data) {
    for (int i = 0; i < data.length; i++) {
      // Here i always equals the list's current size, so add(index, ...) appends, and curves keep
      // the order of the arguments.
      addDataContainer(i, data[i]);
    }
  }

  public PlotData(G2dData ... data) {
    for (int i = 0; i < data.length; i++) {
      addDataSet(i, data[i]);
    }
  }
  
  private void addDataContainer(int index, DataContainer dataContainer) {
    G2dData dataSet = DataMapper.mapToDataSet(dataContainer);
    addDataSet(index, dataSet);
  }

  private void addDataSet(int index, G2dData dataSet) {
    _dataSet.add(index, dataSet);
  }
  
  @Override
  public DataContainer getDataContainer(int index) {
    G2dData dataSet = getDataSet(index);
    // The conversion runs on each call, and an index outside 0 to size-1 throws from List.get.
    return DataMapper.mapToDataContainer(dataSet);
  }

  @Override
  public G2dData getDataSet(int index) {
    return _dataSet.get(index);
  }

  @Override
  public int getNumberOfCurves() {
    return _dataSet.size();
  }
}
