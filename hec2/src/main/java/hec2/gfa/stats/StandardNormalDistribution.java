package hec2.gfa.stats;

import hec2.gfa.util.GFAI18n;

/*
 *   Used to return various information about the standard normal distirbution.
 */
public class StandardNormalDistribution {
	// Coef for Chebychev rational approx 0.80 < abs(p) < 0.9975
	private final static double[] c = {0.912158803417554, -.016266281867664, 
		.000433556472949, .000214438570074, 2.625751076e-06, 
		-3.02109105e-06, -1.2406062e-08, 6.2406609e-08, -5.40125e-10, 
		-1.423208e-09, 3.4384e-11, 3.3585e-11, -1.458e-12, -8.1e-13, 
		5.3e-14, 2.0e-14, -2.0e-15};
	
	// Coef for Chevychev rational approx p > 0.9975 (p is first index not all)
	private final static double[] d = {0.956679709020493, -.023107004309065, 
		-.004374236097508, -.000576503422651, -1.0961022307e-05, 
		2.5108547025e-05, 1.0562336068e-05, 2.75441233e-06, 
		4.32484498e-07, -2.0530337e-08, -4.3891537e-08, -1.768401e-08, 
		-3.991289e-09, -1.86932e-10, 2.72923e-10, 1.32817e-10, 3.1834e-11, 
		1.67e-12, -2.036e-12, -9.65e-13, -2.2e-13, -1.0e-14, 1.3e-14, 6.0e-15, 1.0e-15};
	
	// Coef for Chebychev rational approx 0.0 < abs(p) < .80
	private final static double[] e = {.99288537661894, .120467516143104, 
		.0160781993421, .002686704437162, .000499634730235, 
		9.8898218599e-05, 2.0391812764e-05, 4.327271618e-06, 9.38081413e-07, 
		2.06734721e-07, 4.6159699e-08, 1.041668e-08, 2.371501e-09, 5.43928e-10, 
		1.25549e-10, 2.9138e-11, 6.795e-12, 1.591e-12, 3.74e-13, 8.8e-14, 
		2.1e-14, 5.0e-15, 1.0e-15};
	
	// these static arrays of double have length
	// c:17  d:25 e:23

	/**
	 * Given a probability of exceedence for the standard normal distribution,
	 * this method returns the corresponding deviate.
	 * 
	 * @param p Probability of exceedence
	 * @return standard deviate
	 */
	public static double getDeviate(double p) {
	    // Approximation parameters for abs(x) > 0.8
	    final double h1=-1.5488130423733;
	    final double h2= 2.5654901231478;
	    final double h3=-0.55945763132983;
	    final double h4= 2.2879157162634;
	    final double r2=-1.41421356237310; // -sqrt 2
	    double b=0.0;   // value changed only if needed

	    // Maps p from (0,1) onto x in (-1,1). A p of exactly 0 or 1, or NaN, fails the range test
	    // and throws. p = 0.5 gives x = 0 and a deviate of 0.
	    double x=2.0*p - 1.0;
	    
	    double a[];
	    double w;
	    if (!(x > -1.0 && x < 1.0))
	    	throw(new IllegalArgumentException(GFAI18n.getI18n("Gfa.Stats.StdNormal.Error.Probability").getText()));

	    double sigma=1.0;
	    if (x < 0.0) sigma=-1.0;
	    double z=Math.abs(x);
	    int flag=1;  // flag=1 if abs(x) <= 0.8, flag=2 if abs(x) > 0.8
	    // For |x| > 0.8 (p < 0.1 or p > 0.9) the expansion runs in b = sqrt(-ln(1-x^2)). Table d
	    // is chosen when |x| > 0.9975 (p < 0.00125 or p > 0.99875); other large |x| use c.
	    if (z > 0.8) {
	    	b=Math.sqrt(-Math.log(1.0-z*z));
	    	flag=2;
	    	if (z > 0.9975) {
	    		w=(h3*b+h4);
	    		a=d;
	    	} else {
	    		w=(h1*b+h2);
	    		a=c;
	    	}
	    } else {          // use Chebychev if small z
	    	// Maps z in [0, 0.8] onto w in [-1, 1]. z = 0.8 gives 0.64/0.32 - 1 = 1.
	    	w=(z*z)/0.32 - 1.0;  
	    	a=e;
	    }
	    double x3=1.0;
	    double x4=w;
	    double x6=a[0];
	    // summation procedures
	    for (int l=1; l < a.length; l++) {
	    	x6=x6+a[l]*x4;
	    	double x5=x4*w*2.0;
	    	x5=x5-x3;
	    	x3=x4;   // updating variables
	    	x4=x5;
	    }
	    double y;
	    if (flag==1)
	    	y=z*x6*sigma; // small z output
	    else
	    	y=b*x6*sigma; // large z output
	  
	    // The negative factor makes p > 0.5 give a negative deviate, as an exceedance probability
	    // requires. p = 0.9 gives about -1.28.
	    y=r2*y;
	  
	    return y;
	}
	
	/**
	 * Given a standard deviate, this method returns the corresponding
	 * probability of exceedence using a polynomial approximation.
	 * 
	 * @param z Standard deviate
	 * @return Probability of exceedance
	 */
	public static double getExceedanceProbability(double z)
	{
		// The polynomial in c is scaled by the normal density, with 0.3989423 close to
		// 1/sqrt(2*pi). z = 0 gives c = 1 and a sum of 1.2533137, so p is about 0.5.
		double[] a = {0.3193815, -0.3565638, 1.781478, -1.821256, 1.330274};

		double zAbs = Math.abs(z);
		double c = 1.0 / (1.0 + 0.2316419 * zAbs);
		double d = 0.3989423 * Math.exp(-Math.pow(z, 2.0) / 2.0);
		double p = 0.0;
		for(int i = 0; i < a.length; i++)
		{
			p = p + a[i] * Math.pow(c, i + 1);
		}

		p = p * d;
		
		if(z < 0.0)
		{
			p = 1.0 - p;
		}
		
		return p;
	}

	/**
	 * Test driver.
	 * @param args the arguments
	 */
	public static void main(String[] args) {
		// test of code
		Double[] vals = {1.0e-9, 1.0e-7, 1.0e-6, 1.0e-5, 1.0e-4, 1.0e-3,
				0.01, 0.10, 0.2, 0.5, 1.0, 2.0, 5.0, 10.0, 20.0, 50.0, 
				80.0, 90.0, 95.0, 99.0};
		// The values are percentages and are divided by 100 before the call.
		for (int i=0; i < vals.length; i++)
			System.out.println( getDeviate(vals[i]/100.0));
	}
}
