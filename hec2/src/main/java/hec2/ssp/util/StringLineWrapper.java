package hec2.ssp.util;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Wraps a String at a given number of characters based on spaces between words.
 */
public class StringLineWrapper
{
    private StringLineWrapper()
    {
        // Private utility constructor
    }

    /**
     * Returns the number of wrapped lines for the whole string.
     * @param lineSize - positive line size integer
     * @param wholeString - non-null String to wrap
     * @return integer value of the number of lines for the whole string.
     */
    public static int numberOfWrap(int lineSize, String wholeString)
    {
        List<String> lines = getWrappedLines(lineSize, wholeString);
        return lines.size();
    }

    /**
     * Wraps the string into HTML, replacing spaces with line breaks at specific character widths.
     * @param lineSize - positive line size integer
     * @param wholeString - non-null string to wrap
     * @return - wrapped string is HTML for JLabel text setting.
     */
    public static String wrap(int lineSize, String wholeString)
    {
        List<String> lines = getWrappedLines(lineSize, wholeString);

        String wrappedString = lines.stream()
                .collect(Collectors.joining("<br>", "<html>", "</html>"));

        return wrappedString;
    }


    /**
     * lineSize must be at least 1. With 0, a line starting at a space never advances and the loop
     * never ends.
     */
    private static List<String> getWrappedLines(int lineSize, String wholeString)
    {
        int start = 0; //index into string
        List<String> lines = new ArrayList<>();
        do
        {
            // A line runs to the first space at or after start + lineSize, so a word crossing the
            // limit makes the line longer than lineSize.
            int potentialEnd = start + lineSize;
            int end = getEnd(wholeString, potentialEnd);
            String leftPart = subString(wholeString, start, end);

            lines.add(leftPart);
            // The break space is not consumed, so every following line starts with it. Example:
            // "aaa bbb ccc" with size 4 gives "aaa bbb" and " ccc".
            start += leftPart.length();
            // Once no space remains, the rest becomes the last line. An empty rest is dropped, but
            // an empty input still yields one empty line.
            if (wholeString.indexOf(" ", start) == -1)
            {
                String rightPart = subString(wholeString, start, wholeString.length());
                if (!rightPart.isEmpty())
                {
                    lines.add(rightPart);
                }
            }

        } while (wholeString.indexOf(" ", start) != -1);

        return lines;
    }

    private static int getEnd(String wholeString, int potentialEnd)
    {
        int endIndex = wholeString.indexOf(" ", potentialEnd);
        if(endIndex == -1)
        {
            endIndex = wholeString.length();
        }
        return endIndex;
    }

    private static String subString(String wholeString, int start, int end)
    {
        int length = wholeString.length();
        // Clamps both ends to the length, so a start or end past the end gives "" instead of
        // throwing.
        if (start > length)
        {
            start = length;
            end = length;
        }
        else if (end > length)
        {
            end = length;
        }
        return wholeString.substring(start, end);
    }
}
