/*
 * Static helpers for video entries: screen bounds of a view, shallow copies of VideoInfo maps,
 * output file names, titles and video ids pulled from paths and URLs, character trimming, MD5 hex
 * digests, integer parsing and package lookup. Several of them swallow exceptions and answer with
 * null, false, a fixed title or their own input instead of throwing.
 */
package entity.model.youtube;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * General advanced operations
 *
 */
public class VideoUtils {
  public static final String SCAN_START_ACTION = "org.videolan.vlc.gui.ScanStart";
  public static final String SCAN_STOP_ACTION = "org.videolan.vlc.gui.ScanStop";
  private static final float THRESHOLD = 0.1f;
  private static final AtomicInteger ID_GENERATOR = new AtomicInteger(1);

  /**
   * Builds the view's bounds in screen coordinates, e.g. a 100x50 view at (10, 20) gives (10, 20,
   * 110, 70); returns null for a null view or when the lookup throws NullPointerException.
   */
  public static Rect getViewRect(View v) {
    Rect result = null;
    int[] position = new int[2];

    if (v == null) return null;
    try {
      v.getLocationOnScreen(position);
      result = new Rect();
      result.left = position[0];
      result.top = position[1];
      result.right = result.left + v.getWidth();
      result.bottom = result.top + v.getHeight();
    }
    catch (NullPointerException e) { }
    return result;
  }

  /**
   * The copy is shallow: both arrays hold the same VideoInfo objects under the same keys.
   */
  public static SparseArray<VideoInfo> copyInfos(SparseArray<VideoInfo> src) {
    final SparseArray<VideoInfo> result = new SparseArray<>();
    int i = src.size();

    while (--i >= 0) {
      result.put(src.keyAt(i), src.get(src.keyAt(i)));
    }

    return result;
  }

  /**
   * E.g. title "My clip", index 2 and extension ".mp4" give "My_clip-2.mp4" inside folder.
   */
  public static File createFile(File folder, VideoInfo vi, int i) {
    final File child = new File(Uri.withAppendedPath(Uri.fromFile(folder),
      vi.getSafeTitle() + "-" + i + vi.getExtension()).getPath());

    return child;
  }

  /**
   * Takes the text after the last slash, cuts at the last dot and turns underscores into spaces,
   * so "a/my_clip.mp4" gives "my clip"; a name without a dot, or a null uri, throws inside and
   * yields "Lua Viewer".
   */
  public static String getTitleFromPath(String uri) {
    try {
      if (uri.lastIndexOf('/') < uri.length()) {
        uri = uri.substring(uri.lastIndexOf('/') + 1);
      }
      return uri.substring(0, uri.lastIndexOf(".")).replaceAll("_", " ");
    }
    catch (Exception e) {
      return "Lua Viewer";
    }
  }

  public static String trimChar(String source, char ch) {
    return trimTrailing(trimLeading(source, ch), ch);
  }

  /**
   * E.g. "x?v=abc&t=1" between "v=" and "&" gives "abc"; a missing close takes the rest of str, a
   * missing open gives "".
   */
  public static String substringBetween(String str, String open, String close) {
    int start = str.indexOf(open);
    if (start == -1)
    {
      return "";
    }
    start = start + open.length();
    int end = str.indexOf(close, start);
    return end == -1 ? str.substring(start) : str.substring(start, end);
  }

  // Check if LHS has FLAG to RHS.
  public static boolean hasFlag(int lhs, int rhs) {
    // True when every bit of rhs is set in lhs, so lhs 6 and rhs 4 give true; rhs 0 is always
    // true.
    return ((lhs & rhs) == rhs);
  }

  public static boolean isPackageInstalled(Context c, String name) {
    boolean result = false;

    try {
      c.getPackageManager().getPackageInfo(name, PackageManager.GET_ACTIVITIES);
      result = true;
    }
    catch (Exception e) { }

    return result;
  }

  // Returns true if a is less than the given number of seconds (in nanoseconds) away from b, and false otherwise.
  public static boolean isWithinSeconds(Long a, Long b, int seconds) {
    // The long literal keeps the product from overflowing int: 3 seconds gives 3,000,000,000 ns.
    Long maxDiff = seconds * 1000000000L;
    return Math.abs(a - b) < maxDiff;
  }

  public static String getVideoId (String url) {
    String result = substringBetween(url,"v=","&");

    if (url.contains("youtu.be/") && result.equals("")) {
      result = substringBetween(url+"/n","youtu.be/","/n");
      if ((!result.equals("")) && (result.contains("?"))) {
        result = substringBetween("/n"+result,"/n","?");
      }
    }

    if (result.equals(""))
    {
      result = substringBetween(url+"/","/","/");
    }

    if (result.equals(""))
    {
      result = substringBetween(url+"/","embed/","/");
    }

    if (result.equals(""))
      return "";
    else
      return result;
  }

  public static String trimTrailing(String source, char ch) {
    String str = source.trim();

    int index = str.length() - 1;

    // A string made only of ch becomes empty.
    while (index >= 0 && str.charAt(index) == ch) {
      index--;
      if (index < 0)
        return "";
    }

    return str.substring(0, index + 1).trim();
  }

  /**
   * Returns 32 lowercase hex digits, each byte padded to two (0x0a becomes "0a"); bytes use the
   * platform default charset, and when MD5 is unavailable the input comes back unchanged.
   */
  public static String md5(String str) {
    String result = str;
    MessageDigest digest = null;

    try {
      digest = MessageDigest.getInstance("MD5");
      digest.update(str.getBytes());

      byte[] hash = digest.digest();

      StringBuilder sb = new StringBuilder();

      for (byte b : hash) {
        String hxs = Integer.toHexString(b & 0xFF);

        while (hxs.length() < 2) {
          hxs = "0" + hxs;
        }

        sb.append(hxs);
      }

      result = sb.toString();
    }
    catch (NoSuchAlgorithmException e) { }

    return result;
  }

  public static String trimLeading(String source, char ch) {
    String str = source.trim();

    int index = 0;

    while (index < str.length() && str.charAt(index) == ch) {
      index++;
    }

    return str.substring(index).trim();
  }

  /**
   * Returns null instead of throwing for null, empty or non-numeric text such as "12a".
   */
  public static Integer parseInteger(String str) {
    Integer result = null;

    try {
      result = new Integer(str);
    }
    catch (NumberFormatException e) { }

    return result;
  }
}
