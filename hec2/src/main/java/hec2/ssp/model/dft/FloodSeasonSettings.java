package hec2.ssp.model.dft;

import hec.chart.DistributionPlotTypes;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Groups time series values into seasonal bins that lie between consecutive dates in _binDateList,
 * ignoring the year, so n boundaries give n-1 bins.
 */
public class FloodSeasonSettings {
	/**
	 * array storing the bin boundaries as <code>HecTime</code>s
	 */
	public List<HecTime> _binDateList;
	/**
	 * One sum per bin. NEGATIVE_INFINITY marks a bin that received no value.
	 */
	public ArrayList<Double> _sizeArrayList;
	/**
	 * Count of values per bin, in the same order as _sizeArrayList.
	 */
	public ArrayList<Integer> _weightArrayList;
	public ArrayList<Double> _sizeArrayOriginal;
	public List<Object> _binDoubleList;


	/** sets the _sizeArrayList and _entities to null **/
	public void clearFloodSeasonSizeArray() {
		// With _sizeArrayList null, the next getter rebuilds every per-bin list from the data it
		// is given.
		_sizeArrayList = null;
		_entities = null;
	}

	/**
	 * Returns the per-bin value counts as doubles.
	 */
	public double[] getFloodSeasonWeights(DistributionPlotTypes distPlotType, DataContainer filteredData) {
		createFloodSeasonVariablesIfNecessary(distPlotType, filteredData);

		double[] sizeArray = new double[_weightArrayList.size()];
		for (int i = 0; i < sizeArray.length; i++) {
			sizeArray[i] = _weightArrayList.get(i);
		}
		return sizeArray;
	}
	
	/**
	 * Maps the Julian day of each bin's closing boundary to the midpoint of that bin's share of
	 * the normalized weights. For example, weights 1 and 3 give 0.125 and 0.625. Empty bins are
	 * left out. If every weight is zero, the division gives NaN, no entry passes the check and the
	 * map is empty.
	 */
	public NavigableMap<Double, Double> getSeasonToPlottingPositionMap(DistributionPlotTypes distPlotType, DataContainer filteredData){
		createFloodSeasonVariablesIfNecessary(distPlotType, filteredData);
		// Bin i ends at boundary i+1, so the first boundary is skipped to line the times up with
		// the weights.
		List<HecTime> times = _binDateList.subList(1, _binDateList.size());
		// This is a fresh array, so normalizing it in place leaves _weightArrayList unchanged.
		double[] weights = getFloodSeasonWeights(distPlotType, filteredData);
		//normalize weights to 1.0
		double cumulativeWeight = 0d; 
		for (int i = 0; i < weights.length; i++){
			cumulativeWeight += weights[i];
		}
		for (int i = 0; i < weights.length; i++){
			weights[i] /= cumulativeWeight;
		}
		NavigableMap<Double, Double> valueToWeightMap = new TreeMap<Double, Double>();
		cumulativeWeight = 0.d;  //reset weight to 0
		for (int i = 0; i < weights.length; i++){
			if (weights[i] > 0d) {
				valueToWeightMap.put((double)times.get(i).julian(), cumulativeWeight + weights[i] / 2d);
				cumulativeWeight += weights[i];
			}
		}
		
		return valueToWeightMap;
	
	}

	public double[] getFloodSeasonSizeArray(DistributionPlotTypes distPlotType, DataContainer filteredData) {
		createFloodSeasonVariablesIfNecessary(distPlotType, filteredData);

		double[] sizeArray;
		// CDF plots use the cumulative entity sums. Other plot types use the plain per-bin sums.
		if(distPlotType != null && DistributionPlotTypes.CDF.equals(distPlotType)) {
			if(_entities == null) {
				// _entities stays null when the data is not a TimeSeriesContainer or there are no
				// bins.
				return new double[]{};
			}
			sizeArray = new double[_entities.size()];
			for (int i = 0; i < sizeArray.length; i++) {
				sizeArray[i] = _entities.get(i)._num;
			}
	
		}
		else {
			sizeArray = new double[_sizeArrayList.size()];
			for (int i = 0; i < sizeArray.length; i++) {
				sizeArray[i] = _sizeArrayList.get(i);
			}
		}
		return sizeArray;
	}

	/**
	 * Creates the flood season _sizeArrayList, _weightArrayList and _entities if necessary
	 *
	 * @param distPlotType the DistributionPlotTypes type
	 * @param filteredData the filtered TimeSeriesContainer that the flood season arrays will
	 *                     be built from
	 */
	private void createFloodSeasonVariablesIfNecessary(DistributionPlotTypes distPlotType, DataContainer filteredData) {
		// Once _entities exists nothing is rebuilt, whatever the arguments. Call
		// clearFloodSeasonSizeArray to force a rebuild after the bins or data change.
		if(_entities == null && (DistributionPlotTypes.CDF.equals(distPlotType) || (_sizeArrayList == null) || (_weightArrayList == null))) {
			List<HecTime> objectList;

			if (_binDateList == null) {
				objectList = new ArrayList<HecTime>();
			} else {
				// The copy keeps _binDateList apart from the list passed on.
				objectList = new ArrayList<HecTime>(_binDateList);
			}

			createFloodSeasonBinSizes(filteredData, objectList, distPlotType);
		}
	}
	
	/** builds _sizeArrayList and _weightArrayList from the data, and _entities for a CDF plot **/
	protected void createFloodSeasonBinSizes(DataContainer dataContainer, List<HecTime> bins, DistributionPlotTypes distributionPlotType) {
		// Both lists are filled before the data check, so they always hold one slot per bin even
		// when the data cannot be used. With no bins they are empty.
		_sizeArrayList = new ArrayList();
		for (int i = 0; i < bins.size() - 1; i++) {
			_sizeArrayList.add(Double.NEGATIVE_INFINITY);
		}

		_weightArrayList = new ArrayList();
		for (int i = 0; i < bins.size() - 1; i++) {
			_weightArrayList.add(0);
		}
		if ((dataContainer != null) && (bins != null) && !bins.isEmpty() && (dataContainer instanceof TimeSeriesContainer) &&
				(bins.get(0) instanceof HecTime)) {
			TimeSeriesContainer timeSeriesContainer = (TimeSeriesContainer) dataContainer;
			int[] times = timeSeriesContainer.times;
			double[] values = timeSeriesContainer.values;

			int iteration = 0;
			for (int time : times) {

				HecTime hecTime = new HecTime();
				hecTime.set(time);
				//setting the year to 1970 so we can compare non-interval HecTimes (flood season)
				hecTime.setYearMonthDay(1970, hecTime.month(), hecTime.day());
				// A value goes to the first bin whose range holds it, with both ends inclusive. A
				// date on a shared boundary therefore lands in the earlier bin. Boundaries with
				// the same month and day match no value.
				for (int count = 0; count < bins.size() - 1; count++) {
					//clone the bin boundaries so the originals are not changed
					HecTime binTime = (HecTime) bins.get(count).clone();
					HecTime nextBinTime = (HecTime) bins.get(count + 1).clone();

					//use the same time of day so only the dates are compared
					binTime.setTime("1200");
					hecTime.setTime("1200");
					nextBinTime.setTime("1200");

					//setting the years to 1970 so everything can be compared accurately
					nextBinTime.setYearMonthDay(1970, nextBinTime.month(), nextBinTime.day());
					binTime.setYearMonthDay(1970, binTime.month(), binTime.day());
					//value lies between the two bin boundaries
					if (((nextBinTime.value() > binTime.value() && hecTime.value() <= nextBinTime.value()
							&& hecTime.value() >= binTime.value())
							|| (nextBinTime.value() < binTime.value() && (hecTime.value() <= nextBinTime.value()
									|| hecTime.value() >= binTime.value())))) {

						// The first value replaces the NEGATIVE_INFINITY marker instead of adding
						// to it.
						if (_sizeArrayList.get(count).equals(Double.NEGATIVE_INFINITY)) {
							_sizeArrayList.set(count, 0d);
						}

						// values is indexed in step with times through iteration.
						_sizeArrayList.set(count, _sizeArrayList.get(count) + values[iteration]);
						_weightArrayList.set(count, _weightArrayList.get(count) + 1);
						break;
					}
				}
				iteration++;
			}
			if(distributionPlotType == DistributionPlotTypes.CDF) {
				_entities = new ArrayList<Entity>();
				for(int i = 0; i < _sizeArrayList.size(); i++) {
					// Each entity pairs a bin's opening boundary with that bin's sum.
					_entities.add(new Entity(bins.get(i), _sizeArrayList.get(i)));
				}

				//Make the entity sizes cumulative
				for (int i = 1; i < _entities.size(); i++) {
					// This builds a running total. An empty bin after a filled one takes the total
					// so far, and bins stay NEGATIVE_INFINITY until the first filled one. For
					// example, -inf, 2, -inf, 3 becomes -inf, 2, 2, 5.
					double add = 0d;
					if(_entities.get(i - 1)._num != Double.NEGATIVE_INFINITY) {
						add = _entities.get(i - 1)._num;
						if(_entities.get(i)._num == Double.NEGATIVE_INFINITY) {
							_entities.get(i)._num = 0d;
						}
					}
					_entities.get(i)._num = add + _entities.get(i)._num;
				}
			}
		}
	}

	/** Gets the original_sizeArrayList **/
	public double[] getOriginalFloodSeasonSizeArray(DistributionPlotTypes distPlotType,DataContainer rawData) {
		// _binDateList must be set before this is called.
		ArrayList<Object> objectList = new ArrayList<Object>(_binDateList);

		// The sums are recomputed when missing or when n sums no longer match n+1 boundaries.
		if ((_sizeArrayOriginal == null) || _sizeArrayOriginal.isEmpty() ||
				(objectList.size() != (_sizeArrayOriginal.size() + 1))) {
			createFloodSeasonBinSizesOriginal(rawData, objectList);
		}

		double[] sizeArray = new double[_sizeArrayOriginal.size()];
		for (int i = 0; i < sizeArray.length; i++) {
			sizeArray[i] = _sizeArrayOriginal.get(i);
		}
		return sizeArray;
	}

	/** This method is used to calculate the size of each bin in the graph **/
	private void createFloodSeasonBinSizesOriginal(DataContainer dataContainer, ArrayList<Object> bins) {
		long totalFlow = 0;
		_sizeArrayOriginal = new ArrayList();
		for (int i = 0; i < bins.size() - 1; i++) {
			_sizeArrayOriginal.add(0.0);
		}
		if ((dataContainer != null) && (bins != null) && !bins.isEmpty() &&
				(dataContainer instanceof TimeSeriesContainer) && (bins.get(0) instanceof HecTime)) {
			TimeSeriesContainer timeSeriesContainer = (TimeSeriesContainer) dataContainer;
			int[] times = timeSeriesContainer.times;
			double[] values = timeSeriesContainer.values;

			for (double value : values) {
				// Values equal to -Float.MAX_VALUE are left out of the sums.
				if (value != -1 * Float.MAX_VALUE) {
					totalFlow += value;
				}
			}
			int iteration = 0;
			for (int time : times) {
				if (values[iteration] != (-1 * Float.MAX_VALUE)) {
					HecTime hecTime = new HecTime();
					hecTime.set(time);
					//setting the year to 1970 so we can compare non-interval HecTimes (flood season)
					hecTime.setYearMonthDay(1970, hecTime.month(), hecTime.day());
					for (int count = 0; count < bins.size() - 1; count++) {
						//clone the bin boundaries so the originals are not changed
						HecTime binTime = (HecTime) ((HecTime) bins.get(count)).clone();
						HecTime nextBinTime = (HecTime) ((HecTime) bins.get(count + 1)).clone();

						//use the same time of day so only the dates are compared
						binTime.setTime("1200");
						hecTime.setTime("1200");
						nextBinTime.setTime("1200");

						//setting the years to 1970 so everything can be compared accurately
						nextBinTime.setYearMonthDay(1970, nextBinTime.month(), nextBinTime.day());
						binTime.setYearMonthDay(1970, binTime.month(), binTime.day());

						if (((nextBinTime.value() > binTime.value() && hecTime.value() >= binTime.value()
								&& hecTime.value() < nextBinTime.value())
								|| (nextBinTime.value() < binTime.value() && (hecTime.value() >= binTime.value()
										|| hecTime.value() < nextBinTime.value())))) {
							_sizeArrayOriginal.set(count, _sizeArrayOriginal.get(count) + values[iteration]);
							break;
						}
					}
				}
				iteration++;
			}
		}
	}

	/**
	 * Cumulative bin sums for CDF plots. Null until a CDF size array is built.
	 */
	public ArrayList<Entity> _entities;

	/**
	 * One bin: its opening boundary and its sum, which is made cumulative for CDF plots.
	 */
	class Entity {

		protected HecTime time;
		protected double _num;

		Entity(HecTime bin, double num) {
			time = bin;
			_num = num;
		}
	}
}
