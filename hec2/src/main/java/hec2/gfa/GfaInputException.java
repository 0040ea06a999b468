package hec2.gfa;

/**
 * Thrown when an analysis is given input that it cannot compute with.
 */
public class GfaInputException extends GfaException
{
	public GfaInputException(String message)
	{
		super(message);
	}
}
