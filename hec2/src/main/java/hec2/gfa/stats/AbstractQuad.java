package hec2.gfa.stats;

import rma.stats.EigenvalueDecomposition;

/**
 * Subclasses fill _t with the diagonal, _b with the off-diagonal and _muZero, then call
 * calculateEigen, which replaces _t and _w with the points and weights.
 */
public abstract class AbstractQuad implements IQuad
{
	//Fields
	//The number of points in the quadrature approximation
	int _n;
	
	//The quadrature rule approximates the integral of a function by a sum
	//of the function (possibly) transformed by _t at the quadrature points
	//times the quadrature weights, _w.
	//The quadrature points are defined by _t and _b
	double[] _b;
	double[] _t;
	double[] _w;
	//The 0 order moment
	double _muZero;
	
	double _sq2 = 1.41421356237;
	double _sqpi = 0.56418958354;
	
	double[] _endpts = {0,0};
	private double _kpts = 0;
	
	
	
	//Constructors
	AbstractQuad(int nt){
		_n = nt;
		_t = new double[_n];
		_w = new double[_n];
		_b = new double[_n];
	}
	
	//Methods
	//Create the quadrature object
	protected abstract void create();
	
	//Getters
	public double[] getT(){
		// Returns the internal array rather than a copy, so a caller's changes alter the rule.
		return _t;
	}
	public double[] getW(){
		return _w;
	}
	
	//Generic high level function
	protected void calculateEigen(){
		
		//Build the symmetric tridiagonal matrix, _b holds the off-diagonal
		double[][] mat = new double[_n][_n];
		for (int i=0 ; i < _n ; i++){
			mat[i][i] = _t[i];
		}
		for (int i=0 ; i < _n-1 ; i++){
			mat[i][i+1] = _b[i];
			mat[i+1][i] = _b[i];
		}
			
		//Perform the eigenvector calculation
		EigenvalueDecomposition eigen = new EigenvalueDecomposition(mat);
		//The quadrature weights will be the square of the first eigenvector components
		_w = eigen.getFirstComponent();
		//The quadrature points will be the eigenvalues
		_t = eigen.getEigenValues();
		
		// Each weight is _muZero times the squared first eigenvector component.
		for (int i=0 ; i < _n ; i++){
			_w[i] = _muZero * Math.pow(_w[i], 2);
		}
	}

	//Functions
	private static double solve(double shift, double[] diagonal, double[] offDiagonal) {
		
		double alpha = diagonal[0]-shift;
		for(int i = 1; i < diagonal.length-1; i++){
			alpha = (diagonal[i]-shift - 
					Math.pow(offDiagonal[i-1], 2));
		}
		return 1.0/alpha;
	}
}
