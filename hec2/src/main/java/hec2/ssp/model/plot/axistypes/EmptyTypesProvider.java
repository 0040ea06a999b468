/*
 * Supplies a fresh AxisTypes with no labels, so every axis reads null.
 */
package hec2.ssp.model.plot.axistypes;

public class EmptyTypesProvider implements AxisTypesProvider
{
	@Override
	public AxisTypes getAxisTypes()
	{
		return new AxisTypes();
	}
}
