/* Stand-in for the outside data library (hec.event), written from the program's calls. */
package hec.event;

public class FileSelectedEvent extends java.util.EventObject
{
	public FileSelectedEvent(Object source)
	{
		super(source);
	}
}
