/*
 * Describes one fixed-column field by its id, column span and FieldType, and turns the text cut
 * from that span into a value. Blank numeric fields fall back to the default given at
 * construction. A parse failure is rethrown as a NumberFormatException that names the field, its
 * columns and its type.
 */
package hec2.ssp.model.fileimport;

import hec.util.FortranField;

class FieldDescriptor {
	final String id;
	final FortranField ff;
	private final FieldType type;
	private final Object def;

	public FieldDescriptor(String id, FortranField ff, FieldType type) {
		this(id, ff, type, null);
	}
	
	public FieldDescriptor(String id, FortranField ff, FieldType type, Object def) {
		this.id = id;
		this.ff = ff;
		this.type = type;
		this.def = def;
	}

	public Object getValue(String originalStr) {
		// The default stays the result whenever a numeric field trims or cleans to empty; ALPHA
		// returns the text untrimmed.
		Object retval = def;
		try {
			switch (type) {
			case ALPHA:
				retval = originalStr;
				break;
			case INT: {
				String fortranStr = originalStr.trim();
				if (!fortranStr.isEmpty()) {
					retval = Integer.parseInt(fortranStr);
				}
				break;
			}
			case P_INT: {
				String fortranStr = originalStr.trim();
				if (!fortranStr.isEmpty()) {
					int val = Integer.parseInt(fortranStr);
					// Zero passes; only values below zero throw, and the catch below rewraps them
					// with column details.
					if (val < 0) {
						throw new NumberFormatException(
								"Field " + id + " was described as a positive integer. Value:" + originalStr
										+ " parses as:" + val + " which is <0");
					}
					retval = val;
				}
				break;
			}
			case P_FLOAT: {
				String fortranStr = cleanFloatString(originalStr);
				if (!fortranStr.isEmpty()) {
					double val = Double.parseDouble(fortranStr);
					if (val < 0.0) {
						throw new NumberFormatException("Field " + id
								+ " was described as a positive float. Value:" + originalStr + " parses as:" + val + " which is <0");
					}
					retval = val;
				}
				break;
			}
			case FLOAT: {				
				String fortranStr = cleanFloatString(originalStr);
				if (!fortranStr.isEmpty()) {
					retval = Double.parseDouble(fortranStr);
				}
				break;
			}
			default:
				throw new AssertionError(type.name());
			}
		} catch (IllegalArgumentException | NullPointerException e) {
			String message = "Exception encountered parsing string:\"" + originalStr + "\" for field:" + this.id
					+ " col:[" + (this.ff.start + 1) + "-" + this.ff.end + "] of type:" + type;
			NumberFormatException e2 = new NumberFormatException(message);
			e2.initCause(e);
			throw e2;

		}
		return retval;
	}

	/**
	 * Example: "  12.  " trims to "12." and then loses its dot, giving "12"; null gives an empty
	 * string.
	 */
	private String cleanFloatString(String fortranStr) { 
		String retval = "";
		if (fortranStr != null) {
			// The dot is checked after trimming, so a lone "." becomes empty and yields the
			// default.
			fortranStr = fortranStr.trim();
			if (fortranStr.endsWith(".")) {
				/*
				 * If a float string ends with . we strip the period, as in Fortran format.
				 */
				fortranStr = fortranStr.substring(0, fortranStr.length() - 1);
			}
			fortranStr = fortranStr.trim();
			retval = fortranStr;
		}
		return retval;
	}
}
