/* Stand-in for the outside application framework (com.rma.message), written from the program's calls. */
package com.rma.message;

import java.awt.Color;

/**
 * A line for the main window's message area, with its colour.
 */
public class Message
{
	private final String _text;
	private final Color _color;

	public Message(String text)
	{
		this(text, Color.BLACK);
	}

	public Message(String text, Color color)
	{
		_text = text;
		_color = color == null ? Color.BLACK : color;
	}

	public String getText()
	{
		return _text;
	}

	public Color getColor()
	{
		return _color;
	}

	@Override
	public String toString()
	{
		return _text;
	}
}
