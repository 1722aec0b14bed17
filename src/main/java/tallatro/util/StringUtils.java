package tallatro.util;

import java.util.StringTokenizer;

/**
 * Some utility methods
 */
public class StringUtils {

    private StringUtils() {}

    /**
     * Breaks a string into an array of tokens specified by some delimiters.
     *
     * Examples:<br>
     * tokenizeIntoArray("selbst^ schuld", "^") -> array { "selbst", " schuld" }
     * tokenizeIntoArray("selbst^ schuld", "^ ") -> array { "selbst", "schuld" }
     *
     * @param str string to break into an array
     * @param delim delimiters, one character per item
     * @return array of tokens, [0] is empty string if there are no tokens, null if str is null
     */
    public static String[] tokenizeIntoArray(String str, String delim) {
        if (str == null)
            return null;
        StringTokenizer st = new StringTokenizer(str, delim);
        String strs[] = new String[Math.max(st.countTokens(), 1)];
        int i = 0;
        strs[0] = "";
        while (st.hasMoreTokens())
            strs[i++] = st.nextToken();
        return strs;
    }

    public static String replaceFirstOccurrences(String original,
            String substitute, String replacement) {
        if (replacement == null || substitute == null || original == null
                || substitute.length() == 0)
            return original;
        int listOffset = 0;
        int nextFind = 0;
        int length = substitute.length();
        int originalLength = original.length();
        String result = new String();
        while ((nextFind = original.indexOf(substitute, listOffset)) != -1) {
            result += original.substring(listOffset, nextFind);
            result += replacement;
            listOffset = nextFind + length;
        }
        if (listOffset < originalLength)
            result += original.substring(listOffset, originalLength);
        return result;
    }

    /**
     * Replaces every occurrence of a string of searchList by the string at the same
     * position in replacementList. Found strings without a replacement are removed.
     */
    public static String replaceEach(String text, String[] searchList, String[] replacementList) {
        if (replacementList == null || searchList == null || text == null) {
            return text;
        }

        int searchLength = searchList.length;
        if (searchLength == 0) {
            return text;
        }
        for (int i = 0; i < searchLength; i++) {
            if (searchList[i] == null) {
                return text;
            }
        }
        int replacementLength = replacementList.length;
        for (int i = 0; i < replacementLength; i++) {
            if (replacementList[i] == null) {
                return text;
            }
        }

        int textLength = text.length();

        // index where the match was found
        int start = 0;
        int index = -1;
        int nextFind = 0;
        // index of replace array that will replace the search string found
        int replaceIndex = -1;

        String result = new String();
        do {

            index = -1;
            replaceIndex = -1;

            // find the next earliest index
            for (int i = 0; i < searchLength; i++) {
                if (searchList[i].length() == 0
                        || (nextFind = text.indexOf(searchList[i], start)) == -1) {
                    continue;
                } else if (index == -1 || nextFind <= index) {
                    index = nextFind;
                    replaceIndex = i;
                }
            }

            // If we didn't find the next match then we're done
            if ((index >= textLength) || (replaceIndex < 0)) {
                break;
            }

            result += text.substring(start, index);

            if ((replaceIndex < replacementLength)) {
                result += replacementList[replaceIndex];
            }
            start = index + searchList[replaceIndex].length();

        } while (start < textLength);

        if (start < textLength) {
            // append the rest after the last match
            result += text.substring(start, textLength);
        }
        return result;
    }

    public static void demo(String args[]) {
        System.out.println("test tokenizeIntoArray:");
        String s[] = tokenizeIntoArray("selbst^ schuld", "^");
        for (int i = 0; i < s.length; i++) {
            System.out.println(i + ":'" + s[i] + "'");
        }
    }

}
