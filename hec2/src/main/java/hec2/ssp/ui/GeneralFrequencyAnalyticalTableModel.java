package hec2.ssp.ui;

import hec.io.DSSIdentifier;

import hec2.gfa.model.DataSet;
import hec2.gfa.model.FrequencyCurve;
import hec2.gfa.model.analysis.FrequencyCurveAnalysisResult;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

/**
 * A TwoColumn Table Model specialized to pull in the sample frequency curve data
 * from the GeneralFrequencyAnalysis model.
 *
 */
public class GeneralFrequencyAnalyticalTableModel extends TwoColumnTableModel 
{

	/** The general frequency analysis this table model belongs to */
	private GeneralFrequencyAnalysis _analysis;
	
	/**
	 * Constructs a GeneralFrequencyAnalyticalTableModel using GeneralFrequencyAnalysis
	 * 
	 * @param analysis - GeneralFrequencyAnalysis that stores all the frequency analysis
	 * 		results computed on the experiment's DataSet
	 * @param paramId - The parameter ID of the data type of the data
	 */
	public GeneralFrequencyAnalyticalTableModel(GeneralFrequencyAnalysis analysis, int paramId)
	{
		// The DSS location is resolved before loading; without results, a dataset or a sample
		// curve, no data is loaded but headers are still set.
		super(paramId);
		_analysis = analysis;
		loadDSS();
		if (getDssIdentifier() != null)
			loadData();
		setColumnNames(createHeaders());
	}
	
	/**
	 * This constructor leaves _analysis null and takes its data directly from the arrays.
	 */
	public GeneralFrequencyAnalyticalTableModel(double[] xarr, double[] yarr, String xdataunits, String ydataunits,
		int xPrecision, int yPrecision) 
	{
		super(xarr, yarr, xdataunits, ydataunits, xPrecision, yPrecision);
		setColumnNames(createHeaders());
	}

	/**
	 * Loads the data path of a DSSIdentifier so that when the data is loaded, it will
	 * know where to go to find the data in the DSS file.
	 */
	@Override
	protected void loadDSS()
	{
		// A missing result or dataset leaves the DSS identifier unset, which skips loadData in the
		// constructor.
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
		// The file comes from the dataset's control and the path from the sample frequency curve.
		String dssFile = dataset.getControl().getOutputDssFileName();
		
		FrequencyCurve computedCurve = dataset.getSampleFrequencyCurve();
		if (computedCurve != null)
		{
			String dssPath = computedCurve.getPathname();
			DSSIdentifier dssId = new DSSIdentifier(dssFile, dssPath);
			setDssIdentifier(dssId);
		}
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
}
