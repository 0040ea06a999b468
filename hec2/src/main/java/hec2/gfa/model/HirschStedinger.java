package hec2.gfa.model;

public class HirschStedinger {


       /**
         * computes exceedance probabilities for HS
         */

        public HirschStedingerResult plotPosHS(int n, double[] peak,
                                                double[] ql,
                                                double[] qu,
                                                double[] tl,
                                                double[] tu,
                                                double  alpha ) {

            int[] ix = new int[n];
            double infty = 1.0E12;

            double[] q = new double[n];
            double[] peX = new double[n];
            double[] t = new double[n];

            int n_true = 0;

            for (int i = 0; i < n; i++) {


                // Events with a threshold of 1e12 or more are left out and get exceedance -99. The
                // rest are packed to the front of q and t, and ix records their input positions.
                if (tl[i] < infty) {   // non-censored events
                    // Peaks must be positive; log10 of zero is -Infinity.
                    q[n_true] = Math.log10(peak[i]);
                    t[n_true] = tl[i];
                    ix[n_true] = i;
                    n_true++;
                } else {
                    peX[i] = -99.0;
                }

            }

            PPFit2Result ppResult = ppfit2(n_true, q, t, alpha);
            double[] pp = ppResult.PPALL;
            double[] thr = ppResult.THR;
            double[] peT = ppResult.PE_OFF;
            int[] nb= ppResult.NBT;
            int nt = ppResult.NT;

            for (int j = 0; j < n_true; j++) {

                // pp holds non-exceedance probabilities. Through ix, peX follows input order,
                // while q stays packed with zeros after n_true.
                peX[ix[j]] = 1.0 - pp[j];     //compute the exceedance probability
            }

            HirschStedingerResult result = new HirschStedingerResult();
            result.setExceedanceArray(peX);
            result.setOrdinateArray(q);

            return result;
    }


       /**
         * SUBROUTINE PPFIT2(N,X,XD,ALPHA,MU,SIGMA,PPALL,NBT,THR,PE_OFF,XSYNTH,NT)
         * N = SAMPLE SIZE
         / X(N) = DATA VALUE ARRAY
         / XD(N) = IMPLIED THRESHOLD ARRAY
         / ALPHA = PARAMETER OF PLOTTING-POSITION FORMULA
         / MU = MEAN LOG VALUE RETURNED
         / SIGMA = LOG U RETURNED
         / PPALL(N) = PLOTTING POSITION RETURNED
         / NBT = ARRAY OF SIZE LIMIT (IN ARRANGE2) GIVES NUMBER OF VALUES
         / BELOW THRESHOLD IN EACH RANGE
         / THR = ARRAY OF SIZE LIMIT (IN ARRANGE2) GIVES ALL THE THRESHOLDS
         / IN EACH RANGE
         / PE_OFF = ARRAY OF ESTIMATED EXCEEDANCE PROBABILITIES FOR RANGES
         / EACH ARRAY MAY BE REQUIRED TO BE MADE THE SIZE OF LIMIT
         / XSYNTH = ARRAY OF VALUES USED IN COMPUTATION ------
         / SOME VALUES GIVEN, SOME SYNTHESIZED
         / NT = NUMBER OF RANGES (LESS THAN LIMIT)INDEXED BY I
         *
         */

        private PPFit2Result ppfit2(int N,
                                         double[] X,
                                         double[] XD,
                                         double  ALPHA){

        //COMPUTE ARRAYS IN WHICH VALUES ARE ORDERED BY RANGES
        //VALUES IN RANGES SEPARARTED INTO DEFINITE VALUES (Y)AND
        //CENSORED VALUES (BELOW THRESHOLD FROM XD PART)

            Arrange2Result arr2Result = arrange2(X,XD,N);
            int[] NB = arr2Result.nb;
            int[] NBT = arr2Result.nbt;
            int[] ND = arr2Result.nd;
            int NVAL = arr2Result.nval;
            int NT = arr2Result.nt;
            double[] THR = arr2Result.thresh;
            double[] Y = arr2Result.y;

            double[] pp = new double[N];
            double[] ppc = new double[N];

        //COMPUTE THE PLOTTING POSITION PE(I) OF THRESHOLD FOR RANGE I

            PPlot2Result pPlotResult = pplot2(NT,ND,NB, ALPHA, pp, ppc);
            double[] PE = pPlotResult.pe;
            pp = pPlotResult.pp;

            double[] PE_OFF = new double[NT];
            for (int I = 0; I < NT ; I++) {               //OFFSET ARRAY INDICES FOR THE OUTPUT ARRAY
                    // pe[0] is always 1 and is dropped, so PE_OFF[i] is the exceedance probability
                    // of thresh[i].
                    PE_OFF[I] = PE[I+1];
            }

        //ESTIMATE MEAN LOG AND STANDARD DEVIATION FROM DEFINITE VALUES

            PPSolveResult ppSolveResult = PPSOLVE(Y, pp, NVAL);
            double MU = ppSolveResult.MU;
            double SIGMA = ppSolveResult.SIGMA;

        //COMPUTE PLOTTING POSITIONS OF ALL VALUES

            PlPosResult plPosResult = PLPOS(N, X,XD,pp,ppc, MU, SIGMA);
            double[] PPALL = plPosResult.PPALL;
            double[] XSYNTH = plPosResult.XSYNTH;


            PPFit2Result result = new PPFit2Result();
            result.MU = MU;
            result.NBT = NBT;
            result.NT = NT;
            result.PE_OFF = PE_OFF;
            result.PPALL = PPALL;
            result.SIGMA = SIGMA;
            result.THR = THR;
            result.XSYNTH = XSYNTH;

            return result;
        }

        private class PPFit2Result {
            double MU;
            double SIGMA;
            double[] PPALL;
            double[] XSYNTH;
            int NT;
            double[] THR;
            double[] PE_OFF;
            int[] NBT;
        }


    /**
         * SUBROUTINE ARRANGE2(X,XD,N,NT,ND,NBT,NB,Y,THRESH,NVAL)
         * X(N) = ARRAY OF SIZE N GIVES VALUES
         * XD(N) = ARRAY OF SIZE N GIVES THRESHOLD
         * ALSO GIVES ARRAY (Y) RANGE BY RANGE WITH THE DEFINITE VALUES
         */

        private Arrange2Result arrange2(double[] x,
                                         double[] xd,
                                         int n) {

            double PLUSINF = 1.0E30;

            //*****This block returns order sorted array of indices I
            //After this call the array xd should be read via indices in IP order

            int[] ip = porder(xd, n);

            //Three arrays which resolve the inter-threshold area

            double[] thresh = new double[200];
            int[] nbt = new int[n];
            int[] nb = new int[n];

            int[] nd = new int[n];
            double[] y = new double[n];

            int ict = 0;    //count of values at or above their threshold
            int j = 0;

            // Observations are walked in threshold order, and a new range opens each time the
            // threshold rises. thresh has 200 slots, so at most 199 distinct thresholds fit beside
            // the sentinel.
            thresh[0 ] = xd[ip[0]];
            nbt[0] = 0;

            for (int i = 0; i < n; i++) {

            //Each individual at its individual threshold

                if(   xd[ip[i]] != thresh[j]){
                    j++;

                    thresh[j] = xd[ip[i]];
                    nd[j] = 0;
                    nbt[j] = 0;

                }

                // Values at or above their own threshold are definite and go to y; the rest are
                // counted in nbt[j] as below threshold.
                if (x[ip[i]] >= thresh[j]) {
                    y[ict] = x[ip[i]];      		//defined case
                    ict++;
                } else {
	                nbt[j]++;
                }
            }

            int nt = j + 1 ;    //number of ranges
            int nval = ict;

            // The sentinel stops the while loop below at the last range.
            thresh[nt] = PLUSINF; //fictitious upper range

            shellSort(y, ict);

            j = 0;
            nd[0] = 0;

            // Bins the sorted definite values: nd[j] counts those in [thresh[j], thresh[j+1]).
            for (int i = 0; i < nval ;i++)  {

                while (y[i] >= thresh[j+1]) {
                     j++;
                     nd[j] = 0;
                }

                nd[j]++;
	        }

            nb[0] = nbt[0];

            // nb[i] counts observations known to lie below thresh[i]: censored ones in ranges 0..i
            // plus definite ones in lower ranges. nbt = {1,2} and nd[0] = 3 give nb[1] = 6.
            for (int i = 1; i < (nt ) ; i++) {           //range number
	            nb[i] = nb[i-1]+nbt[i]+nd[i-1];
            }


            Arrange2Result result = new Arrange2Result();
            result.nt = nt;
            result.nd = nd;
            result.nb = nb;
            result.nval = nval;
            result.y = y;
            result.thresh = thresh;
            result.nbt = nbt;

            return   result;
    }



        private class Arrange2Result {
            int nt;
            int[] nd;
            int[] nb;
            int nval;
            double[] y;
            double[] thresh;
            int[] nbt;
        }

    /**
         * SUBROUTINE PPLOT2(NT,ND,NB,ALPHA,PE,PP,NCK)
         *  NT = NUMBER OF RANGES (PASSED ARRAY IS INDEXED FROM ZERO)
         * ND = ARRAY OF SIZE LIMIT (IN ARRANGE2) GIVES NUMBER OF VALUES
         * IN EACH RANGE
         *  NB = ARRAY OF SIZE LIMIT (IN ARRANGE2) GIVES NUMBER OF VALUES
         * BELOW THRESHOLD IN EACH RANGE
         * PP(NK+I) = ARRAY OF FIRST PLOTTING POSITIONS
         * PPC(NK+I) = ARRAY OF PLOTTING POSITIONS BELOW THRESHOLDS
         */

        private PPlot2Result pplot2(int nt,
                                int[] nd,
                                int[] nb,
                                double alpha,
                                double[] pp,
                                double[] ppc) {

            // pe is shifted by one: pe[i] is the exceedance probability of thresh[i-1], and
            // pe[nt+1] = 0 sits above the sentinel.
            double[] pe = new double[nt + 2];

            //pe[nt+1] and pe[0] are both set directly

            pe[nt + 1] = 0.0;

            for (int i = nt; i > 0; i--) {
                // pd is the share of observations at or above the range that fall inside it.
                // Math.max turns an empty range with nb 0 into 0 instead of 0/0. With nd = 8, nb =
                // 2 and pe[i+1] = 0, pe[i] = 0.8.
                double pd = (double) nd[i - 1] / ( Math.max(1, nd[i - 1]) + nb[i - 1]);
                pe[i] = pe[i + 1] + (1.0 - pe[i + 1]) * pd;
            }

            pe[0] = 1.0;

            //COMPUTE FIRST PLOTTING POSITIONS

            int isum = 0;
            int jsum = 0;

            for (int i = 1; i <= nt; i++) {

                for (int j = 0; j < nd[i - 1]; j++) {
                    // Definite values spread over (1-pe[i], 1-pe[i+1]); alpha = 0 and nd = 3 give
                    // fractions 0.25, 0.5 and 0.75.
                    double ppt = (j + 1 - alpha) / ( nd[i - 1] + 1.0 - 2.0 * alpha);

                    pp[isum + j] = 1.0 - pe[i] + (pe[i] - pe[i + 1]) * ppt;
               }

                isum = isum + nd[i - 1];

                //COMPUTE PRELIMINARY PLOTTING POSITIONS BELOW THRESHOLDS
                int nbt;
                if (i == 1) {
                    nbt = nb[0];
                } else {
                    // This equals arrange2's nbt[i-1], recovered from the cumulative counts.
                    nbt = nb[i - 1] - nb[i - 2] - nd[i - 2];
                }

                for (int j = 0; j < nbt; j++) {
                    double ppt = (j + 1 - alpha) / (nbt + 1.0 - 2.0 * alpha);

                    // Censored values of a range share (0, 1-pe[i]); ppc is filled range by range
                    // in threshold order.
                    ppc[jsum + j] = (1.0 - pe[i]) * ppt;
                }

                jsum = jsum + nbt;

            }

            PPlot2Result result = new PPlot2Result();
            // pp and ppc are filled in place as well as returned.
            result.pp = pp;
            result.pe = pe;
            result.ppc = ppc;

            return  result;       // PE, PP, and PPC
        }

        private class PPlot2Result {
            double[] pp;
            double[] ppc;
            double[] pe;
        }


    /**
         * SUBROUTINE PPSOLVE(NVAL,Y,PP,MU,SIGMA)
         * Y(NVAL) = ARRAY OF log values
         * PP = corresponding plotting POSITIONS
         * OUTPUT is mean log and stdv log
         */

        private PPSolveResult PPSOLVE(double[] Y, double[] PP, int NVAL) {
            int N_PTS = 10000;

            double[] PSIG = new double[NVAL];
            double[] LOGY = new double[NVAL];

            double SUMY = 0.0;
            double SUMP = 0.0;
            double SUMPY = 0.0;
            double SUMP2 = 0.0;

            // Least-squares fit of ln Y on normal quantiles: the slope is SIGMA and the intercept
            // MU. Y must be positive and PP strictly inside (0,1), or NaN results. NVAL of 0
            // divides by zero.
            for (int I = 0; I < NVAL; I++) {

        // REGRESS THE LOG VALUES ON THE STANDARD NORMAL QUANTILES OF THEIR PLOTTING POSITIONS

                PSIG[I] = FP_Z_ICDF(PP[I]);
                LOGY[I] = Math.log(Y[I]);          //Natural log

                SUMY += LOGY[I];
                SUMPY += LOGY[I] * PSIG[I];
        		SUMP += PSIG[I];

                SUMP2 += Math.pow(PSIG[I], 2.0);
            }

            double YBAR = SUMY / NVAL;
            double PBAR = SUMP / NVAL;

            PPSolveResult result = new PPSolveResult();

            result.SIGMA = (SUMPY - NVAL * PBAR * YBAR) / (SUMP2 - NVAL * Math.pow(PBAR, 2.0));
            result.MU = YBAR - result.SIGMA * PBAR;

            return result;
    }

        private class PPSolveResult {
            double MU;
            double SIGMA;
        }

    /**
         * SUBROUTINE PLPOS (N,X,XD,PP,PPC,MU,SIGMA,PPALL,XSYNTH)
         * N SIZE DATA ARRAYS (FORTRAN LIMIT)
         * X = ARRAY OF VALUES ALL INDEXED BY I
         * XD = CORRESPONDING THRESHOLD
         * PP(NVAL) = FIRST PLOTTING POSITIONS
         * PPC= PLOT POS BELOW THRESH
         * MU = MEAN
         * SIGMA = STDDEV
         * OUTPUT ALL calculated P
         * XSYNTGH = VALUES OF “Y” EXTENDED BY MAPPING USING THE FITTED NORMAL DIST
         */

        private PlPosResult PLPOS(int N,
                                    double[] X,
                                    double[] XD,
                                    double[] PP,
                                    double[] PPC,
                                    double MU,
                                    double SIGMA) {

        //CREATE SORTED ARRAY I USING ORIGINAL UNSORTED X...

            int[] IX = porder(X, N);
            int[] IXD = porder(XD, N);

            int index;

            double[] PPALL = new double[N];
            double[] XSYNTH = new double[N];

            int NA = 0;
	        int NB = 0;

            // Two walks share one loop. Definite values in ascending X take PP in order, matching
            // the sorted y; censored values in ascending threshold take PPC in order, matching its
            // range layout. porder keeps ties in input order.
            for (int I1 = 0; I1 < N; I1++) {

                index = IX[I1];
                if (X[index] >= XD[index]) {     
                    PPALL[index] = PP[NA];

                    NA++;
                    XSYNTH[index] = X[index];
                }

                index = IXD[I1];
                if (X[index] < XD[index]) { 
                    PPALL[index] = PPC[NB];
                    // Censored values are mapped through the fitted distribution in natural-log
                    // space, the scale PPSOLVE fits in.
                    XSYNTH[index] = Math.exp(MU + FP_Z_ICDF(PPC[NB]) * SIGMA);
                    NB++;
                }

            }

            PlPosResult plPosResult = new PlPosResult();
            plPosResult.PPALL = PPALL;
            plPosResult.XSYNTH = XSYNTH;

            return plPosResult;
             }

        private class PlPosResult {
            double[] PPALL;
            double[] XSYNTH;
        }


/********************** THIS PART OF CODE REPLACE THE IMSL FORTRAN SUBS *****/

    /**
         *  FUNCTION FP_Z_ICDF(P)
         *  inverse of the standard normal CDF, computed via
         *  DNORIN
         *  NORPPF
         */

    private double FP_Z_ICDF(double P){

                return  DNORIN(P);
         }

    private double DNORIN(double P)          //called from FP_Z_ICDF
    {
    //Compute Z (with zero mean and unit variance) that cuts off probability (PPF) corresponding to (P)
       return NORPPF( P);
    }

    /**
         *  This is to be passed the probability (the cutoff hence P is the independent variable)
         */
    private double NORPPF(double P)         //called from DNORIN
    {
        double PPF;
        double Xden;
        double Xnum;
        double T;

        // Both endpoints are rejected; the message goes to standard output and NaN is returned.
        if( P <= 0.0e0 || P >= 1.0e0 )
        {
            System.out.println("***** FATAL ERROR--THE FIRST  INPUT ARGUMENT TO THE NORPPF SUBROUTINE IS OUTSIDE THE ALLOWABLE (0,1) INTERVAL");
            System.out.println("***** THE VALUE OF THE ARGUMENT IS " +P);
            return Double.NaN;
        }

        //Generate starting value

        if (P == 0.5e0)
            PPF = 0.0e0;
        else {
            // Works on the smaller tail r with T = sqrt(-2 ln r) plus a rational correction, then
            // restores the sign. P = 0.5 gives exactly 0.
            double R = P;

            if ( P > 0.5e0) R = 1.0e0 - R;
            T = Math.sqrt( -2.0e0 * Math.log( R));
            Xnum = - 0.322232431088e0 + (-1.0e0 + (- 0.342242088547e0 + (- 0.204231210245e-1 + - 0.453642210148e-4 * T) * T) * T) * T;
            Xden = 0.993484626060e-1 + (0.588581570495e0 + (0.531103462366e0 + ( 0.103537752850e0 + 0.385607006340e-2 * T) * T) * T) * T;
            PPF = T + Xnum / Xden;

        if (P < 0.5e0) PPF = -PPF;

        }

	return PPF;
}

    private void shellSort(double[] x, int n) {
            //Shell sort
            double r;
            boolean isSwap;

            int i;
            int j;
            // Sorts x[0..n-1] ascending in place. Gaps halve from n/2 (n = 10 gives 5, 2, 1), and
            // each gap chain is swept until a pass makes no swap. n below 2 leaves x unchanged.
            int m = n;
            int s=0; // incremental index
            while ((m = m>>1) > 0) {
  	            for (s = 0; s < m; ++s) {
        		do {
        			i = s;
        			j = i + m;
        			isSwap = false;
        			do {
        				if (x[i] > x[j]) {
        					isSwap = true;
        					r = x[i];
        	      			x[i] = x[j];
        	      			x[j] = r;
        				}
        				i = j;
        				j = j + m;
        			} while (j < n);
      			} while (isSwap);
    		}
  		}

    }

/**
 * Returns the indices that put the array into ascending order,
 * leaving the array itself unchanged.
 */
    private int[] porder(double[] x, int n) {
    	int[] ix = new int[n];
        boolean isSorted = true;

     	// List is already sorted?
        ix[0] = 0;
        // A non-decreasing x returns the identity order. On the first descent the loop stops and
        // ix is rebuilt below.
        for (int i2 = 1; i2 < n; i2++) {
            ix[i2] = i2;
            if (x[i2] < x[i2 - 1]) {
                isSorted = false;
                break;
            }
        }
    	if (isSorted) return ix;

        // Binary search tree over 1-based node numbers, where 0 means no child. Equal keys go
        // right, so ties keep input order.
        int[] left = new int[n+1];
        int[] right = new int[n+1];
        int[] p = new int[n+1];
		left[1] = 0;
        right[1] = 0;
        p[1] = 0;

        for( int i = 2; i <= n; i++){ // i = 2:N
        int indx = 1;
        left[i] = 0;
        right[i] = 0;
         boolean done = false;
         do{

            if (x[i - 1] >= x[indx - 1]) {
                if (right[indx] == 0) {
                    right[indx] = i;
                    p[i] = indx;
                    done = true;
                } else {
                    indx = right[indx];
                }
            } else {
                if (left[indx] == 0) {
                    left[indx] = i;
                    p[i] = indx;
                    done = true;
                } else
                    indx = left[indx];
                }
            } while (!done);
        }

        int indx = 1; // Arrays at 1, but everything else at 0
        // Repeatedly takes the leftmost node and splices its right subtree into its parent. Slot 0
        // acts as the root's parent, so removing the root leaves its right subtree in left[0] and
        // the walk continues from there.
        for (int ict = 0; ict < n; ict++) {  //ict = 0:N-1  sweep through nodes

            boolean done = false;

            while( !done) {
            if (left[indx] == 0) {
                ix[ict] = indx - 1;
                p[right[indx]] = p[indx];
                left[p[indx]] = right[indx];
                indx = p[indx];
                done = true;
            } else
                indx = left[indx];
         }
      }
     return ix;
    }

}
