/*
 * EmaFloodDataSystematic builds a systematic-only view of a sample. Every event whose EMA type is
 * not SYST is replaced by a censored, non-historic placeholder on the same date. The placeholder
 * has a perception range from 0 to INFINITE_THRESHOLD and a value of -Float.MAX_VALUE. A new
 * Sample built from these events takes the original's outlier thresholds, report and stats method,
 * builds its systematic EMA arrays, and is then tested with GrubbsBeckFortran. Getters and the 50%
 * low-outlier check work on this new sample, not the one passed in.
 */
package hec2.gfa.model.sample;

import hec2.gfa.GfaException;
import hec2.gfa.ema.ExpectedMomentsJava;
import hec2.gfa.model.EmaDataType;
import hec2.gfa.model.EmaFloodData;
import hec2.gfa.model.EmaFloodDataType;
import hec2.gfa.model.GrubbsBeckFortran;
import hec2.gfa.util.GFAI18n;
import hec2.ssp.model.LowOutlierTest;

import rma.stats.Pearson3B17CDist;

// systematic data
public class EmaFloodDataSystematic implements EmaFloodData
{
	private static final EmaFloodDataType _emaFloodDataType = EmaFloodDataType.SYST;
	private Sample _systematicSample;
	private GrubbsBeckFortran _gbSystematic;
	private double[] _qlSystematic, _quSystematic;
	private int _numSystematic, _numLowOutlier;
	private LowOutlierTest _lowOutlierTestType;
	
	public EmaFloodDataSystematic( Sample sample, double logGbthresh, LowOutlierTest testType)
	{
		_lowOutlierTestType = testType;

		// systematic data only
		EventList systematicEventList = new EventList( extractSystematicEventList( sample));
		// The thresholds, report and stats method are copied before buildSystematicEmaArrays and
		// the outlier test, so both run with the original sample's settings.
		_systematicSample = new Sample(systematicEventList);
		_systematicSample.setOutlierThresholds(sample.getOutlierThresholds());
		_systematicSample.setReport(sample.getReport());
		_systematicSample.setStatsAndLimitsMethod( sample.getStatsAndLimitsMethod());
		_systematicSample.buildSystematicEmaArrays( _systematicSample);
		
		applyGrubbsBeck( testType, _systematicSample);
	}
	
	public EmaFloodDataSystematic( EmaFloodData emaFloodData)
	{
		// The copy constructor does no filtering; it trusts the source's sample to be the one to
		// keep. It rebuilds GrubbsBeckFortran from the source's sample and takes the arrays as
		// returned, without copying.
		_systematicSample = new Sample( emaFloodData.getSample());
		_gbSystematic = new GrubbsBeckFortran(emaFloodData.getSample(), emaFloodData.getType());
		_qlSystematic = emaFloodData.getLowerData();
		_quSystematic = emaFloodData.getUpperData();
		_numSystematic = emaFloodData.getNumberSystematic();
		_numLowOutlier = emaFloodData.getNumberLowOutlier();
		_lowOutlierTestType = emaFloodData.getType();
	}

	private EventList extractSystematicEventList(Sample sample)
	{
		EventList eventList = new EventList(sample.getEventList());
		// ensure that they are in date ascending order
		eventList.sortByDateAscending();
		
		// The loop walks backwards because each replacement is appended at the end, past index i,
		// so it is never visited again in the loop.
		for (int i = eventList.size() - 1; i >= 0; i--)
		{
			Event oldEvent = eventList.get(i);
			if (EmaDataType.SYST != oldEvent.getEmaDataType())
			{
				eventList.remove( oldEvent);
				
				Event newEvent = new Event( oldEvent);
				// The replacement is a copy of the old event that keeps its date but changes its
				// type, perception bounds and value. The old event itself is left untouched.
				newEvent.setEmaDataType(EmaDataType.CENS);
				newEvent.setHistoric(false);
				newEvent.setLowerPerceptionValue(0.0);
				newEvent.setUpperPerceptionValue(ExpectedMomentsJava.INFINITE_THRESHOLD);
				newEvent.setValue((double) -Float.MAX_VALUE);
				eventList.add(newEvent);
			}
		}

		// A second sort is needed because the replacements were appended at the end out of date
		// order.
		eventList.sortByDateAscending();

		return eventList;
	}
	
	private void applyGrubbsBeck(LowOutlierTest testType, Sample sample)
	{
		_gbSystematic = new GrubbsBeckFortran(sample, testType);
		_qlSystematic = _gbSystematic.getLowerQ();
		_quSystematic = _gbSystematic.getUpperQ();
		_numSystematic = _gbSystematic.getNumberSystematic();
		_numLowOutlier = _gbSystematic.getNumberLowOutlier();
		if (testType == LowOutlierTest.Fixed)
		{
			checkManualLowOutlierThreshold();
		}
	}

	@Override
	public Pearson3B17CDist getP3InitializedWithSystematicProductMoments()
	{
		// The moments come from the systematic sample, which includes the censored placeholders.
		return new Pearson3B17CDist(_systematicSample.getMean(), _systematicSample.getStandardDeviation(),
				_systematicSample.getSkew());
	}
	
	@Override
	public double[] getLowerData()
	{
		return _qlSystematic;
	}
	
	@Override
	public double[] getUpperData()
	{
		return _quSystematic;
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
		return _gbSystematic.getGbCrit();
	}

	@Override
	public LowOutlierTest getType()
	{
		return _lowOutlierTestType;
	}

	@Override
	public double getGbKLow()
	{
		return _gbSystematic.getKLow();
	}

	@Override
	public int getNumberZeroFlowValues()
	{
		return _gbSystematic.getNumberZeroFlowValues();
	}

	@Override
	public double[] getGbPValues()
	{
		return _gbSystematic.getPValues();
	}
	
	@Override
	public Sample getSample()
	{
		return _systematicSample;
	}
	
	public void checkManualLowOutlierThreshold()
	{
		// This is the same rule as the full-data class, but it counts against the valid events of
		// the systematic sample, for example more than 15 low outliers out of 30.
		if (this.getNumberLowOutlier() > 0.5 * _systematicSample.getNumberValidEvents())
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
