package hec2.ssp.model;

import hec2.ssp.util.SSPI18n;

/**
 * Utility class for methods that return types of analysis
 * used throughout the SSP program.
 */
public enum SspAnalysisType {
	/**
	 * Display names are read once, when the enum initializes. The type lookups compare against
	 * these translated strings, so type arguments must come from getType. Constants are searched
	 * in declared order and the first match wins.
	 */
	Bulletin17(Bulletin17BAnalysis.class,		SSPI18n.getI18n("AnalysisType.Bulletin17").getText()),  //$NON-NLS-1$
	GeneralFrequency(GeneralFrequencyAnalysis.class,	SSPI18n.getI18n("AnalysisType.GeneralFreq").getText()),  //$NON-NLS-1$
	VolumeFrequency(VolumeFrequencyAnalysis.class,	SSPI18n.getI18n("AnalysisType.VolumeFreq").getText()),  //$NON-NLS-1$
	Duration(DurationAnalysis.class,				SSPI18n.getI18n("AnalysisType.Duration").getText()),  //$NON-NLS-1$
	/**
	 * Tied to CoincidentAnalysis, so a lookup for CoincidentFrequencyAnalysis finds no entry.
	 */
	CoincidentFrequency(CoincidentAnalysis.class,	SSPI18n.getI18n("AnalysisType.CoincidentFreq").getText()),  //$NON-NLS-1$
	CurveCombination(CurveCombinationAnalysis.class,SSPI18n.getI18n("AnalysisType.CurveCombination").getText()),  //$NON-NLS-1$
	BalancedHydrograph(BalancedHydrographAnalysis.class, SSPI18n.getI18n("AnalysisType.BalancedHydrograph").getText()),  //$NON-NLS-1$
	DistributionFitting(DistributionFittingAnalysis.class, SSPI18n.getI18n("AnalysisType.DistributionFitting").getText()), //$NON-NLS-1$
	MixedPopulation(MixedPopulationAnalysis.class, 	SSPI18n.getI18n("AnalysisType.MixedPopulation").getText()),  //$NON-NLS-1$
	Correlation(CorrelationAnalysis.class, 			SSPI18n.getI18n("AnalysisType.Correlation").getText()),  //$NON-NLS-1$
	RecordExtension(RecordExtensionAnalysis.class,  SSPI18n.getI18n("AnalysisType.RecordExtension").getText()); //$NON-NLS-1$
	
	
	
	private Class<?> _class;
	private String _type;
	
	SspAnalysisType(Class<?> cls, String type){
		_class = cls;
		_type = type;
	}
	
	public String getClassName() {
		return _class.getName();
	}
	
	public Class<?> getAnalysisClass() {
		return _class;
	}
	
	public String getType() {
		return _type;
	}
	
	/**
	 * gets the type when a classname is supplied
	 * @param className the fully qualified class name
	 * @return the analysis type name, empty if not found, null if className is null
	 */
	public static String getTypeForClassname(String className) {
		// A null input gives null; a class that is not listed gives "".
		if(className == null) {
			return null;
		}
		SspAnalysisType[] values = SspAnalysisType.values();
		for(int i = 0; i < values.length; i++) {
			if(className.equals(values[i].getClassName())) {
				return values[i].getType();
			}
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * gets the type for the class when a class is supplied
	 * @param cls the class to lookup
	 * @return the analysis type name for the given class
	 */
	public static String getTypeForClass(Class<?> cls) {
		if(cls == null) {
			return null;
		}
		SspAnalysisType[] values = SspAnalysisType.values();
		for(int i = 0; i < values.length; i++) {
			// Matches the exact class only; a subclass gives "".
			if(cls.equals(values[i].getAnalysisClass())) {
				return values[i].getType();
			}
		}
		return ""; //$NON-NLS-1$
	}	
	
	/**
	 * gets the class name when only the type is supplied
	 * @param type the analysis type
	 * @return the fully qualified class name for the type string
	 */
	public static String getClassNameForType(String type) {
		if(type == null) {
			return null;
		}
		SspAnalysisType[] values = SspAnalysisType.values();
		for(int i = 0; i < values.length; i++) {
			if(type.equals(values[i].getType())) {
				return values[i].getClassName();
			}
		}
		return ""; //$NON-NLS-1$
	}
	
	/**
	 * given a type, returns the class 
	 * @param type the analysis type
	 * @return the class related to the type or null if not found or null
	 */
	public static Class<?> getClassForType(String type) {
		// Unlike the string lookups, an unknown type gives null, not "".
		if(type == null) {
			return null;
		}
		SspAnalysisType[] values = SspAnalysisType.values();
		for(int i = 0; i < values.length; i++) {
			if(type.equals(values[i].getType())) {
				return values[i].getAnalysisClass();
			}
		}
		return null;
	}
	
}
