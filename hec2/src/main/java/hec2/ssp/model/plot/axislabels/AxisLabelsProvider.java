package hec2.ssp.model.plot.axislabels;

/**
 * Represents something that can provide Axis Labels
 */
public interface AxisLabelsProvider {
    /**
     * Gets the labels for the axes.
     */
    AxisLabels getAxisLabels();
}
