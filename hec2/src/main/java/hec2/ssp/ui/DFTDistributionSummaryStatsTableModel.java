package hec2.ssp.ui;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.gfa.model.DistributionFittingMethod;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DistributionFittingDataTypes;
import hec2.ssp.model.dft.DFTDistributionTypes;
import hec2.ssp.model.dft.DistributionTypesDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rma.stats.AbstractContDist;
import rma.stats.ContDist;
import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAIO;

/**
 * Table Model class for Fitted Distribution Summary Statistics table.
 *
 */
public class DFTDistributionSummaryStatsTableModel extends AbstractRmaTableModel implements ResultsDisplayListener {
    
    private static final long serialVersionUID = 7188197851074810903L;
    /**
     * Text shown in place of a NaN parameter, so a missing parameter reads as "NaN" instead of
     * being formatted to a precision.
     */
    public static final String NAN = Double.toString(Double.NaN);
    
    /**
     * Data stored in table
     */
    List<List> _tableData;
    
    /**
     * Map of Distribution Fitting Methods to their distribution types.
     */
    private Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> _distTypesSet;
    
    /**
     * current distribution fitting analysis
     */
    private DistributionFittingAnalysis _analysis;
    
    /**
     * 
     * @param container data whose values decide whether parameter values are shown
     * @param distTypesSet set of distribution types per fitting method
     * @param fittingMethod fitting method used for the distribution fitting
     * @param analysis current distribution fitting analysis
     */
    public DFTDistributionSummaryStatsTableModel(DataContainer container, Map<AbstractContDist.FittingMethod, Set<DFTDistributionTypes>> distTypesSet, DistributionFittingMethod fittingMethod, DistributionFittingAnalysis analysis) {
        _analysis = analysis;
        _distTypesSet = distTypesSet;
        
        
        // distribution name followed by up to four parameters
        m_columnNames = new String[5];
        m_columnNames[0] = "<html><center><b>Distribution</html>";
        m_columnNames[1] = "<html><center><b>Parameter 1</html>";
        m_columnNames[2] = "<html><center><b>Parameter 2</html>";
        m_columnNames[3] = "<html><center><b>Parameter 3</html>";
        m_columnNames[4] = "<html><center><b>Parameter 4</html>";
        
        //without distribution types there is no data to fill
        if(_distTypesSet == null)
            return;
        
        _tableData = new ArrayList<>();
        
        double[] values;
        // Paired data uses its first y-ordinate curve. Any other container is cast to
        // TimeSeriesContainer.
        if( container instanceof PairedDataContainer){
            values = ((PairedDataContainer)container).yOrdinates[0];
        }
        else{
            values = ((TimeSeriesContainer)container).values;
        }
        
        // Rows follow the iteration order of the set stored for the chosen fitting method.
        for(DFTDistributionTypes distribution: _distTypesSet.get(fittingMethod.getFittingMethod())){
            List rowData = new ArrayList(m_columnNames.length);
            DistributionTypesDisplayer dtd = new DistributionTypesDisplayer(distribution, _analysis);
            // With this format the first cell renders as the distribution name together with its
            // parameters.
            dtd.setToStringReturnFormat("NameAndParameters");
            rowData.add(0, dtd);
            
            // Parameters are added only when the data has values. Otherwise the row holds just the
            // name, and the parameter columns read back as null.
            if(values != null && values.length > 0){
               ContDist dist = _analysis.getDist(dtd.getDistributionTypes());
               double[] val = dist.getParamVals();

                // One cell per parameter. A distribution with fewer than four parameters leaves
                // the later columns absent, and getValueAt returns null for them.
                for (double val1 : val) {
                    rowData.add(val1);
                }
            }
            
            // Empirical distributions are left out of the table. getRowCount subtracts one for
            // EMPIRICAL_PM to match this.
            if(!distribution.toString().contains("Empirical")){
                _tableData.add(rowData);
            }
        }
        
        // Registering makes a precision change refresh the formatted parameter cells.
        ResultsDisplay.getInstance().addResultsDisplayListener(this);
    }
    
    /**
     * @return the number of rows in the table
     */
    @Override
    public int getRowCount() {
        // Used only when no map was given: the number of product-moments distributions for the
        // OTHER data type.
        int size = ((Set) DistributionFittingDataTypes.OTHER.getDistributionFittingMap().get(AbstractContDist.FittingMethod.ProductMoments)).size();
        if(_distTypesSet != null){
            // The count always comes from the product-moments set, whatever fitting method the
            // constructor used. For example, six types including EMPIRICAL_PM give five rows.
            if(_distTypesSet.get(AbstractContDist.FittingMethod.ProductMoments).contains(DFTDistributionTypes.EMPIRICAL_PM)){
                size = _distTypesSet.get(AbstractContDist.FittingMethod.ProductMoments).size() + -1;
            }
            else{
                size = _distTypesSet.get(AbstractContDist.FittingMethod.ProductMoments).size();
            }
        }
        return (size);
    }
    
    /**
     * @return always false, no cell is editable.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }
    
    /**
     * sets the value
     * @param value object being set
     * @param row of value
     * @param col of value
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
        // Writes outside the reported row or column range are ignored.
        if ((row < 0) || (row >= getRowCount())) {
            return;
        }
        if ((col < 0) || (col >= getColumnCount())) {
            return;
        }
        if(!_tableData.isEmpty()){
            _tableData.get(row).set(col, value);
        }
    }
    
    /**
     * Gets the value at the row and col specified
     * @param row
     * @param col
     */
    @Override
    public Object getValueAt(int row, int col) {
        Object value = null;
        if ((row < 0) || (row >= getRowCount())) {
            return value;
        }
        if ((col < 0) || (col >= getColumnCount())){
            return value;
        }
        // The reported row count can exceed the stored rows, and rows without parameters are
        // short, so missing cells read as null.
        if(this._tableData.size() <= row || this._tableData.get(row).size() <= col){
            return value;
        }
        value = this._tableData.get(row).get(col);

        
        if (value instanceof Double) {
            if (((Double)(value)).isNaN()) {
                value = NAN;
            } 
            else {
                // Doubles are formatted on every read, so stored values keep full precision and a
                // precision change applies at once. The parameter id passed is -1.
                value = RMAIO.setPrecision2(((Double)value),ResultsDisplay.getInstance().getPrecisionForParam(-1));
            }
        }
        
        return value;
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return DistributionTypesDisplayer.class;
            default:
                return Double.class;
        }
    }
    
    @Override
    public String getColumnName(int columnIndex) {
        if((columnIndex < 0) || (columnIndex >= getColumnCount())) {
            return null;
        }
        return m_columnNames[columnIndex];
    }

    @Override
    public void resultsPrecisionChanged(ResultsPrecision obj) {
        // Formatting happens in getValueAt, so repainting all cells is enough to show the new
        // precision.
        fireTableDataChanged();
    }
}
