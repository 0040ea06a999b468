package hec2.gfa.util;

import java.util.function.DoubleBinaryOperator;
import java.util.function.DoubleUnaryOperator;

/**
 * Grid stored as _data[x][y], one column of y ordinates per x ordinate. Both axes must be strictly
 * monotonic with at least two entries. The arrays passed in are kept, not copied, so outside
 * changes show up in the table.
 */
public class DoubleInterpolationTable
{
   private double[] _x;
   private double[] _y;
   private double[][] _data;

   private double[] _workingColumn;

   public enum Axis
   {
      X,
      Y
   }

   /**
    * Constructor from 2D table.
    *
    * @param x ordinates of x-axis
    * @param y ordinates of y-axis
    * @param data data values of table
    */
   public DoubleInterpolationTable( double[] x, double[] y, double[][] data )
   {
      dataChecks( x, y, data );

      _x = x;
      _y = y;
      _data = data;

      // Scratch column reused by every interpolation between columns. A returned column is
      // overwritten by the next call, so one instance must not serve concurrent lookups.
      _workingColumn = new double[ _y.length ];
   }

   /**
    * Make sure table data relationship is solid.
    *
    * @param x ordinates of x-axis
    * @param y ordinates of y-axis
    * @param data data values of table
    */
   private void dataChecks( double[] x, double[] y, double[][] data )
   {
      if( x.length != data.length )
      {
         throw new IllegalArgumentException(
            "x value array doesn't have same number of elements as the data has columns" );
      }
      // Only the first column's length is compared with y.
      if( y.length != data[ 0 ].length )
      {
         throw new IllegalArgumentException(
            "y value array doesn't have same number of elements as the data has rows" );
      }
      if( !isMonotonic( x ) )
      {
         throw new IllegalArgumentException( "x value array is not monotonic" );
      }
      if( !isMonotonic( y ) )
      {
         throw new IllegalArgumentException( "y value array is not monotonic" );
      }
   }

   /**
    * Tests to see if the array is structured such that it monotonically increases or decreases.
    *
    * @param values values to test
    * @return whether the values are monotonically valued all in one direction
    */
   private boolean isMonotonic( double[] values )
   {
      boolean retval = true;

      // Strict: any repeated neighbour, including equal first entries, fails. Fewer than two
      // values throws.
      Double firstDiff = values[ 1 ] - values[ 0 ];
      if( firstDiff != 0. )
      {
         boolean increasing = firstDiff > 0.;

         for( int i = 2; i < values.length; i++ )
         {
            Double diff = values[ i ] - values[ i - 1 ];

            if( ( increasing && diff <= 0. ) || ( !increasing && diff >= 0. ) )
            {
               retval = false;
               break;
            }
         }
      }
      else
      {
         retval = false;
      }

      return retval;
   }

   /**
    * Returns a copy of x-axis ordinates.
    *
    * @return x-axis ordinates.
    */
   public double[] getXValues()
   {
      return DoubleArrayUtilities.copyArray( _x );
   }

   /**
    * Returns a copy of y-axis ordinates.
    *
    * @return y-axis ordinates.
    */
   public double[] getYValues()
   {
      return DoubleArrayUtilities.copyArray( _y );
   }

   /**
    * Define a table with a functional relationship (two arguments) using the primitive
    * double object; e.g. z = function( x, y ).
    *
    * @param function function for determining values in each cell of the table
    */
   public void functionalTableDefinition( DoubleBinaryOperator function )
   {
      for( int x = 0; x < _x.length; x++ )
      {
         for( int y = 0; y < _y.length; y++ )
         {
            _data[ x ][ y ] = function.applyAsDouble( _x[ x ], _y[ y ] );
         }
      }
   }

   /**
    * Enforce all columns to be monotonically increasing.
    * Uses the searchValue to find the y-ordinate from which
    * the enforcement proceeds in both directions.
    *
    * @param searchValue y-axis value to determine the
    * middle index of the y-ordinate array
    */
   public void enforceMonotonicallyIncreasingColumns( double searchValue )
   {
      // The column entry at this y index is the anchor; values on both sides are moved away from
      // it.
      int index = DoubleArrayUtilities.binarySearch( searchValue, getYValues() );

      for( int x = 0; x < _x.length; x++ )
      {
         DoubleArrayUtilities.enforceMontonicallyIncreasing( _data[ x ], index );
      }
   }

   /**
    * Enforce all columns to be monotonically decreasing.
    * Uses the searchValue to find the y-ordinate from which
    * the enforcement proceeds in both directions.
    *
    * @param searchValue y-axis value to determine the
    * middle index of the y-ordinate array
    * @return true if the data was modified in some manner
    */
   public boolean enforceMonotonicallyDecreasingColumns( double searchValue )
   {
      boolean wasModified = false;
      int index = DoubleArrayUtilities.binarySearch( searchValue, getYValues() );
      for( int x = 0; x < _x.length; x++ )
      {
         // The call comes before || so every column is enforced even after an earlier one reported
         // a change.
         wasModified = DoubleArrayUtilities.enforceMontonicallyDecreasing( _data[ x ], index ) ||
            wasModified;
      }
      return wasModified;
   }

   /**
    * Define all cells of the table from their column and row indices.
    *
    * @param function functional operator
    */
   public void tableDefinition( IntBinaryToDoubleFunction function )
   {
      for( int x = 0; x < _x.length; x++ )
      {
         for( int y = 0; y < _y.length; y++ )
         {
            _data[ x ][ y ] = function.applyAsDouble( x, y );
         }
      }
   }

   /**
    * Apply a single value transform to all cells of a table.
    *
    * @param function function to perform the transform
    */
   public void scalarTableTransformation( DoubleUnaryOperator function )
   {
      for( double[] column : _data )
      {
         DoubleArrayUtilities.arrayTransform( function, column );
      }
   }

   /**
    * Apply a transform to match cell by cell to an ordinate axis.
    *
    * @param function function to get values from
    * @param axis which axis to do the transform to
    */
   public void transformAxis( DoubleUnaryOperator function, Axis axis )
   {
      double[] array = null;

      if( Axis.X.equals( axis ) )
      {
         array = _x;
      }
      else if( Axis.Y.equals( axis ) )
      {
         array = _y;
      }

      if( array != null )
      {
         // Changes the axis in place without rechecking monotonicity. A transform that reverses
         // order in part of the axis breaks later searches.
         DoubleArrayUtilities.arrayTransform( function, array );
      }
   }

   /**
    * Provides a summary of each column based on an operation against each column.
    *
    * @param function summary operation
    * @param arrayToFill summary values are returned in this array
    */
   public void columnSummary( DoubleArrayBinaryFunction function,
                              double[] arrayToFill )
   {
      if( arrayToFill.length != _x.length )
      {
         // One summary value per x ordinate, i.e. per column.
         throw new IllegalArgumentException(
            "Expecting array of size " + _x.length + " but received " + arrayToFill.length );
      }

      for( int i = 0; i < _x.length; i++ )
      {
         arrayToFill[ i ] = function.apply( _y, _data[ i ] );
      }
   }

   public double getMin()
   {
      // An empty table returns Double.MAX_VALUE; getMax likewise returns -Double.MAX_VALUE.
      Double retval = Double.MAX_VALUE;

      for( double[] column : _data )
      {
         for( Double value : column )
         {
            if( value < retval )
            {
               retval = value;
            }
         }
      }

      return retval;
   }

   public double getMax()
   {
      Double retval = -Double.MAX_VALUE;

      for( double[] column : _data )
      {
         for( Double value : column )
         {
            if( value > retval )
            {
               retval = value;
            }
         }
      }

      return retval;
   }

   /**
    * Interpolate the table for a single column, or y value.
    *
    * @param x x-axis value
    * @param dataValue data value along table column
    * @return y value
    */
   public double interpolateY( double x, double dataValue )
   {
      // Inverse lookup: the column is searched as the x array, so it must be strictly monotonic.
      // The enforce methods can make it so.
      double[] column = interpolateColumn( x );

      return DoubleArrayUtilities.interpolatePairedArrays( dataValue, column, _y );
   }

   /**
    * Find the column of values based on the supplied x value.
    *
    * @param x x-axis value
    * @return column of values
    */
   private double[] interpolateColumn( double x )
   {
      double[] column;

      int index = DoubleArrayUtilities.binarySearch( x, _x );
      // An exact match returns the table's own column, not a copy. Callers must not modify it.
      if( _x[ index ] == x )
      {
         column = _data[ index ];
      }
      else
      {
         // interpolate nearest columns
         column = interpolateColumn( x, index, index + 1 );
      }

      return column;
   }

   /**
    * Interpolate the table for a data value at the given x and y values.
    *
    * @param x x-axis value
    * @param y y-axis value
    * @return data value
    */
   public double interpolate( double x, double y )
   {
      // With x {0,10}, y {0,1}, data {{0,1},{10,11}}, interpolate(5, .5) builds column {5,6} and
      // returns 5.5.
      double[] column = interpolateColumn( x );

      return DoubleArrayUtilities.interpolatePairedArrays( y, _y, column );
   }

   /**
    * Finds two nearest columns and interpolates a column that houses the data from them.
    *
    * @param x x value to use to find the column
    * @param column1 column index
    * @param column2 column index
    * @return column values
    */
   private double[] interpolateColumn( double x, int column1, int column2 )
   {
      for( int i = 0; i < _workingColumn.length; i++ )
      {
         _workingColumn[ i ] = DoubleArrayUtilities.interpolate( x, _x[ column1 ],
            _data[ column1 ][ i ], _x[ column2 ], _data[ column2 ][ i ] );
      }

      return _workingColumn;
   }
}
