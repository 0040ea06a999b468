/*
 * Holds one non-exceedance bound, which is a start and end year with a low and high value and an
 * optional comment, and moves it between several forms. load and save map the fields to attributes
 * of a JDOM element, while read and write use a line-based "Name:value" text block that ends with
 * a NonExceedanceBoundEnd line. toString, equals and hashCode give value semantics over all five
 * fields. The plotting-position methods turn a year into 1 / (datum - year) for a later datum
 * year. Setters accept any value, so the ordering rules are only checked when isValid is called.
 */
package hec2.gfa.model;

import hec2.gfa.util.GFAI18n;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;
import org.python.icu.text.DecimalFormat;

import rma.util.RMAConst;
import rma.util.RMAIO;

public class NonExceedanceBounds {

	private static final String STARTYEAR = "StartYear";
	private static final String ENDYEAR = "EndYear";
	private static final String LOWVALUE = "LowValue";
	private static final String HIGHVALUE = "HighValue";
	private static final String COMMENT = "Comment";
	private static final String END_BOUNDS = "NonExceedanceBoundEnd";
	/**
	 * ICU formatter with at most four decimals and no trailing zeros, used only by toString(int);
	 * e.g. 1 / 30 prints as 0.0333.
	 */
	private static final DecimalFormat DF = new DecimalFormat("#.####");
	private int _startYear;
	private int _endYear;
	private double _lowValue;
	private double _highValue;
	private String _comment;

	/**
	 * Leaves years and values at zero and the comment null until load, read or the setters fill
	 * them.
	 */
	public NonExceedanceBounds() {
	}

	public NonExceedanceBounds(int startYear, int endYear, double lowValue, double highValue, String comment) {
		_startYear = startYear;
		_endYear = endYear;
		_lowValue = lowValue;
		_highValue = highValue;
		_comment = comment;
	}

	public NonExceedanceBounds(NonExceedanceBounds neb) {
		_startYear = neb._startYear;
		_endYear = neb._endYear;
		_lowValue = neb._lowValue;
		_highValue = neb._highValue;
		_comment = neb._comment;
	}

	/**
	 * @return the startYear
	 */
	public int getStartYear() {
		return _startYear;
	}

	/**
	 * @param startYear the startYear to set
	 */
	public void setStartYear(int startYear) {
		this._startYear = startYear;
	}

	/**
	 * @return the endYear
	 */
	public int getEndYear() {
		return _endYear;
	}

	/**
	 * @param endYear the endYear to set
	 */
	public void setEndYear(int endYear) {
		this._endYear = endYear;
	}

	/**
	 * @return the lowValue
	 */
	public double getLowValue() {
		return _lowValue;
	}

	/**
	 * @param lowValue the lowValue to set
	 */
	public void setLowValue(double lowValue) {
		this._lowValue = lowValue;
	}

	/**
	 * @return the highValue
	 */
	public double getHighValue() {
		return _highValue;
	}

	/**
	 * @param highValue the highValue to set
	 */
	public void setHighValue(double highValue) {
		this._highValue = highValue;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return _comment;
	}

	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		this._comment = comment;
	}

	/**
	 * The datum must be strictly after the year, which also rules out dividing by zero; e.g. start
	 * 70 and datum 100 give 1 / 30 ≈ 0.0333.
	 */
	public double getStartYearPlottingPosition(int datum) {
		if (datum <= getStartYear()) {
			throw new IllegalArgumentException("Start year (" + getStartYear() + ") must be before the specified datum (" + datum + ")");
		}
		return 1. / ((double) datum - getStartYear());
	}

	/**
	 * Same rule as the start year; with start 70, end 90 and datum 100 the end position is 1 / 10
	 * = 0.1, larger than the start's 0.0333.
	 */
	public double getEndYearPlottingPosition(int datum) {
		if (datum <= getEndYear()) {
			throw new IllegalArgumentException("End year (" + getEndYear() + ") must be before the specified datum (" + datum + ")");
		}
		return 1. / ((double) datum - getEndYear());
	}

	/**
	 * Each attribute is parsed on its own, so a missing or malformed one only logs a warning and
	 * keeps that field's current value while the others still load; a null element changes
	 * nothing.
	 */
	public void load(Element element) {
		if (element != null) {
			parseStartYear(element);

			parseEndYear(element);

			parseLowValue(element);

			parseHighValue(element);

			parseComment(element);
		} else {
			Logger.getLogger(NonExceedanceBounds.class.getName()).log(Level.WARNING, "Unable to properly parse Non-Exceedance bounds element.");
		}
	}

	private void parseComment(Element element) {
		// save leaves out a null or empty comment, so loading such an element takes the warning
		// branch and keeps the current comment.
		Attribute attribute = element.getAttribute(COMMENT);

		if (attribute != null) {
			setComment(attribute.getValue());
		} else {
			Logger.getLogger(NonExceedanceBounds.class.getName()).log(Level.WARNING, "Unable to properly parse comment.");
		}
	}

	private void parseHighValue(Element element) {
		Attribute attribute = element.getAttribute(HIGHVALUE);

		if (attribute != null) {
			try {
				// getDoubleValue throws DataConversionException for non-numeric text; catching it
				// here lets the remaining attributes still be parsed.
				setHighValue(attribute.getDoubleValue());
			} catch (DataConversionException ex) {
				Logger.getLogger(NonExceedanceBounds.class.getName()).log(Level.WARNING, "Unable to properly parse high value.", ex);
			}
		} else {
			Logger.getLogger(NonExceedanceBounds.class.getName()).log(Level.WARNING, "Unable to properly parse high value.");
		}
	}

	private void parseLowValue(Element element) {
		Attribute attribute = element.getAttribute(LOWVALUE);

		if (attribute != null) {
			try {
				setLowValue(attribute.getDoubleValue());
			} catch (DataConversionException ex) {
				Logger.getLogger(NonExceedanceBounds.class.getName()).log(Level.WARNING, "Unable to properly parse low value.", ex);
			}
		} else {
			Logger.getLogger(NonExceedanceBounds.class.getName()).log(Level.WARNING, "Unable to properly parse low value.");
		}
	}

	private void parseEndYear(Element element) {
		Attribute attribute = element.getAttribute(ENDYEAR);
		if (attribute != null) {
			try {
				setEndYear(attribute.getIntValue());
			} catch (DataConversionException ex) {
				Logger.getLogger(NonExceedanceBounds.class.getName()).log(Level.WARNING, "Unable to properly parse end year.", ex);
			}
		} else {
			Logger.getLogger(NonExceedanceBounds.class.getName()).log(Level.WARNING, "Unable to properly parse end year.");
		}
	}

	private void parseStartYear(Element element) {
		Attribute attribute = element.getAttribute(STARTYEAR);

		if (attribute != null) {
			try {
				setStartYear(attribute.getIntValue());
			} catch (DataConversionException ex) {
				Logger.getLogger(NonExceedanceBounds.class.getName()).log(Level.WARNING, "Unable to properly parse start year.", ex);
			}
		} else {
			Logger.getLogger(NonExceedanceBounds.class.getName()).log(Level.WARNING, "Unable to properly parse start year.");
		}
	}

	/**
	 * Numbers are written as String.valueOf text, e.g. 12.5 becomes "12.5", which the attribute's
	 * getDoubleValue and getIntValue read back in load.
	 */
	public void save(Element element) {
		if (element != null) {
			if (!String.valueOf(getStartYear()).isEmpty()) {
				element.setAttribute(STARTYEAR, String.valueOf(getStartYear()));
			}
			if (!String.valueOf(getEndYear()).isEmpty()) {
				element.setAttribute(ENDYEAR, String.valueOf(getEndYear()));
			}
			if (!String.valueOf(getLowValue()).isEmpty()) {
				element.setAttribute(LOWVALUE, String.valueOf(getLowValue()));
			}
			if (!String.valueOf(getHighValue()).isEmpty()) {
				element.setAttribute(HIGHVALUE, String.valueOf(getHighValue()));
			}
			// The comment attribute is written only when it has text, so a null and an empty
			// comment both come back from load unchanged.
			if (getComment() != null && !getComment().isEmpty()) {
				element.setAttribute(COMMENT, getComment());
			}
		} else {
			Logger.getLogger(NonExceedanceBounds.class.getName()).log(Level.WARNING, "Unable to properly save Non-Exceedance bounds element.");
		}
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(STARTYEAR).append(":").append(getStartYear());
		builder.append(", ").append(ENDYEAR).append(":").append(getEndYear());
		builder.append(", ").append(LOWVALUE).append(":").append(getLowValue());
		builder.append(", ").append(HIGHVALUE).append(":").append(getHighValue());
		builder.append(", ").append(COMMENT).append(":").append(getComment());
		return builder.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof NonExceedanceBounds) {
			NonExceedanceBounds other = (NonExceedanceBounds) obj;
			// Years must match exactly and values are compared with Double.compare, so NaN equals
			// NaN but 0.0 differs from -0.0; comments match when both are null or equal strings.
			return (getStartYear() == other.getStartYear() && getEndYear() == other.getEndYear()
					&& Double.compare(getLowValue(), other.getLowValue()) == 0
					&& Double.compare(getHighValue(), other.getHighValue()) == 0
					&& (getComment() != null && _comment.equals(other.getComment())
					|| (getComment() == null && other.getComment() == null)));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Built from toString, which prints the same five fields equals compares, so equal objects
		// give equal strings and therefore equal hash codes.
		return toString().hashCode();
	}

	/**
	 * Unlike toString(), this throws IllegalArgumentException unless the datum is after both
	 * years, because it calls both plotting-position methods.
	 */
	public String toString(int datum) {
		StringBuilder builder = new StringBuilder();
		builder.append(STARTYEAR).append(":").append(getStartYear()).append("(p=").append(DF.format(getStartYearPlottingPosition(datum))).append(")");
		builder.append(", ").append(ENDYEAR).append(":").append(getEndYear()).append("(p=").append(DF.format(getEndYearPlottingPosition(datum))).append(")");
		builder.append(", ").append(LOWVALUE).append(":").append(getLowValue());
		builder.append(", ").append(HIGHVALUE).append(":").append(getHighValue());
		builder.append(", ").append(COMMENT).append(":").append(getComment());
		return builder.toString();
	}

	public boolean read(BufferedReader a_inpf) {
		if (a_inpf == null) {
			return false;
		}
		try {

			String s;
			// Stops at the end marker, compared after trimming, or at end of stream; both return
			// true, and only an IOException returns false.
			while ((s = a_inpf.readLine()) != null) {
				s = s.trim();
				if (END_BOUNDS.equals(s)) {
					return true;
				}
				// Each line is split at ":" into a field name and a value; lines whose name
				// matches none of the five fields are skipped.
				String type = RMAIO.getType(s, ":");
				String param = RMAIO.getParam(s, ":");
				if (STARTYEAR.equals(type)) {
					setStartYear(RMAIO.parseInt(param));
				} else if (ENDYEAR.equals(type)) {
					setEndYear(RMAIO.parseInt(param));
				} else if (HIGHVALUE.equals(type)) {
					setHighValue(RMAIO.parseDouble(param));
				} else if (LOWVALUE.equals(type)) {
					setLowValue(RMAIO.parseDouble(param));
				} else if (COMMENT.equals(type)) {
					setComment(param);
				}
			}
			return true;
		} catch (IOException ex) {
			Logger.getLogger(NonExceedanceBounds.class.getName()).log(Level.WARNING, "Error reading NonExceedanceBounds from file", ex);
			return false;
		}
	}

	/**
	 * Generate data string for an NonExceedanceBounds object -
	 */
	public boolean write(BufferedWriter a_outf) {
		if (a_outf == null) {
			return false;
		}
		RMAIO.fout(a_outf, "NonExceedanceBound");

		RMAIO.fout(a_outf, STARTYEAR.concat(":").concat(String.valueOf(getStartYear())));
		RMAIO.fout(a_outf, ENDYEAR.concat(":").concat(String.valueOf(getEndYear())));
		RMAIO.fout(a_outf, HIGHVALUE.concat(":").concat(String.valueOf(getHighValue())));
		RMAIO.fout(a_outf, LOWVALUE.concat(":").concat(String.valueOf(getLowValue())));
		String comment = getComment();
		// Omitting a null comment means read leaves the comment field as it was.
		if (comment != null) {
			RMAIO.fout(a_outf, COMMENT.concat(":").concat(comment));
		}
		RMAIO.fout(a_outf, "NonExceedanceBoundEnd");

		return true;
	}

	/**
	 * Check if a NonExceedanceBounds has valid values.
	 *
	 * @param posInList: the postion of this object in a list.
	 *
	 * @return: parsed message if this NETS object does not have valid values;
	 * null if correct.
	 */
	public String isValid(int posInList) {
		// Messages name the bound by its comment, or by a default name built from its list
		// position when the comment is null or empty.
		String name = _comment;
		if (name == null || name.isEmpty()) {
			name = GFAI18n.getI18n("Gfa.NEB.DefaultName").format(Integer.valueOf(posInList));
		}
		// Checks run in a fixed order and the first failure is returned: any field rejected by
		// RMAConst.isValidValue, then equal or reversed years, then equal or reversed values; e.g.
		// start 90 and end 70 give the start-greater-than-end message.
		if (!RMAConst.isValidValue(_startYear) || !RMAConst.isValidValue(_endYear)
				|| !RMAConst.isValidValue(_lowValue) || !RMAConst.isValidValue(_highValue)) {
			return GFAI18n.getI18n("Gfa.NEB.Msg.NotValieNeb").format(name);
		}
		if (_startYear == _endYear) {
			return GFAI18n.getI18n("Gfa.NEB.Msg.StartEqualsEnd").format(new Object[]{Integer.valueOf(_startYear), name, Integer.valueOf(_endYear)});
		} else if (_startYear > _endYear) {
			return GFAI18n.getI18n("Gfa.NEB.Msg.StartGreaterThanEnd").format(new Object[]{Integer.valueOf(_startYear), name, Integer.valueOf(_endYear)});
		}
		// Equality uses Double.compare, so low and high values that are exactly the same are
		// rejected here, before the greater-than check.
		if (Double.compare(_lowValue, _highValue) == 0) {
			return GFAI18n.getI18n("Gfa.NEB.Msg.LowEqualsHigh").format(new Object[]{Double.valueOf(_lowValue), name, Double.valueOf(_highValue)});
		} else if (_lowValue > _highValue) {
			return GFAI18n.getI18n("Gfa.NEB.Msg.LowGreaterThanHigh").format(new Object[]{Double.valueOf(_lowValue), name, Double.valueOf(_highValue)});
		}
		return null;
	}
}
