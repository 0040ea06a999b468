/* Stand-in for the outside application framework (com.rma.swing), written from the program's calls. */
package com.rma.swing;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Input verifier for a date field of a date range. It wraps the field's own verifier, which
 * decides whether the text is a valid date.
 */
public class DateRangeInputVerifier extends InputVerifier
{
	private final InputVerifier _wrapped;

	/**
	 * @param wrapped the field's previous verifier, or null
	 */
	public DateRangeInputVerifier(InputVerifier wrapped)
	{
		_wrapped = wrapped;
	}

	@Override
	public boolean verify(JComponent input)
	{
		return _wrapped == null || _wrapped.verify(input);
	}
}
