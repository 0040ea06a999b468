/* Stand-in for the outside services library (rma.services), written from the program's calls. */
package rma.services.units;

/**
 * UnitsComponent.
 */
public interface UnitsComponent
{
	void setDisplayUnitsSystem(int unitsSystem);
}
