package hec2.gfa.model;

/**
 * How a graphical frequency curve is given.
 */
public enum GraphicalFrequencyMethod
{
	USER_DEFINED
}
