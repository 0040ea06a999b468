package hec2.ssp.model;

/**
 * Builds a detailed error message using multiple calls to {@link #appendErrorMessage(String)}.
 * Multiple error lines are separated by a newline character '\n'.
 */
public class ErrorMessageBuilder
{
	private StringBuilder _errorStringBuilder = new StringBuilder();

	/**
	 * Appends the passed in error message to the existing error message separated by
	 * a newline '\n'. Ignores null Strings.
	 * @param errorMessage
	 */
	public void appendErrorMessage(String errorMessage)
	{
		if (errorMessage != null)
		{
			// The newline goes only between messages, so the result never starts with one; an
			// empty message adds nothing but counts as content afterwards.
			if (!_errorStringBuilder.toString().isEmpty()) {
				_errorStringBuilder.append("\n");
			}
			_errorStringBuilder.append(errorMessage);
		}
	}

	/**
	 * Returns an error message or null if there are no errors.
	 * @return
	 */
	public String getErrorMessage()
	{
		String errorStringRaw = _errorStringBuilder.toString();
		// Null, not an empty string, means no errors were appended.
		if (errorStringRaw.isEmpty()) {
			errorStringRaw = null;
		}
		return errorStringRaw;
	}
}
