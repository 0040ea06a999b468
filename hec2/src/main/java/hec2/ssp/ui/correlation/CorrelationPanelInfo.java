package hec2.ssp.ui.correlation;

import hec2.gfa.model.Correlation.CorrelationAnalysisCompute;
import hec2.ssp.model.correlation.CorrelationMatrixModel;

import java.util.ArrayList;
import java.util.List;

/**
 *  Class that contains information needed to update the plot shown in the plotCorrelationCurvePanel
 */
public class CorrelationPanelInfo
{
	/**
	 * Transformation type
	 */
	private final CorrelationAnalysisCompute.TransformType _transformType;
	/**
	 * Model that contains the correlation information
	 */
	private final CorrelationMatrixModel _correlationMatrixModel;
	/**
	 * List of cellData needed to build a plot for this particular plot correlation panel
	 */
	private final List<CellData> _selectedCellData = new ArrayList<>(  );

	/**
	 * Creates a new correlation panel info object
	 *
	 * @param transformType Transformation type
	 * @param correlationMatrixModel Model that contains the correlation information
	 * @param selectedDataPairs List of cellData needed to build a plot for this particular plot correlation panel
	 */
	public CorrelationPanelInfo(CorrelationAnalysisCompute.TransformType transformType,
															final CorrelationMatrixModel correlationMatrixModel,
															final List<CellData> selectedDataPairs )
	{
		_transformType = transformType;
		// The model is kept by reference, not copied.
		_correlationMatrixModel = correlationMatrixModel;
		// The caller's list is copied into this object's own list, so later changes to it are not
		// seen. A null list throws a NullPointerException.
		_selectedCellData.addAll( selectedDataPairs );
	}

	/**
	 * @return the transformation type
	 */
	public CorrelationAnalysisCompute.TransformType getTransformType()
	{
		return _transformType;
	}

	/**
	 * @return Model that contains the correlation information
	 */
	public CorrelationMatrixModel getCorrelationMatrixModel()
	{
		return _correlationMatrixModel;
	}

	/**
	 * @return List of cellData needed to build a plot for this particular plot correlation panel
	 */
	public List<CellData> getSelectedCellData()
	{
		// The internal list itself is returned, so changes made by callers alter this object's
		// contents.
		return _selectedCellData;
	}
}
