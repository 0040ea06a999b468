/*
 * Tab panel with help that edits an FFAAnalysis's frequency ordinates in a one-column table of
 * doubles. fillPanel clears the table, remembers the analysis and lists its ordinates followed by
 * five blank rows. savePanel commits any open cell edit, keeps every row whose value is not
 * undefined, writes that vector back to the remembered analysis and clears the modified flag.
 */
package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.ssp.model.FFAAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.BorderFactory;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.AccessTable;
import rma.util.DoubleVector;
import rma.util.RMAConst;
import rma.util.RMAIO;

@SuppressWarnings("serial")
public class FfaFreqOrdPanel extends AbstractHelpPanel
{
    private String _tabName = SSPI18n.getI18n("FfaFreqOrdPanel.TabName").getText();
    private RmaJTable _freqTable;
    private FFAAnalysis _ffa;

    public FfaFreqOrdPanel()
    {
        super(new GridBagLayout());
        buildControls();
    }
    
    protected void buildControls()
    {
        String title = SSPI18n.getI18n("FfaFreqOrdPanel.Title").getText();
        setBorder(BorderFactory.createTitledBorder(title));

        String[] headers = new String[]{SSPI18n.getI18n("FfaFreqOrdPanel.TableColumnHeader").getText()};
        // The anonymous subclass fixes the preferred viewport at 100 by 100 pixels whatever the
        // table holds.
        _freqTable = new AccessTable(this, headers)
        {
            @Override
            public Dimension getPreferredScrollableViewportSize()
            { 
                Dimension d = super.getPreferredScrollableViewportSize();
                d.width = 100;
                d.height = 100;
                return d;
            }
        };
        // Cells in column 0 are edited as doubles.
        _freqTable.setDoubleCellEditor(0);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_freqTable.getScrollPane(), gbc);
        
        createHelpPanel(1, 1);
    }

    ///////////////////////////////////////////////////////////////
    //
    // Overridden panel methods
    //
    ///////////////////////////////////////////////////////////////
   
    @Override
    public String getTabname()
    {
        return _tabName;
    }

    /**
        Fills the panel using the object contained in the ssp project.
        @param dobj object to fill the panel with.
    */
    @Override
    public void fillPanel(NamedType dobj)
    {
        // The table is cleared first, so an object that is not an FFAAnalysis leaves it empty and
        // sets _ffa to null.
        _freqTable.deleteCells();

        if(!(dobj instanceof FFAAnalysis))
        {
            _ffa = null;
            return;
        }
        _ffa = (FFAAnalysis)dobj;

        DoubleVector dv = _ffa.getFrequencyOrdinates();
        for(int i=0; i<dv.size(); i++)
        {
        	Vector row = new Vector(1);
        	row.add(new Double(dv.get(i)));
            _freqTable.appendRow(row);
        }
        // Five blank rows are added after the ordinates for the user to enter new values.
        _freqTable.appendRows(5);

        setModified(false);
    }

    /**
        Saves the panel to the object that this panel was populated with.
        The object has already been selected to be the currently open
        object in the editor.
        @param dobj object to save the panel with.
        @return success flag
    */
    @Override
    public boolean savePanel(NamedType dobj)
    {
        // Saving always targets the analysis from the last fillPanel, not the dobj argument; with
        // none, there is nothing to save and it reports success.
        if(_ffa == null)
            return true;

        // Commits any cell still being edited, so its value is included in the rows read below.
        _freqTable.commitEdit(true);
        int rows = _freqTable.getRowCount();
        DoubleVector dv = new DoubleVector(rows);

        for(int i=0; i<rows; i++)
        {
            Object obj = _freqTable.getValueAt(i, 0);
            double value = RMAIO.parseDouble(obj);
            // Rows whose value parses as undefined are dropped; for example, three entered values
            // plus the five blank rows save as a vector of three.
            if(!RMAConst.isUndefinedValue(value))
                dv.add(value);
        }        
        _ffa.setFrequencyOrdinates(dv);

        setModified(false);
        return true;
    }
    
    @Override
    protected String getHelpIDString()
    {
        return SSPI18n.getI18n("FfaFreqOrdPanel.HelpID").getText();
    }

}
