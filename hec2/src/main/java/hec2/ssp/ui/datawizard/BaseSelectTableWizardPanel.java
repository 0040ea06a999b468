/*
 * Builds a wizard step that shows an imported table under a one-row selection table, whose combo
 * boxes give each column an instruction (data, a date or time part, or clear). It then turns the
 * chosen columns into a time-series or paired-data container. buildControls lays out a file field,
 * an extra panel for subclasses, a plot button and the two stacked tables, and addListeners keeps
 * the data table's column widths matched to the selection row's. readTimes must run before
 * getValues, because getValues copies _rawTimes into _times; getDataContainer calls them in that
 * order. isValidPanel, plotAction and goingToNextPanel rebuild the container or times from the
 * current table each time.
 */
package hec2.ssp.ui.datawizard;

import com.rma.util.I18n;

import hec.dataui.importExport.general.ImportTable;
import hec.dataui.importExport.general.ImportTableModel;
import hec.gfx2d.G2dDialog;
import hec.gfx2d.PlotLayout;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecTimeSeriesBase;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.ui.FlowAndCodePlotDialog;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.table.RmaTableModel;
import rma.util.DoubleVector;
import rma.util.IntVector;
import rma.util.RMAIO;

public abstract class BaseSelectTableWizardPanel extends BaseWizardPanel
	implements DataContainerWizardPanel 
{
	/**
	 * Cell actions at or above this code mark value columns in getValues; the date and time codes
	 * in getComboBoxVector (10 to 21) and the clear code 0 all fall below it.
	 */
	protected static final int DATA_COLUMN = 100;

    /**
     * One-row table placed where the data table's header would be; its combo editors pick the
     * instruction for the column beneath each cell.
     */
    protected RmaJTable _selectionTable;

    /**
     * Listener that reruns updateColumnWidths; it is created here for subclasses to register,
     * since this class never attaches it itself.
     */
    protected PropertyChangeListener _colWidthListener;
    
	/**
	 * Read-only, borderless field showing the source file path; getPlotDialogTitle takes the file
	 * name from its text.
	 */
	protected RmaJTextField _fileFld;
	/**
	 * Empty grid-bag panel between the file row and the tables, left for subclasses to fill.
	 */
	protected JPanel _additionalPanel;
	private ImportTable _dataTable;
	/**
	 * Built lazily by getComboBoxVector and then shared by every column's combo editor and by
	 * getInstruction.
	 */
	private Vector<TableInstruction> _instructionVec;
	/**
	 * Supplies the DSS pathname, units and type for built containers, and receives the E part
	 * computed in goingToNextPanel.
	 */
	protected DssInfoDataWizardPanel _dssInfoPanel;
	
	//Times read from the data rows of the import table
	protected int[] _rawTimes;
	//Number of data rows read by getValues()
	protected int _count;
	//Times belonging to the values read by getValues()
	protected int[] _times;
    
	protected NewDataWizard _parent;
    private JButton _plotButton;
    /**
     * Plot dialogs opened by plotAction, kept so windowClosing can dispose them together.
     */
    private List<Window> _openWindows = new ArrayList<Window>();
	
	/**
	 * addListeners uses _plotButton and _selectionTable, so buildControls must already have
	 * created them by the time it runs. _parent and _dssInfoPanel are set only afterwards, which
	 * means no listener may touch them during construction.
	 */
	public BaseSelectTableWizardPanel(String title, NewDataWizard parent, 
			DssInfoDataWizardPanel dssInfoPanel) 
	{
		super(title);
		this.addListeners();
		_parent = parent;
		_dssInfoPanel = dssInfoPanel;
	}
	
    /**
     * Stacks six rows with REMAINDER widths: the file row, the additional panel, the select label
     * with the right-aligned plot button, and a table panel. The table panel holds the
     * fixed-height selection table above the data table, and only the table panel takes extra
     * vertical space (weighty 1).
     */
    @Override
	protected void buildControls() 
    {
		super.buildControls();
        JPanel filePanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        this.add(filePanel, gbc);
        
        JLabel label = getFileFldLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        filePanel.add(label, gbc);

        _fileFld = new RmaJTextField();
        _fileFld.setEditable(false);
        _fileFld.setBorder(null);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        filePanel.add(_fileFld, gbc);
        
        _additionalPanel = new JPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
        this.add(_additionalPanel, gbc);
        
        label = ImporterI18n.getI18n("BaseSelectTablePanel.Label.Select").createJLabel();
        gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.insets(10, 5, 0, 5);
		this.add(label, gbc);
		
        _plotButton = SSPI18n.getI18n("DataEditor.PlotButton").createJButton();
        gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		this.add(_plotButton, gbc);

        JPanel tablePanel = new JPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = RmaInsets.INSETS5555;
        this.add(tablePanel, gbc);
 
        //single-row table whose viewport is exactly one row high
		_selectionTable = new RmaJTable(this) {
			@Override
			public Dimension getPreferredScrollableViewportSize() {
				Dimension d = super.getPreferredScrollableViewportSize();
				d.height = this.getRowHeight();
				return d;
			}

			@Override
			public Dimension getMaximumSize() {
				return this.getPreferredScrollableViewportSize();
			}

			@Override
			public Dimension getMinimumSize() {
				return this.getPreferredScrollableViewportSize();
			}
		};
		// Adds five pixels to the row height to leave room for the combo editors; the viewport
		// height above follows this value.
		_selectionTable.setRowHeight(_selectionTable.getRowHeight() + 5);

		// Strips the fill, insert/append, sum and row-editing popup items, since the table must
		// stay a single row of instruction choices.
		_selectionTable.removePopuMenuFillOptions();
		_selectionTable.removePopupMenuInsertAppendOnly();
		_selectionTable.removePopupMenuSumOptions();
		_selectionTable.removePopupMenuRowEditingOptions();
		gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = RmaInsets.INSETS0000;
		// The preferred size is the data table's column header plus one selection row, so the
		// selection row exactly takes the header's place; addNotify hides that header. _dataTable
		// is assigned later in this method, but this size is only asked for at layout time.
		JScrollPane sp = new JScrollPane(_selectionTable) 
		{
			@Override
			public Dimension getPreferredSize() {
				Dimension d = new Dimension(_dataTable.getScrollPane()
						.getColumnHeader().getPreferredSize());
				d.height += _selectionTable.getPreferredScrollableViewportSize().height;
				return d;
			}

			@Override
			public Dimension getMaximumSize() {
				return this.getPreferredSize();
			}

			@Override
			public Dimension getMinimumSize() {
				return this.getPreferredSize();
			}
		};
		// Both scroll panes always show a vertical bar, so their viewports lose the same width and
		// the columns of the two tables line up.
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tablePanel.add(sp, gbc);

        _dataTable = createDataTable();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = RmaInsets.INSETS0000;
        sp = _dataTable.getScrollPane();
        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		tablePanel.add(sp, gbc);
		
		sp.setBorder(null);
		getTable().setBorder(null);
		_selectionTable.setBorder(null);
		getTable().getScrollPane().setBorder(null);
	}
    
    protected abstract JLabel getFileFldLabel();
    
    protected abstract ImportTable createDataTable();
    
    /**
     * Hides the data table's own header once the panel is displayable; the selection table's
     * header and row act as the header for both tables.
     */
    @Override
    public void addNotify() {
    	super.addNotify();
        _dataTable.getScrollPane().getColumnHeader().setVisible(false);
    }
    
	/**
	 * Any resize of the selection table, its header or this panel, and any change of column
	 * margin, recomputes the data table widths. The selection table's layout therefore drives the
	 * data table's layout, never the other way round.
	 */
	protected void addListeners() 
	{
        _plotButton.addActionListener(e -> plotAction());
        //--------------------------------------------------------------------------------------
        // since the view header always starts at 0,0 and the row header always starts at 0,0
        // we know that they will always align horizontally.  A simple 
        // registration of a component listener that calls this routine
        // is all that is needed here.
    	//--------------------------------------------------------------/
        ComponentListener cl = new ComponentAdapter() {
            @Override
			public void componentResized(ComponentEvent e) {
                updateColumnWidths();
            }
        };
        // Only the column model listener is tied to the current model; updateTables installs a new
        // model, and that model's column model may no longer carry this listener.
        _colWidthListener = evt -> updateColumnWidths();
        _selectionTable.getTableHeader().addComponentListener(cl);
        _selectionTable.addComponentListener(cl);
        TableColumnModelListener listener = new TableColumnModelListener(){
			@Override
			public void columnAdded(TableColumnModelEvent event) {}

			@Override
			public void columnMarginChanged(ChangeEvent event) {
				updateColumnWidths();
			}

			@Override
			public void columnMoved(TableColumnModelEvent event) {}

			@Override
			public void columnRemoved(TableColumnModelEvent event) {}

			@Override
			public void columnSelectionChanged(ListSelectionEvent event) {}
            
        };
        _selectionTable.getColumnModel().addColumnModelListener(listener);
        //---------------------------------------------------------------\
        // This is added to make sure things align right when first starting
        // it's just a hack but it does work.
        //-------------------------------------------------------------\
        addComponentListener(cl);
    }

    /**
     * When no container can be built (null from getDataContainer), shows the no-selections message
     * instead of plotting. Otherwise wraps the one container in a layout and opens a plot dialog
     * near this panel, recording it for windowClosing.
     */
    private void plotAction() 
    {
    	DataContainer dc = this.getDataContainer();
        if(dc == null) {
            String msg = ImporterI18n.getI18n("BaseSelectTablePanel.Msg.NoSelections").getText();
            String title = ImporterI18n.getI18n("BaseSelectTablePanel.Msg.NoSelections.Title").getText();
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        Vector dcVec = new Vector();
        dcVec.add(dc);
        PlotLayout layout = FlowAndCodePlotDialog.buildLayout(dcVec, new boolean[]{false});
        G2dDialog dlg = new G2dDialog(null, "", false, layout);
        dlg.setTitle(this.getPlotDialogTitle());
        dlg.setLocationRelativeTo(this);
        _openWindows.add(dlg);
        dlg.setVisible(true);
    }
    
    /**
     * Uses only the file-name part of the path shown in _fileFld as the plot title.
     */
    protected String getPlotDialogTitle()
    {
    	return RMAIO.getFileFromPath(_fileFld.getText());
    }
    
    /**
     * First drops every data column's minimum width to 0, so a narrower width can be applied. It
     * then copies each selection column's width into the data column at the same index as its
     * width, preferred width and maximum. Selection columns past the data table's column count are
     * ignored.
     */
    protected void updateColumnWidths() {
        TableColumnModel	dataTcm = _dataTable.getColumnModel();
        int	i;
        for (i = 0; i < dataTcm.getColumnCount(); i++) 
        {
            dataTcm.getColumn(i).setMinWidth(0);
        }
        TableColumnModel	filterTcm = _selectionTable.getColumnModel();
        int	dataNumCols = dataTcm.getColumnCount();
        int width;
        for (i = 0; i < filterTcm.getColumnCount(); i++) 
        {
        	width = filterTcm.getColumn(i).getWidth();
        	if (i < dataNumCols) 
        	{
	            dataTcm.getColumn(i).setWidth(width);
	            dataTcm.getColumn(i).setPreferredWidth(width);
	            dataTcm.getColumn(i).setMaxWidth(width);
        	}
        }
    }
    
	/**
	 * Checks in order and stops at the first failure, with a message for each: no instructions at
	 * all, no container (for example, no defined first time), a time series with zero values, or a
	 * time series whose times and values differ in length. A paired-data container passes as soon
	 * as it is non-null.
	 */
	public boolean isValidPanel() {
        Vector<String> importInstructions = getTable().getInstructions();
        System.out.println("isValidPanel:import instructions:"+importInstructions);
        if ((importInstructions.isEmpty())) {
            String msg = ImporterI18n.getI18n("BaseSelectTablePanel.Msg.NoSelections").getText();
            String title = ImporterI18n.getI18n("BaseSelectTablePanel.Msg.NoSelections.Title").getText();
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        DataContainer container = getDataContainer();
        if(container == null) {
            String msg = ImporterI18n.getI18n("BaseSelectTablePanel.Msg.NoDataSelected").getText();
            String title = ImporterI18n.getI18n("BaseSelectTablePanel.Msg.NoDataSelected.Title").getText();
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        if(container instanceof TimeSeriesContainer) {
        	TimeSeriesContainer tsc = (TimeSeriesContainer) container;
            if(tsc.numberValues == 0) {
	            String msg = ImporterI18n.getI18n("BaseSelectTablePanel.Msg.NoDataSelected").getText();
	            String title = ImporterI18n.getI18n("BaseSelectTablePanel.Msg.NoDataSelected.Title").getText();
	            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
	            return false;
            }
            // The lengths can differ because getValues drops cells that fail to parse and adds one
            // value per value column per row, while readTimes keeps one time per data row with a
            // defined time.
            if(tsc.times.length != tsc.values.length) {
            	String msg = ImporterI18n.getI18n("BaseSelectTablePanel.Msg.InvalidDataSelection").getText();
	            String title = ImporterI18n.getI18n("BaseSelectTablePanel.Msg.InvalidDataSelection.Title").getText();
	            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
	            return false;
            }
        }
        return true;
	}
	
	/**
	 * Rebuilds the selection table from the import table's current column labels, with one
	 * appended row. Columns from index 1 get an instruction combo editor with the tooltip
	 * renderer, and each change goes to tableComboAction; column 0 gets no combo.
	 */
	protected void updateTables() {
        String[] columns = getTable().getColumnLabels();
        RmaTableModel model = new RmaTableModel(columns);
        _selectionTable.setModel(model);
        _selectionTable.appendRow();
        for (int i = 1; i < columns.length; i++) {
            JComboBox combo = _selectionTable.setComboBoxEditor(i, this.getComboBoxVector());
            combo.setRenderer(new ToolTipComboBoxRenderer());
            combo.addActionListener(e -> tableComboAction((JComboBox)e.getSource()));
            model.setColEnabled(true, i);
        }
        //=====================================
        // set widths in selection table
        //=================================
        int width = getTable().getWidth();
        width -= 75;
        _selectionTable.setColumnWidth(0, 75);
        int colWidth = width / getTable().getColumnCount();
        for (int i = 1; i < getTable().getColumnCount(); i++) {
            _selectionTable.setColumnWidth(i, colWidth);
        }
        _selectionTable.revalidate();
    }

    protected abstract void tableComboAction(JComboBox combo);
    
    protected abstract ImportTable getTable();

    /**
     * Builds the shared list once, in display order, pairing each localized label with its
     * instruction code. Data uses DATA_COLUMN, and Clear uses 0; its display order is not its code
     * order, since MonthDay (20) sits before DayMonth (19).
     */
    protected Vector<TableInstruction> getComboBoxVector() 
    {
    	if ( _instructionVec == null) 
    	{
    		_instructionVec = new Vector<TableInstruction>();
    		String type = ImporterI18n.getI18n("TableInstruction.Data").getText();
    		_instructionVec.add(new TableInstruction(type, DATA_COLUMN));
    		type = ImporterI18n.getI18n("TableInstruction.DataAndTime").getText();
    		_instructionVec.add(new TableInstruction(type, 10));
    		type = ImporterI18n.getI18n("TableInstruction.Date").getText();
    		_instructionVec.add(new TableInstruction(type, 11));
    		type = ImporterI18n.getI18n("TableInstruction.Time").getText();
    		_instructionVec.add(new TableInstruction(type, 12));
    		type = ImporterI18n.getI18n("TableInstruction.Hour").getText();
    		_instructionVec.add(new TableInstruction(type, 13));
    		type = ImporterI18n.getI18n("TableInstruction.Minute").getText();
    		_instructionVec.add(new TableInstruction(type, 14));
    		type = ImporterI18n.getI18n("TableInstruction.Day").getText();
    		_instructionVec.add(new TableInstruction(type, 15));
    		type =  ImporterI18n.getI18n("TableInstruction.Month").getText();
    		_instructionVec.add(new TableInstruction(type, 16));
    		type = ImporterI18n.getI18n("TableInstruction.Year").getText();
    		_instructionVec.add(new TableInstruction(type, 17));
    		type = ImporterI18n.getI18n("TableInstruction.JulianDay").getText();
    		_instructionVec.add(new TableInstruction(type, 18));
    		type = ImporterI18n.getI18n("TableInstruction.MonthDay").getText();
    		_instructionVec.add(new TableInstruction(type, 20));
    		type = ImporterI18n.getI18n("TableInstruction.DayMonth").getText();
    		_instructionVec.add(new TableInstruction(type, 19));
    		type = ImporterI18n.getI18n("TableInstruction.MonthYear").getText();
    		_instructionVec.add(new TableInstruction(type, 21));
    		type = ImporterI18n.getI18n("TableInstruction.Clear").getText();
    		_instructionVec.add(new TableInstruction(type, 0));
    	}
        return _instructionVec;
    }

    /**
     * Parses one table instruction of the form "setcolumn <col> <code>", split on single spaces.
     * For example, "setcolumn 3 100" sets column[0] to 3 and returns the instruction message
     * filled with "3" and the label for code 100. Any string that does not have exactly three
     * parts, or whose first word is not setcolumn, sets column[0] to -1 and returns an empty
     * string.
     */
    protected String getInstructionString(int[] column, String instStr) 
    {
        String[] parts = instStr.split(" ");
        if (parts == null || parts.length != 3) 
        {
            column[0] = -1;
        	return "";
        }
        I18n msgI18n = ImporterI18n.getI18n("BaseSelectTablePanel.Msg.Instructions");
        if ("setcolumn".equals(parts[0])) 
        {
            column[0] = RMAIO.parseInt(parts[1]);
        	return msgI18n.format(new Object[] { parts[1], getInstruction(parts[2])});
        }
        else 
        {
            column[0] = -1;
            return "";
        }
    }
    
    /**
     * Appends one line per column, each followed by "<br>". The map is keyed by column, so a later
     * instruction for the same column replaces the earlier text but keeps the column's first
     * position in insertion order.
     */
    protected void getInstructionSummary(StringBuilder builder )
    {
        Vector<String> instructions = getTable().getInstructions();
        Map<Integer,String> instructionMap = new LinkedHashMap<Integer,String>();
        int[] column = new int[1];
        for (int i = 0; i < instructions.size(); i++) 
        {
        	String instruction = getInstructionString(column, instructions.get(i));
            if (column[0] > -1) 
            {
                instructionMap.put(column[0], instruction);
            }
        }
        Collection<String> values = instructionMap.values();
        Iterator<String> iter = values.iterator();
        for(; iter.hasNext();)
        {
        	builder.append(iter.next()).append("<br>");
        }
    }
    
    /**
     * Looks the numeric code up by a linear scan of the combo list and returns its label. A code
     * not in the list gives the unknown-instruction text.
     */
    private String getInstruction(String instNumStr) 
    {
        int instNum = RMAIO.parseInt(instNumStr);
        List<TableInstruction> tiList = getComboBoxVector();
        for (int i = 0; i < tiList.size(); i++) 
        {
        	TableInstruction ti = tiList.get(i);
            if (ti.getInstruction() == instNum) 
            {
                return ti.toString();
            }
        }
        return ImporterI18n.getI18n("BaseSelectTablePanel.UnknownInstruction")
        		.format(new Object[]{});
    }
    
    /**
     * Combo item pairing display text with an instruction code; toString returns the text, so the
     * combo box shows the label.
     */
    public class TableInstruction 
    {
		private String _text;
        private int _instruction;

        public TableInstruction(String text, int instruction) 
        {
            _text = text;
            _instruction = instruction;
        }

        @Override
		public String toString() 
        {
            return _text;
        }

        public int getInstruction() 
        {
            return _instruction;
        }
    }

    /**
     * Always returns a one-element list, whose element may be null when getDataContainer cannot
     * build a container.
     */
    @Override
	public List<DataContainer> getDataContainers() 
    {
    	List<DataContainer> containers = new ArrayList<DataContainer>();
        containers.add(getDataContainer());
        return containers;
    }
    
    /**
     * Builds the container type that the wizard's selected data type names; any other type returns
     * null. The time-series branch returns null when readTimes finds no defined first time, and
     * also when _times is still null after getValues.
     */
    public DataContainer getDataContainer()
    {
    	String dataType = _parent.getSelectedDataType();
    	DataContainer dc = null;
    	if("TimeSeries".contentEquals(dataType))
    	{
    		if(!this.readTimes())
    		{
    			return null;
    		}
    		TimeSeriesContainer tsc = new TimeSeriesContainer();
    		tsc.fileName = _parent.getDSSFilename();
    		DSSPathname pathname = _dssInfoPanel.getPathname();
    		tsc.fullName = pathname.pathname();
    		tsc.watershed = pathname.aPart();
            tsc.location = pathname.bPart();
            tsc.parameter = pathname.cPart();
            tsc.version = pathname.fPart();
            // getValues must run after readTimes above, because it is what copies _rawTimes into
            // _times.
            tsc.values = this.getValues();
            tsc.times = _times;
            tsc.numberValues = _count;
            if(_times == null)
            {
            	return null;
            }
            tsc.startTime = _times[0];
            tsc.endTime = _times[_times.length-1];
            // The interval is the gap between the first two times unless the E part starts with
            // "IR-", in which case it is 0. For example, times 1440 and 2880 with a regular E part
            // give an interval of 1440; a single time also gives 0.
            if(_times.length > 1)
            {
            	String epart = pathname.getEPart();
            	tsc.interval = (epart.startsWith("IR-") ? 0 : _times[1]-_times[0]);
            }
            else
            {
            	tsc.interval = 0;
            }
            HecTime start = new HecTime();
            start.set(tsc.startTime);
            tsc.setStartTime(start);
            HecTime end = new HecTime();
            end.set(tsc.endTime);
            tsc.setEndTime(end);
            tsc.units = _dssInfoPanel.getTsUnits();
            tsc.type = _dssInfoPanel.getTsType();
            dc = tsc;
    	}
    	else if("PairedData".equals(dataType))
    	{
    		PairedDataContainer pdc = new PairedDataContainer();
    		pdc.fileName = _parent.getDSSFilename();
    		DSSPathname pathname = _dssInfoPanel.getPathname();
    		pdc.fullName = pathname.pathname();
    		pdc.watershed = pathname.aPart();
            pdc.location = pathname.bPart();
            // The C part is split on "-" into x and y parameters only when there are exactly two
            // pieces. For example, "FLOW-STAGE" gives x FLOW and y STAGE; anything else leaves
            // both unset.
            String cpart = pathname.cPart();
            String[] cparts = cpart.split("-");
            if(cparts.length == 2)
            {
            	pdc.xparameter = cparts[0];
            	pdc.yparameter = cparts[1];
            }
            pdc.other = pathname.dPart();
            pdc.date = pathname.ePart();
            pdc.version = pathname.fPart();
            dc = pdc;
    	}
    	return dc;
    }
		
	/**
	 * Returns false, leaving _rawTimes empty, when the model's first time is undefined. Otherwise
	 * it collects the time of every data row that is not skipped and whose own time is defined.
	 * One HecTime object is reused for each row, and its value is copied out before the next row
	 * overwrites it.
	 */
	protected boolean readTimes()
    {
        boolean found = false; 
        IntVector rawTimes = new IntVector(getTable().getRowCount());
        ImportTableModel tableModel = (ImportTableModel)getTable().getModel();

        HecTime hecTime = tableModel.getFirstTime();
        if ( hecTime.isDefined() )
        {
            found = true;
            for (int i = 0; i < getTable().getRowCount(); i++) 
            {
                if (!tableModel.isSkippedRow(i) && tableModel.isDataRow(i)) 
                {
                	tableModel.getTime(i, hecTime);
	                if ( hecTime.isDefined() )
	                {
	                    rawTimes.add(hecTime.value());
	                } 
                }
            }
        }
        _rawTimes = rawTimes.toArray();
        return found;
    }
    
	/**
	 * Walks the data rows that are not skipped, and in each row every unskipped column from index
	 * 1 whose cell action is at least DATA_COLUMN. A blank cell adds NEGATIVE_INFINITY, and a cell
	 * that fails to parse adds nothing. _count starts at -1, rises once per data row and once more
	 * at the end, so three data rows give 3.
	 */
	public double[] getValues() 
	{
	    int numbRows = getTable().getRowCount();
	    ImportTableModel tableModel = (ImportTableModel)getTable().getModel();
	    DoubleVector values = new DoubleVector(numbRows);
	    _count = -1;
	    
	    for (int i = 0; i < numbRows; i++) 
	    { 	   
	        if(tableModel.isDataRow(i) && !tableModel.isSkippedRow(i))
	        {
	            _count++;
	            for (int j = 1; j < getTable().getColumnCount(); j++) 
	            {
	                if ( ! tableModel.isSkippedColumn(j) )
	                {
	                    int action = tableModel.getCellAction(i, j); 
	                    if (action >= DATA_COLUMN) 
	                    {
	                        String sval = getTable().getValueAt(i, j).toString();
	                        try {
	                            if(sval.trim().length() > 0)
	                            {
	                        	double val = RMAIO.parseDouble(sval);
	                        	values.add(val);			                        	
	                            }
	                            else
	                            {
	                            	values.add(Double.NEGATIVE_INFINITY);			                        	
	                            }
	                        }
	                        catch ( Exception e ) {}
	                    }
	                }
	            }
	        }
	    }
	    
	    double valuesArray[] = values.toArray();
	    _count++;
	    // Publishes the times gathered by the last readTimes call as the times matching these
	    // values.
	    _times = _rawTimes;
	    return valuesArray;
	}

    /**
     * After the base step, passes an E part derived from the current times to the DSS info panel.
     * An empty result, such as for paired data or when no times are defined, leaves that panel's E
     * part unchanged.
     */
    @Override
	public void goingToNextPanel() 
	{
    	super.goingToNextPanel();
    	String epart = getEPartFromTimes();
    	if(!epart.isEmpty())
    	{
    		_dssInfoPanel.setEPart(epart);
    	}
    }
    
    /**
     * Sets the list's tooltip to the highlighted item's text, so a label too wide for the combo
     * can still be read. Index -1, which is the combo's own display cell, or a null value clears
     * the tooltip instead.
     */
    protected class ToolTipComboBoxRenderer extends BasicComboBoxRenderer 
    {
    		
    	@Override
    	public Component getListCellRendererComponent(JList list,
    			Object value,
    			int index,
    			boolean isSelected,
    			boolean cellHasFocus) {
    		if (isSelected) 
    		{
    			if(value != null && index >= 0)
    			{
    				list.setToolTipText(value.toString());
    			}
    			else
    			{
    				
    				list.setToolTipText(null);
    			}
    		}
    		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    	}	
    }
    
    /**
     * Re-reads the times from the table each call, so the result follows the current instructions.
     * For a time series with a defined first time it returns the E part suggested for _rawTimes;
     * otherwise it returns "".
     */
    public String getEPartFromTimes()
    {
    	if("TimeSeries".equals(this._parent.getSelectedDataType()))
    	{
    		boolean read = this.readTimes();
    		if(read)
    		{
    			return HecTimeSeriesBase.getAppropriateEPart(this._rawTimes);
    		}
    	}
    	return "";
    }

	/**
	 * Closes every plot dialog opened by plotAction, then empties the list so later closings do
	 * not touch disposed windows.
	 */
	@Override
	public void windowClosing() 
	{
		// Plot dialogs are hidden, disposed, and removed from the list.
		for(int i=0; i < _openWindows.size(); i++)
		{
			Window w = _openWindows.get(i);
			w.setVisible(false);
			w.dispose();
		}
		_openWindows.clear();
	}
}
