/*
 * Holds one of the ADD, REMOVE or CHANGE kinds and the object it came from; the constructor does
 * not check the type against these three.
 */
package hec2.ssp.event;

public class AddRemoveChangeEvent
{
    public final static int ADD = 0;
    public final static int REMOVE = 1;
    public final static int CHANGE = 2;
    
	private Object _source;
	private int _type;

	public AddRemoveChangeEvent(int type, Object source)
	{
		_source = source;
		_type = type;
	}

	public int getType()
	{
		return _type;
	}

	public Object getSource()
	{
		return _source;
	}
}
