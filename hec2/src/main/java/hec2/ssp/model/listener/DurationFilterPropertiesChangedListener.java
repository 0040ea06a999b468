/*
 * Callback contract for the averaging flag and the duration length in days.
 */
package hec2.ssp.model.listener;

/**
 * Listener for DurationFilterProperty changes.
 */
public interface DurationFilterPropertiesChangedListener {
	void averageDataOverDurationChanged(boolean averageData);
	void durationInDaysChanged(long oldValue, long newValue);
}
