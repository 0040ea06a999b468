package hec2.gfa.model;

/**
 * Kind of a year's record in an expected moments analysis: systematic, historical or censored.
 * toString gives the constant name, which saved files and typed text are matched against.
 */
public enum EmaDataType
{
	SYST,
	HIST,
	CENS
}
