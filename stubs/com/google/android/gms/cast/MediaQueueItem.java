/* Stand-in for play-services-cast's MediaQueueItem (not served here): one item of a Cast queue. */
package com.google.android.gms.cast;

public class MediaQueueItem {
}
