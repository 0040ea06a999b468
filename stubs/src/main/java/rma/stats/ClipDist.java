/* Stand-in for the outside statistics library (rma.stats), written from the program's calls. */
package rma.stats;

import java.util.Map;

/**
 * A distribution truncated to the bounds of its ClipData: the probability outside the active
 * bounds is removed and the rest rescaled to one. Parameters and fitting are those of the
 * underlying distribution.
 */
public abstract class ClipDist extends AbstractContDist
{
	private ClipData _clip = new ClipData();

	/** The distribution before clipping. */
	abstract AbstractContDist getBase();

	abstract void setBase(AbstractContDist base);

	/** The clip bounds; changes to the returned object apply to this distribution. */
	public ClipData getClipData()
	{
		return _clip;
	}

	private double lowerProbability()
	{
		return _clip.isMinClip() ? getBase().getCDF(_clip.getMinVal()) : 0;
	}

	private double upperProbability()
	{
		return _clip.isMaxClip() ? getBase().getCDF(_clip.getMaxVal()) : 1;
	}

	@Override
	public double getCDF(double x)
	{
		if (Double.isNaN(x))
		{
			return Double.NaN;
		}
		if (_clip.isMinClip() && x < _clip.getMinVal())
		{
			return 0;
		}
		if (_clip.isMaxClip() && x >= _clip.getMaxVal())
		{
			return 1;
		}
		double lo = lowerProbability();
		double hi = upperProbability();
		if (!(hi > lo))
		{
			return Double.NaN;
		}
		return clampProbability((getBase().getCDF(x) - lo) / (hi - lo));
	}

	@Override
	public double getPDF(double x)
	{
		if ((_clip.isMinClip() && x < _clip.getMinVal()) || (_clip.isMaxClip() && x > _clip.getMaxVal()))
		{
			return 0;
		}
		double lo = lowerProbability();
		double hi = upperProbability();
		if (!(hi > lo))
		{
			return Double.NaN;
		}
		return getBase().getPDF(x) / (hi - lo);
	}

	@Override
	public double invCDF(double probability)
	{
		if (Double.isNaN(probability))
		{
			return Double.NaN;
		}
		double lo = lowerProbability();
		double hi = upperProbability();
		return getBase().invCDF(lo + clampProbability(probability) * (hi - lo));
	}

	@Override
	public String[] getParamNames()
	{
		return getBase().getParamNames();
	}

	@Override
	public double[] getParamVals()
	{
		return getBase().getParamVals();
	}

	@Override
	public void setParamVals(double[] values)
	{
		getBase().setParamVals(values);
	}

	@Override
	public String getType()
	{
		return getBase().getType();
	}

	@Override
	void fitProductMoments(ProductMoments pm, double[] data)
	{
		getBase().fitProductMoments(pm, data);
	}

	@Override
	void fitLinearMoments(LinearMoments lm, double[] data)
	{
		getBase().fitLinearMoments(lm, data);
	}

	@Override
	void fitMaximumLikelihood(double[] data)
	{
		getBase().fitMaximumLikelihood(data);
	}

	@Override
	public ClipDist clone()
	{
		ClipDist retval = (ClipDist) super.clone();
		retval.setBase((AbstractContDist) getBase().clone());
		retval._clip = new ClipData();
		retval._clip.copyFrom(_clip);
		return retval;
	}

	@Override
	ContDist newInstance()
	{
		ClipDist retval = (ClipDist) super.newInstance();
		retval._clip.copyFrom(_clip);
		return retval;
	}

	@Override
	void writeData(Map<String, String> entries)
	{
		entries.put("Clip", _clip.isMinClip() + "," + _clip.getMinVal() + "," + _clip.isMaxClip() + "," + _clip.getMaxVal());
	}

	@Override
	void readData(Map<String, String> entries)
	{
		String clip = entries.get("Clip");
		if (clip != null)
		{
			String[] parts = clip.split(",");
			_clip.setMinClip(Boolean.parseBoolean(parts[0].trim()));
			_clip.setMinVal(Double.parseDouble(parts[1].trim()));
			_clip.setMaxClip(Boolean.parseBoolean(parts[2].trim()));
			_clip.setMaxVal(Double.parseDouble(parts[3].trim()));
		}
	}
}
