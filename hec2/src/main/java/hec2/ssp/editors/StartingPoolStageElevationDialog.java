/*
 * Declares an empty class with no fields or methods.
 */
package hec2.ssp.editors;

public class StartingPoolStageElevationDialog
{
}
