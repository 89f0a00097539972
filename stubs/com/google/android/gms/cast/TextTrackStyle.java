/* Stand-in for play-services-cast's TextTrackStyle (not served here): the style of a text track. */
package com.google.android.gms.cast;

public class TextTrackStyle {
}
