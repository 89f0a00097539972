/* Stand-in for play-services-cast's internal Cast client (not served here), which an operation runs on. */
package com.google.android.gms.internal;

public class zzbcf {
}
