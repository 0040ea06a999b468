package hec2.gfa.util;

/**
 * tableDefinition passes the column (x) index first and the row (y) index second.
 */
@FunctionalInterface
public interface IntBinaryToDoubleFunction
{
   /**
    * Applies this function to the given primitive integer argument
    * and returns a double value. The incoming integers have no
    * intrinsic meaning and are just convenience numbers that relate
    * to some type of other data structures.
    *
    * @param x index i
    * @param y index j
    * @return the function result
    */
   double applyAsDouble( int x, int y );
}
