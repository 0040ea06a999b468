package hec2.ssp.ui;

import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.HashMap;
import java.util.Map;

import rma.swing.table.AbstractRmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Three columns: the x ordinate or formatted time, the original value, and the effective value the
 * user may edit. Rows always follow the original container, and any container that is not paired
 * is cast to TimeSeriesContainer.
 */
public class DataContainerTableModel extends AbstractRmaTableModel {
	private static final long serialVersionUID = 6256876177119616142L;

	private DataContainer _originalDC;
	private DataContainer _processedDC;
	private HecTime _time;
	/**
	 * Overrides are keyed by x ordinate or by time, not by row, so they still line up with
	 * processed data that has fewer rows. Paired keys match only on exact double equality.
	 */
	private Map<Double, Double> _pdcUserEnteredValues = new HashMap<Double, Double>();
	private Map<Integer, Double> _tscUserEnteredValues = new HashMap<Integer, Double>();

	/**
	 * The num of rows is based on the original data. The column headers are
	 * handed to the model so they can be displayed by the table
	 * 
	 * @param headers
	 */
	public DataContainerTableModel(String[] headers) {
		m_columnNames = headers;
		_time = new HecTime();
	}

	public int getRowCount() {
		if (_originalDC == null)
			return 0;

		if (_originalDC instanceof PairedDataContainer) {
			// Only the first y curve sets the row count and is shown.
			return ((PairedDataContainer) _originalDC).yOrdinates[0].length;
		} else {
			return ((TimeSeriesContainer) _originalDC).numberValues;
		}
	}

	protected double getIdAt(int row) {
		if (_originalDC instanceof TimeSeriesContainer) {
			return ((TimeSeriesContainer) _originalDC).times[row];
		} else if (_originalDC instanceof PairedDataContainer) {
			return ((PairedDataContainer) _originalDC).xOrdinates[row];
		}
		// Returns -1 when there is no original data or the container is of another type.
		return -1;

	}

	public Object getValueAt(int row, int col) {
		if (_originalDC == null)
			return null;

		if (_originalDC instanceof PairedDataContainer) {
			PairedDataContainer pdc = (PairedDataContainer) _originalDC;
			double xOrdinate = pdc.xOrdinates[row];
			switch (col) {
			case 0:
				return xOrdinate;
			case 1:
				return pdc.yOrdinates[0][row];
			case 2:
				// Column 2 resolves in this order: an undefined original, then a user override,
				// then a defined processed value at the same row, then the original.
				double originalValue = pdc.yOrdinates[0][row];

				// if the original value is not a valid value then return it
				// - don't want to give users a chance to manaully override bad
				// original data.
				if (RMAConst.isUndefinedValue(originalValue))
					return originalValue;

				// if the original value is valid then check to see if the user
				// has already manually set a value at this xOrdinate
				Double overRiddenVal = _pdcUserEnteredValues.get(xOrdinate);
				if (overRiddenVal != null) {
					return overRiddenVal;
				}

				// if the user hasn't manually set a value then see if the
				// diagnostics process changed the value.
				// if it has then return that.
				if (_processedDC != null
						&& row < ((PairedDataContainer) _processedDC).yOrdinates[0].length) {
					double value = ((PairedDataContainer) _processedDC).yOrdinates[0][row];
					if (!RMAConst.isUndefinedValue(value)) {
						return value;
					}
				}

				// if the diagnostic process didn't change the value then return
				// the original value
				return pdc.yOrdinates[0][row];

			default:
				break;
			}
		} else {
			TimeSeriesContainer tsc = (TimeSeriesContainer) _originalDC;
			// time is used to match up original values to values in the
			// processed data. You can't depend of the row to be the same in
			// both cuz sometimes a row was removed from the processed container
			int time = tsc.times[row];
			switch (col) {
			case 0:
				_time.set(time);
				return _time.dateAndTime(-101);
			case 1:
				double value = tsc.values[row];
				if (RMAConst.isUndefinedValue(value)) {
					return value;
				} else
					return value;

			case 2:
				double originalValue = tsc.values[row];

				// if the original value is not a valid value then return it
				// - don't want to give users a chance to manaully override bad
				// original data.
				if (RMAConst.isUndefinedValue(originalValue))
					return originalValue;

				Double overRiddenVal = _tscUserEnteredValues.get(time);
				if (overRiddenVal != null) {
					return overRiddenVal;
				}

				if (_processedDC != null) {
					// the processed data may have fewer nums than the original
					// cuz
					// some rows could have been removed (like duplicate values)
					// so
					// check to see if the row was preserved in the processed
					// tsc

					TimeSeriesContainer processedTsc = (TimeSeriesContainer) _processedDC;

					// search the times array for a matching time. If looking at
					// row
					// 1000, and times[1000] == 1500 then you need to search the
					// df
					// doubles array for the value at time 1500
					// binarySearch does not work here cuz the processed data
					// array
					// may not be a copy of the original array. (it could be
					// missing
					// a row cuz of a duplicate time value.
					for (int i = 0; i < processedTsc.times.length; i++) {
						// A time match is returned as is, even when the processed value is
						// undefined; only the same-row fallback below checks for undefined.
						if (processedTsc.times[i] == time) {
							value = processedTsc.values[i];
							return value;

						}
					}
					// With no time match, this falls back to the processed value at the same row
					// index.
					if (row < processedTsc.values.length) {
						value = processedTsc.values[row];

						if (!RMAConst.isUndefinedValue(value)) {
							return value;
						}
					}
				}
				// return original value
				return tsc.values[row];
			default:
				break;
			}

		}
		return null;
	}

	public void setValueAt(Object obj, int row, int col) {
		if (_originalDC == null)
			return;

		if (_originalDC instanceof PairedDataContainer) {
			double xOrdinate = ((PairedDataContainer) _originalDC).xOrdinates[row];

			// A null or empty entry removes the override, so the cell goes back to processed or
			// original data. This path returns before any cell update fires.
			if (obj == null || "".equals(obj)) {
				_pdcUserEnteredValues.remove(xOrdinate);
				return;
			}
			// The override is stored whichever column was written; only column 2 is editable
			// through the table.
			_pdcUserEnteredValues.put(xOrdinate, RMAIO.parseDouble(obj));			
		} else {
			int time = ((TimeSeriesContainer) _originalDC).times[row];
			if (obj == null || "".equals(obj)) {
				_tscUserEnteredValues.remove(time);
				return;
			}
			_tscUserEnteredValues.put(time, RMAIO.parseDouble(obj));
		}
		fireTableCellUpdated(row, col);

	}

	@Override
	public boolean isCellEditable(int row, int col) {
		boolean ret = false;
		if (col == 2) {
			ret = true;
		}
		return ret;
	}

	protected void setOriginalData(DataContainer dc) {
		// Overrides belong to the record they were typed into, so another record starts without them.
		if (_originalDC != null && dc != null && !_originalDC.fullName.equals(dc.fullName)) {
			_pdcUserEnteredValues.clear();
			_tscUserEnteredValues.clear();
		}
		_originalDC = dc;
	}

	protected void setProcessedData(DataContainer dc) {
		_processedDC = dc;
	}

	protected DataContainer getProcessedData() {
		// Returns null when there is no original data, or when nothing was processed and nothing
		// was overridden.
		if (_originalDC == null
				|| (_processedDC == null && _pdcUserEnteredValues.isEmpty() && _tscUserEnteredValues
						.isEmpty())) {
			return null;
		}

		// Overrides entered while no processed container is set are applied onto the original.
		DataContainer source = _processedDC != null ? _processedDC : _originalDC;
		if (source instanceof PairedDataContainer) {
			// Overrides are written into the new container filled by clone, matched by the
			// source container's own x ordinates or times. Processed rows with no override keep
			// their values.
			PairedDataContainer processedDc = new PairedDataContainer();
			((PairedDataContainer) source).clone(processedDc);
			if (!_pdcUserEnteredValues.isEmpty()) {
				for (int i = 0; i < ((PairedDataContainer) source).yOrdinates[0].length; i++) {
					Double value = _pdcUserEnteredValues
							.get(((PairedDataContainer) source).xOrdinates[i]);
					if (value != null)
						processedDc.yOrdinates[0][i] = value;
				}
			}
			return processedDc;
		} else if (source instanceof TimeSeriesContainer) {
			TimeSeriesContainer processedDc = new TimeSeriesContainer();
			((TimeSeriesContainer) source).clone(processedDc);
			if (!_tscUserEnteredValues.isEmpty()) {
				for (int i = 0; i < ((TimeSeriesContainer) source).numberValues; i++) {
					Double value = _tscUserEnteredValues
							.get(((TimeSeriesContainer) source).times[i]);
					if (value != null)
						processedDc.values[i] = value;
				}
			}
			return processedDc;
		}
		// This is reached only for a container that is neither paired nor a time series.
		return _processedDC;

	}
}
