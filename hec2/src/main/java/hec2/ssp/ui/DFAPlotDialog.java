/*
 * Histogram plot dialog for distribution fitting that adds a distribution fitting plots panel to
 * its content and can redraw the histogram from new data containers. The panel is built once in
 * the constructor, using the editor's popup plot source when an editor is given. updateData then
 * creates or reinitializes the chart, plots it, and packs and shows the dialog. The chartCreated
 * flag ensures the Series and help menus join the menu bar only on the first update after a chart
 * is created.
 */
package hec2.ssp.ui;

import hec.chart.DistributionPlotTypes;
import hec.chart.HistogramChart;
import hec.chart.HistogramPlotDialog;

import hec2.ssp.editors.DistributionFittingEditor;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import rma.swing.RmaInsets;

public class DFAPlotDialog extends HistogramPlotDialog
{
   private static final long serialVersionUID = 941995218450899972L;
   private DistributionFittingToolPlotsPanel _dftPlotPanel;
   private DistributionFittingEditor _dfe;

   public DFAPlotDialog(List containers, DistributionPlotTypes distributionPlotType,
           boolean displayDistributionFittingPanel, DistributionFittingEditor dfe)
   {
      super(containers, distributionPlotType, displayDistributionFittingPanel);

      _dfe = dfe;

      buildControls();
   }

   public void updateData(List containers)
   {
      // The first update builds the chart and clears chartCreated so menus get added; later
      // updates reinitialize the same chart with the dialog's current histogram and bin types.
      if(_histChart == null)
      {
         _histChart = new HistogramChart(containers, _histogramType, _binType);
         chartCreated = false;
      }
      else
      {
         _histChart.init(containers, _histogramType, _binType);
      }

      _histChart.plot();
      _hist = _histChart.getHistogram();
      // Guarded so repeated updates do not add duplicate Series and help menus.
      if(!chartCreated)
      {
         //fill in the menu bar for this dialog
         JMenu seriesMenu = new JMenu("Series");
         JMenuItem seriesColorItem = new JMenuItem("Color Selector");
         JMenuItem colorWheelItem = new JMenuItem("Color Wheel");
         seriesMenu.add(seriesColorItem);
         seriesMenu.add(colorWheelItem);
         _menuBar.add(seriesMenu);
         _menuBar.add(_helpMenu);

         seriesColorItem.addActionListener(evt -> colorChooser());
         colorWheelItem.addActionListener(evt -> colorWheelChooser());
      }
      pack();
      setVisible(true);
      chartCreated = true;
   }

   private void buildControls()
   {
      // With no editor the plots panel gets a null source.
      String source = null;
      if(_dfe != null)
      {
         source = _dfe.getPopupPlotSource();
      }
      _dftPlotPanel = new DistributionFittingToolPlotsPanel(new GridBagLayout(), _dfe, source, true);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = GridBagConstraints.RELATIVE;
      gbc.gridy = GridBagConstraints.RELATIVE;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 2;
      gbc.weighty = 1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS5000;

      // The content pane gets its own GridBagLayout; the panel spans the remaining row and fills
      // both directions.
      getContentPane().setLayout(new GridBagLayout());
      getContentPane().add(_dftPlotPanel, gbc);
   }
}
