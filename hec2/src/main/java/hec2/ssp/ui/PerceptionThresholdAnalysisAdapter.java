/*
 * Holds a list of perception thresholds and a DataValues object behind the
 * PerceptionThresholdAnalysis interface, with NamedType as its base class. Getters return the
 * stored references, and setters replace them.
 */
package hec2.ssp.ui;

import hec.lang.NamedType;

import hec2.ssp.model.DataValues;
import hec2.ssp.model.PerceptionThreshold;
import hec2.ssp.model.PerceptionThresholdAnalysis;

import java.util.List;

public class PerceptionThresholdAnalysisAdapter extends NamedType implements PerceptionThresholdAnalysis{
	private List<PerceptionThreshold> _threshold;
	private DataValues _dv;
	
	/**
	 * Leaves both fields null until the setters are called.
	 */
	public PerceptionThresholdAnalysisAdapter(){}

	/**
	 * Stores the given references directly, so later changes to the list are visible through
	 * getPerceptionThresholds.
	 */
	public PerceptionThresholdAnalysisAdapter(List<PerceptionThreshold> _threshold, DataValues _dv) {
		this._threshold = _threshold;
		this._dv = _dv;
	}
	
	@Override
	public List<PerceptionThreshold> getPerceptionThresholds() 
	{
		return _threshold;
	}

	@Override
	public DataValues getPerceptionDataValues() 
	{
		return _dv;
	}

	@Override
	public void setPerceptionThresholds(List<PerceptionThreshold> thresholds) {
		_threshold = thresholds;		
	}

	@Override
	public void setPerceptionDataValues(DataValues dv) {
		_dv = dv;
	}
}
