/*
 * Opens a frame that shows a mixed population analysis in a table panel, with a close-command
 * panel beneath it. The constructor builds the widgets, wires the close listener, fills the panel
 * from the analysis, then packs and sets a fixed size centered on the browser frame.
 */
package hec2.ssp.editors;

import com.rma.client.Browser;

import hec2.ssp.model.MixedPopulationAnalysis;
import hec2.ssp.ui.MixedPopulationTablePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJFrame;

public class MixedPopulationTable extends RmaJFrame
{

  private MixedPopulationAnalysis _analysis;
  private MixedPopulationTablePanel _tablePanel;
  private ButtonCmdPanel _cmdPanel;

  public MixedPopulationTable(MixedPopulationAnalysis analysis)
  {

    _analysis = analysis;
    buildControls();
    addListeners();
    fillForm();
    pack();
    // Applied after pack(), so the window always opens at 500 by 400 whatever size the table
    // prefers.
    setSize(500, 400);
    setLocationRelativeTo(Browser.getBrowserFrame());

  }

  private void buildControls()
  {
    getContentPane().setLayout(new GridBagLayout());
    setTitle("Mixed Population " + _analysis.getName());

    _tablePanel = new MixedPopulationTablePanel();
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    // RELATIVE placement with REMAINDER width gives each component its own row, so the command
    // panel sits under the table.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;
    getContentPane().add(_tablePanel, gbc);

    // 256 is the same command ID the listener handles as the close button.
    _cmdPanel = new ButtonCmdPanel(256);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.weighty = 0.;
    gbc.anchor = GridBagConstraints.SOUTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = RmaInsets.INSETS5555;
    getContentPane().add(_cmdPanel, gbc);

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
            // Close only hides the frame; nothing here disposes it.
            MixedPopulationTable.this.setVisible(false);
            break;
        }
      }
    });
  }

  private void fillForm()
  {
    _tablePanel.fillPanel(_analysis);

  }

}
