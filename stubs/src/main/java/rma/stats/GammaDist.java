/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

import org.apache.commons.math3.special.Gamma;

/**
 * Two-parameter gamma distribution with Shape and Scale (mean = Shape*Scale).
 */
public class GammaDist extends AbstractContDist
{
	private double _shape = 1;
	private double _scale = 1;

	public GammaDist()
	{
	}

	public GammaDist(double shape, double scale)
	{
		_shape = shape;
		_scale = scale;
	}

	public GammaDist(double[] data, FittingMethod method)
	{
		fitSampleData(data, method);
	}

	public double getShape()
	{
		return _shape;
	}

	public double getScale()
	{
		return _scale;
	}

	@Override
	public double getCDF(double x)
	{
		if (!valid() || Double.isNaN(x))
		{
			return Double.NaN;
		}
		return gammaP(_shape, x / _scale);
	}

	@Override
	public double getPDF(double x)
	{
		if (!valid())
		{
			return Double.NaN;
		}
		return gammaDensity(_shape, x / _scale) / _scale;
	}

	@Override
	public double invCDF(double probability)
	{
		if (!valid())
		{
			return Double.NaN;
		}
		return _scale * gammaInv(_shape, probability);
	}

	private boolean valid()
	{
		return _shape > 0 && _scale > 0;
	}

	@Override
	public String[] getParamNames()
	{
		return new String[] {"Shape", "Scale"};
	}

	@Override
	public double[] getParamVals()
	{
		return new double[] {_shape, _scale};
	}

	@Override
	public void setParamVals(double[] values)
	{
		_shape = values[0];
		_scale = values[1];
	}

	@Override
	public String getType()
	{
		return "Gamma";
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		double m = pm.getMean();
		double s = pm.getStDv();
		_shape = m * m / (s * s);
		_scale = s * s / m;
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		double l1 = lm.getL1();
		double cv = lm.getL2() / l1;
		// L-CV of the gamma is Gamma(a+1/2)/(sqrt(pi)*Gamma(a+1)), decreasing in the shape a.
		double la = bisect(t -> Math.exp(Gamma.logGamma(Math.exp(t) + 0.5) - Gamma.logGamma(Math.exp(t) + 1))
				/ Math.sqrt(Math.PI) - cv, Math.log(1e-6), Math.log(1e8));
		_shape = Math.exp(la);
		_scale = l1 / _shape;
	}

	@Override
	void fitMaximumLikelihood(double[] data)
	{
		// Newton steps on ln(a) - digamma(a) = ln(mean) - mean(ln x), started from Minka's approximation.
		int n = data.length;
		double sum = 0;
		double sumLog = 0;
		for (double v : data)
		{
			if (!(v > 0))
			{
				super.fitMaximumLikelihood(data);
				return;
			}
			sum += v;
			sumLog += Math.log(v);
		}
		double mean = sum / n;
		double s = Math.log(mean) - sumLog / n;
		if (!(s > 0))
		{
			setParamVals(nanArray(2));
			return;
		}
		double a = (3 - s + Math.sqrt((s - 3) * (s - 3) + 24 * s)) / (12 * s);
		for (int i = 0; i < 100; i++)
		{
			double f = Math.log(a) - Gamma.digamma(a) - s;
			double d = 1 / a - Gamma.trigamma(a);
			double next = a - f / d;
			if (!(next > 0))
			{
				next = a / 2;
			}
			boolean done = Math.abs(next - a) <= 1e-12 * a;
			a = next;
			if (done)
			{
				break;
			}
		}
		_shape = a;
		_scale = mean / a;
	}
}
