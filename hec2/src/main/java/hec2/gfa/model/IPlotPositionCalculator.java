package hec2.gfa.model;

import hec.io.PairedDataContainer;

import hec2.ssp.model.Data;

/**
 * Interface for plot position calculators.
 */
public interface IPlotPositionCalculator
{

  /**
   * Calculates the plot positions of the specified data's observations.
   *
   * @param plotPair The data whose plot positions are calculated.
   * @param isWritePositions whether the positions are written.
   * @return the PairedData container containing the plot positions.
   */
  public PairedDataContainer calculate(Data plotPair, boolean isWritePositions);

}
