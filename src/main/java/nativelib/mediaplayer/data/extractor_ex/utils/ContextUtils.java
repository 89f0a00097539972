/*
 * Stores one Context in a static field through init and uses it to put plain text on the system
 * clipboard, then show a short toast.
 */
package nativelib.mediaplayer.data.extractor_ex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class ContextUtils {
    public static Context context = null;

    public static void init(Context ctx) {
        context = ctx;
    }

    /**
     * Requires init first; with a null context this call throws.
     */
    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("clipboard", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
    }
}
