/*
 * Lists the parameter kinds a dataset can hold, each pairing a localized display name (also
 * returned by toString) with a numeric parameter id.
 */
package hec2.ssp.model;

import hec.data.Parameter;

import hec2.ssp.util.SSPI18n;

/**
 * Types of SSP parameters for a given dataset
 */
public enum SspParameters {
	Flow 	(SSPI18n.getI18n("Parameter.Flow").getText(), Parameter.PARAMID_FLOW),  //$NON-NLS-1$
	Stage 	(SSPI18n.getI18n("Parameter.Stage").getText(), Parameter.PARAMID_STAGE),  //$NON-NLS-1$
	Precip 	(SSPI18n.getI18n("Parameter.Precip").getText(), Parameter.PARAMID_PRECIP),  //$NON-NLS-1$
	/**
	 * Other reuses the flow parameter id, so getParamID returns the same value for Other and Flow.
	 */
	Other 	(SSPI18n.getI18n("Parameter.Other").getText(), Parameter.PARAMID_FLOW); //$NON-NLS-1$
	
	private String _name;
	private int _paramId;
	
	SspParameters(String name, int paramId){
		_name = name;
		_paramId = paramId;
	}
	
	public String getName() { return _name; }
	public int getParamID() { return _paramId; }
	
	@Override
	public String toString() { return getName(); }
	
}
