package hec2.gfa.stats;

/**
 * Gaussian quadrature with Normal weight function
 * normal distribution with zero mean and unit variance.
 * 
 *
 */
@SuppressWarnings("serial")
public class NormalQuad extends AbstractQuad 
{
	/**
	 * Creates an instance of NormalQuad. Calls AbstractQuad
	 * constructor and passes in the number of quadrature points.
	 * 
	 * @param n number of quadrature points.
	 */
	NormalQuad(int n) 
	{
		super(n);
		// Nodes and weights are built in the constructor, so they are ready once it returns.
		create();
	}
	
	/**
	 * Hermite Gaussian quadrature
	 */
	private void hermiteQuad()
	{
		// The Hermite weight exp(-x^2) integrates to sqrt(pi). _b holds the n-1 off-diagonal terms
		// sqrt(i/2).
		this._muZero = Math.sqrt(Math.PI);
		
		for(int i = 1; i <= _n- 1; i++)
		{
			_b[i - 1] = Math.sqrt(((double)i) / 2.0);
		}
		
		calculateEigen();
	}
	
	/**
	 * Calculate the quadrature
	 */
	@Override
	protected void create()
	{
		hermiteQuad();
		
		//Transform the quadrature for Normal
		for(int i = 0; i < _n; i++)
		{
			_t[i] *= _sq2;
			_w[i] *= _sqpi;
		}
	}
}
