/*
 * Shows the results of one duration analysis in a frame: a centered name label on top, a results
 * panel below it, and a bottom row with a print button and a command panel. The analysis method
 * decides which results panel is built, so exactly one of _tablePanel and _manualTablePanel is
 * non-null after construction. The constructor's fill step and printTableAction both branch on
 * that same null test. Controls must be built before listeners are attached, because addListeners
 * uses the buttons created in buildControls.
 */
package hec2.ssp.editors;

import com.rma.client.BrowserI18n;

import hec2.gfa.model.DurationAnalysisCompute;
import hec2.gfa.model.DurationAnalysisMethod;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.ui.DurationAnalysisResultsTablePanel;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;

public class DurationAnalysisTable
    extends RmaJFrame
{
    private DurationAnalysis _analysis;
    /**
     * Set only for non-manual analyses; when it is null, _manualTablePanel holds the panel
     * instead, and other methods test this field to pick their branch.
     */
    private DurationAnalysisResultsTablePanel _tablePanel;
    private ButtonCmdPanel _cmdPanel;
    private JButton _printButton;
    private JLabel _titleTxt;
    private DurationAnalysisManualTablePanel _manualTablePanel;

    /**
     * Creates a new DurationAnalysisTable instance
     */
    public DurationAnalysisTable(DurationAnalysis analysis)
    {
        super();
        _analysis = analysis;

        // Order matters: buildControls creates _cmdPanel and _printButton, which addListeners
        // dereferences, and it chooses the panel that the fill step below relies on.
        buildControls();
        addListeners();
        pack();
        _titleTxt.setText(_analysis.getName());
        // Manual analyses are shown as a form filled from the whole analysis; computed ones get
        // only the results object.
        if(_tablePanel != null)
        {
            _tablePanel.fillResults(analysis.getResults());
        }
        else
        {
            _manualTablePanel.fillForm(analysis);
        }
    }

    private void buildControls()
    {
        // The window title is a localized message formatted with the analysis as its argument,
        // while the label inside shows the plain name that the constructor sets.
        String title = SSPI18n.getI18n("Bulletin17bTable.Title").format(_analysis);
        setTitle(title);

        GridBagConstraints gbc;

        getContentPane().setLayout(new GridBagLayout());

        _titleTxt = new JLabel();
        _titleTxt.setHorizontalAlignment(SwingConstants.CENTER);
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.weightx = 1.0; gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(_titleTxt, gbc);

        // Requires the analysis results to be non-null and their analysis to be a
        // DurationAnalysisCompute; any other type throws ClassCastException here, before any panel
        // is added.
        DurationAnalysisCompute da = (DurationAnalysisCompute)_analysis.getResults().getAnalysis();
        if(da.getAnalysisMethod() == DurationAnalysisMethod.MANUAL)
        {
            _manualTablePanel = new DurationAnalysisManualTablePanel();
            gbc = new GridBagConstraints();
            gbc.gridx = 0; gbc.gridy = 1;
            gbc.weightx = 1.0; gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = RmaInsets.INSETS5505;
            getContentPane().add(_manualTablePanel, gbc);
        }
        else
        {
            _tablePanel = new DurationAnalysisResultsTablePanel(null);
            gbc = new GridBagConstraints();
            gbc.gridx = 0; gbc.gridy = 1;
            gbc.weightx = 1.0; gbc.weighty = 1.0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = RmaInsets.INSETS5505;
            getContentPane().add(_tablePanel, gbc);
        }

        JPanel buttonPanel = new JPanel(new GridBagLayout());
        gbc = new GridBagConstraints();
        // Row 10 keeps the button bar below the results panel in row 1; GridBagLayout gives the
        // empty rows between them no height.
        gbc.gridx = 0; gbc.gridy = 10;
        gbc.weightx = 1.0; gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        getContentPane().add(buttonPanel, gbc);

        _printButton = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createJButton();
        gbc = new GridBagConstraints();
        gbc.gridx = 0; gbc.gridy = 0;
        gbc.weightx = 0.0; gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        buttonPanel.add(_printButton, gbc);

        // The value 256 passed here is the same event ID that the listener in addListeners checks
        // before hiding the frame.
        _cmdPanel = new ButtonCmdPanel(256);
        gbc = new GridBagConstraints();
        gbc.gridx = 1; gbc.gridy = 0;
        gbc.weightx = 1.0; gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        buttonPanel.add(_cmdPanel, gbc);
    }



    ///////////////////////////////////////////////////////////////////////////
    //    EventListeners
    ///////////////////////////////////////////////////////////////////////////
    protected void addListeners()
    {
        _cmdPanel.addCmdPanelListener(
            new ButtonCmdPanelListener()
            {
                public void buttonCmdActionPerformed(ActionEvent e)
                {
                    switch(e.getID())
                    {
                    // Hides rather than disposes, so the frame and its filled panels stay intact
                    // and can be shown again.
                    case 256:
                        setVisible(false);
                        break;
                    default:
                        break;
                    }
                }
            }
        );

        _printButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    printTableAction();
                }
            }
        );
    }

    /**
     * Delegates printing to whichever results panel buildControls created, using the same null
     * test as the constructor.
     */
    protected void printTableAction()
    {
        if(_tablePanel != null)
        {
            _tablePanel.printTableAction();
        }
        else
        {
            _manualTablePanel.printTableAction();
        }
    }
}
