/* Stand-in for the outside data library (hec.refresh), written from the program's calls. */
package hec.refresh;

public class RefreshEvent extends java.util.EventObject
{
	public RefreshEvent(Object source)
	{
		super(source);
	}
}
