package hec2.gfa.model;

/**
 * Kind of sample a frequency analysis is given. Saved files hold the constant names.
 */
public enum DataSampleType
{
	ANNUAL_MAXIMUM,
	PARTIAL_DURATION
}
