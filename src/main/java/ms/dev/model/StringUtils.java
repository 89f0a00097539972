/*
 * Static string helpers with no shared state: pulling a number out of text, formatting
 * milliseconds as a clock time, joining items with a separator, and adding a trailing slash.
 * joinArray wraps the array and passes it to joinIterable.
 */
package ms.dev.model;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

public class StringUtils {

    /**
     * Parses the span from the first digit to the last digit, so "ab42cd" gives 42 while "v12.34x"
     * gives "12.34", which fails to parse. A sign before the first digit is dropped, so "-5" gives
     * 5. Throws NumberFormatException with no message when there is no digit or the span is not a
     * valid int.
     */
    public static int parseLeadingInt(String val) {
        int i = 0;

        while (i < val.length()) {
            if (Character.isDigit(val.charAt(i))) {
                break;
            }
            i++;
        }

        int j = val.length();
        while (j > 0) {
            j--;
            if (Character.isDigit(val.charAt(j))) {
                // Moves one past the last digit so that substring includes it.
                j++;
                break;
            }
        }

        if (j > i) {
            try {
				return Integer.parseInt(val.substring(i, j));
			} catch (NumberFormatException e) {
				// malformed number
				PlayerLog.logError("convertToInt", e);
				throw new NumberFormatException();
			}
        }

        throw new NumberFormatException();
    }


    /**
     * Truncates to whole seconds and shows hours only when there is at least one: 3,725,000 ms
     * gives 01:02:05 and 65,000 ms gives 01:05. Hours are not capped, so 100 hours prints
     * 100:00:00.
     */
    public static String formatDuration(long millis) {
        int seconds = (int) (millis / 1000);
        final int secs = seconds % 60;
        final int mins = (seconds / 60) % 60;
        final int hours = (seconds / 3600);

        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, mins, secs);
        } else {
            return String.format(Locale.US, "%02d:%02d", mins, secs);
        }
    }


    /**
     * Gives an empty string for null or no items. Each element goes through String.valueOf, so a
     * null element appears as null.
     */
    public static String joinIterable(Iterable<? extends Object> items, CharSequence separator) {
        StringBuilder sb = new StringBuilder();
        Iterator<? extends Object> it;

        if (items != null && (it = items.iterator()).hasNext()) {
            sb.append(String.valueOf(it.next()));
            while (it.hasNext()) {
                sb.append(separator);
                sb.append(String.valueOf(it.next()));
            }
        }
        return sb.toString();
    }


    public static String joinArray(Object[] items, CharSequence separator) {
        return joinIterable(Arrays.asList(items), separator);
    }


    /**
     * A null input gives "/". Otherwise the trimmed input gets one slash, which is dropped again
     * if it already ended in one: "a" gives "a/", " a/ " gives "a/", and only spaces give "/".
     */
    public static String ensureTrailingSlash(String input) {
        String retval = (input == null ? "/" : input.trim() + "/");
        if (retval.length() >= 2 && retval.charAt(retval.length() - 2) == '/') {
            retval = retval.substring(0, retval.length() - 1);
        }
        return retval;
    }
}
