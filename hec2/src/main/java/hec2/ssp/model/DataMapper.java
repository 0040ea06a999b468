/*
 * Converts in both directions between the containers read from DSS and the plotting data sets
 * built from them, passing null through as null and rejecting any other type with
 * IllegalArgumentException.
 */
package hec2.ssp.model;

import hec.gfx2d.G2dData;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.Objects;

public class DataMapper
{
   /**
    * Paired data is tested before time series, and a null container fails both instanceof tests,
    * so it reaches the null branch and returns null.
    */
   public static G2dData mapToDataSet(DataContainer dataContainer)
   {
      G2dData g2DData;

      if(dataContainer instanceof PairedDataContainer)
      {
         g2DData = new PairedDataSet((PairedDataContainer)dataContainer);
      }
      else if(dataContainer instanceof TimeSeriesContainer)
      {
         g2DData = new TimeSeriesDataSet((TimeSeriesContainer)dataContainer);
      }
      else if(Objects.isNull(dataContainer))
      {
         g2DData = null;
      }
      else
      {
         throw new IllegalArgumentException("The data container " +
               "type " + dataContainer.getClass().getName() +
               " is not supported");
      }

      return(g2DData);
   }

   /**
    * Unwraps a set by calling getData on its concrete type; a null set returns null, and any other
    * G2dData subtype throws.
    */
   public static DataContainer mapToDataContainer(G2dData g2dData)
   {
      DataContainer dataContainer;

      if(g2dData instanceof PairedDataSet)
      {
         PairedDataSet pairedDataSet = (PairedDataSet)g2dData;
         dataContainer = pairedDataSet.getData();
      }
      else if(g2dData instanceof TimeSeriesDataSet)
      {
         TimeSeriesDataSet timeSeriesDataSet = (TimeSeriesDataSet)g2dData;
         dataContainer = timeSeriesDataSet.getData();
      }
      else if(Objects.isNull(g2dData))
      {
         dataContainer = null;
      }
      else
      {
         throw new IllegalArgumentException("The data set " +
               "type " + g2dData.getClass().getName() +
               " is not supported");
      }

      return(dataContainer);
   }
}
