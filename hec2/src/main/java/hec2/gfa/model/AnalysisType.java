/*
 * Lists the fixed set of analysis kinds as ten enum constants, with no fields or methods.
 */
package hec2.gfa.model;

public enum AnalysisType
{
	BALANCED_HYDROGRAPH,
	BULLETIN_17B,
	COINCIDENT_FREQUENCY,
	CURVE_COMBINATION,
	DURATION,
	GENERAL_FREQUENCY,
	VOLUME_DURATION,
	MIXED_POPULATION,
	CORRELATION,
	RECORD_EXTENSION
}
