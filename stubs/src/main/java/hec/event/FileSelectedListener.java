/* Stand-in for the outside data library (hec.event), written from the program's calls. */
package hec.event;

public interface FileSelectedListener
{
	/**
	 * Called when a file has been chosen.
	 */
	void fileSelected(FileSelectedEvent event);
}
