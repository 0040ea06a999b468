/*
 * Holds the settings shared by all plots, collected by a self-typed builder so that subclass
 * builders can chain their own setters with these. The constructor copies the settings from the
 * builder once. Legend and toolbar default to on, and a null preferred size leaves the panel size
 * unchanged.
 */
package hec2.ssp.model.plot;

import hec2.ssp.model.plot.lineproperty.PlotLinePropertiesGenerator;
import hec2.ssp.model.plot.lineproperty.PlotLinePropertyGenerator;
import hec2.ssp.model.plot.lineproperty.data.LineData;

import java.awt.Dimension;

public abstract class BasePlot<U extends LineData> {
  protected final PlotLinePropertiesGenerator<U> _linePropertiesGenerator;
  protected final boolean _shouldAddLegend;
  protected final boolean _shouldAddToolbar;
  protected final Dimension _preferredSize;

  BasePlot(BaseBuilder<?, U> builder) {
    _linePropertiesGenerator = builder._linePropertiesGenerator;
    _shouldAddLegend = builder._shouldAddLegend;
    _shouldAddToolbar = builder._shouldAddToolbar;
    _preferredSize = builder._preferredSize;
  }

  static abstract class BaseBuilder<T extends BaseBuilder<T, U>, U extends LineData> {
    private boolean _shouldAddLegend = true;
    private boolean _shouldAddToolbar = true;
    private Dimension _preferredSize;
    /**
     * The built plot gets this same generator instance, so curve generators added through this
     * builder after build also reach that plot.
     */
    private PlotLinePropertiesGenerator<U> _linePropertiesGenerator = new PlotLinePropertiesGenerator<>();

    public T linePropertyForCurveIndex(int index, PlotLinePropertyGenerator<U> linePropertyGenerator) {
      _linePropertiesGenerator.addLinePropertyGeneratorForCurve(index, linePropertyGenerator);
      return self();
    }

    /**
     * Replaces the generator with a new one built from the argument, which drops any curve
     * generators registered earlier through linePropertyForCurveIndex, so set this before adding
     * them.
     */
    T linePropertiesGenerator(PlotLinePropertiesGenerator<U> generator) {
      this._linePropertiesGenerator = new PlotLinePropertiesGenerator<>(generator);
      return self();
    }

    public T shouldAddLegend(boolean shouldAddLegend) {
      this._shouldAddLegend = shouldAddLegend;
      return self();
    }

    public T shouldAddToolbar(boolean shouldAddToolbar) {
      this._shouldAddToolbar = shouldAddToolbar;
      return self();
    }

    public T preferredSize(Dimension preferredSize) {
      this._preferredSize = preferredSize;
      return self();
    }

    public abstract BasePlot<U> build();

    protected abstract T self();
  }
}
