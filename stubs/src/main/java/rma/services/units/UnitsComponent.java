/* Stand-in for the outside services library (rma.services), written from the program's calls. */
package rma.services.units;

/**
 * A component that shows values in a unit system the form sets (1 English, 2 SI).
 */
public interface UnitsComponent
{
	void setDisplayUnitsSystem(int unitsSystem);
}
