package hec2.ssp.model.datafilters;

/**
 * This offers default definitions of common threshold filtering functions for use in bounding
 * filter classes.
 */
public interface ThresholdFilter {
	//Lower than
	int LESS_THAN = -1;
	//Greater than
	int GREATER_THAN = 1;

	/**
	 * Is the value above or equal to the minimum threshold
	 *
	 * @param value value to test
	 * @param isMinThresholdUsed is there a minimum threshold
	 * @param minThreshold value of the minimum threshold
	 * @return true if the value is above or equal to the minimum threshold or the minimum threshold is not used
	 */
	default boolean isAboveOrEqualMinimumThreshold(double value,
												   boolean isMinThresholdUsed,
												   double minThreshold) {
		boolean isAboveMinimumThreshold;
		if (isMinThresholdUsed) {
			// Relies on Double.compare returning exactly 1 when minThreshold is larger.
			// Double.compare puts NaN above every value, so a NaN value passes the minimum. It
			// also puts -0.0 below 0.0, so a value of -0.0 fails a minimum of 0.0.
			isAboveMinimumThreshold = Double.compare(minThreshold, value) != GREATER_THAN;
		} else {
			isAboveMinimumThreshold = true;
		}

		return isAboveMinimumThreshold;
	}

	/**
	 * Is the value below or equal to the maximum threshold
	 *
	 * @param value value to test
	 * @param isMaxThresholdUsed is there a maximum threshold
	 * @param maxThreshold value of the maximum threshold
	 * @return true if the value is below or equal to the maximum threshold or maximum threshold is not used
	 */
	default boolean isBelowOrEqualMaximumThreshold(double value,
												   boolean isMaxThresholdUsed,
												   double maxThreshold) {
		boolean isBelowMaximumThreshold;
		if (isMaxThresholdUsed) {
			// With a NaN value, Double.compare(NaN, max) is 1, so NaN always fails a maximum that
			// is in use. Equal values pass.
			isBelowMaximumThreshold = Double.compare(value, maxThreshold) != GREATER_THAN;
		} else {
			isBelowMaximumThreshold = true;
		}

		return isBelowMaximumThreshold;
	}

	/**
	 * Is the value below the minimum threshold
	 *
	 * @param value value to test
	 * @param isMinThresholdUsed is there a minimum threshold
	 * @param minThreshold value of the minimum threshold
	 * @return true if the value is below the minimum threshold
	 */
	default boolean isBelowMinimumThreshold(double value,
											boolean isMinThresholdUsed,
											double minThreshold) {
		// An unused minimum makes the inner check true, so this returns false: nothing is below a
		// threshold that is off.
		return !isAboveOrEqualMinimumThreshold(value, isMinThresholdUsed, minThreshold);
	}

	/**
	 * Is the value above the maximum threshold
	 *
	 * @param value value to test
	 * @param isMaxThresholdUsed is there a maximum threshold
	 * @param maxThreshold value of the maximum threshold
	 * @return true if the value is above the maximum threshold
	 */
	default boolean isAboveMaximumThreshold(double value,
											boolean isMaxThresholdUsed,
											double maxThreshold) {
		// An unused maximum makes the inner check true, so this returns false: nothing is above a
		// threshold that is off.
		return !isBelowOrEqualMaximumThreshold(value, isMaxThresholdUsed, maxThreshold);
	}
}
