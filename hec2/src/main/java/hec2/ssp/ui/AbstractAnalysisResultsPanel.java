/*
 * Builds a results panel with a five-column frequency-curve table across the top and, below it, a
 * panel holding a statistics table and a two-column number-of-events table. The constructor calls
 * buildControls, which takes headers from getTableHeaders, creates the table, installs the sorter
 * made by buildSorter, groups the headers in setupColumnHeaders and labels the event rows through
 * fillTableRowHeaders. Subclasses may override these hooks, but they run inside the superclass
 * constructor, before any subclass field initializers. After construction, updateConfidenceLimits
 * rewrites the confidence-limit headers, setComputesExpectedProbability shows or hides model
 * column 2, and showing the panel calls the subclass's checkOutOfDate.
 */
package hec2.ssp.ui;

import hec.data.Parameter;
import hec.util.NumericComparator;
import hec.util.ParamDoubleComparator;

import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaTableModel;
import rma.swing.table.UnitsHeaderRenderer;
import rma.util.RMAConst;
import rma.util.RMAIO;

public abstract class AbstractAnalysisResultsPanel extends AbstractHelpPanel
{
    private String _tabName;
    protected RmaJTable _freqCurveTable;
    protected AnalysisResultsStatsTablePanel _statsTablePanel;
    protected RmaJTable _numEventsTable;
    protected GroupableTableHeader _groupableHeader;
    protected ColumnGroup _allCg;
    protected ColumnGroup _gLimitsCg;    
    /**
     * Starts true because the table is built with the expected-probability column showing;
     * setComputesExpectedProbability compares against it, so repeated calls with the same value
     * change nothing.
     */
    protected boolean _expectedProbCurveVisible = true;
    protected JPanel _lowerPanel;
    protected JLabel _outofDateLabel;
    protected TableRowSorter _sorter;
    
    public AbstractAnalysisResultsPanel()
    {
        super(new GridBagLayout());
        // Runs every overridable build hook during construction, so an override must not rely on
        // fields that its own class initializes.
        buildControls();
    }
    
    protected void buildControls()
    {    
        _tabName = SSPI18n.getI18n("Bulletin17BResultsPanel.TabName").getText();
        String[] headers = getTableHeaders();
        
        _outofDateLabel = SSPI18n.getI18n("Bulletin17BResultsPanel.OutOfDateLabel").createJLabel();
        _outofDateLabel.setVisible(false);
        // One constraints object is reused for every add, so each placement below resets the
        // fields that an earlier placement changed, such as gridheight and the weights.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx=0;
        gbc.gridy=0;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor=GridBagConstraints.NORTHWEST;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        gbc.insets=RmaInsets.INSETS5505;
        add(_outofDateLabel, gbc);        

        // The tooltip shows the full cell value, so numbers cut off by a narrow column can still
        // be read; points outside any row or column fall back to the default tooltip.
        _freqCurveTable = new RmaJTable(this, headers)
        {
            @Override
            public String getToolTipText(MouseEvent e)
            {
                int row = rowAtPoint(e.getPoint());
                if (row == -1)
                {
                    return super.getToolTipText(e);
                }
                int col = columnAtPoint(e.getPoint());
                if (col == -1)
                {
                    return super.getToolTipText(e);
                }
                Object obj = getValueAt(row, col);
                if (obj == null)
                {
                    return null;
                }
                return obj.toString();
            }
            public Dimension getPreferredScrollableViewportSize()
            {
                Dimension d = super.getPreferredScrollableViewportSize();
                // The viewport is fixed at 15 rows high and 480 pixels wide, whatever data the
                // table holds.
                d.height = 15*getRowHeight();
                d.width = 480;
                return d;
            }
        };
        RmaTableModel model = (RmaTableModel)_freqCurveTable.getModel();
        // Declaring column 0 as Double makes it render and edit as a number rather than as text.
        model.setColumnClass(0, Double.class);
        
        // set up the row sorter with the table model, and assign the comparators
        buildSorter();
        
        // _sorter exists only after buildSorter has run, so that call must stay before this line.
        _freqCurveTable.setRowSorter(_sorter);

        // The group is created here but stays empty until setupColumnHeaders adds columns 3 and 4,
        // so it must exist before that call.
        _gLimitsCg = new ColumnGroup(new UnitsHeaderRenderer(), SSPI18n.getI18n("Bulletin17BResultsPanel.ConfLimitsHeader").getText());

    	
        // The header is replaced before setupColumnHeaders runs, because that method casts the
        // table header to GroupableTableHeader.
        _groupableHeader = new GroupableTableHeader(_freqCurveTable.getColumnModel());
        _freqCurveTable.setTableHeader(_groupableHeader);
        
        _freqCurveTable.setEditable(false);
        _freqCurveTable.setUnitsHeaderRenderer(true);
        // There is one entry per column in header order: column 0 gets -1 instead of a parameter
        // id, and the four value columns are tagged as flow.
        int[] paramIds ={-1, Parameter.PARAMID_FLOW, Parameter.PARAMID_FLOW, Parameter.PARAMID_FLOW, Parameter.PARAMID_FLOW};
        _freqCurveTable.setDoubleCellEditor();
        _freqCurveTable.setColumnParameters(paramIds);
        setupColumnHeaders();

        // The widths follow the header order from getTableHeaders.
        _freqCurveTable.setColumnWidths(new int[]{97, 112, 110, 84, 83});
        
        gbc.gridx=0;
        gbc.gridy=1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.gridheight = 1;
        gbc.anchor=GridBagConstraints.NORTHWEST;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.insets=RmaInsets.INSETS5555;
        add(_freqCurveTable.getScrollPane(), gbc); 
        
        headers =  new String[] { 
                SSPI18n.getI18n("Bulletin17BResultsPanel.StatNameCol").getText(),
                SSPI18n.getI18n("Bulletin17BResultsPanel.StatValueCol").getText()
        };

        // The lower panel sits in grid row 2 and spans two rows; it shares vertical space with the
        // table through the weights.
        _lowerPanel = new JPanel(new GridBagLayout());
        gbc.gridx=0;
        gbc.gridy=2;
        gbc.weightx = 0.5;
        gbc.weighty = 0.6;
        gbc.gridheight = 2;
        gbc.anchor=GridBagConstraints.NORTHWEST;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.insets=RmaInsets.INSETS0000;
        add(_lowerPanel, gbc);   
        
        // Inside the lower panel, the statistics panel takes grid column 1 and the events table
        // takes grid column 2, both in row 0.
        _statsTablePanel = new AnalysisResultsStatsTablePanel(null);
        gbc.gridx=1;
        gbc.gridy=0;
        gbc.weightx = 0.5;
        gbc.weighty = 0.3;
        gbc.gridheight = 1;
        gbc.anchor=GridBagConstraints.NORTHWEST;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.insets=RmaInsets.INSETS5555;
        _lowerPanel.add(_statsTablePanel, gbc);
        
        paramIds = new int[]  {-1, Parameter.PARAMID_FLOW};

        headers =  new String[] {   
        		SSPI18n.getI18n("Bulletin17BResultsPanel.EventNameCol").getText(),
        		SSPI18n.getI18n("Bulletin17BResultsPanel.NumEventCol").getText()
        };        
        _numEventsTable = new RmaJTable(this, headers)            
        {
        	// Blanks only column 1, so the row labels written by fillNumEventsTableRowHeaders stay
        	// in column 0.
        	public void clearCells() 
        	{
        		String empty = "";
                for(int r = 0; r < getRowCount(); r++)  
                {
                	setValueAt(empty, r, 1);
                }
                revalidate();
                repaint();              
        	}
            public Dimension getPreferredScrollableViewportSize()
            {
                Dimension d = super.getPreferredScrollableViewportSize();
                // Seven rows high, which matches the seven labels written into column 0.
                d.height = 7*getRowHeight();
                d.width = 135;
                return d;
            }
        };
        _numEventsTable.setTableHeader(new GroupableTableHeader(_numEventsTable.getColumnModel()));

        _numEventsTable.setEditable(false);
        _numEventsTable.setIntegerCellEditor(1);
        TableColumnModel cm = _numEventsTable.getColumnModel();
        // A single group header spans both columns of the events table.
        ColumnGroup first = new ColumnGroup(SSPI18n.getI18n("Bulletin17BResultsPanel.NumberOfEventsHeader").getText());
        first.add(cm.getColumn(0));
        first.add(cm.getColumn(1));
        GroupableTableHeader header = (GroupableTableHeader)_numEventsTable.getTableHeader();
        header.addColumnGroup(first);
        
        gbc.gridx=2;
        gbc.gridy=0;
        gbc.weightx = 0.5;
        gbc.weighty = 0.3;
        gbc.gridheight = 1;
        gbc.anchor=GridBagConstraints.NORTHWEST;
        gbc.fill=GridBagConstraints.BOTH;
        gbc.insets=RmaInsets.INSETS5555;
        _lowerPanel.add(_numEventsTable.getScrollPane(), gbc);     

        // Runs last, once _numEventsTable exists, because it writes into that table.
        fillTableRowHeaders();
    }
    
    /**
     * Column 0 uses a NumericComparator; columns 1 to 4 share one ParamDoubleComparator instance.
     * An override must still assign _sorter, because buildControls installs it.
     */
    protected void buildSorter()
    {
        _sorter = new TableRowSorter<>(_freqCurveTable.getModel());
        _sorter.setComparator(0, new NumericComparator());
        ParamDoubleComparator pdcomparator = new ParamDoubleComparator();
        _sorter.setComparator(1, pdcomparator);
        _sorter.setComparator(2, pdcomparator);
        _sorter.setComparator(3, pdcomparator);
        _sorter.setComparator(4, pdcomparator);
    }
    /**
     * Columns 3 and 4 are nested under the confidence-limits group, which is added as the last
     * child of the top group after columns 0 to 2. The indexes refer to the column model as built,
     * before any column is hidden.
     */
    protected void setupColumnHeaders()
    {
        GroupableTableHeader header = (GroupableTableHeader)_freqCurveTable.getTableHeader();
        TableColumnModel cm = _freqCurveTable.getColumnModel();
        _gLimitsCg.add(cm.getColumn(3));
        _gLimitsCg.add(cm.getColumn(4));
        _allCg = new ColumnGroup(SSPI18n.getI18n("Bulletin17BResultsPanel.FreqCurveTopHeader").getText());
        _allCg.add(cm.getColumn(0));
        _allCg.add(cm.getColumn(1));
        _allCg.add(cm.getColumn(2));
        _allCg.add(_gLimitsCg);
        header.addColumnGroup(_allCg);        
    }
    /**
     * @return the headers for the frequency curve table
     */
    protected String[] getTableHeaders()
    {
        // This order fixes the meaning of every column index used elsewhere in this class: the
        // parameter ids, the widths, the comparators and the header groups.
        String[] headers =  new String[] {
                SSPI18n.getI18n("Bulletin17BResultsPanel.PercentChangeCol").getText(),
                SSPI18n.getI18n("Bulletin17BResultsPanel.ComputedCurveCol").getText(),
                SSPI18n.getI18n("Bulletin17BResultsPanel.ExpectedProbCol").getText(),
                SSPI18n.getI18n("Bulletin17BResultsPanel.05PercentCol").getText(),
                SSPI18n.getI18n("Bulletin17BResultsPanel.95PercentCol").getText()
            };
        return headers;
    }
    
    /** 
     *  Fill the row headers of the number of events table
     */
    protected void fillTableRowHeaders()
    {
       fillNumEventsTableRowHeaders();
    }
    protected void fillNumEventsTableRowHeaders()
    {
    	if (_numEventsTable.getRowCount() < 4)
    		_numEventsTable.appendRows(4);
    	// Cell colors are cleared before the rows are labelled again.
    	_numEventsTable.clearColors();
    	// Labels go into column 0 of rows 0 through 6 in this fixed order.
    	int row = 0;
    	String s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.Historic").getText();
    	_numEventsTable.setValueAt(s ,row++,0);
    	s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.HighOutliers").getText();
    	_numEventsTable.setValueAt(s, row++,0);
    	s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.LowOutliers").getText();
    	_numEventsTable.setValueAt(s, row++, 0);
    	s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.ZeroOrMissing").getText();    	
    	_numEventsTable.setValueAt(s, row++, 0);
    	s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.Systematic").getText();    	
    	_numEventsTable.setValueAt(s, row++, 0);
    	s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.HistoricPeriod").getText();    	
    	_numEventsTable.setValueAt(s, row++,0);
    	s = SSPI18n.getI18n("Bulletin17BResultsPanel.Events.EquivRecLength").getText();    	
    	_numEventsTable.setValueAt(s, row++, 0);
    	
    }

    /**
     * Columns come back in the order they were added to the group: index 0 is model column 3, the
     * lower limit, and index 1 is model column 4, the upper limit. Only confType 1 with two valid
     * values turns the headers into numbers; any other input restores the localized text headers.
     */
    void updateConfidenceLimits(int confType, double upper, double lower)
    {
        Vector columns = _gLimitsCg.getTableColumns();

        // update the confidence limit column headers
        if ((confType == 1) &&
            RMAConst.isValidValue(upper) &&
            RMAConst.isValidValue(lower))
        {
            TableColumn tc = (TableColumn)columns.get(1);
            tc.setHeaderValue(new Double(upper));
            tc = (TableColumn)columns.get(0);
            // The lower value is rounded by setPrecision, trailing zeros are stripped, and the
            // result is parsed back into a Double; for example, "0.05000" becomes "0.05" and then
            // the header value 0.05.
            String lowerStr = RMAIO.setPrecision(lower, 5);
            lowerStr = RMAIO.removeTrailingChars(lowerStr, '0');
            tc.setHeaderValue(new Double(lowerStr));
        }
        else
        {
            TableColumn tc = (TableColumn)columns.get(0);
            tc.setHeaderValue(SSPI18n.getI18n("Bulletin17BResultsPanel.05PercentCol").getText());
            tc = (TableColumn)columns.get(1);
            tc.setHeaderValue(SSPI18n.getI18n("Bulletin17BResultsPanel.95PercentCol").getText());
        } 
        
        // notify that the header has changed
        _freqCurveTable.getTableHeader().repaint();            
    }    
    
    public void setComputesExpectedProbability( boolean computesIt )
    {
    	// Acts only on a change of state, so _expectedProbCurveVisible always records what the
    	// table currently shows.
    	if ( _expectedProbCurveVisible != computesIt )
    	{
	        int colInModel = 2;
	        int colToPlaceOrRemoveInView = 2;
	        // Hides or restores model column 2 at view position 2, with width 97 when it is shown.
	        _freqCurveTable.setColumnVisible(colInModel, colToPlaceOrRemoveInView, computesIt, 97);
	        _expectedProbCurveVisible = computesIt;
	        // A column that is shown again is put back into the top header group at position 2 and
	        // gets the double editor again. Hiding the column changes no group here.
	        if(computesIt)
	        {
	        	TableColumnModel tcm = _freqCurveTable.getColumnModel();
	        	_allCg.insert(2, tcm.getColumn(2));
	        	_freqCurveTable.setDoubleCellEditor(2);
	        }
	        _freqCurveTable.repaint();
		}
    }    
    
    protected String getHelpIDString() 
    {
        // No help id is supplied.
        return null;
    }    
   
    public String getTabname()
    {
        return _tabName;
    }
    /**
     * Called each time the panel becomes visible, after the superclass has shown it.
     */
    protected abstract void checkOutOfDate();
    
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        if (b)
        {
            checkOutOfDate();
        }
    }
    


}
