package hec2.ssp.model;

import hec2.gfa.util.YearSpecificationType;
import hec2.ssp.model.listener.YearSpecificationChangedListener;

import java.time.MonthDay;
import java.util.ArrayList;
import java.util.List;

/**
 * The class that specifies when the GFA water year begins during the calendar year.
 *
 */

public class YearSpecification {

	private YearSpecificationType _specType;

	// Default of Oct 1, water year
	private MonthDay _otherYearMonthDay;

	private List<YearSpecificationChangedListener> _changeListeners = new ArrayList<>();


	/**
	 * public constructor
	 */
	public YearSpecification() {
		_specType = YearSpecificationType.WATER_YEAR;
		_otherYearMonthDay = MonthDay.of(10,1);
	}

	/**
	 * public copy constructor
	 * @param other YearSpecification object to copy.
	 */
	public YearSpecification(YearSpecification other) {
		// Listeners are not copied, so the copy starts with none. MonthDay is immutable, so both
		// objects can share it.
		this._specType = other._specType;
		this._otherYearMonthDay = other._otherYearMonthDay;
	}


	/**
	 * getter
	 */
	public YearSpecificationType getYearSpecType(){
		return _specType;
	}

	/**
	 * getter
	 */
	public MonthDay getOtherYearMonthDay(){
		return _otherYearMonthDay;
	}

	/**
	 * setter. 
	 * @param newType the updated YearSpecificationType for the model.
	 */
	public void setYearSpecType(YearSpecificationType newType){
		// Listeners get the old and new type before the field changes, so a getter called from a
		// listener still returns the old type. They are notified even when the type is unchanged,
		// and null entries are skipped.
		for(int i = 0; i < _changeListeners.size(); i++){
			YearSpecificationChangedListener yearSpecificationChangedListener = _changeListeners.get(i);

			if(yearSpecificationChangedListener != null) {
				yearSpecificationChangedListener.yearSpecificationTypeChanged(_specType, newType);
			}
		}
		_specType = newType;
	}

	/**
	 * setter
	 * @param newMonthDay the updated MonthDay for the model. 
	 */
	public void setOtherYearMonthDay(MonthDay newMonthDay){
		for(int i = 0; i < _changeListeners.size(); i++){
			YearSpecificationChangedListener yearSpecificationChangedListener = _changeListeners.get(i);

			if(yearSpecificationChangedListener != null) {
				yearSpecificationChangedListener.otherYearChanged(_otherYearMonthDay, newMonthDay);
			}
		}
		_otherYearMonthDay = newMonthDay;
	}

	/**
	 * Get the date representing the start of a new annual period for flow analysis
	 *
	 * @return A MonthDay object representing the start of the annual period
	 */
	public MonthDay getDemarcationDate() {
		// A null type makes this switch throw NullPointerException.
		switch (getYearSpecType()) {
			case WATER_YEAR:
				// Water Year 1 Oct
				return MonthDay.of(10, 1);
			case CALENDAR_YEAR:
				// Calendar Year 1 Jan
				return MonthDay.of(1, 1);
			case OTHER:
				return getOtherYearMonthDay();
			default:
				return null;
		}
	}

	/**
	 * Adds a YearSpecificationChangedListener to this year specification.
	 * @param listener The YearSpecificationChangedListener to add.
	 */
	public void addYearSpecChangedListener(YearSpecificationChangedListener listener) {
		// Duplicates are kept and each copy is notified. Remove drops only one copy.
		_changeListeners.add(listener);
	}

	/**
	 * Removes a YearSpecificationChangedListener from this year specification.
	 * @param listener the YearSpecificationChangedListener to remove
	 */
	public void removeYearSpecChangedListener(YearSpecificationChangedListener listener) {
		_changeListeners.remove(listener);
	}

}
