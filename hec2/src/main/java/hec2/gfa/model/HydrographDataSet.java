/*
 * Describes one hydrograph by its DSS file name, DSS pathname and a start and end time, each set
 * through a protected setter, and reads it from DSS on demand. getHydrograph builds a DSS
 * identifier from whatever those four fields hold at call time and reads the time series through
 * the shared DSS file manager, turning a failed read into a GfaException with a localized message.
 */
package hec2.gfa.model;

import com.rma.io.DssFileManagerImpl;

import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;

import java.text.MessageFormat;

/**
 * A hydrograph data set stored in a DSS file for a given time window.
 */
public class HydrographDataSet
{
  private String _name;

  private String _dssFileName;
  private String _dssPathname;
  private HecTime _startTime;
  private HecTime _endTime;

  public HydrographDataSet(BalancedHydrographAnalysisCompute balancedAnalysis) {
  }

  protected void setName(String dataSetName)
  {
    this._name = dataSetName;
  }

  private String getDssFileName() {
    return _dssFileName;
  }

  protected void setDssFileName(String fileName) {
    _dssFileName = fileName;
  }

  private String getDssPathname() {
    return _dssPathname;
  }

  protected void setDssPathname(String pathname) {
    _dssPathname = pathname;
  }

  private HecTime getStartTime() {
    return _startTime;
  }

  protected void setStartTime(HecTime startTime) {
    _startTime = startTime;
  }

  private HecTime getEndTime() {
    return _endTime;
  }

  protected void setEndTime(HecTime endTime) {
    _endTime = endTime;
  }

  protected TimeSeriesContainer getHydrograph() throws GfaException
  {
    DSSIdentifier dssId = new DSSIdentifier(getDssFileName(), 
                                            getDssPathname());
    dssId.setStartTime(getStartTime());
    dssId.setEndTime(getEndTime());
    TimeSeriesContainer tsc = DssFileManagerImpl.getDssFileManager().readTS(dssId, false);
    // A null container and a container whose values array is null both count as a failed read; the
    // message gets the file, the path and both ends of the time window, so the user can see which
    // read and which window failed.
    if (tsc == null || tsc.values == null) {
      String message = GFAI18n.getI18n("Gfa.Balanced.Error.ReadHydrograph").getText();
      Object[] args = new Object[4];
      args[0] = dssId.getFileName();
      args[1] = dssId.getDSSPath();
      args[2] = dssId.getStartTime().dateAndTime(7);
      args[3] = dssId.getEndTime().dateAndTime(7);
      message = MessageFormat.format(message, args);
      throw new GfaException(message);
    } else {
      return tsc;
    }
  }
}
