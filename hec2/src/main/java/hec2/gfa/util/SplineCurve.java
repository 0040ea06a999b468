package hec2.gfa.util;

import hec2.gfa.GfaException;

/** Fits a cubic spline to the points (x,y).  Tangents at the interior points
    come from the slopes of the neighbouring segments; the first and last
    tangents are derived from the slopes of the end segments.

     Both arrays must be sorted in increasing order of x before calling.
     The spline is fit by the constructor and then evaluated with a call to
     interpolate.
*/

public class SplineCurve {

  private double [] tangents;
  private int ido;
  private double [] xArray;
  private double [] yArray;

  /**
   * Copies both arrays, so later changes to the caller's arrays do not alter the fit. Throws
   * GfaException when any x is not strictly greater than the one before it.
   */
  public SplineCurve( double [] x, double [] y ) throws GfaException {
    int size = x.length;
    xArray = new double[size];
    yArray = new double[size];
    System.arraycopy( x, 0, xArray, 0, size );
    System.arraycopy( y, 0, yArray, 0, size );
    fit( xArray, yArray );
  }

  /** Computes the tangent at each point.  With only two points the curve is linear.
   */
  private void fit(double [] x, double [] y) throws GfaException {
    int nval = x.length;
    tangents = new double[nval];
    // ido is the upper index of the segment found by the last interpolate call. The search starts
    // there, and every interpolate call may change it.
    ido = 1;

    if ( nval < 2 ) {
      return;
    }
    int j = 0;
    double dx = x[j+1] - x[j];
    checkDx(dx);
    // With two points this chord slope is the only tangent used, so interpolate draws a straight
    // line everywhere.
    double slopeB = (y[1] - y[0])/dx;
    tangents[0] = slopeB;

    if ( nval <= 2 ) {
      return;
    }
    tangents[0] = 0;
    j = 1;

    double slopeA = slopeB;
    dx = x[j+1] - x[j];
    checkDx(dx);
    slopeB = (y[j+1] - y[j])/dx;
    double ta = slopeA;
    double tb = slopeB;
    double tmp = 0;
    boolean isZero = (slopeA == 0.0 && slopeB == 0.0);
    tb = slopeA;
    // The end tangent first extrapolates the first two slopes, so slopes 1 and 3 give -1. When the
    // first slope is smaller in size, the reciprocal form gives 1/(2 - 1/3) = 0.6 instead and
    // keeps its sign.
    ta = 2.0 * slopeA - slopeB;
    if ( !isZero && Math.abs(slopeA) < Math.abs(slopeB) && slopeA != 0.0 && slopeB != 0.0 ) {
       tmp = 2.0 / slopeA - 1.0 / slopeB;
       // Keeps 1/tmp finite.
       if ( tmp == 0 ) tmp = 0.000001;
       ta = 1.0 / tmp;
    }
    if ( ta != 0.0 && tb != 0.0 ) {
      tmp = 0.5 / ta + 0.5 / tb;
      if ( tmp != 0 ) {
        tangents[0] = 1.0 / tmp;
      }
    }

    for ( int i=1; i<nval-1; i++ ) {
      tangents[i] = 0.0;
      j = i;
      if ( i > 1 ) {
        slopeA = slopeB;
        dx = x[j+1] - x[j];
        checkDx(dx);
        slopeB = (y[j+1] - y[j])/dx;
      }
      ta = slopeA;
      tb = slopeB;
      isZero = slopeA == 0.0 && slopeB == 0.0;
      // An interior tangent is the harmonic mean 2ab/(a+b) of the neighbouring slopes, so slopes 1
      // and 3 give 1.5. It stays 0 when either slope is 0 or the slopes cancel.
      if ( !isZero &&  ta != 0.0 && tb != 0.0 ) {
        tmp = 0.5 / ta + 0.5 / tb;
        if ( tmp != 0 ) {
          tangents[i] = 1.0 / tmp;
        }
      }
    }
    int i = nval - 1;
    tangents[i] = 0.0;
    j = i;
    ta = slopeB;
    tb = 2.0 * slopeB - slopeA;
    // Mirrors the first end, with the roles of the last two slopes swapped.
    if ( !isZero && Math.abs(slopeB) < Math.abs(slopeA) && slopeA != 0.0 && slopeB != 0.0) {
      tmp = 2.0 / slopeB - 1.0 / slopeA;
      if ( tmp == 0.0 ) tmp = 0.000001;
      tb = 1.0 / tmp;
    }
    tmp = 0;
    if ( !(ta == 0.0 && tb == 0.0) ){
      if ( ta != 0.0 ) {
       tmp = 0.5 / ta + 0.5 / tb;
      }
      if ( tmp != 0 ) {
       tangents[i] = 1.0 / tmp;
      }
    }
  }

  private void checkDx( double dx ) throws GfaException {
    if ( dx <= 0.0 ) {
      throw new GfaException("x values are not unique and increasing");
    }
  }

  /** Return the value of y for the spline fit at x.  The value of extrap has
      the following meaning for points outside the range of x:
      <br>0: use tangent curve for extrapolation
      <br>1: return endpoint value of y
      <br>2: flag an error and evaluate the spline
      <br>Returned value is the y value of the spline curve at x.
   */
   public double interpolate( double xin, int extrap ) {
     int nval = xArray.length;

     double yout;
     double ctan;
     int ier = 0;

     if ( nval < 2 ) {
       ier = 1;
       return yArray[0];
     }
     if ( nval <= 0 ) {
       ier = 2;
       checkInterpolateError(ier);
     }
     if ( xin < xArray[0] ) {
       // An extrap of 0 or below extends the end tangent as a line, 1 returns the end y, and 2 or
       // more falls through to the spline evaluation.
       if ( extrap <= 0 ) {
         ctan = tangents[0];
         yout = yArray[0] + (xin - xArray[0]) * ctan;
         return yout;
       }
       yout = yArray[0];
       if ( extrap < 2 ) {
         return yout;
       }
       ier = 4;
       checkInterpolateError(ier);
     }
     else if ( xin > xArray[nval-1] ) {
      if ( extrap <= 0 ) {
        ctan = tangents[nval-1];
        yout = yArray[nval-1] + (xin - xArray[nval-1] )*ctan;
        return yout;
      }
      ctan = 0;
      yout = yArray[nval-1];
      if ( extrap < 2 ) {
        return yout;
      }
      ier = 4;
      checkInterpolateError(ier);
     }
     if ( nval <= 2 ) {
       ctan = tangents[0];
       yout = yArray[0] + (xin - xArray[0] )*ctan;
       return yout;
     }
     int i = ido - 1;
     // Tries each segment at most once, wrapping from the last segment back to the first.
     for ( int index = 1; index < nval; index++ ) {
       i = ido - 1;
       if ( xin < xArray[i] || xin > xArray[ido]) {
         ido += 1;
         if (ido >  nval-1) {
           ido = 1;
         }
         continue;
       }
       break;
     }
     double tp1 = xin - xArray[i];
     double tp2 = yArray[i+1] - yArray[i];
     double tp3 = xArray[i+1] - xArray[i];
     // Cubic in h = x - x[i] that matches y and the tangent at both ends of the segment.
     double p2 = (3.0 * tp2 / tp3 - 2.0 * tangents[i] - tangents[i+1])/tp3;
     double p3 = (tangents[i] + tangents[i+1] - 2.0 * tp2/tp3)/Math.pow(tp3,2);
     yout = yArray[i] + tangents[i] * tp1 + p2 * Math.pow(tp1,2) + p3 * Math.pow(tp1,3);
     ctan = tangents[i] + 2.0 * p2 * tp1 + 3.0 * p3 * Math.pow(tp1,2);
     return yout;
   }

   private void checkInterpolateError( int errNumber ) {
   }

}
