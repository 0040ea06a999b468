package hec2.gfa.util;

import java.util.function.DoubleUnaryOperator;

/**
 * Utilities for working with array's of double values.
 */
public final class DoubleArrayUtilities
{
   /**
    * Relative step used to separate neighbours when forcing monotonic order. For example, a
    * neighbour of 1000 is set 0.01 away.
    */
   private static final double MONOTONICITYFACTOR = 1.e-5;

   private DoubleArrayUtilities()
   {
      // Do not instantiate
   }

   /**
    * Given a xValue on the x-axis, a series of x values, a series of y values, interpolate to find the
    * ascociated y-value.  The series of x values must be monotonic.
    *
    * @param xValue Value on the x-axis
    * @param xArray A series of x-values
    * @param yArray A series of y-values that correspond to the x-values
    * @return result of the interpolation
    */
   public static double interpolatePairedArrays( double xValue, double[] xArray,
      double[] yArray )
   {
      // xArray needs at least two entries. Outside its range the end pair is extrapolated, because
      // the index is clamped to 0..length-2. With x {1,2,3}, y {10,20,30} and xValue 4, the index
      // is 1 and the result is 40.
      int index = binarySearch( xValue, xArray );
      Double retval = interpolate( xValue, xArray[ index ], yArray[ index ], xArray[ index + 1 ],
         yArray[ index + 1 ] );
      return retval;
   }

   /**
    * Find the index of a query value in a sorted array, either increasing or decreasing values.
    *
    * @param xValue query value
    * @param xArray array of values that are assumed to be sorted and unique
    * @return If the target value is found in the array, its index is
    *         returned. If not found, this returns an index where the query value could
    *         be inserted - if the value was to be inserted in a way that retained the
    *         sort. In other words, in the array as it existed
    *         prior to insertion, its value would lie between the values residing at
    *         the returned index and returned index + 1. This means that for a non-found
    *         value, the index returned will be in the range of 0 to xArray.length - 2.
    */
   public static int binarySearch( double xValue, double[] xArray )
   {
      int index;

      // The direction comes only from the first two entries. Equal first entries are searched as
      // descending.
      if( ( xArray[ 1 ] - xArray[ 0 ] ) > 0. )
      {
         index = binarySearchAscending( xArray, 0, xArray.length - 1, xValue );
      }
      else
      {
         index = binarySearchDescending( xArray, 0, xArray.length - 1, xValue );
      }

      // A negative result encodes the insertion point as -(point + 1).
      if( index < 0 )
      {
         index = correctIndexForArray( xArray, index );
      }

      return index;
   }

   /**
    * Enforce an array of data to be monotonically decreasing in values both above
    * and below middleIndex.
    *
    * @param array index according to the ordinates
    * @param middleIndex index of ordinate in array
    * @return true if the data was modified.
    */
   public static boolean enforceMontonicallyDecreasing( double[] array, int middleIndex )
   {
      boolean wasModified = false;

      // Forward pass: each value after middleIndex is pushed below its already-adjusted
      // predecessor, so fixes cascade. With {5,3,4} and middleIndex 1, the last entry becomes
      // 2.99997. The value at middleIndex itself is never changed.
      for( int y = middleIndex; y < array.length - 1; y++ )
      {
         double smaller = array[ y + 1 ];
         double thisValue = array[ y ];
         if( smaller >= thisValue )
         {
            wasModified = true;
            array[ y + 1 ] = thisValue - ( thisValue * MONOTONICITYFACTOR );
         }
      }

      // Backward pass: each value before middleIndex is pushed above its successor.
      for( int y = middleIndex; y > 0; y-- )
      {
         double larger = array[ y - 1 ];
         double thisValue = array[ y ];
         if( larger <= thisValue )
         {
            wasModified = true;
            array[ y - 1 ] = thisValue + ( thisValue * MONOTONICITYFACTOR );
         }
      }

      return wasModified;
   }

   /**
    * Enforce an array of data to be monotonically increasing in values both above
    * and below middleIndex.
    *
    * @param array index according to the ordinates
    * @param middleIndex index of ordinate in array
    */
   public static void enforceMontonicallyIncreasing( double[] array, int middleIndex )
   {
      // Same two passes as the decreasing version, in reverse direction, but without reporting
      // whether anything changed.
      for( int y = middleIndex; y < array.length - 1; y++ )
      {
         double largerValue = array[ y + 1 ];
         double thisValue = array[ y ];
         if( largerValue <= thisValue )
         {
            array[ y + 1 ] = thisValue + ( thisValue * MONOTONICITYFACTOR );
         }
      }

      for( int y = middleIndex; y > 0; y-- )
      {
         double smallerValue = array[ y - 1 ];
         double thisValue = array[ y ];
         if( smallerValue >= thisValue )
         {
            array[ y - 1 ] = thisValue - ( thisValue * MONOTONICITYFACTOR );
         }
      }
   }


   /**
    * Fill an array with linearly interpolated values between the two values.
    *
    * @param numOrdinates number of ordinates
    * @param first first value
    * @param last last value
    * @return array of values
    */
   public static double[] linearInterpolationFill( int numOrdinates, double first, double last )
   {
      double[] retval = new double[ numOrdinates ];

      // Step between neighbours. For example, 5 ordinates from 0 to 1 give 0, .25, .5, .75, 1.
      double fraction = ( last - first ) / ( numOrdinates - 1 );
      for( int i = 0; i < numOrdinates; i++ )
      {
         retval[ i ] = ( fraction * i ) + first;
      }

      return retval;
   }

   /**
    * Force array to return a usable index.
    *
    * @param array array to work with
    * @param index incoming index
    * @return usable index
    */
   private static int correctIndexForArray( double[] array, int index )
   {
      // not found, nearest is to one position before encoded index
      index = -index - 2;

      if( index < 0 )
      {
         index = 0;
      }

      if( index > array.length - 2 ) // -2 because of the x1,x2 interpolation
      {
         index = array.length - 2;
      }

      return index;
   }

   /**
    * Do a linear interpolation.
    * (x1,y1) & (x2,y2) are the pair that bound the target x-value.
    *
    * @param x target x-value
    * @param x1 x-value of bounding pair
    * @param y1 y-value of bounding pair
    * @param x2 x-value of bounding pair
    * @param y2 y-value of bounding pair
    * @return y-valued point that is linearly interpolated between the two pairs.
    */
   public static Double interpolate( Double x, Double x1, Double y1, Double x2, Double y2 )
   {
      // Extrapolates as well when x lies outside x1..x2. For example, (0,0),(2,4) at x = 3 gives
      // 6.
      double xDiff = x2 - x1;
      double yDiff = y2 - y1;
      double slope = yDiff / xDiff;
      return y1 + ( ( x - x1 ) * slope );
   }

   /**
    * Method for searching a double array.
    *
    * @param a ascending array  of double values to search
    * @param fromIndex The index of the first element (inclusive) to be searched
    * @param toIndex The index of the last element (exclusive) to be searched
    * @param value The value to be searched for
    * @return index of thing found
    */
   private static int binarySearchAscending( double[] a, int fromIndex, int toIndex, double value )
   {
      double key = value;
      int low = fromIndex;
      // toIndex is exclusive, so the last index searched is toIndex - 1.
      int high = toIndex - 1;

      while( low <= high )
      {
         // The unsigned shift keeps the midpoint correct even if low + high overflows int.
         int mid = ( low + high ) >>> 1;
         double midVal = a[ mid ];

         if( midVal < key )
         {
            low = mid + 1;
         }
         else if( midVal > key )
         {
            high = mid - 1;
         }
         else
         {
            // Equal by comparison but possibly -0.0 versus 0.0. The bit patterns order -0.0 before
            // 0.0, as java.util.Arrays does.
            long midBits = Double.doubleToLongBits( midVal );
            long keyBits = Double.doubleToLongBits( key );

            if( midBits == keyBits )
            {
               return mid;
            }
            else if( midBits < keyBits )
            {
               low = mid + 1;
            }
            else
            {
               high = mid - 1;
            }
         }
      }
      return -( low + 1 );
   }

   /**
    * Method for searching a double array.
    *
    * @param a descending array  of double values to search
    * @param fromIndex The index of the first element (inclusive) to be searched
    * @param toIndex The index of the last element (exclusive) to be searched
    * @param value The value to be searched for
    * @return index of thing found
    */
   private static int binarySearchDescending( double[] a, int fromIndex, int toIndex, double value )
   {
      double key = value;
      int low = fromIndex;
      int high = toIndex - 1;

      while( low <= high )
      {
         int mid = ( low + high ) >>> 1;
         double midVal = a[ mid ];

         if( midVal > key )
         {
            low = mid + 1;
         }
         else if( midVal < key )
         {
            high = mid - 1;
         }
         else
         {
            long midBits = Double.doubleToLongBits( midVal );
            long keyBits = Double.doubleToLongBits( key );

            if( midBits == keyBits )
            {
               return mid;
            }
            else if( midBits > keyBits )
            {
               low = mid + 1;
            }
            else
            {
               high = mid - 1;
            }
         }
      }
      return -( low + 1 );
   }

   /**
    * Using a single-argument function utilizing the double
    * primitive time, fill and in place array with the results
    * of the function.
    *
    * @param function transform
    * @param array operand array
    */
   public static void arrayTransform( DoubleUnaryOperator function, double[] array )
   {
      // Source and target may be the same array, because each element is read before it is written
      // at the same index.
      arrayFunctionalFill( function, array, array );
   }

   /**
    * Using a single-argument function utilizing the double
    * primitive time, fill and array with the results
    * of the function.
    *
    * @param function transform
    * @param dataArray operand array
    * @param arrayToFill resultant array
    */
   public static void arrayFunctionalFill( DoubleUnaryOperator function, double[] dataArray,
      double[] arrayToFill )
   {
      // The loop runs over the target's length, so dataArray must be at least that long.
      for( int i = 0; i < arrayToFill.length; i++ )
      {
         arrayToFill[ i ] = function.applyAsDouble( dataArray[ i ] );
      }
   }

   /**
    * Make a full copy of the array.
    *
    * @param array array to be copied
    * @return deep copy of incoming array
    */
   public static double[][] copyArray( double[][] array )
   {
      // Every copy row takes the first row's length. A shorter source row throws, a longer one is
      // cut off, and an empty outer array throws.
      double[][] retval = new double[ array.length ][ array[ 0 ].length ];

      for( int i = 0; i < array.length; i++ )
      {
         arrayFunctionalFill( DoubleArrayUtilities::noFunction, array[ i ], retval[ i ] );
      }

      return retval;
   }

   /**
    * Make a full copy of the array.  Uses the standard
    * double no-function method to copy the array.
    *
    * @param array array to be copied
    * @return deep copy of incoming array
    */
   public static double[] copyArray( double[] array )
   {
      double[] retval = new double[ array.length ];

      arrayFunctionalFill( DoubleArrayUtilities::noFunction, array, retval );

      return retval;
   }


   /**
    * Default function in a function base world.
    *
    * @param value value to be transformed
    * @return value transformed
    */
   private static double noFunction( Double value )
   {
      return value;
   }
}
