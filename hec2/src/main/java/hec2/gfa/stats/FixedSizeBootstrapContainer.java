/*
 * Runs a fixed-size bootstrap of a distribution and holds the resulting confidence limit curves
 * and expected probabilities. It also keeps the run's inputs so its whole state can be written out
 * as key:value lines and read back. The constructor runs the bootstrap and fills the limits at
 * once, while expected probabilities are filled on first request. An object rebuilt by read keeps
 * the arrays loaded from the file and gets a new bootstrap that has not been run; a getter runs it
 * only when it must compute something the file did not supply.
 */
package hec2.gfa.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Arrays;

import rma.stats.AbstractContDist;
import rma.stats.ContDist;
import rma.stats.bootstrap.fixedsize.BootstrapConfidenceLimits;
import rma.stats.bootstrap.fixedsize.FixedSizeBootstrap;
import rma.util.RMAIO;

public class FixedSizeBootstrapContainer implements ConfidenceLimitProvider
{
	//File writing and reading keys
	private static final String NUMBER_OF_ITERATIONS = "NumberOfIterations";
	private static final String NUMBER_OF_THREAD = "NumberOfThreads";
	private static final String EQUIVALENT_RECORD_LENGTH = "EquivalentRecordLength";
	private static final String FITTING_METHOD = "FittingMethod";
	private static final String LIMIT_TYPE = "LimitType";
	private static final String EXPECTED_PROBABILITY = "ExpectedProbability";
	private static final String EXPECTED_PROBABILITY_ORDINATES = "ExpectedProbabilityOrdinates";
	private static final String ORDINATES = "Ordinates";
	private static final String CONFIDENCE_LIMIT_PROBS = "ConfidenceLimitProbs";
	private static final String CONFIDENCE_LIMITS = "ConfidenceLimits";
	private static final String BOOSTRAPEND = "BoostrapEnd";


	private FixedSizeBootstrap _fsb;
	private double[] _expectedProbability = null;
	private double[] _expectedProbabilityOrdinates = null;
	private double[][] _confidenceLimits;
	private double[] _ordinates;

	//Input data kept for writing to and reading from a file
	private int _numberOfIterations;
	private int _numberOfThreads;
	private int _equivalentRecordLength;
	private ContDist _dist;
	private AbstractContDist.FittingMethod _method;
	private BootstrapConfidenceLimits.BootstrapConfidenceLimitType _type;
	/**
	 * The getters test this flag, so each object runs its bootstrap at most once. This includes
	 * objects built by read, which leave the flag false.
	 */
	private boolean _wasComputed = false;
	private double[] _confidenceLimitsProbs;



	public FixedSizeBootstrapContainer(int iterations, int threads, int equivalentRecordLength, ContDist dist, AbstractContDist.FittingMethod method, double[] ordinates,
			double[] confidenceLimitProbabilities, BootstrapConfidenceLimits.BootstrapConfidenceLimitType type) {
		_fsb = new FixedSizeBootstrap(iterations, threads, method);
		_ordinates = ordinates;
		// The bootstrap must be computed before getConfidenceIntervals is asked for limits, so
		// these calls must keep this order.
		_fsb.compute(dist, equivalentRecordLength);
		_wasComputed = true;
		_confidenceLimits = _fsb.getConfidenceIntervals(confidenceLimitProbabilities, _ordinates, type);

		//Save input data in case the object needs to be written to a file
		_confidenceLimitsProbs = confidenceLimitProbabilities;
		_numberOfIterations = iterations;
		_numberOfThreads = threads;
		_equivalentRecordLength = equivalentRecordLength;
		_dist = dist;
		_method = method;
		_type = type;
	}

	private FixedSizeBootstrapContainer() {
	}

	@Override
	public double[] getExpectedProbability(double[] ordinates) {
		// Recomputes when nothing is cached yet or when the ordinates differ, element by element,
		// from the ones last used. A new array holding the same values reuses the cached result.
		if(_expectedProbability == null || areArraysInconsistent(_expectedProbabilityOrdinates, ordinates)){
			if(!_wasComputed) {
				_fsb.compute(_dist, _equivalentRecordLength);
				_wasComputed = true;
			}
			_expectedProbabilityOrdinates = ordinates;
			_expectedProbability = new double[ordinates.length];
			for(int i=0; i<ordinates.length; i++){
				_expectedProbability[i] = _fsb.getExpectedProbability(ordinates[i]);
			}
		}
		return _expectedProbability;
	}

	@Override
	public double[] getOrdinates() {
		return _ordinates;
	}

	@Override
	public double[][] getConfidenceLimitCurves() {
		// This can be null only for an object built by read whose input had no limits line.
		// Otherwise the limits from the constructor or the file are returned without running the
		// bootstrap again.
		if(_confidenceLimits == null){
			if(!_wasComputed) {
				_fsb.compute(_dist, _equivalentRecordLength);
				_wasComputed = true;
			}
			_confidenceLimits = _fsb.getConfidenceIntervals(_confidenceLimitsProbs, _ordinates, _type);
		}
		return _confidenceLimits;
	}

	@Override
	public boolean wasConvergenceReached() {
		// A fixed number of iterations is run and no convergence test is made, so this always
		// reports convergence and never reports hitting the iteration limit.
		return true;
	}

	@Override
	public Boolean didReachMaximumIteration() {
		return false;
	}

	/**
	 * Double.compare treats NaN as equal to NaN but 0.0 and -0.0 as different. Arrays of different
	 * lengths count as inconsistent without any values being compared.
	 */
	private boolean areArraysInconsistent(double[] existing, double[] incoming) {
		boolean retval = false;
		if(existing.length == incoming.length){
			for(int i=0; i<existing.length; i++){
				if(Double.compare(existing[i], incoming[i]) != 0){
					retval = true;
					break;
				}
			}
		} else {
			retval = true;
		}
		return retval;
	}


	public void write(BufferedWriter writer) {
		// Each field is written as key:value, with arrays in Arrays.toString form. The closing
		// BOOSTRAPEND line lets read stop at that point when more data follows in the same stream.
		RMAIO.fout(writer, NUMBER_OF_ITERATIONS + ":" + _numberOfIterations);
		RMAIO.fout(writer, NUMBER_OF_THREAD + ":" + _numberOfThreads);
		RMAIO.fout(writer, EQUIVALENT_RECORD_LENGTH + ":" + _equivalentRecordLength);
		RMAIO.fout(writer, FITTING_METHOD + ":" + _method.name());
		RMAIO.fout(writer, LIMIT_TYPE + ":" + _type.name());
		RMAIO.fout(writer, EXPECTED_PROBABILITY + ":" + Arrays.toString(_expectedProbability));
		RMAIO.fout(writer, EXPECTED_PROBABILITY_ORDINATES + ":" + Arrays.toString(_expectedProbabilityOrdinates));
		RMAIO.fout(writer, ORDINATES + ":" + Arrays.toString(_ordinates));
		RMAIO.fout(writer, CONFIDENCE_LIMIT_PROBS + ":" + Arrays.toString(_confidenceLimitsProbs));
		RMAIO.fout(writer, CONFIDENCE_LIMITS + ":" + Arrays.deepToString(_confidenceLimits));
		RMAIO.fout(writer, BOOSTRAPEND);

	}

	public static FixedSizeBootstrapContainer read(BufferedReader reader, ContDist dist) throws IOException {
		FixedSizeBootstrapContainer retval = new FixedSizeBootstrapContainer();
		// The distribution is not stored in the file, so the caller must pass in the one the
		// bootstrap should use.
		retval._dist = dist;

		String line;
		// Reads until the BOOSTRAPEND line or the end of input. Lines with unknown keys are
		// skipped, and keys that never appear leave their fields at default values.
		while((line = reader.readLine()) != null){
			String type = RMAIO.getType(line, ":");
			String param = RMAIO.getParam(line, ":");
			
			if(type.equals(NUMBER_OF_ITERATIONS)){
				retval._numberOfIterations = Integer.valueOf(param);
			} else if(type.equals(NUMBER_OF_THREAD)){
				retval._numberOfThreads = Integer.valueOf(param);
			} else if(type.equals(EQUIVALENT_RECORD_LENGTH)){
				retval._equivalentRecordLength = Integer.valueOf(param);
			} else if(type.equals(FITTING_METHOD)){
				retval._method = AbstractContDist.FittingMethod.valueOf(param);
			} else if(type.equals(LIMIT_TYPE)){
				retval._type = BootstrapConfidenceLimits.BootstrapConfidenceLimitType.valueOf(param);
			} else if(type.equals(EXPECTED_PROBABILITY)){
				retval._expectedProbability = readDoubleArrayFromString(param);
			} else if(type.equals(EXPECTED_PROBABILITY_ORDINATES)){
				retval._expectedProbabilityOrdinates = readDoubleArrayFromString(param);
			} else if(type.equals(ORDINATES)){
				retval._ordinates = readDoubleArrayFromString(param);
			} else if(type.equals(CONFIDENCE_LIMIT_PROBS)){
				retval._confidenceLimitsProbs = readDoubleArrayFromString(param);
			} else if(type.equals(CONFIDENCE_LIMITS)){
				retval._confidenceLimits = read2DDoubleArrayFromString(param);
			} else if(type.equals(BOOSTRAPEND)){
				break;
			}

		}

		// Rebuilt from the stored iteration count, thread count and fitting method, but not
		// computed here.
		retval._fsb = new FixedSizeBootstrap(retval._numberOfIterations, retval._numberOfThreads, retval._method);

		return retval;
	}

	private static double[] readDoubleArrayFromString(String array){
		// Arrays.toString writes a null array as the text null, so that text maps back to null.
		if(array.trim().equals("null")){
			return null;
		}
		// The brackets are removed and the rest is split at commas. Double.parseDouble ignores the
		// spaces Arrays.toString puts after each comma, so "[1.0, 2.5]" gives {1.0, 2.5}.
		String[] stringArray = array.replace("[", "").replace("]", "").split(",");
		double[] retval = new double[stringArray.length];

		for(int i=0; i<retval.length; i++){
			retval[i] = Double.parseDouble(stringArray[i]);
		}
		return retval;
	}
	private static double[][] read2DDoubleArrayFromString(String array){
		// Splitting deepToString output at "]," separates the rows. For example, "[[1.0, 2.0],
		// [3.0]]" gives "[[1.0, 2.0" and " [3.0]]", and the row parser strips the leftover
		// brackets.
		String[] arrays = array.split("],");
		double[][] retval = new double[arrays.length][];

		for(int i=0; i< retval.length; i++){
			retval[i] = readDoubleArrayFromString(arrays[i]);
		}
		return retval;
	}
}
