/* Stand-in for the outside Swing library (rma.swing.text), written from the program's calls. */
package rma.swing.text;

import javax.swing.text.PlainDocument;

/**
 * Plain text document for text fields.
 */
public class RmaDocument extends PlainDocument
{
	public RmaDocument()
	{
		super();
	}
}
