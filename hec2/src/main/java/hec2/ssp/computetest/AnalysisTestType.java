/*
 * Lists the analysis kinds a compute test can cover, pairing each XML element name with that
 * analysis's model class; toString yields the element name, and getAnalysisType maps a class name
 * back to its constant.
 */
package hec2.ssp.computetest;

import hec2.ssp.model.BalancedHydrographAnalysis;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.CoincidentFrequencyAnalysis;
import hec2.ssp.model.CorrelationAnalysis;
import hec2.ssp.model.CurveCombinationAnalysis;
import hec2.ssp.model.DurationAnalysis;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.MixedPopulationAnalysis;
import hec2.ssp.model.VolumeFrequencyAnalysis;

public enum AnalysisTestType
{
	BULLETIN17("Bulletin17", Bulletin17BAnalysis.class),
	GENERAL_FREQUENCY("GeneralFrequency", GeneralFrequencyAnalysis.class),
	VOLUME_FREQUENCY("VolumeFrequency", VolumeFrequencyAnalysis.class),
	DURATION_ANALYSIS("DurationAnalysis", DurationAnalysis.class),
	COINCIDENT_FREQUENCY("CoincidentFrequency", CoincidentFrequencyAnalysis.class),
	CURVE_COMBINATION("CurveCombination", CurveCombinationAnalysis.class),
	BALANCED_HYDROGRAPH("BalancedHydrograph", BalancedHydrographAnalysis.class),
	MIXED_POPULATION("MixedPopulation", MixedPopulationAnalysis.class),
	CORRELATION("Correlation", CorrelationAnalysis.class);
	
	private String _xmlElementName;
	private Class<?> _analysisCls;

	AnalysisTestType(String elementName, Class<?> analysisCls) {
		_xmlElementName = elementName;
		_analysisCls = analysisCls;
	}
	
	public String getElementName()
	{
		return _xmlElementName;
	}
	
	public Class<?> getAnalysisClass()
	{
		return _analysisCls;
	}
	
	public String toString()
	{
		return _xmlElementName;
	}
	
	/**
	 * Matches the fully qualified class name in a linear scan, returning null when nothing
	 * matches: "hec2.ssp.model.DurationAnalysis" yields DURATION_ANALYSIS, while the simple name
	 * "DurationAnalysis" yields null.
	 */
	public static AnalysisTestType getAnalysisType( String className )
	{
		AnalysisTestType [] types = values();
		for( int i=0; i<types.length; ++i )
		{
			if ( types[i].getAnalysisClass().getName().equals( className ) )
			{
				return types[i];
			}
		}
		return null;
	}
}
