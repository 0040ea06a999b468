package hec2.gfa.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for various matrix calculations used in the variance calculators.
 * Matrices are represented as lists of rows, each row being a list of Double values.
 * 
 *
 */
public class MatrixArithmetic
{
	/**
	 * Transposes m1, and then calculates the dot product between m1T and m2,
	 * returning result in a new matrix.
	 * 
	 * @param m1 First matrix
	 * @param m2 Second matrix
	 * @return Dot product or null for incompatible arguments.
	 */
	public static List<List<Double>> transposeM1ThenMultiply(List<List<Double>> m1, List<List<Double>> m2)
	{
		// Computes m1ᵀ·m2. A 3x2 m1 and a 3x4 m2 give a 2x4 result.
		if(m1 == null || m2 == null)
		{
			return null;
		}
		
		int rowsInM1		= m1.size();
		int rowsInM2 		= m2.size();
		// get(0) throws on an empty outer list, so both matrices need at least one row. Only the
		// first row's width is read.
		int columnsInM1 	= m1.get(0).size();
		int columnsInM2		= m2.get(0).size();
		
		// After transposing, the rows of m1 become the inner dimension of the product, so they
		// must equal the rows of m2.
		if(rowsInM1 != rowsInM2)
		{
			return null;
		}
		
		List<List<Double>> tm1 = transpose(m1);
		
		return multiply(tm1, m2);
	}

	/**
	 * Transposes m2, and then calculates the dot product between m2T and m1,
	 * returning result in a new matrix.
	 * 
	 * @param m1 First matrix
	 * @param m2 Second matrix
	 * @return Dot product or null for incompatible arguments.
	 */
	public static List<List<Double>> transposeM2ThenMultiply(List<List<Double>> m1, List<List<Double>> m2)
	{
		if(m1 == null || m2 == null)
		{
			return null;
		}
		
		int rowsInM1		= m1.size();
		int rowsInM2 		= m2.size();
		int columnsInM1 	= m1.get(0).size();
		int columnsInM2		= m2.get(0).size();
		
		if(rowsInM1 != rowsInM2)
		{
			return null;
		}
		
		List<List<Double>> tm2 = transpose(m2);
		
		// The order is m2ᵀ·m1. A 3x2 m1 and a 3x4 m2 give a 4x2 result.
		return multiply(tm2, m1);
	}

	
	/**
	 * Calculates the dot product, C = A . B
	 * @param m1 Matrix m1
	 * @param m2 Matrix m2
	 * @return Dot product or null for incompatible arguments.
	 */
	public static List<List<Double>> multiply(List<List<Double>> m1, List<List<Double>> m2)
	{
		if(m1 == null || m2 == null)
		{
			return null;
		}
		
		int rowsInM1		= m1.size();
		int rowsInM2 		= m2.size();
		int columnsInM1 	= m1.get(0).size();
		int columnsInM2		= m2.get(0).size();
		
		// Only the first row of each matrix is measured, so all rows are assumed to have the same
		// length.
		if(columnsInM1 != rowsInM2)
		{
			return null;
		}
		
		
		// Java zero-fills new double arrays, so += sums over k from 0. For example, [1 2]·[3;4] =
		// 3 + 8 = 11.
		double[][] resArr  = new double[rowsInM1][columnsInM2];
		List<List<Double>> retArr = new ArrayList<List<Double>>();
		
		for(int i = 0; i < rowsInM1; i++)
		{
			List<Double> tmpArr = new ArrayList<Double>();
			
			for(int j = 0; j < columnsInM2; j++)
			{
				for(int k = 0; k < columnsInM1; k++)
				{
					resArr[i][j] += (m1.get(i).get(k) * m2.get(k).get(j));
				}
				tmpArr.add(resArr[i][j]);
			}
			
			retArr.add(tmpArr);
		}
		
		return retArr;
	}
	
	/**
	 * Multiplies each value in m by the passed in scalar value.
	 * @param m Matrix 
	 * @param scalar Value to multiply each entry in the matrix.
	 * @return New resultant matrix.
	 */
	public static List<List<Double>> multiply(List<List<Double>> m, double scalar)
	{
		//Multiplies every element in matrix by some scalar value.
		
		if(m == null)
		{
			return null;
		}
		
		int rowsInM1 		= m.size();
		int columnsinM1 	= m.get(0).size();
		
		double[][] resArr  = new double[rowsInM1][columnsinM1];
		List<List<Double>> retArr = new ArrayList<List<Double>>();
		
		//Loop over arrays and preform element by element multiplication
		for(int i = 0; i < rowsInM1; i++)
		{
			List<Double> tmpArr = new ArrayList<Double>();
			
			for(int j = 0; j < columnsinM1; j++)
			{
				resArr[i][j] = scalar * m.get(i).get(j);
				
				tmpArr.add(resArr[i][j]);
			}
			retArr.add(tmpArr);
		}
		
		return retArr;
	}
	
	/**
	 * Preforms matrix addition on m1 and m2 and returns a new matrix
	 * representing the summation result.
	 * @param m1 First matrix
	 * @param m2 Second matrix
	 * @return New resultant matrix.
	 */
	public static List<List<Double>> add(List<List<Double>> m1, List<List<Double>> m2)
	{
		if(m1 == null || m2 == null)
		{
			return null;
		}
		
		int rowsInM1 		= m1.size();
		int rowsInM2 		= m2.size();
		int columnsinM1 	= m1.get(0).size();
		int columnsinM2 	= m2.get(0).size();
		
		//Check for size compatability
		if(!(rowsInM1 == rowsInM2) || !(columnsinM1 == columnsinM2))
		{
			return null;
		}
		
		List<List<Double>> retArr = new ArrayList<List<Double>>();

		for(int i = 0; i < rowsInM1; i++)
		{
			List<Double> tmpArr = new ArrayList<Double>();
			
			for(int j = 0; j < columnsinM1; j++)
			{
				tmpArr.add(m1.get(i).get(j) + m2.get(i).get(j));
			}
			retArr.add(tmpArr);
		}
		return retArr;
	}
	
	/**
	 * Creates a new matrix object having nRow number of rows, nCol number of
	 * columns and sets each element to value.
	 * @param nRow Number of rows for new matrix.
	 * @param nCol Number of columns for new matrix.
	 * @param value Value to set each element of the new matrix.
	 * @return New resultant matrix.
	 */
	public static List<List<Double>> createMatrix(int nRow, int nCol, double value)
	{
		/** Creates a new matrix object of nRow by nCol and
		 * sets each element of the new matrix to value. 
		 * 
		 */

		if(nRow < 1 || nCol < 1)
		{
			// Zero or negative dimensions return null, not an empty list.
			return null;
		}
	
		List<List<Double>> retArr 		= new ArrayList<List<Double>>();
		
		for(int i = 0; i < nRow; i++)
		{
			List<Double> tArr = new ArrayList<Double>();
			
			for(int j = 0; j < nCol; j++)
			{
				tArr.add(value);
			}
			retArr.add(tArr);
		}

		return retArr;
	}
	
	/**
	 * Transposes the values in the matrix and returns a new transposed
	 * matrix.
	 * 
	 * @param m Matrix to transpose
	 * @return New transposed matrix.
	 */
	public static List<List<Double>> transpose(List<List<Double>> m)
	{
		if(m == null)
		{
			return null;
		}
		
		List<List<Double>> retArr = new ArrayList<List<Double>>();
		
		// Each column of m becomes a row of the result
		int columns = m.isEmpty() ? 0 : m.get(0).size();
		// Result[i][j] is m[j][i], so a 2x3 input gives 3x2. An empty outer list gives an empty
		// result.
		for(int i = 0; i < columns; i++)
		{
			List<Double> tArr = new ArrayList<Double>();
			for(int j = 0; j < m.size(); j++)
			{
				tArr.add(m.get(j).get(i));
			}
			retArr.add(tArr);
		}
		return retArr;
	}
}
