package hec2.gfa.stats;

import rma.stats.SpecialFunctions;

public class GammaQuad extends AbstractQuad
{
	//Fields
	//Shape keeper
	private double _alpha;
	//Scale keeper
	private double _beta;
	private double _kappa;
	//Laguerre parameters used in the quadrature calculation
	private double _g_alpha;
	private double _g_beta;
	//Largest shape used directly in the quadrature
	private int _alphamax = 160;
	
	
	//Constructors
	GammaQuad(int nt, double alphat, double betat)
	{
		super(nt);
		_alpha = alphat;
		_beta = betat;
		create();
	}
	
	//Methods
	
	
	/**
	 * Builds the Gauss-Laguerre quadrature rule from analytical expressions for the Jacobi coefficients
	 */
	public void laguerreQuad(){
		// _g_alpha + 1 equals _alpha, so dividing by Gamma(_alpha) in create cancels this factor.
		_muZero = SpecialFunctions.gamma(_g_alpha + 1.0);
		for (int i=1 ; i <= _n-1 ; i++){
			_t[i-1] = 2.0*i - 1.0 + _g_alpha;
			_b[i-1] = Math.sqrt( i * (i + _g_alpha));
		}
		_t[_n-1] = 2.0*_n - 1.0 + _g_alpha;
		
		calculateEigen();
	}
	
	protected void create()
	{
		//Adjust the distribution parameters for the integration
		if(_alpha < _alphamax){
			_kappa = 0.0;
		} else {
			double oldAlpha = _alpha;
			double oldBeta = _beta;
			_alpha = (double) _alphamax;
			_beta = oldBeta * Math.sqrt(oldAlpha / _alpha);
			_kappa = oldAlpha * oldBeta - _alpha * _beta;
		}
		_g_alpha = _alpha - 1.0;
		_g_beta = 0.0;
		laguerreQuad();
		//Adjust the normalization of the weights
		double dgi = 1.0 / SpecialFunctions.gamma(_alpha);
		//Adjust for scale parameter
		for(int i=0; i<_n; i++){
			_t[i] = _kappa + _t[i] * _beta;
			_w[i] = _w[i] * dgi;
		}
	}
	
}
