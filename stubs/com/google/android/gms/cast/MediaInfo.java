/* Stand-in for play-services-cast's MediaInfo (not served here): the media that a load sends. */
package com.google.android.gms.cast;

public class MediaInfo {
}
