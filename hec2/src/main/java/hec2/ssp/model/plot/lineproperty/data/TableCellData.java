/*
 * Wraps a single table cell's data pair as one-curve plot data. Plotting gets a copy of the pair
 * in which the labels are moved into the curve name.
 */
package hec2.ssp.model.plot.lineproperty.data;

import hec.gfx2d.G2dData;
import hec.gfx2d.PairedDataSet;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;

import hec2.ssp.ui.correlation.CellData;

public class  TableCellData implements LineData {

  private final CellData _cellData;
  
  public TableCellData(CellData cellData) {
    _cellData = cellData;
  }
  
  public CellData getCellData() {
    return _cellData;
  }
  
  @Override
  public int getNumberOfCurves() {
    // A cell is always exactly one curve, so the index passed to the two getters below is ignored.
    return 1;
  }

  @Override
  public G2dData getDataSet(int index) {
    return mapToDataSet(_cellData.getDataPair());
  }

  @Override
  public DataContainer getDataContainer(int index) {
    return _cellData.getDataPair();
  }

  /**
   * A null pair gives a data set over a new empty container instead of null.
   */
  private PairedDataSet mapToDataSet(PairedDataContainer pdc) {
    PairedDataSet pairedDataSet = null;

    if (pdc == null) {
      pairedDataSet = new hec.gfx2d.PairedDataSet(new PairedDataContainer());
    } else {
      PairedDataContainer other = new PairedDataContainer();
      pdc.clone(other);

      // The labels array is given its own copy, so blanking the labels below changes only the
      // clone.
      other.labels = new String[pdc.labels.length];
      System.arraycopy(pdc.labels, 0, other.labels, 0, other.labels.length);

      pdc = other;
      pairedDataSet = new PairedDataSet(pdc);

      // This needs at least two labels. For example, labels {"Flow", "Stage"} give the name "Stage
      // - Flow".
      pairedDataSet.name = pdc.labels[1] + " - " + pdc.labels[0];
      // The labels are blanked and the location cleared on the copy only, after the name has taken
      // their text.
      pdc.labels = new String[] { " ", " " };
      pdc.location = "";
    }
    return pairedDataSet;
  }

}
