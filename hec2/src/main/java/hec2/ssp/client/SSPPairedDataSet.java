package hec2.ssp.client;

import hec.io.PairedDataContainer;

import hec2.ssp.model.PlottedCurveTypes;
import hec2.ssp.plot.RefreshPairedDataSet;

import rma.util.RMAConst;

/**
 * Paired data set whose curves are tagged with plotted curve types, so
 * curves can be shown or hidden by type.
 */
public class SSPPairedDataSet extends RefreshPairedDataSet
{
   /**
    * One type per curve index, in curve order, because showCurveTypes uses the type's position as
    * the curve index.
    */
   private PlottedCurveTypes[] _curveTypes;

   /**
    * Constructor
    * @param pairedData - just passes data to the super
    * @param curveTypes the curve type of each curve
    */
   public SSPPairedDataSet(PairedDataContainer pairedData, PlottedCurveTypes... curveTypes)
   {
      super(pairedData);
      // The array is stored without copying, so later changes to an array the caller passed show
      // up here.
      _curveTypes = curveTypes;
      setShownCurves();
   }

   /**
    * Sets the Curve Types which will be used by this paired data set.
    *
    * @param curveTypes a list of Curve Types
    */
   public void setCurveTypes(PlottedCurveTypes... curveTypes)
   {
      _curveTypes = curveTypes;
      setShownCurves();
   }

   /**
    * Hides every curve that has no data or only invalid Y values.
    */
   private void setShownCurves()
   {
      boolean shown;
      for(int i=0;i<_pairedData.numberCurves;i++)
      {
         double[] ydata = _pairedData.yOrdinates[i];
         if( ydata == null || ydata.length == 0 )
            setCurveDrawn(i,false);
         else
         {
            shown = false;
            for( int y=0; y < ydata.length;y++)
            {
               if( RMAConst.isValidValue(ydata[y]))
               {
                  shown = true;
                  break;
               }
            }// stop at the first valid value
            if (!shown)
            {
                setCurveDrawn(i,shown);
            }

         }
      }
   }

   /**
    * Set the states of the CurveDraw flag to be true if the curveDrawn[i]
    * is contained in the passed curveDraw array and false otherwise.
    *
    * @param curveTypes the array of curveDrawn flags
    */
   public void showCurveTypes(PlottedCurveTypes[] curveTypes)
   {
      // Every curve is hidden first, so only curves whose type appears in curveTypes are shown. An
      // empty array hides all curves, and duplicate types do no harm.
      for (int i = 0; i < getCurveCount(); i++)
      {
         setCurveDrawn(i, false);
      }
      for (int i = 0; i < curveTypes.length; i++)
      {
         for (int j = 0; j < _curveTypes.length; j++)
         {
            if (_curveTypes[j] == curveTypes[i])
            {
               setCurveDrawn(j, true);
            }
         }
      }
   }

   /**
    * Get the curveType[] of this paired data set
    * @return the curve types.
    */
   public PlottedCurveTypes[] getCurveTypes()
   {
      return _curveTypes;
   }

}
