package hec2.gfa.util;

public final class NumericalIntegration
{
   private NumericalIntegration()
   {
      // No instances
   }

   /**
    * Integrates the f( x ) using the trapezoidal method.
    * Arguments are table of x and y values.
    *
    * @param x independent ordinate values
    * @param y dependent wrt x ordinate values
    * @return integrated value
    */
   public static double trapezoidal( double[] x, double[] y )
   {
      int size = x.length;
      if( size != y.length )
      {
         throw new IllegalArgumentException( "x and y must have same number of ordinates" );
      }

      // Fewer than two points give 0, and descending x gives a negative area. For example, x
      // {0,1,3}, y {0,2,2} gives 1 + 4 = 5.
      double retval = 0.;
      for( int i = 1; i < x.length; i++ )
      {
         double delta = x[ i ] - x[ i - 1 ];

         retval += ( delta * ( y[ i - 1 ] + y[ i ] ) ) / 2.;
      }

      return retval;
   }
}
