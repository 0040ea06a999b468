package hec2.ssp.model;

import java.io.Serializable;
import java.util.StringTokenizer;

import rma.util.RMAIO;

public class PerceptionThreshold implements Serializable
{
    private int _startYear;
    private int _endYear;
    private double _highThreshold;
    private double _lowThreshold;
    private String _comments;

    public PerceptionThreshold()
    {
    }

    public PerceptionThreshold(PerceptionThreshold rhs)
    {
    	_startYear = rhs._startYear;
    	_endYear = rhs._endYear;
    	_highThreshold = rhs._highThreshold;
    	_lowThreshold = rhs._lowThreshold;
    	_comments = rhs._comments;
    }

	/**
	 * Returns the _startYear field
	 * @return the _startYear field
	 */
	public int getStartYear() {
		return _startYear;
	}

	/**
	 * Returns the _endYear field
	 * @return the _endYear field
	 */
	public int getEndYear() {
		return _endYear;
	}

	/**
	 * Returns the _lowThreshold field
	 * @return the _lowThreshold field
	 */
	public double getLowThreshold() {
		return _lowThreshold;
	}

	/**
	 * Returns the _highThreshold field
	 * @return the _highThreshold field
	 */
	public double getHighThreshold() {
		return _highThreshold;
	}

	/**
	 * Returns the _comments field
	 * @return the _comments field
	 */
	public String getComments() {
		return _comments;
	}

	/**
	 * Sets the _startYear field
	 * @param startYear the value to which the _startYear field will be set
	 */
	public void setStartYear(int startYear) {
		_startYear = startYear;
	}


	/**
	 * Sets the _endYear field
	 * @param endYear the value to which the _endYear field will be set
	 */
	public void setEndYear(int endYear) {
		_endYear = endYear;
	}

	/**
	 * Sets the _lowThreshold field
	 * @param lowThreshold the value to which the _lowThreshold field will be set
	 */
	public void setLowThreshold(double lowThreshold) {
		_lowThreshold = lowThreshold;
	}

	/**
	 * Sets the _highThreshold field
	 * @param highThreshold the value to which the _highThreshold field will be set
	 */
	public void setHighThreshold(double highThreshold) {
		_highThreshold = highThreshold;
	}

	/**
	 * Sets the _comments field
	 * @param comments the value to which the _comments field will be set
	 */
	public void setComments(String comments) {
		_comments = comments;
	}
	public String getOutputString()
	{
        String s = String.valueOf(_startYear).concat(",").concat(String.valueOf(_endYear)).concat(",")
            .concat(String.valueOf(_lowThreshold)).concat(",").concat(String.valueOf(_highThreshold)).concat(",");
        if (_comments != null)
            s = s.concat(_comments.replace('\n', '\u0001'));
        return s;
	}

	public void parseOutputString(String outputLine)
	{
		String str;
		StringTokenizer tokenizer = new StringTokenizer(outputLine, ",");
		if (!tokenizer.hasMoreTokens())
			return;
		str = tokenizer.nextToken();
		_startYear = RMAIO.parseInt(str);
		if (!tokenizer.hasMoreTokens())
			return;
		str = tokenizer.nextToken();
		_endYear = RMAIO.parseInt(str);
        if (!tokenizer.hasMoreTokens())
			return;
        str = tokenizer.nextToken();
		_lowThreshold = RMAIO.parseDouble(str);
		if (!tokenizer.hasMoreTokens())
			return;
		str = tokenizer.nextToken();
		_highThreshold = RMAIO.parseDouble(str);
		_comments = "";
		// the comments are everything after the fourth comma, kept as written
		int pos = -1;
		for (int i = 0; i < 4; i++)
		{
			pos = outputLine.indexOf(',', pos + 1);
			if (pos < 0)
				return;
		}
		_comments = outputLine.substring(pos + 1);
		// restore the line breaks encoded by getOutputString
		_comments = _comments.replace('\u0001', '\n');
	}

    public String toString()
    {
        return _startYear + " - " + _endYear + " " + _lowThreshold + " to " + _highThreshold;
    }
}
