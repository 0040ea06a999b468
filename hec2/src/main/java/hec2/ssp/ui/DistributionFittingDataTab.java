/*
 * Shows one distribution-fitting analysis's input series in a three-column table (date or number,
 * original value, filtered value) next to a plot panel. The user can set the parameter type, run a
 * data filter, and include, exclude or restore rows. updateDataInfo loads a container into the
 * table model. getProcessedData caches the model's data in the analysis's data manager, and
 * getFilteredData rebuilds the filtered container from rows whose filtered cell is painted in the
 * accepted or user-modified colour. The data manager's two refresh flags carry staleness between
 * these steps: edits and filter runs set them, and the getters clear them.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.io.DssFileManagerImpl;

import hec.data.Parameter;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.hecmath.DSS;
import hec.hecmath.DSSFile;
import hec.hecmath.DSSFileException;
import hec.hecmath.DisplayUtilities;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.ssp.editors.DataFilterEditor;
import hec2.ssp.editors.DistributionFittingEditor;
import hec2.ssp.model.DataFilterOptionColors;
import hec2.ssp.model.DataFilterOptions;
import hec2.ssp.model.DistributionFittingAnalysis;
import hec2.ssp.model.DistributionFittingDataPlotTypes;
import hec2.ssp.model.DistributionFittingDataTypes;
import hec2.ssp.model.DistributionFittingInput;
import hec2.ssp.model.colordatafilter.ColorMapDataFilterer;
import hec2.ssp.model.datatypes.DataType;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.swing.ColorIcon;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJTable;
import rma.swing.buttongroup.ButtonGroupUtils;
import rma.swing.table.AlignTableCellRenderer;
import rma.swing.table.TableColumnHider;
import rma.util.RMAIO;

/**
 * Swing tab that owns the data table, its popup actions and the data-tab plot panel, and reads and
 * writes cached data through the analysis's data manager. It registers with ResultsDisplay so that
 * precision changes reformat the table.
 */
public class DistributionFittingDataTab extends AbstractHelpPanel implements ResultsDisplayListener {

    // Compatibility
    private static final long serialVersionUID = -3194843643151894728L;
    
    private static final Logger LOGGER = Logger.getLogger(DistributionFittingDataTab.class.getName());

    /** Type of data that is represented by the data (precip, flow, stage, flood season or other) */
    private RmaJComboBox<DistributionFittingDataTypes> _dataTypeCombo;

    /** Name that displayed on this tab */
    private String _tabName;

    /** reference to the DistributionFitting analysis instance */
    private DistributionFittingAnalysis _analysis;

    /** Panel that contains the all of the components except the plot panel */
    private JPanel _leftPanel;

    /** Headers for the DataTable */
    private String[] _headers;

    /**
     * Table whose model columns are 0 (date text, or number for paired data), 1 (original value)
     * and 2 (filtered value). The anonymous subclass overrides the viewport height, paste,
     * tooltips and the column-1 renderer.
     */
    private RmaJTable _dataTable;
    /**
     * Selected by default. Toggling it shows or hides the "Original Data" column by name through
     * _hider.
     */
    private JCheckBox _displayOrigDataCheck;
    private JButton _filterBtn;
    
    /** Reference to the distribution fitting editor */
    private DistributionFittingEditor _dfe;
    
    /**
     * Model holding the original container and the processed or filtered container shown in column
     * 2. getToolTipText reassigns it to whatever model the table currently has.
     */
    private DataContainerTableModel _dataContainerTableModel;
    /**
     * Renderer returned for view column 1. It rounds Double values to _precision.
     */
    private OriginalColumnRenderer _originalDataColumnRenderer = new OriginalColumnRenderer();

    /**
     * Filled during buildControls from getDataContainers. filterData replaces it with a
     * one-element vector holding the new filtered data whenever that data is non-null.
     */
    private Vector<DataContainer> _containers;
    /**
     * Container currently shown. Cached processed and filtered data are reused only while their
     * full name equals this container's full name.
     */
    private DataContainer _dc;
    /**
     * Created in addListeners. It is detached around programmatic model updates (paste,
     * setProcessedData) so that those updates do not mark data stale or replot on each change.
     */
    private TableModelListener _tableModelListener;
    /**
     * Offered in slot 0 of the popup only after a click on a filtered cell whose colour is neither
     * accepted nor user-modified.
     */
    private JMenuItem _includeValueMenuItem;
    /**
     * Offered in slot 0 of the popup after a click on an accepted or user-modified filtered cell.
     * It is also inserted there at startup.
     */
    private JMenuItem _excludeValueMenuItem;
    /**
     * Kept at its popup position; the mouse listener only swaps the item in slot 0.
     */
    private JMenuItem _replaceWithOriginalMenuItem;
    
    /**
     * Default Object renderer of the table. It holds the manual inclusion and exclusion row lists,
     * the per-key filter colours, the filter options and the precision. getFilteredData and the
     * popup logic read its foreground colours back to decide whether a row counts as accepted.
     */
    private ProcessedDataFilterCellRenderer _pdfcr;
    /**
     * Created in addListeners, so displayFilterDialog and the check-box handler depend on
     * addListeners having run first.
     */
    private TableColumnHider _hider;
		
    /** Panel which displays the data plots */
    private DistributionFittingDataTabPlotPanel _plotPanel = new DistributionFittingDataTabPlotPanel();

    /** Index of the Original Data column */
    private static final int ORIGINAL_DATA_COL = 1;

    /** Y-Parameter for the selected parameter type */
    private Parameter _yParam;

    /**
     * Precision for the displayed data values. Set in the updatePrecision() method.
     */
    private int _precision;

    /**
     * Constructs a new DataTab. Binds _dfe to param distributionFittingEditor,
     * _analysis to param analysis, and adds itself to the ResultsDisplayListeners
     * 
     * @param distributionFittingEditor
     * @param analysis
     */
    public DistributionFittingDataTab(DistributionFittingEditor distributionFittingEditor, DistributionFittingAnalysis analysis) {

        // GridBagLayout places the left table panel and the right plot panel side by side.
        super(new GridBagLayout());

        _dfe = distributionFittingEditor;
        _analysis = analysis;
        // Registration routes resultsPrecisionChanged to updatePrecision, so a global precision
        // change reformats both value columns.
        ResultsDisplay.getInstance().addResultsDisplayListener(this);

		// With no analysis or no data set, _dc stays null. In that case updateDataInfo and
		// fillPanel return at once, leaving the table empty.
		if (_analysis != null && _analysis.getDataSet() != null)
		    _dc = _analysis.getDataSet().getDataContainer();
		else
		    _dc = null;

        // Order matters here. updateDataInfo needs the table, model and combo built by
        // buildControls. It runs before addListeners, so its combo selection does not reach the
        // combo listeners and does not trigger a replot.
        buildControls();
        updateDataInfo(_dc, true);
        addListeners();

        // fillPanel runs after the listeners exist. Its updatePrecision call fires a table
        // data-changed event, which _tableModelListener treats as an update.
        fillPanel(_analysis);
    }

    /**
     * Builds the swing components for the DataPanel
     */
    private void buildControls() {

        //Set the tab name
        _tabName = SSPI18n.getI18n("DistFitting.DataTab.Title").getText();

        // add the left panel
        _leftPanel = new JPanel(new GridBagLayout());
        // The left panel gets no horizontal weight, so the plot panel added next with weightx 2.0
        // takes all the extra width.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS0000;
        add(_leftPanel, gbc);

        // add the right panel
        _plotPanel.setDftPlotPanel(new DistributionFittingToolPlotsPanel(new GridBagLayout(), _dfe, "data", false));        

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 2.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5000;
        add(_plotPanel.getDftPlotPanel(), gbc);

		JLabel choiceLabel = SSPI18n.getI18n("DistFitting.AnalysisTab.Label.ParamType").createJLabel();

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _leftPanel.add(choiceLabel, gbc);

		// These five entries are the only types the combo offers. getYParameter maps their text to
		// a Parameter name.
		DistributionFittingDataTypes[] dataTypes = { DistributionFittingDataTypes.PRECIP,
				DistributionFittingDataTypes.FLOW, DistributionFittingDataTypes.STAGE,
				DistributionFittingDataTypes.FLOODSEASON, DistributionFittingDataTypes.OTHER };
		_dataTypeCombo = new RmaJComboBox<>(dataTypes);
		_dataTypeCombo.setModifiable(true);
		choiceLabel.setLabelFor(_dataTypeCombo);

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _leftPanel.add(_dataTypeCombo, gbc);

		// Selecting OTHER here happens before any listener is attached. updateDataInfo then
		// overwrites this choice with the stored or guessed type.
		_dataTypeCombo.setSelectedIndex(_dataTypeCombo.getItemCount() - 1);  // default to the last entry (other)


        JPanel upperTablePanel = new JPanel(new GridBagLayout());

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        _leftPanel.add(upperTablePanel, gbc);

        // The upper strip holds the original-data check on the left and the filter button anchored
        // to the right.
        _displayOrigDataCheck = SSPI18n.getI18n("DistFitting.AnalysisTab.Checkbox.DisplayOrigData").createJCheckBox();

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.001;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        upperTablePanel.add(_displayOrigDataCheck, gbc);
        _displayOrigDataCheck.setSelected(true);

        _filterBtn = SSPI18n.getI18n("DistFitting.AnalysisTab.Button.Filter").createJButton();

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.001;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        upperTablePanel.add(_filterBtn, gbc);

        // The second header is the literal "Original Data". _hider shows and hides the column by
        // that exact text, so the header and those calls must change together.
        _headers = new String[] {
            SSPI18n.getI18n("DistFitting.AnalysisTab.TableHeader.Date").getText(),
            "Original Data",
            SSPI18n.getI18n("DistFitting.AnalysisTab.TableHeader.Filtered").getText()
        };
        
        _dataTable = new RmaJTable(this, _headers) {
            private static final long serialVersionUID = -402944570161215603L;

            // Fixes the preferred visible height at ten rows; the width comes from the superclass.
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = 10 * getRowHeight();
                return d;
            }
            
            // Detaching the listener during the paste keeps each pasted cell from marking data
            // stale and replotting. The finally block reattaches it even if the paste throws. The
            // single fireTableDataChanged afterwards is an UPDATE event, so the listener then
            // refreshes once.
            public void paste(){
            	try {
	            	getModel().removeTableModelListener(_tableModelListener);
					super.paste();
            	}
            	finally {
            		getModel().addTableModelListener(_tableModelListener);
            	}
            	((AbstractTableModel) getModel()).fireTableDataChanged();
            }
            
            // For model column 2, the tooltip is the description of the DataFilterOptionColors
            // entry whose colour equals the cell's rendered foreground. If filtered data exists
            // but no entry matches, the tooltip is empty. Other columns, or a state without
            // filtered data, fall back to the default tooltip.
            public String getToolTipText(MouseEvent e) {
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                int realColumnIndex = convertColumnIndexToModel(colIndex);
                int realRowIndex = convertRowIndexToModel(rowIndex);
                if(realColumnIndex == 2){
                    _dataContainerTableModel = (DataContainerTableModel) getModel();
                    if (_dataContainerTableModel != null && _analysis.getDataManager().getFilteredData() != null) {
                    	for (DataFilterOptionColors dfoc: DataFilterOptionColors.values()){
                    		if (DistributionFittingDataTab.getTableCellForeground(_dataTable,realRowIndex,2).equals(dfoc.getColor())) {
                    			return dfoc.getDescription();
                    		}
                    	}
                    	return "";
                    }
                    else {
                        return super.getToolTipText(e);                        
                    }
                }else {
                    return super.getToolTipText(e);                        
                }
            }
            // Column 1 always gets the rounding renderer whatever the row. Other columns use the
            // normal lookup, which ends at _pdfcr for Object cells.
            public TableCellRenderer getCellRenderer(int row, int column) {
            	if(column == ORIGINAL_DATA_COL){
            		return _originalDataColumnRenderer;
            	}
            	return super.getCellRenderer(row, column);
            }
        };
        
        _dataContainerTableModel = new DataContainerTableModel(_headers);
        _dataTable.setModel(_dataContainerTableModel);

        // Makes the original-value column editable as doubles. Edits fire UPDATE events, which
        // mark processed and filtered data stale.
        _dataTable.setDoubleCellEditor(ORIGINAL_DATA_COL);
        
        _dataTable.setHorizontalAlignment(4, 0);
        
        _dataTable.removePopupMenuSumOptions();
        _dataTable.removePopupMenuInsertAppendOnly();
        
        _pdfcr = new ProcessedDataFilterCellRenderer();
        
    	// The foreground colour this renderer paints is the state that getTableCellForeground
    	// reads back. Accepted, user-modified and excluded rows are told apart by colour, not by a
    	// stored flag.
    	_dataTable.setDefaultRenderer(Object.class, _pdfcr);
        
        TableColumnModel cm = _dataTable.getColumnModel();
        // Minimum widths keep the date text and the values readable when the plot panel takes the
        // extra width.
        cm.getColumn(0).setMinWidth(110);
        cm.getColumn(1).setMinWidth(80);
        cm.getColumn(2).setMinWidth(80);

        _dataTable.setMlHeaderRenderer();


        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5555;
        // Only the scroll pane gets vertical weight in the left panel, so the table absorbs extra
        // height.
        _leftPanel.add(_dataTable.getScrollPane(), gbc);

        JPanel legendPanel = new JPanel(new GridBagLayout());
       
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.001;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _leftPanel.add(legendPanel, gbc);     
        
        // The choiceLabel variable is reused for the two legend labels. Their icons use the same
        // colours the renderer and the include/exclude logic test for.
        choiceLabel = SSPI18n.getI18n("DistFitting.DataTab.Original.Data.Legend").createJLabel();
        choiceLabel.setIcon(new ColorIcon(DataFilterOptionColors.USERMODIFIEDCELLCOLOR.getColor()));
       

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        legendPanel.add(choiceLabel, gbc);
        
        choiceLabel = SSPI18n.getI18n("DistFitting.DataTab.Filtered.Data.Legend").createJLabel();
        choiceLabel.setIcon(new ColorIcon(DataFilterOptionColors.ACCEPTEDCELLCOLOR.getColor()));

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        legendPanel.add(choiceLabel, gbc);        
        
        
        // During construction _containers is still null, so this always loads the filtered
        // container plus the copy read back from DSS.
        if (_containers == null || _containers.isEmpty()) {
            _containers = getDataContainers();
        }
        
        
    }

    /**
     * Adds the important listeners to the various components of this tab
     */
    private void addListeners() {
        
    	_hider = new TableColumnHider(_dataTable);
    	
        // Hiding the column also changes JTable.getColumnCount to 2, which stops getFilteredData
        // from rebuilding from row colours until the column is shown again. The plot is refreshed
        // only when the XY plot is selected.
        _displayOrigDataCheck.addActionListener((ActionEvent evt) -> {
            JCheckBox cb = (JCheckBox) evt.getSource();
            String columnName = "Original Data";
            if(cb.isSelected()){
            	_hider.show(columnName);
            }else{
            	_hider.hide(columnName);
            }
            if (_plotPanel.getDftPlotPanel().isXYSelected()) {
                _plotPanel.getDftPlotPanel().updatePlotIfDisplayed();
            }
        });
        
        // Precision depends on the selected type through getYParameter, so it is recomputed when
        // the type changes. This happens only once both the results tab and the analysis tab
        // exist, and the analysis tab is also flagged for refresh.
        _dataTypeCombo.addActionListener((ActionEvent evt) -> {
            doPlotAction();
			if (null != _dfe.getResultsTab() && null != _dfe.getAnalysisTab()) {
				_dfe.setRefreshAnalysisTab(true);
				updatePrecision();
			}
        });

        // Item events fire for both deselection and selection. Each one writes the combo's current
        // selection into the analysis.
        _dataTypeCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e ) {
                _analysis.setDataType((DistributionFittingDataTypes) _dataTypeCombo.getSelectedItem());
            }
        });

         _filterBtn.addActionListener((ActionEvent e) -> {
            displayFilterDialog();
        });
         
        // Only UPDATE events (cell edits and whole-table data changes) mark both caches stale and
        // replot. Insert and delete events are ignored.
        _tableModelListener = new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent tme) {
				if (tme.getType() == TableModelEvent.UPDATE) {
					_analysis.getDataManager()._refreshProcessedData = true;
					_analysis.getDataManager()._refreshFilteredData = true;
					doPlotAction();
				}
			}
        };

        _dataContainerTableModel.addTableModelListener(_tableModelListener );
        // The include item is created here but enters the popup only through the mouse listener
        // below. The exclude item starts in slot 0 and the replace item in slot 1.
        _includeValueMenuItem = new JMenuItem("Include Value(s)");
        _excludeValueMenuItem = new JMenuItem("Exclude Value(s)");
        _replaceWithOriginalMenuItem = new JMenuItem("Replace with Original Data");
        _dataTable.getPopupMenu().insert(_excludeValueMenuItem, 0);
        _dataTable.getPopupMenu().insert(_replaceWithOriginalMenuItem, 1);
        
        
        // commitEdit pushes any open cell edit into the model before values are read. Every row
        // from the lowest to the highest selection index has column 1 copied into column 2,
        // including unselected rows inside that span.
        _replaceWithOriginalMenuItem.addActionListener((ActionEvent e) -> {
	        	_dataTable.commitEdit(true);
	        	
	        	if(_dataTable.getSelectedRow()<0) {return;}

	        	int minSelection = _dataTable.getSelectionModel().getMinSelectionIndex();
	        	int maxSelection = _dataTable.getSelectionModel().getMaxSelectionIndex();
        		
        		for(int i = minSelection; i<=maxSelection; i++) {
        			_dataTable.setValueAt(_dataTable.getValueAt(i, ORIGINAL_DATA_COL), i, 2);
        		}
        		_dfe.setUserDataManipulationPerformed(true);
            	setModified(true);
	        });
        
        // Marks the selected rows as manually excluded in _pdfcr. It then deletes their times from
        // the filtered container in place, keeping the time and value arrays parallel.
        _excludeValueMenuItem.addActionListener((ActionEvent e) -> {
 	        	_dataTable.commitEdit(true);
 	        	
 	        	if(_dataTable.getSelectedRow()<0) {return;}

 	        	int minSelection = _dataTable.getSelectionModel().getMinSelectionIndex();
 	        	int maxSelection = _dataTable.getSelectionModel().getMaxSelectionIndex();
 	        	int selectionLength = maxSelection - minSelection;
         		
 	        	if(selectionLength == 0) {
 	        		_pdfcr.setManuallyExcluded(maxSelection);
 	        	}
 	        	
         		for(int i = minSelection; i<=maxSelection; i++) {
         			_pdfcr.setManuallyExcluded(i);
         		}
         		
         		// The branch depends on the filtered container's type. Only the filtered lists are
         		// changed; the processed data keeps every row.
         		if(_analysis.getDataManager().getFilteredData() instanceof TimeSeriesContainer) {
             		double[] values = ((TimeSeriesContainer)_analysis.getDataManager()._processedData).values;
             		int[] times = ((TimeSeriesContainer)_analysis.getDataManager()._processedData).times;
             		double[] filteredValues = ((TimeSeriesContainer)_analysis.getDataManager().getFilteredData()).values;
             		int[] filteredTimes = ((TimeSeriesContainer)_analysis.getDataManager().getFilteredData()).times;
             		
             		List<Double> valuesList = new ArrayList<Double>();
             		
             		for(double value: values) {
             			valuesList.add(value);
             		}
             		
             		List<Integer> timesList = new ArrayList<Integer>();
             		
             		for(int time: times) {
             			timesList.add(time);
             		}
             		
             		List<Double> filteredValuesList = new ArrayList<Double>();
             		
             		for(double value: filteredValues) {
             			filteredValuesList.add(value);
             		}
             		
             		List<Integer> filteredTimesList = new ArrayList<Integer>();
             		
             		for(int time: filteredTimes) {
             			filteredTimesList.add(time);
             		}
             		
             		// The list is deduplicated through a HashSet and sorted ascending in place
             		// before use, so rows excluded more than once are handled once.
             		List<Integer> manualExclusions = _pdfcr.getManualExclusions();
             		
             		if (manualExclusions != null && !manualExclusions.isEmpty()) {
             		    Set<Integer> hs = new HashSet<>(manualExclusions);
             		    manualExclusions.clear();
             		    manualExclusions.addAll(hs);
             		    
             		    Collections.sort(manualExclusions);

     					// Each excluded row's column-0 text is parsed by HecTime into its integer
     					// time. remove(index) uses the int overload, so it removes by position
     					// from both lists. For example, filtered times [t1,t2,t3] with row t2
     					// excluded lose index 1, leaving [t1,t3]. Rows already absent fail the
     					// contains check and are skipped.
     					for(int i = 0; i<manualExclusions.size(); i++) {
     						Object startTime = _dataTable.getValueAt(manualExclusions.get(i), 0);
             				HecTime startHecTime = new HecTime(startTime.toString());
             				int startTimeInt = startHecTime.value();
             				
             				if(filteredTimesList.contains(startTimeInt)) {
             					int index = filteredTimesList.indexOf(startTimeInt);
             					filteredTimesList.remove(index);
             					filteredValuesList.remove(index);
             				}
             				
    					}
     					
						// The lists are unboxed back into arrays and stored with a matching
						// numberValues, so the count agrees with the array lengths.
						double[] newValues = new double[filteredValuesList.size()];
						
						for(int i = 0; i<newValues.length; i++) {
							newValues[i] = filteredValuesList.get(i);
						}
						
						int[] newTimes = new int[filteredTimesList.size()];
						
						for(int i = 0; i<newTimes.length; i++) {
							newTimes[i] = filteredTimesList.get(i);
						}
						
             			((TimeSeriesContainer)_analysis.getDataManager().getFilteredData()).values = newValues;
             			((TimeSeriesContainer)_analysis.getDataManager().getFilteredData()).times = newTimes;
             			((TimeSeriesContainer)_analysis.getDataManager().getFilteredData()).numberValues = newValues.length;
         		
             		}
             	
				}else if(_analysis.getDataManager().getFilteredData() instanceof PairedDataContainer) {
             		// For paired data the x ordinates play the role of times, and only the first y
             		// curve is read. Column-0 text must therefore parse as a double.
             		double[] values = ((PairedDataContainer)_analysis.getDataManager()._processedData).yOrdinates[0];
             		double[] xOrdinates = ((PairedDataContainer)_analysis.getDataManager()._processedData).xOrdinates;
             		double[] filteredValues = ((PairedDataContainer)_analysis.getDataManager().getFilteredData()).yOrdinates[0];
             		double[] filteredTimes = ((PairedDataContainer)_analysis.getDataManager().getFilteredData()).xOrdinates;
             		
             		ArrayList<Double> valuesList = new ArrayList<Double>();
             		
             		for(double value: values) {
             			valuesList.add(value);
             		}
             		
             		List<Double> timesList = new ArrayList<Double>();
             		
             		for(double time: xOrdinates) {
             			timesList.add(time);
             		}
             		
             		List<Double> filteredValuesList = new ArrayList<Double>();
             		
             		for(double value: filteredValues) {
             			filteredValuesList.add(value);
             		}
             		
             		List<Double> filteredTimesList = new ArrayList<Double>();
             		
             		for(double time: filteredTimes) {
             			filteredTimesList.add(time);
             		}
             		
             		List<Integer> manualExclusions = _pdfcr.getManualExclusions();	
             		
             		if (manualExclusions != null && !manualExclusions.isEmpty()) {
             		    Set<Integer> hs = new HashSet<>(manualExclusions);
             		    manualExclusions.clear();
             		    manualExclusions.addAll(hs);

                        Collections.sort(manualExclusions);
                            
                        for(Integer element: manualExclusions) {
                            Object startTime = _dataTable.getValueAt(element, 0);
                            double startTimeInt = Double.parseDouble(startTime.toString());

                            if(filteredTimesList.contains(startTimeInt)) {
                                int index = filteredTimesList.indexOf(startTimeInt);
                                filteredTimesList.remove(index);
                                filteredValuesList.remove(index);
                            }
                        }

                        // The result is written back as a single curve, so any other y curves in
                        // the filtered container are replaced.
                        double[][] newValues = new double[1][filteredValuesList.size()];
                        
                        for(int i = 0; i<newValues[0].length; i++) {
                            newValues[0][i] = filteredValuesList.get(i);
                        }
                        
                        double[] newTimes = new double[filteredTimesList.size()];
                        
                        for(int i = 0; i<newTimes.length; i++) {
                            newTimes[i] = filteredTimesList.get(i);
                        }
                        
                        ((PairedDataContainer)_analysis.getDataManager().getFilteredData()).yOrdinates = newValues;
                        ((PairedDataContainer)_analysis.getDataManager().getFilteredData()).xOrdinates = newTimes;
                        ((PairedDataContainer)_analysis.getDataManager().getFilteredData()).numberOrdinates = newTimes.length;
         		
             		}
             		
         		}
         		
         		// Clearing the flood-season sizes and recomputing the histogram makes later plots
         		// use the reduced data. The repaint updates the row colours.
         		_dfe.setUserDataManipulationPerformed(true);
         		_dfe.clearFloodSeasonSizeArray();
         		
         		
	        	rebuildPlots();
	        	
	        	_dataTable.repaint();
	        	
	        	
			
	        	setModified(true);
	        	
        });
        
        // Mirrors the exclude action, but splices the included rows' times and column-2 values
        // back into the filtered container at the right time position.
        _includeValueMenuItem.addActionListener((ActionEvent e) -> {
	        	_dataTable.commitEdit(true);
	        	
	        	if(_dataTable.getSelectedRow()<0) {return;}

	        	int minSelection = _dataTable.getSelectionModel().getMinSelectionIndex();
	        	int maxSelection = _dataTable.getSelectionModel().getMaxSelectionIndex();
	        	int selectionLength = maxSelection - minSelection;
	    		
	        	if(selectionLength == 0) {
	        		_pdfcr.setManuallyIncluded(maxSelection);
	        	}
	        	
	    		for(int i = minSelection; i<=maxSelection; i++) {
	    			_pdfcr.setManuallyIncluded(i);
	    		}
	    		
	    		if(_analysis.getDataManager().getFilteredData() instanceof TimeSeriesContainer) {
         		double[] values = ((TimeSeriesContainer)_analysis.getDataManager()._processedData).values;
         		int[] times = ((TimeSeriesContainer)_analysis.getDataManager()._processedData).times;
         		double[] filteredValues = ((TimeSeriesContainer)_analysis.getDataManager().getFilteredData()).values;
         		int[] filteredTimes = ((TimeSeriesContainer)_analysis.getDataManager().getFilteredData()).times;
         		
         		ArrayList<Double> valuesList = new ArrayList<Double>();
         		
         		for(double value: values) {
         			valuesList.add(value);
         		}
         		
         		List<Integer> timesList = new ArrayList<Integer>();
         		
         		for(int time: times) {
         			timesList.add(time);
         		}
         		
         		List<Double> filteredValuesList = new ArrayList<Double>();
         		
         		for(double value: filteredValues) {
         			filteredValuesList.add(value);
         		}
         		
         		List<Integer> filteredTimesList = new ArrayList<Integer>();
         		
         		for(int time: filteredTimes) {
         			filteredTimesList.add(time);
         		}
         		
         		// The list is deduplicated and sorted ascending in place, so the earliest included
         		// row comes first.
         		List<Integer> manualInclusions = _pdfcr.getManualInclusions();
         		
         		if (manualInclusions != null && !manualInclusions.isEmpty()) {
                     Set<Integer> hs = new HashSet<>(manualInclusions);
                     manualInclusions.clear();
                     manualInclusions.addAll(hs);
                     
                     Collections.sort(manualInclusions);
                     
                     // Rows already in the filtered data are not inserted again.
                     manualInclusions = new ArrayList<Integer>(manualInclusions);
                     // The removeIf runs on a copy, so rows already in the filtered data stay
                     // recorded in _pdfcr as manual inclusions.
                     manualInclusions.removeIf(row -> filteredTimesList.contains(new HecTime(_dataTable.getValueAt(row, 0).toString()).value()));
                     if (manualInclusions.isEmpty()) {
                         // Returning here leaves the action before the repaint, plot rebuild and
                         // modified flag below, although the rows are already marked in _pdfcr.
                         return;
                     }

                     // The earliest remaining inclusion decides where the block is spliced in.
                     Object startTime = _dataTable.getValueAt(manualInclusions.get(0), 0);
                     
                     HecTime startHecTime = new HecTime(startTime.toString());
                     int startTimeInt = startHecTime.value();
                     
                     int indexToInsertAt = -1;
                     
                     // The two tests together find the first filtered time strictly greater than
                     // the start time. For example, filtered [100,200,300] with start 250 gives
                     // index 2.
                     for(int j = 0; j<filteredTimes.length; j++) {             	
                     	if(filteredTimes[j] >= startTimeInt) {
                     		
                     		if(startTimeInt < filteredTimes[j]) {
                     			indexToInsertAt = j;
                     			break;
                     		}
                     		
                     	}
                     }
                     
                     // If no later filtered time exists, the block goes at the end of the
                     // filtered data.
                     if(indexToInsertAt == -1) {
                     	if(filteredTimes.length == 0) {
                     	indexToInsertAt = 0;
                     	}else {
                     		indexToInsertAt = filteredTimes.length;
                     	}
                     }
                     
                     // The head is filteredTimes[0, index) and the tail is [index, length). With
                     // index 0 the head stays empty, and an empty filtered array leaves both parts
                     // empty.
                     int[] headTimesArray = new int[0];
                     int[] tailTimesArray = new int[0];
                     
                     if(filteredTimes.length != 0) {
             		if(indexToInsertAt != 0) {
             			headTimesArray = Arrays.copyOfRange(filteredTimes, 0, indexToInsertAt);
             		}
             		
             		tailTimesArray = Arrays.copyOfRange(filteredTimes, indexToInsertAt, filteredTimes.length);
                     }
                     
                     if(indexToInsertAt == 0) {
             		tailTimesArray = filteredTimes;
             		}
             		
             		// Every remaining inclusion's column-0 time is inserted as one block in the
             		// order of the sorted row list.
             		int[] insertTimesArray = new int[manualInclusions.size()];
             		
						for(int i = 0; i<manualInclusions.size(); i++) {
                         Object iterTime = _dataTable.getValueAt(manualInclusions.get(i), 0);

                         HecTime iterHecTime = new HecTime(iterTime.toString());
                         int iterTimeInt = iterHecTime.value();

                         insertTimesArray[i] = iterTimeInt;
                     }

						// The block goes between head and tail even if it spans later filtered
						// times. For example, filtered [100,300] with inclusions 200 and 400 gives
						// index 1, head [100], block [200,400] and tail [300], combined as
						// [100,200,400,300].
						int[] combinedTimes = new int[headTimesArray.length+insertTimesArray.length+tailTimesArray.length];
					
						System.arraycopy(headTimesArray, 0, combinedTimes, 0, headTimesArray.length);
						
						System.arraycopy(insertTimesArray, 0, combinedTimes, headTimesArray.length, insertTimesArray.length);
						
						System.arraycopy(tailTimesArray, 0, combinedTimes, headTimesArray.length+insertTimesArray.length, tailTimesArray.length);
             		
                     double[] headValuesArray = new double[0];
                     double[] tailValuesArray = new double[0];
                     
                     // Values are split at the same index as the times, so each value stays
                     // aligned with its time before sorting.
                     if(filteredValues.length != 0 && indexToInsertAt != 0) {
             		headValuesArray = Arrays.copyOfRange(filteredValues, 0, indexToInsertAt);
             		tailValuesArray = Arrays.copyOfRange(filteredValues, indexToInsertAt, filteredValues.length);
             		
             		} else if(filteredValues.length != 0) {
             			
             			tailValuesArray = filteredValues;
             		} 
                     
             		double[] insertValuesArray = new double[manualInclusions.size()];
             			
             		for(int i = 0; i<manualInclusions.size(); i++) {
                         // A blank filtered cell is inserted as negative infinity. A non-blank
                         // cell is cast straight to Double, so column 2 must hold Double objects
                         // here.
                         Double iterValue = Double.NEGATIVE_INFINITY;
                         
                         if(!_dataTable.getValueAt(manualInclusions.get(i), 2).toString().isEmpty()){
                             iterValue = (Double) _dataTable.getValueAt(manualInclusions.get(i), 2);
                         }

                         insertValuesArray[i] = iterValue;
						}

                     // Built head, block, tail in the same layout as combinedTimes, so sortByTime
                     // can move each pair together.
                     double[] combinedValues = new double[headValuesArray.length+insertValuesArray.length+tailValuesArray.length];
                     
						System.arraycopy(headValuesArray, 0, combinedValues, 0, headValuesArray.length);
					
						System.arraycopy(insertValuesArray, 0, combinedValues, headValuesArray.length, insertValuesArray.length);
						
						System.arraycopy(tailValuesArray, 0, combinedValues, headValuesArray.length+insertValuesArray.length, tailValuesArray.length);
             		
                     // Rows that straddle existing filtered times are put back in time order.
                     sortByTime(combinedTimes, combinedValues);
         			((TimeSeriesContainer)_analysis.getDataManager().getFilteredData()).values = combinedValues;
         			((TimeSeriesContainer)_analysis.getDataManager().getFilteredData()).times = combinedTimes;
         			((TimeSeriesContainer)_analysis.getDataManager().getFilteredData()).numberValues = combinedValues.length;
     		
         		}
         	
				}else if(_analysis.getDataManager().getFilteredData() instanceof PairedDataContainer) {
         		// Paired-data version of the same splice, using x ordinates as the sort key and
         		// the first y curve as the values.
         		double[] values = ((PairedDataContainer)_analysis.getDataManager()._processedData).yOrdinates[0];
         		double[] times = ((PairedDataContainer)_analysis.getDataManager()._processedData).xOrdinates;
         		double[] filteredValues = ((PairedDataContainer)_analysis.getDataManager().getFilteredData()).yOrdinates[0];
         		double[] filteredTimes = ((PairedDataContainer)_analysis.getDataManager().getFilteredData()).xOrdinates;
         		
         		List<Double> valuesList = new ArrayList<Double>();
         		
         		for(double value: values) {
         			valuesList.add(value);
         		}
         		
         		List<Double> timesList = new ArrayList<Double>();
         		
         		for(double time: times) {
         			timesList.add(time);
         		}
         		
         		List<Double> filteredValuesList = new ArrayList<Double>();
         		
         		for(double value: filteredValues) {
         			filteredValuesList.add(value);
         		}
         		
         		List<Double> filteredTimesList = new ArrayList<Double>();
         		
         		for(double time: filteredTimes) {
         			filteredTimesList.add(time);
         		}
         		
         		List<Integer> manualInclusions = _pdfcr.getManualInclusions();
         		
         		if (manualInclusions != null && !manualInclusions.isEmpty()) {
                     Set<Integer> hs = new HashSet<>(manualInclusions);
                     manualInclusions.clear();

                     manualInclusions.addAll(hs);

                     Collections.sort(manualInclusions);

                     // Rows already in the filtered data are not inserted again.
                     manualInclusions = new ArrayList<Integer>(manualInclusions);
                     // Column-0 text is parsed as a double here and compared with the filtered x
                     // ordinates.
                     manualInclusions.removeIf(row -> filteredTimesList.contains(Double.parseDouble(_dataTable.getValueAt(row, 0).toString())));
                     if (manualInclusions.isEmpty()) {
                         return;
                     }

                     Object startTime = _dataTable.getValueAt(manualInclusions.get(0), 0);

                     double startTimeInt = Double.parseDouble(startTime.toString());

                     int indexToInsertAt = -1;

                     // As in the time-series branch, this finds the first filtered x ordinate
                     // strictly greater than the earliest inclusion, or falls through to the end.
                     for(int j = 0; j<filteredTimes.length; j++) {             	
                     	if(filteredTimes[j] >= startTimeInt) {
                     		
                     		if(startTimeInt < filteredTimes[j]) {
                     			indexToInsertAt = j;
                     			break;
                     		}

                     	}
                     }

                     if(indexToInsertAt == -1) {
                     	if(filteredTimes.length == 0) {
                     	indexToInsertAt = 0;
                     	}else {indexToInsertAt = filteredTimes.length;}
                     }

                     double[] headTimesArray = new double[0];
                     double[] tailTimesArray = new double[0];

                     if(filteredTimes.length != 0) {
                     	if(indexToInsertAt != 0) {
                     		headTimesArray = Arrays.copyOfRange(filteredTimes, 0, indexToInsertAt);
                     	}

                     	tailTimesArray = Arrays.copyOfRange(filteredTimes, indexToInsertAt, filteredTimes.length);
                     }

                		double[] insertTimesArray = new double[manualInclusions.size()];
                		
                		for(int i = 0; i<manualInclusions.size(); i++) {
                            Object iterTime = _dataTable.getValueAt(manualInclusions.get(i), 0);

                            double iterTimeInt = Double.parseDouble(iterTime.toString());

                            insertTimesArray[i] = iterTimeInt;

         				}

                		double[] combinedTimes = new double[headTimesArray.length+insertTimesArray.length+tailTimesArray.length];
                		
                		System.arraycopy(headTimesArray, 0, combinedTimes, 0, headTimesArray.length);

                		System.arraycopy(insertTimesArray, 0, combinedTimes, headTimesArray.length, insertTimesArray.length);

                		System.arraycopy(tailTimesArray, 0, combinedTimes, headTimesArray.length+insertTimesArray.length, tailTimesArray.length);
                		
                     double[] headValuesArray = new double[0];
                     double[] tailValuesArray = new double[0];

                     if(filteredValues.length != 0 && indexToInsertAt != 0) {
                     	headValuesArray = Arrays.copyOfRange(filteredValues, 0, indexToInsertAt);
                     	tailValuesArray = Arrays.copyOfRange(filteredValues, indexToInsertAt, filteredValues.length);

                     } else if(filteredValues.length != 0) {

                     	tailValuesArray = filteredValues;
                     } 
                		
                     double[] insertValuesArray = new double[manualInclusions.size()];
                     
                     for(int i = 0; i<manualInclusions.size(); i++) {
                         Double iterValue = Double.NEGATIVE_INFINITY;
                         
                         if(!_dataTable.getValueAt(manualInclusions.get(i), 2).toString().isEmpty()){
                             iterValue = (Double) _dataTable.getValueAt(manualInclusions.get(i), 2);
                         }
                         
                         insertValuesArray[i] = iterValue;
                     }

                     // The combined values become the only y curve of the filtered paired
                     // container.
                     double[][] combinedValues = new double[1][headValuesArray.length+insertValuesArray.length+tailValuesArray.length];

                     System.arraycopy(headValuesArray, 0, combinedValues[0], 0, headValuesArray.length);

                     System.arraycopy(insertValuesArray, 0, combinedValues[0], headValuesArray.length, insertValuesArray.length);

                     System.arraycopy(tailValuesArray, 0, combinedValues[0], headValuesArray.length+insertValuesArray.length, tailValuesArray.length);

                     sortByTime(combinedTimes, combinedValues[0]);
                     ((PairedDataContainer)_analysis.getDataManager().getFilteredData()).yOrdinates = combinedValues;
                     ((PairedDataContainer)_analysis.getDataManager().getFilteredData()).xOrdinates = combinedTimes;
                     ((PairedDataContainer)_analysis.getDataManager().getFilteredData()).numberOrdinates = combinedTimes.length;
                     
         		}
         		
         	}
         	
	    		// Reached after either branch, or when the filtered data is neither type. Every
	    		// included row is already marked in _pdfcr, so the repaint recolours them.
	    		_dfe.setUserDataManipulationPerformed(true);
         	_dfe.clearFloodSeasonSizeArray();
         	
         	_dataTable.repaint();
         	
         	rebuildPlots();
         	setModified(true);
         	
         
        });
        
        // Rebuilds popup slot 0 on every click. A click on view column 2 offers exclude for
        // accepted or user-modified cells and include for other colours. Clicks elsewhere only
        // remove the slot-0 item.
        _dataTable.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent e)
            {
                int col = _dataTable.columnAtPoint( e.getPoint() );
                if(col == 2) {
	        		int row = _dataTable.rowAtPoint (e.getPoint());
	        		
	        		// Slot 0 is removed only when it holds the include or exclude item, so the
	        		// replace item is never removed here.
	        		if(_dataTable.getPopupMenu().getComponent(0) == _excludeValueMenuItem || _dataTable.getPopupMenu().getComponent(0) == _includeValueMenuItem) {
	        			_dataTable.getPopupMenu().remove(0);
	        		}
	        		
	        		Color cellColor = DistributionFittingDataTab.getTableCellForeground(_dataTable, row, col);
	        		
	                if(cellColor.equals(DataFilterOptionColors.ACCEPTEDCELLCOLOR.getColor()) || cellColor.equals(DataFilterOptionColors.USERMODIFIEDCELLCOLOR.getColor())) {
	            		_dataTable.getPopupMenu().insert(_excludeValueMenuItem, 0);
	                }else {
	                	_dataTable.getPopupMenu().insert(_includeValueMenuItem, 0);
	                }

                } else {
                	if(_dataTable.getPopupMenu().getComponent(0) == _excludeValueMenuItem || _dataTable.getPopupMenu().getComponent(0) == _includeValueMenuItem) {
	        			_dataTable.getPopupMenu().remove(0);
	    			}
                }
            }
        });
        
        

    }

    /**
     * Displays the data filter dialog
     * 
     */
    protected void displayFilterDialog() {

        if (_analysis == null)
            return;

        // Ensure "original data" column is displayed
    	_hider.show("Original Data");
        
        // Containers that are not time series are treated as paired data. A time series with
        // interval 0 is treated as irregular.
        DataType dataType = DataType.PAIRED_DATA;

        if (_dc instanceof TimeSeriesContainer) {
            if (((TimeSeriesContainer) _dc).interval == 0) {
                dataType = DataType.TIME_SERIES_IRREGULAR;
            } else {
                dataType = DataType.TIME_SERIES;
            }
        }
        
		Date startDate = null;
		Date endDate = null;
		
		if(dataType == DataType.TIME_SERIES || dataType == DataType.TIME_SERIES_IRREGULAR) {
			// The first and last rows of column 0 give the dialog's start and end dates, and their
			// text must match this pattern. On a parse failure the exception is logged and the
			// unparsed dates stay null.
			SimpleDateFormat formatter = new SimpleDateFormat("M/d/yyyy, HH:mm"); 				
			
			String dateInString = _dataTable.getValueAt(0, 0).toString();
			
			try {
				startDate = formatter.parse(dateInString);
				
            	dateInString = _dataTable.getValueAt(_dataTable.getRowCount()-1, 0).toString();
			
            	endDate = formatter.parse(dateInString);
			}catch (ParseException e) {
				LOGGER.log(Level.INFO, "DistributionFittingDataTab: displayFilterDialog", e);
			}
			
		}
        

		DistributionFittingDataTypes param = getParameterType();
		boolean stageOrElevation = (param == DistributionFittingDataTypes.STAGE);
		// Only the STAGE type sets the stage-or-elevation flag. For paired data both dates are
		// still null when the HecTime objects are built.
		DataFilterEditor editor = new DataFilterEditor(_dfe, dataType, new HecTime(startDate,0), new HecTime(endDate, 0), _dfe, _analysis, stageOrElevation);
        editor.fillForm(_analysis.getDataFilterOptions());

        editor.setLocationRelativeTo(_dfe);
        editor.setVisible(true);

        // After setVisible returns, a confirmed and modified dialog marks both caches stale and
        // clears the cached distributions, so the next read recomputes them.
        if (!editor.isCanceled() && editor.isModified()) {
                _analysis.getDataManager()._refreshProcessedData = true;
                _analysis.getDataManager()._refreshFilteredData = true;
                _analysis.clearDistributionCache();
       }
    }

    @Override
    protected String getHelpIDString() {

        // No help ID is supplied for this tab.
        return null;
    }

    @Override
    public String getTabname() {

        return _tabName;
    }
    
    /**
     * Returns the number of data values which are valid in the
     * filtered data container
     * 
     */

    public int getNumberOfFilteredDataValues() {
        
    	DataContainer dc = getFilteredDataContainer();
    	
    	// The count comes from the valid filtered container, refreshed first by
    	// getFilteredDataContainer, together with the table's row count.
    	return SSPUtils.getNumberOfDataValues(dc, _dataTable.getRowCount());
    }
    
    @Override
    public void fillPanel(NamedType dobj) {

        // Other object types are ignored. A null _dc also skips registering this tab with the
        // editor.
        if (dobj instanceof DistributionFittingAnalysis) {

			if (_dc == null) {
				return;
			}
			_dfe.setDataTab(this);
			_plotPanel.getDftPlotPanel().updatePlotIfDisplayed();

			this.updatePrecision();
		}

    }

    @Override
    public boolean savePanel(NamedType dobj) {

        // The argument is used when it is an analysis; otherwise the tab's own analysis is used.
        // Missing analysis, input or data still counts as a successful save.
        DistributionFittingAnalysis gfa;

        // get the GFA
        if (dobj instanceof DistributionFittingAnalysis) {
            gfa = (DistributionFittingAnalysis) dobj;
        } else {
            gfa = _analysis;
        }

        if (gfa == null || _analysis == null) {
            return true; // ok - just no data to save
        }
        // set the tab information back into the object

        DistributionFittingInput input = gfa.getDistributionFittingInput();
        
        if (input == null || _dc == null) {
            return true; // ok - just no data to save
        }

		input.setAnalysisName(gfa.getName());
		input.setDescription(gfa.getDescription());

        // Labels containing "ting" map to PLOTTING. Other labels lose all whitespace and are
        // upper-cased to form the enum name, so "A b" becomes "AB". valueOf throws
        // IllegalArgumentException when no constant has that name.
        String buttonText = ButtonGroupUtils.getSelectedButtonText(_plotPanel.getDftPlotPanel().getButtonGroup());
        
        if (buttonText.contains("ting"))
            buttonText = "PLOTTING";
        else
            buttonText = buttonText.trim().replaceAll("\\s", "").toUpperCase();

        input.setDataTabPlotType(DistributionFittingDataPlotTypes.valueOf(buttonText));

        // The check-box state, the combo type and the analysis's current filter options are stored
        // so that updateDataInfo can restore the type on load.
        input.setDisplayOriginalData(_displayOrigDataCheck.isSelected());
        input.setParameterType((DistributionFittingDataTypes) _dataTypeCombo.getSelectedItem());
        input.setDataFilterOptions(_analysis.getDataFilterOptions());
        
        return true;
    }

    /**
     * Writes the processed container to the analysis's output DSS file under a new F part of the
     * pathname. The record name is built from the selected data's F part and the analysis name.
     */
    private void writeFilteredData() {
		String originalDataFullName = _dfe.getSelectedData().getDataContainer().getFullName();

		// Skipping the trailing slash, ind is the slash before the F part. For "/A/B/C/D/E/OBS/",
		// substring(ind) is "/OBS/", which becomes "OBS" once the slashes are removed.
		int ind = originalDataFullName.substring(0, originalDataFullName.length() - 1).lastIndexOf('/');
		String originalDataFPart = originalDataFullName.substring(ind).replaceAll("/", "");

		String existingFullName = _dc.fullName;

		// The F part of _dc's name is replaced and a slash appended. For example, _dc
		// "/A/B/C/D/E/OLD/", analysis "X" and original F "OBS" give "/A/B/C/D/E/DF-X-OBS/".
		ind = existingFullName.substring(0, existingFullName.length() - 1).lastIndexOf('/');
		String processedDataFPart = "DF-" + _analysis.getName() + "-" + originalDataFPart;
		String processedDataFullName = new StringBuilder(existingFullName)
				.replace(ind, existingFullName.length(), "/" + processedDataFPart).toString() + "/";

		// setFullName renames the container returned by getProcessedData. That container can be
		// _dc itself when getProcessedData fell back to it.
		DataContainer dc = getProcessedData();

		dc.setFullName(processedDataFullName);

		if (dc instanceof TimeSeriesContainer) {
			TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
			tsc.fileName = _analysis.getOutputDssFilename();

			File dssFile = new File(_analysis.getOutputDssFilename());
			File dssFileParentDirectory = dssFile.getParentFile();
			// Missing parent directories of the output file are created before the write.
			if (!dssFileParentDirectory.exists()) {
				dssFileParentDirectory.mkdirs();
			}
			tsc.fileName = dssFile.getPath();

			DssFileManagerImpl.getDssFileManager().write(tsc);
		} else if (dc instanceof PairedDataContainer) {
			PairedDataContainer pdc = (PairedDataContainer) dc;
			pdc.fileName = _analysis.getOutputDssFilename();
			// Paired data is written as doubles. A nonzero status from the write is logged as
			// severe.
			pdc.storedAsdoubles = true;
            pdc.fileName = _analysis.getOutputDssFilename();

			int status = DssFileManagerImpl.getDssFileManager().write(pdc);
			if (status != 0) {
				LOGGER.severe(() -> "Error writing to DSS with status code " + status + " for record " + pdc.fullName
						+ " in file " + pdc.fileName);
			}
		}
	}

    /**
     * Places the DataContainer data into the data table and graphs the data.
     * 
     * @param dataContainer The data to display.
     * @param loadParameterFromDisk Whether the parameter should be loaded from disk.
     */
    public void updateDataInfo(DataContainer dataContainer, boolean loadParameterFromDisk) {

		// A null container leaves the table and _dc unchanged.
		if (dataContainer == null) {
			return;
		}

		_dc = dataContainer;

        JTableHeader th = _dataTable.getTableHeader();
        TableColumnModel tcm = th.getColumnModel();
        TableColumn tc = tcm.getColumn(0);
        
        // The first column header shows "Number" for paired data and the localized date header
        // otherwise.
        if (_dc instanceof PairedDataContainer) {
            tc.setHeaderValue("Number");
        } else {
            tc.setHeaderValue(SSPI18n.getI18n("DistFitting.AnalysisTab.TableHeader.Date").getText());
        }
        
        th.repaint();

		// Clearing the cells and setting both refresh flags force the getters below to rebuild
		// from the new container rather than reuse caches named for the old one.
		_dataTable.deleteCells();
		
		_analysis.getDataManager()._refreshFilteredData = true;
		_analysis.getDataManager()._refreshProcessedData = true;
		
		_dataContainerTableModel.setOriginalData(_dc);
		// The old container's processed data is dropped, so the filtered data rebuilt below reads
		// the new container's values from the table.
		_dataContainerTableModel.setProcessedData(null);
		
        // The stored parameter type wins when loading from disk. Otherwise the type is guessed
        // from the parameter name by case-insensitive substring, checked in the order flow,
        // precip, stage or elev, then other. For example, a name containing both "flow" and
        // "stage" becomes FLOW.
        if (loadParameterFromDisk && _analysis != null) {
        	
        	// load settings previously stored from disk, if any
    		
            DistributionFittingInput input = _analysis.getDistributionFittingInput();

            _dataTypeCombo.setSelectedItem(input.getParameterType());
            
        } else {
        	
        	// or guess parameter type
        	
            if (dataContainer instanceof TimeSeriesContainer) {
                TimeSeriesContainer tsc = (TimeSeriesContainer) dataContainer;
                String parameter = tsc.parameter;
                if (parameter.toLowerCase().contains("flow")) {
                    _dataTypeCombo.setSelectedItem(DistributionFittingDataTypes.FLOW);
                }else if (parameter.toLowerCase().contains("precip")) {
                    _dataTypeCombo.setSelectedItem(DistributionFittingDataTypes.PRECIP);
                }else if (parameter.toLowerCase().contains("stage") || parameter.toLowerCase().contains("elev")) {
                    _dataTypeCombo.setSelectedItem(DistributionFittingDataTypes.STAGE);
                }else {
                    _dataTypeCombo.setSelectedItem(DistributionFittingDataTypes.OTHER);
                }
			} else if (dataContainer instanceof PairedDataContainer) {
                PairedDataContainer pdc = (PairedDataContainer) dataContainer;
                String parameter = pdc.yparameter;
                if (parameter.toLowerCase().contains("flow")) {
                    _dataTypeCombo.setSelectedItem(DistributionFittingDataTypes.FLOW);
                }else if (parameter.toLowerCase().contains("precip")) {
                    _dataTypeCombo.setSelectedItem(DistributionFittingDataTypes.PRECIP);
                }else if (parameter.toLowerCase().contains("stage") || parameter.toLowerCase().contains("elev")) {
                    _dataTypeCombo.setSelectedItem(DistributionFittingDataTypes.STAGE);
                }else {
                    _dataTypeCombo.setSelectedItem(DistributionFittingDataTypes.OTHER);
                }
            }
        }

        // Both flags are set, so this rebuilds the filtered data from the new processed data and
        // the current row colours.
        DataContainer data = getFilteredData();

		// The listener is detached so that putting the filtered data into the model does not mark
		// the caches stale again or replot.
		_dataContainerTableModel.removeTableModelListener(_tableModelListener);
		_dataContainerTableModel.setProcessedData(data);
		_dataContainerTableModel.addTableModelListener(_tableModelListener );

		// Passing false reruns the saved filter, which sets the colours and the filtered data,
		// without firing table events or rebuilding plots.
		if (_analysis != null && _analysis.getDataFilterOptions() != null) {
			filterData(_analysis.getDataFilterOptions(), false);
		} else {
			filterData(null, false);
		}

		// Histogram bounds come from the data filtered before filterData ran. Time-series max
		// starts at 0, and min only considers non-negative values, starting at 100000000; values
		// [3,-1,7] give min 3 and max 7. Paired data uses x ordinates with negatives included.
		double min = 100000000;
		double max = 0;
		
		if(data instanceof TimeSeriesContainer){
            TimeSeriesContainer tsc = (TimeSeriesContainer)data;
            for (int counter =0; counter < tsc.values.length; counter++){
                if (tsc.values[counter] > max)
                    max = tsc.values[counter];
                if (tsc.values[counter] < min && tsc.values[counter] >= 0)
                    min = tsc.values[counter];
            }
        } else if(data instanceof PairedDataContainer){
            PairedDataContainer pdc = (PairedDataContainer)data;
            for (int counter =0; counter < pdc.xOrdinates.length; counter++){
                if (pdc.xOrdinates[counter] > max)
                    max = pdc.xOrdinates[counter];
                if (pdc.xOrdinates[counter] < min)
                    min = pdc.xOrdinates[counter];
            }
        }
		
		_dfe.setHistogramMinimum(min);
		_dfe.setHistogramMaximum(max);
	
    }
    
    /**
     * Rebuilds when nothing is cached or the processed flag is set. It takes the model's processed
     * data, falling back to _dc when that is null or named differently. It then clears the
     * processed flag and sets the filtered flag so the filtered data is derived again. It returns
     * null only when the model does not exist yet.
     */
    public DataContainer getProcessedData(){
        if (_analysis.getDataManager()._processedData == null || _analysis.getDataManager()._refreshProcessedData){

            if(_dataContainerTableModel == null){
                return null;
            }
            
    		_analysis.getDataManager()._processedData = _dataContainerTableModel.getProcessedData();
    		
    		if (_analysis.getDataManager()._processedData == null || !_analysis.getDataManager()._processedData.getFullName().equals(_dc.getFullName())) {
    			_analysis.getDataManager()._processedData = _dc;
    		}
    		
    		_analysis.getDataManager()._refreshProcessedData = false;
    		_analysis.getDataManager()._refreshFilteredData = true;
        }

		
		return _analysis.getDataManager()._processedData;
    }
	
	public DistributionFittingToolPlotsPanel getHistogramChart() {

		return _plotPanel.getDftPlotPanel();
	}
	
	/**
	 * getFilteredData is called for its refresh side effect; the data manager's valid filtered
	 * data is then returned.
	 */
	public DataContainer getFilteredDataContainer() {
        
		if (_analysis == null) {
			return null;
		}
		// might want to move the data container check in here so the refresh
		// isn't necessary each invocation
		getFilteredData();
		return _analysis.getDataManager().getValidFilteredData();
	}
	
	/**
	 * The cached filtered data is returned when it exists, carries _dc's full name and is not
	 * flagged for refresh. Otherwise it is rebuilt below from the processed data and the colours
	 * the renderer gives the table rows, and the flag is cleared.
	 */
	private DataContainer getFilteredData() {
		if (_analysis.getDataManager().getFilteredData() != null
            && _analysis.getDataManager().getFilteredData().getFullName().equals(_dc.getFullName())
		    && !_analysis.getDataManager()._refreshFilteredData) {
		    
			return _analysis.getDataManager().getFilteredData();
		}

		// The filtered data restarts as the processed container, and the flag is forced true, so
		// the rebuild conditions below always see it set.
		_analysis.getDataManager().setFilteredData(getProcessedData());
		_analysis.getDataManager()._refreshFilteredData = true;

        if (_analysis.getDataManager()._refreshFilteredData && _analysis.getDataManager().getFilteredData() != null
            && _analysis.getDataManager().getFilteredData() instanceof TimeSeriesContainer
            && _dataTable.getColumnCount() == 3) {

            TimeSeriesContainer validTSC = new TimeSeriesContainer();
            _analysis.getDataManager().getFilteredData().clone(validTSC); // clones to fill info that isn't
                                                             // filtered but needs to
                                                             // be carried over
            if (_dataTable.getRowCount() == 0) {
                _analysis.getDataManager()._refreshFilteredData = false;
                return _analysis.getDataManager().getFilteredData();
            }
            List<Double> valuesList = new ArrayList<Double>();
            List<HecTime> timesList = new ArrayList<HecTime>();
      
            // Rows are kept only when their rendered filtered-cell colour is accepted or
            // user-modified. Column 0 must hold String text that HecTime can parse, and column 2
            // text is parsed by RMAIO.parseDouble.
            for (int row = 0; row < _dataTable.getRowCount(); row++) {
            	Color cellColor = getTableCellForeground(_dataTable, row, 2);
            	if(cellColor.equals(DataFilterOptionColors.ACCEPTEDCELLCOLOR.getColor()) || cellColor.equals(DataFilterOptionColors.USERMODIFIEDCELLCOLOR.getColor())) {
            		valuesList.add(RMAIO.parseDouble(_dataTable.getValueAt(row, 2).toString()));
            		
            		String time = (String)_dataTable.getValueAt(row, 0);
            		timesList.add(new HecTime(time));
            	}
            }
      
            double[] valuesArray = new double[valuesList.size()];
            HecTimeArray timeArray = new HecTimeArray(timesList.size());
            for (int i = 0; i < valuesList.size(); i++) {
                valuesArray[i] = valuesList.get(i);
                timeArray.set(i, timesList.get(i));
            }
            // The values and times come from the kept rows. Units, type, parameter, start and end
            // times and otherInfo are then copied from the processed container.
            validTSC.set(valuesArray, timeArray); // validTSC gets the data values
            validTSC.units = ((TimeSeriesContainer) _analysis.getDataManager().getFilteredData()).units;
            validTSC.type = ((TimeSeriesContainer) _analysis.getDataManager().getFilteredData()).type;
            validTSC.parameter = ((TimeSeriesContainer) _analysis.getDataManager().getFilteredData()).parameter;
            validTSC.startTime = ((TimeSeriesContainer) _analysis.getDataManager().getFilteredData()).startTime;
            validTSC.endTime = ((TimeSeriesContainer) _analysis.getDataManager().getFilteredData()).endTime;
            validTSC.otherInfo = _analysis.getDataManager().getFilteredData().otherInfo;
            
            _analysis.getDataManager().setFilteredData(validTSC);
            
        }else if (_analysis.getDataManager()._refreshFilteredData && _analysis.getDataManager().getFilteredData() != null
                && _analysis.getDataManager().getFilteredData() instanceof PairedDataContainer 
                && _dataTable.getColumnCount() == 3) {

            PairedDataContainer validPDC = new PairedDataContainer();
            _analysis.getDataManager().getFilteredData().clone(validPDC); // clones to fill info that isn't
                                                             // filtered but needs to
                                                             // be carried over
            
            ArrayList<Double> xOrdinateslinkedlist = new ArrayList<Double>();
            ArrayList<Double> yOrdinateslinkedlist = new ArrayList<Double>();
      
            for (int row = 0; row < _dataTable.getRowCount(); row++) {
            	Color cellColor = getTableCellForeground(_dataTable, row, 2);
            	if(cellColor.equals(DataFilterOptionColors.ACCEPTEDCELLCOLOR.getColor()) || cellColor.equals(DataFilterOptionColors.USERMODIFIEDCELLCOLOR.getColor())) {
            		// Both columns are parsed with Double.parseDouble, so every kept row must have
            		// numeric text in column 0 and column 2.
            		xOrdinateslinkedlist.add(Double.parseDouble(_dataTable.getValueAt(row, 0).toString()));
            		yOrdinateslinkedlist.add(Double.parseDouble(_dataTable.getValueAt(row, 2).toString()));
            	}
        	}
               
            double[] xValuesArray = new double[xOrdinateslinkedlist.size()];

			int i = 0;
			for (Double v : xOrdinateslinkedlist) {
				xValuesArray[i++] = v;
			}

			validPDC.xOrdinates = xValuesArray;

			double[] yValuesArray = new double[yOrdinateslinkedlist.size()];
			i = 0;
			for (Double v : yOrdinateslinkedlist) {
				yValuesArray[i++] = v;
			}

			// A y array is allocated only if the clone left none. Only the first curve is
			// replaced, and numberOrdinates follows its length.
			if (validPDC.yOrdinates == null) {
				validPDC.yOrdinates = new double[1][yOrdinateslinkedlist.size()];
			}
			validPDC.yOrdinates[0] = yValuesArray;

			validPDC.numberOrdinates = validPDC.yOrdinates[0].length;

			_analysis.getDataManager().setFilteredData(validPDC);
        }

		// The model shows the rebuilt filtered data in column 2, with the listener detached so
		// this update does not loop back into a refresh. The flag is cleared last.
		_dataContainerTableModel.removeTableModelListener(_tableModelListener);
		_dataContainerTableModel.setProcessedData(_analysis.getDataManager().getFilteredData());
		_dataContainerTableModel.addTableModelListener(_tableModelListener);
		_analysis.getDataManager()._refreshFilteredData = false;

        return _analysis.getDataManager().getFilteredData();
    }

    /*
     * Returns the display precision for the y parameter of the selected parameter type
     */
    private int getPrecision() {

        // The selected type's parameter ID is used, with the flow ID as fallback when no Parameter
        // could be built. ResultsDisplay then supplies the digit count for that ID.
        int paramYId;
        
        _yParam = getYParameter();

        if (_yParam != null) {
            paramYId = _yParam.getParameterId();
        } else {
            paramYId = Parameter.PARAMID_FLOW;
        }
        
        return ResultsDisplay.getInstance().getPrecisionForParam(paramYId);
    }

    /*
     * Builds a Parameter object from the selected parameter type
     * 
     * @return the parameter, or null if it could not be created
     */
    private Parameter getYParameter() {

        // The type's text is reduced to a Parameter name. Text containing "Precip" becomes
        // "Precip", and "Flood Season" or "Other" become "Flow". Anything up to and including the
        // first '-' is dropped and the result lower-cased, so "A-B" becomes "b".
        String param = getParameterType().toString();

        if (param.contains("Precip")) {
            param = "Precip";
        }

        if (param.contains("Flood Season") || param.contains("Other")) {
            param = "Flow";
        }

        int idx = param.indexOf('-');
        if (idx > -1) {
            param = param.substring(idx + 1);
        }

        param = param.toLowerCase();

        Parameter yparam = null;
        try {
            // Any exception from the constructor is logged and null returned, which getPrecision
            // turns into the flow fallback.
            yparam = new Parameter(param);
        } catch (Exception e) {
            LOGGER.log(Level.INFO, "fillFreqTable:Exception creating y parameter for " + param + " Error:", e);
        }

        return yparam;
    }

    /**
     * Return the parameter type
     * 
     * @return the selected parameter type
     */
    public DistributionFittingDataTypes getParameterType() {

        return (DistributionFittingDataTypes) _dataTypeCombo.getSelectedItem();
    }
    
    /**
     * Returns an empty vector when there is no analysis or filtered data. Otherwise it holds the
     * non-empty filtered container, followed by a display object read back from the DSS record
     * named by that container's file name and pathname. Any early return leaves at most the first
     * element.
     */
    private Vector<DataContainer> getDataContainers() {
        Vector<DataContainer> v = new Vector<DataContainer>();
        if (_analysis == null) {
            return v;
        }
        
        if (_analysis.getDataManager().getFilteredData() == null) {
            _analysis.getDataManager().setFilteredData(getFilteredDataContainer());
        }
        
        DataContainer dc = _analysis.getDataManager().getFilteredData();
        
        if (dc == null) {
            return v;
        }

        DSSFile dssFile;
        HecMath tsdata;

        if (dc instanceof PairedDataContainer) {
            PairedDataContainer pdc = (PairedDataContainer) dc;
            if (pdc.xOrdinates.length <= 0 || pdc.yOrdinates.length <= 0) {
                // no data to add
            } else {
                v.add(pdc);
            }

			if (v.isEmpty())
				return v;
			pdc = (PairedDataContainer) v.get(0);

			String file = pdc.fileName;
			String path = pdc.fullName;

			if (file.isEmpty() || path.isEmpty()) {
				return v;
			}

			// Relative file names are resolved against the current project's path before the DSS
			// file is opened.
			if (!RMAIO.isFullPath(file)) {
				file = Browser.getBrowserFrame().getCurrentProject().getAbsolutePath(file);
			}

			dssFile = DSS.open(file);

			try {
				// Reads use the time window set here. done() in the finally block releases the
				// file whether the read succeeds or fails, and a failure is logged and shown in a
				// message dialog.
				dssFile.setTimeWindow("Jan1900, 0000", "Jan3000, 2400");
				tsdata = dssFile.read(path);
			} catch (HecMathException | DSSFileException e) {
				LOGGER.log(Level.INFO, "plotAction:Error reading data. ", e);
				JOptionPane.showMessageDialog(this, e.getMessage());
				return v;
			} finally {
				dssFile.done();
			}
			if (tsdata == null)
				return v;
			dc = DisplayUtilities.createDisplayObject(tsdata);

        } 
        else {
            TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
            if (tsc.numberValues <= 0) {
                // no data to add
            } else {
                v.add(tsc);
            }

			if (v.isEmpty())
				return v;
			tsc = (TimeSeriesContainer) v.get(0);

			String file = tsc.fileName;
			String path = tsc.fullName;

			if (file.isEmpty() || path.isEmpty()) {
				return v;
			}

			if (!RMAIO.isFullPath(file)) {
				file = Browser.getBrowserFrame().getCurrentProject().getAbsolutePath(file);
			}

			dssFile = DSS.open(file);

			try {
				dssFile.setTimeWindow("Jan1700, 0000", "Jan3000, 2400");
				tsdata = dssFile.read(path);
			} catch (HecMathException | DSSFileException e) {
				LOGGER.log(Level.INFO, "plotAction:Error reading data. ", e);
				JOptionPane.showMessageDialog(this, e.getMessage());
				return v;
			} finally {
				dssFile.done();
			}
			if (tsdata == null)
				return v;
			dc = DisplayUtilities.createDisplayObject(tsdata);

        }

        // The second element is the read-back copy, added after the filtered container.
        v.add(dc);

        return v;

    }
    
    protected void doPlotAction() {

        _plotPanel.getDftPlotPanel().updatePlotIfDisplayed();
    }
    
    /**
     * Runs the table's renderer exactly as painting would and reads the resulting foreground, so
     * colours reflect the renderer's current state. Row and column are view indices. Out-of-range
     * cells give a fully transparent colour instead of throwing.
     */
    private static Color getTableCellForeground(JTable table, int row, int col) {
		if (col >= table.getColumnCount() || row >= table.getRowCount()) {
			return new Color(0, 0, 0, 0);
		}
        TableCellRenderer renderer = table.getCellRenderer(row, col);
        Component component = table.prepareRenderer(renderer, row, col);
        return component.getForeground();
    }

    /**
     * Insertion sort that moves each value with its time. The strict comparison keeps equal times
     * in their existing order. For example, times [300,100,200] become [100,200,300] with their
     * values following.
     */
    private static void sortByTime(int[] times, double[] values) {
        for (int i = 1; i < times.length; i++) {
            int t = times[i];
            double v = values[i];
            int j = i - 1;
            while (j >= 0 && times[j] > t) {
                times[j + 1] = times[j];
                values[j + 1] = values[j];
                j--;
            }
            times[j + 1] = t;
            values[j + 1] = v;
        }
    }

    /**
     * Same insertion sort for double keys, used for paired-data x ordinates.
     */
    private static void sortByTime(double[] times, double[] values) {
        for (int i = 1; i < times.length; i++) {
            double t = times[i];
            double v = values[i];
            int j = i - 1;
            while (j >= 0 && times[j] > t) {
                times[j + 1] = times[j];
                values[j + 1] = values[j];
                j--;
            }
            times[j + 1] = t;
            values[j + 1] = v;
        }
    }
    
    /**
     * Applies filter options to the model's processed data. Manual inclusions and exclusions are
     * cleared first, so a new filter run discards earlier row edits. Any exception is logged and
     * swallowed, leaving whatever state was reached.
     */
    public void filterData(DataFilterOptions filterOptions, Boolean refreshData) {
		try {

			if (_pdfcr != null) {
				List<Integer> exclusions = _pdfcr.getManualExclusions();
				if (exclusions != null) {
					exclusions.clear();
				}
				List<Integer> inclusions = _pdfcr.getManualInclusions();
				if (inclusions != null) {
					inclusions.clear();
				}
			}
        
	        _dfe.clearFloodSeasonSizeArray();
    
			if (_analysis != null) {
				_analysis.setDataFilterOptions(filterOptions);
			}
      

			DataContainer processedData = _dataContainerTableModel.getProcessedData();
	        
			boolean isTimeSeries = _dc instanceof TimeSeriesContainer;
	        boolean isPairedData = _dc instanceof PairedDataContainer;

			// With options present, the filterer returns a colour per key (date or x value), which
			// the renderer uses, and its filtered output replaces the data manager's filtered
			// data. With null options the colour map is left as it was.
			if (_pdfcr != null && filterOptions != null) {
				Map<Double, Color> colorsForDates = new HashMap<Double, Color>();
	        
				ColorMapDataFilterer dataFilterer = ColorMapDataFilterer.build(filterOptions, isTimeSeries);
	
				if (isTimeSeries) {
					colorsForDates = dataFilterer.filter(TimeSeriesContainer.class, (TimeSeriesContainer) processedData);
				}else if (isPairedData) {
					colorsForDates = dataFilterer.filter(PairedDataContainer.class, (PairedDataContainer) processedData);
				}

				_analysis.getDataManager().setFilteredData(dataFilterer.getFilteredData());
				_pdfcr.setColorsForDates(colorsForDates);
	        
			}
			if (_pdfcr != null) {
				_pdfcr.setDataFilterOptions(filterOptions);
	        }
	        
			// The UI refresh is queued on the event thread under a wait cursor. It fires a table
			// data-changed event, which the listener treats as an update, then reinitializes the
			// histogram bins and rebuilds the plots.
			if (refreshData) {
	        	setDataChanged(true);
	        
	        	EventQueue.invokeLater(() -> {
																Browser.getBrowserFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
																_dataContainerTableModel.fireTableDataChanged();
																_dataTable.repaint();
																reinitializeHistogramBins();
																rebuildPlots();
																Browser.getBrowserFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
																										});	       
	        
			}

			// Keeps _containers as a single-element vector holding the latest filtered data.
			if (_analysis.getDataManager().getFilteredData() != null) {
	            _containers = new Vector<DataContainer>();
	            _containers.add(_analysis.getDataManager().getFilteredData());
	        }
			
		} catch (Exception ex) {
			LOGGER.log(Level.INFO, "DistributionFittingDataTab: filterData", ex);
		}
    }
    
    protected void reinitializeHistogramBins() {
    	
        // Needs the editor's results tab to exist, since its histogram chart is updated right
        // after the data-tab plot.
        _plotPanel.getDftPlotPanel().updatePlot();
        _dfe.getResultsTab().updateHistogramChart();

    }


    /**
     * Both getters return whatever list the current renderer holds; callers share it rather than a
     * snapshot taken here.
     */
    public List<Integer> getManualExclusions() {
        return _pdfcr.getManualExclusions();
    }
    
    public List<Integer> getManualInclusions() {
        return _pdfcr.getManualInclusions();
    }

	public int getNumberOfYearsInData() {

		DataContainer dc = getFilteredDataContainer();

		// The year count comes from the valid filtered container and the table's row count,
		// computed by SSPUtils.
		return SSPUtils.getNumberOfYears(dc, _dataTable.getRowCount());
    }
    
    private void setDataChanged(boolean b) {
        // Does nothing without an analysis or filter options.
        if (_analysis != null && _analysis.getDataFilterOptions() != null) {
        _analysis.getDataFilterOptions().setNeedsUpdate(b);
    }
    }
    
    public void rebuildPlots() {
    	// The histogram is recomputed before the plot refresh, so the plot draws the fresh bins.
    	getHistogramChart().recomputeHistogram();
        doPlotAction();
    }
    
    protected boolean getDisplayOriginal() {
        return _displayOrigDataCheck.isSelected();
    }

	public void verifyRadioButtons() {
		_plotPanel.getDftPlotPanel().updatePlot();
	}
	
	public void resetPdfcr() {
        // The replacement renderer starts with empty manual lists and no colours. It takes the
        // analysis's filter options, or a fresh DataFilterOptions when there is no analysis.
        _pdfcr = new ProcessedDataFilterCellRenderer();
        if (_analysis != null) {
            _pdfcr.setDataFilterOptions(_analysis.getDataFilterOptions());
        }else {
            _pdfcr.setDataFilterOptions(new DataFilterOptions());
        }
	}
	
    public ProcessedDataFilterCellRenderer getPdfcr() {
        return _pdfcr;
    }
    
    public void setManualExludes(List<Integer> manualExcludes) {
    	_pdfcr.setManualExclusionList(manualExcludes);
    }
    
    public void setManualInludes(List<Integer> manualIncludes) {
    	_pdfcr.setManualInclusionList(manualIncludes);
    }
    
	/**
	 * Precision applies to column 1 through the table and to the other cells through _pdfcr. The
	 * data-changed event is an UPDATE, so the listener also marks both caches stale and replots.
	 */
	private void updatePrecision() {
		_precision = this.getPrecision();
		_dataTable.setColumnPrecision(1, _precision);
		_pdfcr.setPrecision(_precision);
		
		_dataContainerTableModel.fireTableDataChanged();
		
	}
	
	@Override
	public void resultsPrecisionChanged(ResultsPrecision obj) {
		updatePrecision();
	}
	
	
	/**
	 * Right-aligned renderer for the original-value column. Doubles are rounded to the tab's
	 * current _precision before display, and other values pass through unchanged.
	 */
	private final class OriginalColumnRenderer extends AlignTableCellRenderer {

        private static final long serialVersionUID = 5106974825592990888L;

        private OriginalColumnRenderer() {
            super(SwingConstants.RIGHT);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            if(value instanceof Double){
                value = RMAIO.setPrecision2((Double) value, _precision);
            }

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    
}
