/*
 * Shows a wizard's final review page: an HTML summary built from every page on the current path,
 * plus a table and a plot of the data containers those pages produced. Each time the page is
 * shown, buildReviewText walks the wizard's visited pages in order. It appends each non-null
 * summary and, for pages that supply data containers, refills the table and rebuilds the plot. The
 * plot groups curves into viewports by parameter and styles them from DSS pathname parts and the
 * time-series type.
 */
package hec2.ssp.ui.datawizard;

import hec.dataTable.HecDataTable;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dObject;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import rma.swing.RmaInsets;

public class ReviewDataWizardPanel extends BaseWizardPanel {

  private HecDataTable _dataTable;
  private G2dPanel _g2dPanel;
  private String _panelName;
  private NewDataWizard _wizard;
  private JTextPane _summaryText;

  public ReviewDataWizardPanel(NewDataWizard wizard, String panelTitle, String panelName)
  {
    this(wizard, panelTitle, panelName, true);
  }
  
  /**
   * The table and plot are assigned only in buildControls, so hiding them here requires
   * buildControls to have run before this body. The USGS route uses this option to show the
   * summary alone.
   */
  public ReviewDataWizardPanel(NewDataWizard wizard, String panelTitle, String panelName, boolean showPlotAndTable) {
    super(panelTitle);
    _wizard = wizard;
    _panelName = panelName;
    if (!showPlotAndTable) {
      _dataTable.getScrollPane().setVisible(false);
      _g2dPanel.setVisible(false);
    }
  }

  @Override
  protected void buildControls()
  {
    super.buildControls();
    JLabel label = ImporterI18n.getI18n("ReviewDataPanel.Label.Review").createJLabel();

    // Layout order: the label and the summary each take a full row; the table then takes one cell
    // and the plot fills the rest of that row, so the two sit side by side.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS5505;    
    add(label, gbc);
    _summaryText = new JTextPane();
    _summaryText.setEditable(false);
    _summaryText.setContentType("text/html");
    
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;    
    add(new JScrollPane(_summaryText), gbc);

    _dataTable = new HecDataTable(this, false);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;    
    add(_dataTable.getScrollPane(), gbc);
    
    _g2dPanel = new G2dPanel();    
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;    
    add(_g2dPanel, gbc);

  }

  public boolean isValidPanel() {
    return true;
  }

  public String getPanelName() {
    return _panelName;
  }
  
  /**
   * Rebuilds the summary on every show, so going back, changing input and returning produces a
   * fresh review.
   */
  public void setVisible(boolean visible) {
    if (visible) {
      buildReviewText();
    }
    super.setVisible(visible);
  }
  
  protected void buildReviewText() {
    List<BaseWizardPanel> panels = _wizard.getPanelsUsed();
    StringBuilder builder = new StringBuilder();
    builder.append("<html>");
    // Every data-supplying page rebuilds the table and plot, so when several are on the path, the
    // containers of the last one visited are what is shown.
    for (int i = 0; i < panels.size(); i++) {
      BaseWizardPanel panel = panels.get(i);
      if (panel instanceof DataContainerWizardPanel) {
        List<DataContainer> dataContainers = ((DataContainerWizardPanel)panel).getDataContainers();
        buildTableAndPlot(dataContainers);
      }
      String summaryText = panel.getSummaryText();
      if (summaryText != null) {
        builder.append(summaryText);
      }
    }
    
    builder.append("</html>");
    setSummaryText(builder.toString());
  }
  
  protected void setSummaryText(String summaryText) {
    _summaryText.setText(summaryText);
    // Scrolls the summary back to the top after its text is replaced.
    _summaryText.setCaretPosition(0);
  }
  
  protected void buildTableAndPlot(List<DataContainer> dataContainers) {
    _dataTable.setData(dataContainers, true, 0);
    
    PlotLayout layout = buildLayout(dataContainers);
    layout.setHasLegend(false);
    layout.setHasToolbar(false);
    _g2dPanel.buildComponents(layout);
    
    
    
  }

  /**
   * Makes one viewport per parameter: the C part is cut at its first hyphen and lower-cased, so
   * FLOW-IN and Flow share a viewport while STAGE gets its own.
   */
  private PlotLayout buildLayout(List<DataContainer> dataContainers) {
    PlotLayout layout = new PlotLayout();
    DSSPathname pathname = new DSSPathname();
    Map<String, ViewportLayout> viewportMap = new HashMap<String, ViewportLayout>();
    Color[] lineColors = G2dPanel.getLineColors();
    for (int i = 0; i < dataContainers.size(); i++) {
      // Colors cycle through the palette; for example, with 8 colors the container at index 10
      // takes color 2.
      int idx = i;
      if (idx >= lineColors.length) {
        idx = (i % lineColors.length);
      }
      Color color = lineColors[idx];
      G2dLineProperties lineProps = getLineProperties(color);
      DataContainer dc = dataContainers.get(i);
      pathname.setPathname(dc.getFullName());
      String cpart = pathname.getCPart();
      idx = cpart.indexOf('-');
      if (idx > -1) {
        cpart = cpart.substring(0, idx);
      }
      cpart = cpart.toLowerCase();
      ViewportLayout viewport = viewportMap.get(cpart);
      if (viewport == null) {
        viewport = layout.addViewport();
        viewportMap.put(cpart, viewport);
      }
      // Irregular-interval records, whose E part starts with IR-, are drawn as points with no
      // connecting line.
      if (pathname.getEPart().startsWith("IR-"))
      {
        lineProps._drawPoints = true;
        lineProps._drawLine = false;
      }
      if (dc instanceof TimeSeriesContainer) {
        TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
        // Period types such as PER-AVER are drawn as steps.
        if (tsc.type.startsWith("PER"))
        {
          lineProps._lineStepStyle = 1;
        }
      }
      
      viewport.addCurve("Y1", dc, lineProps);
    }
    
    return layout;
  }

  /**
   * Default style: a line in the given color with points off; symbol type 7 at size 5 applies when
   * points are turned on.
   */
  protected G2dLineProperties getLineProperties(Color color)
  {
    G2dLineProperties lineProps = new G2dLineProperties();
    lineProps._symbolType = 7;
    lineProps._symbolSize = 5;
    lineProps._drawPoints = false;
    lineProps._drawLine = true;
    lineProps._lineColor = color;
    return lineProps;
  }
  
  private List<G2dObject> getG2dObjects(List<DataContainer> dataContainers)
  {
    List<G2dObject> g2dObjects = new ArrayList<G2dObject>();
    for (int i = 0; i < dataContainers.size(); i++) {
      DataContainer dc = dataContainers.get(i);
      if (dc instanceof TimeSeriesContainer) {
        TimeSeriesDataSet tsds = new TimeSeriesDataSet((TimeSeriesContainer)dc);
        g2dObjects.add(tsds);
      }
      else if (dc instanceof PairedDataContainer)
      {
        PairedDataSet pds = new PairedDataSet((PairedDataContainer)dc);
        g2dObjects.add(pds);
      }
    }
    
    return g2dObjects;
  }

  /**
   * The review page adds nothing to the summary it builds itself.
   */
  @Override
  protected String getSummaryText() {
    
    return null;
  }
}
