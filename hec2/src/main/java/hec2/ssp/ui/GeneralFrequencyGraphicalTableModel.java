package hec2.ssp.ui;

import hec.io.DSSIdentifier;

import hec2.gfa.model.DataSet;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.analysis.FrequencyCurveAnalysisResult;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * A TwoColumn Table Model specialized to pull in the user-specified frequency curve data
 * from the GeneralFrequencyAnalysis model
 *
 */
public class GeneralFrequencyGraphicalTableModel extends TwoColumnInterpolatingTableModel 
{
	/** The general frequency analysis this table model belongs to */
	private GeneralFrequencyAnalysis _analysis;
	
	/**
	 * Constructs a GeneralFrequencyGraphicalTableModel using GeneralFrequencyAnalysis
	 * 
	 * @param analysis - GeneralFrequencyAnalysis that stores all the frequency analysis
	 * 		results computed on the experiment's DataSet
	 * @param percents - The percents to interpolate at
	 */
	public GeneralFrequencyGraphicalTableModel(GeneralFrequencyAnalysis analysis, double[] percents)
	{
		// The percents are handed to the superclass as the points to interpolate at.
		super(percents);
		_analysis = analysis;
		loadDSS();
		// Data loads only if loadDSS found a user-specified curve.
		if (getDssIdentifier() != null)
			loadData();
		// Headers are assigned to the field directly and also through setColumnNames.
		super.m_columnNames = createHeaders();
		setColumnNames(createHeaders());
	}
	
	public GeneralFrequencyGraphicalTableModel(double[] xarr, double[] yarr, String xdataunits, String ydataunits,
		int xPrecision, int yPrecision, double[] percents) 
	{
		super(xarr, yarr, xdataunits, ydataunits, xPrecision, yPrecision, percents);
		setColumnNames(createHeaders());
	}

	/**
	 * Loads the data path of a DSSIdentifier so that when the data is loaded, it will
	 * know where to go to find the data in the DSS file.
	 */
	@Override
	protected void loadDSS()
	{
		FrequencyCurveAnalysisResult results  = _analysis.getResults(); 
		if (results == null)
		{
			return;
		}
		DataSet dataset = results.getDataSet();
		if (dataset == null)
		{
			return;
		}
		String dssFile = dataset.getControl().getOutputDssFileName();
		
		// Uses the user-specified curve rather than the sample curve; without it the identifier
		// stays unset.
		FrequencyCurve computedCurve = dataset.getUserSpecifiedFrequencyCurve();
		if (computedCurve == null)
		{
			return;
		}
		String dssPath = computedCurve.getPathname();
		DSSIdentifier dssId = new DSSIdentifier(dssFile, dssPath);
		setDssIdentifier(dssId);
	}
	
	@Override
	protected String[] createHeaders()
	{
		String[] headers = {
			SSPI18n.getI18n("GeneralFreqGraphicalTab.Header.Percent").getText(),
			SSPI18n.getI18n("GeneralFreqGraphicalTab.Header.DataValue").getText()
		};
		return headers;
	}
	
	public double[] getPercents()
	{
		// Returns the array itself, so a caller's changes to it affect this model.
		return this._percents;
	}
}
