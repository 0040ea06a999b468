package hec2.gfa.stats;

import hec2.gfa.ema.EmaData;
import hec2.gfa.model.DataSet;
import hec2.gfa.model.EmaThreshold;
import hec2.gfa.model.FrequencyAnalysisInput;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.UserStatistics;
import hec2.gfa.model.sample.Sample;
import hec2.gfa.model.sample.SampleStatistics;

import java.util.NavigableMap;
import java.util.TreeMap;

import rma.stats.Pearson3B17CDist;

/**
 * Class to compute the confidence intervals of EMA fits.
 *
 */
public class ConfidenceIntervalCalculator
{
	//Fields
	private EmaThreshold _threshold;
	private Pearson3B17CDist _dist;
	private double[] _pq;
	private double _eps;
	private ExpectedMomentCalculator _cal;
	private NavigableMap<Double, double[][]> _covarianceMatrixCache = new TreeMap<Double, double[][]>();
	private NavigableMap<Double, NavigableMap<Integer, NavigableMap<Double, Double>>> _studentsTCache = new TreeMap<>();

	private double[] _yp;

	private double[] _varEst;

	private double[] _cl;

	private double[] _cu;

	private double _skewmin = 0.06324555;
	
	//Constructors
	/**
	 * Constructor for confidence intervals. Requires a normalized curve to be sent in.
	 * @param threshold
	 * @param cal
	 * @param pq
	 * @param eps
	 */
	public ConfidenceIntervalCalculator(EmaThreshold threshold, ExpectedMomentCalculator cal, double[] pq, double eps) {
		_threshold = threshold;
		_cal = cal;
		_dist = cal.getDist();
		_pq = pq;
		_eps = eps;
		compute();
	}


	/**
	 * Constructor for confidence intervals. Requires a non-normalized curve to be sent in.
	 * @param control
	 * @param stats
	 * @param dataSet
	 */
	public ConfidenceIntervalCalculator(FrequencyAnalysisInput control, SampleStatistics stats, DataSet dataSet) {
		
		// On any null input, or when there are no user statistics, it returns before compute runs,
		// so every result getter returns null.
		if (control == null || stats == null || dataSet == null)
			return;
		
		UserStatistics userStats = control.getUserStatistics();
		if(userStats == null){
			return;
		}
		
		Sample sample = dataSet.getDataSample();
		EmaData emaData = sample.getEmaData();
		_threshold = new EmaThreshold( emaData.getLogTl(), emaData.getLogTu());
		_cal = emaData.getEMCalculator();
		_dist = new Pearson3B17CDist(stats.getMean(), stats.getStandardDeviation(), stats.getAdoptedSkew());
		if (userStats.useMean())
			_dist.setMean(userStats.getMean());
		if (userStats.useStandardDeviation())
			_dist.setStdv(userStats.getStandardDeviation());
		if (userStats.useSkew()){
			_dist.setSkew(userStats.getSkew());
		}
		
		
		//Flip the confidence limit quantiles since YPOINT normalizes upsidedown
		FrequencyCurve curve = dataSet.getSampleFrequencyCurve();
		double[] frequencies = curve.getFrequencies();
		int N = frequencies.length;
		_pq = frequencies.clone();
		// Writing index N-1-i reverses the order. For example, frequencies {1, 50, 99} percent
		// give _pq = {0.01, 0.5, 0.99}.
		for(int i=0; i<N; i++){
			int j=N-1-i;
			_pq[j] = 1.00 - frequencies[i]/100.0;
		}
		double cl = control.getLowerConfidenceLevel();
		double cu = control.getUpperConfidenceLevel();
		// compute receives the difference of the two levels as eps.
		_eps = cl-cu;
		
		
		compute();
	}




	/** 
	 * Compute the confidence intervals and store the results in this object.
	 */
	private void compute() {
		//Note that the DEV routines send out normalized quantiles curves and expect
		//normalized curves back.  The UI has already normalized the plotting curve
		//into 100% where 0 flips to 100% Y, and does the graphicsScreenPt computation
		//based on that.  So, we need to return the condidence limits with those 
		//quantiles for the UI.  We also normalize and exp the YP curve that the 
		//user sees because it is difficult for users to find their giant exp'd flood
		//with the zoomed-in view of the GUI.
		_cl = new double[_pq.length];
		_cu = new double[_pq.length];
		
		// When |skew| is at or below _skewmin, limits are computed at -_skewmin and at +_skewmin
		// and blended linearly. For example, skew 0.0316 gives wt of about 0.75.
		if(Math.abs(_dist.getSkew()) > _skewmin){
			calculateCI();
		} else {
			double skew = _dist.getSkew();
			_dist.setSkew(-_skewmin);
			calculateCI();
			double[] cl1 = _cl.clone();
			double[] cu1 = _cu.clone();
			_dist.setSkew(_skewmin);
			calculateCI();
			double[] cl2 = _cl.clone();
			double[] cu2 = _cu.clone();
			double wt = (skew+_skewmin)/(2*_skewmin);
			// The real skew is restored before _yp is rebuilt, so _yp reflects the actual
			// distribution and not either endpoint.
			_dist.setSkew(skew);
			
			for(int i=0; i<_pq.length; i++){
				_yp[_pq.length-i-1] = Math.pow(10.0, _dist.invCDF(_pq[i]));
				_cl[i] = (1.0-wt)*cl1[i] + wt*cl2[i];
				_cu[i] = (1.0-wt)*cu1[i] + wt*cu2[i];
			}
		}
	}


	/**
	 * Calculate the confidence interval curves.
	 */
	private void calculateCI(){
		
		//Integration variables
		int n1 = 2;
		int n2 = 2;
		int n3 = 2;
		int[] nnd = {n1, n2, n3};
		// This is a 2x2x2 grid, which gives 8 integration points.
		int n = n1*n2*n3;	
		
		_yp = new double[_pq.length];
		_varEst = new double[_pq.length];
		
		VarianceCalculator varianceCalculator = new VarianceCalculator(_threshold, _dist, _cal, nnd);
		double[][][] covarianceMatrix = varianceCalculator.computeVarianceForQuantiles(_pq, n);
		
		
		//Now we loop over the quantiles and compute the variances
		//-----------------
		for(int k=0; k < _pq.length; k++){
		
			//Cache the covariance matrix of the quantile
			_covarianceMatrixCache.put(_pq[k], covarianceMatrix[k]);

			//Get values of the quantiles
			_yp[k] = _dist.invCDF(_pq[k]);
			
			double[] ciBounds = computeBoundsFromCovariance(_yp[k], covarianceMatrix[k], _eps, _pq[k]);
			_cl[k] = ciBounds[0];
			_cu[k] = ciBounds[1];
			
			
		} //loop over the quantiles
		
		//switch the output arrays so they are in order of increasing value
		double[] clt = _cl.clone();
		double[] cut = _cu.clone();
		double[] ypt = _yp.clone();
		// The quantiles are computed in log10 space. This loop reverses their order and converts
		// them back with 10^x. _varEst stays in log space.
		for (int i=0 ; i<_pq.length ; i++){
			//Set the estimated values of the quantiles back
			_yp[i] = Math.pow(10.0,ypt[_pq.length-1-i]);
			_cl[i] = Math.pow(10.0,clt[_pq.length-1-i]);
			_cu[i] = Math.pow(10.0,cut[_pq.length-1-i]);
			_varEst[i] = covarianceMatrix[_pq.length-1-i][0][0];
		}
	}


	/**
	 * Compute the confidence intervals at a quantile from its covariance matrix.
	 * @param yp
	 * @param covarianceMatrix
	 * @param eps
	 * @param quantile
	 * @return
	 */
	private double[] computeBoundsFromCovariance(double yp, double[][] covarianceMatrix, double eps, double quantile) {
		double[] ciBounds = new double[2];

		int nuMin = 5;

		// This is the variance of the second parameter given the first. Degrees of freedom are
		// half the ratio, with a floor of nuMin.
		double var = covarianceMatrix[1][1]-Math.pow(covarianceMatrix[1][0],2)/covarianceMatrix[0][0];
		int nu = (int) Math.round(0.5*covarianceMatrix[0][0]/var);
		if(nu < nuMin) {
			nu = nuMin;
		}

		//put bounds on factor to keep log space confidence limits bounded in the plot
		double cMin = 0.5;

		//Get the desired exceedence bounds that match the inputed epsilon
		double pHigh = (1+eps)/2.0;

		double t = getStudentsTForConfidenceBounds(covarianceMatrix, nu, pHigh, quantile);
		ciBounds[0] = computeConfidenceBoundForT(yp, covarianceMatrix, cMin, t);

		//Get the other bound using a negative value for the T-statistic
		t = -t;
		ciBounds[1] = computeConfidenceBoundForT(yp, covarianceMatrix, cMin, t);

		return ciBounds;
	}


	/**
	 * Results are cached by quantile, then nu, then probability. Storing -t under 1-p relies on
	 * the symmetry of the T distribution.
	 */
	private double getStudentsTForConfidenceBounds(double[][] covarianceMatrix, int nu, double confidenceLimit, double quantile) {
		double t;
		//Get the T-values and then assign final values to the plotting arrays which later
		//get sent to the UI
		//TODO: We would like to get rid of this logic of caching based on high confidence each time...
		if(!_studentsTCache.containsKey(quantile)){
			_studentsTCache.put(quantile, new TreeMap<>());
		}
		if(!_studentsTCache.get(quantile).containsKey(nu)){
			_studentsTCache.get(quantile).put(nu, new TreeMap<>());
		}
		//If not already cached somewhere.
		if(!_studentsTCache.get(quantile).get(nu).containsKey(confidenceLimit)){
			t = computeStudentsTForConfidenceBounds(covarianceMatrix, nu, confidenceLimit);

			_studentsTCache.get(quantile).get(nu).put(confidenceLimit, t);
			_studentsTCache.get(quantile).get(nu).put(1-confidenceLimit, -t);

		}
		//the value may have been cached as the negative t of the complementary confidence limit
		return _studentsTCache.get(quantile).get(nu).get(confidenceLimit);
	}


	/***
	 * Compute the confidence bound for a confidence level at an exceedance probability.
	 * @param cl
	 * @param exceedanceProbability
	 * @return
	 */
	public double computeConfidenceInterval(double cl, double exceedanceProbability) {
		// For example, exceedance 0.01 gives quantile 0.99. A cache hit needs an exact double
		// match with a key stored earlier.
		double quantile = 1.0 - exceedanceProbability;

		final int nuMin = 5;
		//put bounds on factor to keep log space confidence limits bounded in the plot
		final double cMin = 0.5;


		if(!_covarianceMatrixCache.containsKey(quantile)){
			//Integration variables
			int n1 = 2;
			int n2 = 2;
			int n3 = 2;
			int[] nnd = {n1, n2, n3};
			int n = n1*n2*n3;	

			VarianceCalculator varianceCalculator = new VarianceCalculator(_threshold, _dist, _cal, nnd);

			//cache the covariance matrix of the single quantile
			_covarianceMatrixCache.put(quantile, varianceCalculator.computeVarianceForQuantiles(new double[]{quantile}, n)[0]);
		}

		// nuMin is used as the cache key. The t value comes from degrees of freedom recomputed
		// from the matrix, which are never below it.
		double t = getStudentsTForConfidenceBounds(_covarianceMatrixCache.get(quantile), nuMin, cl, quantile);

		// The bound is computed in log10 space, and 10^x returns it in real units.
		return Math.pow(10,
				computeConfidenceBoundForT(_dist.invCDF(quantile), _covarianceMatrixCache.get(quantile), cMin, t));
	}


	private double computeStudentsTForConfidenceBounds(double[][] covarianceMatrix, int nuMin, double pHigh) {
		double t;
		int nu;
		nu = computeDegreesOfFreedom(covarianceMatrix, nuMin);

		//Get the appropriate T value
		t = StudentsTDistribution.getTvalue(nu, pHigh);
		return t;
	}


	private int computeDegreesOfFreedom(double[][] covarianceMatrix, int nuMin) {
		double var = covarianceMatrix[1][1]-Math.pow(covarianceMatrix[1][0],2)/covarianceMatrix[0][0];
		int nu = (int) Math.round(0.5*covarianceMatrix[0][0]/var);
		if(nu < nuMin) {
			nu = nuMin;
		}
		return nu;
	}


	private double computeConfidenceBoundForT(double yp, double[][] covarianceMatrix, double cMin, double t) {
		// The denominator never falls below cMin, so the shift is at most 2*sqrt(c00)*|t|. For
		// example, c00 0.01, c10 0 and t 2 give yp + 0.2.
		return yp + Math.sqrt(covarianceMatrix[0][0])*
				t/Math.max(cMin,1.-covarianceMatrix[1][0]/covarianceMatrix[0][0]*t);
	}

	
	//Getters and setters
	public Pearson3B17CDist getDist() {
		return _dist;
	}
	public double[] getYp(){
		return _yp;
	}
	public double[] getCl(){
		return _cl;
	}
	public double[] getCu(){
		return _cu;
	}
	public double [] getVarEst(){
		return _varEst;
	}
}
