package hec2.gfa.ema;

import rma.stats.SpecialFunctions;

public class EmaSpecialFunctions {

  /**
   * Standardizing by a negative beta reverses the order of the bounds, so they are swapped to keep
   * the lower one first. A beta of exactly 0 returns 0.
   */
  public static double incompleteGammaFrac(double alpha, double beta, double tau, double xu, double xl, double j) {
    double retval = 0d;
    if (beta < 0.0) {
      retval = incompleteGammaP3(alpha, beta, tau, xu, xl, j);
    }else if (beta > 0.0) {
      retval = incompleteGammaP3(alpha, beta, tau, xl, xu, j);
    }  
    return retval;

  }

  public static double incompleteGammaP3(double alpha, double beta, double tau, double xl, double xu, double j ) {
    double down = -1;
    
    xu = (xu - tau) / beta; 
    xl = (xl - tau) / beta;
    // Raises the lower bound to at least min(0, xu). With xl = -2 and xu = 3 it becomes 0.
    double xlAdjusted  = Math.max(Math.min(0.0, xu ), xl);
    double retval;
    
    // when the adjusted lower bound coincides with xu, use the point value raised to j
    double epsilon = 1E-10;
    if(Math.abs(xlAdjusted - xu) < epsilon){
       retval = Math.pow(xlAdjusted, j);
    }else{
       retval = gammaFunction(alpha, xlAdjusted, xu , j); 
    }
    
    return retval;
  }

  /**
   * Takes the ratio of differences of regularized incomplete gamma values and multiplies it by
   * alpha(alpha+1)...(alpha+j-1). For j = 2 that factor is alpha(alpha+1).
   */
  public static double gammaFunction(double alpha, double xl, double xu, double j) {
    double retval = 0d;
    SpecialFunctions.incompleteGamma(alpha, xl, xu);

    double leftd = SpecialFunctions.regIncompleteGamma(alpha, xu);
    double rightd = SpecialFunctions.regIncompleteGamma(alpha, xl);
    double down = leftd - rightd;

    double leftu = SpecialFunctions.regIncompleteGamma(alpha + j, xu);
    double rightu = SpecialFunctions.regIncompleteGamma(alpha + j, xl);
    double up = leftu - rightu;
    if (down > 0) {
      retval = up / down;
      // Remember that we want our result as a central moment so with an
      // un-translated variable
      for (int i = 0; i < j; i++) {
        retval *= alpha + i;
      }
    } else {
      // try and return a reasonable value based upon central moments
      if (xu > alpha) {
        retval = Math.pow(xl, j);
      } else {
        retval = Math.pow(xu, j);
      }
    }
    return retval;
  }

  public static double whlp2z(double x, double g) {
    double retval;
    // A skew of 0 returns x unchanged, which also avoids dividing by g.
    if (g == 0d) {
      retval = x;
    } else {
      // the Max is always fine because we are working with exceedance quantiles
      // which are
      // all reasonably close to 0.5 so it never gets very small except during
      // computation
      // with series with few observations.

      // Recall that our ( 1 + g * x/2.0 ) will always be greater than or equal
      // to zero
      // if the appropriate checks were performed at earlier steps
      retval = (6d / g) * (Math.pow(g, 2) / 36.0 - 1 + Math.pow(Math.max(0, 1 + g * x / 2.0), 1 / 3.0));

    }
    return retval;
  }

}
