package hec2.gfa.model.Correlation;

import org.jdom.Element;

import rma.stats.ProductMoments;

/**
 * Mean, standard deviation and skew, persisted as attributes of one "summaryStatistics" element.
 */
public class SummaryStatistics
{
	public static final String SUMMARY_STATISTICS = "summaryStatistics";
	public static final String MEAN = "mean";
	public static final String STDEV = "stdev";
	public static final String SKEW = "skew";

	private double _mean;

	private double _stdev;

	private double _skew;

	public SummaryStatistics()
	{
	}

	public SummaryStatistics(ProductMoments pm)
	{
  	setMean(pm.getMean());
    setStDev(pm.getStDv());
    setSkew(pm.getSkew());
	}

	public SummaryStatistics(double[] array)
	{
		// Moments are computed from the raw values by ProductMoments.
		this(new ProductMoments(array));
	}

	/**
	 * Exports the importable elements of this object into the indicated
	 * XML Element.
	 * @param e - XML Element to export to.
	 */
	public void saveSummaryStatistics(Element e)
	{
    Element summaryStatsElem = new Element(SUMMARY_STATISTICS);
    // String.valueOf output, including NaN and Infinity, is accepted by Double.valueOf on load.
    summaryStatsElem.setAttribute(MEAN, String.valueOf(getMean()));
    summaryStatsElem.setAttribute(STDEV, String.valueOf(getStDev()));
    summaryStatsElem.setAttribute(SKEW, String.valueOf(getSkew()));
    e.addContent(summaryStatsElem);
	}

	/**
	 * Imports the importable elements of this object from the indicated
	 * XML Element.
	 * @param e - XML Element to import from.
	 * @return boolean - true for success. False otherwise.
	 */
	public boolean loadSummaryStatistics(Element e)
	{
		// Only the first "summaryStatistics" child is read. All three attributes are checked
		// before any setter runs, so a missing element or attribute returns false with the fields
		// untouched.
		Element statsElem = e.getChild(SUMMARY_STATISTICS);
		if (statsElem == null)
		{
			return false;
		}

		String mean=statsElem.getAttributeValue(MEAN);
		String stdev=statsElem.getAttributeValue(STDEV);
		String skew=statsElem.getAttributeValue(SKEW);

		if (mean == null || stdev == null || skew == null)
		{
			return false;
		}

		// Non-numeric attribute text throws NumberFormatException. Values already set before the
		// bad one stay changed.
		setMean(Double.valueOf(mean));
		setStDev(Double.valueOf(stdev));
		setSkew(Double.valueOf(skew));
		return true;
	}

	/**
	 * Sets the mean value.
	 *
	 * @param mean
	 */
	public void setMean(double mean)
	{
		_mean = mean;
	}

	/**
	 * Sets the standard deviation.
	 *
	 * @param stdev
	 */
	public void setStDev(double stdev)
	{
		_stdev = stdev;
	}

	/**
	 * Sets the skewness.
	 *
	 * @param skew
	 */
	public void setSkew(double skew)
	{
		_skew = skew;
	}

	/**
	 * Gets the mean value.
	 * @return the mean value
	 */
	public double getMean()
	{
		return _mean;
	}

	/**
	 * Gets the standard deviation.
	 * @return double
	 */
	public double getStDev()
	{
		return _stdev;
	}

	/**
	 * Gets the skewness
	 * @return double
	 */
	public double getSkew()
	{
		return _skew;
	}
}
