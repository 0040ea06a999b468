package hec2.ssp.ui;

/**
 * An analysis editor told when the user turns the log transform of its data on or off.
 */
public interface LogTransEditor
{
	/**
	 * @param logTransOn true when the log transform is now used
	 */
	public void logTransfromationChanged(boolean logTransOn);
}
