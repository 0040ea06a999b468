/*
 * Breaks label text into lines. splitLine puts a line break before the first "(".
 * replaceSpaceWithNewLine puts each whitespace-separated word on its own line, and can optionally
 * keep a parenthesized group together on one line.
 */
package hec2.ssp.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParenthesisLineSplitter {
	
	public static String splitLine(String string) {
		int firstParenthises = string.indexOf("(");
		// nothing to split when there is no parenthesis or it starts the string
		if (firstParenthises <= 0) {
			return string;
		}
		String retval = new String();
		// The end index firstParenthises - 1 drops the character just before "(", expected to be a
		// space, so "Flow (cfs)" becomes "Flow\n(cfs)".
		retval = string.substring(0,firstParenthises -1)+"\n"+string.substring(firstParenthises,string.length());
		return retval;
	}
	
	/**
	 * Joins the tokens from one containing "(" through one containing ")" into a single
	 * space-separated entry, e.g. [A, (b, c), D] gives [A, "(b c)", D]; an unclosed group is
	 * appended at the end.
	 */
	private static List<String> parenthesisCombiner(List<String> strings) {
		List<String> newStringList = new ArrayList<String>();
		String parenthesisString = "";
		boolean inParenthesis = false;
		for (int i =0; i<strings.size(); i++) {
			if (strings.get(i).contains("(")) {
				inParenthesis = true;
			}
			if (inParenthesis) {
				String string = strings.get(i);
				if (!strings.get(i).contains("("))	
					string = " "+string;
				parenthesisString = parenthesisString+string;
			} else {
				newStringList.add(strings.get(i));
			}
			if (strings.get(i).contains(")")) {
				inParenthesis = false;
				newStringList.add(parenthesisString);
				parenthesisString = "";
			}
		}
		if (inParenthesis) {
			newStringList.add(parenthesisString);
		}
		return newStringList;
	}
	
	public static String replaceSpaceWithNewLine(String string, boolean combineParenthesis) {
		
		// Trimming first keeps split from producing an empty leading token.
		List<String> stringsList = Arrays.asList(string.trim().split("\\s+"));
		if (combineParenthesis) {
			stringsList = parenthesisCombiner(stringsList);	
		}
		string = "";
		for (int i =0; i<stringsList.size(); i++) {
			string = string+stringsList.get(i);
			if (i<stringsList.size()-1)
				string = string+"\n";
		}
		return string;
	}
}
