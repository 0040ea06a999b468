/*
 * Shows a dialog with one PlotTabulateDataPanel for each Data in the list, added in list order,
 * then sized to 700 by 400 and centred on its parent.
 */
package hec2.ssp.ui;

import hec.gui.PanelEditor;

import hec2.ssp.model.Data;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.List;

public class DisplayDataSetDlg extends PanelEditor
{
  public DisplayDataSetDlg(Frame parent, boolean modal, List<Data> dataSets)
  {
    super(parent, modal);
    createControls();
    fillForm(dataSets);

    // pack lays out the added panels first; setSize then replaces the packed size.
    pack();
    setSize(700, 400);
    setLocationRelativeTo(getParent());
  }

  private void createControls()
  {
  }

  private void fillForm(List<Data> dataSets)
  {
    for (int i = 0; i < dataSets.size(); i++)
    {
      Data data = dataSets.get(i);
      PlotTabulateDataPanel panel = new PlotTabulateDataPanel(data);
      addPanel(panel);
    }
  }

  protected int getButtonCmdPanelButtons()
  {
    return 256;
  }

  protected void handleButtonCmdActionPerformed(ActionEvent e)
  {
    // Any command button only hides the dialog.
    setVisible(false);
  }
}
