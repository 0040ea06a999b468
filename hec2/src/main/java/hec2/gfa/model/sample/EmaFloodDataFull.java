/*
 * EmaFloodDataFull holds low-outlier results for a whole sample. The main constructor runs
 * GrubbsBeckFortran on the sample and caches its lower and upper arrays and its systematic and
 * low-outlier counts. For a fixed test, it rejects the result when more than half of the valid
 * events are low outliers. The copy constructor takes the same values from any EmaFloodData. The
 * getters return the cached values or delegate to the GrubbsBeckFortran instance.
 */
package hec2.gfa.model.sample;

import hec2.gfa.GfaException;
import hec2.gfa.model.EmaFloodData;
import hec2.gfa.model.EmaFloodDataType;
import hec2.gfa.model.GrubbsBeckFortran;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.LowOutlierTest;

import rma.stats.Pearson3B17CDist;

// full data
public class EmaFloodDataFull implements EmaFloodData
{	
	private static final EmaFloodDataType _emaFloodDataType = EmaFloodDataType.FULL;
	private Sample _sample;
	private GrubbsBeckFortran _gb;
	private double[] _ql, _qu;
	private int _numSystematic, _numLowOutlier;
	private LowOutlierTest _lowOutlierTestType;
	
	public EmaFloodDataFull( Sample sample, double logGbthresh, LowOutlierTest testType)
	{
		_sample = sample;
		_lowOutlierTestType = testType;
		applyGrubbsBeck( logGbthresh, testType);
	}
	
	public EmaFloodDataFull(EmaFloodData emaFloodData)
	{
		// The sample is copied, but the GrubbsBeckFortran instance is rebuilt from the source's
		// own sample and test type. The lower and upper arrays are kept as the source returns
		// them, without copying.
		_sample = new Sample( emaFloodData.getSample());
		_gb = new GrubbsBeckFortran(emaFloodData.getSample(), emaFloodData.getType());
		_ql = emaFloodData.getLowerData();
		_qu = emaFloodData.getUpperData();
		_numSystematic = emaFloodData.getNumberSystematic();
		_numLowOutlier = emaFloodData.getNumberLowOutlier();
		_lowOutlierTestType = emaFloodData.getType();
	}
	
	private void applyGrubbsBeck(double logGbthresh, LowOutlierTest testType)
	{
		_gb = new GrubbsBeckFortran(_sample, testType);
		_ql = _gb.getLowerQ();
		_qu = _gb.getUpperQ();
		_numSystematic = _gb.getNumberSystematic();
		_numLowOutlier = _gb.getNumberLowOutlier();
		if (testType == LowOutlierTest.Fixed)
		{
			checkManualLowOutlierThreshold();
		}
	}

	@Override
	public Pearson3B17CDist getP3InitializedWithSystematicProductMoments()
	{
		// The moments come from the full sample as stored.
		return new Pearson3B17CDist(_sample.getMean(), _sample.getStandardDeviation(), _sample.getSkew());
	}
	
	@Override
	public double[] getLowerData()
	{
		return _ql;
	}
	
	@Override
	public double[] getUpperData()
	{
		return _qu;
	}
	
	@Override
	public int getNumberSystematic()
	{
		return _numSystematic;
	}
	
	@Override
	public int getNumberLowOutlier()
	{
		return _numLowOutlier;
	}

	@Override
	public double getGbCrit()
	{
		return _gb.getGbCrit();
	}

	@Override
	public LowOutlierTest getType()
	{
		return _lowOutlierTestType;
	}

	@Override
	public double getGbKLow()
	{
		return _gb.getKLow();
	}

	@Override
	public int getNumberZeroFlowValues()
	{
		return _gb.getNumberZeroFlowValues();
	}
	
	@Override
	public double[] getGbPValues()
	{
		return _gb.getPValues();
	}
	
	@Override
	public Sample getSample()
	{
		return _sample;
	}
	
	public void checkManualLowOutlierThreshold()
	{
		// For example, with 20 valid events, 11 low outliers throws because 11 > 10, while 10 is
		// accepted.
		if (this.getNumberLowOutlier() > 0.5 * _sample.getNumberValidEvents())
		{
			String message = GFAI18n.getI18n("Gfa.Error.MGBLowOutlierMoreThan50%").getText();
			throw new GfaException(message);
		}
	}

	@Override
	public EmaFloodDataType getEmaFloodDataType()
	{
		return _emaFloodDataType;
	}
}
