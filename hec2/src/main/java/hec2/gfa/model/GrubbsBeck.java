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

public class GrubbsBeck {

    /**
     * Equals -99; used as the log of any flow at or below zero.
     */
    private static final double LOG_MINIMUM_FLOW = Math.log10(1.e-99);

    private int _nIn;
    private int _rIn;
    private double _etaIn;


    /**
     * Only systematic (non-historic) events are tested. Non-positive flows sort to the front, so
     * the first numberZero entries of q and qLog are those flows.
     */
    public void applyTest (Sample sample, LowOutlierTest testType) {

        EventList eventList = sample.getEventList();

        int numberSystematic = 0; //number of systematic events
        int numberZero = 0;

        double epsilon=1.e-14;

        int eventCount = eventList.size();

        // Sized for all events and trimmed below, since historic events are skipped.
        double[] x = new double[eventCount];

        for(Event event : eventList) {
            if(!event.isHistoric() ) //If not a historic event its systematic
            {
                x[numberSystematic] = event.getValue();

                if(x[numberSystematic] <= 0) {
                    numberZero++;  //number of systematic flow values <= 0
                }
                numberSystematic++;  //number of systematic flows in the array.
            }
        }

        //Trim the x  array to be only numberSystematic in length
        double[] q =  new double[numberSystematic];
        System.arraycopy(x, 0, q, 0, numberSystematic);

        //Sort the array in increasing order so the lowest values are at the start of the array
        Arrays.sort(q);

        double[] qLog = new double[numberSystematic];

        //Create an array with the log of the q values. For non-positive values we use -99
        for(int i=0; i <numberSystematic; i++ )
        {
          if ( q[i] > 0 ) {
              qLog[i] = Math.log10(q[i]);
          }
          else{
              qLog[i] = LOG_MINIMUM_FLOW; //log of 1e-99
          }
        }

        int kLow =0;
        double gbThresh= -99.;
        double gbCrit = -99.;  //log of the critical flow

        // For samples of 5 observations (excluding zeros) or less, use the lowest nonzero value
        if (numberSystematic - numberZero <= 5 && numberZero < numberSystematic) {
            gbCrit = qLog[numberZero];
            gbThresh = gbCrit;
        }

        // fall back to the single test when at least half of the values are zero
        if (testType.equals(LowOutlierTest.MultipleGrubbsBeck)) {
            // Integer division: with 7 systematic values, 3 zeros already force the single test.
            if (numberZero >= numberSystematic / 2) {
                testType = LowOutlierTest.SingleGrubbsBeck;
            }
        }

        if (testType.equals(LowOutlierTest.SingleGrubbsBeck)) {

                boolean useThresholds = true;
                boolean doingMultipleGB = false;
                B17bOutlierTest.scanForOutliers(sample, numberSystematic, useThresholds, doingMultipleGB  );

        }


        else if (testType.equals(LowOutlierTest.MultipleGrubbsBeck)) {

            //Multiple Grubbs Beck test for potentially influential low flows:
            //finds the number of smallest values in the series that are considered low outliers

            double[] pvaluew = new double[numberSystematic];

            kLow=mgbtp(q, numberSystematic, pvaluew); // An index into the sorted array

            // kLow counts the flagged low values, so qLog[kLow] is the smallest value kept and
            // anything below it is flagged.
            if ( kLow > 0 ) {
                gbCrit = qLog[kLow];
                gbThresh = qLog[kLow];
            }
            else if(numberZero > 0 ) {
                kLow = numberZero;
                gbCrit = qLog[kLow + 1] / 2.;
                gbThresh = qLog[kLow + 1];
            }
            else  {
                gbCrit = -99.;
                gbThresh = gbCrit;
            }

            // With gbCrit at -99 the test value is 1e-99, so only flows below about -1e-14 are
            // flagged.
            double lowOutlierTestValue=Math.pow(10.0, gbCrit);

            double testValue = lowOutlierTestValue;
            OutlierThresholds thresholds = sample.getOutlierThresholds();
            // A user threshold replaces the computed one for marking, but the statistics still
            // record the computed value.
            if (thresholds.isUseLowOutlierThreshold()) {
                testValue = thresholds.getLowOutlierThreshold(); //user supplied low outlier threshold
            }


             int numberOutliers = 0;

             //Mark the appropriate values in the sample as low outliers
            for (Event event : eventList) {

                if (!event.isHistoric()&& event.isValid()) {

                    double flow=event.getValue();
                    // A flow within 1e-14 of the test value is not flagged.
                    if (flow - testValue < -epsilon ) {
                        numberOutliers++;
                        event.setLowOutlier(true);
                    }
                }
            }

            SampleStatistics stats = sample.getStatistics();
            stats.setNumberLowOutliers(numberOutliers);
            stats.setLowOutlierTestValue(lowOutlierTestValue);

        }
    }


    // Multiple Grubbs Beck test; returns the number of low outliers
    private int mgbtp (double [] x, int n, double [] pvaluew) {

        // Returns the count of low outliers, which is also the index in ascending x of the
        // smallest value kept. At most half the sample can be flagged.
        int MGBTP;
        double Alphaout = 0.005;
        double Alphain = 0.;
        double Alphazeroin = 0.1;
        double maxFracLO = 0.5;  //maximum fraction of the sample that may be low outliers

        int n2; //Index into x array = n*maxFracLO

        double S1;
        double S2;
        double XM, XV;
        int J1 = 0, J2 = 0, J3 = 0;

        double[] zt = new double[n];
        double[] W = new double[n];

        for (int i =0; i <n; i++) {
            // Flows below 1e-88, zeros included, are clamped to a log of -88 so the log is
            // defined.
            zt[i] = Math.log10(Math.max(1.e-88, x[i]));
            pvaluew[i] = -99.;
        }
        Arrays.sort(zt);

        // Last rank tested, zero based: n = 20 gives 9, and n = 7 gives 2.
        n2 = (int)(n*maxFracLO)-1; //zero based index

        S1=0;
        S2=0;

        //Sum the values and squares from the highest index down to n2+2
        for (int i = n-1 ; i >= n2+2; i--) {
            S1=S1+zt[i];
            S2=S2+zt[i]*zt[i];
        }

        // Each step adds zt[i+1], so the sums cover zt[i+1..n-1], which is NC values. W[i] is
        // zt[i] standardized by the mean and variance of the values above it. The rank passed on
        // is one based.
        for (int i=n2; i >= 0; i--) {
            S1=S1+zt[i+1];
            S2=S2+zt[i+1]*zt[i+1];
            int NC = n-(i+1); //number of values above zt[i]

            XM=S1/NC;
            XV=(S2-NC*XM*XM)/(NC-1);
            W[i]=(zt[i]-XM)/Math.sqrt(XV);

            pvaluew[i]=GGBCRITP(n, i+1, W[i]);
        }

        J1=0;

        // Outward sweep from the largest tested rank. J1 is one more than the highest rank whose
        // p-value is below Alphaout, or 0 when there is none.
        for (int i = n2 + 1; i >= 1; i--) {
            J1 = i;
            if (pvaluew[i-1] < Alphaout) break;
            if(i==1) J1=0;
        }

        J2=J1;


        for (int i = J1+1; i <= n2; i++) {
            J2=i-1; //J2 is required to be zero based (like J1)
            if (pvaluew[i-1] >= Alphain) break;
        }

        // Inward sweep from the smallest value. J3 counts the leading values with p-values below
        // Alphazeroin, up to all n2 + 1 tested ranks.
        J3 = n2 + 1;
        for (int i = 1; i <= n2 + 1; i++) {
            if (pvaluew[i-1] >= Alphazeroin) {
                J3 = i-1; //J3 is required to be zero based
                break;
            }
        }

        MGBTP=Math.max(J1, Math.max(J2,J3));

        return MGBTP;
    }

    // p-value of the Grubbs Beck statistic for the R-th smallest of N values

    private double GGBCRITP(int N, int R, double ETA) {
        int LIMIT = 40000;
        int[] IWORK = new int[LIMIT];
        int KEY = 3;
        double [][] WORK = new double[4][LIMIT];

        int LENW=WORK.length*LIMIT;
        int LAST = 0;
        int NEVAL =0;
        double RESULT= 0.;

        doubleContainer ABSERR = new doubleContainer();
        intContainer IER = new intContainer();
        double EPSABS = 1.e-5;
        double EPSREL = 1.e-5;

        // Samples under 10 and ranks beyond half the sample get 0.5, above both alpha levels, so
        // this value never marks them as outliers.
        if (N < 10 || R > N / 2) {
            RESULT=0.5;
            return RESULT;
        }

        // The integrand reads N, R and ETA from these fields, so one instance must not run this
        // from two threads at once.
        _nIn=N;
        _rIn=R;
        _etaIn=ETA;

        //Do the integration
        FGGB fggb = new FGGB(this);

        // Integrates over [0, 1] to an absolute or relative tolerance of 1e-5.
        RESULT = IMSLFake.dqag(fggb, 0.0, 1.0, EPSABS, EPSREL, KEY, RESULT,
                ABSERR, NEVAL, IER, LIMIT, LENW, LAST, IWORK, WORK);

        return RESULT;
    }

    private static class FGGB implements Function {

        GrubbsBeck _test;
        private FGGB(GrubbsBeck test) {
            _test=test;
        }

        @Override
        public double evaluate(double PZR) //integrand used by dqag
        {
            int N = _test._nIn;
            int R = _test._rIn;
            double ETA = _test._etaIn;

            double PR, ZR, H, EX1,EX2,EX3,EX4, MuM, MuS2, VarM,VarS2, alpha,
                    beta, CovMS2,MuS, CovMS, VarS, Lambda, EtaP, MuMP, VarMP,
                    df, ncp, q, FGGB1;

            double N2 = N - R;
            // PZR is a uniform probability. PR is its quantile under Beta(R, N+1-R), the law of
            // the R-th smallest of N uniforms, and ZR is the matching normal deviate.
            PR=ProbFun.FP_B_ICDF(PZR,R,N+1-R);
            ZR=ProbFun.FP_Z_ICDF(PR);
            // Hazard of the normal at ZR; the floor keeps the division finite as PR approaches 1.
            H= ProbFun.FP_Z_PDF(ZR)/ Math.max(1.E-10, 1.-PR);
            // EX1 to EX4 are the first four moments of a standard normal truncated below at ZR; N2
            // values lie above that point.
            EX1=H;
            EX2=1.+H*ZR;
            EX3=2.*EX1+H*ZR*ZR;
            EX4=3.*EX2+H*ZR*ZR*ZR;
            MuM=EX1;
            MuS2=EX2-EX1*EX1;
            VarM=MuS2/N2;
            VarS2=(EX4-4.*EX3*EX1+6.*EX2*EX1*EX1-3.*Math.pow(EX1, 4)-MuS2*MuS2)/N2+2./((N2-1.)*N2)*MuS2*MuS2;
            // S² is approximated by a gamma distribution with shape alpha and scale beta, and MuS
            // is the mean of S under that gamma.
            alpha=MuS2*MuS2/VarS2;
            beta=MuS2/alpha;
            CovMS2=(EX3-3.*EX2*EX1+2.*Math.pow(EX1, 3))/Math.sqrt(N2*(N2-1));
            MuS=Math.sqrt(beta)*Math.exp(IMSLFake.dlngam(alpha+0.5)-IMSLFake.dlngam(alpha));
            CovMS=CovMS2/(2.*MuS);
            VarS=MuS2-MuS*MuS;
            Lambda=CovMS/VarS;
            EtaP=ETA+Lambda;
            MuMP=MuM-Lambda*MuS;
            VarMP=VarM-CovMS*CovMS/VarS;
            df=2.*alpha;
            ncp=(MuMP-ZR)/Math.sqrt(VarMP);
            q=-Math.sqrt(MuS2/VarMP)*EtaP;
            // One minus a noncentral t CDF with 2·alpha degrees of freedom.
            FGGB1= 1.-ProbFun.FP_TNC_CDF(q,df,ncp);
            return FGGB1;
        }
    }
}
