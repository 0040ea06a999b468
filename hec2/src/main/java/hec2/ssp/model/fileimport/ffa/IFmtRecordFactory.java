/*
 * Base for record factories whose lines hold a date and a flow, and which chooses the column
 * layout for those lines from an integer code. getParseFormat uses fixed layouts for codes 1 and 2
 * and for any unknown code. For codes 3 and 4 it builds the layout from a FORTRAN-style format
 * string: removeParens and getInstructions split the string into tokens, and buildParseFormat maps
 * each token to a field in order.
 */
package hec2.ssp.model.fileimport.ffa;

import hec2.ssp.model.fileimport.ParseFormat;
import hec2.ssp.model.fileimport.ParseFormatBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class IFmtRecordFactory 
extends AbstractFFARecordFactory {

	public static final String IMO = "IMO";
	public static final String IDY = "IDY";
	public static final String IYR = "IYR";

	private final String id;
	protected final ParseFormat pf;
	
	public IFmtRecordFactory (String ID, ParseFormat pf) {
		super(ID);
		this.id = ID;
		this.pf = pf;
	}
	
	public static ParseFormat getParseFormat(String theID, Integer ifmt, String ifrmt, String flowId) {
		// The code-1 layout is the fallback for any code other than 2, 3 or 4; ifmt must be
		// non-null because it is unboxed in the comparisons.
		ParseFormat pf = getPF1(theID, flowId);
		if (2 == ifmt) {
			pf = getPF2(theID, flowId);
		} else if (3 == ifmt) {
			// Layouts 3 and 4 ignore theID and are built with no id field; only the format string
			// and flow name matter.
			pf = getPF3(ifrmt, flowId);
		} else if (4 == ifmt) {
			pf = getPF4(ifrmt, flowId);
		}
		return pf;
	}

	/**
	 * ISTN IMO IDY IYR flow
	 * IMO, IDY and IYR are 2, 2 and 4 wide
	 * 
	 * @param id
	 * @param flowID
	 * @return
	 */
	public static ParseFormat getPF1(String id, String flowID) {
		return ParseFormatBuilder.newFormat(id)
				.withAlpha("ISTN")
				.withPositiveInt(IMO, 2, 1)
				.withPositiveInt(IDY, 2, 1)
				.withPositiveInt(IYR, 4, 0)
				.withPositive(flowID)
				.build();
	}
	
	/**
	 * IDY IMO IYR flow
	 * 8 8 8
	 * 
	 * @param id
	 * @param flowID
	 * @return
	 */
	public static ParseFormat getPF2(String id, String flowID) {
		return ParseFormatBuilder.newFormat(id)
				.withPositiveInt(IDY, 8, 1)
				.withPositiveInt(IMO, 8, 1)
				.withPositiveInt(IYR, 8, 0)
				.withPositive(flowID)
				.build();		
	}
	
	/**
	 * This is the generic one that uses the FORTRAN Format
	 * @param ifrmt
	 * @param flowId 
	 * @return
	 */
	private static ParseFormat getPF3(String ifrmt, String flowId) {
		String[] intFieldNames = new String[] {IMO, IDY, IYR, flowId};
		Object[] def = new Object[] {1, 1, 0, 0.0d};
		return buildParseFormat(intFieldNames, def, ifrmt);
	}

	/**
	 * The order of the Month and the Day is switched
	 * @param flowId 
	 * @param ifrmt 
	 * @return
	 */
	private static ParseFormat getPF4(String ifrmt, String flowId) {
		String[] intFieldNames = new String[] {IDY, IMO, IYR, flowId};
		Object[] def = new Object[] {1, 1, 0, 0.0d};
		return buildParseFormat(intFieldNames, def, ifrmt);
	}

	/**
	 * Each token must match one whole pattern; they are tried in the order X, nIw, Iw, Fw.d, Fw.
	 */
	private static Pattern xPattern = Pattern.compile("(\\d+)X");
	private static Pattern nInPattern = Pattern.compile("(\\d+)I(\\d+)");
	private static Pattern inPattern = Pattern.compile("I(\\d+)");
	private static Pattern fPattern = Pattern.compile("F(\\d+).(\\d+)");
	private static Pattern f2Pattern = Pattern.compile("F(\\d+)");
	
	
	public static ParseFormat buildParseFormat(String[] intFieldNames, Object[] defs, String ifrmt) {
		ParseFormatBuilder pf3b = ParseFormatBuilder.newNoIDFormat();
		int nextName = 0;
		List<String> instructions = getInstructions(ifrmt);
		// For example, "(5X,3I2,F10.0)" gives a 5-wide skipped field, then two-wide month, day and
		// year fields, then a ten-wide flow field.
		for (String instr : instructions) {
			if (instr != null) {			
				instr = instr.trim();			
				Matcher x = xPattern.matcher(instr);
				Matcher nIn = nInPattern.matcher(instr);
				Matcher in = inPattern.matcher(instr);
				Matcher f = fPattern.matcher(instr);
				Matcher f2 = f2Pattern.matcher(instr);
				// Skipped columns are read as text named after the next unused slot, and they
				// don't advance it.
				if (x.matches()) {
					String digits = x.group(1);
					int width = Integer.parseInt(digits);
					// Tokens that match no pattern add no field at all.
					pf3b.withAlpha("ignore"+nextName, width, null);				
				} else if (nIn.matches()) {
					String countS = nIn.group(1);
					String widthS = nIn.group(2);
					int count = Integer.parseInt(countS);
					int width = Integer.parseInt(widthS);
					for (int i=0; i<count; i++) {
						// A repeat count adds that many fields of the same width, each taking the
						// next name, so at most four value fields fit in the arrays.
						pf3b.withInt(intFieldNames[nextName], width, (Integer)defs[nextName]);
						nextName++;
					}
				} else if (in.matches()) {
					String widthS = in.group(1);
					int width = Integer.parseInt(widthS);
					pf3b.withInt(intFieldNames[nextName], width, (Integer)defs[nextName]);
					nextName++;
				} else if (f.matches()) {
					String widthS = f.group(1);
					int width = Integer.parseInt(widthS);
					pf3b.withFloat(intFieldNames[nextName], width, (Double)defs[nextName]);
					nextName++;
				} else if (f2.matches()) {
					String widthS = f2.group(1);
					int width = Integer.parseInt(widthS);
					pf3b.withFloat(intFieldNames[nextName], width, (Double)defs[nextName]);
					nextName++;
				}
			}
		}
		return pf3b.build();
	}
	
	/**
	 * split at comma
	 * <p>
	 * ex. 5X,3I2
	 * @param ifrmt
	 * @return
	 */
	public static List<String> getInstructions(String ifrmt) {
		// Null input gives an empty list; tokens are not trimmed here, which buildParseFormat does
		// itself.
		List<String> retval = new ArrayList<>();
		if (ifrmt != null) {
			ifrmt = removeParens(ifrmt);
			String[] split = ifrmt.split(",");
			// The list is fixed-size and backed by the split array.
			retval = Arrays.asList(split);
		}
		return retval;
	}
	
	/**
	 * The format may be presented within parens
	 * @param ifrmt
	 * @return ifrmt without left and right parens
	 */
	public static String removeParens(String ifrmt) {
		// Only one leading and one trailing paren are stripped, each checked on its own, so an
		// unbalanced string loses just the side it has.
		if (ifrmt != null) {
			if (ifrmt.startsWith("(")) {
				ifrmt = ifrmt.substring(1);
			}
			if (ifrmt.endsWith(")")) {
				ifrmt = ifrmt.substring(0, ifrmt.length()-1);
			}
		}
		return ifrmt;
	}

}
