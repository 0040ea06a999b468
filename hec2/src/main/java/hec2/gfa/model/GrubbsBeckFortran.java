package hec2.gfa.model;

import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hec2.gfa.model.sample.B17bOutlierTest;
import hec2.gfa.model.sample.Event;
import hec2.gfa.model.sample.EventList;
import hec2.gfa.model.sample.Sample;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.gfa.util.Function;
import hec2.gfa.util.IMSLFake;
import hec2.gfa.util.ProbFun;
import hec2.ssp.model.LowOutlierTest;

import java.util.Arrays;

import rma.lang.RmaMath;

/**
 * The GB class determines the Low Outlier test value and determines the
 *         number of observations below that threshold.
 */
public class GrubbsBeckFortran {

	public static final String LOWER = "Lower";
	public static final String UPPER = "Upper";

	/**
	 * Log of the floor that stands in for zero flows, so they sort lowest and keep a finite
	 * logarithm of -99.
	 */
	private static final double LOG_MINIMUM_FLOW = Math.log10(1e-99);

	protected int _nIn;
	protected int _rIn;
	protected double _etaIn;
	private double _gbThresh;
	private double _gbCrit;
	private double[] _ql;
	private double[] _qu;
	private Sample _sample;
    private LowOutlierTest _testType;
	private int _numberSystematic;
    private int _numberZero;
    private int _numberLowOutlier = 0;
	private int _kLow;
	private double[] _pvalues;
    private int _numberZeroFlowValues;

    /**
     * The test runs at construction; the getters only report its results.
     */
    public GrubbsBeckFortran(Sample sample, LowOutlierTest testType) {
		_sample = sample;
		_testType = testType;
        applyTest();
    }

	public double getGbThresh() {
		return _gbThresh;
	}

	public double getGbCrit() {
		return _gbCrit;
	}

	public int getNumberSystematic() {
		return _numberSystematic;
	}

	public int getNumberLowOutlier() {
		return _numberLowOutlier;
	}



    /**
     * Collects the systematic point values, chooses the low-outlier threshold, flags events below
     * it and raises lower perception thresholds to it.
     */
    public void applyTest() {
        EventList eventList = _sample.getEventList();
        double[] ql = _sample.getEmaData().getLogQl();
        double[] qu = _sample.getEmaData().getLogQu();
        double[] tl = _sample.getEmaData().getLogTl();
        double epsilon = 1.0E-14;
		_numberSystematic = 0;
        _numberZero = 0;
        double gbtmin = -6;

		int eventCount = eventList.size();
		double[] x = new double[eventCount];
        int index = 0;
        for (Event event : eventList) {

            if (event.isUsedForEMA()) {

			// Only systematic events whose lower and upper log bounds agree within epsilon and
			// whose value is finite enter the test. index advances for every EMA event so it stays
			// aligned with the EMA arrays.
			if (event.isSystematic() && RmaMath.equals(ql[index], qu[index], epsilon) && !Double.isInfinite(event.getValue())) {
                x[_numberSystematic] = event.getValue();

                if(x[_numberSystematic] <= 0 ){
                    _numberZero++;
                }
				_numberSystematic++;
            }
            index++;
            }
		}
        int numberNonZeroes = index - _numberZero;

        double[] q = new double[_numberSystematic];
        double[] qwoz = new double[_numberSystematic];
		System.arraycopy(x, 0, q, 0, _numberSystematic);
		// Ascending order puts zero and negative values in the first _numberZero slots, so
		// qLog[_numberZero] is the smallest positive value.
		Arrays.sort(q);

		double[] qLog = new double[_numberSystematic];
        _numberZeroFlowValues = 0;
        for (int i=0;i<_numberSystematic; i++) {
            if (q[i] > 0) {
                qLog[i] = Math.log10(q[i]);
                qwoz[i] = q[i];
                index++;
            } else if (q[i] == 0) {
                _numberZeroFlowValues++;
                qLog[i] = LOG_MINIMUM_FLOW;
                qwoz[i] = 1.0e-99;
                index++;
            }
		}

		// log transform and set _gbCrit and _gbThresh
		_gbCrit = -99;
		// With five or fewer positive values the threshold is the smallest positive value when
		// zeros exist, else it stays at -99. The branches below may still replace it.
		if (_numberSystematic-_numberZero <= 5) {
			if (_numberZero==0 || _numberZero >= _numberSystematic) {
            } else {
				_gbCrit = qLog[_numberZero];
            }
			_gbThresh = _gbCrit;
		}

        //Fall back to the single test when at least half of the systematic values are zero
        if(_testType.equals(LowOutlierTest.MultipleGrubbsBeck) && _numberZero >= _numberSystematic/2){
            // _numberSystematic/2 is integer division: with 9 values, 4 zeros already force the
            // single test.
            _testType = LowOutlierTest.SingleGrubbsBeck;
        }

        OutlierThresholds thresholds = _sample.getOutlierThresholds();
		if (_testType.equals(LowOutlierTest.SingleGrubbsBeck)) {
            // The single test flags events itself, and _gbCrit keeps the value set above.
            B17bOutlierTest.scanForOutliers(_sample, _numberSystematic, true, false);
		} else {
			if (thresholds.isUseLowOutlierThreshold()) {
				// A user threshold replaces the computed one; it is taken as log10, so it must be
				// positive.
				_gbThresh = Math.log10(thresholds.getLowOutlierThreshold());
                _gbCrit = _gbThresh;
			} else {
				// multiple test
				if (_testType.equals(LowOutlierTest.MultipleGrubbsBeck)) {
					_pvalues = new double[_numberSystematic];
					_kLow = mgbtp(qwoz,  _numberSystematic, _pvalues);
					// mgbtp returns the number of low outliers, which is also the index of the
					// smallest retained sorted value.
					if (_kLow > 0) {
						_gbCrit = qLog[_kLow];  										// _kLow is used as index
						_gbThresh = qLog[_kLow];
					} else if (_numberZero > 0) {
						// No outliers but zeros present: the threshold is the sorted value one
						// past the smallest positive, and the critical log is half of it. A log of
						// 2 gives a test value of 10.
						_kLow = _numberZero;
						_gbCrit = qLog[_kLow+1]/2.0;
						_gbThresh = qLog[_kLow+1];
					} else {
						_gbCrit = -99;
						_gbThresh = _gbCrit;
					}
				}
			}
		}
                double flow = 0;
                double lowOutlierTestValue = Math.pow(10,_gbCrit);
		double testValue = lowOutlierTestValue;
		// i counts only EMA events, so it indexes the EMA arrays the same way the first loop did.
		int numberOutliers = 0;
		int i = 0;
		for (Event event : eventList) {

            if(event.isUsedForEMA()) {

                if (!event.isHistoric() && event.isValid()) {
			        flow = Math.pow(10,qu[i]);

			        // The epsilon margin keeps a flow equal to the test value from being flagged.
			        if (flow - testValue < -epsilon) {
                        numberOutliers++;
                        event.setLowOutlier(true);
                        event.setGbthresh(_gbThresh);
                        event.setGbtmin(gbtmin);
				    }
                }
				// Runs for every EMA event, historic or flagged or not, so no lower perception
				// threshold stays below _gbCrit.
				tl[i] = Math.max(tl[i], _gbCrit);
				i++;
			}
		}
		SampleStatistics stats = _sample.getStatistics();
		stats.setNumberLowOutliers(numberOutliers);
        _numberLowOutlier = numberOutliers;
        stats.setLowOutlierTestValue(lowOutlierTestValue);
        parameterizeLowOutliers();
     }

    public double[] getPValues() {
        return _pvalues;
    }

    /**
     * Outlier events get the log interval from gbtmin (-6, i.e. 1e-6) up to the threshold; other
     * EMA events copy their bounds. j counts EMA events only.
     */
    private void parameterizeLowOutliers() {
        _ql = new double[_sample.getEmaData().getLogQl().length];
        _qu = new double[_sample.getEmaData().getLogQl().length];
        double[] qarrl = _sample.getEmaData().getLogQl();
        double[] qarru = _sample.getEmaData().getLogQu();

        int j=0;

        for(int i=0; i< _sample.getEventList().size(); i++) {

            if(_sample.getEventList().get(i).isUsedForEMA()){
                if(_sample.getEventList().get(i).isOutlier()) {
                      _ql[j] = _sample.getEventList().get(i).getGbtmin();
                      _qu[j] = _sample.getEventList().get(i).getGbthresh();
                      j++;
                } else {
                      _ql[j] = qarrl[j];
                      _qu[j] = qarru[j];
                      j++;
                }

            }
        }
    }

    /**
     *  Multiple Grubb-Beck test program for low outliers
     *
     * @param x - input array of data/events
     * @param n  - number of systematic events
     * @param pvaluew - array of pvalues
     * @return  integer indicating the threshold (index, not value)
     */
    private int mgbtp(double[] x, int n, double[] pvaluew)  {
        double Alphaout  = 0.5 * 0.01;   //Previous result should be less than this value to be considered an "outlier"
        double Alphain  = 0.0;
        double Alphazeroin = 0.10;
        double maxFracLO = 0.5;

        double[] zt = new double[n];
         for (int i = 0; i<n; i++) {
            // Zeros are clamped to 1e-88, giving a log of -88 instead of -Infinity.
            zt[i] = Math.log10(Math.max(1.0e-88, x[i]));
            pvaluew[i] = -99;
        }

        Arrays.sort(zt);

        // At most half the sample is tested: n = 15 gives n2 = 7.
        int n2 = (int) (n * maxFracLO);

        double  S1 = 0;
        double  S2 = 0;

		// Seeds the sums with values above index n2; each step below adds one more, so at step i
		// they cover zt[i+1..n-1], NC values in all.
		for (int i = n-1; i>= n2+1; i--) {
            S1 += zt[i];
        	S2 += zt[i] * zt[i];
        }

		double[] W = new double[n];
        for (int i = n2-1; i>= 0; i--) {
           S1 += zt[i+1];
           S2 += zt[i+1]*zt[i+1];
           int NC = n - (i+1);
           double XM = S1/NC;
           double XV = (S2 - NC * XM * XM)/(NC-1);

           // Standardizes the (i+1)th smallest value against the mean and standard deviation of
           // the values above it. Ranks above n2 keep p value -99.
           W[i] = (zt[i] - XM)/Math.sqrt(XV);

           //Compute the p value of the Grubb Beck test statistic G
	       pvaluew[i] = GGBCRITP(n, (i+1), W[i]);
        }

        int J1 = 0;  //0-based value of computed result
        int J2 = 0;  //0-based value of computed result
        int J3 = 0;  //0-based value of computed result

        //Start with the smallest indexed and first in array
	    for (int i = n2; i >=1; i--) {
	       J1 = i;

	       if (pvaluew[i-1] < Alphaout) break;

	       if (i == 1) J1 = 0;
        }


		J2 = J1;
        // Because Alphain is 0, any non-negative p value stops this loop at once, leaving J2 equal
        // to J1.
        for (int i = J1+1; i <= n2; i++) {
           J2 = i-1;

           if (pvaluew[i-1] >= Alphain) break;
        }


		// J3 counts the run of smallest values whose p values stay below 0.10.
		J3 = n2;
		for (int i = 1; i <= n2; i++) {
           if (pvaluew[i-1] >= Alphazeroin) {
               J3 = i-1;
               break;
           }

        } 

       //The threshold is the largest of the three values
       //Note this is returned as an index and NOT a value of interest

        return Math.max(J1, Math.max(J2, J3));
    }

    /**
     * SUBROUTINE GGBCRITP
     * COMPUTES THE P VALUE OF THE GRUBBS-BECK STATISTIC G FOR N DATA SAMPLES
     * WHEN R NON-ZERO LOW OUTLIERS ARE IDENTIFIED (R=1 FOR SMALLEST OUTLIER,
     * R=2 FOR SECOND SMALLEST OUTLIER, ETC.) BY EVALUATING A QUADRATURE INTEGRAL
     * @param N - number of events
     * @param R - rank of the tested low value
     * @param ETA - Grubbs-Beck statistic
     *
     * @return double p_value
     */
    private double GGBCRITP(int N, int R, double ETA) {

        int LIMIT = 40000;
        int[] IWORK = new int[LIMIT];

        int KEY = 3;
		double[][] WORK = new double[4][LIMIT];

        int LENW = WORK.length * LIMIT;

        int LAST = 0;
        int NEVAL = 0;
        double RESULT = 0;

        doubleContainer ABSERR= new doubleContainer();
        intContainer IER = new intContainer();

        double EPSABS = 1.0E-05;
        double EPSREL = 1.0E-05;

        // For fewer than 10 events or ranks above N/2 the p value is fixed at 0.5, above both
        // alphas in mgbtp, so such values are never flagged by it.
        if (N < 10 || R > N/2) {
            //No p value is computed for small samples or ranks above N/2
    	    RESULT = 0.5;
         } else {
            // The integrand takes a single argument, so N, R and ETA reach it through these fields
            // and must be set before dqag runs.
            _nIn = N;
            _rIn = R;
            _etaIn = ETA;

    	    Function fggb = new FGGB(this);
            RESULT = IMSLFake.dqag(fggb, 0,1,EPSABS, EPSREL, KEY, RESULT, ABSERR, NEVAL, IER, LIMIT, LENW, LAST, IWORK, WORK);
        }

        return RESULT;
    }


    //
    // FUNCTION FGGB(PZR): integrand evaluated by GGBCRITP
    //

    private static class FGGB implements Function {
        GrubbsBeckFortran _test;

        private FGGB(GrubbsBeckFortran test) {
            _test = test;
        }

 		public double evaluate(double PZR) {

    	int N = _test._nIn;
        int R = _test._rIn;
    	double ETA = _test._etaIn;

    	double N2 = N - R;
    	// Maps PZR through the beta quantile for the rank-R order statistic of N, then to its
    	// standard normal quantile ZR.
    	double PR = ProbFun.FP_B_ICDF( PZR, R, N+1-R);
    	double ZR = ProbFun.FP_Z_ICDF(PR);

    	//Intermediate values --

        double H = ProbFun.FP_Z_PDF( ZR) / Math.max(1.0e-10,(1.0 - PR));
        // H is the inverse Mills ratio, bounded by the 1e-10 floor as PR nears 1. EX1..EX4 are the
        // first four moments of a standard normal truncated below at ZR.
        double EX1 = H;
        double EX2 = 1.0 + H * ZR;
        double EX3 = 2.0 * EX1 + H * ZR * ZR;
        double EX4 = 3.0 * EX2 + H * ZR * ZR * ZR;
        double MuM = EX1;
        double MuS2 = EX2 - EX1*EX1;
        double VarM = MuS2 / N2;
        double VarS2 = (EX4 - 4.0*EX3*EX1 + 6*EX2*EX1*EX1 - 3*(Math.pow(EX1, 4.0)) - MuS2*MuS2) / N2
                       + 2.0 / ((N2-1.0) * N2) * MuS2*MuS2;

        // The variance of the N2 = N-R values above ZR is approximated by a gamma with shape ALPHA
        // and scale BETA, from which MuS, the mean of S, follows.
        double ALPHA = MuS2*MuS2 / VarS2;
        double BETA = MuS2 / ALPHA;
        double CovMS2 = (EX3 - 3.0*EX2*EX1 + 2.0*Math.pow(EX1,3.0)) / Math.sqrt(N2 * (N2-1.0));
        double MuS = Math.sqrt(BETA) * Math.exp(IMSLFake.dlngam(ALPHA+0.5) - IMSLFake.dlngam(ALPHA));
        double CovMS = CovMS2 / (2.0*MuS);
        double VarS = MuS2 - (MuS * MuS);
        double Lambda = CovMS / VarS;
        double EtaP = ETA + Lambda;
        double MuMP = MuM - Lambda * MuS;
        double VarMP = VarM - CovMS*CovMS / VarS;
        double DF = 2.0*ALPHA;
        double NCP = (MuMP-ZR) / Math.sqrt(VarMP);
        double Q = - Math.sqrt(MuS2 / VarMP) * EtaP;

  	    // The integrand is the upper tail of a noncentral t with 2*ALPHA degrees of freedom.
  	    double FGGB = 1.0 - ProbFun.FP_TNC_CDF(Q,DF,NCP);

    	return( FGGB);
 	}
}


    public double getKLow() {
        return _kLow;
    }

    public double[] getLowerQ() {
        return _ql;
    }

    public double[] getUpperQ() {
        return _qu;
    }

    public int getNumberZeroFlowValues() {
        return _numberZeroFlowValues;
    }


}
