/*
 * Lists the choices for computing statistics and confidence limits; each constant carries a
 * localized label, which toString returns in place of the constant name.
 */
package hec2.ssp.model;

import hec2.ssp.util.SSPI18n;

/**
 * Method of generating Statistics and Confidence Limits.
 */
public enum StatisticsAndLimitsMethod {
	EMA_17C(SSPI18n.getI18n("StatsAndLimitsMethod.EMA17CFortran").getText()),
	METHODS_17B(SSPI18n.getI18n("StatsAndLimitsMethod.Methods17B").getText()),
	EMA_17C_JAVA(SSPI18n.getI18n("StatsAndLimitsMethod.EMA17CJava").getText());

	private String _name;

	StatisticsAndLimitsMethod(String name){
		_name = name;
	}

	@Override
	public String toString() {
		return _name;
	}
}
