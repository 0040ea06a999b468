package hec2.gfa.model;

import com.rma.io.DssFileManagerImpl;
import com.rma.model.Project;

import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

import hec2.gfa.GfaException;
import hec2.gfa.util.GFAI18n;

import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.jdom.Element;

import rma.util.RMAConst;

/**
 * A class to represent a balanced hydrograph.
 *
 *
 */
public class BalancedHydrograph {
	private static final Logger LOGGER =
			Logger.getLogger(BalancedHydrograph.class.getName());
	private static final int MINUTES_PER_DAY = 1440;
	
	private BalancedHydrographAnalysisCompute _analysis;
	private double _probability;
	private double[] _durations;
	private HecTime _startTime;
	private HecTime _endTime;
	private int _timeInterval;
	private double[] _basisFlow;
	private double[] _balancedFlow;
	private String _parameterLabel;
	private String _unitsLabel;
	
	private String _units;
	private String _dataType;
	private String _pathname;
	private String _dssFileName;
	private boolean _balanceEntireHydrograph;
	private Map<Double, AverageFlowData> _durationFlowTable;
	private int _iterationsUsed;
	
	
	/**
	 * Constructor to be used when the balanced hydrograph is computed.
	 * @param probability probability, as a proxy for the frequency
	 * @param duration durations in days
	 * @param analysis the BalancedHydrographAnalysisCompute subtree of the
	 * model
	 */
	protected BalancedHydrograph(double probability, double[] duration, BalancedHydrographAnalysisCompute analysis) {
		_analysis = analysis;
		_probability = probability;
		_durations = duration;
		_balanceEntireHydrograph = false;
		_durationFlowTable = new HashMap<>();
		
		// Durations are map keys, so a repeated duration shares one AverageFlowData while still
		// appearing twice in the array.
		for (int i = 0; i < duration.length; i++) {
			AverageFlowData data = new AverageFlowData();
			data.setDuration(duration[i]);
			_durationFlowTable.put(duration[i], data);
		}
	}
	
	
	/**
	 * Constructor to be used when loading a previously computed balanced
	 * hydrograph. The setters for this class populate the rest of the object.
	 * @param analysis the BalancedHydrographAnalysisCompute subtree of the
	 * model
	 */
	protected BalancedHydrograph(BalancedHydrographAnalysisCompute analysis) {
		_analysis = analysis;
		_durationFlowTable = new HashMap<>();
		_balanceEntireHydrograph = false;
	}

	
	/**
	 * Returns the BalancedHydrographAnalysisCompute subtree of the model
	 * @return the BalancedHydrographAnalysisCompute subtree of the model
	 */
	private BalancedHydrographAnalysisCompute getAnalysis() {
		return _analysis;
	}
	
	
	/**
	 * Returns the start time for the balanced hydrograph. The start time is
	 * also the start time for the basis hydrograph.
	 * @return the start time for the balanced hydrograph
	 */
	public HecTime getStartTime() {
		return _startTime;
	}
	
	
	/**
	 * Sets the start time for the balanced hydrograph. The start time is
	 * also the start time for the basis hydrograph.
	 * @param time start time for the balanced and basis hydrographs
	 */
	protected void setStartTime(HecTime time) {
		_startTime = time;
	}
	
	
	/**
	 * Returns the end time for the balanced hydrograph. The end time is
	 * the also the end time of the basis hydrograph.
	 * @return the end time for the balanced hydrograph
	 */
	public HecTime getEndTime() {
		return _endTime;
	}
	
	
	/**
	 * Sets the end time for the balanced hydrograph. The end time is
	 * also the end time of the basis hydrograph.
	 * @param time end time for the balanced and basis hdyrographs
	 */
	protected void setEndTime(HecTime time) {
		_endTime = time;
	}
	
	
	/**
	 * Returns the fixed time interval, in minutes, for the balanced hydrograph.
	 * The time interval is also used for the basis hydrograph.
	 * @return the fixed time interval for the balanced and basis hydrographs
	 */
	public int getTimeInterval() {
		return _timeInterval;
	}
	
	
	/**
	 * Sets the fixed time interval, in minutes, for the balanced and basis
	 * hydrographs.
	 * @param interval time interval for the balanced and basis hyrdographs
	 */
	protected void setTimeInterval(int interval) {
		_timeInterval = interval;
	}
	
	
	/**
	 * Returns the simulated basis flow for the balanced hydrograph.
	 * @return the basis flow for the balanced hydrographs
	 */
	private double[] getBasisFlow() {
		return _basisFlow;
	}
	
	
	/**
	 * Sets the simulated basis flow for the balanced hydrographs.
	 * @param flow basis flow for the balanced hydrograph
	 */
	protected void setBasisFlow(double[] flow) {
		// The caller's array is copied, so later changes to it do not reach the basis flow.
		_basisFlow = new double[flow.length];
		System.arraycopy(flow, 0, _basisFlow, 0, flow.length);
	}
	
	
	/**
	 * Returns the units of the flow associated with the balanced hydrograph.
	 * @return the units for the balanced hydrograph
	 */
	private String getUnits() {
		return _units;
	}
	
	
	/**
	 * Sets the units of the flow associated with the balanced hydrograph.
	 * @param units flow units for the balanced hydrograph
	 */
	protected void setUnits(String units) {
		_units = units;
	}
	
	
	/**
	 * Returns the value DSS data type for the balanced hydrograph.
	 * @return DSS data type for the balanced hydrograph
	 */
	private String getDataType() {
		return _dataType;
	}
	
	
	/**
	 * Sets the value DSS data type for the balanced hydrograph.
	 * @param type DSS data type for the balanced hydrograph
	 */
	protected void setDataType(String type) {
		_dataType = type;
	}
	
	
	/**
	 * Returns true if the balanced hydrograph is a average period DSS data
	 * type.
	 * @return true if the balanced hydrograph is a average period DSS data
	 * type; otherwise false
	 */
	private boolean isPeriodAverage() {
		// The data type must be set before compute, since it is dereferenced here without a null
		// check.
		return getDataType().equalsIgnoreCase("PER-AVER");
	}
	
	
	/**
	 * Returns true if the balanced hydrograph is a instance value DSS data
	 * type.
	 * @return true if the balanced hydrograph is a instance value DSS data
	 * type; otherwise false
	 */
	private boolean isInstantValue() {
		return getDataType().equalsIgnoreCase("INST_VAL");
	}

	
	/**
	 * Returns the DSS file name for the balanced hydrograph
	 * @return the DSS file name
	 */
	public String getDssFileName() {
		return _dssFileName;
	}
	
	
	/**
	 * Sets the DSS file name for the balanced hydrograph
	 * @param fileName DSS file name
	 */
	protected void setDssFileName(String fileName) {
		_dssFileName = fileName;
	}
	
	
	/**
	 * Returns the full DSS pathname for the balanced hydrograph
	 * @return the full DSS pathname
	 */
	public String getPathname() {
		return _pathname;
	}
	
	
	/**
	 * Sets the full DSS pathname for the balanced hydrograph
	 * @param pathname full DSS pathname
	 */
	protected void setPathname(String pathname) {
		// The F part is replaced with the analysis name and probability. For example, analysis "A"
		// at probability 1.0 gives "BALANCED-HYDRO A-1.0%".
		DSSPathname path = new DSSPathname(pathname);
		StringBuilder fPart = new StringBuilder("BALANCED-HYDRO ");
		fPart.append(getAnalysis().getName());
		fPart.append("-");
		fPart.append(Double.toString(getProbability()));
		fPart.append("%");
		path.setFPart(fPart.toString());
		_pathname = path.toString();
	}
	
	
	/**
	 * Returns the probability
	 * @return the probability
	 */
	public double getProbability() {
		return _probability;
	}
	
	
	/**
	 * Sets the probability
	 * @param probability the probability
	 */
	private void setProbability(double probability) {
		_probability = probability;
	}
	
	
	/**
	 * Returns the balanced flow for the balanced hydrograph.
	 * @return the balanced flow for the balanced hydrograph
	 */
	private double[] getBalancedFlow() {
		return _balancedFlow;
	}
	
	
	/**
	 * Sets the balanced flow
	 * @param flow balanced flow
	 */
	private void setBalancedFlow(double[] flow) {
		_balancedFlow = flow;
	}
	
	
	/**
	 * Sets the desired average for a computational duration for the balanced 
	 * hydrograph
	 * @param duration duration, in days
	 * @param flow desired average flow for the duration
	 */
	protected void setDesiredAverageFlow(double duration, double flow) {
		AverageFlowData flowData = getFlowData(duration);
		
		// A duration not in the table is ignored.
		if (flowData != null) {
			flowData.setDesiredAverageFlow(flow);
		}
	}
	
	
	/**
	 * Returns a AverageFlowData object for a computational duration
	 * @param duration duration, in days
	 * @return the AverageFlowData object for a computational duration
	 */
	AverageFlowData getFlowData(double duration) {
		// The lookup needs the exact double used when the table was built. Any other value returns
		// null.
		return _durationFlowTable.get(duration);
	}
	
	
	/**
	 * Sets the AverageFlowData object for a computational duration
	 * @param duration duration, in days
	 * @param data AverageFlowData object for a computational duration
	 */
	private void setFlowData(double duration, AverageFlowData data) {
		_durationFlowTable.put(duration, data);
	}
	
	
	/**
	 * Returns the computational durations for the balanced hydrograph.
	 * @return the computational durations for the balanced hydrograph
	 */
	protected double[] getDurations() {
		return _durations;
	}
	
	
	/**
	 * Sets the computational durations for the balanced hydrograph.
	 * @param durations computational durations for the balanced hydrograph
	 */
	private void setDurations(double[] durations) {
		_durations = durations;
	}
	
	
	/**
	 * Returns the number of iterations used to solve for the balanced
	 * hydrograph flow.
	 * @return the number of iterations used to compute the balanced
	 * hydrograph flow.
	 */
	protected int getIterationsUsed() {
		return _iterationsUsed;
	}
	
	
	/**
	 * Sets the number of iterations used to solve for the balanced
	 * hydrograph flow.
	 * @param iterations number of iterations used to compute the balanced
	 * hydrograph flow.
	 */
	private void setIterationsUsed(int iterations) {
		_iterationsUsed = iterations;
	}
	
	
	/**
	 * Returns true if the balanced hydrograph algorithm should try to balance
	 * the balanced flow over a longer period than the basis hydrograph. For
	 * example, initial base flow prior to the inflow hydrograph should also
	 * be adjusted.
	 * @return true if the balanced hydrograph algorithm should try to balance
	 * the balanced flow over a longer period than the basis hydrograph
	 */
	private boolean isBalanceEntireHydrograph() {
		return _balanceEntireHydrograph;
	}
	
	
	/**
	 * Sets whether the balanced hydrograph algorithm should try to balance
	 * the balanced flow over a longer period than the basis hydrograph (e.g., 
	 * an entire study). If false, neither the initial base flow nor the final
	 * base flow are adjusted.
	 * @param balanceEntireHydrograph true if the balanced hydrograph algorithm 
	 * should try to balanced the balanced flow over a longer period than the 
	 * basis hydrograph (e.g. an entire study)
	 */
	protected void setBalanceEntireHydrograph(boolean balanceEntireHydrograph) {
		_balanceEntireHydrograph = balanceEntireHydrograph;
	}
	
	
	/**
	 * Quick check to make sure the durations, when paired to the desired
	 * flows, are either decreasing or constant.
	 * @throws GfaException GfaException if durations, when paired
	 * to desired flows, are not decreasing or constant
	 */
	private void checkDesiredFlow() throws GfaException {
		double[] durationArray = getDurations();
		
		// Each pair is checked in array order, so the order of the duration array is part of the
		// rule.
		for (int i = 1; i < durationArray.length; i++) {
			double duration1 = durationArray[i - 1];
			AverageFlowData data1 = getFlowData(duration1);
			double desiredFlow1 = data1.getDesiredAverageFlow();
			double duration2 = durationArray[i];
			AverageFlowData data2 = getFlowData(duration2);
			double desiredFlow2 = data2.getDesiredAverageFlow();
			
			if (desiredFlow2 > desiredFlow1) {
				String pattern = 
					GFAI18n.getI18n("Gfa.Balanced.Error.DurationFlowIncreasing").getText();
				Object[] arguments = new Object[4];
				arguments[0] = Double.toString(duration1);
				NumberFormat flowFormat = NumberFormat.getInstance();
				flowFormat.setMaximumFractionDigits(0);
				arguments[1] = flowFormat.format(desiredFlow1);
				arguments[2] = Double.toString(duration2);
				arguments[3] = flowFormat.format(desiredFlow2);
				String message = MessageFormat.format(pattern, arguments);
				throw new GfaException(message);
			}
		}
	}
	
	
	/**
	 * Compute the balanced hydrograph algorithm.
	 * @throws GfaException GfaException if unable to compute the balanced 
	 * hydrograph
	 */
	protected void compute() throws GfaException {
		// Desired flows must already be set and non-increasing in duration-array order. The first
		// peak search also fills the original averages that applyInitialAdjustment divides by.
		checkDesiredFlow();
		double[] basisFlow = getBasisFlow();
		double[] durationArray = getDurations();
		
		// Look for peak average flows
		for (double duration: durationArray) {
			AverageFlowData data = getFlowData(duration);
			findPeakAverageFlow(data, basisFlow, true);
		}
		
		
		int trial = 0;
		
		// Do an initial quick pass simply scaling the basis flow hydrograph.
		applyInitialAdjustment();
		
		boolean modified = false;
		boolean done = false;
		
		// A trial is repeated until neither the shape pass nor the flow pass changes anything, or
		// 100 trials have run.
		do {
			trial++;
			done = true;
			
			modified = modifyHydrographShape(trial);
			
			if (modified) {
				done = false;
			}
			
			modified = adjustHydrographFlow();
			
			if (modified) {
				done = false;
			}
		} while (!done && trial < 100);
		
		
		setIterationsUsed(trial);
		
		// Original averages are recomputed from the basis flow over the final windows, which were
		// last located on the balanced flow.
		for (double duration: durationArray) {
			AverageFlowData data = getFlowData(duration);
			int startIndex = data.getStartIndex();
			int endIndex = data.getEndIndex();
			double averageFlow = findAverageFlow(startIndex, endIndex, basisFlow);
			data.setOriginalAverageFlow(averageFlow);
		}

		writeToDss();
	}

	
	/**
	 * Identify the starting time and ending time that produce the maximum 
	 * average flow (peak average flow), for a given hydrograph.
	 * @param data AverageFlowData object
	 * @param flow flow that the peak average flow is identified
	 * @param isBasisFlow true if flow is the basis flow
	 */
	private void findPeakAverageFlow(AverageFlowData data, double[] flow, boolean isBasisFlow) {
		double duration = data.getDuration(); // in days
		int timeInterval = getTimeInterval();
		// The duration is rounded to whole minutes before the integer division by the interval.
		// For example, 1 day at 60 minutes gives 24 intervals, and 1 day at 7 minutes gives 1440 /
		// 7 = 205.
		int intervalsPerDuration = (int) (duration * MINUTES_PER_DAY + 0.5) / timeInterval;
		
		// Skip leading undefined values
		int startIndex;
		
		for (startIndex = 0; startIndex < flow.length && RMAConst.isUndefinedValue(flow[startIndex]);
				startIndex++)
			;
		
		int endIndex;
		double maxAverageFlow;
		
		if (isPeriodAverage()) {
			int count = Math.min(intervalsPerDuration, flow.length);
			double sum = 0;
			
			// Compute sum for first window
			for (int i = startIndex; i < startIndex + count && i < flow.length; i++) {
				sum += flow[i];
			}
						
			endIndex = startIndex + count - 1;
			maxAverageFlow = sum;
			
			// Move window
			for (int i = endIndex + 1; i < flow.length; i++) {
				sum += flow[i];
				sum -= flow[i - count];
				
				if (sum > maxAverageFlow) {
					maxAverageFlow = sum;
					endIndex = i;
				}
			}
			
			maxAverageFlow = maxAverageFlow / count;
			startIndex = endIndex - count + 1;
		} else if (intervalsPerDuration == 1) {
			// Easy solution
			endIndex = 0;
			maxAverageFlow = 0;
			
			for (int i = 0; i < flow.length; i++) {
				if (flow[i] > maxAverageFlow) {
					maxAverageFlow = flow[i];
					endIndex = i;
				}
			}
			
			startIndex = endIndex;
		} else {
			// Instantaneous value. Average value will be defined as the
			// trapezoidal area under the curve divided by the number of time 
			// intervals.
			int count = Math.min(intervalsPerDuration + 1, flow.length);
			double sum = 0;
			
			// Compute sum for first window
			for (int i = startIndex + 1; i < startIndex + count && i < flow.length; i++) {
				sum += 0.5 * (flow[i - 1] + flow[i]);
			}
			
			endIndex = startIndex + count - 1;
			maxAverageFlow = sum;
			
			// Move window
			for (int i = endIndex + 1; i < flow.length; i++) {
				sum += 0.5 * (flow[i - 1] + flow[i]);
				sum -= 0.5 * (flow[i - count] + flow[i - count + 1]); 
				
				if (sum > maxAverageFlow) {
					maxAverageFlow = sum;
					endIndex = i;
				}
			}
			
			maxAverageFlow = maxAverageFlow / (count - 1);		
			startIndex = endIndex - count + 1;
		}
		
		
		// The original average is recorded only for the basis flow. Later calls on the balanced
		// flow just move the window.
		if (isBasisFlow) {
			data.setOriginalAverageFlow(maxAverageFlow);
		}
		
		data.setStartIndex(startIndex);
		data.setEndIndex(endIndex);
		// Window times are the hydrograph start plus index times the interval. For example, index
		// 6 at a 60-minute interval is the start plus 360 minutes.
		HecTime startTime = new HecTime(getStartTime());
		startTime.addMinutes(timeInterval * startIndex);
		data.setStartTime(startTime);
		HecTime endTime = new HecTime(getStartTime());
		endTime.addMinutes(timeInterval * endIndex);
		data.setEndTime(endTime);
	}
	
	
	/**
	 * Computes the average flow for the given start and end location in the 
	 * flow array with the average flow characteristics that were specified at
	 * input. The methods takes into account whether the type of flow is period
	 * average or instant value. For instantaneous values, a trapezoidal rule
	 * is used to compute the area under the curve relative to the time
	 * interval. 
	 * @param startIndex the flow array index that starts a new interval for
	 * which the average flow is being computed
	 * @param endIndex the flow array index that ends an interval for which
	 * the average flow is being computed
	 * @param flow flow hydrograph
	 * @return the average flow relative to the given start and end index in
	 * the flow array based on the type of DSS data values that is specified
	 * at input (average period or instant value)
	 */
	private double findAverageFlow(int startIndex, int endIndex, double flow[]) {
		double sum = 0;
		double averageFlow;
		
		if (isPeriodAverage()) {
			for (int i = startIndex; i <= endIndex; i++) {
				sum += flow[i];
			}
			
			averageFlow = sum / (endIndex - startIndex + 1);
		} else {
			// A single instant point has no trapezoid, so its value is the average. This avoids a
			// division by zero.
			if (startIndex == endIndex) {
				averageFlow = flow[endIndex];
			} else {
				for (int i = startIndex; i < endIndex; i++) {
					sum += 0.5 * (flow[i] + flow[i+1]);					
				}
				
				averageFlow = sum / (endIndex - startIndex);
			}
		}
		
		return averageFlow;
	}
	
	
	/**
	 * Scale the basis flow hydrograph so it's average flow over the largest
	 * duration equals the desired flow over the largest duration. Then adjust
	 * the rest of the hydrograph based upon smaller durations, even if that
	 * means scale factors that are greater than 1.
	 */
	private void applyInitialAdjustment() {
		double[] durationArray = getDurations();
		double[] flow = getBasisFlow();
		double[] adjustedFlow = new double[flow.length];
		System.arraycopy(flow, 0, adjustedFlow, 0, flow.length);
		
		int leadStartIndex = 0;
		int tailEndIndex = flow.length - 1; 
		
		// Need to process the long duration first, so we anchor the short
		// durations to it.
		AverageFlowData data = getFlowData(durationArray[0]);
		int startIndex = data.getLeadStartIndex();
		int endIndex = data.getTailEndIndex();
		
		// Set lead end and tail start number
		data.setLeadEndIndex(endIndex);
		data.setTailStartIndex(startIndex);
		
		double ratio = data.getDesiredAverageFlow() / data.getOriginalAverageFlow();
		
		for (int j = startIndex; j <= endIndex; j++) {
			if (RMAConst.isValidValue(adjustedFlow[j])) {
				adjustedFlow[j] = adjustedFlow[j] * ratio;
			}
		}
		
		double prevRatio = ratio;
		
		for (int i = 1; i < durationArray.length; i++) {				
			data = getFlowData(durationArray[i]);
			// Each later duration is assumed to enclose the window of the one before it. Its lead
			// portion ends just before that window and its tail starts just after it.
			data.setLeadEndIndex(startIndex - 1);
			data.setTailStartIndex(endIndex + 1);
			ratio = data.getDesiredAverageFlow() / data.getOriginalAverageFlow();
			
			// Try to keep the hydrograph monotonically increasing or decreasing
			ratio = Math.min(ratio, prevRatio);

			startIndex = data.getLeadStartIndex();
			endIndex = data.getLeadEndIndex();
			
			for (int j = startIndex; j <= endIndex; j++) {
				if (RMAConst.isValidValue(adjustedFlow[j])) {
					adjustedFlow[j] = adjustedFlow[j] * ratio;
				}
			}
			
			startIndex = data.getTailStartIndex();
			endIndex = data.getTailEndIndex();
			
			for (int j = startIndex; j <= endIndex; j++) {
				if (RMAConst.isValidValue(adjustedFlow[j])) {
					adjustedFlow[j] = adjustedFlow[j] * ratio;
				}
			}
			
			startIndex = data.getLeadStartIndex();
			endIndex = data.getTailEndIndex();	
			prevRatio = ratio;
			leadStartIndex = data.getLeadStartIndex();
			tailEndIndex = data.getTailEndIndex();
		}
		
		// With only one duration, the lead start and tail end keep their initial values of 0 and
		// the last index. The two loops below then change nothing.
		if (isBalanceEntireHydrograph()) {
			// Do the same for initial and tail
			for (int i = 0; i < leadStartIndex; i++) {
				if (RMAConst.isValidValue(adjustedFlow[i])) {
					adjustedFlow[i] = adjustedFlow[i] * ratio;
				}
			}
			
			for (int i = tailEndIndex + 1; i < flow.length; i++) {
				if (RMAConst.isValidValue(adjustedFlow[i])) {
					adjustedFlow[i] = adjustedFlow[i] * ratio;
				}
			}
		}
		
		setBalancedFlow(adjustedFlow);
	}
	
	
	/**
	 * Fix any shape violations. For example, the flow immediately beyond the
	 * edges of a given duration should be less than or equal to the flow at
	 * those edges. The method fixes problems using a linear scale factor or
	 * a linear adjustment.
	 * @param trial the trial number
	 * @return true if the shape of the balanced hydrograph was modified;
	 * otherwise false
	 * @throws GfaException GfaException if unable to modify the shape of the
	 * balanced hydrograph
	 */
	private boolean modifyHydrographShape(int trial) throws GfaException {
		boolean modified = false;
		double[] durationArray = getDurations();
		double[] flow = getBalancedFlow();
		
		for (double duration: durationArray) {
			AverageFlowData data = getFlowData(duration);
			int startIndex = data.getLeadStartIndex();
			int endIndex = data.getTailEndIndex();
			double averageFlow = data.getAdjustedAverageFlow();
			double desiredFlow = data.getDesiredAverageFlow();
						
			// The test is written negated so that a NaN average or desired flow counts as
			// exceeding. Adjusted averages are only set by adjustHydrographFlow, so on the first
			// trial they are still 0. With positive desired flows, this pass then changes nothing.
			if (!(averageFlow <= desiredFlow)) {
				// Check backward for increasing values
				double startFlow = flow[startIndex];
				
				if (startIndex > 0 && flow[startIndex - 1] > startFlow) {
					// Start is higher than next location so we need to adjust
					// beginning of lead stage overall flow. Look backward
					// to see if the curve comes back up.
					int index;
					
					for (index = startIndex - 1; index >= 0 && 
							flow[index] > startFlow;
							index--)
						;
					
					for (; index >= 0 && RMAConst.isUndefinedValue(flow[index]); index++)
						;
					
					
					if (index >= 0) {
						// The curve comes back up. Interpolate modified flow
						if (flow[index] < startFlow) {
							// Linear fill from the lower point up to the start flow. For example,
							// with a start of 100 at index 10 and a value of 60 at index 6, the
							// slope is 10, and indexes 6 to 9 become 60, 70, 80, 90.
							double factor = (flow[index] - startFlow) / (index - startIndex);
							
							for (int i = index; i < startIndex; i++) {
								flow[i] = factor * (i - startIndex) + startFlow;
							}
						} else {
							// The flow equals the start flow here, so everything before the start
							// is scaled until the value just before it is one unit below the
							// start. For example, 150 becomes 99 with a factor of 99 / 150.
							double factor = (startFlow - 1) / flow[startIndex - 1];
							
							for (int i = 0; i < startIndex; i++) {
								if (RMAConst.isValidValue(flow[i])) {
									flow[i] = flow[i] * factor;
								}
							}
						}
					} else {
						// If there is nothing to scale above the start of the
						// the hydrograph, then lower the entire basis
						// hydrograph.
						double factor = (startFlow - 1) / flow[startIndex - 1];
						
						for (int i = 0; i < startIndex; i++) {
							if (RMAConst.isValidValue(flow[i])) {
								flow[i] = flow[i] * factor;
							}
						}						
					}
				
					modified = true;
				}
				
				// Check forward for increasing values
				double endFlow = flow[endIndex];
				
				if (endIndex < flow.length - 1 && flow[endIndex + 1] > endFlow) {
					// End is lower than the next location so we need to adjust
					// the tail stage flow. Look forward to see if the curve
					// comes back down.
					int index;
					
					for (index = endIndex + 1; index < flow.length && 
							flow[index] > endFlow; index++)
						;
					
					for (; index < flow.length && RMAConst.isUndefinedValue(flow[index]); index--)
						;

					
					if (index < flow.length) {
						// The curve comes back down. Interpolate modified flow
						if (flow[index] < endFlow) {
							// Linear fill from the end flow down to the lower point. For example,
							// with an end of 100 at index 20 and 70 at index 23, the slope is -10,
							// and indexes 21 and 22 become 90 and 80.
							double factor = (flow[index] - endFlow) / (index - endIndex);
							
							for (int i = endIndex + 1; i < index; i++) {
								flow[i] = factor * (i - endIndex) + endFlow;
							}
						} else {
							// Scale the flow between the end and the located
							// index.
							double factor = (endFlow - 1) / flow[endIndex + 1];
							
							for (int i = endIndex + 1; i < index; i++) {
								if (RMAConst.isValidValue(flow[i])) {
									flow[i] = flow[i] * factor;
								}
							}
						}
					} else {
						// If there is nothing to fall to below the end of the
						// the hydrograph, then lower the entire basis
						// hydrograph.
						double factor = (endFlow - 1) / flow[endIndex + 1];
						
						for (int i = endIndex + 1; i < flow.length; i++) {
							if (RMAConst.isValidValue(flow[i])) {
								flow[i] = flow[i] * factor;
							}
						}							
					}
				
					modified = true;
				}			}
		}
		
		if (modified) {
			setBalancedFlow(flow);
		}
		
		return modified;
	}
	
	
	/**
	 * Adjust hydrograph flow so it has the desired average value for each
	 * duration.
	 * @return true if the hydrograph flow was modified; otherwise false
	 * @throws GfaException GfaException if unable to adjust the hydrograph
	 * flow
	 */
	private boolean adjustHydrographFlow() throws GfaException {
		boolean modified = false;
		double[] durationArray = getDurations();
		double[] flow = getBalancedFlow();
		
		double tolerance = 0.00001;
		
		int leadStartIndex = 0;
		int tailEndIndex = flow.length - 1;
		
		// The adjusted lead and tail flow of each duration must not exceed
		// the start and end flow of the previous duration. We only want to
		// affect the flow that in the lead and tail stage of the duration
		// hydrograph.
		double leadFlowLimit = 10000000000.;
		double tailFlowLimit = 10000000000.;
		
		double previousDuration = 0;
		double previousDurationAverageFlow = 0;
		double ratio = 1;
		
		for (double duration: durationArray) {
			AverageFlowData data = getFlowData(duration);
			
			// Search for new peak
			findPeakAverageFlow(data, flow, false);
			
			int startIndex = data.getLeadStartIndex();
			int endIndex = data.getTailEndIndex();
			double averageFlow = findAverageFlow(startIndex, endIndex, flow);
			double previousVolume = previousDuration * previousDurationAverageFlow;
			// Only the volume outside the previous (inner) window is balanced here, because that
			// window has already been adjusted. For example, if the previous duration is 1 day at
			// 100, it holds a volume of 100. A 3-day desired flow of 80 gives 240 - 100 = 140, and
			// a current 3-day average of 90 gives 270 - 100 = 170, so the ratio is 140 / 170,
			// about 0.82.
			double desiredVolume = data.getDesiredAverageFlow() * duration - previousVolume;
			double volume = averageFlow * duration - previousVolume;
			
			// When either volume increment is zero or negative, the plain ratio of averages is
			// used instead. If the average is also not positive, the ratio from the previous
			// duration (or 1 for the first) is kept.
			if (desiredVolume > 0 && volume > 0) {
				ratio = desiredVolume / volume;
			} else if (averageFlow > 0) {
				ratio = data.getDesiredAverageFlow() / averageFlow;
			}

			// A ratio within 0.00001 of 1 is treated as balanced. Treating it as a change would
			// keep the trial loop from ending.
			if (Math.abs(ratio - 1) > tolerance) {
				int start = data.getLeadStartIndex();
				int end = data.getLeadEndIndex();
					
				for (int i = start; i <= end; i++) {
					double adjustedFlow;
					
					if (RMAConst.isUndefinedValue(flow[i])) {
						adjustedFlow = flow[i];
					} else {
						adjustedFlow = ratio * flow[i];
					}
						
					flow[i] = Math.min(adjustedFlow, leadFlowLimit);
				}
				
				// For the first duration the tail start lies at or before the lead end, because
				// the lead portion already spans the whole window. This test keeps those values
				// from being scaled a second time.
				if (data.getTailStartIndex() > data.getLeadEndIndex()) {
					start = data.getTailStartIndex();
					end = data.getTailEndIndex();
						
					for (int i = start; i <= end; i++) {
						double adjustedFlow;
						
						if (RMAConst.isUndefinedValue(flow[i])) {
							adjustedFlow = flow[i];
						} else {
							adjustedFlow = ratio * flow[i];
						}
							
						flow[i] = Math.min(adjustedFlow, tailFlowLimit);
					}
				}
				
				averageFlow = findAverageFlow(startIndex, endIndex, flow);
				modified = true;
			}
			
			data.setAdjustedAverageFlow(averageFlow);
			// Limits are taken after this duration's adjustment, so the next, enclosing duration
			// cannot rise above the edges of this window.
			leadFlowLimit = flow[startIndex];
			tailFlowLimit = flow[endIndex];
			previousDurationAverageFlow = averageFlow;
			previousDuration = duration;
			leadStartIndex = data.getLeadStartIndex();
			tailEndIndex = data.getTailEndIndex(); 
		}

		// Do the same for the initial and tail values
		if (isBalanceEntireHydrograph() && Math.abs(ratio - 1) > tolerance) {
			for (int i = 0; i < leadStartIndex; i++) {
				double adjustedFlow;
				
				if (RMAConst.isUndefinedValue(flow[i])) {
					adjustedFlow = flow[i];
				} else {
					adjustedFlow = ratio * flow[i];
				}
					
				flow[i] = Math.min(adjustedFlow, leadFlowLimit);
			}
			
			for (int i = tailEndIndex + 1; i < flow.length; i++) {
				double adjustedFlow;
				
				if (RMAConst.isUndefinedValue(flow[i])) {
					adjustedFlow = flow[i];
				} else {
					adjustedFlow = ratio * flow[i];
				}
					
				flow[i] = Math.min(adjustedFlow, tailFlowLimit);
			}
		}
		
		if (modified) {
			setBalancedFlow(flow);
		}
		
		return modified;
	}
	
	
	/**
	 * The balanced hydrographs are written to DSS when the compute step is
	 * executed. However, the method is useful when a previously computed
	 * balanced hydrograph is read from a saved GFA file.
	 * @return the TimeSeriesContainer for the balanced hydograph
	 */
	public TimeSeriesContainer readHydrograph() {
		DSSIdentifier dssId = new DSSIdentifier(getDssFileName(), getPathname());
		dssId.setStartTime(getStartTime());
		dssId.setEndTime(getEndTime());
		return DssFileManagerImpl.getDssFileManager().readTS(dssId, true);
	}
	
	
	/**
	 * Write hydrograph to DSS
	 */
	private void writeToDss() {
		double[] flow = getBalancedFlow();
		int[] times = new int[flow.length];
		long interval = getTimeInterval();
		
		for (int i = 0; i < flow.length; i++) {
			// Times are minutes from the start at a fixed interval. Math.toIntExact throws
			// ArithmeticException if a time does not fit in an int.
			times[i] = Math.toIntExact(getStartTime().getMinutes() + interval * i);
		}
		
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// The container holds the balanced flow array itself, not a copy.
		tsc.values = flow;
		tsc.numberValues = flow.length;	
		tsc.setStartTime(getStartTime());
		tsc.setEndTime(getEndTime());
		tsc.times = times;
		tsc.units = getUnits();
		tsc.type = getDataType();
		tsc.interval = getTimeInterval();
		tsc.fileName = getDssFileName();
		tsc.fullName = getPathname();
		DssFileManagerImpl.getDssFileManager().write(tsc);
	}

	
	/**
	 * Returns the lookup table group label for balanced hydrographs
	 * @return the lookup table group label for balanced hydrographs
	 */
	String getParameterLabel() {
		if (_parameterLabel != null && _parameterLabel.length() > 0) {
			return _parameterLabel;
		}
		
		DSSPathname pathname = new DSSPathname(getPathname());
		String label = pathname.cPart();
		int dash = label.indexOf('-');
		
		// Only the part of the C part before the first dash is kept. For example, "FLOW-IN" gives
		// "FLOW". A dash at position 0 keeps the whole C part.
		if (dash > 0) {
			label = label.substring(0, dash);
		}
		
		return label;
	}
	

	/**
	 * Sets the lookup table group label for balanced hydrographs
	 * @param label the lookup table group label for balanced hdyrographs
	 */
	void setParameterLabel(String label) {
		_parameterLabel = label;
	}
	
	
	/**
	 * Returns the lookup table column label for balanced hydrographs
	 * @return the lookup table column label for balanced hydrographs
	 */
	String getUnitsLabel() {
		if (_unitsLabel != null && _unitsLabel.length() > 0) {
			return _unitsLabel;
		}
		
		return getUnits();
	}
	

	/**
	 * Sets the lookup table column label for balanced hydrographs
	 * @param label the lookup table column label for balanced hydrographs
	 */
	void setUnitsLabel(String label) {
		_unitsLabel = label;
	}

	
	/**
	 * Load the balanced hydrograph result data from GFA file
	 * @param parent the XML <code>Element</code> for the balanced hydrograph
	 * result data
	 */
	void loadResultContent(Element parent) {
		Element element = parent.getChild("Probability");
		
		if (element != null) {
			double value = Double.parseDouble(element.getText());
			setProbability(value);
		}
		
		element = parent.getChild("DssFileName");
		
		if (element != null) {
			// Stored relative to the project and turned back into an absolute path here, matching
			// saveResultContent.
			setDssFileName(
				Project.getCurrentProject().getAbsolutePath(element.getText()));
		}

		element = parent.getChild("Pathname");
		
		if (element != null) {
			// setPathname reads the probability, so Probability must be loaded before Pathname.
			setPathname(element.getText());
		}
		
		element = parent.getChild("StartTime");
		
		if (element != null) {
			HecTime time = new HecTime(element.getText());
			setStartTime(time);
		}
		
		element = parent.getChild("EndTime");
		
		if (element != null) {
			HecTime time = new HecTime(element.getText());
			setEndTime(time);
		}
		
		element = parent.getChild("TimeInterval");
		
		if (element != null) {
			// Only the value attribute is read; the interval is always saved in minutes.
			int interval = Integer.parseInt(element.getAttributeValue("value"));
			setTimeInterval(interval);
		}
	
		element = parent.getChild("IterationsUsed");
		
		if (element != null) {
			int value = Integer.parseInt(element.getText());
			setIterationsUsed(value);
		}
		
		List<Element> elementList = parent.getChildren("Duration");
		List<Double> durationList = new ArrayList<>();
		
		for (Element durationElement: elementList) {
			double duration = Double.parseDouble(durationElement.getAttributeValue("value"));
			durationList.add(duration);
			AverageFlowData data = new AverageFlowData();
			data.loadResultContent(durationElement);
			setFlowData(duration, data);
		}
		
		double[] durations = new double[durationList.size()];
		
		for (int i = 0; i < durationList.size(); i++) {
			durations[i] = durationList.get(i);
		}
		
		// Durations keep their file order, which sets the processing order in compute.
		setDurations(durations);
	}
	
	
	/**
	 * Save balanced hydrograph result data to GFA file
	 * @param parent the XML <code>Element</code> for the balanced hydrograph
	 * result data
	 */
	void saveResultContent(Element parent) {
		Element element = new Element("Probability");
		element.addContent(Double.toString(getProbability()));
		parent.addContent(element);		
		element = new Element("DssFileName");
		element.addContent(Project.getCurrentProject().getRelativePath(getDssFileName()));
		parent.addContent(element);
		element = new Element("Pathname");
		element.addContent(getPathname());
		parent.addContent(element);
		element = new Element("StartTime");
		element.addContent(getStartTime().dateAndTime(7));
		parent.addContent(element);
		element = new Element("EndTime");
		element.addContent(getEndTime().dateAndTime(7));
		parent.addContent(element);
		element = new Element("TimeInterval");
		element.setAttribute("value", Integer.toString(getTimeInterval()));
		element.setAttribute("units", "minute");
		parent.addContent(element);
		element = new Element("IterationsUsed");
		element.addContent(Integer.toString(getIterationsUsed()));
		parent.addContent(element);
		double[] durationArray = getDurations();
		
		for (double duration: durationArray) {
			element = new Element("Duration");
			element.setAttribute("value", Double.toString(duration));
			element.setAttribute("units", "day");
			parent.addContent(element);
			AverageFlowData data = getFlowData(duration);
			data.saveResultContent(element);
		}
	}
	
	
	/**
	 * Class to represent the average flow data for a given computation
	 * duration. This data is used by balanced hydrographs.
	 *
	 *
	 */
	class AverageFlowData implements Comparable<AverageFlowData> {
		/** Duration of time considered when computed the average flow */
		double _durationDays;
		/** Desired average flow for the computational duration */
		double _desiredAverageFlow;
		/** Original average flow for the computational duration computed
		 *  from the basis hydrograph
		 */
		double _originalAverageFlow;
		/** Adjusted average flow for the computational duration computed
		 *  from the balanced hydrograph
		 */
		double _adjustedAverageFlow;
		/** Start index relative to the hydrograph */
		int _leadStartIndex; 
		/** End index of the lead portion relative to the hydrograph */
		int _leadEndIndex;
		/** Start index of the tail portion relative to the hydrograph */
		int _tailStartIndex;
		/** End index relative to the hydrograph */
		int _tailEndIndex;
		/** Time corresponding to the start index for the computational
		 *  duration
		 */
		HecTime _durationStartTime;
		/** Time corresponding the end index for the computation duration */
		HecTime _durationEndTime;
		
		
		/**
		 * Returns the duration of the time considered when computing the 
		 * average flow for the given duration
		 * @return duration in days
		 */
		double getDuration() {
			return _durationDays;
		}
		
		
		/**
		 * Sets the duration of the time considered when computing the 
		 * average flow for the given duration
		 * @param duration in days
		 */
		void setDuration(double duration) {
			_durationDays = duration;
		}
		
		
		/**
		 * Returns the desired average flow for the computational duration
		 * @return the desired average flow for the computational duration
		 */
		double getDesiredAverageFlow() {
			return _desiredAverageFlow;
		}
		
		
		/**
		 * Sets the desired average flow for the computational duration
		 * @param flow the desired average flow for the computational duration
		 */
		void setDesiredAverageFlow(double flow) {
			_desiredAverageFlow = flow;
		}
		
		
		/**
		 * Returns the original average flow for the computational duration
		 * computed from the basis hydrograph.
		 * @return return the original average flow for the computational
		 * duration
		 */
		double getOriginalAverageFlow() {
			return _originalAverageFlow;
		}
		
		
		/**
		 * Sets the original average flow for the computational duration
		 * computed from the basis hydrograph.
		 * @param flow the original average flow for the computational duration
		 */
		void setOriginalAverageFlow(double flow) {
			_originalAverageFlow = flow;
		}
		
		
		/**
		 * Returns the adjusted average flow for the computational duration
		 * computed during the iterative process
		 * @return return the adjusted average flow for the computational
		 * duration
		 */
		double getAdjustedAverageFlow() {
			return _adjustedAverageFlow;
		}
		
		
		/**
		 * Sets the adjusted average flow for the computational duration
		 * computed during the iterative process
		 * @param flow the adjusted flow average for the computational 
		 * duration
		 */
		void setAdjustedAverageFlow(double flow) {
			_adjustedAverageFlow = flow;
		}
				
		
		/**
		 * Returns the start time for the average flow duration
		 * @return the start time for the average flow duration
		 */
		HecTime getStartTime() {
			return _durationStartTime;
		}
		
		
		/**
		 * Sets the start time for the average flow duration
		 * @param time the start time for the average flow duration
		 */
		void setStartTime(HecTime time) {
			_durationStartTime = time;
		}
		
		
		/**
		 * Returns the end time for the average flow duration
		 * @return the end time for the average flow duration
		 */
		HecTime getEndTime() {
			return _durationEndTime;
		}
		
		
		/**
		 * Sets the end time for the average flow duration
		 * @param time the end time for the average flow duration
		 */
		void setEndTime(HecTime time) {
			_durationEndTime = time;
		}
		
		
		/**
		 * Returns the start index for the computational duration.
		 * @return start index for the computational duration
		 */
		int getStartIndex() {
			// The start index and the lead start index are the same field, and so are the end
			// index and the tail end index.
			return _leadStartIndex;
		}

		
		/**
		 * Sets the start index for the computational duration.
		 * @param index start index for the computational duration
		 */
		void setStartIndex(int index) {
			_leadStartIndex = index;
		}

		
		/**
		 * Returns the end index for the computational duration.
		 * @return end index for the computational duration
		 */
		int getEndIndex() {
			return _tailEndIndex;
		}

		
		/**
		 * Sets the end index for the computational duration.
		 * @param index end index for the computational duration
		 */
		void setEndIndex(int index) {
			_tailEndIndex = index;
		}

		
		/**
		 * Returns the start index for the lead portion of the computational 
		 * duration hydrograph (the portion of the hydrograph prior to the
		 * peak average flow).
		 * @return start index for the lead portion of the computational 
		 * duration hydrograph
		 */
		int getLeadStartIndex() {
			return _leadStartIndex;
		}
		
		
		/**
		 * Returns the end index for the lead portion of the computational 
		 * duration hydrograph (the portion of the hydrograph prior to the
		 * peak average flow).
		 * @return end index for the lead portion of the computational 
		 * duration hydrograph
		 */
		int getLeadEndIndex() {
			return _leadEndIndex;
		}
		
		
		/**
		 * Sets the end index for the lead portion of the computational 
		 * duration hydrograph (the portion of the hydrograph prior to the
		 * peak average flow).
		 * @param index the end index for the lead portion of the computational 
		 * duration hydrograph
		 */
		void setLeadEndIndex(int index) {
			_leadEndIndex = index;
		}
		
		
		/**
		 * Returns the start index for the tail portion of the computational 
		 * duration hydrograph (the portion of the hydrograph after to the
		 * peak average flow).
		 * @return start index for the tail portion of the computational 
		 * duration hydrograph
		 */
		int getTailStartIndex() {
			return _tailStartIndex;
		}
		
		
		/**
		 * Sets the start index for the tail portion of the computational 
		 * duration hydrograph (the portion of the hydrograph after to the
		 * peak average flow).
		 * @param index the start index for the tail portion of the 
		 * computational duration hydrograph
		 */
		void setTailStartIndex(int index) {
			_tailStartIndex = index;
		}
		
		
		/**
		 * Returns the end index for the tail portion of the computational 
		 * duration hydrograph (the portion of the hydrograph after to the
		 * peak average flow).
		 * @return end index for the tail portion of the computational 
		 * duration hydrograph
		 */
		int getTailEndIndex() {
			return _tailEndIndex;
		}
		
		
		/**
		 * Sorts objects with the duration as the primary sort field.
		 * @return -1 if this object's duration is less than the argument's
		 * duration; 1 if this object's duration is greater than the 
		 * argument's duration; 0 if this object's duration and the argument's
		 * duration are equal.
		 */
		@Override
		public int compareTo(AverageFlowData arg0) {
			if (getDuration() < arg0.getDuration()) {
				return -1;
			} else if (getDuration() > arg0.getDuration()) {
				return 1;
			}
			
			return 0;
		}
		
		
		/**
		 * Load the average flow data for a computational duration from a GFA
		 * file
		 * @param parent the XML Element for the average flow data computational 
		 * duration
		 */
		void loadResultContent(Element parent) {		
			String string = parent.getChildText("OriginalAverageFlow");
			
			if (string != null) {
				double value = Double.parseDouble(string);
				setOriginalAverageFlow(value);
			}
			
			string = parent.getChildText("DesiredAverageFlow");
			
			if (string != null) {
				double value = Double.parseDouble(string);
				setDesiredAverageFlow(value);
			}
			
			string = parent.getChildText("AdjustedAverageFlow");
			
			if (string != null) {
				double value = Double.parseDouble(string);
				setAdjustedAverageFlow(value);
			}
			
			Element element = parent.getChild("Start");

			if (element != null) {
				string = element.getAttributeValue("index");
				int index = Integer.parseInt(string);
				setStartIndex(index);
			}
			
			element = parent.getChild("End");

			if (element != null) {
				string = element.getAttributeValue("index");
				int index = Integer.parseInt(string);
				setEndIndex(index);
			}
		}
		

		/**
		 * Save the average flow data for a computational duration to a GFA
		 * file
		 * @param parent the XML Element for the average flow data computational 
		 * duration
		 */
		void saveResultContent(Element parent) {		
			Element element = new Element("OriginalAverageFlow");
			element.addContent(Double.toString(getOriginalAverageFlow()));
			element.setAttribute("units", getUnits());
			parent.addContent(element);
			element = new Element("DesiredAverageFlow");
			element.addContent(Double.toString(getDesiredAverageFlow()));
			element.setAttribute("units", getUnits());
			parent.addContent(element);
			element = new Element("AdjustedAverageFlow");
			element.addContent(Double.toString(getAdjustedAverageFlow()));
			element.setAttribute("units", getUnits());
			parent.addContent(element);
			element = new Element("Start");
			element.setAttribute("index", Integer.toString(getStartIndex()));
			parent.addContent(element);
			element = new Element("End");
			element.setAttribute("index", Integer.toString(getEndIndex()));
			parent.addContent(element);
		}
	}
}
