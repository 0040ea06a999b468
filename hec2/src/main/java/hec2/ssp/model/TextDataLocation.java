package hec2.ssp.model;

/**
 * Where a data set comes from in a text file: the file and the block of text selected in it.
 */
public class TextDataLocation
{
	private String _location;
	private String _block;

	/**
	 * @param location the text file
	 */
	public void setLocation(String location)
	{
		_location = location;
	}

	/**
	 * @param block the selected block of the file
	 */
	public void setBlock(String block)
	{
		_block = block;
	}
}
