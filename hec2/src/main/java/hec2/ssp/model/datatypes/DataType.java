package hec2.ssp.model.datatypes;

import hec2.ssp.util.SSPI18n;

/**
 * Enum which defines the different data types used in SSP.
 */
public enum DataType {
	/**
	 * Both time series types share one display name, so toString cannot tell them apart; only the
	 * id can.
	 */
	TIME_SERIES(SSPI18n.getI18n("DataSourcePanel.DataType.TimeSeries").getText(), 100),
	TIME_SERIES_IRREGULAR(SSPI18n.getI18n("DataSourcePanel.DataType.TimeSeries").getText(), 110),
	PAIRED_DATA(SSPI18n.getI18n("DataSourcePanel.DataType.PairedData").getText(), 200);

	private final String _name;
	private final int _typeId;

	DataType(String typeName, int typeId) {
		_name = typeName;
		_typeId = typeId;
	}

	/**
	 * @param dataType dataType id
	 * @return True if the dataType id matches '_typeId'
	 */
	public boolean isOfType(int dataType) {
		// Matches on id alone, e.g. 110 matches only TIME_SERIES_IRREGULAR.
		return dataType == getTypeId();
	}

	/**
	 * @return Integer id value of the data type
	 */
	public int getTypeId() {
		return _typeId;
	}

	/**
	 * @return Name for data type.
	 */
	@Override
	public String toString() {
		return _name;
	}
}
