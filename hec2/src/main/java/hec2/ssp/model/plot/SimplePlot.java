/*
 * Draws a list of line data in one G2dPanel, rebuilding the panel's components from scratch on
 * every setData call. Each curve's line properties come from the generator registered for its
 * curve index. That generator is called with the entry's position in the list and the curve index.
 */
package hec2.ssp.model.plot;

import hec.gfx2d.G2dData;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dObject;
import hec.gfx2d.G2dPanel;

import hec2.ssp.model.plot.lineproperty.PlotLinePropertyGenerator;
import hec2.ssp.model.plot.lineproperty.data.LineData;

import java.util.ArrayList;
import java.util.List;

public class SimplePlot<T extends LineData> extends BasePlot<T> {
  private final G2dPanel _plotPanel;

  SimplePlot(Builder builder) {
    super(builder);
    this._plotPanel = builder._plotPanel;

    // The size is applied once here, so later changes to the builder do not reach the panel.
    if (_preferredSize != null) {
      _plotPanel.setPreferredSize(_preferredSize);
    }
  }

  public void setData(List<T> dataEntries) {
    List<G2dObject> data = new ArrayList<>();
    List<G2dLineProperties> properties = new ArrayList<>();

    // Example: two entries with two curves each give four generator calls, with entry and curve
    // index (0,0), (0,1), (1,0) and (1,1).
    for (int entryIndex = 0; entryIndex < dataEntries.size(); entryIndex++) {
      T dataEntry = dataEntries.get(entryIndex);

      for (int curveIndex = 0; curveIndex < dataEntry.getNumberOfCurves(); curveIndex++) {
        PlotLinePropertyGenerator generatorForCurve = _linePropertiesGenerator.getLinePropertyGenerator(curveIndex);
        G2dLineProperties property = generatorForCurve.generateLinePropertiesFor(entryIndex, curveIndex, dataEntry);
        properties.add(property);

        G2dData dataSet = dataEntry.getDataSet(curveIndex);

        if (dataSet != null) {
          data.add(dataSet);
        }
      }
    }

    // The toolbar and legend flags from the builder apply to this whole rebuild.
    _plotPanel.buildComponents(data, properties, _shouldAddToolbar, _shouldAddLegend);
  }

  public static class Builder<T extends LineData> extends BaseBuilder<Builder<T>, T> {
    private G2dPanel _plotPanel;

    @Override
    public SimplePlot<T> build() {return new SimplePlot<>(this);}

    @Override
    protected Builder<T> self() {
      return this;
    }

    public Builder<T> plotPanel(G2dPanel plotPanel) {
      this._plotPanel = plotPanel;
      return this;
    }
  }
}
