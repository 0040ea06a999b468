/* Stand-in for the outside application framework (com.rma.message), written from the program's calls. */
package com.rma.message;

/**
 * Something that shows or keeps messages.
 */
public interface MessageTaker
{
	void addMessage(Message message);
}
