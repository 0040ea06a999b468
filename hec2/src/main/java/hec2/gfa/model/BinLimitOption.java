package hec2.gfa.model;

/**
 * How the bin limits of a duration analysis are spaced when they are computed.
 */
public enum BinLimitOption
{
	EVEN_SPACE_LINEAR,
	EVEN_SPACE_LOG
}
