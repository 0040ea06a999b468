/*
 * Plot panel that keeps a reference to a frequency curve duration panel and creates a plot layout
 * with a single viewport at construction. Its stateChanged handler has an empty body, so change
 * events it receives have no effect.
 */
package hec2.ssp.ui;

import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.ViewportLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  Plot panel for location information, holding a plot layout with a
 *  single viewport.
 *
 */
public class LocationInfoG2dPanel extends G2dPanel implements ChangeListener
{
    private final FrequencyCurveDurationPanel _freqPanel;
    private ViewportLayout _viewport;
    private PlotLayout _plotLayout;

    public LocationInfoG2dPanel(FrequencyCurveDurationPanel freqPanel)
    {
        _freqPanel = freqPanel;
        _plotLayout = new PlotLayout();
        _viewport = _plotLayout.addViewport();
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
    }
}
