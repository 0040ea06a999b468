/*
 * Base for data filter tabs that fixes the data type, standalone flag and units at construction
 * and gives them to subclasses only through final getters.
 */
package hec2.ssp.ui.datafilter;

import hec2.ssp.model.datatypes.DataType;

import rma.swing.RmaJPanel;

/**
 * Base class for data filter tabs, holding the data type, standalone flag and units.
 */
public abstract class DefaultDataFilterTab extends RmaJPanel implements DataFilterTab {
   private final DataType _dataType;
   private final boolean _isStandalone;
   private final String _units;

   protected DefaultDataFilterTab(DataType dataType, boolean isStandalone, String units) {
      _dataType = dataType;
      _isStandalone = isStandalone;
      _units = units;
   }

   protected final DataType getDataType() {
      return _dataType;
   }

   protected final boolean isStandalone() {
      return _isStandalone;
   }

   protected final String getUnits() {
      return _units;
   }

}
