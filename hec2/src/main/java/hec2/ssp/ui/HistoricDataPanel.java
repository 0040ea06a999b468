/*
 * Edits historic flood data: a "use historic data" checkbox, a nested period panel with start
 * year, end year and high threshold flow fields, and an editable two-column table of event years
 * and peak flows. The checkbox drives everything else: useHistoricDataAction enables or disables
 * the three fields, and the table allows cell edits only while the checkbox is selected. Both
 * fillPanel overloads clear and reload the table from Event objects, then resync the controls.
 * getHistoricData and getHistoricFlows first commit any pending cell edit, then rebuild Event
 * objects from the rows. Rows that lack a defined year or flow are skipped, and the table is then
 * marked unmodified.
 */
package hec2.ssp.ui;

import hec.heclib.util.HecTime;

import hec2.gfa.model.HistoricData;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableColumnModel;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 *  Historical Data tab panel
 *
 */
public class HistoricDataPanel extends JPanel
{
    /**
     * Its selected state is read on every table edit check and copied into the enabled state of
     * the three period fields.
     */
    private JCheckBox _useHistoricDataCheck;

    private RmaJIntegerField _historicStartFld;
    private RmaJIntegerField _historicEndFld;
    private RmaJDecimalField _highThreshholdFlowFld;
    private RmaJTable _historicTable;

    /**
     * Basic constructor.
     */    
    public HistoricDataPanel()
    {
        // buildControls must run before addListeners, because the listener is attached to the
        // checkbox that buildControls creates.
        super( new GridBagLayout() );
        buildControls();
        addListeners();
    }

    /**
     *  Initialization code.
     */
    protected void buildControls( )
    {
        String title =
                SSPI18n.getI18n("FfaOptionsPanel.HistoricPanel.Title").getText();
        setBorder( BorderFactory.createTitledBorder( title ) );


        // One constraints object is reused for every component, since GridBagLayout copies the
        // constraints when a component is added; each block resets the fields it depends on.
        GridBagConstraints gbc = new GridBagConstraints( );		

        _useHistoricDataCheck =
                SSPI18n.getI18n("FfaOptionsPanel.HistoricPanel.UseData").createJCheckBox();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add( _useHistoricDataCheck, gbc );

        // The nested panel has its own grid, so gridx and gridy restart at 0 inside it while the
        // outer panel uses rows 0, 1 and 3.
        JPanel historicPanel = new EnabledJPanel( new GridBagLayout( ) );
        title =
                SSPI18n.getI18n("FfaOptionsPanel.HistoricPanel.Period.Title").getText();
        historicPanel.setBorder( BorderFactory.createTitledBorder( title ) );
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        add( historicPanel, gbc );
        JLabel label = SSPI18n.getI18n("FfaOptionsPanel.HistoricPanel.StartYear").createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.0D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        historicPanel.add( label, gbc );
        _historicStartFld = new RmaJIntegerField( );
        _historicStartFld.setChangeColor( Color.BLUE );
        label.setLabelFor( _historicStartFld );
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 1.0D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        historicPanel.add( _historicStartFld, gbc );
        label = SSPI18n.getI18n("FfaOptionsPanel.HistoricPanel.EndYear").createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 0.0D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        historicPanel.add( label, gbc );
        _historicEndFld = new RmaJIntegerField( );
        _historicEndFld.setChangeColor( Color.BLUE );
        label.setLabelFor( _historicEndFld );
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        historicPanel.add( _historicEndFld, gbc );
        label =
                SSPI18n.getI18n("FfaOptionsPanel.HistoricPanel.HighThresholdFlow").createJLabel();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 0.0D;
        gbc.weighty = 0.0D;
        gbc.gridwidth = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        historicPanel.add( label, gbc );
        _highThreshholdFlowFld = new RmaJDecimalField( );
        _highThreshholdFlowFld.setChangeColor( Color.BLUE );
        label.setLabelFor( _highThreshholdFlowFld );
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1.0D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        historicPanel.add( _highThreshholdFlowFld, gbc );

        //Table of historic events
        String[] headers = new String[]{ 
                SSPI18n.getI18n("FfaOptionsPanel.HistoricPanel.YearCol").getText(),
                SSPI18n.getI18n("FfaOptionsPanel.HistoricPanel.PeakFlowCol").getText()
        };
        // This table subclass decides editability at call time from the checkbox, so toggling the
        // checkbox needs no table reconfiguration.
        _historicTable = new RmaJTable(this, headers) {

            public boolean isCellEditable(int row, int col)
            {
                // Every cell, in both columns, is editable or not together.
                return _useHistoricDataCheck.isSelected();
            }

            public Dimension getPreferredScrollableViewportSize()
            {
                Dimension d = super.getPreferredScrollableViewportSize( );
                // The viewport is sized for ten rows at a fixed width of 150 pixels; for example,
                // a row height of 16 gives a preferred height of 160.
                d.height = 10*this.getRowHeight( );
                d.width = 150;
                return d;
            }
        };

        //---------------------------------------------
        //Add group headers
        //---------------------------------------------
        GroupableTableHeader header = 
            new GroupableTableHeader(_historicTable.getColumnModel( ));
        // The grouped header places one "Historic Events" caption above both columns; unlike the
        // other labels, this text is not localized.
        _historicTable.setTableHeader( header );
        final TableColumnModel cm = _historicTable.getColumnModel( );	
        ColumnGroup g_name = new ColumnGroup( "Historic Events" );
        g_name.add( cm.getColumn( 0 ) );
        g_name.add( cm.getColumn( 1 ) );
        header.addColumnGroup( g_name );

        _historicTable.setEditable( true );
        // Column 0 (year) gets an integer editor and column 1 (peak flow) a double editor,
        // matching the Integer and Double values that fillPanel puts in each row.
        _historicTable.setIntegerCellEditor( 0 );
        _historicTable.setDoubleCellEditor( 1 );

        //Add blank rows
        _historicTable.appendRows(10);

        // The table goes in outer row 3 and is the only component with weighty 1.0, so it takes
        // all extra vertical space; the unused row 2 collapses to nothing.
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1.0D;
        gbc.weighty = 1.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add( _historicTable.getScrollPane( ), gbc );

        // Called once at the end of construction so the fields start in the state that matches the
        // checkbox, which is unchecked by default.
        useHistoricDataAction( );
    }

    /**
     *  Add behavior to panel controls.
     */
    protected void addListeners( )
    {
        // doClick fires action events too, so the programmatic uncheck in setHistoricEventsEnabled
        // also reaches this handler.
        _useHistoricDataCheck.addActionListener( new ActionListener( ) {
            public void actionPerformed( ActionEvent e )
            {
                useHistoricDataAction( );
            }
        });
    }

    /**
     *  Handle selection on the "Use Historic Data" check box and enable
     *  controls.
     */
    public void useHistoricDataAction( )
    {
        // The table is repainted rather than disabled, because its editability is read from the
        // checkbox on each check.
        boolean selected = _useHistoricDataCheck.isSelected( );

        _historicStartFld.setEnabled( selected );
        _historicEndFld.setEnabled( selected );
        _highThreshholdFlowFld.setEnabled( selected );		
        _historicTable.repaint( );            
    }

    
    /*
     *  Sets the values for the Historical Data tab panel and tables.
     */
    public void fillPanel(boolean useHistoricData, double highThreshhold,
        int historicStartYear, int historicEndYear, List historicFlows)
    {
        // setSelected does not fire action events, so the listener does not run here and the
        // method resyncs the enabled state itself at the end. Each list element must be an Event,
        // or the cast fails, and the list must not be null. Ten blank rows are always appended;
        // for example, 3 events give 13 rows.
        _useHistoricDataCheck.setSelected(useHistoricData);
        _highThreshholdFlowFld.setValue(highThreshhold);
        _historicEndFld.setValue(historicEndYear);
        _historicStartFld.setValue(historicStartYear);
        _historicTable.deleteCells();
        Event data;
        for (int i = 0; i < historicFlows.size(); i++)
        {
            data = (Event)historicFlows.get(i);
            Vector row = new Vector(2);
            row.add(new Integer(data.getTime().year()));
            row.add(new Double(data.getValue()));
            _historicTable.appendRow(row);
        }
        _historicTable.appendRows(10);
        //Update the enabled state of the controls
        useHistoricDataAction();
    }

    /*
     *  Sets the values for the Historical Data tab panel and tables.
     */
    public void fillPanel(boolean useHistoricData, double
        highOutlierThreshold, int historicPeriodStartYear, 
                         int historicPeriodEndYear, HistoricData historicData)
    {
        // Unlike the List overload, this one appends ten blank rows only when fewer than ten rows
        // exist. For example, 3 events give 13 rows, 0 events give 10, and 12 events give 12 with
        // no blank rows. historicData must be non-null, but a null event list just leaves the
        // table with the blank rows.
        _useHistoricDataCheck.setSelected(useHistoricData);
        _highThreshholdFlowFld.setValue(highOutlierThreshold);
        _historicStartFld.setValue(historicPeriodStartYear);
        _historicEndFld.setValue(historicPeriodEndYear);
        //Historic flows table
        EventList list = historicData.getHistoricEventList();
        _historicTable.deleteCells();

        // A null event list leaves the table empty before blank rows are added.
        if (list != null)
        {
          Event e;
          for (int i = 0; i < list.size(); i++)
          {
            e = list.get(i);
            Vector row = new Vector(2);
            HecTime time = e.getTime();
            row.add(new Integer(time.year()));
            row.add(new Double(e.getValue()));
            _historicTable.appendRow(row);
          }
        }
        //Add blank rows
        if (_historicTable.getRowCount() < 10)
          _historicTable.appendRows(10);
        //Update the enabled state of the controls
        useHistoricDataAction();
    }

    /**
     *  Returns the historic data from the tab panel.
     */
    public HistoricData getHistoricData( )
    {
        // The in-progress cell edit is committed first, so a value the user is still typing is
        // included in the result.
        _historicTable.commitEdit(true);

        HistoricData data = new HistoricData();
        data.setUseHistoricData( _useHistoricDataCheck.isSelected( ) );
        data.setHistoricPeriodEndYear( getHistoricEndYear( ) );
        data.setHistoricPeriodStartYear( getHistoricStartYear( ) );
        EventList l = new EventList();

        // The events are copied one by one into a new EventList rather than stored as the returned
        // List.
        List<Event> events = getHistoricFlows();
        for (int i = 0; i < events.size(); i++)
          l.add(events.get(i));
        
        data.setHistoricEventList(l);
        
        return data;
    }

    /**
     *  Returns the value in the High Threshold Flow field.
     */
    public double getHighThreshholdFlowValue( )
    {
        return _highThreshholdFlowFld.getValueUndefined( );
    }

    /**
     *  Returns if historical data is to be used.
     */
    public boolean useHistoricData( )
    {
        return _useHistoricDataCheck.isSelected( );
    }

    /** 
     *  Returns the end year for the historic data.
     */
    public int getHistoricEndYear( )
    {
        return _historicEndFld.getValue( );
    }

    /**
     *  Returns the start year for the historic data.
     */
    public int getHistoricStartYear( )
    {
        return _historicStartFld.getValue( );
    }

    /**
     *  Returns an array list of the historic flows.
     */
    public List<Event> getHistoricFlows( )
    {		
        // This commits pending edits on its own, so callers get current values even without going
        // through getHistoricData.
        _historicTable.commitEdit(true);
        int rows = _historicTable.getRowCount( );
        List<Event> flows = new ArrayList<Event>(rows);

        // Every row is visited, including the blank padding rows; only rows with both a defined
        // year and a defined flow produce an Event, so partly filled rows are dropped.
        for( int i = 0; i < rows; ++i )
        {
            int year = RMAIO.parseInt( 
                            _historicTable.getValueAt( i, 0 ) );
            double flow = RMAIO.parseDouble( 
                            _historicTable.getValueAt( i, 1 ) );

            //Do not add undefined values to the list
            if( !RMAConst.isUndefinedValue(year) && !RMAConst.isUndefinedValue(flow))
            {
                HecTime time = new HecTime( );
                // Each event is dated 1 January of its year at 1440 minutes; for example, a year
                // cell of 1936 becomes 1 Jan 1936 at 1440. The same year is also stored as the
                // analysis year.
                time.setYearMonthDay( year, 1, 1, 1440 );
                Event hflow = new Event( time, flow );
                hflow.setAnalysisYear( year );
                flows.add( hflow );
            }
        }
        // Reading the flows clears the table's modified flag, so every call, including the one
        // inside getHistoricData, resets it.
        _historicTable.setModified(false);
        return flows;
    }

    /** 
     * Enables all historic data components of this panel if true is passed in,
     * or disables all historic data components is false is passed in.
     */
    public void setHistoricEventsEnabled(boolean enabled)
    {
        // Uncheck the box before disabling it so the dependent
        // controls are disabled as well.
        if( _useHistoricDataCheck.isSelected() && !enabled )
            _useHistoricDataCheck.doClick(0);
        // Passing true only re-enables the checkbox and does not re-check it, so the dependent
        // fields stay disabled until the user selects it again.
        _useHistoricDataCheck.setEnabled( enabled );
    }
}
