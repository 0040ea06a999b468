/* Stand-in for the outside data library (hec.appInterface), written from the program's calls. */
package hec.appInterface;

/**
 * Manages the tool bar buttons an editor adds to the main window (the program's editors add none).
 */
public class ToolBarButtonManager
{
}
