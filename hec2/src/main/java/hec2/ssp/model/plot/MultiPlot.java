/*
 * Spreads line data over a vertical stack of SinglePlot panels inside a scroll pane in the parent
 * panel. Each entry goes to the first existing plot whose axis provider accepts the entry's first
 * data set. If no plot accepts it, a new plot is built from the provider's builder, using this
 * plot's size, line, toolbar and legend settings. After every change the whole scroll pane is
 * rebuilt and swapped into the parent panel.
 */
package hec2.ssp.model.plot;

import hec.gfx2d.G2dPanel;

import hec2.ssp.model.plot.datamanager.PlotDataManager;
import hec2.ssp.model.plot.lineproperty.data.LineData;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaInsets;

public class MultiPlot<T extends LineData> extends BasePlot<T> {
  private final List<SinglePlot<T>> _plots = new ArrayList<>();
  private final JPanel _parentPanel;
  private final PlotBuilderProvider<T> _plotBuilderProvider;
  private final PlotDataManager<T> _plotDataManager;

  private MultiPlot(Builder builder) {
    super(builder);
    this._parentPanel = builder._parentPanel;
    this._plotBuilderProvider = builder._plotBuilderProvider;
    this._plotDataManager = builder._plotDataManager;
  }

  /**
   * Replaces all content: clear drops every sub-plot first, and the entries are then placed one at
   * a time in list order.
   */
  public void setData(List<T> dataSets) {
    clear();
    _plotDataManager.add(dataSets);
    dataSets.stream().forEach(ds -> appendData(ds));
  }

  private void appendData(T dataSet) {
    // Example: with no plots, entry A builds plot 0; entry B, which plot 0 can fit, joins it;
    // entry C, which it cannot fit, builds plot 1.
    SinglePlot<T> plot = _plots.stream()
                               .filter(potentialPlot -> potentialPlot.canFit(dataSet.getDataSet(0)))
                               .findFirst()
                               .orElseGet(() -> {
                                 SinglePlot<T> newPlot = buildPlot();
                                 _plots.add(newPlot);
                                 return newPlot;
                               });
    plot.appendData(dataSet);
    generatePlotPanel();
  }

  public void clear() {
    _plotDataManager.clear();
    _plots.clear();
    generatePlotPanel();
  }

  private void generatePlotPanel() {
    List<G2dPanel> plots = _plots.stream().map(plotWrapper -> plotWrapper.getPlot()).collect(Collectors.toList());
    // A new panel and scroll pane are made on every call rather than edited in place, so the
    // display always mirrors the current _plots list.
    JPanel plotPanel = new JPanel(new GridBagLayout());
    JScrollPane scrollPane = new JScrollPane(plotPanel);
    for (int i = 0; i < plots.size(); i++) {
      final GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      // One row per plot at full width; every row has the same small vertical weight, so extra
      // height is shared evenly.
      gbc.gridy = i;
      gbc.gridwidth = 1;
      gbc.weightx = 1;
      gbc.weighty = 0.1;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS5505;
      G2dPanel plot = plots.get(i);
      if (_preferredSize != null) {
        plot.setPreferredSize(_preferredSize);
      }

      plotPanel.add(plot, gbc);
    }

    // After removeAll, revalidate and repaint are needed for Swing to lay out and show the new
    // child.
    _parentPanel.removeAll();
    _parentPanel.add(scrollPane, BorderLayout.CENTER);
    _parentPanel.revalidate();
    _parentPanel.repaint();
  }

  private SinglePlot<T> buildPlot() {
    return _plotBuilderProvider.getPlotBuilder()
                               .preferredSize(_preferredSize)
                               .linePropertiesGenerator(_linePropertiesGenerator)
                               .shouldAddToolbar(_shouldAddToolbar)
                               .shouldAddLegend(_shouldAddLegend)
                               .build();
  }

  /**
   * Parent panel, plot builder provider and data manager have no defaults and must be set before
   * build, because setData, clear and plot creation use them.
   */
  public static class Builder<T extends LineData> extends BaseBuilder<Builder<T>, T> {
    private JPanel _parentPanel;
    private PlotBuilderProvider _plotBuilderProvider;
    private PlotDataManager _plotDataManager;

    @Override
    public MultiPlot<T> build() {
      return new MultiPlot<>(this);
    }

    @Override
    protected Builder<T> self() {
      return this;
    }

    /**
     * Sets BorderLayout on the given panel at once; generatePlotPanel relies on this for its
     * CENTER placement.
     */
    public Builder<T> parentPanel(JPanel parentPanel) {
      _parentPanel = parentPanel;
      _parentPanel.setLayout(new BorderLayout());
      return this;
    }

    public Builder<T> plotBuilderProvider(PlotBuilderProvider provider) {
      this._plotBuilderProvider = provider;
      return this;
    }

    public Builder<T> dataManager(PlotDataManager dataManager) {
      this._plotDataManager = dataManager;
      return this;
    }
  }
}
