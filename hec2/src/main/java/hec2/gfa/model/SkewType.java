package hec2.gfa.model;

/**
 * The skew a frequency curve uses. The order is fixed: FFAAnalysis indexes a table by ordinal.
 */
public enum SkewType
{
	NONE,
	REGIONAL,
	STATION,
	WEIGHTED
}
