/*
 * Action that opens the year-over-year plot options frame for one data object, created only
 * through fromData. fromData returns null unless the data is a regular or irregular time series,
 * so callers must check for null before using it. The static yearOverYearPlotAction opens the same
 * frame without an action instance.
 */
package hec2.ssp.action;

import com.rma.client.Browser;

import hec2.ssp.model.Data;
import hec2.ssp.model.datatypes.DataType;
import hec2.ssp.plot.YearOverYearPlotOptionsFrame;
import hec2.ssp.util.SSPI18n;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class YearOverYearPlotAction extends AbstractAction
{
    private Data _data;

    /**
     * Private so every instance passes the time-series check in fromData.
     */
    private YearOverYearPlotAction(Data data)
    {
        super(SSPI18n.getI18n("YearOverYearPlot.Title").getText());
        _data = data;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        yearOverYearPlotAction(_data);
    }

    /**
     * Pops up the year-over-year plot options frame
     */
    public static void yearOverYearPlotAction(Data data)
    {
        YearOverYearPlotOptionsFrame yearOverYearPlotOptionsFrame = new YearOverYearPlotOptionsFrame(data, Browser.getBrowserFrame());
        // setLocationRelativeTo centers the options frame over the browser frame before it is
        // shown.
        yearOverYearPlotOptionsFrame.setLocationRelativeTo(Browser.getBrowserFrame());
        yearOverYearPlotOptionsFrame.setVisible(true);
    }

    public static YearOverYearPlotAction fromData(Data data)
    {
        DataType dataType = data.getDataType();
        // Any data type other than the two time-series types, for example paired data, yields null
        // and no action.
        if (dataType != DataType.TIME_SERIES && dataType != DataType.TIME_SERIES_IRREGULAR)
        {
            return null;
        }
        return new YearOverYearPlotAction(data);
    }
}
