/*
 * Shows line data in one G2dPanel through a PlotLayout that holds a single viewport. Each call
 * that sets or appends data records the entries in the data manager. It then adds each non-null
 * curve to the viewport on the axes the axis provider picks, reapplies axis labels and types, and
 * rebuilds the panel. The layout and viewport are created in the constructor and again on clear,
 * so update always has a viewport to add to.
 */
package hec2.ssp.model.plot;

import hec.gfx2d.G2dData;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.ViewportLayout;
import hec.io.DataContainer;

import hec2.ssp.model.DataMapper;
import hec2.ssp.model.plot.axislabels.AxisLabels;
import hec2.ssp.model.plot.axislabels.AxisLabelsProvider;
import hec2.ssp.model.plot.axislabels.EmptyLabelsProvider;
import hec2.ssp.model.plot.axisprovider.AxisProvider;
import hec2.ssp.model.plot.axisprovider.DefaultAxisProvider;
import hec2.ssp.model.plot.axistypes.AxisTypes;
import hec2.ssp.model.plot.axistypes.AxisTypesProvider;
import hec2.ssp.model.plot.axistypes.EmptyTypesProvider;
import hec2.ssp.model.plot.datamanager.PlotDataManager;
import hec2.ssp.model.plot.datamanager.PlotEntryDataManager;
import hec2.ssp.model.plot.lineproperty.PlotLinePropertyGenerator;
import hec2.ssp.model.plot.lineproperty.data.LineData;

import java.util.Arrays;
import java.util.List;

public class SinglePlot<U extends LineData> extends BasePlot<U> {
  private final G2dPanel _plotPanel;
  private final PlotDataManager _dataManager;
  private final AxisProvider _axisDeterminer;
  private final AxisLabelsProvider _axisLabel;
  private final AxisTypesProvider _axisTypes;
  /**
   * Replaced together with _plotLayout by buildPlotLayout; curves added to it stay until clear.
   */
  private ViewportLayout _viewport;
  private PlotLayout _plotLayout;

  @SuppressWarnings("unchecked")
  private SinglePlot(Builder builder) {
    super(builder);
    this._plotPanel = builder._plotPanel;
    this._dataManager = builder._plotDataManager;
    this._axisDeterminer = builder._axisDeterminer;
    this._axisLabel = builder._axisLabel;
    this._axisTypes = builder._axisTypes;

    // Must run before any data call, because update and refreshAxis use _viewport.
    buildPlotLayout();
  }

  public void clear() {
    _dataManager.clear();
    _plotPanel.clearPanel();
    // A fresh layout drops all earlier curves; refreshAxis then reapplies labels and types and
    // rebuilds the emptied panel.
    buildPlotLayout();
    refreshAxis();
  }

  @SuppressWarnings("unchecked")
  public void setData(List<U> dataEntries) {
    // Only the data manager is reset here; curves already in the viewport stay until clear
    // rebuilds the layout.
    _dataManager.clear();
    _dataManager.add(dataEntries);
    update(dataEntries);
  }

  public void setData(U dataEntry) {
    _dataManager.clear();
    _dataManager.add(dataEntry);
    update(Arrays.asList(dataEntry));
  }

  @SuppressWarnings("unchecked")
  public void appendData(U dataEntry) {
    // The entry is wrapped in a one-element list, so its line property generators always see entry
    // index 0.
    _dataManager.add(dataEntry);
    update(Arrays.asList(dataEntry));
  }

  private void update(List<U> dataEntries) {
    // The panel stays hidden while curves are added and is shown only after refreshAxis has
    // rebuilt it.
    _plotPanel.setVisible(false);

    for (int entryIndex = 0; entryIndex < dataEntries.size(); entryIndex++) {
      U data = dataEntries.get(entryIndex);

      for (int curveIndex = 0; curveIndex < data.getNumberOfCurves(); curveIndex++) {
        PlotLinePropertyGenerator<U> plotLinePropertyGenerator = _linePropertiesGenerator.getLinePropertyGenerator(
            curveIndex);
        G2dData dataSet = data.getDataSet(curveIndex);

        // Curves with a null data set are skipped, so no axes are looked up for them.
        if (dataSet != null) {
          DataContainer container = DataMapper.mapToDataContainer(dataSet);
          G2dLineProperties lineProperty = plotLinePropertyGenerator.generateLinePropertiesFor(entryIndex, curveIndex, data);
          // The axis provider sees the curve as a DataContainer and returns the x and y Axis whose
          // viewport ids place the curve.
          Axes axes = _axisDeterminer.getAxis(container);
          String xAxis = axes.getXAxis().getViewportId();
          String yAxis = axes.getYAxis().getViewportId();
          _viewport.addCurve(xAxis, yAxis, dataSet, lineProperty);
        }
      }
    }

    refreshAxis();
    _plotPanel.setVisible(true);
  }

  /**
   * Lets MultiPlot ask whether a data set belongs on this plot, using the same DataContainer
   * mapping as update.
   */
  public boolean canFit(G2dData dataSet) {
    return _axisDeterminer.canFit(DataMapper.mapToDataContainer(dataSet));
  }

  public void refreshAxis() {
    AxisLabels axisLabels = _axisLabel.getAxisLabels();
    AxisTypes axisTypes = _axisTypes.getAxisTypes();

    // Covers all four Axis constants; a null label or type leaves that axis setting as it was.
    for (Axis axis : Axis.values()) {
      String label = axisLabels.getAxisLabel(axis);
      String type = axisTypes.getAxisType(axis);
      String viewportId = axis.getViewportId();

      if (label != null) {
        _viewport.setAxisLabel(viewportId, label);
        _viewport.setAxisName(viewportId, label);
      }

      if (type != null) {
        _viewport.setAxisType(viewportId, type);
      }
    }

    // Runs after every update and clear, so the panel is rebuilt from the current layout each
    // time.
    _plotPanel.buildComponents(_plotLayout);
  }

  private void buildPlotLayout() {
    _plotLayout = new PlotLayout();
    _plotLayout.setHasToolbar(_shouldAddToolbar);
    // The toolbar and legend flags are fixed when the layout is made, so each clear reuses the
    // builder's values.
    _plotLayout.setHasLegend(_shouldAddLegend);

    _viewport = _plotLayout.addViewport();
  }

  G2dPanel getPlot() {
    return _plotPanel;
  }

  @SuppressWarnings("unchecked")
  public static class Builder<T extends LineData> extends BaseBuilder<Builder<T>, T> {
    private G2dPanel _plotPanel;
    private AxisProvider _axisDeterminer;
    private PlotDataManager _plotDataManager;
    private AxisLabelsProvider _axisLabel;
    private AxisTypesProvider _axisTypes;

    @Override
    public SinglePlot<T> build() {
      // Each missing dependency gets a default here, so callers set only the ones they need to
      // change. The defaults are stored in the builder fields, so two builds from one builder
      // share the same panel and data manager.
      if (_plotPanel == null) {
        _plotPanel = new G2dPanel();
      }

      if (_axisDeterminer == null) {
        _axisDeterminer = new DefaultAxisProvider();
      }

      if (_axisLabel == null) {
        _axisLabel = new EmptyLabelsProvider();
      }

      if (_plotDataManager == null) {
        _plotDataManager = new PlotEntryDataManager<>();
      }

      if (_axisTypes == null) {
        _axisTypes = new EmptyTypesProvider();
      }

      return new SinglePlot<>(this);
    }

    @Override
    protected Builder<T> self() {
      return this;
    }

    public Builder<T> dataManager(PlotDataManager plotDataManager) {
      this._plotDataManager = plotDataManager;
      return this;
    }

    public Builder<T> axisProvider(AxisProvider axisProvider) {
      this._axisDeterminer = axisProvider;
      return this;
    }

    public Builder<T> axisLabelsProvider(AxisLabelsProvider axisLabel) {
      this._axisLabel = axisLabel;
      return this;
    }

    public Builder<T> axisTypesProvider(AxisTypesProvider axisTypes) {
      this._axisTypes = axisTypes;
      return this;
    }

    public Builder<T> plotPanel(G2dPanel plotPanel) {
      this._plotPanel = plotPanel;
      return this;
    }
  }
}
