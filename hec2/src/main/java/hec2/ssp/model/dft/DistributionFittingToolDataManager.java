/*
 * Holds the data that the distribution fitting tool works on and turns it into plain value arrays
 * for fitting. A filtered container is set first. A copy with invalid values removed is then built
 * on first request and cached until the next setFilteredData call. getDataArray takes values from
 * the first y-ordinate row of paired data or from a time series' values array, and returns null
 * for any other container.
 */
package hec2.ssp.model.dft;

import com.google.common.flogger.FluentLogger;
import com.google.common.flogger.StackSize;

import hec.chart.DistributionPlotTypes;
import hec.chart.ValidateDataContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.model.DistributionFittingDataTypes;

public class DistributionFittingToolDataManager {
	private static final FluentLogger LOGGER = FluentLogger.forEnclosingClass();
    public boolean _refreshProcessedData;
	public boolean _refreshFilteredData;
	public DataContainer _processedData;
	private DataContainer _filteredData;
	private DataContainer _validFilteredData;

	public double[] getFilteredDataArray(DistributionFittingDataTypes type, FloodSeasonSettings settings) {
		return getDataArray(getValidFilteredData(), type, settings);
	}

	public double[] getDataArray(DataContainer dc, DistributionFittingDataTypes type, FloodSeasonSettings settings) {
		double[] data = null;
		if (dc instanceof PairedDataContainer) {
			PairedDataContainer pdc = (PairedDataContainer) dc;
			data = pdc.yOrdinates[0];
		} else if (dc instanceof TimeSeriesContainer) {
			// Flood season arrays always come from the cached valid filtered data rather than from
			// dc, and this path needs a non-null settings.
			if (DistributionFittingDataTypes.FLOODSEASON.equals(type)) {
				data = settings.getFloodSeasonSizeArray(DistributionPlotTypes.PDF, getValidFilteredData());
			} else {
				TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
				data = tsc.values;
			}
		}

		return data;
	}

	public void setFilteredData(DataContainer data) {
		_filteredData = data;
		// Clearing the cache makes getValidFilteredData rebuild it from the new data.
		_validFilteredData = null;

		if (_filteredData instanceof PairedDataContainer) {
			PairedDataContainer pdc = (PairedDataContainer) data;
			//Fix data up for an invalid number of ordinates
			if (pdc.yOrdinates != null
					&& pdc.yOrdinates.length != 0
					&& pdc.yOrdinates[0].length > pdc.numberOrdinates) {
				LOGGER.atWarning().withStackTrace(StackSize.FULL).log("Corrected invalid numberOrdinates %s to %s",
																	 pdc.numberOrdinates,
																	 pdc.yOrdinates[0].length);
				pdc.numberOrdinates = pdc.yOrdinates[0].length;
			}
		}
	}

	public DataContainer getFilteredData() {
		return _filteredData;
	}

	public DataContainer getValidFilteredData() {
		// A null cache means it has not been built yet. Data that is null, or of neither container
		// type, is cached unchanged.
		if (_validFilteredData == null) {
			_validFilteredData = _filteredData;

			if (_validFilteredData instanceof PairedDataContainer) {
				PairedDataContainer pdc = (PairedDataContainer) _validFilteredData;
				_validFilteredData = ValidateDataContainer.removeInvalidValues(pdc);

			} else if (_validFilteredData instanceof TimeSeriesContainer) {
				TimeSeriesContainer tsc = (TimeSeriesContainer) _validFilteredData;
				_validFilteredData = ValidateDataContainer.removeInvalidValues(tsc);
			}
		}

		return _validFilteredData;
	}
}
