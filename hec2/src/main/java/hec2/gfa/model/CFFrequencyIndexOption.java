package hec2.gfa.model;

/**
 * How the frequency index table of a coincident frequency analysis is made.
 */
public enum CFFrequencyIndexOption
{
	AUTOMATIC,
	USER_DEFINED,
	FROM_PROBABILITY,
	FROM_INDEX
}
