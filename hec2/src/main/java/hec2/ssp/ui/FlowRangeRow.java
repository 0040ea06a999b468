/*
 * Mutable record of one year's peak value with its low and high bounds, override values, and flags
 * for where the values came from and whether the user set the bounds.
 */
package hec2.ssp.ui;

import hec2.gfa.model.EmaDataType;

public class FlowRangeRow {

	public EmaDataType dataType = EmaDataType.SYST;
	public double lowValueOverride; // overrides the lower margin
	public double highValueOverride; // overrides the high margin
	boolean systemAdded;
	int year;
	double peak;
	/**
	 * peakUserEntered, lowValue and highValue start at negative infinity, while the peak and bound
	 * override fields start at 0.
	 */
	double peakUserEntered = Double.NEGATIVE_INFINITY;
	public double peakOverride;
	double lowValue = Double.NEGATIVE_INFINITY;
	double highValue = Double.NEGATIVE_INFINITY;
	boolean fromData;
	boolean isLowerInf;
	boolean isUpperInf;
	public boolean userSetLowValue;
	public boolean userSetHighValue;
	public FlowRangeRow(int yr, double pk, boolean fData){
		year = yr;
		peak = pk;
		fromData = fData;
	}

	/**
	 * True when either the low or the high bound was marked as set by the user.
	 */
	public boolean isUserSetValue(){
		return userSetHighValue || userSetLowValue;
	}

	public String toString(){
		return "<html>DateType:" + dataType + "<br>LowValueOverride:" + lowValueOverride + "<br>HighValueOverride:" + highValueOverride
				+ "<br>SystemAdded:" + systemAdded + "<br>Year:" + year + "<br>Peak:" + peak + "<br>PeakUserEntered:" + peakUserEntered + "<br>peakOverride:" + peakOverride
				+ "<br>highValue:" + highValue + "<br>lowvalue:" + lowValue + "<br>fromData:" + fromData + "<br>isLowerInf:" + isLowerInf
				+ "<br>isUpperInf:" + isUpperInf + "<br>userSetLowValue:" + userSetLowValue + "<br>userSetHighValue:" + userSetHighValue;
	}

	public int getYear() {
		return year;
	}

}
