package hec2.ssp.model.plot.axislabels;

/**
 * A null implementation of axis labels provider that gives no labels for any axis.
 *
 */
public class EmptyLabelsProvider implements AxisLabelsProvider {
    @Override
    public AxisLabels getAxisLabels() {
        // A fresh empty instance each call, so every getAxisLabel returns null.
        return new AxisLabels();
    }
}
