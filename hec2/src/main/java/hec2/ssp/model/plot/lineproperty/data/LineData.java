/*
 * Defines plot data that has a fixed count of curves; each curve can be fetched by index as a
 * drawable data set or as a data container.
 */
package hec2.ssp.model.plot.lineproperty.data;

import hec.gfx2d.G2dData;
import hec.io.DataContainer;

public interface LineData {

  public int getNumberOfCurves();
  public G2dData getDataSet(int curveNumber);
  public DataContainer getDataContainer(int curveNumber);
  
}
