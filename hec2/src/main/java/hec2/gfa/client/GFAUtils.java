package hec2.gfa.client;

import hec.heclib.util.HecTime;

import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Class created to handle Utilities in the G17App.
 *
 */
public class GFAUtils
{
	/**
	 * DateTimeFormatter is immutable and thread-safe, so one shared instance serves all callers.
	 * The day comes first: 1 October prints as 01-10.
	 */
	private final static DateTimeFormatter MONTH_DAY_FORMATTER = DateTimeFormatter.ofPattern("dd-MM");
	
	private GFAUtils()
	{
	}
	
	/**
	 * Checks {@code element} and its text for a non-null value.
	 * The passed in function converter will take the element text &
	 * convert it to an object of type R.
	 * The passed setter method is then called with the converted value.
	 * 
	 * @param <R> The converted value type
	 * @param element The element needing to be checked against.
	 * @param converter The method to act on the text of {@code element}.
	 * @param setter Called with the return from the converter method.
	 */
	public static <R> void setValueFromElementText(Element element, Function<String, R> converter, Consumer<R> setter)
	{
		// Nothing happens when the element or its text is null, so the target keeps whatever value
		// it already had.
		if(element != null)
		{
			String elementText = element.getText();
			// Empty text is not filtered and still reaches the converter. If the converter throws,
			// for example a number parser on blank text, the exception propagates and the setter
			// is not called.
			if(elementText != null)
			{
				R convertedValue = converter.apply(elementText);
				setter.accept(convertedValue);
			}
		}
	}
	
	/**
	 * Checks {@code attribute} and its value for a non-null value.
	 * The passed in function converter will take the attribute value & 
	 * convert it to an object of type R.
	 * The passed setter method is then called with the converted value.
	 * 
	 * @param <R> The converted value type
	 * @param attribute The attribute needing to be checked against.
	 * @param converter The method to act on the value of {@code attribute}.
	 * @param setter Called with the return from the converter method.
	 */
	public static <R> void setValueFromAttributeValue(Attribute attribute, Function<String, R> converter, Consumer<R> setter)
	{
		// A null attribute or value leaves the target unchanged, the same as for element text.
		if(attribute != null)
		{
			String attValue = attribute.getValue();
			if(attValue != null)
			{
				R convertedValue = converter.apply(attValue);
				setter.accept(convertedValue);
			}
		}
	}
	
	/**
	 * Checks {@code element} for a non-null value.
	 * The passed in function converter will take the element & 
	 * convert it to an object of type R.
	 * The passed setter method is then called with the converted value.
	 * 
	 * @param <R> The converted value type
	 * @param element The element needing to be checked against.
	 * @param converter The method to act on the element.
	 * @param setter Called with the return from the converter method.
	 */
	public static <R> void setValueFromElement(Element element, Function<Element, R> converter, Consumer<R> setter)
	{
		// The converter receives the element itself and must cope with missing children or text.
		if(element != null)
		{
			R convertedValue = converter.apply(element);
			setter.accept(convertedValue);
		}
	}
	
	/**
	 * determines which year a date is in when taking the water year into
	 * consideration
	 * 
	 * @param demarcationDate day/month to split the year
	 * @param dateToCompare HecTime to compare
	 * @return -1 if the date is not defined, otherwise the result of
	 *         {@link #determineAnalysisYear(MonthDay, MonthDay)} for the
	 *         month and day of the date.
	 */
	public static int determineAnalysisYear(MonthDay demarcationDate, HecTime dateToCompare)
	{
		// An undefined date returns -1 before month() or day() are read.
		if(dateToCompare.isDateDefined())
		{
			return determineAnalysisYear(demarcationDate, MonthDay.of(dateToCompare.month(), dateToCompare.day()));
		}
		return -1;
	}
	
	/**
	 * determines which year a date is in when taking the water year into
	 * consideration
	 * 
	 * @param demarcationDate day/month to split the year
	 * @param dateToTest MonthDay to test
	 * @return 1 if the demarcation month is after June and the date is on or
	 *         after the demarcation. -1 if the demarcation month is February
	 *         through June and the date is before the demarcation. 0 otherwise,
	 *         including any date when the demarcation month is January.
	 */
	public static int determineAnalysisYear(MonthDay demarcationDate, MonthDay dateToTest)
	{
		// With a January demarcation every date maps to 0. For 15 January, 3 January still gives
		// 0.
		if(demarcationDate.getMonthValue() != 1)
		{
			// For a demarcation in July through December, dates on or after it count toward the
			// next analysis year. For 1 October, 15 November gives 1 and 3 March gives 0.
			if(demarcationDate.getMonthValue() > 6)
			{
				// MonthDay compares the month first, then the day, with no year involved.
				if(dateToTest.compareTo(demarcationDate) >= 0)
				{
					return 1;
				}
			}
			else if(demarcationDate.getMonthValue() < 7)
			{
				// For a demarcation in February through June, dates before it count toward the
				// previous analysis year. For 1 April, 3 March gives -1 and 5 May gives 0.
				if(dateToTest.compareTo(demarcationDate) >= 0)
				{
					return 0;
				}
				else
				{
					return -1;
				}
			}
		}
		return 0;
	}
	
	/**
	 * formatter for printing the water year demarcation date in dd-MM format
	 * 
	 * @return the dd-MM formatter
	 */
	public static DateTimeFormatter getMonthDayFormatter()
	{
		return MONTH_DAY_FORMATTER;
	}
}
