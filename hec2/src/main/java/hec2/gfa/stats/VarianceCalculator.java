package hec2.gfa.stats;

import hec2.gfa.model.EmaThreshold;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rma.lang.RmaMath;
import rma.stats.Pearson3B17CDist;

/**
 * This class combines together the ExpectedMomentCalculator
 * class and the IQuad quadrature classes to compute the mean and covariance matrix of the
 * flow frequency distribution at-site parameters after weighting. It also has method(s)
 * to return the MCQuant quantiles used in the computation of the mean expected value
 * of the flow frequency curve and corresponding quantiles of uncertainty.
 */
public class VarianceCalculator
{
	ExpectedMomentCalculator		_calc;
	private double[]				_s_cm;
	private double[]				_weights;
	private List<Pearson3B17CDist>	_gr_cm;
	protected Pearson3B17CDist 		_dist;
	protected EmaThreshold 			_threshold;
	private int[]					_nnd;
	private int						_numNodes;
	
	public VarianceCalculator(EmaThreshold threshold, Pearson3B17CDist dist, ExpectedMomentCalculator calc, int[] nnd)
	{
		_calc = calc;
		_nnd = nnd;
		_gr_cm = new ArrayList<Pearson3B17CDist>();
		_threshold = threshold;
		setDist(dist);
		
		// The grid size is the product of the points per dimension. nnd {5,5,5} gives 125 nodes
		// and 125 weights.
		_numNodes = 1;
		for (Integer i : _nnd)
		{
			_numNodes *= i;
		}
		_weights = new double[_numNodes];
		
		// Must run before matrixOfQuadrature, which reads _s_cm.
		covarianceOfCentralParameters();
		matrixOfQuadrature();
	}
	
	/**
	 * for private use only!
	 * @param dist
	 */
	private void setDistAndRecalculate(Pearson3B17CDist dist)
	{
		setDist(dist);
		// New list and array instead of clearing, so objects already returned by getGrCM and getW
		// keep their contents.
		_gr_cm = new ArrayList<Pearson3B17CDist>();
		_weights = new double[_numNodes];
		covarianceOfCentralParameters();
		matrixOfQuadrature();
	}
	
	/**
	 * for internal use only!
	 * @param dist
	 */
	private void setDist(Pearson3B17CDist dist)
	{
	    _dist = dist;
	}

	private void covarianceOfCentralParameters()
	{
		double rGmse = _calc.getRegionalSkewMse();
		double rS2mse = _calc.getRegionalVarianceMse();
		Pearson3B17CDist nDist = (Pearson3B17CDist)_dist.clone();
		// Shifting copies by the mean leaves _threshold unchanged. The covariance is then taken
		// with the mean at zero.
		double[] tlS = _threshold.getTLCompressed().clone();
		double[] tuS = _threshold.getTUCompressed().clone();
		RmaMath.matAddS(tlS, -_dist.getMean());
		RmaMath.matAddS(tuS, -_dist.getMean());
		EmaThreshold adjThreshold = new EmaThreshold(tlS, tuS, _threshold.getNobs());		
		
		nDist.setMean(0.0);
		// The skew is clamped to [-1.5, 1.5], so 2.3 becomes 1.5.
		nDist.setSkew(Math.max(Math.min(1.5, nDist.getSkew()), -1.5));
		
		int numThreshAdj = adjThreshold.getNumThresh();
		int[] nIn = adjThreshold.getNobs();
		double[] tlIn = adjThreshold.getTL();
		double[] tuIn = adjThreshold.getTU();
		
		// s_cm is the covariance matrix
		_s_cm = VarianceCalculationFunctions.calculateCovariance(numThreshAdj, nIn, tlIn, tuIn, nDist);	
		
		// Weight the skew terms by the regional skew mse
		double wG = 0.0;
		
		// For example, an at-site skew MSE of 0.3 and rGmse of 0.1 give wG = 0.1/0.4 = 0.25.
		if (rGmse > 0.0)
		{
			wG = rGmse / (ExpectedMomentCalculator.mseSkewAll(adjThreshold, nDist, _calc.getData().getType()) + rGmse);
		}
		else if (rGmse <= -98.0 || rGmse > 1.0e+10)
		{
			wG = 1.0;
		}
		
		// Pairs 2/6, 5/7 and 1/3 are kept equal, as in a symmetric 3x3 matrix stored row by row.
		_s_cm[6] = wG * _s_cm[6];
		_s_cm[2] = _s_cm[6];
		_s_cm[7] = wG * _s_cm[7];
		_s_cm[5] = _s_cm[7];
		// When wG is 0, the skew-variance term becomes |rGmse| alone.
		_s_cm[8] = Math.pow(wG, 2.0) * _s_cm[8] + Math.pow(1 - wG, 2.0) * Math.abs(rGmse);

		// Weight the variance terms by the regional variance mse
		double wS2 = 0.0;
		double rS2 = 0.0;
		
		
		// Above 1e10 the method returns here, leaving the variance terms unweighted.
		if (rS2mse > 1.0e+10)
		{
			return;
		}
		else
		{
			if (rS2mse >= 1.0e+10)
			{
				wS2 = 0.0;
				rS2 = 1.0e+10;
			}
			else if (rS2mse == 0.0)
			{
				wS2 = 1.0;
				rS2 = rS2mse;
			}
			else if (rS2mse < 0)
			{
				wS2 = 1;
				rS2 = 1e10;
			}
			else
			{
				// Positive rS2mse below 1e10 keeps wS2 at 0, so _s_cm[4] becomes rS2mse.
				rS2 = rS2mse;
			}
		}
		
		_s_cm[3] = wS2 * _s_cm[3];
		_s_cm[1] = _s_cm[3];
		// _s_cm[7] has now been scaled by both wG and wS2.
		_s_cm[7] = wS2 * _s_cm[7];
		_s_cm[5] = _s_cm[7];
		_s_cm[4] = Math.pow(wS2, 2.0) * _s_cm[4] + Math.pow(1 - wS2, 2.0) * Math.abs(rS2); 
	}
	
	/**
	 * This private method finds the quadrature nodes and weights
	 */
	private void matrixOfQuadrature()
	{
		
		double[] cm = _dist.getExpectedMoment();
		IQuad normQ = new NormalQuad(_nnd[0]);
		// With beta = 1/sqrt(alpha), the shift alpha*beta equals sqrt(alpha). alpha = 8 gives beta
		// ≈ 0.354 and a shift of ≈ 2.83.
		double alpha = Math.pow(cm[1], 2.0) / _s_cm[4];
		double beta = 1.0 / Math.sqrt(alpha);
		IQuad gammaQ = new GammaQuad(_nnd[1], alpha, beta);
		double[] nw = normQ.getW();
		double[] gw = gammaQ.getW();
		RmaMath.matAddS(gammaQ.getT(), -alpha * beta);
		AtomicBoolean flag = new AtomicBoolean();
		double[] cdL = VarianceCalculationFunctions.modifiedCholesky(_s_cm, flag);
		
		// Build the grid of distributions and their weights
		int l = 0;
		// Index k varies fastest, so l = k + nnd[0]*(j + nnd[1]*i). _weights and _gr_cm share this
		// order.
		for(int i = 0; i < _nnd[2]; i++)
		{
			for(int j = 0; j < _nnd[1]; j++)
			{
				double[] z2 = new double[3];
				for (int k = 0; k < _nnd[0]; k++)
				{
					double[] z = new double[3];
					z[0] = normQ.getT()[k];
					z[1] = gammaQ.getT()[j];
					z[2] = normQ.getT()[i];
					
					// Scale the node by the Cholesky factor and shift by the central moments
					RmaMath.matMultABt(cdL, z, z2, 3, 3, 1);
					RmaMath.matAddTo(cm, z2);
					// z2[1] is treated as a variance. A negative value yields a NaN standard
					// deviation.
					Pearson3B17CDist dist = new Pearson3B17CDist(z2[0], Math.sqrt(z2[1]), z2[2]);
					
					_gr_cm.add(dist);
					// For example, 0.5 * 0.2 * 0.5 = 0.05.
					_weights[l++] = nw[k] * gw[j] * nw[i];
				}
			}
		}
	}
	
	/**
	 * This method returns the weights calculated from quadrature
	 */
	public double[] getW()
	{
		return _weights;
	}
	
	
	/**
	 * This method return the quadrature nodes (grid points)
	 */
	public List<Pearson3B17CDist> getGrCM()
	{
		return _gr_cm;
	}
	
	
	/**
	 * 
	 * @param pq
	 * @param n
	 * @return
	 */
	public double[][][] computeVarianceForQuantiles(double[] pq, int n)
	{
		// n must not exceed the grid size, because gr_cm and each inner grid are indexed up to
		// n-1. Each result[k] is a 2x2 matrix for pq[k].
		double[][][] cv_yp_syp = new double[pq.length][2][2];
		double[] qp1 = new double[n];
		double[][] qp2 = new double[n][n];
		double[] vp1 = new double[n];
		double[] sp1 = new double[n];
		double[] w = new double[n];
		double[][] w2 = new double[n][n];
		
		List<List<Pearson3B17CDist>> gr_cm2 = new ArrayList<List<Pearson3B17CDist>>();
		
		//Save a reference to the weights calculated for the class to use as
		//temporary storage while this function is mucking around.
		w = this.getW();
		List<Pearson3B17CDist> gr_cm = this.getGrCM();
		
		for(int i = 0; i < n; i++)
		{
			
			// Each pass rebuilds the grid around one node. Afterwards the object holds the grid
			// for gr_cm.get(n - 1).
			this.setDistAndRecalculate(gr_cm.get(i));
			w2[i] = this.getW();
			
			 List<Pearson3B17CDist> gr_cmt = this.getGrCM();
			 gr_cm2.add(gr_cmt);
		}
		
		for(int k = 0; k < pq.length; k++)
		{
			 for(int i = 0; i < n; i++)
			 {
				 qp1[i] = gr_cm.get(i).invCDF(pq[k]);
				 for(int j = 0; j < n; j++)
				 {
					 qp2[i][j] = gr_cm2.get(i).get(j).invCDF(pq[k]);
				 }
				 vp1[i] = VarianceCalculationFunctions.weightedMeanOfVector(qp2[i], qp2[i], w2[i]);
				 sp1[i] = Math.sqrt(vp1[i]);
			 }
			 
    
			 cv_yp_syp[k][0][0] = VarianceCalculationFunctions.weightedMeanOfVector(qp1, qp1, w);
			 cv_yp_syp[k][1][0] = VarianceCalculationFunctions.weightedMeanOfVector(qp1, sp1, w);
			 
			 // The off-diagonal entries are mirrored, so the 2x2 result is symmetric.
			 cv_yp_syp[k][0][1] = cv_yp_syp[k][1][0];
			 
			 cv_yp_syp[k][1][1] = VarianceCalculationFunctions.weightedMeanOfVector(sp1, sp1, w);
		}
      
		return cv_yp_syp;
	}	
	
}
