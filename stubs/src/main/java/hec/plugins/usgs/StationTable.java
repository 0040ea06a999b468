/* Stand-in for the outside gauge-data plug-in (hec.plugins.usgs), written from the program's calls. */
package hec.plugins.usgs;

/**
 * Marks the component that shows a {@link UsgsControlPanel}'s stations. The panel reads and
 * writes the stations through its {@link UsgsTableModel}, so the table needs nothing more.
 */
public interface StationTable
{
}
