/*
 * Named item that also keeps an int array of curves, stored and returned as given.
 */
package hec2.ssp.computetest.editor;

import hec.lang.NamedType;

public class ItemDefault extends NamedType
{
	private int[] _curves;
	
	public ItemDefault(String name)
	{
		super(name);
	}
	
	public void setCurves(int...curves)
	{
		_curves=curves;
	}
	
	public int[] getCurves()
	{
		return _curves;
	}
}
