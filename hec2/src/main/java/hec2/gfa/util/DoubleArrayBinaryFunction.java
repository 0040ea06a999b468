package hec2.gfa.util;

/**
 * DoubleInterpolationTable.columnSummary passes the y ordinates first and one data column second.
 */
@FunctionalInterface
public interface DoubleArrayBinaryFunction
{
   /**
    * Applies this function to the given arguments.
    *
    * <p>Intent is to use this interface in place of the BiFunction
    * when only the complexities of manipulating the double type will
    * be utilized.
    *
    * @param y an array of the double type
    * @param array a different array of the double type
    * @return the function result
    */
   double apply( double[] y, double[] array );
}
