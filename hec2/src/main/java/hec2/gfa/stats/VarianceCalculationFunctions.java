package hec2.gfa.stats;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rma.lang.RmaMath;
import rma.stats.Pearson3B17CDist;
import rma.stats.SpecialFunctions;

public final class VarianceCalculationFunctions {

	protected static double tolerance = 1e-7;

	
	public static double[] calculateCovariance(int numThresh, int[] nIn, double[] tlIn, double[] tuIn, Pearson3B17CDist dist) {
		
		// Variance of the moments from the observation intervals, then propagated through the skew
		// adjustment.
		double[] s_ncm = calculateVariance(numThresh, nIn, tlIn, tuIn, dist);
		return varOfNCM1(s_ncm, dist);
		
	}
					
        
	
	// evaluates the jacobian of the incomplete gamma function	
	private static double[] jacobianOfIncompleteGamma(double tau, double alpha, double beta, double tl, double tu) {
		
		// local variables
		double  std_l   = 0;
		double  std_u   = 0;
		double  dstd_lt = 0;
		double  dstd_ut = 0;
		double  dstd_lb = 0;
		double  dstd_ub = 0;
		double[] adjustArr   = new double[4];
		double[] d_adjustArr = new double[4];
		double[] g1     = new double[4];
		double[] d_g1   = new double[4];
		double[] bArr      = new double[4];
		double[] d_bArr    = new double[4];
		double[] f_u    = new double[4];
		double[] f_l    = new double[4];
		double[]   m1   = new double[4];
		double[][] d_m1 = new double[4][4];
		double[]   m2   = new double[4];
		double[][] d_m2 = new double[4][4];
		double[]   m3   = new double[4];
		double[][] d_m3 = new double[4][4];
		double[] retArr   = new double[9];		// return array
		
		// standardized values of inputs (standardized by incomplete gamma distribution)
		// inputs are tau, tl, tu, changed to std_l, std_u (integral is translated by tau)
		if (beta > 0) {	
        	std_l = Math.max((tl - tau) / beta, 0);
        	std_u = (tu - tau) / beta;
		}
		else if (beta < 0) {
			// For negative beta the axis is flipped, so the upper threshold gives the lower
			// standardized bound. The lower bound is clamped at 0 because the gamma variable has
			// no mass below 0.
			std_l = Math.max((tu - tau) / beta, 0);
			std_u = (tl - tau) / beta;
		}
		else if (RmaMath.equals(0, beta, tolerance)) {
			return null;
		}
		
		// (note: the notation is standard_lower for adj_l (thresh lower) and standard_u for adj_u (thresh upper).
		
		// derivatives of standardized thresholds wrt true thresholds and beta
		dstd_lt = -1 / beta;
		dstd_ut = -1 / beta;
		dstd_lb = -std_l / beta;
		dstd_ub = -std_u / beta;
        
        // adjust factors and derivatives
        adjustArr[0] = 1;
        d_adjustArr[0] = 0;
        // adjustArr[i] = alpha(alpha+1)...(alpha+i-1), so alpha = 2 gives 1, 2, 6, 24.
        for (int i = 1; i <= 3; i++) {
        	adjustArr[i] = (alpha + i - 1) * adjustArr[i - 1];
        	d_adjustArr[i] = adjustArr[i - 1] + (alpha + i - 1) * d_adjustArr[i - 1];
        }
        
        // find incomplete gamma
		for (int i = 0; i <= 3; i++) {
			g1[i] = SpecialFunctions.regIncompleteGamma(alpha + i, std_u) - SpecialFunctions.regIncompleteGamma(alpha + i, std_l);
			d_g1[i] = SpecialFunctions.gammaDerivative(alpha + i, std_u) - SpecialFunctions.gammaDerivative(alpha + i,  std_l);
		
			// b
			bArr[i] = g1[i] / g1[0];
			d_bArr[i] = (d_g1[i] * g1[0] - d_g1[0] * g1[i]) / Math.pow(g1[0], 2);
			
			// gamma densities at the standardized thresholds and the derivatives
			// wrt the threshold shift and beta
			f_u[i] = pdfGammaDist(alpha + i, std_u);
			f_l[i] = pdfGammaDist(alpha + i, std_l);
			d_m1[1][i] = ((f_u[i] * dstd_ut - f_l[i] * dstd_lt) * g1[0] - (f_u[0] * dstd_ut - f_l[0] * dstd_lt) * g1[i]) / Math.pow(g1[0], 2);
			d_m1[3][i] = ((f_u[i] * dstd_ub - f_l[i] * dstd_lb) * g1[0] - (f_u[0] * dstd_ub - f_l[0] * dstd_lb) * g1[i]) / Math.pow(g1[0], 2);
		}
		
		
		// m1 and derivatives
		for (int i = 1; i <= 3; i++) {
			m1[i] = adjustArr[i] * bArr[i];
			d_m1[2][i] = adjustArr[i] * d_bArr[i] + d_adjustArr[i] * bArr[i];
			d_m1[1][i] = adjustArr[i] * d_m1[1][i];
			d_m1[3][i] = adjustArr[i] * d_m1[3][i];		
		}
		
		// m2 and derivatives (scaled by powers of beta)
		for (int i = 1; i <= 3; i++) {
			m2[i] = Math.pow(beta, i) * m1[i];
			d_m2[1][i] = Math.pow(beta, i) * d_m1[1][i];
			d_m2[2][i] = Math.pow(beta, i) * d_m1[2][i];
			d_m2[3][i] = i * Math.pow(beta, i - 1) * m1[i] + Math.pow(beta, i) * d_m1[3][i];
		}
		
		// m3 and derivatives
		for (int i = 1; i <= 3; i++) {
			// Binomial expansion of E[(tau + beta*X)^i]. For i = 2 this is m2[2] + tau^2 +
			// 2*tau*m2[1].
			m3[i] = m2[i] + Math.pow(tau, i);
			d_m3[1][i] = i * Math.pow(tau, i - 1) + d_m2[1][i];
			d_m3[2][i] = d_m2[2][i];
			d_m3[3][i] = d_m2[3][i];
			for (int j = 1; j <= i - 1; j++) {
				double choose = SpecialFunctions.binomialCoefficient(i, j);
				m3[i] += choose * Math.pow(tau ,i - j) * m2[j];
				d_m3[1][i] += choose * ((i - j) * Math.pow(tau, i - j - 1) * m2[j] + Math.pow(tau, i -j) * d_m2[1][j]);
				d_m3[2][i] += choose * Math.pow(tau, i - j) * d_m2[2][j];
				d_m3[3][i] += choose * Math.pow(tau, i - j) * d_m2[3][j];
				
			}
		}
			
		// put derivative array into return array
		for (int idx = 0, i = 1; i <= 3; i++) {
			for (int j = 1; j <= 3; j++) 
				retArr[idx++] = d_m3[i][j];
		}
						
		return retArr;
	} // end of evaluation of Jacobian for incomplete gamma

	
	
	/**
	 * Evaluates the pdf of the gamma distribution with a given argument.
	 * @param alpha
	 * @param x
	 */
	private static double pdfGammaDist(double alpha, double x) {
		double f;
		if (x > 0 && alpha > 0) {
			// Past this size the log form avoids overflowing x^(alpha-1)/Gamma(alpha). A NaN from
			// the direct form is read as zero density.
			if (alpha + x < 100) {
				f = SpecialFunctions.singleParGammaPDF(alpha, x);
				if (Double.isNaN(f))
					f = 0;
			}
			else 
				f = Math.exp((alpha - 1) * Math.log(x) - x - SpecialFunctions.logGamma(alpha));
		}
		else
			f = 0;
		return f;
	}
	


	public static double[] calculateD(double numObs, Pearson3B17CDist dist, double pLower, double pUpper) {
		
		// inputs
		double p1   = pLower;
		double p3   = 1 - pUpper;
		
		// constants
		double pmin         = 1e-6;
		double inf          = 1e+16;
		
		// return value
		double[] jacl		= new double[9];
		double[] jacg		= new double[9];

		// do the low observations
		if (p1 > pmin)
		{
			double t1   = dist.invCDF(pLower);
			jacl = expectedMomentDerivative(dist, -inf, t1);
			double scalar1 = numObs * p1;
			RmaMath.matMultAS(jacl, scalar1, 3, 3);
		}

		// do the high observations
		if (p3 > pmin)
		{
			double t3  =  dist.invCDF(pUpper);
			jacg = expectedMomentDerivative(dist, t3, inf);
			double scalar3 = numObs * p3;
			RmaMath.matMultAS(jacg, scalar3, 3, 3);
			
		}
		
		RmaMath.matAddTo(jacl, jacg);
		
		
		// After the add, jacg holds the sum of the lower and upper tail terms.
		return jacg;
	}

	
	private static double[] expectedMomentDerivative(Pearson3B17CDist dist, double xMin, double xMax) {
		
		// local variables 
		double[] param;
		double[] jacM1;
		double[] jacF;

		// get distributions parameters and the jacobian of the
		// incomplete gamma function.
		param  = dist.getP3();
		// getP3 is read as alpha, beta, tau. Chain rule: the moment-to-P3 Jacobian times the
		// P3-to-truncated-moment Jacobian.
		jacM1 = jacobianOfIncompleteGamma(param[2], param[0], param[1], xMin,xMax);
		
		// create a matrix to hold our jacobian 
		double[] jacM2 = jacobianNCMomentToP3(dist);
		
		// Create a new return value to hold the new jacobian and 
		// multiply the matrices together. 
		jacF = new double[9];
		if (!RmaMath.matMultAB(jacM2, jacM1, jacF, 3, 3, 3)) {
			return null;
		}
		return jacF;
	}
			

	public static double[] calculateVariance(int numThresh, int[] nIn, double[] tlIn, double[] tuIn, Pearson3B17CDist dist) {
		
		
		// Constants
		double  skewMin = 0.06324555;		// minimum skew
		double  skewMax = 1.4100;			// maximum skew
		double  numT    = 0;				// total number of observations
		double  xinf    = 999.;				// pseudo-infinite (large x value)
		
		// local variables
		double[] momOld = dist.getExpectedMoment();	// calc'd cent. mom. of old dist.
		Pearson3B17CDist adjDist = new Pearson3B17CDist(); // replacement Pearson3B17CDist using skew parameters
		double[] momAdj;								   // calc'd cent. mom. of adj skewed Pearson3B17CDist
		double[] p3Arr;		// array of p3 parameters of adjusted Pearson3B17CDist
		double[] momA = new double[6];
		double[] momB = new double[6];
		double[] momC = new double[6];
		double[] mu_x = new double[9];
		double[] e_x = new double[6];
		double[] bMatrix = new double[9];
		double[] bSum = new double[9];
		double[] cMatrix = new double[9];
		double[] cSum = new double[9];
		double[] dMatrix = new double[9];
		double[] dSum = new double[9];
		
		// create an adjusted skew distribution
		adjDist.setMean(0);
		adjDist.setStdv(Math.sqrt(momOld[1]));
		// adjust skew
		double skew = Math.signum(momOld[2]) * Math.max(Math.abs(momOld[2]), skewMin);
		adjDist.setSkew(Math.signum(momOld[2]) * Math.min(Math.abs(skew),  skewMax));
		
		// calculate expected moments of adjusted dist and convert to P3 params
		momAdj = adjDist.getExpectedMoment();
		p3Arr = ExpectedMomentCalculator.convertCentralMomentToP3(momAdj);
		
		// go through each interval
		for (int i = 0; i < numThresh; ++i) {
			double numH = nIn[i];
			numT += numH;
			
			// shift thresholds by the mean of the old distribution
			double tlh = tlIn[i] - momOld[0];	// transform old distribution to pseudo distribution
			double tuh = tuIn[i] - momOld[0];
			
			// interval probabilities
			double probLow =  adjDist.getCDF(tlh);
			double probHigh = adjDist.getCDF(tuh);
			double p1   = probLow;
			double p2   = probHigh - probLow;
			double p3   = 1 - probHigh;
			
			// now get truncated moments.
			momA = new double[6];
			momB = new double[6];
			momC = new double[6];
			ExpectedMomentCalculator.momentPearson3(p3Arr[1], p3Arr[2], p3Arr[0],  -xinf, tlh, momA, momAdj, 6);
			ExpectedMomentCalculator.momentPearson3(p3Arr[1], p3Arr[2], p3Arr[0], tuh, xinf, momB, momAdj, 6);
			ExpectedMomentCalculator.momentPearson3(p3Arr[1], p3Arr[2], p3Arr[0], tlh, tuh, momC, momAdj, 6);
			
			// extract e_x and create mu_x. Calc B.
			for (int j = 0; j < 3; ++j) {
				e_x[j] = momC[j];
				e_x[j + 3] = momC[j + 3];
				mu_x[0 + j] = momA[j];
				mu_x[3 + j] = e_x[j];
				mu_x[6 + j] = momB[j];
			}
			
			bMatrix = calculateB(mu_x, numH, p1, p2, p3);
			RmaMath.matAddTo(bMatrix,bSum );
			
			cMatrix = calculateC(e_x, numH, p2);
			RmaMath.matAddTo(cMatrix, cSum);
			
			dMatrix = calculateD(numH, adjDist, probLow, probHigh);
			RmaMath.matAddTo(dMatrix, dSum);
		} // end of large i (each historical) for loop
		
		double[] aMatrix = calculateA(dSum, numT);
		
		// B and C are used together as sumB + sumC.
		double[] bcSum = cSum;
		RmaMath.matAddTo(bSum, bcSum); // now bcSum is bSum and cSum added together.
		
		// take A matrix. Multiply by sumBC, then its transpose. Multiply
		// by numT^(-2) and return.
		double[] abcMult = new double[9];
		// Sandwich form A^T (B + C) A. bcSum shares storage with cSum.
		RmaMath.matMultAB(bcSum, aMatrix, abcMult, 3, 3, 3);
		double[] retMatrix = new double[9];
		RmaMath.matMultAtB(aMatrix, abcMult, retMatrix, 3, 3, 3);
		
		// numT must be nonzero; with no observations the factor is infinite.
		RmaMath.matMultAS(retMatrix, Math.pow(numT,-2), 3, 3);
		return retMatrix;

	} // end of calculateVariance

	
	private static double[] calculateA(double[] dSum, double numT) {
		double[] aMatrix = new double[9];
		for (int i = 0; i < 3; ++i) {
			for (int j = 0; j < 3; ++j) {
				if ( numT != 0.0) {
					if (i == j)
						aMatrix[j * 3 + i] = 1 - dSum[j * 3 + i] / numT;
					else
						aMatrix[j * 3 + i] = -dSum[j * 3 + i] / numT;
				}
			}
		}
		
		RmaMath.invertMatrix(aMatrix);
		return aMatrix;
	}
	
	
	private static double[] calculateB(double[] mu, double numH, double p1 , double p2, double p3) {
		// local variables
		double[] nMatrix   = new double[9];		// eq 1.41 Cohm
		double[] oArr   = new double[9];		// NNt
		double[] retArr = new double[9];		// final answer
		
		// CALCULATE sigma
		double v1 =  numH * p1 * (1 - p1);
		double v2 = -numH * p1 * p2;
		double v3 = -numH * p1 * p3;
		double v4 =  numH * p2 * (1 - p2);
		double v5 =  numH * p3 * (1 - p3);
		double v6 = -numH * p2 * p3;
		
		nMatrix[0] = v1;
		nMatrix[1] = v2;
		nMatrix[2] = v3;
		nMatrix[3] = v2;
		nMatrix[4] = v4;
		nMatrix[5] = v6;
		nMatrix[6] = v3;
		nMatrix[7] = v6;
		nMatrix[8] = v5;
		
		
		// multiply N by muX
		RmaMath.matMultAB(nMatrix, mu, oArr, 3, 3, 3);
		
		// multiply O by transposed mu_x
		RmaMath.matMultAtB(oArr, mu, retArr, 3, 3, 3);
		
		return retArr;
	}
	
	
	public static double[] calculateC(double[] e_x, double nh, double p2) {
		double mu_n = p2 * nh;
		double[] retArr = new double[9];
		
		for (int i = 0; i < 3; ++i) {
			for (int j = 0; j < 3; ++j) {
				if (i > j) 	// symmetric
					retArr[j * 3 + i] = retArr[i * 3 + j];
				else
					retArr[j * 3 + i] = mu_n * (e_x[i + j + 1] - e_x[i] * e_x[j]);
			}
		}
		return (retArr);
	}
	
	

	
	/************			  SKEW ADJUSTMENT 			************/
	
	
	// finds the jacobian of the NCM of a skewed Pearson type III from the Pearson P3 distribution
	public static double[] jacobianNCMomentToP3(Pearson3B17CDist dist) {
		// local variables
		double m1, m2, m3, skew, s1, s2, s3, v1, v2, v3, variance, d1, d2, d3;
        double a = 0, a1 = 0, a2 = 0, a3 = 0, beta = 0, t1 = 0, t2 = 0, t3 = 0, b1 = 0, b2 = 0, b3 = 0;
		double[] retArr = new double[9];
		List<Double> ncMatrix;	// noncentral matrix

		// get moments from input p3 distribution
		ncMatrix = dist.convertCentralMomentToNonCentralList();
		m1 = ncMatrix.get(0);	// mean
		m2 = ncMatrix.get(1);
		m3 = ncMatrix.get(2);

		// all other variables
		variance = Math.pow(dist.getStdv(), 2);
        v1       = -2 * m1;
        v2       = 1;
        v3       =  0;
        // skew here is the third central moment, not the standardized skew. A zero value makes a
        // and its derivatives divide by zero.
        skew     =  m3 - 3 * m2 * m1 + 2 * Math.pow(m1, 3);
        s1       =  (-3 * m2 + 6 * Math.pow(m1, 2));
        s2       =  (-3 * m1);
        s3       =  1;
        
        // a = 4*variance^3/skew^2 and its derivatives
        a        =  4 * Math.pow(variance, 3) / Math.pow(skew, 2);
        a1       =  4 * (3 * Math.pow(variance, 2) * v1 * Math.pow(skew, 2) - 2 * skew * s1 * Math.pow(variance, 3)) / Math.pow(skew, 4);
        a2       =  4 * (3 * Math.pow(variance, 2) * v2 * Math.pow(skew, 2) - 2 * skew * s2 * Math.pow(variance, 3)) / Math.pow(skew, 4);
        a3       =  4 * (3 * Math.pow(variance, 2) * v3 * Math.pow(skew, 2) - 2 * skew * s3 * Math.pow(variance, 3)) / Math.pow(skew, 4);
        
		// DON'T make same arithmetic mistake here as in skew, squares are DIFFERENT!
       d1        =  (v1 * a - a1 * variance) / Math.pow(a, 2);
       d2        =  (v2 * a - a2 * variance) / Math.pow(a, 2);
       d3        =  (v3 * a - a3 * variance) / Math.pow(a, 2);
       
       beta     =  dist.getBeta();
       b1       =  0.5 * d1 / beta;
       b2       =  0.5 * d2 / beta;
       b3       =  0.5 * d3 / beta;
		
       t1       =  1 - (a1 * beta + a * b1);
       t2       =     -(a2 * beta + a * b2);
       t3       =     -(a3 * beta + a * b3);
		
       // Each group of three holds d(tau, alpha, beta)/d m_k for k = 1, 2, 3.
       retArr[0] = t1;
       retArr[1] = a1;
       retArr[2] = b1;
       retArr[3] = t2;
       retArr[4] = a2;
       retArr[5] = b2;
       retArr[6] = t3;
       retArr[7] = a3;
       retArr[8] = b3;
			
		// return the transformation matrix
		return retArr;
	}
	
	
	// evaluates the variance-covariance of the non central moments
	// from the grid of distributions built around the expected moments.
	public static double[] varOfNCM2(Pearson3B17CDist dist, double[] s_cm, int[] nnd) {

		List<Pearson3B17CDist> cm_p;	// distributions at the grid points
		double[] cm;       // incoming expected moment (of PP3B17)
		int nmul;          // number of grid points calculated
		double[] w;        // weights in all calculated points
		double[][] ncm_t;  // non-central moments at grid points
		double[] retArr;

		// initialize variables
		cm_p = new ArrayList<>();
		retArr = new double[9];

		cm = dist.getExpectedMoment();

		// Create a grid.
		nmul = nnd[0] * nnd[1] * nnd[2];
		w  = new double[nmul];
		ncm_t = new double[3][nmul];

		// create the grid (all parameters will be set by subroutine)
		gridMake(cm, s_cm, nnd, w, cm_p);

		// here we get non-central moments at every grid point
		for (int i = 0; i < nmul; ++i) {
			double[] ncm = cm_p.get(i).convertCentralMomentToNonCentral();
			for (int j = 0; j < 3; ++j)
				ncm_t[j][i] = ncm[j];
		}


		// fill return array with weighted covariances
		for (int i = 0; i < 3; ++i) {
			for (int j = 0; j <3; ++j)
				retArr[j * 3 + i] = weightedMeanOfVector(ncm_t[i], ncm_t[j], w);
		}


		return retArr;
	}
	
	
	// propagates the covariance of the non-central moments to the central moments
	public static double[] varOfCM(Pearson3B17CDist dist, double[] s_ncm) {

		double[] ncm; 	 // non-central moments.
		double[] s_cm;	 // returning central moments.
		double[] df;	 // the 'd','f' matrix
		double[] tmp;    // just temporary matrix
		double m1, m2, m3;	// the first three non-central moments.
		s_cm = new double[9];
		df = new double[9];
		
		
		// first get ncms of distribution
		ncm = dist.convertCentralMomentToNonCentral();
		m1 = ncm[0];	// just to make formulas more readable
		m2 = ncm[1];
		m3 = ncm[2];
		
		// put this into the df matrix
		df[0] = 1;
		df[3] = 0;
		df[6] = 0;
		
		df[1] = -2 * m1;
		df[4] = 1;
		df[7] = 0;
		
		
		// formulas for the skew row of the jacobian
		df[2] = (6 * Math.pow(m1, 2) - 3 * m2) / Math.pow(-Math.pow(m1, 2) + m2, 3.0/2.0) + 
				(3 * m1 * (2 * Math.pow(m1, 3) - 3 * m1 * m2 + m3)) / Math.pow(-Math.pow(m1, 2) + m2, 5/2.0);
	
		df[5] = -3 * m1 / Math.pow(-Math.pow(m1, 2) + m2, 3.0/2.0) - 
				(3 * (2 * Math.pow(m1, 3) - 3 * m1 * m2 + m3)) / (2 * Math.pow(-Math.pow(m1, 2) + m2, 5/2.0));
	
		df[8] = Math.pow(-Math.pow(m1, 2) + m2, -3/2.0);
		
		// now multiply the three matrices together.
		tmp = new double[9];
		// Delta method: df^T * s_ncm * df, with s_ncm symmetric.
		RmaMath.matMultAB(s_ncm, df, tmp, 3, 3, 3);
		RmaMath.matMultAtB(tmp, df, s_cm, 3, 3, 3);
		
		return s_cm;
	}
	
	
	public static double[] varOfNCM1(double[] s_ncm, Pearson3B17CDist dist) {
		
		double[] s_cm;		// ret matrix
		double[] s_ncm2;	// support 
		double[] jac;       // the jacobian of the skew transformation
		
		double[] s_ncmt;	// holds clone of s_ncm
		double[] s_ncm2_tri;	// holds the triangular one
		double[] d;		// holds that x, and associated values....
		double[] x;     // triangular array
		
		double tol = 1.0e-8;
		
		// grid size per dimension
		int[] nnd = new int[3];
		nnd[0] = 2; nnd[1] = 2; nnd[2] = 2;
		
		// Starts from the delta-method estimate, then adjusts s_cm until the grid-based
		// non-central covariance matches s_ncm.
		s_cm = varOfCM(dist, s_ncm);
		
		for (int i = 0; i < 100; ++i) {
			
			s_ncm2 = varOfNCM2(dist, s_cm, nnd);
			jac  = jacOfNCM(dist, s_cm, nnd);
			
			// invert jac matrix
			RmaMath.invertMatrix(jac);
			
			
			// subt s_ncm2 from s_ncm
			s_ncmt = s_ncm.clone();
			RmaMath.matSubtTo(s_ncm2, s_ncmt);
			
			s_ncm2_tri = triIn(s_ncmt);					// "triangle in". Takes input matrix and converts to 'triangular' matrix
	    	d = new double[6];
			// A 1x6 row of the residual times the inverted 6x6 Jacobian gives a step in the six
			// triangle entries of s_cm.
			RmaMath.matMultAB(s_ncm2_tri, jac, d, 1, 6, 6);
			
			// take corresponding triangle and calculate new sigma
			x = triIn(s_cm);
			
			double[] s_cm2 = null;
			int j;	// put 'j' here to check later if inner do loop FINISHED successfully.
			// Halves the step up to 100 times until the candidate has no negative diagonal
			// element.
			for (j = 0; j < 100; ++j) {
				double[] x2 = x.clone();
				RmaMath.matAddTo(d, x2);
				s_cm2 = triOut(x2);
				
				// do modified cholesky transform on s_cm2. If failed,
				// halve the step and try again.
				AtomicBoolean flag = new AtomicBoolean();
				modifiedCholesky(s_cm2, flag);
				
				if (!flag.get()) // did not fail! exit
					break;
				
				RmaMath.matMultAS(d, 0.5, 1, 6);
			} // for (j < 100)
			
			s_cm = s_cm2;
			double error = Math.pow(d[5], 2);
			// Convergence needs the full, unhalved step and a squared last step component below
			// tol.
			if (j == 0 && error < tol)
				break;
		} // for i < 100)
	
		return s_cm; 
	}
	
	
	// numerical jacobian of the non-central moment covariance
	public static double[] jacOfNCM(Pearson3B17CDist dist, double[] s_cm, int[] nnd) {
		
		double[] sTerm = {2, 3, 1, 4, 2, 0}; // 6x1
		double[] jac; // return value
		
		double[] cm; 
		double s;
		double xmin;
		double xmax;
		double x0; // always zero
		double delta;
		
		
		// initialize
		jac = new double[36];
		x0 = 0;
		
		cm = dist.getExpectedMoment();  		// expected moments
		s  = Math.sqrt(cm[1]);		// standard deviation

		delta = .0001;
		
		
		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 6; ++j) {
				// Perturbation sizes follow the units of each triangle entry (mean, variance, skew
				// products). With s = 10, entry 3 moves by ±0.0001*10^4 = ±1, and entry 5 by
				// ±0.0001.
				xmax = delta * Math.pow(s, sTerm[i]);
				xmin = -xmax;
				jac[i * 6 + j] = diffDerivative(dist, s_cm, nnd, x0, i, j, 1, xmin, xmax);
			}
		}
		return jac;
	} // jacOfNCM
	
	
	// central difference derivative
	private static double diffDerivative(Pearson3B17CDist dist, double[] s_cm, int[] nnd, double x0, int i, int j, int nd, double d1, double d2) {
		
		double retval;
		double up = fjtacd(dist, s_cm, nnd, d2, i, j);
		double down = fjtacd(dist, s_cm, nnd, d1, i, j);
		retval = (up - down) / (d2 - d1);

		return retval;
	}
	
	
	// takes the upper triangle (6 values) of a symmetric 3x3 matrix
private static double[] triIn(double[] in) {
	double[] retArr = new double[6];
	retArr[0] = in[0];	// x[00] from Cohm 1.36
	retArr[1] = in[1];	// x[01] Cohm
	retArr[2] = in[2];	// x[02] Cohm
	retArr[3] = in[4];	// x[11] Cohm
	retArr[4] = in[5];	// x[12] Cohm
	retArr[5] = in[8];	// x[22] Cohm	
	return retArr;
}


	// inverse of triIn. Expands the 6 triangle values into a symmetric 3x3 matrix.
	private static double[] triOut(double[] in) {
		double[] retArr = new double[9];

		retArr[0] = in[0];
		retArr[1] = in[1];
		retArr[2] = in[2];
		retArr[3] = retArr[1];
		retArr[4] = in[3];
		retArr[5] = in[4];
		retArr[6] = retArr[2];
		retArr[7] = retArr[5];
		retArr[8] = in[5];

		return retArr;
	}


	private static double fjtacd(Pearson3B17CDist dist, double[] s_cm, int[] nnd, double x, int i, int j) {
		
		double[] tr;		// source array
		double[] s_cmt;		// destination array
		double[] s_ncm2;	// results from varOfNCM2
		
		tr = triIn(s_cm);
		tr[i] += x;
		s_cmt= triOut(tr);
		s_ncm2 = varOfNCM2(dist, s_cmt, nnd);
	
		// map the triangle index j to the matrix index of the upper triangle
		j = j == 5 ? 8 : j;
		j = j == 4 ? 5 : j;
		j = j == 3 ? 4 : j;
			
		return s_ncm2[j]; // returns s_ncm2's new value at jacobian
	}
	
	
	/*
	 * Modified Cholesky decomposition of a matrix.
	 * Sets flag when a diagonal element is negative; otherwise fills a
	 * triangular matrix, leaving values zeroed where needed.
	 */

	protected static double[] modifiedCholesky(double[] s, AtomicBoolean flag) {
		// Factors s = V*V^T with the middle variable pivoted first. Only slots 0,1,4,6,7,8 of V
		// are nonzero, and s[4] must be positive because it is divided by. The flag reports only
		// negative diagonals. If a later remainder goes negative, the method returns early with
		// the remaining entries left at zero and the flag still false.
		double[] v;
		v = new double[9];

		if (s[0] < 0 || s[4] < 0 || s[8] < 0) {
			flag.set(true);
			return v;
		}
		flag.set(false);
		v[3] = 0; v[5] = 0; v[2] = 0; 
		v[4] = Math.sqrt(s[4]);
		v[1] = s[1] / v[4];

		v[7] = s[7] / v[4];
		if (s[0] - Math.pow(v[1], 2) < 0)  {
			return v;
		}
		v[0] = Math.sqrt(s[0] - Math.pow(v[1], 2));
		v[6] = (s[2] - v[7] * v[1]) / v[0];

		if (s[8] - Math.pow(v[7], 2) - Math.pow(v[6], 2) < 0)  {
			return v;
		}
		v[8] = Math.sqrt(s[8] - Math.pow(v[7], 2) - Math.pow(v[6], 2));

		return v;
	}


	private static void gridMake(double[] cm, double[] s_cm, int[] nnd, double[] w, List<Pearson3B17CDist> gr_cm) {
		double[] nw;		// normal weights
		double[] gw;		// gamma weights
		double[] cdL;
		double[] z;
		double[] z2;
		AtomicBoolean flag;
		int l;

		// make normal quad.
		IQuad normQ = new NormalQuad(nnd[0]);

		// get gamma params
		double alpha = Math.pow(cm[1],2) / s_cm[4];
		double beta = 1/Math.sqrt(alpha);

		// make gamma quad.
		IQuad gammaQ = new GammaQuad(nnd[1], alpha, beta);

		nw = normQ.getW();
		gw = gammaQ.getW();
		
		// center the gamma abscissas: t - alpha*beta
		RmaMath.matAddS(gammaQ.getT(), -alpha*beta);

		// cholesky factor of the covariance
		cdL = modifiedCholesky(s_cm, flag = new AtomicBoolean()); // fills a triangle only
		
		l = 0;
		// The mean index k runs fastest, then variance j, then skew i. Weight w[l] must stay
		// aligned with the l-th distribution added to gr_cm, which varOfNCM2 reads by the same
		// index.
		for (int i = 0; i < nnd[2]; ++i) {
			for (int j = 0; j < nnd[1]; ++j) {
				z2 = new double[3];
				for (int k = 0; k < nnd[0]; ++k) {
					z = new double[3];
					z[0] = normQ.getT()[k];
					z[1] = gammaQ.getT()[j];
					z[2] = normQ.getT()[i];
					RmaMath.matMultABt(cdL, z, z2, 3, 3, 1);	// well, this is just a 3x1	
					RmaMath.matAddTo(cm, z2);					// add CM matrix to z or 3x1	

					// add to grid
					Pearson3B17CDist dist = new Pearson3B17CDist(z2[0], Math.sqrt(z2[1]), z2[2]);
					gr_cm.add(dist);

					// insert to wgts matrix(double)
					w[l++] = nw[k] * gw[j] * nw[i];

				}
			}

		}

	}

	/**
	 * Returns the weighted covariance of x and y about their weighted means. A zero weight sum
	 * gives 0.
	 */
	public static double weightedMeanOfVector(double[] x, double[] y, double[] w) {
		// local variables
		double mx;			// weighted mean of x
		double my;			// weighted mean of y
		double wsum;		// sum of weights
		double xsum;		// sum of x
		double weightedMeanOfVector;

		// Note: only difference between this and meanw is the following:
		// meanw returns
		// meanw    = sum(x.*w)./sum(w)

		mx = meanw(x, w);
		my = meanw(y, w);

		wsum        = 0;
		xsum        = 0;
		weightedMeanOfVector        = 0;
		for (int i = 0; i < w.length; ++i){
			wsum += w[i];
			xsum += w[i] * (x[i] - mx) * (y[i] - my);
		}

		if (wsum != 0)
			weightedMeanOfVector        = xsum / wsum;

		return weightedMeanOfVector;

	}


	// weighted mean of x
	private static double meanw(double[] x, double[] w) {
		// local variables
		double wsum; 		// sum of weights
		double xsum;		// sum of x * w
		double meanw;

		wsum = 0;
		xsum = 0;
		meanw = 0;

		// A zero weight sum gives 0 rather than dividing.
		for (int i = 0; i < w.length; ++i) {
			wsum += w[i];
			xsum += w[i] * x[i];
		}

		if (wsum != 0 )
			meanw = xsum / wsum;

		return meanw;
	}


}
