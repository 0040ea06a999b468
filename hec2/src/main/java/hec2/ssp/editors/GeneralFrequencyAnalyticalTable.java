/*
 * Shows the analytical results of a general frequency analysis in a standalone window, with a
 * Print button and a close-command panel under the results tab. The constructor builds the
 * widgets, wires listeners, fills the tab from the analysis and then sizes the window, in that
 * order. Window size and location are restored and saved under the same preferences key,
 * "GeneralFrequencyTable".
 */
package hec2.ssp.editors;

import com.rma.client.Browser;
import com.rma.client.BrowserI18n;

import hec2.ssp.client.Bulletin17BTablePrinter2;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.ui.GFAnalyticalResultsTab;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;
import rma.swing.RmaJTable;

public class GeneralFrequencyAnalyticalTable extends RmaJFrame
{
  private GeneralFrequencyAnalysis _analysis;
  private GFAnalyticalResultsTab _resultsTab;
  private ButtonCmdPanel _cmdPanel;
  private JButton _printBtn;

  public GeneralFrequencyAnalyticalTable(GeneralFrequencyAnalysis analysis)
  {
    // The analysis is kept so the title can be built and fillForm can pass it to the results tab.
    _analysis = analysis;
    buildControls();
    addListeners();
    // Filling comes before setSizeAndLocation so pack() measures the tab with its tables already
    // populated.
    fillForm();
    setSizeAndLocation();
  }

  private void buildControls()
  {
    getContentPane().setLayout(new GridBagLayout());
    String title = SSPI18n.getI18n("Bulletin17BResultsPanel.TabName").getText();
    // The title is the localized tab name, a space, then the analysis name.
    title = title + " ".concat(_analysis.getName());
    setTitle(title);

    _resultsTab = new GFAnalyticalResultsTab(null);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;
    getContentPane().add(_resultsTab, gbc);

    JPanel bottomPanel = new JPanel(new GridBagLayout());
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.weightx = 1.0;
    gbc.weighty = 0.;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5555;
    getContentPane().add(bottomPanel, gbc);
    _printBtn = BrowserI18n.getI18n("BrowserFrame.PrintMenu").createJButton();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 0.;
    gbc.weighty = 0.;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.insets(0, 0, 3, 0);
    bottomPanel.add(_printBtn, gbc);

    // 256 is the same command ID the listener below handles as the close button.
    _cmdPanel = new ButtonCmdPanel(256);
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.;
    gbc.anchor = GridBagConstraints.NORTHEAST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS0000;
    bottomPanel.add(_cmdPanel, gbc);
  }

  private void addListeners()
  {
    _cmdPanel.addCmdPanelListener(new ButtonCmdPanelListener() 
    {
      @Override
      public void buttonCmdActionPerformed(ActionEvent e)
      {
        switch (e.getID())
        {
          // close button
          case 256:
            // Close only hides the frame; the overridden setVisible then stores its size and
            // location.
            GeneralFrequencyAnalyticalTable.this.setVisible(false);
            break;
        }
      }
    });
    _printBtn.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        printTableAction();
      }
    });
  }

  public void printTableAction()
  {
    Bulletin17BTablePrinter2 printer = new Bulletin17BTablePrinter2();
    List<RmaJTable> tables = _resultsTab.getTables();
    // Expects getTables() to return at least three tables in the order frequency, statistics,
    // events; with fewer, get() throws IndexOutOfBoundsException.
    printer.setFrequencyTable(tables.get(0));
    printer.setStatisticsTable(tables.get(1));
    printer.setEventsTable(tables.get(2));
    printer.printTables();
  }

  private void setSizeAndLocation()
  {
    pack();
    // Centers on the browser frame first, then lets any saved size and location for this key
    // override it.
    setLocationRelativeTo(Browser.getBrowserFrame());
    Browser.getBrowserFrame().getPreferences().setWindowSizeLocation(this, "GeneralFrequencyTable");
  }

  private void fillForm()
  {
    _resultsTab.fillPanel(_analysis);
  }

  @Override
  public void setVisible(boolean visible)
  {
    super.setVisible(visible);
    // Saving happens only on hide, so the next window opened for any analysis reuses the last
    // bounds.
    if (!visible)
    {
      Browser.getBrowserFrame().getPreferences().saveWindowSizeLocation(this, "GeneralFrequencyTable");
    }
  }
}
