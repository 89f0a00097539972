/*
 * Delegates to TextUtils.isEmpty, which is true for both null and zero-length text.
 */
package entity.util;

import android.text.TextUtils;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
