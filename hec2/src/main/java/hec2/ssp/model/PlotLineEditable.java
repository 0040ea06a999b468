package hec2.ssp.model;

/**
 * Implemented by objects whose plot data can be flagged for update.
 */
public interface PlotLineEditable
{
    /**
     * Setting this true will indicate that the data of the object implementing the interface it must be updated by the object.
     * @param update the value to which the update flag will be set
     */
    public void setUpdatePlot(boolean update);
}
