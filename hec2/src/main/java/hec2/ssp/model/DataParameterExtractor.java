package hec2.ssp.model;

import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.util.SSPI18n;

/**
 * This class extracts the data type from the data.
 * This is the type of data, and not the type of data container. If the data has no
 * container, the parameter is taken from the study DSS pathname.
 *
 */
public class DataParameterExtractor
{
	/**
	 * The data parameter parsed from a Data object
	 */
	private String _dataType;

	/**
	 * Create a new DataParameterExtractor
	 * @param data {@link Data} instance from which to extract the parameter.
	 */
	public DataParameterExtractor(Data data)
	{
		extract(data);
	}

	/**
	 * Time series use their parameter and paired data use the y parameter; anything else falls
	 * back to the study DSS path. A null Data or no parameter gives the localized undefined label.
	 */
	private void extract(Data data)
	{
		// Extract data type (this is a parameter like AGMNPE, FLOW_NST, etc.
		if (data != null)
		{
			DataContainer dataContainer = data.getDataContainer();
			if (dataContainer instanceof TimeSeriesContainer)
			{
				_dataType = ((TimeSeriesContainer)dataContainer).parameter;
			}
			else if (dataContainer instanceof PairedDataContainer)
			{
				_dataType = ((PairedDataContainer)dataContainer).yparameter;
			}
			else
			{
				_dataType = extractParameter(data);
			}
		}
		if (_dataType == null)
		{
			// Set to undefined if nothing found
			_dataType = SSPI18n.getI18n("Undefined.Label").getText();
		}
	}
		/**
		 * The parameter is the C part of the study DSS pathname; a null path gives null.
		 */
		private String extractParameter(Data data)
		{
			String dssPath = data.getStudyDSSPath();
			DSSPathname pathname = null;
			String dataParameter = null;
			if (dssPath != null) {
				pathname = new DSSPathname(dssPath);
				dataParameter = pathname.getCPart();
			}

			return dataParameter;
		}

	/**
	 * Returns the type of data.
	 * @return the type of data (like FLOW, FLOW_ZONE, etc.)
	 */
	public String getDataType()
	{
		return _dataType;
	}
}
